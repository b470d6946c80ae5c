// Stand-in for the OnekeyShare module of ShareSDK (cn.sharesdk.onekeyshare, as forked by the app with view and share
// types and custom logos; not served): the share panel page and its parameters.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.themes.classic.cmp.PlatformPageCmp;

/** Collects what to share and shows the app's share panel (PlatformPageCmp). */
public class OnekeyShare extends OnekeyShareThemeImpl {

    public void setViewType(String viewType) {
        shareParamsMap.put("cmpViewType", viewType);
    }

    public void setType(String type) {
        shareParamsMap.put("cmpShareType", type);
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public void setSite(String site) {
        shareParamsMap.put("site", site);
    }

    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        shareParamsMap.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public void setSiteUrl(String siteUrl) {
        shareParamsMap.put("siteUrl", siteUrl);
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.put(platform, platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setCustomerLogos(ArrayList<CustomerLogo> logos) {
        customerLogos = logos;
    }

    @Override
    public void show(Context context) {
        new PlatformPageCmp(this).show(context, null);
    }
}
