/*
 * Cordova bridge for face enrollment and verification against a remote face service, scoped to the
 * current server and user. Before dispatching, execute stores the callback and activity context in
 * fields and sets the server's ID as the group on the shared APIService. Create, update, obtain
 * and check first request the camera permission. They then launch FaceDetectActivity for a result,
 * with an action extra, the user ID and the JSON payload, using a FaceActionEnum ordinal as the
 * request code; onActivityResult turns the reply into a success object or an error. Remove and
 * registered call APIService directly and answer from its listener, and because every reply goes
 * to the callback stored by the latest execute, requests should not overlap.
 */
package com.rentedex.cmp.plugins.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.FaceActionEnum;
import com.baidu.aip.fl.model.ObtainUserResult;
import com.baidu.aip.fl.model.UserInfoList;
import com.baidu.aip.fl.utils.OnResultListener;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPFaceDetectPlugin extends CordovaPlugin {

    private static final String ACTION_CREATE = "create";   //新建人脸
    private static final String ACTION_OBTAIN = "obtain";   //获取 uid
    private static final String ACTION_CHECK = "check";   //检测 此 人脸
    private static final String ACTION_UPDATE = "update";   //更新 人脸
    private static final String ACTION_REMOVE = "remove";   //移除 人脸
    private static final String ACTION_REGISTERED = "registered";   //此人是否已录入脸照
    private static final String ACTION_PERMISSION = "hasPermission";   //检测拍照权限


    /**
     * Both fields are overwritten on each execute. The permission callbacks, service listeners and
     * onActivityResult all read them from here, not from the call that started them.
     */
    private Context context;
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        this.callbackContext = callbackContext;
        this.context = this.cordova.getActivity();

        // Runs before dispatch for every action, so the group always matches the current server's
        // ID, even for actions that then return false.
        APIService.getInstance().setGroupId(ServerInfoManager.getServerInfo().getServerID());

        if (action.equals(ACTION_CREATE)) {
            // Each action reads its payload from the first argument; optJSONObject gives null if
            // it is missing or is not an object.
            JSONObject paramsObject = args.optJSONObject(0);
            createFace(paramsObject);
            return true;
        }else if (action.equals(ACTION_UPDATE)){
            JSONObject paramsObject = args.optJSONObject(0);
            updateFace(paramsObject);
            return true;
        }else if (action.equals(ACTION_REMOVE)){
            JSONObject paramsObject = args.optJSONObject(0);
            removeFace(paramsObject);
            return true;
        }else if (action.equals(ACTION_OBTAIN)){
            JSONObject paramsObject = args.optJSONObject(0);
            obtainFaceId(paramsObject);
            return true;
        }else if (action.equals(ACTION_CHECK)){
            JSONObject paramsObject = args.optJSONObject(0);
            checkFaceById(paramsObject);
            return true;
        }else if(action.equals(ACTION_REGISTERED)) {
            getRegistered();   //此人是否已录入脸照
            return true;
        }else if(action.equals(ACTION_PERMISSION)) {
            // Answers true without checking. The camera permission is requested separately inside
            // each action that needs it.
            callbackContext.success(new JSONObject().put("success", true));   //直接返回有权限

            return true;
        }
        return false;
    }


    /**
     * 创建人脸
     */
    private void createFace(final JSONObject json) {
        // onSucceed checks for request code 100 before launching the detector. The rationale
        // listener resumes at once, so the system prompt appears with no explanatory step.
        AndPermission.with(context)
                .permission(Manifest.permission.CAMERA)
                .requestCode(100)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume(); //立即请求权限
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {

                        if (requestCode == 100) {
                            Intent intent = new Intent(context, FaceDetectActivity.class);
                            // The face_action value, user ID and payload string tell
                            // FaceDetectActivity what to do. The CREATE ordinal as request code
                            // makes onActivityResult send a plain success reply.
                            intent.putExtra("face_action", "crate");
                            intent.putExtra("uid",  CMPUserInfoManager.getUserInfo().getUserID());
                            intent.putExtra("json", json.toString());
                            // cordova.startActivityForResult routes the detector's reply back to
                            // this plugin's onActivityResult with the same request code.
                            cordova.startActivityForResult(CMPFaceDetectPlugin.this, intent, FaceActionEnum.CREATE.ordinal());
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        //没有拍照权限
                        if (callbackContext != null) {
                            // Only the create path opens the settings dialog on denial, naming the
                            // camera permission. The other camera actions just fail with 60001.
                            AndPermission.defaultSettingDialog(context).setContent(context.getString(R.string.camera_permission) + " " + context.getString(R.string.permission_message_permission_failed)).show();
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(60001, "没有拍照权限", "权限"));
                        }
                    }
                }).start();
    }


    /**
     *  更新人脸
     */
    private void updateFace(final JSONObject json) {
        AndPermission.with(context)
                .permission(Manifest.permission.CAMERA)
                .requestCode(100)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume(); //立即请求权限
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == 100) {
                            Intent intent = new Intent(context, FaceDetectActivity.class);
                            // Same flow as creation, with the UPDATE ordinal as request code and
                            // no settings dialog on denial.
                            intent.putExtra("face_action", "update");
                            intent.putExtra("uid",  CMPUserInfoManager.getUserInfo().getUserID());
                            intent.putExtra("json", json.toString());
                            cordova.startActivityForResult(CMPFaceDetectPlugin.this, intent, FaceActionEnum.UPDATE.ordinal());
                        }
                    }
                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        //没有拍照权限 直接失败
                        if (callbackContext != null) {
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(60001, "没有拍照权限", "权限"));
                        }
                    }
                }).start();
    }

    /**
     * 移除人脸
     */
    private void removeFace(JSONObject json) {
        // Deletes by the current user's ID. Success answers {success: true}.
        APIService.getInstance().faceDelete(new OnResultListener<Object>() {
            @Override
            public void onResult(Object result) {
                success();
            }

            @Override
            public void onError(FaceError error) {
                // Forwards the service's own error code and message unchanged.
                if (callbackContext != null) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(error.getErrorCode(), error.getErrorMessage(), null));
                }
            }
        }, CMPUserInfoManager.getUserInfo().getUserID());
    }

    /**
     * 获取当前的人脸uid
     */
    private void obtainFaceId(final JSONObject json) {
        AndPermission.with(context)
                .permission(Manifest.permission.CAMERA)
                .requestCode(100)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume(); //立即请求权限
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == 100) {
                            Intent intent = new Intent(context, FaceDetectActivity.class);
                            intent.putExtra("face_action","obtain");
                            intent.putExtra("uid",  CMPUserInfoManager.getUserInfo().getUserID());
                            // Obtain and check also pass the server ID as group_id, matching the
                            // group set on APIService in execute.
                            intent.putExtra("group_id", ServerInfoManager.getServerInfo().getServerID());
                            intent.putExtra("json", json.toString());
                            // OBTAIN's ordinal is the one request code that onActivityResult
                            // singles out; its reply carries userId instead of success.
                            cordova.startActivityForResult(CMPFaceDetectPlugin.this, intent, FaceActionEnum.OBTAIN.ordinal());
                        }
                    }
                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        //没有拍照权限 直接失败
                        if (callbackContext != null) {
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(60001, "没有拍照权限", "权限"));
                        }
                    }
                }).start();
    }

    /**
     * 检测拍照的是否为当前用户
     */
    private void checkFaceById(final JSONObject json) {
        AndPermission.with(context)
                .permission(Manifest.permission.CAMERA)
                .requestCode(100)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume(); //立即请求权限
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == 100) {
                            Intent intent = new Intent(context, FaceDetectActivity.class);
                            intent.putExtra("face_action", "check");
                            intent.putExtra("uid",  CMPUserInfoManager.getUserInfo().getUserID());
                            intent.putExtra("group_id", ServerInfoManager.getServerInfo().getServerID());
                            intent.putExtra("json", json.toString());
                            // The reply goes through the generic branch of onActivityResult, where
                            // a false result extra becomes error 60003 with the detector's
                            // message.
                            cordova.startActivityForResult(CMPFaceDetectPlugin.this, intent, FaceActionEnum.CHECK.ordinal());
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        //没有拍照权限 直接失败
                        if (callbackContext != null) {
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(60001, "没有拍照权限", "权限"));
                        }
                    }
                }).start();
    }

    /**
     * 此人是否录入脸型查询
     */
    private void getRegistered() {
        // Looks up the current user in the face service. A non-empty user list counts as
        // registered and answers {success: true}.
        APIService.getInstance().ObtainUserInfo(new OnResultListener<ObtainUserResult>() {
            @Override
            public void onResult(ObtainUserResult result) {

                // A null result, a null UserInfoList, or a null or empty user list falls through
                // to error 60003, not to success false.
                if (result != null) {
                    UserInfoList userInfoList = result.getResult();
                    if (userInfoList != null && userInfoList.getUser_list() != null && userInfoList.getUser_list().size() > 0) {
                        //此 user 已注册
                        success();
                        return;
                    }
                }
                //没找到 user
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(60003, "失败", "人脸"));

            }

            @Override
            public void onError(FaceError error) {
                // This code is answered as success with {success: false}, so JavaScript sees "not
                // registered" as a normal reply. Every other code is forwarded as an error with
                // the service's message.
                if (error.getErrorCode() == 223103){
                    //没有找到当前用户
                    try {
                        callbackContext.success(new JSONObject().put("success", false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(error.getErrorCode(), error.getErrorMessage(), null));
                }
            }
        },CMPUserInfoManager.getUserInfo().getUserID());
    }

    /**
     * Shared success reply {success: true}, skipped while no callback has been stored. The
     * JSONException from put cannot occur for a boolean under a non-null key, but it must still be
     * caught.
     */
    private void success() {
        if (callbackContext != null) {
            try {
                callbackContext.success(new JSONObject().put("success", true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Values are joined without separators, so request code 3 with RESULT_OK (-1) logs as
        // "requestCode3-1".
        LogUtils.i("face_debug","requestCode"+requestCode+resultCode);

        // Any result other than RESULT_OK, including the user backing out, becomes error 60002 in
        // the else branch.
        if (resultCode == Activity.RESULT_OK) {     //正常逻辑
            if (callbackContext != null) {

                // The detector reports its verdict in a boolean result extra; a missing extra
                // counts as false.
                if (data.getBooleanExtra("result", false)) {
                    //SUCCESS
                    JSONObject object = new JSONObject();

                    // Request codes are compared with enum ordinals, so reordering FaceActionEnum
                    // changes which reply carries a userId.
                    if (requestCode == FaceActionEnum.OBTAIN.ordinal()) {

                        String user_id = data.getStringExtra("user_id");
                        try {
                            // Underscores in the returned user ID become hyphens; for example,
                            // ab_12_cd is returned as ab-12-cd.
                            object.put("userId", user_id.replace("_", "-"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Every request code except OBTAIN's gets this reply, so create, update
                        // and check look the same to JavaScript.
                        try {
                            object.put("success", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    callbackContext.success(object);

                } else {
                    // Passes the detector's message extra through as the error text with code
                    // 60003, the same code getRegistered uses for an empty user list.
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(60003, data.getStringExtra("message"), "人脸"));
                }
            }
        }else {                             //取消识别
            if (callbackContext != null) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(60002, "取消识别", "人脸"));
            }
        }
    }
}
