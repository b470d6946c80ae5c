/*
 * Runs the voice assistant's shared controller: it picks one of two concrete controllers as a
 * process-wide instance, wires a speech engine and a smart engine to it, and stops listening when
 * a phone call rings or is answered. Recognition and service results are wrapped in
 * ReciveFormController objects and handed to the subclass through tellEngine, while UI state
 * changes go through soundzise to the registered SoundSizeInterface. User actions such as calling,
 * texting, opening web pages or the leave form run on one single-thread executor, so they execute
 * one at a time in the order submitted. Error codes from recognition or HTTP calls are mapped in
 * handleSpeechException to UI states, permission requests or broadcast dialogs. The last response,
 * last chat result and static leave data are shared between the synchronous steps and the
 * asynchronous callbacks that finish them.
 */
package com.rentedex.cmp.speech.domain.controller.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.baiduasr.control.ErrorTranslation;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.FaqOpenResponse;
import com.rentedex.cmp.speech.data.model.LeaveData;
import com.rentedex.cmp.speech.data.model.LeaveSendResult;
import com.rentedex.cmp.speech.data.model.LeaveTime;
import com.rentedex.cmp.speech.data.model.Schedule;
import com.rentedex.cmp.speech.data.model.SlotVo;
import com.rentedex.cmp.speech.data.model.UnitVo;
import com.rentedex.cmp.speech.data.util.DateUtils;
import com.rentedex.cmp.speech.domain.cmd.command.GetMyDoneColCommand;
import com.rentedex.cmp.speech.domain.controller.ControllerUtils;
import com.rentedex.cmp.speech.domain.controller.XzOldController;
import com.rentedex.cmp.speech.domain.controller.XzScriptController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.engine.SpeechEngine;
import com.rentedex.cmp.speech.domain.impl.SimpleSpeechListener;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.SoundSizeInterface;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.Chinese2num;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.PermissionUtils;
import com.rentedex.cmp.speech.domain.util.TimeFormat;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.myinterface.EmptyLayoutRender;
import com.rentedex.cmp.speech.ui.myinterface.ReciveTypeInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础中间类：承接处理返回的数据(需要传入引擎和渲染实现界面渲染)
 */

