/*
 * Builds and shows a long-press menu for a picture. Its entries depend on the caller's flags, the
 * server version, an app permission and whether the image holds a decodable barcode.
 * showPictureLongClickDialog collects localized labels and decodes the image up front when
 * scanning is allowed. It then opens an OptionDialog whose listener maps the chosen label back to
 * an action: save to the gallery, collect, finish with RESULT_OK, print, share or open a
 * scan-result screen. decode runs the file through a ZXing MultiFormatReader and retries once on a
 * second source derived from the first.
 */
package com.rentedex.cmp.ui.main.utile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import cn.sharesdk.cmp.CollectResult;
import cn.sharesdk.cmp.ShareDataUtil;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_print.CMPPrintManager;
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.QRCodeUtil;
import com.rentedex.cmp.m3_base.view.OptionDialog;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.touchgallery.util.MediaUtil;
import com.zxing.camera.decode.RGBLuminanceSource;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PictureLongClickUtil {
    private static final String TAG = "PictureLongClickUtil";

    /*
     * 列出长按图片弹出的浮层
     * @param activity 当前 Activity
     * @param showShare 长按菜单 是否展示 分享按钮
     * @param showSave 长按菜单 是否展示 保存按钮
     * @param showCommit 长按菜单 是否展示 发送按钮
     * @param showCollect 长按菜单 是否展示 收藏按钮
     * @param showScan 长按菜单 是否展示扫描二维码 按钮
     * @param showPrint 长按菜单 是否展示 打印按钮
     * @param picturePath 图片在本地存储的路径
     * @param onlineUrl 图片的网络地址
     * @param originalContextInterface OriginalContextInterface
     * @return 如果长按有功能则返回 true，否则返回false
     */
    public static boolean showPictureLongClickDialog(final Activity activity, boolean showShare, boolean showSave, boolean showCommit, boolean showCollect, boolean showScan,boolean showPrint, final String picturePath,final String onlineUrl, final OriginalContextInterface originalContextInterface) {
        // Labels go in a fixed order (share, collect, save, commit, print, scan), and the dialog
        // lists them in that order. The label text also identifies the action later, so the
        // listener compares against the same string resources.
        List<String> tempList = new ArrayList<String>();

        if (showShare && FeatureSupportControl.isShareTypeNew()) {
            tempList.add(activity.getString(R.string.ssdk_oks_share));
        }
        if (showCollect && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) && ServerAppInfoManager.hasPermissionsByAppKey("doc")) {
            tempList.add(activity.getString(R.string.share_collect));
        }
        // Save needs a local path, so an empty or null path hides it even when showSave is true.
        if (showSave && !TextUtils.isEmpty(picturePath)) {
            tempList.add(activity.getString(R.string.save));
        }
        if (showCommit) {
            tempList.add(activity.getString(R.string.touch_activity_commit));
        }
        // Print gets its own entry only when share is absent or the new share type is off.
        // Otherwise the share sheet carries print, and the share branch below strips that item
        // when showPrint is false.
        if ((!showShare|| !FeatureSupportControl.isShareTypeNew()) && showPrint && CMPPrintManager.isSupportPrint(originalContextInterface.getOriginalContext())) {
            tempList.add(activity.getString(R.string.m3_print));
        }

        Result bestResult = null;
        // Decoding runs synchronously before the dialog opens, so the scan entry appears only if
        // the picture really contains a readable code. bestResult stays null otherwise, and then
        // the scan branch cannot be chosen.
        if (showScan && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            bestResult = decode(picturePath);
            if (null != bestResult) {
                tempList.add(activity.getString(R.string.scan_pic_qr_code));
            }
        }


        // Copied into a final local so the anonymous listener can read it.
        final Result finalBestResult = bestResult;
        // With no entries, no dialog is shown and false tells the caller the long press was not
        // handled. For example, all flags false except showSave, with an empty path, gives an
        // empty list.
        if (tempList.size() == 0) {
            return false;
        }



        new OptionDialog(activity, tempList.toArray(new String[0]), new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String value) {
                // Branches match by label text, so if two resources resolved to the same string,
                // the first branch in this chain would win.
                if (value.equals(activity.getString(R.string.save))) {
                    MediaUtil.savePictrueToGallary(activity, picturePath);
                } else if (value.equals(activity.getString(R.string.share_collect))) {
                    ShareDataUtil.ShareHelper_collect(picturePath, onlineUrl, new CollectResult() {
                        @Override
                        public void onSuccess(String msg) {
                            // A null message from the collect call falls back to the generic
                            // success text.
                            AndroidUtil.toastShort(msg==null?activity.getString(R.string.collect_success):msg);
                        }
                        @Override
                        public void onError(String msg) {
                            AndroidUtil.toastShort(msg);
                        }
                    });
                } else if (value.equals(activity.getString(R.string.touch_activity_commit))) {
                    // Commit returns RESULT_OK to the launching activity and closes this one; no
                    // data or path is attached to the result.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (value.equals(activity.getString(R.string.m3_print))) {
                    try {
                        // When canPrint rejects the path, the same path is printed with the suffix
                        // appended. Any exception from either call is shown as a toast instead of
                        // propagating.
                        if (CMPPrintManager.canPrint(picturePath)) {
                            CMPPrintManager.with(originalContextInterface.getOriginalContext()).print(picturePath);
                        } else {
                            CMPPrintManager.with(originalContextInterface.getOriginalContext()).print(picturePath + ".m3cmpfakepngsuffix");
                        }
                    } catch (Exception e) {
                        AndroidUtil.toastShort(e.getMessage());
                    }
                } else if (value.equals(activity.getString(R.string.ssdk_oks_share))) {
                    ShareUtils.ShareInfo shareInfo = new ShareUtils.ShareInfo();
                    shareInfo.type = "file";
                    shareInfo.path = new String[]{picturePath};
                    shareInfo.pathUrls = new String[]{onlineUrl};
                    // The items come from the shared file-share helper. The loop removes at most
                    // one entry with id print and breaks right after, so the list is not iterated
                    // again once modified.
                    shareInfo.pendingShareItems = ShareDataUtil.ShareHelper_getFilePendingShareItems(activity, shareInfo);
                    if (!showPrint) {
                        for(CustomerLogo logo : shareInfo.pendingShareItems) {
                            if ("print".equals(logo.id)) {
                                shareInfo.pendingShareItems.remove(logo);
                                break;
                            }
                        }
                    }
                    ShareUtils.startShare(activity, shareInfo, null);
                } else if (activity.getString(R.string.scan_pic_qr_code).equals(value)) {
                    // The scan screen receives the decoded text, its format name, the scan URL and
                    // type 1025 as extras.
                    Intent intent = new Intent("com.rentedex.cmp.qr_code_scan.new.hms");
                    intent.putExtra("url", QRCodeUtil.getScanUrl());
                    intent.putExtra("SCAN_RESULT", finalBestResult.getText());
                    intent.putExtra("SCAN_FORMAT", finalBestResult.getBarcodeFormat().toString());
                    intent.putExtra("type", 1025);
                    activity.startActivity(intent);
                    // When the activity resumes after the scan screen, the soft keyboard is hidden
                    // if a view has focus. The listener then unregisters itself, so it runs only
                    // once.
                    AndroidKt.doOnResumed(activity, new Function1<Object, Unit>() {
                        @Override
                        public Unit invoke(Object event) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null && imm.isActive()) {
                                if (activity.getCurrentFocus() != null) {
                                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                            AndroidKt.removeLifeCycleListener(activity, this);
                            return null;
                        }
                    });

                }
            }
        }).show();
        // True means a menu with at least one entry was shown.
        return true;
    }

    /**
     * 从地址解析二维码图片
     *
     * @param picturePath 地址
     * @return 二维码信息
     */
    private static Result decode(String picturePath) {

        // Returns null when the file cannot be opened or both decode attempts fail; these failures
        // are logged, not thrown.
        Result result = null;
        RGBLuminanceSource source = null;
        try {
            source = new RGBLuminanceSource(picturePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (source != null) {
            //读码区
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码
            reader.setHints(hints);
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            } catch (ReaderException e) {
                LogUtils.e(TAG, "decode fail" + e);
            }

            // The second attempt runs only when the first found nothing, and it uses the source
            // that extrame returns from the first one.
            if (result == null) {
                try {
                    RGBLuminanceSource source2 = source.extrame();
                    result = reader.decode(new BinaryBitmap(new HybridBinarizer(source2)), hints);
                } catch (ReaderException e) {
                    LogUtils.e(TAG, "decode fail" + e);
                }
            }
        } else {
            LogUtils.e(TAG, "Couldn't open " + picturePath);
        }

        return result;
    }
}
