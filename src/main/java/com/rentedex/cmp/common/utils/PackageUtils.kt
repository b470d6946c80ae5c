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
            // Dot-separated parts are compared numerically where possible; a missing package always
            // needs an update.
            return compareVersionNames(info.versionName, versionName) < 0
        }catch (e: PackageManager.NameNotFoundException){
            return true
        }
    }

    /** Compares dotted version names part by part, numerically where both parts are numbers. */
    @JvmStatic
    fun compareVersionNames(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "0" }
            val y = pb.getOrElse(i) { "0" }
            val nx = x.toLongOrNull()
            val ny = y.toLongOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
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
