/*
 * Supplies, on demand, an error message built from the wrapped Exception's string form.
 */
package com.rentedex.cmp.manager.updateapp

/**
 * 检查更新M3壳错误
 */
class ShellUpdateExceptionMessage(val e: Exception) : () -> String {
    override fun invoke(): String {
        return "检查更新M3壳错误0:" + e
    }
}
