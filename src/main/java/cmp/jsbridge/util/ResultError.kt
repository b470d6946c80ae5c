/*
 * Error reply that stores its Int code as a string; the message-only constructor uses
 * SEND_BY_USER.
 */
package cmp.jsbridge.util

class ResultError @JvmOverloads constructor(code: Int, msg: String = "") : Result(code.toString()) {
    companion object {
        const val JSON_FORMAT_MAGIC_CODE = -1212121212
        const val SEND_BY_USER = 1001
        const val FUNC_NOT_EXECUTE = 1002
        const val PARAMS_ERROR = 1003
    }

    var msg: String

    constructor(msg: String) : this(SEND_BY_USER, msg)

    init {
        // A blank msg falls back to a default for the code: ResultError(1003) gets "params error",
        // and codes without a default get "".
        this.msg = if (msg.isNotBlank()) msg else when (code) {
            FUNC_NOT_EXECUTE -> "no such bridge or function to execute"
            PARAMS_ERROR -> "params error"
            else -> ""
        }
    }
}
