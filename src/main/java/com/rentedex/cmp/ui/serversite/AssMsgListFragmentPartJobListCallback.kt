package com.rentedex.cmp.ui.serversite

import com.rentedex.cmp.common.extentions.runOnUiThread

class AssMsgListFragmentPartJobListCallback(private val fragment: AssMsgListFragment) :
        PartJobManager.PartJobCallBack {
    /**
     * Orders the result here, then rebuilds the list in place and refreshes the adapter on the UI
     * thread, since this callback may arrive off it.
     */
    override fun onResult(arrayList: ArrayList<PartJobManager.PartJob>) {
        // When associated accounts exist the current account is dropped from the list; otherwise
        // it is kept and placed first.
        if (fragment.assAccList.size>0) {
            arrayList.removeAll {
                fragment.isCur(it)
            }
        } else{
            if (arrayList.size > 1) {
                // current account first
                arrayList.sortBy {
                    // false sorts before true, and sortBy is stable, so other entries keep their
                    // order.
                    !fragment.isCur(it)
                }
            }
        }
        runOnUiThread {
            fragment.partJobList.clear()
            fragment.partJobList.addAll(arrayList)
            fragment.recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
