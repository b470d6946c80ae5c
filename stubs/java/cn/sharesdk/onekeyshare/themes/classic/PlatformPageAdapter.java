// Stand-in for the OnekeyShare module of ShareSDK (cn.sharesdk.onekeyshare, as forked by the app with view and share
// types and custom logos; not served): the share panel page and its parameters.
package cn.sharesdk.onekeyshare.themes.classic;

/** The cell adapter a PlatformPage may make for its panel. */
public class PlatformPageAdapter {
}
