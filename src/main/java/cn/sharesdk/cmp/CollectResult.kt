/*
 * Callback for a collect request: success with optional message, or error.
 */
package cn.sharesdk.cmp

interface CollectResult {
    /**
     * 成功
     */
    fun onSuccess(msg:String?)

    /**
     * 失败
     */
    fun onError(msg:String)
}
