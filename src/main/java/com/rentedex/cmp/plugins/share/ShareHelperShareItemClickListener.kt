/*
 * Forwards a view click to the optional CallBack as the fixed share button key.
 */
package com.rentedex.cmp.plugins.share

import android.view.View

import cn.sharesdk.cmp.CallBack

class ShareHelperShareItemClickListener(private val callback: CallBack?, private val shareBtn: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback?.onClick(shareBtn)
    }
}
