package channel.other.tool;

import static org.junit.Assert.assertEquals;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {

    @Test
    public void withoutAMarketBuildTheDefaultToolsAnswer() throws Exception {
        // Without a market build, the factory returns the default CommonTools.
        BaseInterface tools = ChannelUtil.getBaseInterface();
        assertEquals(CommonTools.class, tools.getClass());

        List<PluginResult> sent = new ArrayList<>();
        // Records every result sent, so the test can read the error the tools report.
        CallbackContext callback = new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                sent.add(pluginResult);
            }
        };
        // "wps" is an app type CommonTools does not support, so the call fails.
        tools.initNoType(RuntimeEnvironment.getApplication(), "", "wps", callback);

        // The error message is JSON with a code, a text, and the rejected type as detail.
        JSONObject error = new JSONObject(sent.get(0).getMessage());
        assertEquals(PluginResult.Status.ERROR.ordinal(), sent.get(0).getStatus());
        assertEquals(12006, error.getInt("code"));
        assertEquals("不支持的应用类型", error.getString("message"));
        assertEquals("wps", error.getString("detail"));
    }
}
