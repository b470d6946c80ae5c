/*
 * Shows the associated accounts of the current account in a titled layout, with an add action and
 * per-row editing that both open AddAssociatedAccountActivity. The list starts empty and is
 * refilled from AssociatedAccountManager each time the fragment becomes visible. After each refill
 * the adapter is notified and handleEmpty switches between the list and the empty view.
 * curAssAccInfo is read once in onCreateView. When that account has fromAssAcc true, the add
 * action is not set up, row arrows are hidden and row clicks only show a hint.
 */
package com.rentedex.cmp.ui.serversite

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.ui.main.PadMainActivity

class AssociatedAccountListFragment : LifecycleFragment() {
    
    
    /**
     * Set once in onCreateView and read by the title setup and by every bind and row click, so
     * both gates use the same value.
     */
    var curAssAccInfo: AssociatedAccount? = null
    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var titledLL: TitledLinearLayout
    /**
     * Backing data for Adapter; every change to it is followed by notifyDataSetChanged and
     * handleEmpty.
     */
    val list = arrayListOf<AssociatedAccount>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        CMPStatusBarUtiles.setStatusBarBackgroundColor(activity,R.color.white_bg)
        var view = inflater.inflate(R.layout.activity_associated_account_list, container,false)
        // The inflated root must be a TitledLinearLayout, or this cast throws ClassCastException.
        titledLL = view as TitledLinearLayout
        curAssAccInfo = AssociatedAccountManager.queryCur()?.assAcc
        titledLL.apply {
            titleTv.text = getString(R.string.ass_acc)
            backLL.throttleFirstClick {
                handlePhysicalBack()
            }

            // Add is wired only when there is no current associated account, or it is not
            // fromAssAcc, and the server info is not isFromAssAccount; otherwise rightDefaultTv
            // gets no text or click here.
            if (curAssAccInfo == null|| curAssAccInfo?.fromAssAcc == false) {
                if (!ServerInfoManager.getServerInfo().isFromAssAccount) {
                    rightDefaultTv?.text = getString(R.string.server_tv_add)
                    rightDefaultTv?.throttleFirstClick {
                        var intent = Intent(activity, AddAssociatedAccountActivity::class.java)
                        intent.putExtra("pushInDetailPad", false)
                        intent.putExtra("clearDetailPad", true)
                        // Request code 1 marks an add, while row edits use 2.
                        startActivityForResult(intent, 1)
                    }
                }
            }
        }
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.empty_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = Adapter()
        // The list is still empty at this point, so the empty view shows until the visibility
        // listener loads data.
        handleEmpty()
        addOnVisibleListener {
            if (it) {
                // Clearing before addAll keeps repeated visibility changes from duplicating rows.
                list.clear()
                list.addAll(AssociatedAccountManager.queryAssociatedAccountOfCur())
                recyclerView.adapter?.notifyDataSetChanged()
                
                handleEmpty()
            }
        }
        return view
    }
    override fun getScreenShotPageTitle(): String {
        return titledLL.titleTv.text.toString()
    }
    override fun getFakeStatus(): FakeStatusHolder? {
        // Before the view exists, titledLL may be uninitialised, so null is returned instead of
        // touching it.
        return if (view != null) titledLL.fakeStatusBar else null
    }
    override fun handlePhysicalBack(): Boolean {
        // The base class gets the first chance to consume back. Otherwise, inside PadMainActivity
        // the root-remove notifier is called with 0, 0 and null rather than finishing the host
        // activity. The method always reports the event as handled.
        if (super.handlePhysicalBack()) return true
        if (activity is PadMainActivity) {
            onRootRemoveNotifier?.onRemove(0, 0, null)
        } else {
            activity?.finish()
        }
        return true
    }


    /**
     * Exactly one of the list and the empty view is visible afterwards, chosen by whether list has
     * any entries.
     */
    private fun handleEmpty() {
        if (list.size > 0) {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            var inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_associated_account, parent, false)
            return Holder(inflate)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            var item = list.get(position)
            holder.apply {
                // The arrow hides under the same fromAssAcc condition that turns row clicks into a
                // hint, so rows look non-editable exactly when they are.
                if (curAssAccInfo?.fromAssAcc == true) {
                    arrow.visibility = View.GONE
                } else {
                    arrow.visibility = View.VISIBLE
                }
                companyName.text = item.originShortName
                ip.text = "${item.schema}://${item.ip}:${item.port}"
                userName.text = item.loginName
                description.text = item.desc
                itemView.throttleFirstClick {
                    if (curAssAccInfo != null && curAssAccInfo?.fromAssAcc == true) {
                        R.string.ass_acc_edit_hint.toast()
                    } else {
                        val intent = Intent(activity, AddAssociatedAccountActivity::class.java)
                        // The tapped account goes under "assAcc" with the same detail-pad flags as
                        // the add action, and request code 2 marks an edit.
                        intent.putExtra("assAcc", item)
                        intent.putExtra("clearDetailPad", true)
                        intent.putExtra("pushInDetailPad", false)
                        startActivityForResult(intent, 2)
                    }
                }
            }
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val ip: TextView = itemView.findViewById(R.id.ip)
        val userName: TextView = itemView.findViewById(R.id.user_name)
        val description: TextView = itemView.findViewById(R.id.description)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)

        init {
            // In right-to-left layouts the arrow is turned 180 degrees so it points in the reading
            // direction.
            if (DisplayUtil.isRTL()) {
                arrow.rotation = 180F
            }
            // The tint is applied once per created holder rather than on every bind.
            arrow.setColorFilter(arrow.resources.getColor(R.color.sup_fc3));
           
        }
    }

}
