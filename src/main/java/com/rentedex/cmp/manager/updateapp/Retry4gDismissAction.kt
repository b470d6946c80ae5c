/*
 * Dismisses CMPCheckUpdate.dialog4g and ignores its argument; a null dialog makes it a no-op.
 */
package com.rentedex.cmp.manager.updateapp

/**
 * 关闭4G网络提示对话框
 */
object Retry4gDismissAction : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        CMPCheckUpdate.dialog4g?.dismiss()
    }
}
