/*
 * Draws its span text in the speech_user_name_blue color with no underline. When tapped, it hands
 * its type and data strings to the listener it was built with. The companion constants are the
 * type values callers may pass, though the span itself never checks them.
 */
package com.rentedex.cmp.speech.ui.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.speech.R

class SpeechClickSpan(private val type : String,private val data : String,private val spanlistener : SpeechSpanListener) : ClickableSpan(){

    companion object {
        const val normal = "normal"
        const val file = "file"
        const val link = "link"
        const val app = "app"
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = BaseApplication.instance.resources.getColor(R.color.speech_user_name_blue)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        spanlistener.onClick(type,data)
    }

    interface SpeechSpanListener{
        fun onClick(type: String,data: String)
    }

}
