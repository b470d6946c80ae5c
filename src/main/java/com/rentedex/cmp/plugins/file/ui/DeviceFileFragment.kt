/*
 * Hosts two DeviceFileItemFragment pages, "app" and "sys", and switches between them with a
 * ScrollTabLayout. Selecting a tab hides the current child, then shows the chosen one or adds it,
 * and records it in cur. When the view is created, children that the child fragment manager
 * restored are found again by tag, so they are not added twice. Storage permission is requested on
 * every view creation and whenever this fragment is unhidden. Back presses and data refreshes are
 * passed on to the children.
 */
package com.rentedex.cmp.plugins.file.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenberix.AndPermission
import com.zenberix.PermissionListener
import com.zenberix.Rationale
import com.zenberix.RationaleListener
import com.rentedex.cmp.R
import com.rentedex.cmp.view.ScrollTabLayout

class DeviceFileFragment : Fragment() {

    /**
     * Order matches the tabs: index 0 is "app" and index 1 is "sys". onSelected indexes straight
     * into this list.
     */
    private val fragments: ArrayList<DeviceFileItemFragment> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.selectfile_fragment_device, container, false)

        val tabLayout = root.findViewById<ScrollTabLayout>(R.id.tab_layout)

        tabLayout.onTabSelectedListener = object : ScrollTabLayout.OnTabSelectedListener {
            override fun onSelected(index: Int): Boolean {
                val act = activity
                // Returning false leaves the pages unchanged when the activity is gone or this
                // fragment is not on screen.
                if (act == null || act.isDestroyed || !isVisible) {
                    return false
                }


                val fm = childFragmentManager
                val transaction = fm.beginTransaction()

                // Hiding the previous child first keeps only one child visible in R.id.container.
                cur?.let { transaction.hide(it) }


                val fragment = fragments[index]
                if (fragment.isAdded) {
                    transaction.show(fragment)
                } else {
                    // The tag comes from the "type" argument, which is the tag onCreateView looks
                    // up after recreation.
                    transaction.add(R.id.container, fragment, fragment.arguments?.getString("type"))
                }

                transaction.commitAllowingStateLoss()
                cur = fragment
                return true
            }

        }

        val tabs = ArrayList<Int>()
        tabs.add(R.string.file_select_common_app)
        tabs.add(R.string.file_select_device)
        tabLayout.setTextStyle(resources.getColor(R.color.desc_fc), resources.getColor(R.color.main_fc), 16)
                .setTabs(tabs)


        // Cleared because onCreateView can run again on the same instance.
        fragments.clear()
        var fragment = childFragmentManager.findFragmentByTag("app") as? DeviceFileItemFragment ?: DeviceFileItemFragment()
        var bundle = Bundle()
        bundle.putString("type", "app")
        // Fragments that are already added keep the arguments they were restored with.
        if (!fragment.isAdded) fragment.arguments = bundle
        fragments.add(fragment)

        fragment = childFragmentManager.findFragmentByTag("sys") as? DeviceFileItemFragment ?: DeviceFileItemFragment()
        bundle = Bundle()
        bundle.putString("type", "sys")
        if (!fragment.isAdded) fragment.arguments = bundle
        fragments.add(fragment)
        // After a restore, this picks the visible child. On a fresh start nothing is added yet, so
        // cur stays null until a tab is selected.
        cur = fragments.firstOrNull { it.isAdded && !it.isHidden }

        checkFilePermission()

        return root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            checkFilePermission()
        }
    }

    fun checkFilePermission() {
        // Granting does nothing. Denial opens a settings dialog, and context!! throws if the
        // fragment is detached.
        AndPermission.with(this)
                .requestCode(104)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .rationale(object : RationaleListener {
                    override fun showRequestPermissionRationale(requestCode: Int, rationale: Rationale?) {
                        AndPermission.rationaleDialog(context!!, rationale).show()
                    }
                })
                .callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {

                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                        AndPermission.defaultSettingDialog(context!!)
                                .setContent(context!!.getString(R.string.file_permission) + " " + context!!.getString(R.string.permission_message_permission_failed))
                                .show()
                    }
                })
                .start()
    }

    fun handlePhysicalBack(): Boolean {
        // Returns false when no child is shown yet, so the caller handles back itself.
        return cur?.handlePhysicalBack() ?: false
    }

    fun notifyDataSetChanged() {
        for (fragment in fragments) {
            fragment.notifyDataSetChanged()
        }
    }

    private var cur: DeviceFileItemFragment? = null


}
