// Stand-in for the OnekeyShare module of ShareSDK (cn.sharesdk.onekeyshare, as forked by the app with view and share
// types and custom logos; not served): the share panel page and its parameters.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

/** The share parameters, custom logos, hidden platforms and callback that the panel pages read. */
public abstract class OnekeyShareThemeImpl {

    protected HashMap<String, Object> shareParamsMap = new HashMap<>();
    protected ArrayList<CustomerLogo> customerLogos = new ArrayList<>();
    protected HashMap<String, String> hiddenPlatforms = new HashMap<>();
    protected PlatformActionListener callback;
    protected boolean disableSSO;

    public HashMap<String, Object> getShareParamsMap() {
        return shareParamsMap;
    }

    public ArrayList<CustomerLogo> getCustomerLogos() {
        return customerLogos;
    }

    public HashMap<String, String> getHiddenPlatforms() {
        return hiddenPlatforms;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public abstract void show(Context context);
}
