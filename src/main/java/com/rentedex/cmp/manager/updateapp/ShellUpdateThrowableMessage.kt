/*
 * Supplies, on demand, an error message built from any wrapped Throwable's string form.
 */
package com.rentedex.cmp.manager.updateapp

/**
 *检查更新M3壳错误
 */
class ShellUpdateThrowableMessage(val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "检查更新M3壳错误:" + e
    }

}
