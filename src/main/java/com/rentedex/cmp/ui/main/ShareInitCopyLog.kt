/*
 * Builds the debug log text with the path of the URI at index.
 */
package com.rentedex.cmp.ui.main

internal class ShareInitCopyLog(private val index: Int) : () -> String {
    override fun invoke(): String {
        return "try  get  path: ${ShareReceiveActivity.fileUris[index].path}"
    }
}
