/*
 * A Dialog that can be queued by order as well as shown directly. show(order, ...) wraps the
 * dialog in an OrderedDialogWrapper together with the stored dismiss listener and show judge. It
 * then installs a real dismiss listener that runs the wrapper's listeners and hands the wrapper to
 * wrapper.show(). The plain show() only displays the dialog when an owner activity is set and is
 * not destroyed. Because setOnDismissListener only stores the listener, it must be called before
 * show(order) to be included in the wrapper.
 */
package com.rentedex.cmp.common.view.ordereddialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread

/**
 * 带有层级关系的dialog，使用他，来展示dialog
 * 他可以根据层级，自动决定是否显示
 * 也可以显示后，自动显示存在的并且是最大级别的dialog
 * 也可以在dialog消失后，在特定的时间后，执行dismiss监听，防止过早执行导致dialog显示错误
 * 不过在最后，dialog的显示方式不需要改变，这个dialog只是代理要显示的dialog，而不是代替你显示，
 *
 */
open class OrderedDialog : Dialog {

    constructor(activity: Activity) : super(activity) {
        // show() displays nothing without ownerActivity, so each constructor sets it.
        ownerActivity = activity
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {
        ownerActivity = activity
    }

    protected constructor(
        activity: Activity,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(activity, cancelable, cancelListener) {
        ownerActivity = activity
    }

    /**
     * A value above 0 defers the dismiss listeners through delayThenRunOnUiThread. A value of 0 or
     * below runs them at once.
     */
    var delay: Long = 0
    internal var listener: DialogInterface.OnDismissListener? = null
    private var showJudge: OrderedDialogWrapper.ShowJudge? = null

    /**
     * 为这个dialog添加是否显示的判断
     * 如果如果显示的判断返回false的话，dialog会在本次被跳过，不再显示
     *
     */
    fun setShowJudge(showJudge: OrderedDialogWrapper.ShowJudge): OrderedDialog {
        this.showJudge = showJudge
        return this
    }

    /**
     * Only stores the listener. The platform listener is installed by show(order) or by the plain
     * show().
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.listener = listener
    }

    /**
     * @param mustShowIfOrderIsMax 在他注册需要显示的时候，如果还是是最外层的弹框，也就是所有的弹框的最大的弹框，那需要显示出来了，如果不添加的话，需要先把其他的先解决了，才轮到展示这个
     * @param ignoreIfOrderExist 如果这个order已经存在了，那么就不添加新的到显示的队列里了，有一些是不需要重复添加相同order的
     */
    @JvmOverloads
    fun show(
        order: Int,
        mustShowIfOrderIsMax: Boolean = false,
        ignoreIfOrderExist: Boolean = false
    ) {
        // Once true, the plain show() no longer replaces the composite listener set below. Nothing
        // here sets it back to false.
        showByOrder = true
        val wrapper =
            OrderedDialogWrapper(order, mustShowIfOrderIsMax, ignoreIfOrderExist)
                .setDialog(this)
                .addOnDismissListener(listener)
                .setShowJudge(showJudge)

        super.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                if (delay > 0) {
                    delayThenRunOnUiThread(delay) {
                        wrapper.dismissListeners.forEach { it.onDismiss(di) }
                        // Clearing makes each wrapper's listeners run at most once. Every call to
                        // show(order) builds a new wrapper.
                        wrapper.dismissListeners.clear()
                    }
                } else {
                    wrapper.dismissListeners.forEach { it.onDismiss(di) }
                    wrapper.dismissListeners.clear()
                }
            }
        })

        wrapper.show()
    }

    var showByOrder = false

    override fun show() {
        if (!showByOrder) {
            // Used only for a direct show that never went through the ordered path.
            listener?.let { super.setOnDismissListener(it) }
        }
        // With a null ownerActivity, the call does nothing.
        ownerActivity?.let {
            if (!it.isDestroyed) {
                super.show()
            }
        }
    }
}
