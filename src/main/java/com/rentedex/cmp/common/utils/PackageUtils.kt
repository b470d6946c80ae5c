package com.rentedex.cmp.common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageUtils {

    //根据包名判断app是否安装到手机，true表示已安装
    fun appInstalledOrNot(context: Context, uri: String):Boolean{
        val pm: PackageManager = context.packageManager
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            return true
        }catch (e: PackageManager.NameNotFoundException){
            return false
        }
    }

    /**
     * 判断是否需要更新
     * @param context 上下文
     * @param packageName 包名
     * @param versionName 服务器版本名
     *
     * @return true是否更新
     */
    fun needUpdate(context: Context, packageName:String, versionName:String):Boolean{
        val pm: PackageManager = context.packageManager
        try {
            val info: PackageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            // Plain string comparison, so "1.10" sorts before "1.9"; a missing package always
            // needs an update.
            return info.versionName.compareTo(versionName) < 0
        }catch (e: PackageManager.NameNotFoundException){
            return true
        }
    }

    /**
     * 判断是否需要更新
     * @param context 上下文
     * @param packageName 包名
     * @param versionCode 服务器版本号
     *
     * @return true是否更新
     */
    fun needUpdate(context: Context, packageName:String, versionCode:Int):Boolean{
        val pm: PackageManager = context.packageManager
        try {
            val info: PackageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return info.versionCode<versionCode
        }catch (e: PackageManager.NameNotFoundException){
            return false
        }
    }

    /**
     * 判断是否需要更新
     * @param context 上下文
     * @param packageName 包名
     * @param versionCode 服务器版本号
     *
     * @return true是否更新
     */
    fun needUpdateOrDown(context: Context, packageName:String, versionCode:Int):Boolean{
        val pm: PackageManager = context.packageManager
        try {
            val info: PackageInfo? = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            if(info==null)
                return true
            else
                return info.versionCode < versionCode
        }catch (e: PackageManager.NameNotFoundException){
            return true
        }
    }
}
