/*
 * Builds log text showing the names list serialized through the toJson extension, computed anew
 * each time getLog runs.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.LogUtils

internal class DownloadedFileInfoManagerNamesListLogMessage internal constructor(private val namesList: ArrayList<String>) : LogUtils.LogInfo {
    override fun getLog() = "namesList = ${namesList.toJson()}"
}
