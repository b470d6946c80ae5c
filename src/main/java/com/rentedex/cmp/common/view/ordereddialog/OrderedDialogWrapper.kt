/*
 * Holds one dialog's place in an ordered display: its order number and two flags, the owning
 * activity, an optional show check, a command listener and the dismiss listeners. Setters return
 * the wrapper so calls chain, and show() passes the activity and the wrapper to
 * OrderedDialogShowUtil. The activity must be set before show(), either directly or through a
 * dialog that has an owner activity, or reading it throws.
 */
package com.rentedex.cmp.common.view.ordereddialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.rentedex.cmp.common.extentions.logD
import java.util.concurrent.CopyOnWriteArrayList

class OrderedDialogWrapper(
    val order: Int,
    val mustShowIfOrderIsMax: Boolean = false,
    val ignoreIfOrderExist: Boolean = false
) {
    lateinit var activity: Activity
        private set
    private var _dialog: Dialog? = null
    var isShowing = false
        internal set
    private var _onShowCommandListener: OnShowCommandListener? = null
    private var _showJudge: ShowJudge? = null
    /**
     * A copy-on-write list, so a loop over it works on a snapshot and a listener added during the
     * loop does not upset it.
     */
    internal val dismissListeners = CopyOnWriteArrayList<DialogInterface.OnDismissListener>()
    val dialog: Dialog?
        get() = _dialog
    val onShowCommandListener: OnShowCommandListener?
        get() = _onShowCommandListener
    val showJudge: ShowJudge?
        get() = _showJudge

    fun setActivity(activity: Activity) = apply { this.activity = activity }

    internal fun setDialog(dialog: Dialog) = apply {
        _dialog = dialog
        // A dialog with no owner activity leaves whatever setActivity stored.
        dialog.ownerActivity?.let {
            activity = it
        }
    }

    fun setOnShowCommandListener(listener: OnShowCommandListener) = apply {
        _onShowCommandListener = listener
    }

    fun setShowJudge(showJudge: ShowJudge?) = apply {
        _showJudge = showJudge
    }

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply {
        listener?.let {
            dismissListeners.add(it)
        }
    }

    fun show() {
        logD("OrderedDialogWrapper") { "$order" }
        OrderedDialogShowUtil.showDialog(activity, this)
    }

    /**
     * Calls each collected listener with a null dialog, then clears the list so a second notify
     * finds nothing to repeat.
     */
    val dismissListener = object : OnDismissListener {
        override fun notifyDismiss() {
            dismissListeners.forEach {
                it.onDismiss(null)
            }
            dismissListeners.clear()
        }
    }

    interface OnDismissListener {
        fun notifyDismiss()
    }

    interface OnShowCommandListener {
        fun onShowCommand(dismissListener: OnDismissListener)
    }

    interface ShowJudge {
        fun onJudge(): Boolean
    }
}
