/*
 * Builds share requests on top of ShareSDK. startShare fills a OnekeyShare dialog from a
 * ShareInfo. When ServerInfoManager.versionCompare against V_7_0_SP3 returns false, it hides the
 * Dingding platform. It then attaches any pending custom logos and shows the dialog on the given
 * activity. shareToWxMicroProgram skips the dialog and sends a WeChat mini program share straight
 * through the Wechat platform, choosing one image source from WxmpParams. Both methods report
 * results through the PlatformActionListener passed in.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import java.util.ArrayList;

public class ShareUtils {
    /**
     * Plain holder of share inputs read by startShare. Nothing is validated, so null fields reach
     * the OnekeyShare setters unchanged; only the title choice adds a fallback.
     */
    public static class ShareInfo {
        public final static String VIEW_TYPE_NEW = "new"; // 批量分享
        public final static String VIEW_TYPE_OLD = "old"; // 单个分享

        public final static String TYPE_FILE = "file"; // 文件
        public final static String TYPE_URL = "url"; // 链接

        public String type;
        public String viewType;

        public String imageUrl;
        public String title;
        public String text;
        public String url;
        public String[] path;
        public String[] pathUrls;
        /**
         * Extra custom cells for the share panel; they are set on the dialog only when the list is
         * non-null.
         */
        public ArrayList<CustomerLogo> pendingShareItems;
    }

    public static void startShare(Activity mActivity, ShareInfo shareInfo, PlatformActionListener platformActionListener) {
        OnekeyShare oks = new OnekeyShare();
        //设置分享视图类型
        oks.setViewType(shareInfo.viewType);

        oks.setType(shareInfo.type);

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        if (shareInfo.title != null && !shareInfo.title.equals("")) {
            oks.setTitle(shareInfo.title);
        } else {
            oks.setTitle(shareInfo.text);
        }

        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(shareInfo.url);
        // site是分享此内容的网站名称
        oks.setSite(shareInfo.title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareInfo.text);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(shareInfo.imageUrl);

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareInfo.url);

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(shareInfo.url);

        // 去掉钉钉平台
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
            oks.addHiddenPlatform(Dingding.NAME);
        }

        oks.setCallback(platformActionListener);
        if (shareInfo.pendingShareItems != null) {
            oks.setCustomerLogos(shareInfo.pendingShareItems);
        }

        // 启动分享GUI
        oks.show(mActivity);
    }

    public static void shareToWxMicroProgram(WxmpParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams wxParams = new Platform.ShareParams();
        // 微信小程序分享类型
        wxParams.setShareType(11);
        wxParams.setWxMiniProgramType(params.miniProgramType);
        wxParams.setWxWithShareTicket(params.withShareTicket);
        wxParams.setWxUserName(params.userName);
        wxParams.setWxPath(params.path);
        wxParams.setTitle(params.title);
        wxParams.setText(params.description);
        if (params.hdThumbImage != null && !params.hdThumbImage.isEmpty()) {
            if (params.hdThumbImage.startsWith("file://")) {
                wxParams.setImagePath(params.hdThumbImage.substring(7));
            } else {
                wxParams.setImageUrl(params.hdThumbImage);
            }
        } else if (params.thumbImage != null && !params.thumbImage.isEmpty()) {
            if (params.thumbImage.startsWith("file://")) {
                wxParams.setImagePath(params.thumbImage.substring(7));
            } else {
                wxParams.setImageUrl(params.thumbImage);
            }
        } else {
            // Reached when both thumbnail strings are null or empty; image may itself be null
            // here.
            wxParams.setImageData(params.image);
        }
        wxParams.setUrl(params.webpageUrl);

        // The listener is registered on the Wechat platform object before share is called.
        platform.setPlatformActionListener(listener);
        platform.share(wxParams);
    }

    /**
     * userName, miniProgramType, withShareTicket, path, title and description are package-private,
     * so only code in cn.sharesdk.onekeyshare can set them. The public fields are the web page URL
     * and the three image sources.
     */
    public static class WxmpParams {
        String userName;
        public String webpageUrl;
        int miniProgramType;
        public String thumbImage;
        public String hdThumbImage;
        public Bitmap image;
        boolean withShareTicket;
        String path;
        String title;
        String description;
    }
}
