// Stand-in for the OnekeyShare module of ShareSDK (cn.sharesdk.onekeyshare, as forked by the app with view and share
// types and custom logos; not served): the share panel page and its parameters.
package cn.sharesdk.onekeyshare;

import android.view.View;

/** An app-defined cell on the share panel: logo is a Bitmap, Drawable or resource id; type 1 puts it on the first row. */
public class CustomerLogo {

    public Object logo;
    public String label;
    public int type;
    /** the key of the share button (wechat, qq, print, …) */
    public String id;
    public View.OnClickListener listener;
}
