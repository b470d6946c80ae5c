/*
 * Extends MaterialDialog so it can either show at once or go through OrderedDialogWrapper with an
 * order number. Dismiss listeners from the Builder and from setOnDismissListener are only
 * recorded, and the chosen show path decides where they go. The ordered show(order, ...) puts both
 * into the wrapper and installs a single fan-out listener. The plain show() attaches them directly
 * unless showByOrder is set. Instances must be built on the main thread.
 */
package com.rentedex.cmp.common.view.ordereddialog

import android.content.DialogInterface
import android.os.Looper
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog

class OrderedMaterialDialog private constructor(builder: Builder) :
    MaterialDialog(builder) {
    internal var listener: DialogInterface.OnDismissListener? = null
    var showByOrder = false
    private var showJudge: OrderedDialogWrapper.ShowJudge? = null

    init {
        // Building the dialog off the main looper throws, so build() fails on any other thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw Exception("must call in main thread")
        }
    }

    fun setShowJudge(showJudge: OrderedDialogWrapper.ShowJudge): OrderedMaterialDialog {
        this.showJudge = showJudge
        return this
    }

    // 只记录监听器，真正的设置在 show 时进行
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.listener = listener
    }

    @JvmOverloads
    fun show(
        order: Int,
        mustShowIfOrderIsMax: Boolean = false,
        ignoreIfOrderExist: Boolean = false
    ) {
        // Set before wrapper.show(), so a later plain show() leaves the fan-out listener in place
        // and does not replace it with the recorded ones.
        showByOrder = true
        // A null listener from either source is skipped by addOnDismissListener.
        val wrapper = OrderedDialogWrapper(order, mustShowIfOrderIsMax, ignoreIfOrderExist)
            //把本身传递给辅助类
            .setDialog(this)
            //如果本身有设置 dismiss 监听器
            .addOnDismissListener((builder as Builder).dListener)
            //如果本身有手动设置 dismiss 监听器
            .addOnDismissListener(listener)
            //设置是否需要显示
            .setShowJudge(showJudge)
        //不通过其他途径来设置 dismiss 监听器，就可以完全拦截
        super.setOnDismissListener { dialog ->
            wrapper.dismissListeners.forEach {
                it.onDismiss(dialog)
            }
            // The wrapper's notifyDismiss drains this same list, so whichever runs first delivers
            // the listeners and the other finds it empty.
            wrapper.dismissListeners.clear()
        }
        wrapper.show()
    }

    /**
     * On the plain path, when both recorded listeners exist, the manual one is set after the
     * builder's one.
     */
    override fun show() {
        //如果没有按顺序显示
        if (!showByOrder) {
            //如果本身有设置 dismiss 监听器
            (builder as Builder).dListener?.let { super.setOnDismissListener(it) }
            //如果本身有 手动设置 dismiss 监听器
            listener?.let { super.setOnDismissListener(it) }
        }

        // Skips showing when there is no owner activity or it is destroyed; build() always sets an
        // owner, so a dialog made by the Builder normally meets only the destroyed case.
        if (ownerActivity?.isDestroyed == false) {
            super.show()
        }
    }

    class Builder(val activity: android.app.Activity) : MaterialDialog.Builder(activity) {
        /**
         * Kept here and not passed to the library builder, so OrderedMaterialDialog decides when
         * and where it is attached.
         */
        var dListener: DialogInterface.OnDismissListener? = null
            internal set

        /**
         * Does not call super, so the base builder never registers this listener itself.
         */
        override fun dismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dListener = listener
            return this
        }


        /**
         * This and the following overrides call super and cast the result, so chained calls stay
         * typed as this Builder and end at its build(), which returns an OrderedMaterialDialog.
         */
        override fun cancelListener(listener: DialogInterface.OnCancelListener): Builder {
            return super.cancelListener(listener) as Builder
        }

        override fun showListener(listener: DialogInterface.OnShowListener): Builder {
            return super.showListener(listener) as Builder
        }

        override fun onPositive(callback: SingleButtonCallback): Builder {
            return super.onPositive(callback) as Builder
        }

        override fun onNegative(callback: SingleButtonCallback): Builder {
            return super.onNegative(callback) as Builder
        }

        override fun items(collection: MutableCollection<*>): Builder {
            return super.items(collection) as Builder
        }

        override fun items(vararg items: CharSequence?): Builder {
            return super.items(*items) as Builder
        }

        override fun itemsCallback(callback: ListCallback): Builder {
            return super.itemsCallback(callback) as Builder
        }

        override fun positiveText(message: CharSequence): Builder {
            return super.positiveText(message) as Builder
        }

        override fun negativeText(message: CharSequence): Builder {
            return super.negativeText(message) as Builder
        }

        override fun title(title: CharSequence): Builder {
            return super.title(title) as Builder
        }

        override fun titleGravity(gravity: GravityEnum): Builder {
            return super.titleGravity(gravity) as Builder
        }

        override fun cancelable(cancelable: Boolean): Builder {
            return super.cancelable(cancelable) as Builder
        }

        override fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            return super.canceledOnTouchOutside(canceledOnTouchOutside) as Builder
        }

        override fun content(content: CharSequence): Builder {
            return super.content(content) as Builder
        }

        override fun autoDismiss(dismiss: Boolean): Builder {
            return super.autoDismiss(dismiss) as Builder
        }

        override fun build(): OrderedMaterialDialog {
            val OrderedMaterialDialog = OrderedMaterialDialog(this)
            // Setting the owner lets the destroyed check in show() and
            // OrderedDialogWrapper.setDialog read this activity.
            OrderedMaterialDialog.ownerActivity = activity
            return OrderedMaterialDialog
        }
    }

}
