/*
 * Offers two JavaScript-facing operations: saving a contact card into the system contacts app, and
 * placing a desktop shortcut that opens the app at a given URL. execute routes only "syncToLocal",
 * to savePhoneNumber. savePhoneNumber shows a confirm dialog on the UI thread and, when the user
 * picks save, starts the system insert-contact screen filled from the JSON. The isProcess flag is
 * shared between the call and the dialog callbacks, so only one confirmation is open at a time.
 * createShortCut builds a launcher install-shortcut broadcast that targets the phone or pad main
 * activity.
 */
package com.rentedex.cmp.plugins.phone;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.safe.Base64;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存名片
 */

public class CMPTelPlugin extends CordovaPlugin {
    private static final String C_sCMPMemberInfoToLocalPlugin_SaveNumber = "syncToLocal";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // getJSONObject throws JSONException when the first argument is missing or is not an
        // object.
        if (C_sCMPMemberInfoToLocalPlugin_SaveNumber.equals(action)) {
            savePhoneNumber(args.getJSONObject(0), callbackContext);
            return true;
        }
        return false;
    }

    /**
     * True from the moment a confirm dialog is requested until a button is pressed, the dialog is
     * dismissed or photo handling fails.
     */
    boolean isProcess = false;

    /**
     * 存储联系人到系统通讯录
     *
     * @param callbackContext
     */
    private void savePhoneNumber(final JSONObject object, final CallbackContext callbackContext) {
        // A second request while a dialog is pending returns at once without showing anything.
        if (isProcess) {
            return;
        }
        isProcess = true;
        // The button order fixes the positions used below: index 0 is cancel and index 1 is save.
        List<String> listBtn = new ArrayList<String>();
        listBtn.add(cordova.getActivity().getString(R.string.tel_cancel));
        listBtn.add(cordova.getActivity().getString(R.string.tel_save));
        CMPDialogEntity entity = new CMPDialogEntity();
        entity.setTitle(cordova.getActivity().getString(R.string.tel_tip));
        entity.setButtonTitles(listBtn);
        entity.setMessage(cordova.getActivity().getString(R.string.tel_message));
        // Dialogs must be shown from the UI thread, hence the hop away from the thread execute
        // runs on.
        cordova.getActivity().runOnUiThread(() -> {
            CMPDialogUtile.showAlertView(cordova.getActivity(), entity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int position) {
                    // Only the save button fills and launches the contact intent; every button
                    // then falls through to clear isProcess.
                    if (position == 1) {
                        String name = object.optString("name", "");
                        String mobilePhone = object.optString("mobilePhone", "");
                        String email = object.optString("email", "");
                        String officePhone = object.optString("officePhone", "");
                        // optString without a fallback yields "" when imageData is absent, so no
                        // photo bytes are attached in that case.
                        String imageStr = object.optString("imageData");
                        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                        intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, name);
                        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, mobilePhone);
                        intent.putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL, email);
                        //添加头像
                        try {
                            // Drops a data-URL prefix and keeps only the Base64 after the last
                            // comma: "data:image/png;base64,AAAA" becomes "AAAA".
                            if (imageStr.contains(",")) {
                                imageStr = imageStr.substring(imageStr.lastIndexOf(",") + 1, imageStr.length());
                            }
                            ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                            // An empty image still adds a photo row that holds only the MIME type.
                            if (!imageStr.equals("")) {
                                byte[] blob = Base64.decode(imageStr);
                                contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, blob);
                            }
                            contactData.add(contentValues);
                            intent.putExtra(android.provider.ContactsContract.Intents.Insert.DATA, contactData);
                        }catch (Exception e){
                            isProcess = false;
                            e.printStackTrace();
                        }
                        intent.putExtra(android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE, officePhone);
                        // The office number goes in as the secondary phone, labelled as a work
                        // number.
                        intent.putExtra(android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                        cordova.startActivity(CMPTelPlugin.this, intent);
                        // Success is reported as soon as the contact screen is launched, before
                        // the user saves or cancels there.
                        callbackContext.success();
                    }
                    isProcess = false;
                }

                @Override
                public void dismiss() {
                    isProcess = false;
                }
            });
        });
    }


    /**
     * 桌面创建快捷方式
     * @param optJSONObject
     * @param callbackContext
     */
    public void createShortCut(JSONObject optJSONObject, CallbackContext callbackContext) {
        try {
            // All three keys are required. getString throws JSONException for a missing one, which
            // ends in error 31002 below.
            String name = optJSONObject.getString("shortcutname");
            //在这里添加参数，不添加桌面图标无法打开内网Url
            String url =  optJSONObject.getString("url");
            optJSONObject.getString("iconurl");// 提供的图片可能有问题，但不影响应用
            // Uses the launcher's install-shortcut broadcast. The "duplicate" extra set to false
            // asks the launcher not to add a second icon with the same name.
            Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortCutIntent.putExtra("duplicate", false);

            // 需要现实的名称
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            // 快捷图片
            Parcelable ico = Intent.ShortcutIconResource.fromContext(cordova.getActivity(), R.drawable.sg_ic_color_red);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

            // 点击快捷图片，运行的程序主入口
            Intent intent = new Intent();
            // The shortcut opens PadMainActivity or MainActivity depending on the current layout,
            // and carries the URL as the "url" extra.
            if (FeatureSupportControl.isPadLayout(cordova.getActivity())){
                intent.setClass(cordova.getActivity(), PadMainActivity.class);
            }else {
                intent.setClass(cordova.getActivity(), MainActivity.class);
            }
            intent.putExtra("url", url);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // 发送广播
            cordova.getActivity().sendBroadcast(shortCutIntent);
            // sendBroadcast returns before any launcher handles the broadcast, so success means
            // only that it was sent.
            callbackContext.success();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(31002, cordova.getActivity().getString(R.string.create_error) + e.toString(), "创建失败" + e.toString()));
        }
    }
}
