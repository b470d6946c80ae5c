/*
 * Copies a fixed set of armeabi-v7a native libraries from the app's assets into the private
 * directory cmpPendingLib, giving several of them new file names, and loads them from there with
 * System.load. Work happens only when ZwDeviceUtils.isEben() or DeviceUtils.isPad returns true and
 * no earlier call has completed. A copy is skipped for any target file that already exists, so an
 * older file with the same name is kept. Any Throwable during copying or loading is printed and
 * swallowed, leaving loaded false so the next call tries again.
 */
package com.rentedex.cmp.plugins.signature;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.rentedex.cmp.common.utils.AssetCopyer;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.utiles.ZwDeviceUtils;

import java.io.File;

/**
 * Eben so库加载帮助类
 */
public class EbenSoHelper {
    /**
     * Set only after every System.load call below succeeds; being static, it holds for the life of
     * the process.
     */
    private static boolean loaded = false;

    /**
     * 加载so库
     * @param context
     */
    public static void load(Context context) {
        if ((ZwDeviceUtils.isEben() || DeviceUtils.isPad(context)) && !loaded) {
            // Context.getDir creates the app-private directory when it does not yet exist.
            final File libPath = context.getDir("cmpPendingLib", Context.MODE_PRIVATE);;
            AssetCopyer copyer = new AssetCopyer(context);
            try {
                // Each asset is copied under the name the System.load calls expect, e.g.
                // armeabi-v7a/libHandParser.5.so is stored as HandParser.520.so.
                File l1 = new File(libPath,"AesHmac5.so");
                if (!l1.exists()) {
                    copyer.copy("armeabi-v7a/libAesHmac.so", libPath,"AesHmac5.so");
                }
                File l2 = new File(libPath,"HandParser.520.so");
                if (!l2.exists()) {
                    copyer.copy("armeabi-v7a/libHandParser.5.so", libPath,"HandParser.520.so");
                }

                File l3 = new File(libPath,"HandParser.81.so");
                if (!l3.exists()) {
                    copyer.copy("armeabi-v7a/libHandParser.8.so", libPath,"HandParser.81.so");
                }

                File l4 = new File(libPath,"PathHelper10.so");
                if (!l4.exists()) {
                    copyer.copy("armeabi-v7a/libPathHelper.so", libPath,"PathHelper10.so");
                }

                File l5 = new File(libPath,"Strokes10.so");
                if (!l5.exists()) {
                    copyer.copy("armeabi-v7a/libStrokes.so", libPath,"Strokes10.so");
                }

                File l6 = new File(libPath,"iapppdf.so");
                if (!l6.exists()) {
                    copyer.copy("armeabi-v7a/libiapppdf.so", libPath,"iapppdf.so");
                }

                File l7 = new File(libPath,"LMSecurityPlugin.so");
                if (!l7.exists()) {
                    copyer.copy("armeabi-v7a/libLMSecurityPlugin.so", libPath,"LMSecurityPlugin.so");
                }

                File l8 = new File(libPath,"TFDriver.so");
                if (!l8.exists()) {
                    copyer.copy("armeabi-v7a/libTFDriver.so", libPath,"TFDriver.so");
                }

                File l9 = new File(libPath,"libistylepdfengine.so");
                if (!l9.exists()) {
                    copyer.copy("armeabi-v7a/libistylepdfengine.so", libPath,"libistylepdfengine.so");
                }

                // Libraries load in the order written. PathHelper10.so is copied on every
                // qualifying device but loaded only when isEben() is true. A failure midway leaves
                // the libraries loaded before it in place, since System.load cannot be undone.
                System.load(libPath.getAbsolutePath()+"/AesHmac5.so");
                System.load(libPath.getAbsolutePath()+"/HandParser.520.so");
                System.load(libPath.getAbsolutePath()+"/HandParser.81.so");
                if (ZwDeviceUtils.isEben()) {
                    System.load(libPath.getAbsolutePath()+"/PathHelper10.so");
                }
                System.load(libPath.getAbsolutePath()+"/Strokes10.so");
                System.load(libPath.getAbsolutePath()+"/LMSecurityPlugin.so");
                System.load(libPath.getAbsolutePath()+"/TFDriver.so");
                System.load(libPath.getAbsolutePath()+"/libistylepdfengine.so");
                System.load(libPath.getAbsolutePath()+"/iapppdf.so");
                loaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the app's nativeLibraryDir, or a path built from the package name under /data/data
     * when that field is null.
     */
    private static String getNativePath(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String libraryPath = appInfo.nativeLibraryDir;
        if (libraryPath == null) {
            libraryPath = "/data/data/" + context.getPackageName() + "/lib";
        }
        return libraryPath;
    }
}
