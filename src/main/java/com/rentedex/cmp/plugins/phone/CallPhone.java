/*
 * Bridges three JavaScript actions to the phone: opening the dialer, opening an SMS composer, and
 * looking up a contact's phone number by display name. execute dispatches on the action string and
 * answers the JavaScript side through the CallbackContext, with coded errors from
 * CMPToJsErrorEntityUtile. The contact lookup runs only after AndPermission grants READ_CONTACTS,
 * so its result arrives later through the permission listener rather than before execute returns.
 */
package com.rentedex.cmp.plugins.phone;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：打电话和发短信使用的底层plugin插件，js通过此插件来进行打电话和发短信
 */
public class CallPhone extends CordovaPlugin{
	private static final String ACTION_CALL = "call";
	private static final String ACTION_SEND = "send";
	private static final String ACTION_FINDPHONENUMBER = "findPhoneNumber";
	//用于获取本地手机存储的联系人信息
	private Cursor personCursor;
	private static final String PARAM_PHONENAME = "phonename";
	private static final String PARAM_PHONENUMBER = "phonenumber";
	private static final String PARAM_MESSAGE = "message";

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		if (action.equals(ACTION_CALL)) {
			// A missing first object or phonenumber key throws JSONException out of execute here,
			// whereas send catches the same failure and reports error 30002.
			String phoneNumber = args.getJSONObject(0).getString(PARAM_PHONENUMBER);
			call(phoneNumber, callbackContext);
			return true;
		} else if (action.equals(ACTION_SEND)) {
			try {
				JSONObject params = args.getJSONObject(0);
				String phoneNumber = params.getString(PARAM_PHONENUMBER);
				String message = params.getString(PARAM_MESSAGE);
				send(phoneNumber, message, callbackContext);
			} catch (JSONException e) {
				callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002,"参数格式不对",e.toString()));
				e.printStackTrace();
			}
			return true;
		} else if (action.equals(ACTION_FINDPHONENUMBER)) {
			//首先进行权限判断
			AndPermission.with(cordova.getActivity())
					.requestCode(111)
					.permission(Manifest.permission.READ_CONTACTS)
					.rationale(new RationaleListener() {
						@Override
						public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
							AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
						}
					}).callback(new PermissionListener() {
				@Override
				public void onSucceed(int requestCode, List<String> grantPermissions) {
					// 权限申请成功回调。
					// 这里的requestCode就是申请时设置的requestCode。
					// 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
					if(requestCode == 111) {
						try {
							String phonename = args.getJSONObject(0).getString(PARAM_PHONENAME);
							findPhoneNumber(phonename, callbackContext);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailed(int requestCode, List<String> deniedPermissions) {
					// 权限申请失败回调。
					AndPermission.defaultSettingDialog(cordova.getActivity())
							.setContent(cordova.getActivity().getString(R.string.address_book_permission) + " " + cordova.getActivity().getString(R.string.permission_message_permission_failed))
							.show();
					// On denial, a settings dialog is shown and 30001 is reported with the
					// address-book permission text.
					callbackContext.error(CMPToJsErrorEntityUtile.creatError(30001, cordova.getActivity().getString(R.string.address_book_permission), cordova.getActivity().getString(R.string.permission_message_permission_failed)));
				}
			}).start();
			return true;
		} else return false;
	}

	/**
	 * 拨打电话
	 *
	 * @param phoneNumber     拨号的号码
	 * @param callbackContext 回调
	 */
	private void call(String phoneNumber, CallbackContext callbackContext) {
		// An empty number reports 30002 and shows a toast; the toast is posted to the UI thread
		// because execute may run off it.
		if (phoneNumber.equals("") || phoneNumber == null) {
			callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002,cordova.getActivity().getString(R.string.phonenumber_error), cordova.getActivity().getString(R.string.phonenumber_error)));
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(cordova.getActivity(), cordova.getActivity().getString(R.string.phonenumber_error), Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			try {
				// ACTION_DIAL only opens the dialer with the number filled in, so success means
				// the dialer was started, not that a call was placed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				cordova.startActivity(this, intent);
				callbackContext.success();
			} catch (Exception e) {
				// Any failure to start the dialer is reported as 30001 with the call-permission
				// message and a toast.
				callbackContext.error(CMPToJsErrorEntityUtile.creatError(30001,cordova.getActivity().getString(R.string.call_permission_deny), ""));
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(cordova.getActivity(), cordova.getActivity().getString(R.string.call_permission_deny), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * 发送信息
	 *
	 * @param phoneNumber     拨号的号码
	 * @param message         要发送的消息内容
	 * @param callbackContext 回调
	 */
	private void send(String phoneNumber, String message, CallbackContext callbackContext) {
		if (phoneNumber.equals("") || phoneNumber == null) {
			callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002,cordova.getActivity().getString(R.string.phonenumber_error), cordova.getActivity().getString(R.string.phonenumber_error)));
		} else {
			Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			// sms_body fills in the message text, and compose_mode asks for the compose screen.
			intent.putExtra("sms_body", message);
			intent.putExtra("compose_mode", true);// 进入短信会话界面
			// resolveActivity returns null when no installed app handles smsto, so error 30003 is
			// sent instead of starting the activity.
			if (intent.resolveActivity(cordova.getActivity().getPackageManager()) != null) {// 判断是否有可处理发短信的应用
				cordova.startActivity(this, intent);
				callbackContext.success();
			} else {
				callbackContext.error(CMPToJsErrorEntityUtile.creatError(30003,cordova.getActivity().getString(R.string.send_not_support), cordova.getActivity().getString(R.string.send_not_support)));
			}
		}
	}

	/**
	 * 根据姓名查找联系人电话号码
	 *
	 * @param phoneName       联系人姓名。
	 * @param callbackContext 回调
	 */
	private void findPhoneNumber(String phoneName, CallbackContext callbackContext) throws JSONException {
		ContentResolver cr = cordova.getActivity().getContentResolver();
		// Reads every contact with no projection or filter; matching is done in Java by exact,
		// case-sensitive DISPLAY_NAME equality.
		personCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (personCursor.moveToNext()) {
			String contactId = personCursor.getString(personCursor.getColumnIndex(ContactsContract.Contacts._ID));
			String name = personCursor.getString(personCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			if (name.equals(phoneName)) {
				if (Integer.parseInt(contactId) > 0) {
					Cursor phones = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId + "",
							null, null
					);
					String phoneNumber = "";
					// Each row overwrites phoneNumber, so a contact with numbers A then B yields
					// B, the last row in cursor order.
					while (phones.moveToNext()) {
						phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					JSONArray phoneJsonArray = new JSONArray();
					JSONObject phoneJsonObject = new JSONObject();
					// If no contact matches, an empty array is returned.
					if (!phoneNumber.equals("")) {
						phoneJsonObject.put(PARAM_PHONENUMBER, phoneNumber);
						phoneJsonArray.put(phoneJsonObject);
						callbackContext.success(phoneJsonArray);
						return;
					}
				}
			}
		}
		// Not finding the name is still a success, with an empty array.
		callbackContext.success(new JSONArray());
	}

}
