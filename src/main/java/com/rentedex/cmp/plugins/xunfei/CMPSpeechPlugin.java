/*
 * Bridges JavaScript speech actions to the shared VoiceEngine and to XiaoZhiUtil: execute
 * dispatches on the action name, and each handler replies through a Cordova callback. Every call
 * overwrites the callbackContext field, and the permission and dialog handlers read that field
 * when they fire, not when they were set up. Long speech sessions copy it into
 * obtainCallbackContext, which the engine listener, stopSpeechReply and cancelSpeechReply all
 * share. Recording actions call XiaoZhiUtil.stopWeakUp first, and the stop and cancel actions call
 * startWeakUp afterwards.
 */
package com.rentedex.cmp.plugins.xunfei;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.XzInfoManager;
import com.rentedex.cmp.speech.data.util.Pcm2Wav;
import com.rentedex.cmp.speech.domain.engine.VoiceEngine;
import com.rentedex.cmp.speech.domain.impl.SimpleSpeechListener;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.speech.plugin.SpeechCmdDialogFragment;
import com.rentedex.speech.plugin.SpeechInputDialogFragment;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPSpeechPlugin extends CordovaPlugin {

    /**
     * Replaced on every execute call; the permission callbacks in startListenCommand and
     * startListenInput read it only once the user answers, so another action sent in between would
     * receive their result.
     */
    private CallbackContext callbackContext;
    /**
     * Callback of the current long speech session; null means no session is reporting. It is set
     * in startLongSpeech and cleared after an error, after end of speech, or on cancel.
     */
    private CallbackContext obtainCallbackContext;


    /**
     * 语音指令
     */
    private static final String C_iSpPlugin_FName_Command = "command";
    /**
     * 语音输入
     */
    private static final String C_iSpPlugin_FName_Input = "inputing";
    /**
     * 检查语音识别功能是否可用
     */
    private static final String C_iSpPlugin_FName_checkPermission = "checkPermission";
    /**
     * 开始文本播放
     */
    private static final String C_iSpPlugin_FName_BroadcastText = "broadcastText";
    /**
     * 结束文本播放
     */
    private static final String C_iSpPlugin_FName_StopBroadcastText = "stopBroadcastText";
    /**
     * 开始录制文件
     */
    private static final String C_iSpPlugin_FName_obtainSpeechReplyFile = "obtainSpeechReplyFile";
    /**
     * 开始识别文字
     */
    private static final String C_iSpPlugin_FName_obtainSpeechReplyText = "obtainSpeechReplyText";
    /**
     * 结束录制
     */
    private static final String C_iSpPlugin_FName_stopSpeechReply = "stopSpeechReply";
    /**
     * 取消录制
     */
    private static final String C_iSpPlugin_FName_cancelSpeechReply = "cancelSpeechReply";
    /**
     * 获取小致所有技能
     */
    private static final String C_iSpPlugin_FName_getXiaozIntents = "getXiaozIntents";
    /**
     * 唤起小致
     */
    private static final String C_isPlugin_FName_openXiaoz = "openXiaoz";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        switch (action) {
            case C_iSpPlugin_FName_Command: {
                startListenCommand(args.optJSONObject(0));
                return true;
            }
            case C_iSpPlugin_FName_Input: {
                startListenInput();
                return true;
            }
            case C_iSpPlugin_FName_checkPermission: {
                checkPermission(callbackContext);
                return true;
            }
            case C_iSpPlugin_FName_BroadcastText: {
                makeSpeech(args.optJSONObject(0));
                return true;
            }
            case C_iSpPlugin_FName_StopBroadcastText: {
                stopSpeech();
                return true;
            }
            case C_iSpPlugin_FName_obtainSpeechReplyFile: {
                // Each file request gets a fresh random name under VoiceEngine.tempFilePath, so
                // earlier recordings are not overwritten; the WAV is written here only at end of
                // speech.
                audioPath = VoiceEngine.tempFilePath + "/" + UUID.randomUUID() + ".wav";
                //关闭唤醒
                XiaoZhiUtil.stopWeakUp(cordova.getActivity());
                //启动
                startLongSpeech(false);
                return true;
            }
            case C_iSpPlugin_FName_obtainSpeechReplyText: {
                //关闭唤醒
                XiaoZhiUtil.stopWeakUp(cordova.getActivity());
                //启动
                startLongSpeech(true);
                return true;
            }
            case C_iSpPlugin_FName_stopSpeechReply: {
                // obtainCallbackContext is kept here, so an end-of-speech or error callback that
                // arrives afterwards can still report to JavaScript.
                VoiceEngine.getInstance().stopListening();
                //开启唤醒
                XiaoZhiUtil.startWeakUp(cordova.getActivity());
                return true;
            }
            case C_iSpPlugin_FName_cancelSpeechReply: {
                // Cleared before cancelling so that any listener callback still in flight finds
                // null and sends nothing.
                obtainCallbackContext = null;
                VoiceEngine.getInstance().cancelListening();
                //开启唤醒
                XiaoZhiUtil.startWeakUp(cordova.getActivity());
                return true;
            }
            case C_iSpPlugin_FName_getXiaozIntents: {
                // Replies with a JSON array of the keys of XzInfoManager.unitIntentMap.
                callbackContext.success(GsonUtil.toJson(XzInfoManager.unitIntentMap.keySet()));
                return true;
            }
            case C_isPlugin_FName_openXiaoz:
                // A missing or non-object first argument makes optJSONObject return null, and
                // openFrom then stays empty.
                JSONObject optJSONObject = args.optJSONObject(0);
                String openFrom = "";
                if (optJSONObject != null && optJSONObject.has("openFrom")) {
                    openFrom = optJSONObject.optString("openFrom");
                }
                // The callback is handed to XiaoZhiUtil before the activity starts; this branch
                // sends no result itself.
                XiaoZhiUtil.setOpenXiaozCallbackContext(callbackContext, openFrom);
                Intent intentToSpeech = XiaoZhiUtil.getIntentToSpeech(cordova.getActivity());
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new one.
                intentToSpeech.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                cordova.getActivity().startActivity(intentToSpeech);
                return true;
        }
        return false;
    }

    /**
     * Set only by obtainSpeechReplyFile, and read when file mode ends.
     */
    private String audioPath;
    /**
     * In file mode, holds the last result marked isLast; reset to empty at the start of every
     * session.
     */
    private String longtext;

    /**
     * isOnlyWord true streams recognized text (obtainSpeechReplyText); false records audio and
     * returns a WAV path plus the final text (obtainSpeechReplyFile).
     */
    private void startLongSpeech(final boolean isOnlyWord) {
        // Partial results, errors and the end-of-speech callback all use this snapshot, so they
        // reach the caller that started the session.
        obtainCallbackContext = callbackContext;
        longtext = "";
        // The engine starts 300 ms after execute has already called stopWeakUp; the session
        // callback was captured above, so calls that arrive during the delay do not change where
        // results go.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceEngine.getInstance().startLongListening(new SimpleSpeechListener() {
                    @Override
                    public void resultDate(String mResult, boolean isLast) {
                        // Text mode sends every result, partial or final, as {"text": mResult,
                        // "finish": false} with keepCallback set, so the JavaScript callback stays
                        // open for further results.
                        if (isOnlyWord) {
                            JSONObject todoJson = new JSONObject();
                            try {
                                todoJson.put("text", mResult);
                                todoJson.put("finish", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PluginResult pResult = new PluginResult(PluginResult.Status.OK, todoJson);
                            pResult.setKeepCallback(true);
                            if (obtainCallbackContext != null) {
                                LogUtils.i("wujie", () -> "resultDate" + mResult);
                                obtainCallbackContext.sendPluginResult(pResult);
                            }
                        } else if (isLast) {
                            // File mode sends nothing per result; only the isLast text is kept for
                            // the end event.
                            longtext = mResult;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Reports the first error only, then clears the context so later callbacks
                        // from this session stay silent.
                        if (obtainCallbackContext != null) {
                            obtainCallbackContext.error(error);
                            obtainCallbackContext = null;
                        }
                    }

                    @Override
                    public void onBeginOfSpeech() {
                    }

                    @Override
                    public void onEndOfSpeech() {
                        LogUtils.i("wujie", () -> "onEndOfSpeech");
                        // Runs only if the session was neither cancelled nor failed.
                        if (obtainCallbackContext != null) {
                            JSONObject todoJson = new JSONObject();
                            // Text mode closes the stream with an empty text and finish true.
                            if (isOnlyWord) {
                                try {
                                    todoJson.put("text", "");
                                    todoJson.put("finish", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 返回结束事件
                                Pcm2Wav.convertPcmToWav(VoiceEngine.tempFileName, audioPath);
                                try {
                                    todoJson.put("filepath", "file://" + audioPath);
                                    todoJson.put("text", longtext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // No keepCallback here, so this result closes the JavaScript callback,
                            // and the field is then cleared.
                            PluginResult result = new PluginResult(PluginResult.Status.OK, todoJson);
                            obtainCallbackContext.sendPluginResult(result);
                            obtainCallbackContext = null;
                        }
                    }
                });
            }
        }, 300);
    }

    private void stopSpeech() {
        VoiceEngine.getInstance().stopSpeech();
    }

    private void makeSpeech(JSONObject optJSONObject) {
        // Playback is fire-and-forget: every listener method is empty, so broadcastText sends no
        // reply and the callback is never answered.
        VoiceEngine.getInstance().makeSpeech(optJSONObject.optString("text"), new SpeechListener() {
            @Override
            public void resultDate(String mResult, boolean isLast) {

            }

            @Override
            public void resultUnitData(CommunicateResponse communicateResponse, boolean isWeakUp) {

            }

            @Override
            public void resultChatData(ChatVo chatVo, String originalResult) {
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onError(JSONObject error) {

            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {

            }

            @Override
            public void state(int state) {

            }

            @Override
            public void isWeakUp(boolean isSpeak) {

            }
        });
    }

    private void checkPermission(CallbackContext callbackContext) {
        JSONObject jsonObject = new JSONObject();
        // Looks up settings under the key serverId + "_" + userID; for example, server "s1" and
        // user "u9" give "s1_u9". If no row exists, a new bean with that key is built but never
        // stored.
        Realm mRealm = Realm.getDefaultInstance();
        String serverId = ServerInfoManager.getServerInfo().getServerID();
        String userID = CMPUserInfoManager.getUserInfo().getUserID();
        SpeechSettingRealmBean first = mRealm.where(SpeechSettingRealmBean.class).equalTo("servieId_userID", serverId + "_" + userID).findFirst();
        if (first == null) {
            first = new SpeechSettingRealmBean();
            first.setServieId_userID(serverId + "_" + userID);
        }
        try {
            // Availability requires XiaoZhiUtil's permission check and both onOff and onShow on
            // the settings bean.
            jsonObject.put("success", XiaoZhiUtil.checkXiaozhiPermission() && first.isOnOff() && first.isOnShow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackContext.success(jsonObject);
        // Closed only after the bean has been read and the reply sent; the bean is not used after
        // this.
        mRealm.close();
    }

    private void startListenCommand(final JSONObject args) {
        // Asks for RECORD_AUDIO under request code 113 and shows AndPermission's rationale dialog
        // when one is needed. On success it stops wake-up and opens a non-cancelable command
        // dialog that receives the args JSON and the current callback. On denial it replies with
        // error 59001, using the same localized string for both text fields.
        AndPermission.with(cordova.getActivity())
                .requestCode(113)
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale((requestCode, rationale) -> {
                    AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // Only code 113 is handled, which matches the code requested above.
                        switch (requestCode) {
                            case 113:
                                XiaoZhiUtil.stopWeakUp(cordova.getActivity());
                                SpeechCmdDialogFragment speechCmdDialogFragment = SpeechCmdDialogFragment.newInstance(args.toString());
                                speechCmdDialogFragment.setCancelable(false);
                                speechCmdDialogFragment.setCallbackContext(callbackContext);
                                speechCmdDialogFragment.show(cordova.getActivity().getFragmentManager(), "speech_cmd_dialog");
                                break;
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(59001, cordova.getActivity().getString(R.string.audio_permission_error), cordova.getActivity().getString(R.string.audio_permission_error)));
                    }
                })
                .start();

    }

    private void startListenInput() {
        // Same permission flow as startListenCommand, but it opens a cancelable input dialog that
        // takes no arguments.
        AndPermission.with(cordova.getActivity())
                .requestCode(113)
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale((requestCode, rationale) -> {
                    AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        switch (requestCode) {
                            case 113:
                                XiaoZhiUtil.stopWeakUp(cordova.getActivity());
                                SpeechInputDialogFragment speechInputDialogFragment = new SpeechInputDialogFragment();
                                speechInputDialogFragment.setCancelable(true);
                                speechInputDialogFragment.setCallbackContext(callbackContext);
                                speechInputDialogFragment.show(cordova.getActivity().getFragmentManager(), "speech_input_dialog");
                                break;
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(59001, cordova.getActivity().getString(R.string.audio_permission_error), cordova.getActivity().getString(R.string.audio_permission_error)));
                    }
                })
                .start();

    }


}
