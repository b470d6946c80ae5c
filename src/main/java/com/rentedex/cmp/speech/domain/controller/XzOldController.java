/*
 * Runs one voice-assistant conversation on top of SmartEngine and the speech engine. Recognizer
 * callbacks collect the user's words in longtex and hand them to tellEngine, which either routes a
 * CommunicateResponse intent (leave requests, lookups, schedules, selections) or passes a plain
 * result to a command node or SmartEngine.engineTodo. SmartEngine answers through the needDo
 * callback set in the constructor: it stores the result in the inherited myrecive, turns it into
 * view models for reciveTypeInterface, and then, on a single-thread executor, speaks it and runs
 * action() for its intype. startListener picks the next recognizer from unitNodeType or the
 * engine's node type, so whatever the previous turn left there decides the next listening mode.
 * The inherited reset flag, AutoListen, lastLeaveData, lastLeaveSendResult and the static
 * lastUnitIntent carry dialogue state from one turn to the next.
 */
package com.rentedex.cmp.speech.domain.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.ManifestUtile;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.BulData;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.ColPendingAndDone;
import com.rentedex.cmp.speech.data.model.DocResource;
import com.rentedex.cmp.speech.data.model.FaqOpenResponse;
import com.rentedex.cmp.speech.data.model.FormSteps;
import com.rentedex.cmp.speech.data.model.LeaveSendResult;
import com.rentedex.cmp.speech.data.model.Member;
import com.rentedex.cmp.speech.data.model.Params;
import com.rentedex.cmp.speech.data.model.Schedule;
import com.rentedex.cmp.speech.data.model.SendData;
import com.rentedex.cmp.speech.data.model.Step;
import com.rentedex.cmp.speech.data.model.XzInfoManager;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.domain.cmd.command.CommandNode;
import com.rentedex.cmp.speech.domain.cmd.commandfactory.CommandFactory;
import com.rentedex.cmp.speech.domain.cmd.commandfactory.FactoryProducer;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.impl.ControllerDefaultImpl;
import com.rentedex.cmp.speech.domain.impl.SimpleSpeechListener;
import com.rentedex.cmp.speech.domain.model.DataType;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.TimeFormat;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared in this class, such as myrecive, reset, AutoListen, canSpeak,
 * speechEngine, soundSizeInterface, reciveTypeInterface, lastLeaveData, lastLeaveSendResult,
 * lastCommunicateResponse, notFindTip and actionThreadPool, are inherited from BaseController or
 * its supertypes.
 */
public class XzOldController extends BaseController {

    /**
     * Process-wide SmartEngine instance fetched in the constructor. Its node type drives
     * startListener, and most intents that this class does not handle itself end in its
     * engineTodo.
     */
    private SmartEngine smartEngine;//智能版引擎
    /**
     * Created lazily on the first tellEngine call that gets past the reciveTypeInterface check,
     * always as the unit factory. It stays null until then.
     */
    private CommandFactory mCommandFactory;
    //单位智能
    private String unitNodeType = "";
    /**
     * 上次使用的单位智能的意图
     */
    private static String lastUnitIntent = "";

    /**
     * Static, so each new controller replaces the pool reference that every instance sees. Because
     * it is single-threaded, the speak-and-act steps queued by needDo run one at a time, in the
     * order the results arrive.
     */
    private static ExecutorService speechThreadPool;

    /**
     * Buffer for recognized text that the recognizer callbacks append to. Each recognizer clears
     * it right after handing the text to tellEngine or handleUnitData, so the next utterance
     * starts from an empty string.
     */
    private String longtex = "";

    /**
     * Clears the per-conversation unit state, including the static lastUnitIntent, before wiring
     * up the engine. A controller built mid-dialogue therefore forgets which intent ran last for
     * every instance.
     */
    public XzOldController(Context context) {
        super(context);
        unitNodeType = "";
        lastUnitIntent = "";
        lastCommunicateResponse = null;
        speechThreadPool = Executors.newSingleThreadExecutor();
        smartEngine = SmartEngine.getInstance(mContext);
        // Registers the callback through which SmartEngine delivers each result. Rendering happens
        // on the calling thread, while speech and follow-up actions are queued on
        // speechThreadPool.
        smartEngine.setContorllerInterface(new ControllerDefaultImpl() {
            @Override
            public void needDo(ReciveFormController recive) {
                // Must be stored before anything else, because speechAndAction and action read
                // myrecive later on the executor thread. A newer result arriving first overwrites
                // it.
                myrecive = recive;
                //获取xf  小致 返回 的数据
                LogUtils.i("wujie", () -> "刷新UI开始" + recive.getIntype() + recive.getContent());
                renderView(recive);
                // A non-empty extra text is shown as a second bubble with intype "notemember"
                // right after the main one.
                if (!TextUtils.isEmpty(recive.getExtra())) {
                    ReciveFormController controller = new ReciveFormController(false, "notemember", recive.getExtra(), false);
                    renderView(controller);
                }
                // STAFF results, such as the scene-end result that action() builds from contact
                // data, are only rendered. Returning here skips speech, the AutoListen update and
                // action().
                if (recive.getIntype().equals("STAFF")) {
                    return;
                }
                speechThreadPool.execute(() -> {
                    LogUtils.i("wuwu", () -> "ID" + Thread.currentThread().getId());
                    String content = recive.getContent();
                    // Only these three exact closing replies switch AutoListen off and reset the
                    // engine. Any other content, for example a question prompting for the next
                    // field, leaves AutoListen on so listening continues after the reply is
                    // spoken.
                    if ("好的，已经取消。".equals(content) || "好的，已经发送。".equals(content) || "好的。".equals(content)) {
                        AutoListen = false;
                        smartEngine.reset();
                    } else {
                        AutoListen = true;
                    }
                    speechAndAction();
                });
            }

            @Override
            public void handleSpeechException(String type, JSONObject jsonObject) {
                //没有实现
            }
        });
    }

    @Override
    public boolean hasSence() {
        return smartEngine.hasSence();
    }

    /**
     * Besides stopping the recognizer and the engine, this sets the reset flag that the recognizer
     * callbacks check to ignore volume and speech-start events. unitNodeType is left as it is, so
     * a pending unit search mode survives a reset.
     */
    @Override
    public void reset() {
        lastCommunicateResponse = null;
        reset = true;
        IFlySpeechEngine.newInstance(mContext).stopListener(false);
        smartEngine.reset();
    }

    /**
     * Null-checks each collaborator, so it can run before or after those objects exist. It leaves
     * the face at code 1 with zero volume.
     */
    @Override
    public void stopListener(boolean b) {
        reset = true;
        if (speechEngine != null) {
            speechEngine.stopListener(b);
        }
        if (soundSizeInterface != null) {
            soundSizeInterface.soundzise(0, 1,null);
        }
        if (smartEngine != null) {
            smartEngine.stopListener();
        }
    }

    /**
     * Clears reset first so the callbacks of the recognizer opened here react again. An empty
     * unitNodeType means SmartEngine's node type picks the mode: null opens first-sound mode, and
     * "prompt" reopens it only while IFlySpeechEngine reports isFirst.
     */
    @Override
    public void startListener(boolean isEnd) {
        reset = false;
        final String nodeType1 = smartEngine.getNodeType();
        IFlySpeechEngine.setIsVoice(true);
        if (TextUtils.isEmpty(unitNodeType)) {
            LogUtils.i("wuwu", () -> "startListener +" + nodeType1);
            if (nodeType1 == null) {
                getfirstsound("", true, isEnd);
            } else if (nodeType1.equals("shorttext")) {
                getshortwriter(true, isEnd);
            } else if (nodeType1.equals("longtext")) {
                getlongwriter(isEnd);
            } else if (nodeType1.equals("member")) {
                getcontact(true, isEnd);
            } else if (nodeType1.equals("option")) {
                getselect(true, isEnd);
            } else if (nodeType1.equals("multquery")) {
                getQueryColSound(true, isEnd);
            } else if (nodeType1.equals("prompt") && IFlySpeechEngine.isIsFirst()) {
                getfirstsound("", true, isEnd);
            } else {
                // Any other node type, or "prompt" when not first, opens no recognizer and only
                // shows face code 1. Unlike stopListener, soundSizeInterface is not null-checked
                // here.
                soundSizeInterface.soundzise(0, 1,null);
                LogUtils.d("linxxx", "表情...1");
            }
        } else {
            // With unitNodeType set, only these five search values open unit short-text mode,
            // using unitNodeType as its node type. Any other non-empty value makes startListener
            // start nothing at all.
            if ("search_col_by_title".equals(unitNodeType)
                    || "searchbul".equals(unitNodeType)
                    || "searchdoc".equals(unitNodeType)
                    || "SEARCHSTA".equals(unitNodeType)
                    || "SEARCHNEWS".equals(unitNodeType)) {
                getUnitShort(unitNodeType, true, isEnd);
            }
        }
    }

