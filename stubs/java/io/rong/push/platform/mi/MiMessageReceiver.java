// Stand-in for RongCloud Push's MiMessageReceiver: the Xiaomi channel's receiver. A registration id goes to
// PushManager; a notification whose content carries RongCloud's "rc" object is handed on to the app's
// PushMessageReceiver as a PushNotificationMessage (arrived or clicked).
package io.rong.push.platform.mi;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;

import java.util.List;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;

public class MiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        handOn(context, message, io.rong.push.notification.PushMessageReceiver.ACTION_ARRIVED);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        handOn(context, message, io.rong.push.notification.PushMessageReceiver.ACTION_CLICKED);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        List<String> args = message.getCommandArguments();
        if ("register".equals(message.getCommand()) && args != null && !args.isEmpty()) {
            if (message.getResultCode() == 0L) {
                PushManager.getInstance().onReceiveToken(context, PushType.XIAOMI, args.get(0));
            } else {
                PushManager.getInstance().onErrorResponse(context, PushType.XIAOMI, "request_token", message.getResultCode());
            }
        }
    }

    private void handOn(Context context, MiPushMessage message, String action) {
        JSONObject rc;
        try {
            rc = new JSONObject(message.getContent()).optJSONObject("rc");
        } catch (Exception e) {
            return;
        }
        if (rc == null) return;
        PushNotificationMessage notification = new PushNotificationMessage();
        notification.setPushId(rc.optString("id", null));
        notification.setConversationType(rc.optString("conversationType", null));
        notification.setTargetId(rc.optString("targetId", null));
        notification.setSenderId(rc.optString("fromUserId", null));
        notification.setObjectName(rc.optString("objectName", null));
        notification.setPushTitle(message.getTitle());
        notification.setPushContent(message.getDescription());
        notification.setPushData(rc.optString("appData", null));
        notification.setSourceType(PushType.XIAOMI);
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra("message", notification).putExtra("pushType", PushType.XIAOMI.getName()));
    }
}