public abstract class BaseController {
    /**
     * Set to true by stopIatListener and readable by subclasses through isReset; setReset lets
     * callers clear it again.
     */
    protected boolean reset = false;
    /**
     * Process-wide instance returned by getInstance; it is replaced whenever a caller passes a
     * different Context.
     */
    private static BaseController instance;
    /**
     * Made true by sorryAndTryagain so that the next onEndOfSpeech reports state 9 once; callPhone
     * and that callback set it back to false.
     */
    public boolean AutoListen = false;//是否是持续回答状态
    protected boolean canSpeak = false; //是否允许播放语音
    protected ReciveTypeInterface reciveTypeInterface;
    protected SoundSizeInterface soundSizeInterface;
    private SpeechListener speechListener;
    protected SpeechEngine speechEngine;//语音引擎
    protected SmartEngine smartEngine;
    /**
     * Single-thread executor, so queued actions run strictly one after another; the 3 second sleep
     * in sendSms, for example, delays any loadUrl queued behind it.
     */
    protected ExecutorService actionThreadPool;
    private PhoneStateListener phonelistener;
    /**
     * When true, onEndOfSpeech skips its state change, so keyboard input never triggers the
     * auto-listen end handling.
     */
    private boolean isKeyBoard;
    /**
     * Error codes for which handleSpeechException only puts the UI back into microphone state
     * instead of apologising or showing a dialog.
     */
    private static String[] backMicphoneCode = {"10118", "11201", "20001","20002", "20003"};
    private static final String TAG = BaseController.class.getName();
    protected Context mContext;
    protected EmptyLayoutRender emptyLayoutRender;
    public void setEmptyLayoutRender(EmptyLayoutRender emptyLayoutRender){
        this.emptyLayoutRender = emptyLayoutRender;
    }
    protected boolean isUnitHigh;
    protected String notFindTip;
    /**
     * Holds the previous response so later steps (findUser, getLeaveTotalTime) can reuse its slots
     * and utterance; lastChatVo plays the same role when the multi-slot path is active.
     */
    protected CommunicateResponse lastCommunicateResponse;
    protected ChatVo lastChatVo;
    protected ReciveFormController myrecive;
    /**
     * Static, so it is shared by every controller instance; getLeaveTotalTime replaces it and its
     * HTTP callback then fills in server values on the same object.
     */
    protected static LeaveData lastLeaveData;
    protected static LeaveSendResult lastLeaveSendResult;
    /**
     * Compared against "LOOKUPFLOW" in findUser; findUser and clearInstance reset it to an empty
     * string.
     */
    private String lastUnitIntent = ""; // 上次的意图
    /**
     * Order matters: the engines and executor must exist before the call-state listener can call
     * stopListener, and initSpeechListener must run before makeSpeech uses speechListener.
     */
    public BaseController(Context context){
        mContext = context;
        smartEngine  = SmartEngine.getInstance(context);
        speechEngine = IFlySpeechEngine.newInstance(context);
        actionThreadPool = Executors.newSingleThreadExecutor();
        isKeyBoard = false;

        // 判断UNIT版本是否为2.0
        isUnitHigh = "2.0".equals(SpeechAuthManager.xzServiceDada.getXzData().getxZconfig().getUnitVersion());

        // 来电或通话时停止聆听
        TelephonyManager tm = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));

        // Both a ringing call and an answered or outgoing call stop listening with
        // stopListener(true); CALL_STATE_IDLE is ignored, so listening is not resumed when the
        // call ends.
        phonelistener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        stopListener(true);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        stopListener(true);
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // getSystemService can return null on devices without telephony; then no call-state
        // listener is registered.
        if (tm != null) {
            tm.listen(phonelistener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        initSpeechListener();
    }

    /**
     * 获取单例，context变化时重新创建
     */
    public static synchronized BaseController getInstance(Context context) {
        // Recreates when there is no instance yet or when the new Context is not equal to the
        // stored one; e.g. getInstance(A) twice returns one object, then getInstance(B) calls
        // reset() on it and builds a new one whose class depends on XiaoZhiUtil.isNewXiaozi.
        if (instance == null || !(context.equals(instance.mContext))) {
            if (instance != null) {
                instance.reset();
            }
            if(XiaoZhiUtil.isNewXiaozi()){
                instance = new XzScriptController(context);
            }else{
                instance = new XzOldController(context);
            }
        }
        return instance;
    }

    /**
     * 监听引擎状态，需要在监听状态改变的时候，改变页面状态
     */
    private void initSpeechListener(){
        // Only these two callbacks are overridden; every other engine event falls back to
        // SimpleSpeechListener.
        speechListener = new SimpleSpeechListener(){
            @Override
            public void isWeakUp(boolean isWeakUp) {
                super.isWeakUp(isWeakUp);
                //改变页面状态为正在聆听
                soundzise(0,8,null);
            }

            @Override
            public void onEndOfSpeech() {
                // Fires only for voice input in auto-listen mode, and clears AutoListen so the
                // state 9 update happens once per sorryAndTryagain.
                if(!isKeyBoard&&AutoListen){
                    soundzise(0,9,null);
                    AutoListen = false;
                }
            }
        };
    }




    /**
     * 引擎合成
     * @param words
     */
    protected void makeSpeech(String words){
        // All synthesis goes through speechListener so that wake-up and end-of-speech events reach
        // the callbacks above.
        speechEngine.makeSpeech(words,speechListener);
    }

    /**
     * 拨打电话
     * @param people
     */
    protected void callPhone(final CMPOfflineContactMember people) {
        //重置一下第一次监听状态
        IFlySpeechEngine.setIsFirst(true);
        // Auto-listen is switched off before the scene ends so the assistant does not resume
        // listening over the outgoing call.
        AutoListen = false;

        // Ends the current scene with empty content of the current input type before dialing;
        // myrecive must already be set here, since getIntype is read from it.
        ReciveFormController controller = new ReciveFormController(
                false,
                myrecive.getIntype(),
                "",
                true,
                false
        );
        controller.setSecenEnd(true);
        tellEngine(controller);

        // An empty number or the masked value "******" cannot be dialed, so both lead straight to
        // the no-permission dialog.
        final String finalPhoneNumber = XiaoZhiUtil.getMobilePhone(people);
        // 拨打是否需要权限。
        if(!"".equals(finalPhoneNumber) && !"******".equals(finalPhoneNumber)){
            boolean needPremission = false;
            // On Android M and later the runtime grant is checked and may trigger a request; on
            // older versions a missing manifest grant shows the dialog and returns without
            // dialing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                needPremission = !AndPermission.hasPermissionNew(mContext, Collections.singletonList(Manifest.permission.CALL_PHONE));
            }else if (!AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
                showNoCallPermissionDialog();
                return;
            }
            if (needPremission) {
                // Requests CALL_PHONE with request code 120; the rationale is resumed at once
                // without asking, success dials from the callback and refusal shows the dialog.
                AndPermission.with(BaseApplication.getInstance())
                        .requestCode(120)
                        .permission(Manifest.permission.CALL_PHONE)
                        .rationale((requestCode, rationale) -> rationale.resume())
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                call(finalPhoneNumber);
                            }
                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                showNoCallPermissionDialog();
                            }
                        }).start();
            } else {
                // Already granted: dial on the executor, and turn any exception raised while
                // starting the call activity into the same dialog.
                actionThreadPool.execute(() -> {
                    try {
                        call(finalPhoneNumber);
                    } catch (Exception e) {
                        showNoCallPermissionDialog();
                    }
                });
            }
        }else{
            showNoCallPermissionDialog();
        }
    }

    /**
     * 呼叫电话
     * @param number
     */
    private void call(String number) {
        // Sends UI state 3 first, then builds the tel: intent; FLAG_ACTIVITY_NEW_TASK is needed
        // because mContext may not be an Activity.
        Intent intent = null;
        // 有多卡的情况，拨打电话需要弹出选择框，没有的情况直接拨打
        soundzise(0,3,null);
        // With two SIM cards ACTION_DIAL only opens the dialer so the user can pick a card;
        // otherwise ACTION_CALL places the call directly and relies on the CALL_PHONE grant.
        if(XiaoZhiUtil.is2Sim(mContext)){
            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 显示没有电话权限的dialog
     */
    private void showNoCallPermissionDialog(){
        // Does nothing when no UI handle is registered, e.g. after clearInstance.
        if(reciveTypeInterface!=null)
            reciveTypeInterface.showNoPermissionDialog("拨号失败，请尝试去设置\n");
    }

    /**
     * 发送信息
     * @param people
     */
    protected void sendSms(final CMPOfflineContactMember people){
        //重置一下第一次监听状态
        IFlySpeechEngine.setIsFirst(true);
        // Same scene-ending step as callPhone; no permission check follows because ACTION_SENDTO
        // only opens a messaging app.
        ReciveFormController controller = new ReciveFormController(
                false,
                myrecive.getIntype(),
                "",
                true,
                false
        );
        controller.setSecenEnd(true);
        tellEngine(controller);
        final String finalMobilePhone = XiaoZhiUtil.getMobilePhone(people);
        // Waits 3 seconds on the executor before opening the messaging screen; the wait is not on
        // the calling thread, but it holds back every action queued after it.
        actionThreadPool.execute(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            soundzise(0,3,null);
            // The smsto: URI carries the number and the body extra is empty, so the user writes
            // the text; an empty number still opens the composer.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + finalMobilePhone));
            intent.putExtra("showrobort",false);
            intent.putExtra("sms_body", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }

    /**
     * 查人，直接链接到人员详情
     * @param people
     */
    protected synchronized void findUser(CMPOfflineContactMember people){
        // 如果是流程查看，即使触发查人，仍跳转已办查看
        if("LOOKUPFLOW".equals(lastUnitIntent)&&lastCommunicateResponse!=null){
            // The intent is cleared first so the next findUser call takes the normal person
            // branch.
            lastUnitIntent = "";
            if (!TextUtils.isEmpty(people.getName())) {
                // Passes the static instance, not this; the two differ only if this controller is
                // no longer the current singleton.
                GetMyDoneColCommand getMyDoneColCommand = new GetMyDoneColCommand(lastCommunicateResponse,
                        myrecive, instance);
                lastCommunicateResponse = null;
                getMyDoneColCommand.excute();
            }
        }else if("LOOKUPFLOW".equals(lastUnitIntent)&&lastChatVo!=null){
            lastUnitIntent = "";
            if (!TextUtils.isEmpty(people.getName())) {
                GetMyDoneColCommand getMyDoneColCommand = new GetMyDoneColCommand(lastChatVo,
                        myrecive, instance);
                // In this branch the command is built from lastChatVo, but it is
                // lastCommunicateResponse that gets cleared.
                lastCommunicateResponse = null;
                getMyDoneColCommand.excute();
            }
        }else if("LOOKUPFLOW".equals(lastUnitIntent)){
            // 无法跳转时只重置监听状态
            IFlySpeechEngine.setIsFirst(true);
        }else {
            // Normal case: reply "好的" under node type "STAFF" with the contact as data, ending the
            // scene so the UI can show the person's details.
            ReciveFormController controller = new ReciveFormController(
                    false,
                    "STAFF",
                    "好的",
                    true,
                    true
            );
            controller.setData(people);
            controller.setSecenEnd(true);
            tellEngine(controller);
            //重置一下第一次监听状态
            IFlySpeechEngine.setIsFirst(true);
        }
    }

    /**
     * 查询日程
     */
    protected void querySchedule() {
        // Parses the today-schedule reply: a true "success" flag leads to splitting "datas" into
        // schedules and backlogs, anything else to an error reply.
        ControllerUtils.getTodaySchedule(new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.d("szq-----",()->"onResponse: " + response);
                    JSONObject obj = new JSONObject(response);
                    // optBoolean returns false when "success" is missing, so a reply without the
                    // flag is reported as a data error.
                    if (obj.optBoolean("success")) {
                        List<Schedule> schedules = new ArrayList<>();
                        List<Schedule> backlogs = new ArrayList<>();
                        Schedule.fillList(obj.getJSONArray("datas"), schedules, backlogs);

                        Map<String, Object> scheduleData = new HashMap<>();
                        // With both lists empty the data map stays empty and the first-listen flag
                        // is reset; otherwise the map carries the "tasks" and "colAndEdocs" lists
                        // under the same "schedule" node type.
                        if (schedules.size() == 0 && backlogs.size() == 0) {
                            //今天没有日程
                            IFlySpeechEngine.setIsFirst(true);
                            ReciveFormController controller = new ReciveFormController(false, "schedule", "", true,false);
                            controller.setData(scheduleData);
                            tellEngine(controller);
                        } else {
                            ReciveFormController controller = null;
                            scheduleData.put("tasks", schedules);
                            scheduleData.put("colAndEdocs", backlogs);
                            controller = new ReciveFormController(false, "schedule", "", true,false);
                            controller.setData(scheduleData);
                            tellEngine(controller);
                        }
                    } else {
                        //读日程异常
                        ReciveFormController controller = null;
                        controller = new ReciveFormController(false, "schedule", "获取数据异常！", true,false);
                        tellEngine(controller);
                    }
                } catch (JSONException e) {
                    // A reply without a "datas" array, or with malformed JSON, lands here and gets
                    // the same error text as an unsuccessful reply.
                    ReciveFormController controller = null;
                    controller = new ReciveFormController(false, "schedule", "获取数据异常！", true,false);
                    tellEngine(controller);
                }
            }
            @Override
            public void onError(JSONObject response) {
                // The fixed code "10200" routes a failure without a "code" field to the
                // network-error state 4; a response that does carry "code" is handled by the HTTP
                // branch instead. The smart engine is reset in either case.
                handleSpeechException("10200","",response);
                smartEngine.reset();
            }

        });
    }

    /**
     * 处理跳转链接
     *
     * @param linkType
     * @param url
     */
    public void handleClick(String linkType, final String url) {
        //处理跳转
        stopSpeaking();
        // Speech is stopped before any jump; linkType values other than "link" and "app" do
        // nothing, and a null linkType throws from the String switch.
        switch (linkType) {
            case "link":
                loadUrl(url);
                break;
            case "app":
                loadUrlByTransit(url);
                break;
        }
    }

    /**
     * 中转到指定界面
     */
    private void loadUrlByTransit(String url) {
        // The target URL is not put in the intent; it is only stored under the key
        // "speech_sendParms" before the fixed transit page is opened.
        LocalDataUtile.saveDataForKey("speech_sendParms",url,true);
        actionThreadPool.execute(() -> {
            Intent intent = new Intent();
            intent.putExtra("isH5", true);
            // 转场页面不需要机器人
            intent.putExtra("showrobort",false);
            String transitUrl = "http://xiaoz.v5.cmp/v/html/transit-page.html";
            transitUrl = XiaoZhiUtil.setScreenAuto(transitUrl);
            intent.putExtra("url", transitUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);
        });
    }

    /**
     * 直接跳转到指定界面
     *
     * @param url
     */
    public void loadUrl(final String url) {
        actionThreadPool.execute(() -> {
            Intent intent = new Intent();
            // 不需要机器人
            intent.putExtra("showrobort",false);
            String newUrl = null;
            Uri uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();
            if (keys == null || keys.size() == 0) {
                newUrl = url + "?useNativebanner=1";
            } else {
                newUrl = url + "&useNativebanner=1";
            }
            newUrl = XiaoZhiUtil.setScreenAuto(newUrl);
            intent.putExtra("url", newUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);
        });
    }


    /**
     * 是否需要重新给出麦克风收听
     *
     * @param errorCode
     * @return
     */
    private boolean needBackMicphone(String errorCode) {

        // Linear exact-match search over the five codes; a null errorCode never matches.
        for (String s : backMicphoneCode) {
            if (s.equals(errorCode)) {
                return true;
            }
        }
        return false;
    }



    /**
     * 处理speech语音的异常
     */
    protected void handleSpeechException(String baiduCode,String xunFeiCode, JSONObject response) {
        // "0" means no error, so nothing changes and notFindTip is kept.
        if("0".equals(baiduCode)){
            return;
        }
        //异常都不需要提示找不到他
        clearNotFindTip();
        // 百度语音识别的错误码1-8
        if("1".equals(baiduCode) || "2".equals(baiduCode)||"3".equals(baiduCode)
                ||"4".equals(baiduCode)||"5".equals(baiduCode)||"6".equals(baiduCode)||"7".equals(baiduCode)||"8".equals(baiduCode)){
            soundzise(0, 5, CMPToJsErrorEntityUtile.creatError(Integer.valueOf(baiduCode),
                    ErrorTranslation.recogError(Integer.valueOf(baiduCode)), "百度语音听写：" + baiduCode));
            return;
        }

        // 网络错误或者服务器异常
        if(response != null && response.has("code")) {
            try {
                int code = response.getInt("code");
                //code表示如果是本地错误出现的code
                if(code >= 1 && code <= 8) {
                    soundzise(0, 5, CMPToJsErrorEntityUtile.creatError(Integer.valueOf(baiduCode),
                            ErrorTranslation.recogError(Integer.valueOf(baiduCode)), "百度语音听写：" + baiduCode));
                }else if(9 == code){
                    soundzise(0,5,null);
                    PermissionUtils.requestAudioPermission(mContext,reciveTypeInterface);
                } else {
                    String httpErrorMessage = response.optString("message");

                    // When the version check for V_7_0_SP3 fails, or the code is 401, the shared
                    // handler gets the first chance; only if it returns false does this class show
                    // its own dialog.
                    if(!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3) || code == 401){
                        if(!HandlerCommonErrorUtile.handlerHttpRequestError(code,httpErrorMessage,mContext, true)){
                            if(292002==code){
                                httpErrorMessage = "系统忙，请稍后重试";
                            }
                            CMPDialogEntity entity = new CMPDialogEntity();
                            entity.setTitle(mContext.getString(R.string.common_tip));
                            entity.setMessage(httpErrorMessage);
                            List<String> buttons = new ArrayList<>();
                            buttons.add("好的");
                            entity.setButtonTitles(buttons);

                            // The dialog is sent as JSON in a broadcast of type "showAlertView",
                            // then reset() clears the controller state.
                            String data = GsonUtil.toJson(entity);
                            Intent dialogIntent = new Intent(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
                            dialogIntent.putExtra("data", data);
                            dialogIntent.putExtra("type", "showAlertView");
                            mContext.sendBroadcast(dialogIntent);

                            reset();
                        }
                    }else{
                        LogUtils.d("wujieerror",()-> response.toString());

                        // Newer servers: 292002 and 292003 get fixed busy messages; code 1010 goes
                        // only to the shared handler without reset, and every other code gets a
                        // dialog followed by reset.
                        if(292002 == code){
                            httpErrorMessage = "系统忙，请稍后重试";
                        }else if(292003 == code){
                            httpErrorMessage = "当前人数过多，请稍后再试";
                        }

                        if(1010 == code ){
                            HandlerCommonErrorUtile.handlerHttpRequestError(code,httpErrorMessage,mContext, true);
                        }else{
                            CMPDialogEntity entity = new CMPDialogEntity();
                            entity.setTitle(mContext.getString(R.string.common_tip));
                            entity.setMessage(httpErrorMessage);
                            List<String> buttons = new ArrayList<>();
                            buttons.add("好的");
                            entity.setButtonTitles(buttons);

                            String data = GsonUtil.toJson(entity);
                            Intent dialogIntent = new Intent(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
                            dialogIntent.putExtra("data", data);
                            dialogIntent.putExtra("type", "showAlertView");
                            mContext.sendBroadcast(dialogIntent);

                            reset();
                        }
                    }

                }

                // Ends handling for any response with a readable code; if getInt throws, e.g. for
                // a non-numeric "code", the catch logs it and the code-string mapping below runs
                // instead.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Fallback mapping by code string; a null code (as passed by getLeaveTotalTime) matches
        // none of these and reaches the final apology.
        if("9".equals(baiduCode)){
            soundzise(0,5,null);
            PermissionUtils.requestAudioPermission(mContext,reciveTypeInterface);
        }
        else if("1029999".equals(baiduCode)
                ||"10200".equals(baiduCode)||"10000".equals(baiduCode)){
            // Network failures show state 4 with error -1001 and the network error text.
            soundzise(0,4, CMPToJsErrorEntityUtile.creatError(-1001, ResourcesUtile.getStringByResourcesId(R.string.speech_net_error),
                    "讯飞错误码：" + baiduCode));
        }else if(needBackMicphone(baiduCode)){
            // The listed codes only return the UI to the microphone state.
            changeToMicro();
        }else if("282001".equals(baiduCode)){
            soundzise(0,7,null);
            sorryAndTryagain("我不知道应该怎么答复你。");
        } else{
            soundzise(0,7,null);
            sorryAndTryagain("对不起，我好像打断您了，请您再说一遍。");
        }
    }

    /**
     * 讯飞说的话时自动切换到外部收听模式
     * @param sayword
     */
    private void sorryAndTryagain(String sayword) {
        // AutoListen lets the next onEndOfSpeech report state 9; the node type stays "member" only
        // when the current input type is "member", and is "UNITNOTE" otherwise or when myrecive is
        // null.
        AutoListen = true;
        // myrecive可能为null
        String intyType = myrecive==null||!myrecive.getIntype().equals("member")?"UNITNOTE":"member";
        refreshAndSpeech(sayword, sayword, intyType);
    }

    /**
     * 停用ISR
     */
    public void stopIatListener() {
        // Marks the controller as reset before stopping recognition, then returns the UI to the
        // microphone state.
        reset = true;
        if (speechEngine != null) {
            speechEngine.stopIatListener();
        }
        changeToMicro();
    }

    /**
     * 停用TTS
     */
    public void stopTtsListener() {
        if(speechEngine != null){
            speechEngine.stopTtsListener();
        }
    }

    /**
     * 停用tts引擎
     */
    public void stopSpeaking() {
        if(speechEngine != null){
            speechEngine.stopSpeaking();
        }
    }

    /**
     * 是否有场景
     * @return
     */
    public abstract boolean hasSence();

    /**
     * 是否需要额外的发送请求，包括动作与获取下一动作内容
     * @return
     */
    public abstract boolean isNeedExtraSendNlp();
    /**
     * 提交请假数据
     */
    public abstract void submitLeaveData(String peopleSay);

    /**
     * 触发正常业务逻辑
     */
    public abstract void action();

    public abstract SmartEngine getSmartEngine();


    /**
     * 处理响应，在有数据但是为{}的情况。
     */
    public abstract void handleResponseDataError();

    /**
     * 接受消息返回的数据
     * @param controller
     */
    public abstract void tellEngine(ReciveFormController controller);

    public abstract void startListener(boolean isOnLy);

    /**
     * Called with true by the call-state listener when a call rings or is answered.
     */
    public abstract void stopListener(boolean isAutoendListen);

    /**
     * 渲染到view页面上，具体做什么看自己了
     *
     * @param controller
     */
    public abstract void renderView(ReciveFormController controller);

    /**
     * 处理从语音引擎中出来的结果
     *
     * @param controller
     * @param response
     */
    public abstract void handleResponseSuccess(ReciveFormController controller,String response);


    public abstract  void handleResponseSuccess(BaseViewModel viewModel,String inputType);

    public abstract void handleResponseSuccess(ArrayList<BaseViewModel> repiliesdata,String inputType);
    /**
     *  请求结果的失败回调
     */
    public abstract void handleResponseError(JSONObject response);


    /**
     * 重置状态
     *
     */
    public abstract void reset();


    /**
     * 注销来电监听并清空回调与上次的结果
     */
    public void clearInstance() {
        // Unregisters the call-state listener with LISTEN_NONE and drops the UI handles, after
        // which soundzise and the dialogs become no-ops; the static instance itself is left in
        // place.
        TelephonyManager tm = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        if (phonelistener != null && tm != null) {
            tm.listen(phonelistener, PhoneStateListener.LISTEN_NONE);
        }
        soundSizeInterface = null;
        reciveTypeInterface = null;
        lastCommunicateResponse = null;
        lastUnitIntent = "";
        myrecive = null;
    }

    /**
     * 刷新界面并播报
     */
    public abstract void refreshAndSpeech(String txt,String localConent,String nodetype);

    /**
     * 清空找不到时的提示
     */
    protected void clearNotFindTip() {
        this.notFindTip = null;
    }
    /**
     * 结束当前页面
     */
    public void finishActivity(){
        if(reciveTypeInterface != null){
            reciveTypeInterface.finishActivity();
        }
    }

    public Context getContext(){
        return mContext;
    }
    /**
     * 注册句柄
     * @param ri
     */
    public  void setReciveTypeInterface(ReciveTypeInterface ri){
        // Registering a new UI handle also drops any pending "not found" hint.
        this.reciveTypeInterface = ri;
        clearNotFindTip();
    }

    public SoundSizeInterface getSoundSizeInterface(){
        return soundSizeInterface;
    }
    /**
     * 注册句柄
     * @param sz
     */
    public void setSoundSizeInterface(SoundSizeInterface sz){
        this.soundSizeInterface = sz;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public boolean isReset() {
        return this.reset;
    }

    /**
     * 设置找不到时的提示
     *
     * @param str
     */
    public void setNotFindTip(String str) {
        this.notFindTip = str;
    }

    /**
     * 设置AutoListen 是否连续说话
     *
     * @param b
     */
    public void setAutoListen(boolean b) {
        this.AutoListen = b;
    }

    public boolean isAutoListen() {
        return AutoListen;
    }

    /**
     * 是否是键盘输入
     * @param b
     */
    public void setIsKeyBoard(boolean b) {
        this.isKeyBoard = b;
    }

    public void setCanSpeeak(boolean b) {
        this.canSpeak = b;
    }



    /**
     * 恢复到麦克风状态
     */
    public void changeToMicro() {
        // Action 1 is the microphone state, per this method's description.
        soundzise(0,1,null);
    }


    /**
     * 跳转到web
     *
     * @param url
     */
    public void startActivityToWebview(final String url) {
        // Opens the page with isH5 set and, unlike loadUrl, without the showrobort extra, then
        // finishes the current activity from the executor thread.
        actionThreadPool.execute(() -> {
            Intent intent = new Intent();
            intent.putExtra("isH5", true);
            String resultUrl = XiaoZhiUtil.setScreenAuto(url);
            intent.putExtra("url", resultUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);
            finishActivity();
        });
    }

    /**
     * 页面展示
     */
    private void soundzise(int stateView, int action, JSONObject data) {
        // Every UI state change in this class goes through here as (0, action, data); nothing is
        // reported while no SoundSizeInterface is registered.
        if (soundSizeInterface != null) {
            soundSizeInterface.soundzise(stateView, action, data);
        }
    }



    /**
     * Convenience overload that uses an empty node type.
     */
    public void refreshAndSpeech(String txt,String localConent){
        refreshAndSpeech(txt,localConent,"");
    }

    /**
     * 获取请假的时长
     */
    protected void getLeaveTotalTime() {
        // Defaults: limitStart "0" means no day count was given, and typeStart holds the default
        // leave type used when no type slot is filled.
        String totalUrl = "";
        String limitStart = "0";
        String endTime = "";
        String typeStart = "事假";
        String startTime = "";
        String peopleSay = "";
        // 槽位的原始说法，用于判断是否都出现在用户说的话里
        String beginWord = "";
        String limitWord = "";
        String typeWord = "";
        Map<String,String> typemap = new HashMap<>();

        // The slot source depends on XiaoZhiUtil.isMulitSlotValue: lastChatVo in that case,
        // otherwise lastCommunicateResponse, and the chosen one must not be null.
        if(XiaoZhiUtil.isMulitSlotValue()){
            List<SlotVo> slotVoList = lastChatVo.getUnit().getSlots();
            for(int i = 0;i < slotVoList.size();i++){
                SlotVo vo = slotVoList.get(i);
                String slotKey = vo.getSlotKey();
                switch (slotKey) {
                    case "user_leave_begintime":
                        // Only the first value of each slot is used.
                        beginWord = vo.getSlotValues().get(0);
                        startTime = DateUtils.getFormatDateTime(beginWord);
                        // A missing parse result becomes "00:00"; a date-only result, one without
                        // a space, gets the default start time " 08:30" appended.
                        if(startTime == null){
                            startTime = "00:00";
                        }else{
                            if(!startTime.contains(" ")){
                                startTime += " 08:30";
                            }
                        }
                        break;
                    case "user_leave_endtime":
                        endTime = vo.getSlotValues().get(0);
                        endTime = DateUtils.getFormatDateTime(endTime);
                        // The end time follows the same rule, with "23:59" for a missing result
                        // and " 17:30" appended to a date-only result.
                        if(endTime == null) {
                            endTime = "23:59";
                        }else{
                            if(!endTime.contains(" ")){
                                endTime += " 17:30";
                            }
                        }
                        break;
                    case "user_leave_number":
                        limitWord = vo.getSlotValues().get(0);
                        // The spoken count is converted to a numeric string, which later goes
                        // through Float.valueOf and also selects the days-based query.
                        limitStart = Chinese2num.parseChineseNumber(limitWord);
                        break;
                    case "user_leave_type":
                        typeWord = vo.getSlotValues().get(0);
                        typeStart = typeWord;
                        break;
                    default:break;
                }
            }
            // The utterance is kept only if all three original words occur in it;
            // String.contains("") is true, so a missing slot never blocks this check.
            if(lastChatVo.getPeopleSay().contains(beginWord) && lastChatVo.getPeopleSay().contains(limitWord) && lastChatVo.getPeopleSay().contains(typeWord)){
                // In this branch the text is read from lastChatVo.
                peopleSay = lastChatVo.getPeopleSay();
            }
        }else {
            // Legacy slots: the normalized word is used when it is non-empty, otherwise the
            // original word; TimeFormat.formatTime adds the default start or end time.
            for (CommunicateResponse.botMergeSlots slot : lastCommunicateResponse.schema.botMergedSlots) {
                switch (slot.type) {
                    case "user_leave_begintime":
                        beginWord = slot.original_word;
                        if("".equals(slot.normalized_word)){
                            startTime = slot.original_word;
                        }else{
                            startTime = slot.normalized_word;
                        }

                        startTime = TimeFormat.formatTime(startTime, " 08:30");
                        break;
                    case "user_leave_endtime":
                        if("".equals(slot.normalized_word)){
                            endTime = slot.original_word;
                        }else{
                            endTime = slot.normalized_word;
                        }
                        endTime = TimeFormat.formatTime(endTime, " 17:30");
                        break;
                    case "user_leave_number":
                        limitWord = slot.original_word;
                        limitStart = Chinese2num.parseChineseNumber(slot.original_word);
                        break;
                    case "user_leave_type":
                        typeWord = slot.original_word;
                        typeStart = slot.original_word;
                        break;
                    default:break;
                }
            }
            if(lastCommunicateResponse.peopleSay.contains(beginWord) && lastCommunicateResponse.peopleSay.contains(limitWord) && lastCommunicateResponse.peopleSay.contains(typeWord)){
                peopleSay = lastCommunicateResponse.peopleSay;
            }
        }


        // Float.valueOf("0") gives 0.0 when no count was spoken; the object is stored in the
        // static field before the request so the callback updates this same instance.
        lastLeaveData = new LeaveData(Float.valueOf(limitStart), endTime, startTime, typeStart, peopleSay);
        String searchUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/xiaozhi/cacldays";
        //判断用时间还是天数
        if ("0".equals(limitStart)){
            totalUrl = searchUrl +"?begin=" + startTime + "&end=" + endTime + "&type=0";
        } else {
            totalUrl = searchUrl +"?begin=" + startTime + "&days=" + limitStart + "&type=1";
        }
        final  String leaveUrl = totalUrl;
        LogUtils.d("wujie",()-> "leaveUrl" + leaveUrl);
        OkHttpRequestUtil.getAsync(totalUrl, new CMPStringHttpResponseRequestIdHandler() {
            @Override
            public void onSuccess(String response, String requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LeaveTime leaveTime = GsonUtil.fromJson(jsonObject, LeaveTime.class);

                    // Server values replace the local begin, end and day count only when the reply
                    // has data; otherwise the locally parsed values are shown.
                    if (leaveTime.getData() != null){
                        lastLeaveData.setBegin(leaveTime.getData().getBegin());
                        lastLeaveData.setEnd(leaveTime.getData().getEnd());
                        lastLeaveData.setDays(leaveTime.getData().getDays());
                    }

                    // Shows the result as a "LEAVE" view model; reciveTypeInterface must be
                    // registered here.
                    BaseViewModel viewModel =  convertToViewModel(new ReciveFormController(false, "LEAVE","",true));
                    viewModel.setData(lastLeaveData);
                    reciveTypeInterface.getMesToRefresh(viewModel);
                    LogUtils.d("wujie",()-> "LeaveData"+ leaveTime.getCode());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(JSONObject response) {
                LogUtils.d("wujie",()-> "发送失败");
                // Both codes are null, so a response with "code" takes the HTTP branch and one
                // without it ends in the final apology message.
                handleSpeechException(null, null, response);
            }

        });

    }


    /**
     * 跳转到form表单中进行填写
     *
     * @param leaveResult
     */
    protected void startActivitytoLeaveForm(final LeaveSendResult leaveResult) {
        // Waits one second on the executor before opening the form, which also delays every action
        // queued behind it.
        actionThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("showrobort",false);
                intent.putExtra("isH5", true);
                String sendOnload = "false";
                // errorType 1 sets sendOnload to "true"; every other value keeps "false".
                if (1 == leaveResult.getData().getErrorType()) {
                    sendOnload = "true";
                }

                String url = "http://collaboration.v5.cmp/v1.0.0/html/newCollaboration.html?openFrom=robot&templateId=" + leaveResult.getData().getTemplateId()
                        + "&sendOnload=" + sendOnload
                        + "&initFormData=" + leaveResult.getData().getResultData();
                url = XiaoZhiUtil.setScreenAuto(url);
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                InvokeUtil.startWebViewActivity(mContext, intent);

            }
        });

    }


    /**
     * 转换成视图模型
     * @param vo
     */
    protected void initViewModel(BaseViewModel vo,ReciveFormController controller){
        // Copies the text, speaker flag, node type and appending flag into an existing model;
        // unlike convertToViewModel it does not copy the data.
        vo.setWord(controller.getContent());
        vo.setPerson(controller.isperson());
        vo.setNodeType(controller.getIntype());
        vo.setAppending(controller.isAppending());
    }

    /**
     * 转换成视图模型
     * @param controller
     */
    protected  BaseViewModel convertToViewModel(ReciveFormController controller){
        // Data is copied only when non-null, so the model keeps its own default otherwise.
        BaseViewModel vo = new BaseViewModel();
        vo.setPerson(controller.isperson());
        vo.setNodeType(controller.getIntype());
        vo.setAppending(controller.isAppending());
        vo.setWord(controller.getContent());
        if(controller.getData()!=null){
            vo.setData(controller.getData());
        }
        return vo;
    }


    protected void  handleUnitData(CommunicateResponse cResponse, String solutionType){
        ReciveFormController controller = null;
        // Wraps the legacy response as a person message; slot types map to their original words,
        // and a repeated type keeps the last one.
        controller = new ReciveFormController(
                true,
                solutionType,
                cResponse.peopleSay,
                true);
        CommunicateResponse.Schema schema = cResponse.schema;
        controller.setUnitIntent(schema.currentQueryInent);
        if (schema.botMergedSlots != null && schema.botMergedSlots.size() >= 1) {
            HashMap<String,Object> unitPhraseMap = new HashMap<>();
            for (int j = 0; j < schema.botMergedSlots.size(); j++) {
                CommunicateResponse.botMergeSlots onlySlot = (CommunicateResponse.botMergeSlots) cResponse.schema.botMergedSlots.get(j);
                unitPhraseMap.put(onlySlot.type,onlySlot.original_word);
            }
            controller.setUnitPhrase(unitPhraseMap);
        }
        controller.setData(cResponse);
        // The reply text comes from the last action, so actionList must not be empty.
        controller.setUnitSay(cResponse.actionList.get(cResponse.actionList.size()-1).say);
        tellEngine(controller);
    }

    // 为Chat框架适配的一个中间实现
    protected void handleChatData(ChatVo chatVo, String solutionType) {
        // Same wrapping for the chat format, but each slot key maps to its full list of values,
        // and the reply text is set only when slots are present.
        ReciveFormController controller = new ReciveFormController(
                true,
                solutionType,
                chatVo.getPeopleSay(),
                true);
        controller.setUnitIntent(chatVo.getIntentName());

        UnitVo unit = chatVo.getUnit();
        if(unit != null && unit.getSlots()!=null && unit.getSlots().size() >= 1) {
            HashMap<String,Object> unitPhraseMap = new HashMap<>();
            for (int j = 0; j < unit.getSlots().size(); j++) {
                SlotVo onlySlot = unit.getSlots().get(j);
                unitPhraseMap.put(onlySlot.getSlotKey(),onlySlot.getSlotValues());
            }
            controller.setUnitPhrase(unitPhraseMap);
            controller.setUnitSay(chatVo.getUnit().getSay());
        }
        controller.setData(chatVo);
        tellEngine(controller);
    }

    public String filterString(String inputString){
        // Removes one trailing "。" unless the string is that single character: "好的。" becomes "好的",
        // "。" stays, and "好。。" becomes "好。".
        if(!TextUtils.isEmpty(inputString)&&inputString.length()!=1&&inputString.endsWith("。")){
            inputString = inputString.substring(0, inputString.length() - 1);
        }
        return inputString;
    }

    public abstract void setUnitNodeType(String nodeType);

    public abstract void handleFaqOpen(FaqOpenResponse response);
}
