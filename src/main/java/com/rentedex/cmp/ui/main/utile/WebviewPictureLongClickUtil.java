/*
 * Turns a long press in a Cordova web view into the picture menu when the pressed element is an
 * image. onWebviewLongClick checks the server version and the hit-test result. showLongClickDialog
 * then downloads the image URL to a file with Glide and passes the file path and URL to
 * PictureLongClickUtil with only scanning enabled.
 */
package com.rentedex.cmp.ui.main.utile;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import java.io.File;

import org.apache.cordova.CordovaWebView;

public class WebviewPictureLongClickUtil {
    /*
     * 判断长按的是否是图片，如果是，则弹出长按菜单
     * @param view CordovaWebView
     * @param activity 当前 Activity
     * @param oci OriginalContextInterface
     *
     * @return 如果长按有功能则返回 true，否则返回false
     */
    public static boolean onWebviewLongClick(CordovaWebView view,final Activity activity,final OriginalContextInterface oci) {
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            if (view.isHintTestResultIsPicture()) {//当前长按的是否是图片
                //长按的是网络图片
                showLongClickDialog(activity,oci,view.getHintTestResultExtra());
                // True is returned as soon as the download starts, whatever the later menu call
                // returns. If the image holds no decodable code, that call shows nothing.
                return true;
            }
        }
        return false;
    }

    //下载图片后弹出长按菜单
    private static void showLongClickDialog(final Activity activity,final OriginalContextInterface oci,String url) {
        Glide.with(activity)
                .downloadOnly()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Only the scan flag is set, so a menu appears only if the downloaded file
                        // decodes as a barcode.
                        PictureLongClickUtil.showPictureLongClickDialog(activity,false,false,false,false,true,false, resource.getAbsolutePath(),url,oci);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                });

    }
}
