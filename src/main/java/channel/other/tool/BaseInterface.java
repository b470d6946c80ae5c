/*
 * Declares the hooks a market-side tool plugin can supply, each with a fallback body so that an
 * implementation overrides only what it needs. ChannelUtil returns one shared implementation, and
 * CommonTools is the plain fallback it builds.
 */
package channel.other.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.view.TabLayout;
import com.rentedex.cmp.m3_base.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

public interface BaseInterface {
    /**
     * Shows a long toast with the literal suffix "default" appended to msg, so "Saved" is
     * displayed as "Saveddefault".
     */
    default void showToast(Context context, String msg) {
        Toast.makeText(context, msg + "default", Toast.LENGTH_LONG).show();
    }

    /**
     * Fails the Cordova callback with error code 12006, the localized no_app_type text and the
     * given type; errMsg is not used.
     */
    default void initNoType(Context context, String errMsg, String type, CallbackContext callbackContext) {
        callbackContext.error(CMPToJsErrorEntityUtile.creatError(
                12006,
                context.getString(R.string.no_app_type),
                type));
    }

    /**
     * 配置变更时调用
     */
    default void onConfigurationChanged() {

    }

    default boolean compatibleOfd(Activity context, String filePath, String appName) {
        return false;
    }

    /**
     * 清空签章控件
     */
    default void clearSingnatureControl() {

    }

    /**
     * 更改会话名称
     */
    default void renameConversation(Context context, Object object) {

    }

    /**
     * 是否清除会话未读数
     */
    default boolean isClearConversationUnRead() {
        return true;
    }

    /**
     * 是否保留该配置项
     */
    default boolean isThisFilter(JSONObject object) {
        // Returning true for every object keeps all configuration entries unless an implementation
        // overrides this.
        return true;
    }

    /**
     * 是否显示收藏
     */
    default boolean isShowCollect() {
        return true;
    }

    /**
     * 兼容 WPS 的 JSON 数据，默认返回 null
     */
    default String compatibleWpsJsonData() {
        // The default supplies no WPS JSON and returns null.
        return null;
    }

    /**
     * <pre>
     * pad 端的签章，在外部处理
     * </pre>
     */
    default boolean padSignatureWithEben(Activity activity, JSONArray args, CallbackContext callbackContext,
                                         CordovaWebView hybridWebview) {
        // Returns false by default and ignores all four arguments.
        return false;
    }

    /**
     * <pre>
     * 没有权限时的提醒
     * </pre>
     */
    default boolean noAuthorityTip(Context context, TabLayout.Tab tab) {
        // Returns false by default and shows nothing for the tab.
        return false;
    }
}
