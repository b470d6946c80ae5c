// Stand-in for the OnekeyShare module of ShareSDK (cn.sharesdk.onekeyshare, as forked by the app with view and share
// types and custom logos; not served): the share panel page and its parameters.
package cn.sharesdk.onekeyshare;

import android.view.View;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;

/** Base of the panel pages: reads the theme's parameters and shares to a chosen platform. */
public class OnekeySharePage extends FakeActivity {

    private final OnekeyShareThemeImpl impl;

    public OnekeySharePage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    protected ArrayList<CustomerLogo> getCustomerLogos() {
        return impl.getCustomerLogos();
    }

    protected HashMap<String, String> getHiddenPlatforms() {
        return impl.getHiddenPlatforms();
    }

    protected boolean isCanShare(Platform platform) {
        return true;
    }

    public void performCustomLogoClick(View v, CustomerLogo logo) {
        finish();
        if (logo.listener != null) {
            logo.listener.onClick(v);
        }
    }

    /** Shares the theme's parameters to the platform straight away (no edit page). */
    public void showEditPage(Platform platform) {
        finish();
        Platform.ShareParams params = new Platform.ShareParams();
        for (Map.Entry<String, Object> entry : impl.getShareParamsMap().entrySet()) {
            params.toMap().put(entry.getKey(), entry.getValue());
        }
        platform.setPlatformActionListener(impl.getCallback());
        platform.share(params);
    }
}
