/*
 * Callback interface reporting a click by the pressed button's name.
 */
package cn.sharesdk.cmp

interface CallBack {
    /**
     * btn为名称
     */
    fun onClick(btn:String)
}
