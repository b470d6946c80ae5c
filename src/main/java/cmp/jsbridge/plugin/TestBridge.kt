/*
 * A sample CmpBridge plugin that echoes its arguments, with one synchronous and one asynchronous
 * function. Any other function name falls through to the CmpBridge base implementation.
 */
package cmp.jsbridge.plugin

import cmp.jsbridge.plugin.core.CmpBridge
import cmp.jsbridge.util.Result
import cmp.jsbridge.util.ResultError
import cmp.jsbridge.util.ResultSuccess

class TestBridge : CmpBridge() {

    override fun syncExecute(func: String, args: String): Result {
        when (func) {
            "testFunc2" -> {
                // isBlank also matches whitespace-only input such as "  ", which returns error
                // code 121 instead of an echo.
                if (args.isBlank()) {
                    return ResultError(121, "error")
                }
                return ResultSuccess(args)
            }
        }
        return super.syncExecute(func, args)
    }

    override fun asyncExecute(func: String, args: String, callback: CallbackContext): Boolean {
        when (func) {
            "testFunc" -> {
                if (args.isBlank()) {
                    callback.error(ResultError("params error"))
                } else {
                    callback.success(ResultSuccess(args))
                }
                // Returns true whether the callback got success or error, so testFunc is always
                // reported as handled.
                return true
            }
        }
        return super.asyncExecute(func, args, callback)
    }
}
