/*
 * Order constants for ordered dialogs. A larger value is shown first, values span MIN 10000 to MAX
 * 20000, and PERMISSION_DELINE_DIALOG equals MAX.
 */
package com.rentedex.cmp.common.view.ordereddialog

/**
 * 带有层级关系的dialog
 * 定义了一些层级常量，可以自行定义
 * 越大，说明显示的越早，后面补上的，显示会更早，甚至会覆盖原来的
 */
open class OrderedDialogLevel {
    companion object {
        const val MAX = 20000

        /*最小也是从10000开始*/
        const val PERMISSION_DIALOG = 10000
        const val PERMISSION_DELINE_DIALOG = 20000
        const val MIN = 10000
    }
}
