/*
 * Shows two tabs, each backed by a PDFDeviceFileItemFragment child: one created with argument type
 * "app" and one with "sys". Selecting a tab swaps which child is visible in the container. The cur
 * field tracks the visible child, and back presses are forwarded to it. A refresh reaches both
 * children through the fragments list.
 */
package com.rentedex.cmp.plugins.file.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentedex.cmp.R
import com.rentedex.cmp.view.ScrollTabLayout

class PDFDeviceFileFragment : Fragment() {
    private val fragments = ArrayList<PDFDeviceFileItemFragment>()
    private var cur: PDFDeviceFileItemFragment? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.selectfile_fragment_device, container, false)
        val tabLayout = view.findViewById<ScrollTabLayout>(R.id.tab_layout)
        // Returns false, leaving the selection unhandled, when the activity is gone or destroyed
        // or this fragment is not visible.
        tabLayout.onTabSelectedListener = object : ScrollTabLayout.OnTabSelectedListener {
            override fun onSelected(pos: Int): Boolean {
                (activity ?: return false).let {
                    if (it.isDestroyed || !isVisible) return false
                }

                // The previous child is hidden before the new one is shown, so only one is visible
                // at a time. A child is added on its first selection and only shown afterwards,
                // keeping its view state.
                childFragmentManager.beginTransaction().let {
                    cur?.let { old ->
                        it.hide(old)
                    }
                    // pos indexes fragments in tab order, so 0 is the "app" child and 1 is the
                    // "sys" child. This local shadows the field until it is stored below.
                    val cur = fragments[pos]
                    if (cur.isAdded)
                        it.show(cur)
                    else
                        it.add(R.id.container, cur)
                    it.commitAllowingStateLoss()
                    this@PDFDeviceFileFragment.cur = cur
                }
                return true
            }
        }
        // The order of tab titles must match the order of fragments added below.
        tabLayout.setTextStyle(resources.getColor(R.color.desc_fc), resources.getColor(R.color.main_fc), 16).setTabs(arrayListOf(R.string.file_select_common_app, R.string.file_select_device))
        fragments.add(PDFDeviceFileItemFragment().apply {
            arguments = Bundle().apply {
                putString("type", "app")
            }
        })
        fragments.add(PDFDeviceFileItemFragment().apply {
            arguments = Bundle().apply {
                putString("type", "sys")
            }
        })
        return view
    }

    /**
     * Returns false until a tab has been selected, so the caller handles the back press itself.
     */
    fun handlePhysicalBack(): Boolean {
        return cur?.handlePhysicalBack() ?: false

    }

    fun notifyDataSetChanged() {
        for (f in fragments) {
            f.notifyDataSetChanged()
        }
    }
}
