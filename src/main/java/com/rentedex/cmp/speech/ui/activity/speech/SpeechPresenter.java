/*
 * Connects speech and typed input to the conversation controller. setSpeechListener and setSelect
 * each install a SpeechListener on IFlySpeechEngine. That listener shows the user's words in the
 * view as BaseViewModel bubbles and gathers partial recognition text in longtex. On a final result
 * it wraps the text, plus any intent and first slot, in a ReciveFormController and hands it to
 * mView.getContorller().tellEngine. Typed text, chosen people and tapped options all go through
 * whichever listener is installed; submitInputData and optionSelect install the default one if
 * none is set. The nodeType field decides which results are echoed and how typed text is routed.
 * Wake-up on and off are sent as broadcasts.
 */
package com.rentedex.cmp.speech.ui.activity.speech;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.entity.SelectPersonEntity;
import com.rentedex.cmp.m3_base.entity.SelectPersonResultEntity;
import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;
import com.rentedex.cmp.speech.baiduasr.control.MyWakeup;
import com.rentedex.cmp.speech.baiduunit.APIService;
import com.rentedex.cmp.speech.baiduunit.exception.UnitError;
import com.rentedex.cmp.speech.baiduunit.listener.OnResultListener;
import com.rentedex.cmp.speech.baiduunit.model.AccessToken;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechRobotSettingManager;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.UnitVo;
import com.rentedex.cmp.speech.data.model.XZconfig;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.data.util.DataUtil;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.IntentRecogEngine;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;
import com.rentedex.cmp.speech.ui.myinterface.EmptyLayoutRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpeechPresenter implements SpeechContract.Presenter{
    public static  final String C_sSelectPersonActivity_Result="result";//保存从选人返回的数据返回的数据
    public static  final String  C_sSelectorType_KEY="type_key" ;       //跳转选人的关键字(选人的类型,例如部门,人员.......)
    public static  final String  C_sSelectNodes_KEY="nodes_key" ;       //跳转选人的关键字(哪些人,哪些部门已经选择)
    public static  final String   C_sSelectLimit_KEY="limit_key";       //选人限制的关键字
    public static  final int C_iSelector_UC_creatSingle =7;            //UC创建单人单聊
    private SpeechContract.View mView;
    private Context context;
    private EmptyLayoutRender emptyLayoutRender;
    /**
     * Starts empty, and an empty node type counts as a plain chat node whose results are echoed.
     * It is dereferenced directly with equals in several places, so it must stay non-null.
     */
    private String nodeType = "";
    /**
     * One-shot flag set through setHasInputNext. The next member-node submit in submitInputData
     * clears it and sends "下一步" as a final result instead of the selected names.
     */
    private boolean hasInputNext = false;
    private MyWakeup myWakeup;
    /**
     * Shared by both listeners. Each listener clears it once it hands a final result to the
     * controller, so the next utterance starts from empty text.
     */
    private String longtex = ""; //多次回调拼接字符串
    /**
     * Caches the view's activity as the context for broadcasts and intents. It also keeps the view
     * as an EmptyLayoutRender when the view implements that interface; otherwise
     * showNoResultH5card skips hiding the create card.
     */
    public SpeechPresenter(SpeechContract.View view) {
        mView = view;
        context = mView.getActivity();
        mView.setPresenter(this);
        if(view instanceof EmptyLayoutRender){
            emptyLayoutRender = (EmptyLayoutRender)view;
        }
    }

    @Override
    public void initAccessToken() {
        // Relies on SpeechAuthManager.xzServiceDada already holding the loaded config, since the
        // key pair is read through an unchecked chain of getters.
        XZconfig xZconfig = SpeechAuthManager.xzServiceDada.getXzData().getxZconfig();
        initAccessToken(xZconfig.getUnitAPIKey(),xZconfig.getUnitSecretKey());
    }
    /**
     * 用 API Key 和 Secret Key 申请 access_token，失败时记录错误信息
     */
    public void initAccessToken(String mAPIKey,String mSecretKey) {
        // APIService is initialised with the activity before the token request. A successful token
        // is not stored here; only the error message is logged.
        APIService.getInstance().init(mView.getActivity());
        APIService.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onError(UnitError error) {
                LogUtils.i("wtf", () -> "AccessToken->"+error.getErrorMessage());
            }

            @Override
            public void onResult(AccessToken result) {

            }
        },mAPIKey,mSecretKey);
    }

    /**
     * Persists needWakeUp as "false" first, then broadcasts the WEAKUP action with weakup=false to
     * whatever receiver handles wake-up.
     */
    public void stopWakeUp(){
        LocalDataUtile.saveDataForKey("needWakeUp", "false",true);
        Intent intent = new Intent();
        intent.setAction("WEAKUP");
        intent.putExtra("weakup",false);
        context.sendBroadcast(intent);
    }
    /**
     * Releases audio focus, then sends two broadcasts: SPEECH_OFF with an isshow flag, followed by
     * WEAKUP with weakup=true.
     */
    public void startWeakServices(){
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(am != null){
            am.abandonAudioFocus(null);
        }
        SpeechRobotSettingEntity settingEntity = SpeechRobotSettingManager.getSpeechRobotSetting();
        // True only when a setting exists, is switched on, and is marked to show. For example, a
        // setting that is on but has onShow false gives isshow=false.
        boolean isBule = false;
        if(settingEntity != null && settingEntity.isOnOff() && settingEntity.isOnShow()){
            isBule = true;
        }

        Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
        intent.putExtra("isshow", isBule);
        context.sendBroadcast(intent);

        Intent weakupintent = new Intent();
        weakupintent.setAction("WEAKUP");
        weakupintent.putExtra("weakup",true);
        context.sendBroadcast(weakupintent);
    }

    @Override
    public void startWakeUP() {
    }

    @Override
    public void onNewIntent(Intent intent) {
            if(intent != null){
                Gson gson = new Gson();
                String selectResultStr = intent.getStringExtra(C_sSelectPersonActivity_Result);
                if(selectResultStr != null && !"".equals(selectResultStr)){
                    SelectPersonResultEntity selectPersonResultEntity = gson.fromJson(selectResultStr, SelectPersonResultEntity.class);
                    List<SelectPersonEntity> selectPersonEntitiesList = selectPersonResultEntity.getOrgResult();
                    if(selectPersonEntitiesList != null){
                        SparseArray<CMPOfflineContactMember> userList = new SparseArray<>();
                        for (SelectPersonEntity entity : selectPersonEntitiesList) {
                            CMPOfflineContactMember member = new CMPOfflineContactMember();
                            member.setOrgID(entity.getId());
                            member.setName(entity.getName());
                            userList.put(selectPersonEntitiesList.indexOf(entity), member);

                        }
                        XiaoZhiUtil.isMulitSlotValue();
                        // Passing true ends up in control.setNextStep(true), unlike the public
                        // overload, which passes false.
                        submitFrequentUser(userList, true);
                    }
                }
            }
    }

    @Override
    public void toSelectPerson(SparseArray<CMPOfflineContactMember> selectArray) {
        Intent intent = new Intent();
        intent.putExtra("showrobort", false);
        int limitNum = 99;
        if (XiaoZhiUtil.isSingleChooseScence()) {
            limitNum = 1;
        }
        if (selectArray != null && selectArray.size() > 0) {
            SelectPersonResultEntity resultEntity = new SelectPersonResultEntity();
            List<SelectPersonEntity> entityList = new ArrayList<>();
            // The SparseArray is walked by position with keyAt, because its keys need not be
            // contiguous.
            for (int i = 0; i < selectArray.size(); i++){
                CMPOfflineContactMember memberVo = selectArray.get(selectArray.keyAt(i));
                SelectPersonEntity entity = new SelectPersonEntity();
                entity.setName(memberVo.getName());
                entity.setId(memberVo.getOrgID());
                entityList.add(entity);
            }
            resultEntity.setOrgResult(entityList);
            intent.putExtra(C_sSelectNodes_KEY, GsonUtil.toJson(resultEntity));
        }
        intent.putExtra(C_sSelectLimit_KEY, limitNum);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CMPDecoupledUtil.startSelectPersonWebView(context, intent);
    }

    @Override
    public void setSpeechListener() {
        SmartEngine.getInstance(BaseApplication.getInstance()).reset();
        IFlySpeechEngine.setListener(new SpeechListener() {
            @Override
            public void resultDate(final String result, final boolean isLast) {
                String recognizerResult = result;
                // The recogniser's no-match text is turned into an empty string. The user then
                // sees no bubble, and an empty fragment is appended to longtex.
                if("没有匹配结果".equals(recognizerResult.trim())) {
                    recognizerResult = "";
                }
                if (!"".equals(recognizerResult) && recognizerResult.split("\n").length >= 1) { //能听到声音
                    // Only these node types, including the empty one, echo the spoken text as a
                    // user bubble. For longtext, member or option, the text is gathered without
                    // being shown here.
                    if (nodeType.equals("shorttext") || "".equals(nodeType) || nodeType.equals("bulview") || nodeType.equals("docview") || nodeType.equals("colview") || nodeType.equals("multquery") || nodeType.equals("scheduleview")) {
                        BaseViewModel me = new BaseViewModel();
                        me.setNodeType("");
                        me.setPerson(true);
                        me.setWord(result);
                        mView.refreshContent(me);
                    }
                }
                // Only the first line of each fragment is kept. For example, fragments "明天" and
                // "开会\n备注" build longtex "明天开会".
                longtex += recognizerResult.split("\n")[0];

                // The node type is read from SmartEngine at the moment of the final fragment, or
                // empty if it has none. The whole of longtex goes to the controller and is then
                // cleared.
                if (isLast) {
                    String nodeTypeTem = "";
                    if (SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType() != null) {
                        nodeTypeTem = SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType();
                    }
                    new ReciveFormController(true, nodeTypeTem, longtex, true).setData("id");
                    ReciveFormController control = new ReciveFormController(true, nodeTypeTem, longtex, true);
                    mView.getContorller().tellEngine(control);
                    longtex = "";
                }
            }
            @Override
            public void resultUnitData(final CommunicateResponse response, boolean isLast) {
                if (nodeType.equals("shorttext") || "".equals(nodeType) || nodeType.equals("bulview") || nodeType.equals("docview") || nodeType.equals("colview") || nodeType.equals("multquery") || nodeType.equals("scheduleview")) {
                    BaseViewModel me = new BaseViewModel();
                    me.setNodeType("");
                    me.setPerson(true);
                    me.setWord(response.peopleSay);
                    mView.refreshContent(me);
                }

                if (isLast) {
                    String nodeTypeTem = "";
                    if (SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType() != null) {
                        nodeTypeTem = SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType();
                    }
                    ReciveFormController control = new ReciveFormController(true, nodeTypeTem, response.peopleSay, true);
                    CommunicateResponse.Schema model = response.schema;
                    control.setUnitIntent(model.currentQueryInent);
                    if (model.botMergedSlots != null && model.botMergedSlots.size() >= 1) {
                        Map<String, Object> unitPrase = new HashMap<>();
                        unitPrase.put(response.schema.botMergedSlots.get(0).type, response.schema.botMergedSlots.get(0).original_word);
                        control.setUnitPhrase((HashMap<String, Object>) unitPrase);//语义
                    }
                    control.setUnitSay(response.actionList.get(response.actionList.size() - 1).say);

                    // A LEAVE intent is never forwarded. The first action's say is shown as a
                    // robot bubble instead, ending the exchange in the view only.
                    if ("LEAVE".equals(model.currentQueryInent)) {
                        BaseViewModel me = new BaseViewModel();
                        me.setNodeType("");
                        me.setPerson(false);
                        me.setWord(response.actionList.get(0).say);
                        mView.refreshContent(me);
                    } else {
                        mView.getContorller().tellEngine(control);
                    }

                    longtex = "";
                }

            }

            @Override
            public void resultChatData(ChatVo response, String result) {
                if (response != null) {
                    if (nodeType.equals("shorttext") || "".equals(nodeType) || nodeType.equals("bulview") || nodeType.equals("docview") || nodeType.equals("colview") || nodeType.equals("multquery") || nodeType.equals("scheduleview")) {
                        BaseViewModel me = new BaseViewModel();
                        me.setNodeType("");
                        me.setPerson(true);
                        me.setWord(response.getPeopleSay());
                        mView.refreshContent(me);
                    }
                    String nodeTypeTem = "";
                    if (SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType() != null) {
                        nodeTypeTem = SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType();
                    }

                    ReciveFormController control = new ReciveFormController(true, nodeTypeTem, response.getPeopleSay(), true);
                    control.setUnitIntent(response.getIntentName());
                    UnitVo unitVo = response.getUnit();
                    // Only the first slot and its first value are used. For example, slots {date:
                    // ["明天", "今天"]} give the phrase map {date=明天}. The slot's say is attached only
                    // when at least one slot exists.
                    if (unitVo != null && unitVo.getSlots().size() > 0) {
                        Map<String, Object> unitPrase = new HashMap<>();
                        unitPrase.put(unitVo.getSlots().get(0).getSlotKey(), unitVo.getSlots().get(0).getSlotValues().get(0));
                        control.setUnitPhrase((HashMap<String, Object>) unitPrase);//语义
                        control.setUnitSay(unitVo.getSay());
                    }
                    // For LEAVE, response.getUnit() is read without a null check, so a LEAVE chat
                    // result must carry a unit.
                    if ("LEAVE".equals(response.getIntentName())) {
                        BaseViewModel me = new BaseViewModel();
                        me.setNodeType("");
                        me.setPerson(false);
                        me.setWord(response.getUnit().getSay());
                        mView.refreshContent(me);
                    } else {
                        mView.getContorller().tellEngine(control);
                    }

                    longtex = "";
                } else {
                    showNoResultH5card(result);
                }
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // Only nonzero levels reach the sound-size interface; silent frames leave the
                // indicator as it is.
                if (volume != 0) {
                    mView.getContorller().getSoundSizeInterface().soundzise(volume, 8, null);
                }
            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void isWeakUp(boolean isWeakUp) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onError(JSONObject errorObj) {
                mView.getContorller().handleResponseError(errorObj);
            }

            @Override
            public void state(int state) {
            }
        });
    }

    @Override
    public void stopActivityWakeUp() {
    }

    @Override
    public void setSelect() {
        IFlySpeechEngine.setListener(new SpeechListener() {

            @Override
            public void resultDate(String result, boolean isLast) {
                // Echoes only single-line, non-empty text; multi-line fragments are still gathered
                // but not shown.
                if (result.split("\n").length == 1 && !"".equals(result)) { //能听到声音
                    BaseViewModel me = new BaseViewModel();
                    me.setNodeType("option");
                    me.setPerson(true);
                    me.setWord(result);
                    mView.refreshContent(me);
                }
                // 过滤否、取消掉科大讯飞多次识别连接出现的频率词
                String optionStr = result;
                // Keeps only the text before the first "、". For example, "取消、取消" becomes "取消"
                // before it is appended to longtex.
                if (result.contains("、")) {
                    optionStr = result.split("、")[0];
                }

                longtex += optionStr;
                if (isLast) {
                    // The sound-size indicator is driven with a zero level before the gathered
                    // option text goes to the controller.
                    mView.getContorller().getSoundSizeInterface().soundzise(0, 3, null);
                    ReciveFormController control = new ReciveFormController(true, "option", longtex, true);
                    mView.getContorller().tellEngine(control);
                    longtex = "";
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                if (volume != 0) {
                    mView.getContorller().getSoundSizeInterface().soundzise(volume, 8, null);
                }
            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void state(int state) {

            }

            @Override
            public void isWeakUp(boolean isweak) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(JSONObject errorObj) {

            }

            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                BaseViewModel me = new BaseViewModel();
                me.setNodeType("option");
                me.setPerson(true);
                me.setWord(response.peopleSay);
                mView.refreshContent(me);
                ReciveFormController control = new ReciveFormController(true, "option", response.peopleSay, true);
                CommunicateResponse.Schema model = response.schema;
                control.setUnitIntent(model.currentQueryInent);
                if (model.botMergedSlots != null && model.botMergedSlots.size() >= 1) {
                    Map<String, Object> unitPrase = new HashMap<>();
                    unitPrase.put(response.schema.botMergedSlots.get(0).type, response.schema.botMergedSlots.get(0).original_word);
                    control.setUnitPhrase((HashMap<String, Object>) unitPrase);//语义

                }
                control.setData(response);
                control.setUnitSay(response.actionList.get(response.actionList.size() - 1).say);

                longtex = "";
                mView.getContorller().tellEngine(control);

            }

            @Override
            public void resultChatData(ChatVo response, String result) {
                // In the option listener, a chat response is forwarded with the ChatVo attached as
                // data. A null response falls back to the global search card built from the raw
                // text.
                if (response == null) {
                    showNoResultH5card(result);
                } else if (response != null) {
                    BaseViewModel me = new BaseViewModel();
                    me.setNodeType("option");
                    me.setPerson(true);
                    me.setWord(response.getPeopleSay());
                    mView.refreshContent(me);
                    ReciveFormController control = new ReciveFormController(true, "option", response.getPeopleSay(), true);
                    control.setUnitIntent(response.getIntentName());
                    UnitVo unitVo = response.getUnit();
                    if (unitVo != null && unitVo.getSlots().size() > 0) {
                        Map<String, Object> unitPrase = new HashMap<>();
                        unitPrase.put(unitVo.getSlots().get(0).getSlotKey(), unitVo.getSlots().get(0).getSlotValues().get(0));
                        control.setUnitPhrase((HashMap<String, Object>) unitPrase);
                        control.setUnitSay(unitVo.getSay());
                    }
                    control.setData(response);
                    longtex = "";
                    mView.getContorller().tellEngine(control);
                }

            }
        });
    }

    @Override
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public void submitFrequentUser(SparseArray<CMPOfflineContactMember> rightUser) {
        submitFrequentUser(rightUser, false);
    }

    /**
     * Needs at least one member, because valueAt(0) is read first. The caller's SparseArray is
     * cleared at the end, so the caller must not reuse its contents.
     */
    private void submitFrequentUser(SparseArray<CMPOfflineContactMember> rightUser, boolean isNodeneedSound) {
        // The shortened name of the member at the first stored index is used only for the optional
        // extra NLP call in the multi-choose branch.
        String userName = CommonUtils.subUserName(rightUser.valueAt(0).getName());
        // Marks the input as non-voice before the names are submitted.
        IFlySpeechEngine.setIsVoice(false);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < rightUser.size(); i++) {
            stringBuilder.append(rightUser.get(rightUser.keyAt(i)).getName());
            stringBuilder.append("、");
        }
        if (XiaoZhiUtil.isSingleChooseScence()) {
            // Single choose sends the names with the trailing separator cut off, plus only the
            // first member. For example, members A and B build "A、B、", which becomes "A、B".
            ReciveFormController control = new ReciveFormController(true, "member", stringBuilder.substring(0, stringBuilder.lastIndexOf("、")), true);
            control.setData(rightUser.get(rightUser.keyAt(0)));
            mView.getContorller().tellEngine(control);
            mView.switchEdit(true);
        } else {
            if(mView.getContorller().isNeedExtraSendNlp()){
                IFlySpeechEngine.sendNlp(userName,false);
            }
            // Multi choose shows the names without the trailing separator, but the controller text
            // keeps it and carries the whole array. Clearing that array afterwards also empties
            // the object handed to the controller.
            BaseViewModel me = new BaseViewModel();
            me.setWord(stringBuilder.substring(0, stringBuilder.lastIndexOf("、")));
            me.setNodeType("member");
            me.setPerson(true);
            mView.refreshContent(me);
            ReciveFormController control = new ReciveFormController(true, "member", stringBuilder.toString(), true);
            control.setData(rightUser);
            control.setNextStep(isNodeneedSound);
            mView.getContorller().tellEngine(control);
        }
        rightUser.clear();
        mView.setFrequentLayout(View.GONE);
    }

    @Override
    public void submitInputData(EditText editText, boolean anim_model) {

        IFlySpeechEngine.setIsVoice(false);

        String nodeTypeTem = SmartEngine.getInstance(BaseApplication.getInstance()).getNodeType();
        if (nodeTypeTem != null) {
            nodeType = nodeTypeTem;
            mView.setNodeType(nodeType);
        }
        if (!nodeType.equals("member")) {

            String editContent = editText.getEditableText().toString().trim();
            // Trimmed text is passed through DataUtil.subLimit before any routing.
            editContent = DataUtil.subLimit(editContent);

            // Listening is stopped before typed text is fed in. The default listener is installed
            // only if none exists, so an option listener from setSelect stays in place.
            mView.getContorller().startListener(false);
            if (IFlySpeechEngine.getListener() == null) {
                setSpeechListener();
            }
            SpeechListener listener = IFlySpeechEngine.getListener();


            if (!nodeType.equals("option") && !nodeType.equals("shorttext")) {
                // For a longtext node, text of four or more characters is checked for the closing
                // phrase and, if it ends with it, goes to handleContent; without the phrase it is
                // sent as final. Shorter text, for example "好的", is only appended to longtex and
                // waits for a later final call.
                if (nodeType.equals("longtext")) {
                    if (editContent.length() >= 4) {
                        if (CommonUtils.StringCodeCompare(editContent.substring(editContent.length() - 4), "好了小致", 5)) {
                            handleContent(listener, editContent);
                        } else {
                            listener.resultDate(editContent, true);
                        }
                    } else {
                        listener.resultDate(editContent, false);
                    }
                } else {
                    // For other node types, when NLP sending is on, the text is gathered as a
                    // non-final fragment and also sent with sendNlp; otherwise it is delivered as
                    // a final result straight away.
                    if (IFlySpeechEngine.isSendToNlp()) {
                        listener.resultDate(editContent, false);
                        IFlySpeechEngine.sendNlp(editContent);
                    } else {
                        listener.resultDate(editContent, true);
                    }
                }
            } else {
                //取消
                if ("取消".equals(editContent) && nodeType.equals("option")) {
                    listener.resultDate(editContent, false);
                    IFlySpeechEngine.sendNlp(editContent);
                } else {
                    if (IFlySpeechEngine.isSendToNlp()) {
                        listener.resultDate(editContent, false);
                        IFlySpeechEngine.sendNlp(editContent);
                    } else {
                        listener.resultDate(editContent, true);
                    }
                }

            }
        } else {
            // A pending next-step tap takes priority over the names in the search box and returns
            // before the box is cleared.
            if (hasInputNext) {
                hasInputNext = false;
                //点击下一步
                IFlySpeechEngine.getListener().resultDate("下一步", true);
                return;
            }
            mView.setSearchPeopleVisible(View.GONE, View.GONE, View.GONE);
            List<CMPOfflineContactMember> data = mView.getSearchEditAdapterList();
            StringBuilder stringName = new StringBuilder();
            SparseArray<CMPOfflineContactMember> userList = new SparseArray<>();
            // The loop stops at size minus one. With three adapter entries, entries 0 and 1 are
            // copied and joined. With an empty list nothing is copied and the method returns at
            // the emptiness check, leaving the text in place.
            for (int i = 0; i < data.size() - 1; i++) {
                userList.put(i, data.get(i));
                stringName.append(data.get(i).getName()).append("、");
            }
            if (TextUtils.isEmpty(stringName)) return;
            // The first entry's name is cleaned for word splitting. For example, "张三(研发部)1" loses
            // the bracketed part and the digit to become "张三".
            String userName = data.get(0).getName();

            // 去掉括号内容、数字、空白、PMO 前缀和标点，得到用于分词的人名
            String tagName = userName.replaceAll("\\(([^\\)]*?)\\)", "")
                    .replaceAll("（([^\\）]*?)）", "")
                    .replaceAll("\\d", "")
                    .replaceAll("\\s", "")
                    .replaceAll("(PMO\\-\\S*\\-)", "")
                    .replaceAll("[\\*~!@#\\$%\\^&_+=\\-\\|:;\\{\\}\\[\\]\\\"\\'\\?\\<\\>\\,\\.]", "");

            // When the script step sits on a shorttext node, the raw name is echoed as a non-final
            // fragment and the cleaned name goes to NLP. It then returns without clearing the box
            // or hiding the frequent layout.
            if ("shorttext".equals(ScriptStepEngine.getInstance().getNodeType())) {
                IFlySpeechEngine.getListener().resultDate(data.get(0).getName(), false);
                IFlySpeechEngine.sendNlp(tagName);
                return;
            } else {
                if (mView.getContorller().isNeedExtraSendNlp()) {
                    IFlySpeechEngine.sendNlp(tagName, false);
                }
                // Single choose sends the names without the trailing separator and only the first
                // member, then switches back to the edit box and hides the keyboard.
                if (XiaoZhiUtil.isSingleChooseScence()) {
                    ReciveFormController control = new ReciveFormController(true, "member", stringName.substring(0, stringName.lastIndexOf("、")), true);
                    control.setData(data.get(0));
                    mView.getContorller().tellEngine(control);
                    mView.switchEdit(true);
                    mView.hideKeyBord(editText);
                } else {
                    if ("SENDIMMESSAGE".equals(ScriptStepEngine.getInstance().getCurrentIntent())) {
                        // The user bubble drops the trailing "、", while the controller text keeps
                        // it and carries the SparseArray of all copied members.
                        BaseViewModel me = new BaseViewModel();
                        me.setWord(stringName.substring(0, stringName.lastIndexOf("、")));
                        me.setPerson(true);
                        me.setNodeType("member");
                        mView.refreshContent(me);
                        ReciveFormController control = new ReciveFormController(true, "member", stringName.toString(), true);
                        control.setData(userList);
                        mView.getContorller().tellEngine(control);
                    } else {
                        BaseViewModel me = new BaseViewModel();
                        me.setWord(stringName.substring(0, stringName.lastIndexOf("、")));
                        me.setPerson(true);
                        me.setNodeType("member");
                        mView.refreshContent(me);
                        ReciveFormController control = new ReciveFormController(true, "member", stringName.toString(), true);
                        control.setData(userList);
                        mView.getContorller().tellEngine(control);
                    }
                }
            }
            mView.setFrequentLayout(View.GONE);
        }

        // Runs only on paths that did not return early, so the box is empty for the next entry.
        editText.setText("");
    }

    @Override
    public void setHasInputNext(boolean isInput) {
        hasInputNext = isInput;
    }

    /**
     * 功能:是否需要单独调用分词
     * @param listener
     * @param editContent
     * @param nodeType
     */
    public void handColContentEnd(SpeechListener listener, String editContent, String nodeType){
        LogUtils.i("wujie", () -> "长文本"+editContent);
        // The text is stripped of punctuation, whitespace and the letter 'r' only for the
        // suffix test. The original editContent, with punctuation, is what gets handed on.
        String text =  editContent.replaceAll("[r\\p{Punct}\\p{P}\\s]+", "");
        // Example: "会议结束，好了，小致。" strips to "会议结束好了小致". Its last four characters match, so the
        // unstripped original goes to handleContent.
        if (text.length() >= 4) {
            if (CommonUtils.StringCodeCompare(text.substring(text.length() - 4), "好了小致", 5)) {
                handleContent(listener, editContent);
            } else {
                if (nodeType.equals("option") || nodeType.equals("longtext") || nodeType.equals("member")) {
                    listener.resultDate(editContent, true);
                } else {
                    listener.resultDate(editContent, false);
                    IFlySpeechEngine.sendNlp(editContent);
                }

            }
        } else {

            if (nodeType.equals("option") || nodeType.equals("longtext") || nodeType.equals("member")) {
                listener.resultDate(editContent, true);
            } else {
                listener.resultDate(editContent, false);
                IFlySpeechEngine.sendNlp(editContent);
            }
        }
    }
    @Override
    public void handleContent(SpeechListener listener,String editContent ){
        // Prevents the four-character check from firing a second delivery when the five-character
        // form with a comma already matched.
        boolean handled = false;
        if (editContent.length() >= 5) {//整句第一种形式
            String textAllStr = editContent.substring(editContent.length() - 5);
            if ("好了，小致".equals(textAllStr) || "好了，小智".equals(textAllStr)) {
                listener.resultDate(editContent.substring(0, editContent.length() - 5) + "好了小致", true);
                handled = true;
            }
        }
        if (!handled && editContent.length() >= 4) {//整句第二种形式
            String textAllStr = editContent.substring(editContent.length() - 4);
            if ("好了小致".equals(textAllStr) || "好了小智".equals(textAllStr) || "好了小子".equals(textAllStr)) {
                listener.resultDate(editContent.substring(0, editContent.length() - 4) + "好了小致", true);
            }
        }
        // Always runs, matched or not: the controller's reset flag is cleared and the listener is
        // told state 0.
        BaseController.getInstance(BaseApplication.getInstance()).setReset(false);
        listener.state(0);

    }

    @Override
    public void optionSelect(String longtex) {
        mView.getContorller().startListener(false);
        if (IFlySpeechEngine.getListener() == null) {
            setSpeechListener();
        }

        IFlySpeechEngine.getListener().resultDate(longtex, true);
    }

    /**
     * Fallback when no answer matched. If the exit filter accepts the text, a message with the
     * last flag false goes to the controller first. The create card is then hidden and the
     * controller reset, and a web view bubble runs a global search for the text.
     */
    private void showNoResultH5card(String result){
        if (IntentRecogEngine.getInstance().filterExit(result)) {
            ReciveFormController control = new ReciveFormController(true, "", result, false);
            mView.getContorller().tellEngine(control);
        }

        if (emptyLayoutRender != null) {
            emptyLayoutRender.hideCreateCard();
        }
        // 此处为库中未有，返回数据，采用全局搜索
        mView.getContorller().reset();

        WebViewMdel me = new WebViewMdel();
        me.setNodeType("webView");
        me.setPerson(false);

        Map<String, Object> params = new HashMap<>();
        params.put("quesion", result);
        // Records whether the "index" app key has permission, so the search page receives it with
        // the question.
        boolean hasIndex = InvokeUtil.hasPermissionsByAppKey("index");
        params.put("hasIndexPlugin", hasIndex);

        // A System.nanoTime value keys the JSON params stored in SpeechAuthManager.sendParamsMap,
        // and the same key is placed in the URL's webViewID parameter. The same JSON is also set
        // as the bubble's data.
        String key = String.valueOf(System.nanoTime());
        SpeechAuthManager.sendParamsMap.put(key, GsonUtil.toJson(params));
        me.setUrl("http://xiaoz.v5.cmp/v1.0.0/html/xiaoz-all-search-card.html?webViewID=" + key);
        me.setData(GsonUtil.toJson(params));
        mView.refreshContent(me);
    }
}