    /**
     * Renders nothing when needRender is false or content is null or empty. It then builds a view
     * model per intype; the list intypes also return silently when their data is null.
     */
    @Override
    public void renderView(ReciveFormController recive) {
        if (!recive.isNeedRender()) {
            return;
        }
        if (recive.getContent() != null && !"".equals(recive.getContent())) {
            String content = recive.getContent();
            // "####" acts as a placeholder meaning there is no heading text. It becomes an empty
            // string before it is used as the beyond heading in the list views.
            if ("####".equals(content)) {
                content = "";
            }
            if ("scheduleview".equals(recive.getIntype())) {
                // For this intype the data must be a Map holding the schedule list under "tasks"
                // and the extra items under "colAndEdocs". Both lists are optional.
                Map<String, Object> data = (Map<String, Object>) recive.getData();
                if (null == data) {
                    return;
                }
                List<Schedule> list = (List<Schedule>) data.get("tasks");
                ScheduleViewModel models = new ScheduleViewModel();
                initViewModel(models, recive);
                int i = 1;
                if (null != list) {
                    models.setPlanHead("好的，您今天的安排有：");
                    // Numbers are added only when there is more than one task. With three tasks
                    // the time ranges start "1、", "2、", "3、", while a single task gets no prefix.
                    boolean haveNumber = list.size() > 1;
                    for (Schedule st : list) {
                        ScheduleViewModel.SchedulePlanContent spc = new ScheduleViewModel.SchedulePlanContent();
                        spc.typeName = st.getCreateUserName();
                        spc.planTitle = " " + st.getTypeName() + "：" + st.getTitle();
                        // The time range text comes from CommonUtils.twoTime on the begin and end
                        // dates, honouring SmartEngine.sIs24Hour.
                        spc.timeRange = (haveNumber ? (i++) + "、" : "") + CommonUtils.twoTime(st.getBeginDate(), st.getEndDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                        spc.setUrl(st.getUrl());
                        models.getPlanList().add(spc);
                    }
                }
                List<Schedule> collist = (List<Schedule>) data.get("colAndEdocs");
                models.setFoot("好了就这些。");
                // The heading for extra items depends on whether any tasks were listed above, so
                // the wording reads as either an addition or the full list.
                if (null != collist && collist.size() > 0) {
                    if (null != list && list.size() > 0) {
                        models.setBeyondhead("另外，您还有：");
                    } else {
                        models.setBeyondhead("好的，您今天有：");
                    }
                    for (Schedule st : collist) {
                        ScheduleViewModel.ScheduleBeyondContent cst = new ScheduleViewModel.ScheduleBeyondContent();
                        cst.betondcreteName = st.getCreateUserName();
                        cst.beyondTitle = st.getTitle();
                        cst.beyondTime = st.getBeginDate() + "—" + st.getEndDate();
                        cst.setUrl(st.getUrl());
                        models.setMoreUrl(st.getMoreUrl());
                        models.getBeyondContentList().add(cst);
                    }
                    models.setFoot(models.getFoot());
                } else {
                    // With no extra items, both the heading and the more-link are blanked so the
                    // view shows no extra section.
                    models.setBeyondhead("");
                    models.setMoreUrl("");
                }
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(models);
                }
            } else if ("todoview".equals(recive.getIntype())) {
                // Here the data is the list itself, not a map. The incoming content becomes the
                // heading, and the plan part stays empty.
                List<Schedule> list = (List<Schedule>) recive.getData();
                if (null == list) {
                    return;
                }
                ScheduleViewModel models = new ScheduleViewModel();

                initViewModel(models, recive);
                models.setPlanHead("");
                models.setBeyondhead(content);
                int i = 1;
                boolean ishaveNumber = list.size() > 1;
                for (Schedule st : list) {
                    ScheduleViewModel.ScheduleBeyondContent conent = new ScheduleViewModel.ScheduleBeyondContent();
                    conent.betondcreteName = "发起人:" + st.getCreateUserName();
                    // Titles are wrapped in 《》 and numbered only when the list has more than one
                    // entry; for example, the second of two becomes "2、《title》".
                    conent.beyondTitle = (ishaveNumber ? (i++) + "、" : "") + "《" + st.getTitle() + "》";
                    conent.beyondTime = CommonUtils.getDayTime(st.getBeginDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                    conent.setUrl(st.getUrl());
                    conent.setType("todoview");
                    models.getBeyondContentList().add(conent);
                    models.setMoreUrl(st.getMoreUrl());
                }
                models.setFoot("好了,就这些。");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(models);
                }
            } else if ("colview".equals(recive.getIntype())) {
                List<ColPendingAndDone> list = (List<ColPendingAndDone>) recive.getData();
                if (null == list) {
                    return;
                }
                ScheduleViewModel models = new ScheduleViewModel();
                initViewModel(models, recive);
                models.setBeyondhead(content);
                models.setPlanHead("");
                for (ColPendingAndDone st : list) {
                    ScheduleViewModel.ScheduleBeyondContent conent = new ScheduleViewModel.ScheduleBeyondContent();
                    conent.betondcreteName = " 发起人:" + st.getStartMemberName();
                    conent.beyondTitle = st.getSubject();
                    conent.beyondTime = st.getStartDate();
                    conent.setUrl(st.getUrl());
                    models.getBeyondContentList().add(conent);
                    models.setMoreUrl(st.getMoreUrl());
                }
                models.setFoot("");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(models);
                }
            } else if ("docview".equals(recive.getIntype())) {
                // Document entries show the creator, the name, and a creation time formatted by
                // CommonUtils.getDayTime.
                List<DocResource> list = (List<DocResource>) recive.getData();
                if (null == list) {
                    return;
                }
                ScheduleViewModel models = new ScheduleViewModel();
                initViewModel(models, recive);
                models.setBeyondhead(content);
                models.setPlanHead("");
                for (DocResource st : list) {
                    ScheduleViewModel.ScheduleBeyondContent conent = new ScheduleViewModel.ScheduleBeyondContent();
                    conent.betondcreteName = " 创建人:" + st.getFr_create_username();
                    conent.beyondTitle = st.getFr_name();
                    conent.beyondTime = CommonUtils.getDayTime(st.getFr_create_time(), SmartEngine.sIs24Hour).getDisPlayStr();
                    conent.setUrl(st.getUrl());
                    models.getBeyondContentList().add(conent);
                    models.setMoreUrl(st.getMoreUrl());
                }
                models.setFoot("");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(models);
                }
            } else if ("bulview".equals(recive.getIntype())) {
                // Bulletin entries show the publishing department, the title and the formatted
                // publish date.
                List<BulData> list = (List<BulData>) recive.getData();
                if (null == list) {
                    return;
                }
                ScheduleViewModel models = new ScheduleViewModel();
                initViewModel(models, recive);
                models.setBeyondhead(content);
                models.setPlanHead("");
                for (BulData bd : list) {
                    ScheduleViewModel.ScheduleBeyondContent conent = new ScheduleViewModel.ScheduleBeyondContent();
                    conent.betondcreteName = " 发布单位:" + bd.getPublishDeptName();
                    conent.beyondTitle = bd.getTitle();
                    conent.beyondTime = CommonUtils.getDayTime(bd.getPublishDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                    conent.setUrl(bd.getUrl());
                    models.getBeyondContentList().add(conent);
                    models.setMoreUrl(bd.getMoreUrl());

                }
                models.setFoot("");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(models);
                }
            } else if ("finduser".equals(recive.getIntype())) {
                // finduser results produce no view here; the matching action is findUser in
                // action().
                LogUtils.i("wujie", () -> "view");
            } else {
                // Any other intype becomes a plain BaseViewModel, carrying the result's data when
                // there is some.
                BaseViewModel models = new BaseViewModel();
                initViewModel(models, recive);
                if (recive.getData() != null) {
                    models.setData(recive.getData());
                }
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(models);
                }
            }
        }
    }

    /**
     * 处理成功结果
     *
     * @param recive 视图数据
     * @param time   需要播报的内容
     */
    @Override
    public void handleResponseSuccess(final BaseViewModel recive, final String time) {
        // Both the refresh and the speech depend on reciveTypeInterface, so without a UI listener
        // nothing is spoken either.
        if (reciveTypeInterface != null) {
            reciveTypeInterface.getMesToRefresh(recive);
            makeSpeech(time);
        }
    }

    @Override
    public void handleResponseSuccess(ReciveFormController reciev, final String time) {
        // Converts the engine result to a view model first and then follows the same
        // refresh-then-speak path.
        final BaseViewModel recive = convertToViewModel(reciev);
        handleResponseSuccess(recive, time);
    }

    //show一排view的东西
    @Override
    public void handleResponseSuccess(final ArrayList<BaseViewModel> recive, final String time) {
        // Variant for a row of several view models, which are refreshed together before the single
        // speech text is spoken.
        if (reciveTypeInterface != null) {
            reciveTypeInterface.getMesToRefresh(recive);
            makeSpeech(time);
        }
    }

    @Override
    public void handleResponseError(JSONObject obj) {
        // Reports the failure with code "10200" and an empty type, then resets the engine so the
        // dialogue starts over.
        handleSpeechException("10200", "", obj);
        smartEngine.reset();
    }

    @Override
    public void handleResponseDataError() {
        // Reuses the current result's intype so the error bubble belongs to the same step. It
        // requires myrecive to be set.
        tellEngine(new ReciveFormController(false, myrecive.getIntype(), "获取数据异常！", true, false));
    }

    @Override
    public void handleFaqOpen(FaqOpenResponse response) {

    }

    /**
     * Results that are not to be read, or that have empty or null content, go straight to
     * action(). Others are spoken first and then acted on.
     */
    private void speechAndAction() {
        if (!myrecive.isNeedRead() || "".equals(myrecive.getContent()) || myrecive.getContent() == null) {
            //根据流程走
            action();
        } else {
            LogUtils.i("wujie", () -> "canSpeeak" + canSpeak + "  reset" + reset);
            // When both canSpeak and reset are set, the reply is dropped entirely: no face change,
            // no speech and no action.
            if (canSpeak && reset) {
                return;
            }
            // Face code 5 is used for results marked as not understood; every other spoken result
            // uses code 1.
            if (myrecive.isDontKnow()) {
                if (soundSizeInterface != null) {
                    soundSizeInterface.soundzise(0, 5,null);
                }

                LogUtils.d("linxxx", "表情...5");
            } else {
                //其余状态停止在播放态
                if (soundSizeInterface != null) {
                    soundSizeInterface.soundzise(0, 1,null);
                }
                LogUtils.d("linxxx", "表情...1");
            }
            // needContent, when present, is what gets spoken, so the spoken text can differ from
            // the text shown on screen.
            String conntent = myrecive.getNeedContent() != null ? myrecive.getNeedContent() : myrecive.getContent();
            LogUtils.i("wujie", () -> "speechAction + isSecenEnd" + myrecive.isSecenEnd());
            makeSpeech(conntent);
            action();
        }
    }

    @Override
    public void action() {
        // A scene-end result only resets the face to code 1; no intype action runs for it.
        if (myrecive != null && myrecive.isSecenEnd()) {
            soundSizeInterface.soundzise(0, 1,null);
            LogUtils.d("linxxx", "表情...1");
            return;
        }
        if (myrecive != null && myrecive.getIntype() != null && !"".equals(myrecive.getIntype())) {
            // For the six input node types (shorttext through prompt), action takes no step here,
            // whatever value reset has.
            if (myrecive.getIntype().equals("shorttext")) {
                if (reset) {
                    return;
                }
            } else if (myrecive.getIntype().equals("longtext")) {
                if (reset) {
                    return;
                }
            } else if (myrecive.getIntype().equals("member")) {
                if (reset) {
                    return;
                }
            } else if (myrecive.getIntype().equals("option")) {
                if (reset) {
                    return;
                }
            } else if (myrecive.getIntype().equals("multquery")) {
                if (reset) {
                    return;
                }
            } else if (myrecive.getIntype().equals("prompt")) {
                LogUtils.i("wujie", () -> "isReset:" + reset);
                if (reset) {
                    return;
                }
            } else if (myrecive.getIntype().equals("submit")) {
                submitData();
            } else if (myrecive.getIntype().equals("view")) {
                viewData();
            } else if (myrecive.getIntype().equals("schedule")) {
                querySchedule();
            } else if (myrecive.getIntype().equals("callphone")) {
                // These four intypes expect the result's data to be a CMPOfflineContactMember and
                // pass it on to the matching contact action.
                CMPOfflineContactMember contact = (CMPOfflineContactMember) myrecive.getData();
                callPhone(contact);
            } else if (myrecive.getIntype().equals("sendto")) {
                CMPOfflineContactMember contact = (CMPOfflineContactMember) myrecive.getData();
                sendSms(contact);
            } else if (myrecive.getIntype().equals("finduser")) {
                CMPOfflineContactMember contact = (CMPOfflineContactMember) myrecive.getData();
                findUser(contact);
            } else if (myrecive.getIntype().equals("im")) {
                CMPOfflineContactMember contact = (CMPOfflineContactMember) myrecive.getData();
                startChat(contact);
            } else if (myrecive.getIntype().equals("closeDialog")) {
                return;
            } else {
                // Any other intype that needs a response is answered immediately with an empty
                // result of the same intype, which moves the engine on to its next step without
                // user input.
                if (myrecive.isNeedResponse()) {
                    //不需要看用户操作的流程
                    LogUtils.i("wujie", () -> "触发下一步步骤" + myrecive.getIntype() + myrecive.getContent());
                    tellEngine(new ReciveFormController(false, myrecive.getIntype(), "", true, false));
                    return;
                }
            }
        } else {
            // A result with no intype but with data ends the scene with a STAFF result carrying
            // that data. It also sets isFirst, which startListener checks before reopening
            // first-sound mode for prompt nodes.
            if (myrecive.getData() != null) {
                ReciveFormController rcvefmController = new ReciveFormController(false, "STAFF", "好的", true, true);
                rcvefmController.setData(myrecive.getData());
                rcvefmController.setExtra("不需要提示好的");
                LogUtils.i("wujie", () -> "finduser_class" + String.valueOf(mContext.getClass()) + myrecive.getIntype() + myrecive.getContent());
                rcvefmController.setSecenEnd(true);
                tellEngine(rcvefmController);
                IFlySpeechEngine.setIsFirst(true);
                return;
            } else if (reset) {
                return;
            }
        }
    }

    /**
     * Central router for everything recognized or produced in a turn. CommunicateResponse data is
     * handled as an intent here; any other result goes to a command node built from
     * lastCommunicateResponse, or to engineTodo.
     */
    @Override
    public void tellEngine(ReciveFormController re) {
        if (reciveTypeInterface == null) {
            return;
        }

        if (mCommandFactory == null) {
            mCommandFactory = FactoryProducer.getFactory(FactoryProducer.Factory.unit);
        }
        if (re.getData() instanceof CommunicateResponse) {
            CommunicateResponse response = (CommunicateResponse) re.getData();
            // The reply text is always taken from the first action of the response, so actionList
            // is expected to have at least one entry.
            String say = response.actionList.get(0).say;
            String unitIntent = re.getUnitIntent();

            //云端意图不存在，回复用户语音告知，等待用户跟换语音
            if (null != XzInfoManager.unitIntentMap && !XzInfoManager.unitIntentMap.containsKey(unitIntent) && !unitIntent.startsWith("FAQ_")) {
                refreshAndSpeech("很抱歉，我没有听明白，您能再重复一下吗?", "很抱歉，我没有听明白，您能再重复一下吗?");
                IFlySpeechEngine.setIsFirst(true);
                return;
            }

            // A named intent ends any pending unit search mode, so the next startListener falls
            // back to SmartEngine's node type.
            if (!TextUtils.isEmpty(unitIntent)) {
                unitNodeType = "";
            }
            // Runs before dispatch so that a pending not-found tip from a lookup can be shown
            // together with the name of the new intent.
            SwitchScenePrompt(unitIntent);
            CommandNode node = mCommandFactory.getCommandNode(response, null, unitIntent, this);
            // The command factory gets the first chance. When it returns a node, that node alone
            // handles the turn, and the intent is remembered unless the last one was LEAVE, which
            // then stays recorded.
            if (node != null) {
                node.excute();

                //留住上次意图，实现智能版的整体“取消”功能
                if (!"LEAVE".equals(lastUnitIntent)) {
                    lastUnitIntent = unitIntent;
                }

                return;
            }


            //解决智能版情景对话异常
            if (!("LEAVE".equals(unitIntent) || "MODIFY".equals(unitIntent) || "AGREE".equals(unitIntent) || "DISAGREE".equals(unitIntent))) {
                lastLeaveData = null;
                lastLeaveSendResult = null;
            }

            if ("LEAVE".equals(unitIntent)) {

                AutoListen = true;

                refreshAndSpeech(say, say);

                // Once the leave intent is satisfied, the session is cleared and the response kept
                // in lastCommunicateResponse before the total leave time is requested. A clarify
                // step for the leave type instead shows the LEAVECATEGORY picker.
                if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                    IFlySpeechEngine.clearSessionId();
                    //完成第一次意图匹配之后，清除sessionid，然后保存上次的结果用于第二次sessionid
                    lastCommunicateResponse = response;
                    getLeaveTotalTime();
                } else if ("leave_user_leave_type_clarify".equals(response.actionList.get(0).actionId)) {
                    BaseViewModel models = convertToViewModel(new ReciveFormController(false, "LEAVECATEGORY", "", true));
                    reciveTypeInterface.getMesToRefresh(models);
                }
            } else if ("AGREE".equals(unitIntent)) {
                // AGREE submits the draft as a new request only right after LEAVE with a draft
                // present. After ARRANGE it goes to the engine; anything else gets a request to
                // repeat.
                if ("LEAVE".equals(lastUnitIntent) && lastLeaveData != null) {
                    lastCommunicateResponse = null;
                    submitLeaveData(unitIntent);

                } else if ("ARRANGE".equals(lastUnitIntent)) {
                    smartEngine.engineTodo(re);
                } else {
                    refreshAndSpeech("很抱歉，我没有听明白，您能再重复一下吗?", "很抱歉，我没有听明白，您能再重复一下吗?");
                }


            } else if ("DISAGREE".equals(unitIntent)) {
                // DISAGREE always clears the session and the engine's temporary map. It then
                // cancels a pending leave request, hands ARRANGE to the engine, or cancels an open
                // option form, and otherwise asks again and resets.
                IFlySpeechEngine.clearSessionId();
                smartEngine.clearTemporaryMap();
                if (lastLeaveData != null || lastLeaveSendResult != null) {
                    lastLeaveData = null;
                    lastLeaveSendResult = null;
                    lastCommunicateResponse = null;
                    AutoListen = false;
                    refreshAndSpeech("已为您取消发送请假申请。", "已为您取消发送请假申请。");
                } else if ("ARRANGE".equals(lastUnitIntent)) {
                    smartEngine.engineTodo(re);
                } else if ("option".equals(smartEngine.getNodeType())) {
                    //用户回复选项，点击取消的情况。
                    //通知用户语音取消表单
                    AutoListen = false;

                    IFlySpeechEngine.setIsFirst(true);
                    smartEngine.reset();
                    refreshAndSpeech(say, say);
                } else {
                    refreshAndSpeech("很抱歉，我没有听明白，您能再重复一下吗?", "很抱歉，我没有听明白，您能再重复一下吗?");
                    IFlySpeechEngine.setIsFirst(true);
                    smartEngine.reset();
                }
            } else if ("MODIFY".equals(unitIntent)) {
                // MODIFY resubmits a pending draft with handleType "modify". With only a previous
                // send result, it opens the leave form for that result and then drops the result
                // so it is not opened twice.
                if (lastLeaveData != null) {
                    submitLeaveData(unitIntent);
                } else if (lastLeaveSendResult != null) {
                    AutoListen = false;
                    refreshAndSpeech("好的，已为您打开请假单。", "好的，已为您打开请假单。");
                    startActivitytoLeaveForm(lastLeaveSendResult);

                    lastLeaveSendResult = null;
                } else {
                    refreshAndSpeech("很抱歉，我没有听明白，您能再重复一下吗?", "很抱歉，我没有听明白，您能再重复一下吗?");
                }

            } else if ("".equals(unitIntent)) {
                // An empty intent right after one of the five lookup intents reuses the last
                // session and speaks the stored not-found tip, clearing it. If the tip was empty,
                // the response's own reply is spoken instead, shown with the UNITNOTE type.
                if ("LOOKUPFLOW".equals(lastUnitIntent) || "LOOKUPBUL".equals(lastUnitIntent) || "LOOKUPDOC".equals(lastUnitIntent) || "LOOKUPSTA".equals(lastUnitIntent) || "LOOKUPNEWS".equals(lastUnitIntent)) {
                    IFlySpeechEngine.useLastSession();
                    say = notFindTip;
                    clearNotFindTip();
                } else {
                    AutoListen = true;
                }
                if (TextUtils.isEmpty(say)) {
                    say = response.actionList.get(0).say;
                }
                refreshAndSpeech(say, say, "UNITNOTE");
            } else if ("LOOKUPFLOW".equals(unitIntent)) {//查询协同

                AutoListen = true;

                // The response is kept for follow-up turns. LOOKUPFLOW is recorded as the last
                // intent only when it is satisfied, because the general update at the end of this
                // branch excludes it.
                String type = response.actionList.get(0).actionType.type;
                lastCommunicateResponse = response;
                if ("satisfy".equals(type)) {
                    lastUnitIntent = unitIntent;
                    String title = "";
                    String name = "";
                    // Only the name and wild-title slots are read; the flow-state and lookup-type
                    // slots are skipped. When a slot type repeats, the later value wins.
                    for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                        switch (bot.type) {
                            case "user_flow_state":
                            case "user_lookuptype":
                                break;
                            case "user_name":
                                name = bot.original_word;
                                break;

                            case "user_wild_title":
                                title = bot.original_word;

                                break;
                        }
                    }


                    // A named person lets the engine run the lookup. Without a name, the flow is
                    // looked up by title, which requires a title search mode.
                    if (!TextUtils.isEmpty(name)) {
                        smartEngine.engineTodo(re);
                    } else {
                        // In isUnitHigh mode the title from the slots is passed straight back into
                        // tellEngine as a non-response result of type search_col_by_title, which
                        // takes the command-node path. Otherwise the user is asked for the title,
                        // and unitNodeType makes the next listen use getUnitShort.
                        if (isUnitHigh) {

                            unitNodeType = "search_col_by_title";

                            soundSizeInterface.soundzise(0, 8,null);

                            LogUtils.d("linxxx", "表情...3");

                            speechEngine.playEndMusic();
                            tellEngine(new ReciveFormController(true, "search_col_by_title", title, true));
                        } else {
                            unitNodeType = "search_col_by_title";


                            refreshAndSpeech("好的，请您告知协同标题", "好的，请您告知协同标题");
                        }

                    }

                } else {
                    String nodeType = "";
                    // Unsatisfied lookups are shown with a node type taken from the clarify action
                    // id ("member" or "flow_state"), or an empty type for any other id.
                    if ("lookupflow_user_name_clarify".equals(response.actionList.get(0).actionId)) {
                        nodeType = "member";
                    } else if ("lookupflow_user_flow_state_clarify".equals(response.actionList.get(0).actionId)) {
                        nodeType = "flow_state";
                    }
                    refreshAndSpeech(say, say, nodeType);

                }
            } else if ("LOOKUPSTA".equals(unitIntent)) {//查报表

                AutoListen = true;

                // In isUnitHigh mode a satisfied request searches at once by the wild-title slot,
                // while an unsatisfied one is shown as "firstnote". Outside that mode the user is
                // always asked for the title, whatever state the response is in.
                if (isUnitHigh) {
                    if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                        //进入短文本
                        unitNodeType = "SEARCHSTA";
                        String startMemberName = "";
                        for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                            switch (bot.type) {
                                case "user_wild_title":
                                    startMemberName = bot.original_word;
                                    break;
                            }
                        }

                        soundSizeInterface.soundzise(0, 8,null);

                        LogUtils.d("linxxx", "表情...3");

                        speechEngine.playEndMusic();
                        tellEngine(new ReciveFormController(true, "SEARCHSTA", startMemberName, true));
                    } else {
                        refreshAndSpeech(say, say, "firstnote");
                    }

                } else {
                    unitNodeType = "SEARCHSTA";
                    refreshAndSpeech("好的，请您告知报表标题", "好的，请您告知报表标题");
                }
            } else if ("LOOKUPBUL".equals(unitIntent)) {//查公告

                AutoListen = true;

                // Same pattern as LOOKUPSTA, with unit mode "searchbul"; the non-high prompt is
                // also shown with type "firstnote".
                if (isUnitHigh) {
                    if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                        //进入短文本
                        unitNodeType = "searchbul";
                        String startMemberName = "";
                        for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                            switch (bot.type) {
                                case "user_wild_title":
                                    startMemberName = bot.original_word;
                                    break;
                            }
                        }

                        soundSizeInterface.soundzise(0, 8,null);

                        LogUtils.d("linxxx", "表情...3");

                        speechEngine.playEndMusic();
                        tellEngine(new ReciveFormController(true, "searchbul", startMemberName, true));
                    } else {
                        refreshAndSpeech(say, say, "firstnote");
                    }
                } else {
                    unitNodeType = "searchbul";
                    refreshAndSpeech("好的，请您告知公告标题", "好的，请您告知公告标题", "firstnote");
                }
            } else if ("LOOKUPDOC".equals(unitIntent)) {//查文档

                AutoListen = true;

                // Same pattern as LOOKUPSTA, with unit mode "searchdoc".
                if (isUnitHigh) {
                    if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                        //进入短文本
                        unitNodeType = "searchdoc";
                        String startMemberName = "";
                        for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                            switch (bot.type) {
                                case "user_wild_title":
                                    startMemberName = bot.original_word;
                                    break;
                            }
                        }
                        soundSizeInterface.soundzise(0, 8,null);

                        LogUtils.d("linxxx", "表情...3");

                        speechEngine.playEndMusic();
                        tellEngine(new ReciveFormController(true, "searchdoc", startMemberName, true));
                    } else {
                        refreshAndSpeech(say, say, "firstnote");
                    }

                } else {
                    unitNodeType = "searchdoc";
                    refreshAndSpeech("好的，请您告知文档标题", "好的，请您告知文档标题", "firstnote");
                }
            } else if ("LOOKUPNEWS".equals(unitIntent)) {//查新闻

                AutoListen = true;

                // Unlike the other lookups, news ignores isUnitHigh: a satisfied request always
                // searches at once by the wild-title slot, in unit mode "SEARCHNEWS".
                if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                    //进入短文本
                    unitNodeType = "SEARCHNEWS";
                    String startMemberName = "";
                    for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                        switch (bot.type) {
                            case "user_wild_title":
                                startMemberName = bot.original_word;
                                break;
                        }
                    }
                    soundSizeInterface.soundzise(0, 8,null);

                    LogUtils.d("linxxx", "表情...3");

                    speechEngine.playEndMusic();
                    ReciveFormController controller = new ReciveFormController(true, "SEARCHNEWS", startMemberName, true);
                    tellEngine(controller);
                } else {
                    refreshAndSpeech(say, say, "firstnote");
                }


            } else if ("CREATESCHEDULE".equals(unitIntent)) {//发起日程

                // Without calendar-event permission the session is cleared and the user is told;
                // the shown text is longer than the spoken one.
                if (!SpeechAuthManager.hasCalEventAuth) {
                    IFlySpeechEngine.clearSessionId();
                    refreshAndSpeech("对不起，您没有新建日程权限 ，请联系管理员进行授权。", "对不起，您没有新建日程权限");
                    return;
                }
                AutoListen = true;

                if (reciveTypeInterface != null) {
                    if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                        IFlySpeechEngine.clearSessionId();
                        // Fixed defaults go into the phrase map alongside the times from the
                        // slots. Each time uses the normalized word unless it is an empty string;
                        // for example, a normalized word of "" makes the original word be parsed
                        // by TimeFormat.getLongTime.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("from", "robot");
                        params.put("alarmDate", 10);
                        params.put("beforendAlarm", 0);
                        params.put("signifyType", 0);
                        params.put("shareType", "1");

                        for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                            switch (bot.type) {
                                case "user_begintime":
                                    params.put("beginDate", TimeFormat.getLongTime("".equals(bot.normalized_word) ? bot.original_word : bot.normalized_word));
                                    break;
                                case "user_endtime":
                                    params.put("endDate", TimeFormat.getLongTime("".equals(bot.normalized_word) ? bot.original_word : bot.normalized_word));
                                    break;
                            }
                        }
                        re.setUnitPhrase(params);
                        smartEngine.engineTodo(re);
                    } else {
                        refreshAndSpeech(say, say);
                    }

                }


            } else if ("ORDERSCHEDULE".equals(unitIntent)) {//预约日程
                AutoListen = true;
                if (reciveTypeInterface != null) {
                    if ("satisfy".equals(response.actionList.get(0).actionType.type)) {
                        IFlySpeechEngine.clearSessionId();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("unitIntent", unitIntent);

                        HashMap<String, Step> needSteps = new HashMap<>();
                        // Only the steps configured for this intent with type "unit" are filled
                        // from the slots. A slot is used when its type equals such a step's key,
                        // and its normalized word is converted by the step's attribute type
                        // through DataType.formatByType.
                        FormSteps formSteps = SpeechAuthManager.xzFormConfig.getConfig().get(unitIntent);
                        HashMap<String, Step> allSteps = formSteps.getSteps();
                        for (String key : allSteps.keySet()) {
                            Step step = allSteps.get(key);
                            if ("unit".equals(step.getType())) {
                                needSteps.put(step.getKey(), step);
                            }
                        }

                        for (CommunicateResponse.botMergeSlots bot : response.schema.botMergedSlots) {
                            if (needSteps.containsKey(bot.type)) {
                                Step step = needSteps.get(bot.type);
                                String type = step.getAttr().getType();
                                params.put(bot.type, DataType.formatByType(type, bot.normalized_word));
                            }
                        }
                        re.setUnitPhrase(params);

                        smartEngine.engineTodo(re);
                    } else {
                        refreshAndSpeech(say, say);
                    }

                }
            } else if ("NUMSELECTION".equals(unitIntent)) {
                // The first slot's normalized word may list several ids separated by "|"; only the
                // first is kept. For example, "4|7" gives "4".
                String ids = response.schema.botMergedSlots.get(0).normalized_word;
                re.setData(ids.split("\\|")[0]);
                smartEngine.engineTodo(re);
            } else {
                smartEngine.engineTodo(re);
            }

            // Greetings, FAQ, introduction, empty, LOOKUPFLOW and NUMSELECTION do not replace the
            // remembered intent, so follow-ups still compare with the last task intent. AGREE,
            // DISAGREE and MODIFY themselves are recorded, so a second AGREE no longer sees LEAVE.
            if (!("FAQ_ANSWER".equals(unitIntent) || "BUILT_FAQ_BYE".equals(unitIntent) || "BUILT_FAQ_CURSE".equals(unitIntent) || "BUILT_FAQ_HELLO".equals(unitIntent) || "BUILT_FAQ_PRAISE".equals(unitIntent) || "BUILT_FAQ_THANKS".equals(unitIntent) || "INTRODUCE".equals(unitIntent) || TextUtils.isEmpty(unitIntent) || "LOOKUPFLOW".equals(unitIntent) || "NUMSELECTION".equals(unitIntent))) {
                lastUnitIntent = unitIntent;
            }

        } else {
            // Plain results, such as recognized text handed over by the recognizers, go to a
            // command node built from the last unit response. Without a node they go to the
            // engine.
            CommandNode commandNode = mCommandFactory.getCommandNode(lastCommunicateResponse, re, this);
            if (commandNode != null) {
                commandNode.excute();
            } else {
                LogUtils.i("wujie", () -> "engineTodo" + re.getContent() + re.getIntype());
                smartEngine.engineTodo(re);
            }
        }

    }


    /**
     * Callers invoke this only with lastLeaveData set. The draft is cleared in finally, so it is
     * sent at most once even if building the JSON fails, in which case the partly filled body is
     * still posted.
     */
    @Override
    public void submitLeaveData(final String intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("handleType", "AGREE".equals(intent) ? "new" : "modify");
            jsonObject.put("type", lastLeaveData.getCategory());
            jsonObject.put("begintime", lastLeaveData.getBegin());
            jsonObject.put("endtime", lastLeaveData.getEnd());
            // An empty reason is replaced by a sentence built from the begin time and the leave
            // category.
            if (TextUtils.isEmpty(lastLeaveData.getReason())) {
                String reason = "我于" + lastLeaveData.getBegin() + "请" + lastLeaveData.getCategory();
                jsonObject.put("reason", reason);
            } else {
                jsonObject.put("reason", lastLeaveData.getReason());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            lastLeaveData = null;
        }

        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/xiaozhi/send/leave?option.n_a_s=1";

        LogUtils.i("wujie", () -> "toString" + jsonObject.toString());

        OkHttpRequestUtil.postAsync(url, jsonObject.toString(), new CMPStringHttpResponseRequestIdHandler() {

            @Override
            public void onSuccess(final String result, final String tag) {
                LogUtils.i("wujiewujie", () -> "result" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    LeaveSendResult res = GsonUtil.fromJson(jsonObject, LeaveSendResult.class);

                    // The parsed result is kept in lastLeaveSendResult, so that a later MODIFY can
                    // open the leave form even after a failed send.
                    if (res != null && res.getData() != null) {
                        lastLeaveSendResult = res;


                        if (res.getData().getSuccess() == 0) {
                            //失败
                            int errorType = res.getData().getErrorType();
                            // Error types 1 and 2 keep listening and mark the bubble
                            // LEAVESENDFAILED, and type 3 speaks the server's own message. Any
                            // other error type produces no reply.
                            switch (errorType) {
                                case 1:
                                    AutoListen = true;
                                    refreshAndSpeech("请您选择流程节点。", "请您选择流程节点。", "LEAVESENDFAILED");
                                    break;
                                case 2:
                                    AutoListen = true;
                                    refreshAndSpeech("发送失败，请点击查看修改。", "发送失败，请点击查看修改。", "LEAVESENDFAILED");
                                    break;
                                case 3:
                                    String msg = res.getData().getMsg();
                                    refreshAndSpeech(msg, msg);
                                    break;
                            }
                        } else if (res.getData().getSuccess() == 1) {
                            //成功
                            boolean isModify = "MODIFY".equals(intent);
                            String messag = isModify ? "好的，已为您打开请假单。" : "已成功为您提交请假申请，请等待审批结果。";


                            if (!isModify) {
                                AutoListen = false;
                            }


                            refreshAndSpeech(messag, messag);

                            if (isModify) {
                                startActivitytoLeaveForm(res);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
                handleSpeechException(null, null, jsonObject);
            }
        });
    }

    /**
     * Sets isFirst and checks the contact before ending the scene. Messaging oneself is refused by
     * comparing the user id with the contact's org id, and the engine is reset.
     */
    private void startChat(CMPOfflineContactMember contact) {

        IFlySpeechEngine.setIsFirst(true);

        ReciveFormController controller = new ReciveFormController(false, myrecive.getIntype(), "", true, false);
        controller.setSecenEnd(true);

        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo != null && userInfo.getUserID().equals(contact.getOrgID())) {
            AutoListen = false;
            refreshAndSpeech("不能给自己发消息", "不能给自己发消息");
            smartEngine.reset();
            return;
        }

        tellEngine(controller);

        // A chat screen is opened only for the "rong" uc type. Any other type just ends the scene
        // here.
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            actionThreadPool.execute(() -> {
                try {
                    // Waits 1.5 s on the action pool before opening the private conversation. The
                    // view intent uses this app's package name as the host, with the contact id
                    // and name as query values, and then closes the assistant activity.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                //私聊界面
                String userId = contact.getOrgID();
                String name = contact.getName();
                if (InvokeUtil.isRongInit(mContext)) {
                    Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath("private").appendQueryParameter("targetId", userId).appendQueryParameter("title", name).build();
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if (reciveTypeInterface != null) {
                        reciveTypeInterface.finishActivity();
                    }
                }
            });
        }


    }


    /**
     * Resolves the app's local path and reads its manifest. Any lookup failure except a null path
     * tells the user the app was not found; a null path returns silently.
     */
    public void startActivityToApp(String appId, String intent) {

        AppBean result = MAppManager.getAppInfo(appId);
        if (result == null) {
            refreshAndSpeech("很抱歉，我没能找到该应用", "很抱歉，我没能找到该应用");
            return;
        }

        String appPath = MAppManager.getAppPath(result.getAppName(), result.getAppDomain(), result.getVersion());
        if (appPath == null) {
            return;
        }
        // The manifest is read from the app path without its first seven characters.
        String manifestPath = appPath.substring(7);
        JSONObject manifest;
        try {
            manifest = ManifestUtile.getManifest(manifestPath);

        } catch (Exception e) {
            e.printStackTrace();
            refreshAndSpeech("很抱歉，我没能找到该应用", "很抱歉，我没能找到该应用");
            return;
        }

        if (manifest != null) {
            JSONObject entry = manifest.optJSONObject("entry");
            String phone = entry.optString("phone");
            // The page opened is the manifest entry's "phone" value appended to the app path.
            final String finalAppPath = appPath + "/" + phone;

            LogUtils.i("wuwu", () -> "appPath:" + finalAppPath);
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. The page opens 1.5 s later, and app ids "56" and "58" get an
            // extra query flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("56".equals(appId) || "58".equals(appId)) {
                        startActivityToWebview(finalAppPath + "?ParamHrefMark=true");
                    } else {

                        startActivityToWebview(finalAppPath);
                    }
                }
            }, 1500);
        } else {
            refreshAndSpeech("很抱歉，我没能找到该应用", "很抱歉，我没能找到该应用");
        }
    }

    /**
     * Handles a "view" result. For the scene with command id 11, the form values are stored under
     * "speech_sendParms" and a web page opens after 3 s. For any other scene the engine's
     * NetAction is loaded after 3 s. In both cases the engine is told right away, before the page
     * opens.
     */
    private void viewData() {
        ReciveFormController.NetAction netAction = myrecive.getNetAction();
        if (11 == smartEngine.getCurScene().getCommondID()) {
            //打开应用
            HashMap<String, Object> params = (HashMap<String, Object>) netAction.getParams();
            // Configured forms are built step by step from xzFormConfig and stored as a map of
            // extData and sendParms. Without a unitIntent, extData is a JSON object with appId
            // "11" and the NetAction params are stored as they are.
            if (params.containsKey("unitIntent")) {
                FormSteps formSteps = SpeechAuthManager.xzFormConfig.getConfig().get(params.get("unitIntent"));
                SendData senddata = new SendData();
                senddata.setExtData(formSteps.getExtData());
                ArrayList<Params> paramsList = new ArrayList<>();
                HashMap<String, Step> steps = formSteps.getSteps();
                for (String key : steps.keySet()) {
                    Step step = steps.get(key);
                    Params ce = new Params();
                    ce.setDisplay(step.getDisplay());
                    ce.setName(step.getName());
                    if ("members".equals(step.getKey())) {
                        // The members step expects "select_people" to map keys to contacts; each
                        // one becomes a Member with the org id and name, serialized as a JSON
                        // array.
                        Map<String, CMPOfflineContactMember> select_people = (Map<String, CMPOfflineContactMember>) params.get("select_people");

                        Iterator iterator = select_people.keySet().iterator();
                        List<Member> pepole = new ArrayList<>();
                        while (iterator.hasNext()) {
                            CMPOfflineContactMember contactMember = select_people.get(iterator.next());
                            Member member = new Member();
                            member.setId(contactMember.getOrgID());
                            member.setName(contactMember.getName());
                            pepole.add(member);
                        }
                        ce.setValue(GsonUtil.toJson(pepole));

                    } else {
                        // Other steps take the param under the step key as a string. A missing key
                        // gives the text "null", through String.valueOf.
                        ce.setValue(String.valueOf(params.get(step.getKey())));
                    }
                    paramsList.add(ce);
                }
                senddata.setSendParms(paramsList);
                HashMap<String, Object> param = new HashMap<>();
                param.put("extData", senddata.getExtData());
                param.put("sendParms", senddata.getSendParms());
                String jsonString = GsonUtil.toJson(param);
                LocalDataUtile.saveDataForKey("speech_sendParms", jsonString, true);
                LogUtils.i("wujie", () -> "params:" + jsonString);

            } else {

                HashMap<String, Object> parms = new HashMap<>();
                try {
                    JsonObject appObject = GsonUtil.fromJson(new JSONObject().put("appId", "11"), JsonObject.class);
                    parms.put("extData", appObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                parms.put("sendParms", netAction.getParams());

                String jsonString = GsonUtil.toJson(parms);
                LocalDataUtile.saveDataForKey("speech_sendParms", jsonString, true);
                LogUtils.i("wujie", () -> "josn:" + jsonString);
            }


            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("showrobort", false);
                    intent.putExtra("isH5", true);

                    intent.putExtra("url", XiaoZhiUtil.setScreenAuto(netAction.getUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InvokeUtil.startWebViewActivity(mContext, intent);
                }
            }).start();

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // isFirst is set only just before the URL loads, 3 s after the engine was told
                    // about the result.
                    IFlySpeechEngine.setIsFirst(true);
                    reciveTypeInterface.loadUrl(netAction);
                }
            }).start();
        }
        // Marks the view action as done before handing the same result back to the engine.
        myrecive.setIstrue(true);
        tellEngine(myrecive);
    }

    /**
     * Builds the request body either from the configured form steps, the same way viewData does,
     * or from the raw params without "select_people". It then posts the body to the server URL
     * plus the NetAction path.
     */
    private void submitData() {
        HashMap<String, Object> params = (HashMap<String, Object>) myrecive.getNetAction().getParams();
        String jsonString;
        if (params.containsKey("unitIntent")) {
            //智能版服务器
            FormSteps formSteps = SpeechAuthManager.xzFormConfig.getConfig().get(params.get("unitIntent"));
            SendData senddata = new SendData();
            senddata.setExtData(formSteps.getExtData());
            ArrayList<Params> paramsList = new ArrayList<>();
            HashMap<String, Step> steps = formSteps.getSteps();
            for (String key : steps.keySet()) {

                Step step = steps.get(key);
                Params ce = new Params();
                ce.setDisplay(step.getDisplay());
                ce.setName(step.getName());
                if ("members".equals(step.getKey())) {
                    Map<String, CMPOfflineContactMember> select_people = (Map<String, CMPOfflineContactMember>) params.get("select_people");

                    Iterator iterator = select_people.keySet().iterator();
                    List<Member> pepole = new ArrayList<>();
                    while (iterator.hasNext()) {
                        CMPOfflineContactMember contactMember = select_people.get(iterator.next());
                        Member member = new Member();
                        member.setId(contactMember.getOrgID());
                        member.setName(contactMember.getName());
                        pepole.add(member);
                    }
                    ce.setValue(GsonUtil.toJson(pepole));

                } else {
                    ce.setValue(String.valueOf(params.get(step.getKey())));
                }
                paramsList.add(ce);
            }
            senddata.setSendParms(paramsList);
            jsonString = GsonUtil.toJson(senddata);
            LogUtils.i("wujie", () -> "params:" + jsonString);
        } else {
            //移除select_people
            params.remove("select_people");
            jsonString = GsonUtil.toJson(params);
        }

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // A missing server info, or one without a URL, is replaced by a new empty ServerInfo
        // before the URL is concatenated.
        if (null == serverInfo || null == serverInfo.getServerurl()) {
            serverInfo = new ServerInfo();
        }
        OkHttpRequestUtil.postAsync(serverInfo.getServerurl() + myrecive.getNetAction().getUrl(), jsonString, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(final String result) {
                LogUtils.i("wujie", () -> "result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success means a JSON body with success true or code 200. A body that does
                    // not parse as JSON counts only when it is exactly "true": for example, "true"
                    // makes the JSONObject constructor throw, and the catch branch sets istrue to
                    // true. isFirst is set only when the body parsed.
                    myrecive.setIstrue(jsonObject.optBoolean("success") || "true".equals(result) || jsonObject.optInt("code") == 200);
                    IFlySpeechEngine.setIsFirst(true);
                } catch (JSONException e) {
                    myrecive.setIstrue("true".equals(result));
                    e.printStackTrace();
                }
                tellEngine(myrecive);
            }

            @Override
            public void onError(JSONObject jsonObject) {
                // A network error is reported with code "10200", and the engine is reset, so the
                // result is never passed back to tellEngine.
                handleSpeechException("10200", "", jsonObject);
                smartEngine.reset();
            }
        });
    }

    @Override
    public void clearInstance() {
        // Clears the unit search mode, the pending leave state and the engine's temporary map on
        // top of the base cleanup. The static lastUnitIntent is left as it is.
        super.clearInstance();
        if (smartEngine != null) {
            smartEngine.clearTemporaryMap();
        }
        unitNodeType = "";
        lastLeaveSendResult = null;
        lastLeaveData = null;
    }

    // 语音和UI 分离
    @Override
    public void refreshAndSpeech(String message, String speech, String dataType) {
        if (reciveTypeInterface != null) {
            reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(false, dataType, message, true)));
        }
        makeSpeech(speech);
    }

    private void getcontact(boolean isNeedSound, boolean isAuto) {
        LogUtils.i("linx", () -> "选人-开启监听------");
        Synergy synergy = SmartEngine.getInstance(mContext).getCurScene();
        // Results are not sent to NLP while the current scene's command id is 1 or 11; in every
        // other case, including no scene, they are.
        IFlySpeechEngine.setSendToNlp(!(synergy != null && (synergy.getCommondID() == 1 || synergy.getCommondID() == 11)));

        speechEngine.grammarContactsWrite(isNeedSound, new SimpleSpeechListener() {
            @Override
            public void resultDate(String text, boolean isLast) {
                // Text only reaches longtex on the final callback, so earlier partial results are
                // not added. A no-match reply becomes empty text, and the member result is sent
                // with the current intype.
                String strings = filterString(text);
                final String content;
                LogUtils.i("wujie", () -> "选人识别 ---" + strings + " " + strings.split("\n").length);
                if ("没有匹配结果".equals(strings.trim())) {
                    content = "";
                } else {
                    content = strings;
                }
                if (isLast) {
                    longtex = longtex + content;
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();
                    LogUtils.i("wujie", () -> "选人识别，" + myrecive.getContent() + myrecive.getIntype() + longtex);

                    tellEngine(new ReciveFormController(true, myrecive.getIntype(), longtex, true, true));
                    longtex = "";
                }
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                if (reset) {
                    return;
                }

                // Unlike the other recognizers, this one always reports volume 0 and ignores the
                // level i.
                soundSizeInterface.soundzise(0, 8,null);
                LogUtils.d("linxxx", () -> "表情...2");

                LogUtils.i("linx", () -> "选人 音量:" + i);
            }

            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                if (isNeedSound) {
                    soundSizeInterface.soundzise(0, 2,null);
                    LogUtils.d("linxxx", "表情...2");
                }
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "member", null);
            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }

            @Override
            public void resultUnitData(CommunicateResponse controller, boolean isfinish) {
                // Unit results show what the user said; the first slot's original word is appended
                // when there is a slot, otherwise the whole phrase. On finish, longtex is cleared
                // and handleUnitData gets an empty node type.
                BaseViewModel models = convertToViewModel(new ReciveFormController(true, "", controller.peopleSay, true, true));
                reciveTypeInterface.getMesToRefresh(models);
                if (controller.schema.botMergedSlots.size() >= 1) {
                    longtex += controller.schema.botMergedSlots.get(0).original_word;
                } else {
                    longtex += controller.peopleSay;
                }
                if (isfinish) {

                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();

                    longtex = "";
                    handleUnitData(controller, "");
                }
            }
        }, isAuto);
    }

    private void getshortwriter(boolean isNeedSound, boolean isAuto) {
        // Short text never goes to NLP. Each non-empty partial result is both shown and appended,
        // so the final text is their concatenation.
        IFlySpeechEngine.setSendToNlp(false);
        speechEngine.shortWrite(isNeedSound, new SpeechListener() {
            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                if (isNeedSound) {
                    soundSizeInterface.soundzise(0, 2,null);
                    LogUtils.d("linxxx", "表情...2");

                }
            }

            @Override
            public void onEndOfSpeech() {
            }


            @Override
            public void onVolumeChanged(int i, byte[] data) {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(i, 8,null);

                LogUtils.d("linxxx", "表情...2 " + i);
            }

            @Override
            public void resultDate(String text, boolean isLast) {

                final String strings = filterString(text);
                LogUtils.i("wujie", () -> "getshortwriter识别内容：" + strings);
                final String resul;
                if ("没有匹配结果".equals(strings)) {
                    resul = "";
                } else {
                    resul = strings;
                }

                if (!"".equals(resul)) {
                    longtex += resul;

                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, myrecive.getIntype(), resul, true, true)));
                }
                if (isLast) {
                    // If nothing at all was recognized by the final callback, the turn is reported
                    // as error "10118" for shorttext instead of sending empty text to the engine.
                    if ("".equals(longtex)) {
                        //语音识别接口异常
                        handleSpeechException("10118", "shorttext", null);


                    } else {
                        soundSizeInterface.soundzise(0, 8,null);
                        LogUtils.d("linxxx", "表情...3");
                        speechEngine.playEndMusic();

                        tellEngine(new ReciveFormController(true, myrecive.getIntype(), longtex, true, true));
                        longtex = "";
                    }

                }
            }


            @Override
            public void state(int state) {

            }

            @Override
            public void onError(String error) {
                //语音识别接口异常
                handleSpeechException(error, "shorttext", null);
            }

            @Override
            public void resultUnitData(CommunicateResponse controller, boolean isfinish) {

            }

            @Override
            public void resultChatData(ChatVo chatVo, String text) {

            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }

            @Override
            public void onError(JSONObject obj) {


            }
        }, isAuto);
    }

    private void getlongwriter(boolean isAuto) {
        speechEngine.longWrite(mContext, new SimpleSpeechListener() {

            @Override
            public void onVolumeChanged(int i, byte[] data) {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(i, 8,null);
                LogUtils.d("linxxx", "表情...2 " + i);
            }

            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(0, 2,null);
                LogUtils.d("linxxx", "表情...2");
            }

            @Override
            public void resultDate(String text, boolean isLast) {
                // Partial results update myrecive as person input to be appended, and add to
                // longtex with the phrase that ends the dictation removed. Nothing is handed off
                // until the recognizer reports state 0.
                String str = filterString(text);
                String result;
                if ("没有匹配结果".equals(str)) {
                    result = "";
                } else {
                    result = str;
                }
                if (!"".equals(result)) {
                    myrecive.setIsperson(true);
                    myrecive.setIsnext(true);
                    myrecive.setContent(result);
                    myrecive.setAppending(true);


                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, myrecive.getIntype(), result, true, true)));


                    longtex += result.replace("好了小致", "");
                }
            }

            @Override
            public void state(int state) {
                if (reset) {
                    return;
                }
                // At state 0, an empty dictation in the scene with command id 11 only shows a
                // reminder and keeps the listener running. Otherwise the listener stops and the
                // whole text is handed off with myrecive's person and appending flags.
                if (state == 0) {
                    if (TextUtils.isEmpty(longtex) && 11 == smartEngine.getCurScene().getCommondID()) {
                        reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(false, "longtext", "还未录入日程内容，请录入日程内容， 完成后说出命令“##好了小致##”。", true, true)));
                        return;
                    }
                    speechEngine.stopIatListener();
                    LogUtils.i("wujie", () -> "getlongwriter识别内容：16842798");
                    soundSizeInterface.soundzise(0, 8,null);
                    tellEngine(new ReciveFormController(myrecive.isperson, myrecive.getIntype(), longtex, true, myrecive.isAppending()));

                    longtex = "";
                }
            }

            @Override
            public void onEndOfSpeech() {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(0, 3,null);
                LogUtils.d("linxxx", "表情...3");
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "longtext", null);
            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }
        }, isAuto);
    }

    private void getselect(final boolean isNeek, boolean isAuto) {
        LogUtils.i("wujie", () -> "getselect");
        Synergy synergy = SmartEngine.getInstance(mContext).getCurScene();
        // Uses the same NLP rule as getcontact: no NLP for scenes with command id 1 or 11.
        IFlySpeechEngine.setSendToNlp(!(synergy != null && (synergy.getCommondID() == 1 || synergy.getCommondID() == 11)));

        speechEngine.grammarSelectWrite(isNeek, new SimpleSpeechListener() {
            @Override
            public void resultDate(String text, boolean isLast) {
                String strings = filterString(text);
                // A final cancel reply sets isFirst so the next listen starts in first-sound mode.
                if ("取消".equals(strings) && isLast) {
                    IFlySpeechEngine.setIsFirst(true);
                }
                String result;
                if ("没有匹配结果".equals(strings)) {
                    result = "";
                } else {
                    result = strings;
                }
                myrecive.setContent(result);
                myrecive.setIsperson(true);
                myrecive.setIsnext(true);
                // A single-line result is echoed only when the current result wants rendering. A
                // result containing "、" is echoed in full, but only its first part is kept: for
                // example, "A、B" adds "A" to longtex.
                if (result.split("\n").length == 1 && !"".equals(result) && myrecive.isNeedRender()) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, myrecive.getIntype(), result, true, true)));
                }
                if (result.contains("、")) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, myrecive.getIntype(), result, true, true)));
                    result = result.split("、")[0];
                }
                longtex += result;
                if (isLast) {
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");

                    speechEngine.playEndMusic();
                    LogUtils.i("wujie", () -> "getselect" + myrecive.getIntype() + myrecive.getContent());

                    tellEngine(new ReciveFormController(true, myrecive.getIntype(), longtex, true));
                    longtex = "";
                }
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(i, 8,null);
                LogUtils.d("linxxx", "表情...2 " + i);
                LogUtils.i("linx", () -> "选项命令 音量:" + i);
            }

            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                if (isNeek) {
                    soundSizeInterface.soundzise(0, 2,null);
                    LogUtils.d("linxxx", "表情...2");
                }
            }


            @Override
            public void onError(String error) {
                handleSpeechException(error, "option", null);

            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }

            @Override
            public void resultUnitData(CommunicateResponse controller, boolean isfinish) {
                LogUtils.d("linxxx", "表情...3");
                speechEngine.playEndMusic();
                longtex = "";
                handleUnitData(controller, myrecive.getIntype());
            }
        }, isAuto);
    }

    private void getfirstsound(final String nodeType, boolean isNeek, boolean isAuto) {
        // First-sound mode always sends to NLP and uses only the first line of each result for
        // display and for longtex; for example, "x\ny" contributes "x". The text is handed off
        // with the nodeType given at start.
        IFlySpeechEngine.setSendToNlp(true);
        speechEngine.grammarFirstWrite(isNeek, new SimpleSpeechListener() {
            @Override
            public void resultDate(String text, boolean isLast) {
                String strings = filterString(text);
                String result;
                if ("没有匹配结果".equals(strings.trim())) {
                    result = "";
                } else {
                    result = strings;
                }
                if (!"".equals(result) && result.split("\n").length >= 1 && reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, nodeType, result.split("\n")[0], true)));
                }
                longtex = longtex + result.split("\n")[0];
                if (isLast) {
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");

                    speechEngine.playEndMusic();
                    LogUtils.i("wujie", () -> "getfirstsound" + nodeType + longtex);

                    tellEngine(new ReciveFormController(true, nodeType, longtex, true));
                    longtex = "";
                }
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(i, 8,null);
                LogUtils.d("linxxx", "表情...2 " + i);

            }

            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                if (isNeek) {
                    soundSizeInterface.soundzise(0, 2,null);
                    LogUtils.d("linxxx", "表情...2");
                }
            }


            @Override
            public void onError(String error) {
                handleSpeechException(error, "", null);
            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }

            @Override
            public void resultUnitData(CommunicateResponse controller, boolean isfinish) {
                // Only a finished unit result is acted on; partial unit results are ignored and
                // longtex is cleared before handleUnitData.
                if (isfinish) {
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();
                    LogUtils.i("wujie", () -> "getfirstsound" + nodeType + longtex);
                    longtex = "";
                    handleUnitData(controller, nodeType);
                }
            }
        }, isAuto);
    }

    /**
     * Unit short-text mode passes its search type to the recognizer and later to tellEngine.
     * Unlike getshortwriter, it hands off even an empty longtex on the final result.
     */
    private void getUnitShort(final String nodeType, boolean isNeek, boolean isAuto) {
        IFlySpeechEngine.setSendToNlp(true);
        speechEngine.unitShortWrite(nodeType, isNeek, new SimpleSpeechListener() {
            @Override
            public void resultDate(String text, boolean isLast) {
                final String strings = filterString(text);
                LogUtils.i("wujie", () -> "getshortwriter识别内容：" + strings);
                final String resul;
                if ("没有匹配结果".equals(strings)) {
                    resul = "";
                } else {
                    resul = strings;
                }

                if (!"".equals(resul)) {
                    longtex += resul;
                    if (reciveTypeInterface != null) {
                        reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, "", resul, true, true)));
                    }
                }
                if (isLast) {
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();
                    tellEngine(new ReciveFormController(true, nodeType, longtex, true, true));
                    longtex = "";
                }
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(i, 8,null);
                LogUtils.d("linxxx", "表情...2 " + i);
            }

            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                if (isNeek) {
                    soundSizeInterface.soundzise(0, 2,null);
                    LogUtils.d("linxxx", "表情...2");
                }
            }


            @Override
            public void onError(String error) {
                //语音识别接口异常
                handleSpeechException(error, "shorttext", null);
            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }

            @Override
            public void resultUnitData(CommunicateResponse controller, boolean isfinish) {
                if (isfinish) {
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");
                    LogUtils.i("wujie", () -> "getfirstsound" + nodeType + longtex);
                    longtex = "";
                    handleUnitData(controller, nodeType);
                }
            }
        }, isAuto);
    }

    private void getQueryColSound(boolean isNeek, boolean isAuto) {
        // Reuses the first-sound recognizer but leaves the NLP flag as the previous mode set it.
        // It shows only the first line while appending the whole result, line breaks included.
        speechEngine.grammarFirstWrite(isNeek, new SimpleSpeechListener() {
            @Override
            public void resultDate(String text, boolean isLast) {
                String strings = filterString(text);
                String result;
                if ("没有匹配结果".equals(strings.trim())) {
                    result = "";
                } else {
                    result = strings;
                }
                if (!"".equals(result) && result.split("\n").length >= 1 && reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, myrecive.getIntype(), result.split("\n")[0], true)));
                }
                longtex = longtex + result;
                if (isLast) {
                    soundSizeInterface.soundzise(0, 8,null);
                    LogUtils.d("linxxx", "表情...3");

                    speechEngine.playEndMusic();

                    tellEngine(new ReciveFormController(true, myrecive.getIntype(), longtex, true));
                    longtex = "";
                }
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "multquery", null);
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                if (reset) {
                    return;
                }
                soundSizeInterface.soundzise(i, 8,null);
                LogUtils.d("linxxx", "表情...2 " + i);
            }

            @Override
            public void isWeakUp(boolean isweak) {
                soundSizeInterface.soundzise(0, 8,null);
            }

            @Override
            public void onBeginOfSpeech() {
                if (reset) {
                    return;
                }
                if (isNeek) {
                    soundSizeInterface.soundzise(0, 2,null);
                    LogUtils.d("linxxx", "表情...2");
                }
            }
        }, isAuto);
    }

    //切换意图时，若上次为查询类意图且有未找到提示，则提示即将执行的新意图
    private void SwitchScenePrompt(String intent) {

        String prompt = "";
        switch (intent) {
            case "LOOKUPSTA":
                prompt = "查报表";
                break;
            case "LOOKUPBUL":
                prompt = "查公告";
                break;
            case "LOOKUPDOC":
                prompt = "查文档";
                break;
            case "LOOKUPLEAVE":
                break;
            case "LOOKUPEXPENSE":
                prompt = "查找报销单";
                break;
            case "LOOKUPFLOW":
                prompt = "查协同";
                break;
            case "LOOKUPPERSON":
                prompt = "查找人员";
                break;
            case "LOOKUPSMARTMSG":
                prompt = "查工作提醒";
                break;
            case "LOOKUPNEWS":
                prompt = "查新闻";
                break;
            case "SENDMESSAGE":
                prompt = "发短信";
                break;
            case "SENDIMMESSAGE":
                prompt = "发消息";
                break;
            case "LEAVE":
                prompt = "请假";
                break;
            case "OPEN":
                prompt = "打开";
                break;
            case "MODIFY"://修改
                break;
            case "ARRABGE":
                prompt = "查看安排";
                break;
            case "CALL":
                prompt = "打电话";
                break;
            case "NEWLOOK":
                break;
            case "REJECT"://取消
                break;
            case "OPENMEET":
                prompt = "打开会议";
                break;
            case "OPENSIGN":
                prompt = "打开签到";
                break;
            case "OPENBUL":
                prompt = "打开公告";
                break;
            case "OPENDOC":
                prompt = "打开文档中心";
                break;
            case "OPENMINE":
                prompt = "打开我的";
                break;
            case "OPENREPORT":
                prompt = "打开报表分析";
                break;
            case "OPENPERFORMANCE":
                prompt = "打开行为绩效";
                break;
            case "OPENSHOW":
                prompt = "打开享空间";
                break;
            case "OPENSALARY":
                prompt = "打开工资条";
                break;
            case "OPENSTORE":
                prompt = "打开我的收藏";
                break;
            case "OPENDISCUSS":
                prompt = "打开讨论";
                break;
            case "OPENTASK":
                prompt = "打开任务";
                break;
            case "OPENARRANGE":
                prompt = "打开安排";
                break;
            case "OPENADDBOOK":
                prompt = "打开通讯录";
                break;
            case "OPENTODOLIST":
                prompt = "打开待办";
                break;
            case "OPENFLOW":
                prompt = "打开协同";
                break;
            case "OPENDOCUMENT":
                prompt = "打开公文";
                break;
            case "OPENSURVEY":
                prompt = "打开调查";
                break;
            case "OPENSTATISTICS":
                prompt = "打开查询统计";
                break;
            case "CREATEFLOW":

                prompt = "创建协同";
                break;
            case "CREATESCHEDULE":
                prompt = "发起日程";

                break;
            case "ORDERSCHEDULE":
                prompt = "预约日程";

                break;

            default:
                break;
        }

        // reciveTypeInterface is used without a null check because tellEngine, the only caller
        // shown, already returned when it was null.
        if ("LOOKUPFLOW".equals(lastUnitIntent) || "LOOKUPBUL".equals(lastUnitIntent) || "LOOKUPDOC".equals(lastUnitIntent) || "LOOKUPSTA".equals(lastUnitIntent) || "LOOKUPNEWS".equals(lastUnitIntent)) {
            String fullPrompt = notFindTip + ",即将" + prompt;
            if (!TextUtils.isEmpty(prompt) && !TextUtils.isEmpty(notFindTip)) {
                clearNotFindTip();
                reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(false, "UNITNOTE", fullPrompt, true)));
            }

        }

    }

    @Override
    public SmartEngine getSmartEngine() {
        return smartEngine;
    }

    /**
     * Sets the unit search mode read by startListener; only the five search values open a
     * recognizer there.
     */
    @Override
    public void setUnitNodeType(String t) {
        this.unitNodeType = t;
    }

    /**
     * Always false for this controller.
     */
    @Override
    public boolean isNeedExtraSendNlp() {
        return false;
    }
}
