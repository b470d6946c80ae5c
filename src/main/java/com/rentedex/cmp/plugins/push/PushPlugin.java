/*
 * Exposes push-notification actions to JavaScript: saving and reading notification settings,
 * stopping push, and fetching the push token and pending notification. Most actions hand work to
 * CmpPushManager on the UI thread, and that code or CmpPushManager answers the CallbackContext
 * later. Saving settings also forwards do-not-disturb settings to RongUtile through RongCallback
 * and refreshes conversation data. Failures are reported with codes in the 32001–32003 range.
 */
package com.rentedex.cmp.plugins.push;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.ui.fragment.GestureDialogFragment;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.push.CmpPushManager;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.rongyun.utile.RongUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushPlugin extends CordovaPlugin {
	private static String C_sPushPlugin_StartPush = "startPush";
	private static String C_sPushPlugin_StopPush = "stopPush";
	private static String C_sPushPlugin_getRemoteNotificationToken = "getRemoteNotificationToken";
	private static String C_sPushPlugin_getingPushConfig = "getPushConfig";
	private static String C_sPushPlugin_setingPushConfig = "setPushConfig";
	private static String C_sPushPlugin_getRemoteNotification = "getRemoteNotification";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext tCallbackContext) throws JSONException {
		// startPush is recognised but returns false, so Cordova treats it like an unknown action.
		if (C_sPushPlugin_StartPush.equals(action)) {
			return false;
		} else if (C_sPushPlugin_setingPushConfig.equals(action)) {
			// optJSONObject yields null rather than throwing when there is no first argument.
			final JSONObject params = args.optJSONObject(0);
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The callback relays an all-day do-not-disturb setting, or quiet hours
						// given as start and end times, to RongUtile.
						CmpPushManager.setPushConfig( cordova.getActivity(), params, new CmpPushManager.RongCallback() {
							@Override
							public void setDoNotDisturb() {
								//融云 7*24小时免打扰
								RongUtile.setDoNotDisturb();
							}

							@Override
							public void setNotiQuietHours(String starttime, String endtime) {
								//融云 免打扰开始结束时间
								RongUtile.setNotiQuietHours(starttime,endtime);
							}

						});
						// The PNS setting is fetched only when versionCompare returns false for
						// V_6_1_SP2, and conversation data is refreshed again once that fetch
						// completes.
						if(!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2))
						{
							CmpPushManager.getPNSSetting(cordova.getActivity(), new CmpPushManager.RongCallback() {
								@Override
								public void setDoNotDisturb() {
									//融云 7*24小时免打扰
									RongUtile.setDoNotDisturb();
								}

								@Override
								public void setNotiQuietHours(String starttime, String endtime) {
									//融云 免打扰开始结束时间
									RongUtile.setNotiQuietHours(starttime,endtime);
								}
							},()->ConversationInfoManager.getInstance().onConversationInfoDataChange(null));
						}
						// Refresh and success happen right after setPushConfig returns, whether or
						// not the PNS fetch above has finished.
						ConversationInfoManager.getInstance().onConversationInfoDataChange(null);
						tCallbackContext.success();
					} catch (JSONException e) {
						LogUtils.e(e.toString());
						tCallbackContext.error(CMPToJsErrorEntityUtile.creatError(32001, cordova.getActivity().getString(R.string.save_msg_setting_fail), "保存消息提醒设置失败!"));
					}
				}
			});
			return true;
		} else if (C_sPushPlugin_StopPush.equals(action)) {
			// Stopping push runs on the calling thread and succeeds right away.
			CmpPushManager.stopPushWork(cordova.getActivity());
			tCallbackContext.success();
			return true;
		} else if (C_sPushPlugin_getRemoteNotificationToken.equals(action)) {
			final JSONObject params = args.optJSONObject(0);
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// CmpPushManager receives the callback context and answers it itself.
						CmpPushManager.getRemoteNotificationToken(cordova.getActivity(), params, tCallbackContext);
					} catch (JSONException e) {
						LogUtils.e(e.toString());
						tCallbackContext.error(CMPToJsErrorEntityUtile.creatError(32002, cordova.getActivity().getString(R.string.sing_push_error), "注册消息推送服务失败！"));
					}
				}
			});
            // Runs on the calling thread right after posting the runnable, so the logged-in user's
            // wrong-password count is reset to 0 before the token is necessarily fetched.
            UserInfo loginedUser = CMPUserInfoManager.getUserInfo();
            if(loginedUser!=null)
                GestureDialogFragment.setErrorEnterPasswordCount(loginedUser.getUserName(),0,cordova.getActivity());
			return true;
		} else if (C_sPushPlugin_getRemoteNotification.equals(action)) {
			// At least one argument is required, but its contents are never read.
			if (args != null && args.length() >= 1) {
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CmpPushManager.getRemoteNotification(tCallbackContext, cordova.getActivity());
					}
				});
				return true;
			} else {
				tCallbackContext.error(CMPToJsErrorEntityUtile.creatError(32003, cordova.getActivity().getString(R.string.param_error), "传递的参数错误"));
				// Returning true after the error keeps Cordova from also reporting an invalid
				// action.
				return true;
			}
		} else if (C_sPushPlugin_getingPushConfig.equals(action)) {
			try {
				PushConfigParm msgTip = PushUtile.getPushTipParm(cordova.getActivity());
				JSONObject msgTipObj = new JSONObject();
				// Booleans are sent as "1" or "0", and success passes the JSON text as a string
				// rather than an object.
				msgTipObj.put("soundRemind", msgTip.isSoundRemind() ? "1" : "0");
				msgTipObj.put("vibrationRemind", msgTip.isVibrationRemind() ? "1" : "0");
				msgTipObj.put("useReceive", msgTip.isUseReceive() ? "1" : "0");
				msgTipObj.put("startReceiveTime", msgTip.getStartReceiveTime());
				msgTipObj.put("endReceiveTime", msgTip.getEndReceiveTime());
				tCallbackContext.success(msgTipObj.toString());
			} catch (Exception e) {
				// Any failure while reading the settings reuses code 32003, the same code used for
				// the parameter error above.
				tCallbackContext.error(CMPToJsErrorEntityUtile.creatError(32003, "获取数据错误", e.toString()));
			}
			return true;
		} else {
			return false;
		}
	}
}
