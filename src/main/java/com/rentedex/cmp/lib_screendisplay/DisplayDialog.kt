/*
 * Shows a non-cancelable confirmation dialog whose message, button labels and callbacks are set
 * through chained setters before show(). These fields are read only in onCreate, so setMessage,
 * setPositive and setNegative must all run before the first show, or the lateinit reads throw. A
 * positive click runs its action and then dismisses. A negative click runs its action and then
 * cancels. showNoMoreCheck reveals a checkbox and left-aligns the message, and isNoMoreCheck reads
 * that box afterwards.
 */
package com.rentedex.cmp.lib_screendisplay

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.rentedex.cmp.common.extentions.throttleFirstClick

class DisplayDialog constructor(val activity: Activity) : Dialog(activity) {

    lateinit var msg: String

    lateinit var positiveTxt: String

    lateinit var positiveAction: (DisplayDialog, View) -> Unit

    lateinit var negativeTxt: String

    lateinit var negativeAction: (DisplayDialog, View) -> Unit

    /**
     * This is set only by showNoMoreCheck and read once in onCreate, so calling that method after
     * the dialog has been created changes nothing on screen.
     */
    private var showNoMore: Boolean = false

    init {
        setOwnerActivity(activity)
    }

    fun setMessage(msg: String): DisplayDialog {
        this.msg = msg
        return this
    }

    fun setPositive(txt: String, action: (DisplayDialog, View) -> Unit): DisplayDialog {
        this.positiveTxt = txt
        this.positiveAction = action
        return this
    }

    fun setNegative(txt: String, action: (DisplayDialog, View) -> Unit): DisplayDialog {
        this.negativeTxt = txt
        this.negativeAction = action
        return this
    }

    fun showNoMoreCheck(): DisplayDialog {
        showNoMore = true
        return this
    }

    fun isNoMoreCheck(): Boolean {
        return findViewById<CheckBox>(R.id.check).isChecked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches are ignored, so the dialog closes only through its two
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_screen_display)

        findViewById<TextView>(R.id.msg).apply {
            text = msg
        }
        findViewById<TextView>(R.id.positive).apply {
            text = positiveTxt
            setTextColor(this@DisplayDialog.context.resources.getColor(R.color.theme_bgc))
            // The action receives this dialog and the clicked view, and it runs before dismiss, so
            // it can still read isNoMoreCheck.
            throttleFirstClick {
                positiveAction(this@DisplayDialog, it)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.negative).apply {
            text = negativeTxt
            throttleFirstClick {
                negativeAction(this@DisplayDialog, it)
                cancel()
            }
        }
        if(showNoMore){
            findViewById<TextView>(R.id.msg).apply {
                gravity = Gravity.START
            }
            findViewById<CheckBox>(R.id.check).apply {
                visibility = View.VISIBLE
            }

            findViewById<CheckBox>(R.id.check).apply {
                setDrawingCacheBackgroundColor(this@DisplayDialog.context.resources.getColor(R.color.theme_bgc))
            }
        }
    }

}
