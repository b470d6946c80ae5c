/*
 * Supplies the fallback implementation that ChannelUtil builds when no market-specific class
 * loads. Its overrides repeat the interface's default behavior. onConfigurationChanged,
 * clearSingnatureControl, isClearConversationUnRead, compatibleWpsJsonData and
 * padSignatureWithEben are not overridden and keep the interface bodies.
 */
package channel.other.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.view.TabLayout;
import com.rentedex.cmp.m3_base.R;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * <pre>
 *     desc     : 市场方通用工具的默认实现
 * </pre>
 */
public class CommonTools implements BaseInterface{

    @Override
    public void showToast(Context context, String msg) {
        // Gives the same output as the interface default: the literal "default" is appended to the
        // message.
        Toast.makeText(context, msg + "default", Toast.LENGTH_LONG).show();
    }

    @Override
    public void initNoType(Context context, String errMsg, String type, CallbackContext callbackContext) {
        // Error 12006 carries the localized no_app_type text and the type; errMsg is ignored.
        callbackContext.error(CMPToJsErrorEntityUtile.creatError(
                12006,
                context.getString(R.string.no_app_type),
                type));
    }

    @Override
    public boolean compatibleOfd(Activity context, String filePath, String appName) {
        return false;
    }

    @Override
    public void renameConversation(Context context, Object object) {}

    @Override
    public boolean isThisFilter(JSONObject object) {
        return true;
    }

    @Override
    public boolean isShowCollect() {
        return true;
    }

    @Override
    public boolean noAuthorityTip(Context context, TabLayout.Tab tab) {
        return false;
    }
}
