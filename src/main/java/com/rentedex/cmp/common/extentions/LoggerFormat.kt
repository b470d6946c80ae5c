package com.rentedex.cmp.common.extentions

/**
 * Text of the log helpers in Log.kt: the message, headed by the thread it was logged on.
 */
object LoggerFormat {
    /**
     * A null message is printed as "null", for example "[main] null".
     */
    @JvmStatic
    fun getFormattedMsg(msg: String?): String = "[${Thread.currentThread().name}] ${msg ?: "null"}"
}
