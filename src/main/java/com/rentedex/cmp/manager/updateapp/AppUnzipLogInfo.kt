/*
 * Builds the log line recording that an app module was downloaded and unzipped, tagged with its
 * module name.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.common.utils.LogUtils

/**
 * app 模块下载解压成功
 */
class AppUnzipLogInfo(private val appName: String) : LogUtils.LogInfo {
    override fun getLog(): String {
        return "DownloadApp, app 模块下载解压成功, " + "模块名称: " + appName;
    }

}
