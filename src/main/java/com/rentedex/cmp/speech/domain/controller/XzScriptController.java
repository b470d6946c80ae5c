/*
 * Runs a voice assistant conversation around the shared ScriptStepEngine. startListener picks a
 * grammar or open recognition mode from the current node type. Each listener shows partial text,
 * sends final text to tellEngine, and passes unit or chat results to handleUnitData or
 * handleChatData. tellEngine routes results to the step engine, a command node, an app or URL
 * opener, the leave flow or a Q&A card. needDo takes a step, renders and speaks it, then runs
 * action for its intype. params, the leave flags and repeatDontKnow are shared across turns, and
 * reset, resetSecene and resetLeave clear them to different depths.
 */
package com.rentedex.cmp.speech.domain.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LaunchH5Util;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.exception.XzException;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.BulData;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.ColPendingAndDone;
import com.rentedex.cmp.speech.data.model.CreateCard;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.data.model.DocResource;
import com.rentedex.cmp.speech.data.model.FaqOpenResponse;
import com.rentedex.cmp.speech.data.model.LeaveSendResult;
import com.rentedex.cmp.speech.data.model.OptionVo;
import com.rentedex.cmp.speech.data.model.Schedule;
import com.rentedex.cmp.speech.data.model.SlotVo;
import com.rentedex.cmp.speech.data.model.UnitVo;
import com.rentedex.cmp.speech.data.model.XzInfoManager;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.data.util.DateUtils;
import com.rentedex.cmp.speech.domain.cmd.command.CommandNode;
import com.rentedex.cmp.speech.domain.cmd.command.GetNewsCommand;
import com.rentedex.cmp.speech.domain.cmd.command.SearchExpenseCommand;
import com.rentedex.cmp.speech.domain.cmd.commandfactory.CommandFactory;
import com.rentedex.cmp.speech.domain.cmd.commandfactory.FactoryProducer;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.IntentRecogEngine;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.impl.ActionControllerImpl;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ActionController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.UriUtil;
import com.rentedex.cmp.speech.domain.util.TimeFormat;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.IMCardViewModel;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小致的工作流引擎主控逻辑
 * 该控制器将规则引擎和封装的API操作衔接到一起
 */
public class XzScriptController extends BaseController implements ContorllerInterface {

    private static final String CREATE_FORM_INTENT = "FAQ_APP_FORM";//小致建模应用intent

    /**
     * OPEN_INTENT and OPEN_TEMPLATE are matched together in tellEngine. The unit say text or first
     * slot is parsed as a FaqOpenResponse and handed to handleFaqOpen, or spoken as plain text
     * when parsing yields null.
     */
    private static final String OPEN_INTENT = "FAQ_APP_OPEN";//小致应用智能问答intent

    private static final String OPEN_TEMPLATE = "FAQ_APP_TEMPLATE";//小致应用模板

    /**
     * Prefix test for scripted intents. Any unit intent starting with it, such as APP_70_1_S, has
     * its slots collected into params and continues the current script step instead of going to a
     * command node.
     */
    private static final String SCRIPT_INTENT = "APP_";

    /**
     * Key under which tellEngine stores the unit node type inside params, next to the slot values,
     * before handing them to the step engine.
     */
    private static final String unitState = "unitState";


    /**
     * Node-type values from the unit action. satisfy is the state that triggers the leave-time
     * lookup and the news search. clarify enables the cancel check. guide with slots leads to the
     * app-choice handling. gettime also puts satisfy as both key and value.
     */
    private static final String unitEndState = "satisfy";
    private static final String unitClarifyState = "clarify";
    private static final String unitGuideState = "guide";

    /**
     * Action id for the guide case where each slot carries a FaqOpenResponse JSON candidate. One
     * candidate opens directly; several are offered as a list_guide card.
     */
    private static final String unitSelectGuideActionId = "faq_select_guide";
    /**
     * Open types switched on in handleFaqOpen. loadApp launches an H5 app after a short delay, url
     * loads a page, and any other type is reported as unsupported.
     */
    private static final String URL = "url";

    private static final String LOAD_APP = "loadApp";//小致应用加载应用intent

    /**
     * Shared ScriptStepEngine instance. The constructor registers this controller on it, so the
     * engine reaches this class through ContorllerInterface.
     */
    private ScriptStepEngine stepEngine;//规则引擎


    //意图识别相关对象
    private HashMap<String, Object> params = new HashMap<>();


    //当前的小致接口命令工厂。用来生产小致接口命令。因为命令不止一种。走的流程也不一样
    private CommandFactory mCommandFactory;

    //应用本身提供的接口对象，比如发消息、发通讯录等
    private ActionController actionController;
    /**
     * Scratch text buffer. getcontact appends slot words or peopleSay from unit results to it, and
     * getshortwriter empties it after each display.
     */
    private String longtex = "";

    /**
     * Counts consecutive turns that could not be understood. judgeIntent and showNoResultH5card
     * raise it and act on the third miss. judgeIntent clears it whenever an intent is accepted,
     * and resetSecene clears it too.
     */
    private int repeatDontKnow = 0;//连续三次不知道做的挽留

    /**
     * Binds the shared step engine to this controller and creates the ActionControllerImpl that
     * carries out app actions for it. It also picks the unit command factory that tellEngine uses
     * for data-query intents.
     */
    public XzScriptController(Context mContext) {
        super(mContext);
        stepEngine = ScriptStepEngine.getInstance();
        stepEngine.setContorllerInterface(this);
        actionController = new ActionControllerImpl(this);
        mCommandFactory = FactoryProducer.getFactory(FactoryProducer.Factory.unit);
    }

    /**
     * Chooses the recognition mode from the current step's node type. No type, or a prompt on a
     * first turn, uses open semantic listening. shorttext, member or multimember, option, time and
     * command use their grammar listeners. Other types fall back to semantic listening, unless the
     * engine is native; then no listening starts and state 1 is passed to the sound indicator. The
     * isSpeak flag is forwarded as each helper's second argument.
     */
    @Override
    public void startListener(boolean isSpeak) {


        //暂时让引擎重新计算isnative的值
        boolean isNative = stepEngine.isNative();
        // Native steps are resolved locally, so NLP forwarding is enabled only for a non-native
        // step. Several helpers below override this flag again before they listen.
        IFlySpeechEngine.setSendToNlp(!isNative);

        String type = stepEngine.getNodeType();
        IFlySpeechEngine.setIsVoice(true);

        if (type == null) {
            getfirstsound("", true, isSpeak);//讯飞语义监听
        } else if (type.equals("shorttext")) {
            getshortwriter(true, isSpeak); // 科大讯飞 本地监听
        } else if (type.equals("member") || type.equals("multimember")) {
            getcontact(true, isSpeak); //讯飞本地监听
        } else if (type.equals("option")) {
            getselect(true, isSpeak);//讯飞本地监听
        } else if (type.equals("prompt") && IFlySpeechEngine.isIsFirst()) {
            getfirstsound("", true, isSpeak);
        } else if (type.equals("time")) {
            gettime(true, isSpeak);//讯飞本地监听
        } else if (type.equals("command")) {
            getcommand(true, isSpeak);//讯飞本地监听
        } else {
            //无法识别的文字录入走唤醒词听写的接口
            if (!stepEngine.isNative()) {
                getfirstsound("", true, isSpeak);
            } else {
                soundSizeInterface.soundzise(0, 1, null);
                LogUtils.d("linxxx", "表情...1");
            }

        }
    }

    /**
     * Short dictation for shorttext steps. startListener passes true as the first argument and its
     * own isSpeak as the second. Each non-empty partial result is shown as a user bubble. On the
     * last result, an empty answer is reported as speech error 10118 for shorttext; otherwise the
     * end tone plays and the answer goes to tellEngine.
     */
    private void getshortwriter(boolean isSpeak, boolean isInitContorl) {
        speechEngine.shortWrite(isSpeak, new SpeechListenerIml() {
            @Override
            public void resultDate(String date, boolean isLast) {
                String answer = filterString(date);
                String recognized = answer;
                LogUtils.i("wujie", () -> "getshortwriter识别内容：" + recognized);
                // The recognizer reports a miss with the literal text meaning no matching result.
                // It is turned into an empty answer so it is neither shown nor sent on.
                if ("没有匹配结果".equals(answer)) {
                    answer = "";
                }

                if (!"".equals(answer)) {
                    longtex += answer;
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true)));
                    longtex = "";
                }
                // Only the final callback advances the conversation; earlier callbacks only
                // refresh the bubble.
                if (isLast) {
                    if ("".equals(answer)) {
                        handleSpeechException("10118", "shorttext", null);
                    } else {
                        //通知滴
                        soundSizeInterface.soundzise(0, 8, null);
                        LogUtils.d("linxxx", "表情...3");
                        speechEngine.playEndMusic();
                        tellEngine(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true));
                        longtex = "";
                    }

                }
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "shorttext", null);

            }

            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                // Semantic results are acted on only once the recognizer marks them final. The end
                // tone and state 8 on the sound indicator come before handleUnitData.
                if (isLast) {
                    //通知滴
                    soundSizeInterface.soundzise(0, 8, null);
                    speechEngine.playEndMusic();
                    handleUnitData(response, "");

                }
            }

            @Override
            public void resultChatData(ChatVo chatVo, String question) {
                //通知滴
                soundSizeInterface.soundzise(0, 8, null);
                speechEngine.playEndMusic();
                // A null ChatVo means the chat service returned nothing. showNoResultH5card then
                // either asks again inside a create step or shows a search card for the spoken
                // question.
                if (chatVo == null) {
                    showNoResultH5card(question);
                } else {
                    handleChatData(chatVo, "");
                }

            }
        }, isInitContorl);
    }


    /**
     * Open, unrestricted listening. NLP forwarding is forced on so the text reaches the semantic
     * service. The final text is sent to tellEngine with an empty node type, and unit or chat
     * results are handled as in the other listeners.
     */
    private void getfirstsound(String result, boolean isStart, boolean isInitContorl) {
        //此处识别的内容不限场景，交给语义处理
        IFlySpeechEngine.setSendToNlp(true);
        speechEngine.grammarFirstWrite(isStart, new SpeechListenerIml() {
            @Override
            public void resultDate(String date, boolean isLast) {
                String answer = filterString(date);
                if ("没有匹配结果".equals(answer.trim())) {
                    answer = "";
                }
                if (!"".equals(answer)) {
                    // Only the first line of a multi-line result is shown in the bubble. The whole
                    // text, later lines included, is what tellEngine receives on the last
                    // callback.
                    if (answer.split("\n").length >= 1) {
                        if (reciveTypeInterface != null) {
                            reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, "", answer.split("\n")[0], true)));
                        }

                    }

                }
                if (isLast) {
                    soundSizeInterface.soundzise(0, 8, null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();
                    tellEngine(new ReciveFormController(true, "", answer, true));
                }
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "", null);
            }

            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                if (isLast) {
                    //通知滴
                    soundSizeInterface.soundzise(0, 8, null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();

                    handleUnitData(response, "");
                }
            }

            @Override
            public void resultChatData(ChatVo chatVo, String question) {
                //通知滴
                soundSizeInterface.soundzise(0, 8, null);
                LogUtils.d("linxxx", "表情...3");
                speechEngine.playEndMusic();
                if (chatVo == null) {
                    showNoResultH5card(question);
                } else {
                    handleChatData(chatVo, "");
                }
            }
        }, isInitContorl);
    }


    /**
     * Contact-picking listener for member and multimember steps. Spoken names are shown, then
     * passed to tellEngine with the node type of the pending step.
     */
    private void getcontact(boolean isStart, boolean isInitContorl) {
        LogUtils.i("linx", () -> "选人-开启监听------");
        //通讯录选人监听
        speechEngine.grammarContactsWrite(isStart, new SpeechListenerIml() {
            @Override
            public void resultDate(String date, boolean isLast) {
                String answer = filterString(date);
                String recognized = answer;
                LogUtils.i("wujie", () -> "选人识别 ---" + recognized + " " + recognized.split("\n").length);
                if ("没有匹配结果".equals(answer.trim())) {
                    answer = "";
                }
                // With multi-value slots active, the confirm word 确认 ends the selection instead of
                // naming someone. It is then neither shown as a bubble nor sent as content, and
                // the last callback calls confirmMulitChooseMember instead.
                if (!("确认".equals(answer) && XiaoZhiUtil.isMulitSlotValue())) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true)));
                }

                if (isLast) {
                    soundSizeInterface.soundzise(0, 8, null);
                    speechEngine.playEndMusic();
                    if ("确认".equals(answer) && XiaoZhiUtil.isMulitSlotValue()) {
                        reciveTypeInterface.confirmMulitChooseMember();
                    } else if (myrecive != null) {
                        tellEngine(new ReciveFormController(true, myrecive.getIntype(), answer, true, true));
                    } else {
                        tellEngine(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true));
                    }
                }
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "member", null);
            }

            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                // On every callback, before the final one is handled, the first merged slot's
                // original word is added to longtex. When no slot matched, the whole sentence is
                // added instead.
                if (response.schema.botMergedSlots.size() >= 1) {
                    longtex += response.schema.botMergedSlots.get(0).original_word;
                } else {
                    longtex += response.peopleSay;
                }


                if (isLast) {
                    //通知滴
                    soundSizeInterface.soundzise(0, 8, null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();

                    handleUnitData(response, "");
                }
            }

            @Override
            public void resultChatData(ChatVo chatVo, String question) {
                //通知滴
                soundSizeInterface.soundzise(0, 8, null);
                LogUtils.d("linxxx", "表情...3");
                speechEngine.playEndMusic();
                if (chatVo == null) {
                    showNoResultH5card(question);
                } else {
                    handleChatData(chatVo, "");
                }
            }
        }, isInitContorl);
    }

    /**
     * Option-choice listener. NLP forwarding is turned off because answers are matched against the
     * option grammar. Saying 取消 (cancel) on the last result marks the next turn as a first turn.
     */
    private void getselect(boolean isStart, boolean isInitContorl) {
        LogUtils.i("wujie", () -> "getselect");
        IFlySpeechEngine.setSendToNlp(false);
        speechEngine.grammarSelectWrite(isStart, new SpeechListenerIml() {
            @Override
            public void resultDate(String date, boolean isLast) {
                String answer = filterString(date);
                String recognized = answer;
                LogUtils.i("select_data", () -> recognized);
                LogUtils.i("select", () -> recognized);
                if ("取消".equals(answer) && isLast) {
                    IFlySpeechEngine.setIsFirst(true);
                }
                if ("没有匹配结果".equals(answer)) {
                    answer = "";
                }
                // The pending myrecive is updated in place with the answer and marked as a
                // person's reply that moves on. A bubble is shown here only for a single-line,
                // non-empty answer.
                if (myrecive != null) {
                    myrecive.setContent(answer);
                    myrecive.setIsperson(true);
                    myrecive.setIsnext(true);
                    if (answer.split("\n").length == 1 && !"".equals(answer)) {
                        reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true)));
                    }
                }

                // Several options joined by the enumeration comma are shown in full, but only the
                // first is kept. For example, 中国、日本 shows both in the bubble and sends 中国.
                if (answer.contains("、"))
                // 选国家的时候  可能说出来多个
                {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true)));
                    answer = answer.split("、")[0];
                }
                // Without a pending myrecive this is where the bubble is shown. The enumeration
                // case above has already shown its bubble, so it is skipped here.
                if (myrecive == null && !"".equals(answer) && !answer.contains("、")) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, stepEngine.getNodeType(), answer, true, true)));
                }

                if (isLast) {
                    soundSizeInterface.soundzise(0, 8, null);
                    speechEngine.playEndMusic();
                    tellEngine(new ReciveFormController(true, stepEngine.getNodeType(), answer, true));


                }

            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "option", null);


            }

            // Unlike the other listeners, this one acts on every unit callback, not only the last.
            // It tags the result with the pending myrecive's intype.
            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                handleUnitData(response, myrecive.getIntype());
            }


            @Override
            public void resultChatData(ChatVo chatVo, String question) {
                if (chatVo == null) {
                    showNoResultH5card(question);
                } else {
                    handleChatData(chatVo, "");
                }
            }
        }, isInitContorl);
    }

    /**
     * Time-slot listener. The last result goes to tellEngine wrapped in a ReciveFormController.
     * Its unit phrase holds the answer under the current step's slot name, plus a satisfy entry.
     */
    private void gettime(boolean isStart, boolean isInitContorl) {
        speechEngine.grammarGetTime(isStart, new SpeechListenerIml() {
            @Override
            public void resultDate(String date, boolean isLast) {
                String answer = filterString(date);
                if ("没有匹配结果".equals(answer.trim())) {
                    answer = "";
                }
                if (!"".equals(answer)) {
                    if (answer.split("\n").length >= 1) {
                        if (reciveTypeInterface != null) {
                            reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, "", answer.split("\n")[0], true)));
                        }

                    }

                }
                if (isLast) {
                    soundSizeInterface.soundzise(0, 8, null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();
                    ReciveFormController r = new ReciveFormController(true, "", answer, true);
                    // DateUtils serves only as a check here. When it can format the spoken time,
                    // the raw answer (not the formatted value) is stored under the current step's
                    // slot. When it returns null, only the satisfy entry is sent. Example: a
                    // parsable 明天下午三点 gives {slot: 明天下午三点, satisfy: satisfy}.
                    String formatDate = DateUtils.getFormatDateTime(answer);
                    HashMap<String, Object> h = new HashMap<>();
                    if (formatDate != null) {
                        h.put(stepEngine.getCurrentStep().getSlot(), answer);
                    }
                    h.put(unitEndState, unitEndState);
                    r.setUnitPhrase(h);
                    tellEngine(r);
                }
            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "", null);
            }

            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                if (isLast) {
                    //通知滴
                    soundSizeInterface.soundzise(0, 8, null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();

                    handleUnitData(response, "");
                }
            }

            @Override
            public void resultChatData(ChatVo chatVo, String question) {
                //通知滴
                soundSizeInterface.soundzise(0, 8, null);
                LogUtils.d("linxxx", "表情...3");
                speechEngine.playEndMusic();
                if (chatVo == null) {
                    showNoResultH5card(question);
                } else {
                    handleChatData(chatVo, "");
                }
            }
        }, isInitContorl);
    }

    /**
     * Command-word listener for command steps. NLP forwarding is off so the step engine checks the
     * grammar result first.
     */
    private void getcommand(boolean isStart, boolean isInitContorl) {
        IFlySpeechEngine.setSendToNlp(false);
        speechEngine.grammarGetCommand(isStart, new SpeechListenerIml() {
            @Override
            public void resultDate(String date, boolean isLast) {
                String answer = filterString(date);
                if ("没有匹配结果".equals(answer.trim())) {
                    answer = "";

                }
                // Runs on every callback, not only the last. recognizeCmd decides whether the text
                // is one of the engine's commands, with isSearch as its mode. A matched command is
                // not shown or passed on from here.
                boolean isCommand = stepEngine.recognizeCmd(answer, stepEngine.isSearch());
                if (!isCommand && reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(true, "", answer.split("\n")[0], true)));
                    //添加退出与取消判断 不然无法直接退出操作
                    if (!IntentRecogEngine.getInstance().filterExit(answer, XzScriptController.this) && !IntentRecogEngine.getInstance().filterCancel(answer, XzScriptController.this)) {
                        // Inside a create script an unknown word only asks the user to choose
                        // again. Outside one, the text becomes a new first-turn request sent to
                        // NLP.
                        if (stepEngine.isCreate()) {
                            reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(false, "shorttext", "很抱歉我没有听明白，请继续选择", true)));
                        } else
                            //发送给nlp
                        {
                            IFlySpeechEngine.setIsFirst(true);
                            IFlySpeechEngine.sendNlp(answer, true);
                        }
                    } else {
                        // Exit or cancel was matched, so the step engine and its option commands
                        // are both cleared.
                        stepEngine.reset();
                        stepEngine.resetOptionCommand();
                    }
                }


            }

            @Override
            public void onError(String error) {
                handleSpeechException(error, "", null);
            }

            @Override
            public void resultUnitData(CommunicateResponse response, boolean isLast) {
                if (isLast) {
                    //通知滴
                    soundSizeInterface.soundzise(0, 8, null);
                    LogUtils.d("linxxx", "表情...3");
                    speechEngine.playEndMusic();
                    handleUnitData(response, "");
                }
            }

            @Override
            public void resultChatData(ChatVo chatVo, String question) {
                //通知滴
                soundSizeInterface.soundzise(0, 8, null);
                LogUtils.d("linxxx", "表情...3");
                speechEngine.playEndMusic();
                if (chatVo == null) {
                    showNoResultH5card(question);
                } else {
                    handleChatData(chatVo, "");
                }
            }
        }, isInitContorl);
    }


    /**
     * Full stop of the current exchange. Listening stops, and the smart engine and
     * SmartEngine.temporaryMap are cleared. The step engine is reset along with its current
     * intent, params are emptied and the leave check is re-armed. Unlike resetSecene, it leaves
     * repeatDontKnow, AutoListen and lastLeaveData untouched.
     */
    @Override
    public void reset() {
        reset = true;
        IFlySpeechEngine.newInstance(mContext).stopListener(false);//同步暂定的方法
        smartEngine.reset();
        SmartEngine.temporaryMap.clear();
        stepEngine.reset();
        //流程引擎的重置只需要重置当前流程引擎的状态
        stepEngine.resetCurrentIntent();
        params.clear();
        resetLeave();
    }

    /**
     * Re-arms the leave pre-check. With hasCheckLeave false, the next LEAVE intent queries the
     * server again. With hasLeave true, the stored error message is not repeated.
     */
    private void resetLeave() {
        hasCheckLeave = false;
        hasLeave = true;
        leaveError = "";
    }

    /**
     * 重置整个场景
     */
    private void resetSecene() {
        // Ends the current scene without stopping the recognizer. The next turn counts as a first
        // turn, auto-listening is off, the engines and params are cleared, the miss counter
        // restarts and pending leave data is dropped. SmartEngine.temporaryMap and the step
        // engine's current intent stay as they are; reset clears those.
        LogUtils.i("wujie", "调用了resetSecene");
        IFlySpeechEngine.setIsFirst(true);
        reset = true;
        AutoListen = false;
        smartEngine.reset();
        stepEngine.reset();
        params.clear();
        repeatDontKnow = 0;//重制场景 连续三次挽留的次数清零
        lastLeaveData = null;

    }

    /**
     * Setting reset makes later onBeginOfSpeech callbacks skip the speaking indicator. The speech
     * engine is stopped with true whatever isStart holds, and state 1 goes to the sound indicator.
     */
    @Override
    public void stopListener(boolean isStart) {
        reset = true;
        if (speechEngine != null) {
            speechEngine.stopListener(true);
        }

        if (soundSizeInterface != null) {
            soundSizeInterface.soundzise(0, 1, null);
        }

        if (smartEngine != null) {
            smartEngine.stopListener();
        }


    }

    @Override
    public void renderView(ReciveFormController myrecive) {
        //当需要渲染到界面上的时候，按节点类型组装视图数据
        if (myrecive.isNeedRender() && !"".equals(myrecive.getContent()) && myrecive.getContent() != null) {
            String m = myrecive.getContent();
            // #### forces rendering with an empty header: it passes the non-empty check above and
            // is then blanked.
            if ("####".equals(m)) {
                m = "";
            }

            // Here the data is a Map holding two Schedule lists: tasks fills the plan section and
            // colAndEdocs fills the beyond section.
            if ("scheduleview".equals(myrecive.getIntype())) {
                Map map = (Map) myrecive.getData();
                List<Schedule> schedules = null;
                List<Schedule> colAndEdoc = null;
                if (map == null) {
                    return;
                }
                schedules = (List<Schedule>) map.get("tasks");
                ScheduleViewModel scheduleData = new ScheduleViewModel();
                initViewModel(scheduleData, myrecive);
                if (schedules != null) {
                    scheduleData.setPlanHead("好的，您今天的安排有：");

                    int count = schedules.size();
                    for (Schedule schedulePlan : schedules) {
                        ScheduleViewModel.SchedulePlanContent schedulePlanContent = new ScheduleViewModel.SchedulePlanContent();
                        schedulePlanContent.typeName = schedulePlan.getCreateUserName();
                        schedulePlanContent.planTitle = schedulePlan.getTypeName() + "：" + schedulePlan.getTitle();
                        // The time range comes from CommonUtils.twoTime over begin and end dates,
                        // shown in 12-hour or 24-hour form according to SmartEngine.sIs24Hour.
                        schedulePlanContent.timeRange = CommonUtils.twoTime(schedulePlan.getBeginDate(), schedulePlan.getEndDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                        schedulePlanContent.setUrl(schedulePlan.getUrl());
                        scheduleData.getPlanList().add(schedulePlanContent);
                    }
                }
                colAndEdoc = (List<Schedule>) map.get("colAndEdocs");
                scheduleData.setFoot("好了就这些。");
                // The beyond header depends on whether tasks were listed: 另外，您还有 after tasks,
                // otherwise 好的，您今天有.
                if (colAndEdoc != null && colAndEdoc.size() > 0) {
                    if (schedules != null && schedules.size() > 0) {
                        scheduleData.setBeyondhead("另外，您还有：");
                    } else {
                        scheduleData.setBeyondhead("好的，您今天有：");
                    }
                    for (Schedule beyondPlan : colAndEdoc) {
                        ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                        beyondContent.betondcreteName = beyondPlan.getCreateUserName();
                        beyondContent.beyondTitle = beyondPlan.getTitle();
                        beyondContent.beyondTime = beyondPlan.getBeginDate() + "—" + beyondPlan.getEndDate();
                        beyondContent.setUrl(beyondPlan.getUrl());
                        // moreUrl is overwritten for each item, so the last item's link is the one
                        // kept.
                        scheduleData.setMoreUrl(beyondPlan.getMoreUrl());
                        scheduleData.getBeyondContentList().add(beyondContent);
                    }
                    scheduleData.setFoot(scheduleData.getFoot());
                } else
                    //没有待办的事情
                {
                    // Nothing beyond the tasks, so the header and the more link are blanked and
                    // only the plan part is filled.
                    scheduleData.setBeyondhead("");
                    scheduleData.setMoreUrl("");
                }

                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(scheduleData);
                }
            } else if ("todoview".equals(myrecive.getIntype())) {
                List<Schedule> map = (List<Schedule>) myrecive.getData();
                if (map == null) {
                    return;
                }
                ScheduleViewModel scheduleData = new ScheduleViewModel();
                initViewModel(scheduleData, myrecive);
                scheduleData.setPlanHead("");
                scheduleData.setBeyondhead(m);
                int count = 1;
                // Titles are numbered only when there is more than one item. Two items read 1、《A》
                // and 2、《B》; a single item reads just 《A》. count++ yields the number before
                // incrementing.
                boolean showNumber = map.size() > 1;
                for (Schedule beyondPlan : map) {
                    ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                    beyondContent.betondcreteName = "发起人:" + beyondPlan.getCreateUserName();
                    beyondContent.beyondTitle = (showNumber ? ((count++) + "、") : "") + "《" + beyondPlan.getTitle() + "》";
                    beyondContent.beyondTime = CommonUtils.getDayTime(beyondPlan.getBeginDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                    beyondContent.setUrl(beyondPlan.getUrl());
                    beyondContent.setType("todoview");
                    scheduleData.getBeyondContentList().add(beyondContent);
                    scheduleData.setMoreUrl(beyondPlan.getMoreUrl());
                }
                scheduleData.setFoot("好了,就这些。");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(scheduleData);
                }
            } else if ("colview".equals(myrecive.getIntype())) {
                // Collaboration items map start member, subject and start date straight into
                // beyond entries; the date text is used as given.
                List<ColPendingAndDone> cols = (List<ColPendingAndDone>) myrecive.getData();
                if (cols == null) {
                    return;
                }
                ScheduleViewModel scheduleData = new ScheduleViewModel();
                initViewModel(scheduleData, myrecive);
                //数据结构具有一致性，才便于处理
                scheduleData.setBeyondhead(m);
                scheduleData.setPlanHead("");
                for (ColPendingAndDone beyondPlan : cols) {
                    ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                    beyondContent.betondcreteName = " 发起人:" + beyondPlan.getStartMemberName();
                    beyondContent.beyondTitle = beyondPlan.getSubject();
                    beyondContent.beyondTime = beyondPlan.getStartDate();
                    beyondContent.setUrl(beyondPlan.getUrl());
                    scheduleData.getBeyondContentList().add(beyondContent);
                    scheduleData.setMoreUrl(beyondPlan.getMoreUrl());
                }
                scheduleData.setFoot("");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(scheduleData);
                }
            } else if ("docview".equals(myrecive.getIntype())) {
                // Document resources use creator name, resource name and creation time formatted
                // by CommonUtils.getDayTime.
                List<DocResource> docResources = (List<DocResource>) myrecive.getData();
                if (docResources == null) {
                    return;
                }
                ScheduleViewModel scheduleData = new ScheduleViewModel();
                initViewModel(scheduleData, myrecive);
                //数据结构具有一致性，才便于处理
                scheduleData.setBeyondhead(m);
                scheduleData.setPlanHead("");
                for (DocResource beyondPlan : docResources) {
                    ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                    beyondContent.betondcreteName = " 创建人:" + beyondPlan.getFr_create_username();
                    beyondContent.beyondTitle = beyondPlan.getFr_name();
                    beyondContent.beyondTime = CommonUtils.getDayTime(beyondPlan.getFr_create_time(), SmartEngine.sIs24Hour).getDisPlayStr();
                    beyondContent.setUrl(beyondPlan.getUrl());
                    scheduleData.getBeyondContentList().add(beyondContent);
                    scheduleData.setMoreUrl(beyondPlan.getMoreUrl());
                }
                scheduleData.setFoot("");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(scheduleData);
                }
            } else if ("bulview".equals(myrecive.getIntype())) {
                // Bulletins use the publishing department, the title and the publish date
                // formatted by CommonUtils.getDayTime.
                List<BulData> bulDatas = (List<BulData>) myrecive.getData();
                if (bulDatas == null) {
                    return;
                }
                ScheduleViewModel scheduleData = new ScheduleViewModel();
                initViewModel(scheduleData, myrecive);
                //数据结构具有一致性，才便于处理
                scheduleData.setBeyondhead(m);
                scheduleData.setPlanHead("");
                for (BulData beyondPlan : bulDatas) {
                    ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                    beyondContent.betondcreteName = " 发布单位:" + beyondPlan.getPublishDeptName();
                    beyondContent.beyondTitle = beyondPlan.getTitle();
                    beyondContent.beyondTime = CommonUtils.getDayTime(beyondPlan.getPublishDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                    beyondContent.setUrl(beyondPlan.getUrl());

                    scheduleData.getBeyondContentList().add(beyondContent);
                    scheduleData.setMoreUrl(beyondPlan.getMoreUrl());
                }
                scheduleData.setFoot("");
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(scheduleData);
                }
            } else if ("finduser".equals(myrecive.getIntype())) {
                // finduser needs no card here; it is only logged, and action performs the lookup.
                LogUtils.i("wujie", () -> "view");
            } else if ("webView".equals(myrecive.getIntype())) {
                // Web cards take their address from the net action attached to the step.
                WebViewMdel webViewMdel = new WebViewMdel();
                webViewMdel.setUrl(myrecive.getNetAction().getUrl());
                initViewModel(webViewMdel, myrecive);
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(webViewMdel);
                }
            } else if ("im_card".equals(myrecive.getIntype())) {
                IMCardViewModel iMCardViewModel = new IMCardViewModel();
                // IM card data is a HashMap: user_wild_title becomes the card text and user_person
                // its data.
                HashMap<String, Object> map = (HashMap<String, Object>) myrecive.getData();
                iMCardViewModel.setContent((String) map.get("user_wild_title"));
                iMCardViewModel.setData(map.get("user_person"));
                initViewModel(iMCardViewModel, myrecive);
                if (reciveTypeInterface != null) {
                    reciveTypeInterface.getMesToRefresh(iMCardViewModel);
                }
            } else {
                //默认的交付给BaseViewModel待处理
                BaseViewModel baseViewModel = new BaseViewModel();
                // Any other intype becomes a plain BaseViewModel; data is set on it only when the
                // step carries some.
                initViewModel(baseViewModel, myrecive);
                if (myrecive.getData() != null) {
                    baseViewModel.setData(myrecive.getData());
                }
                if (reciveTypeInterface != null) {
                    LogUtils.i("wujie", () -> "getMesToRefresh");
                    reciveTypeInterface.getMesToRefresh(baseViewModel);
                }

            }
        }
    }


    /**
     * Central dispatcher for every result, told apart by getData. A unit CommunicateResponse and a
     * chat ChatVo, which may carry unit-like data or a Q&A answer, are handled separately.
     * Anything else is a local result fed to the step engine. Exit words are checked first for all
     * three. Cancel is checked for local results and where slots or a clarify state are present.
     */
    @Override
    public void tellEngine(ReciveFormController myrecive) {
        //收到反馈信息时，交给规则引擎或对应命令处理

        LogUtils.i("wujie", "tellEngine" + myrecive.getIntype() + myrecive.getData());

        // The exit filter runs before anything else. When it matches, the result is not processed
        // at all.
        if (IntentRecogEngine.getInstance().filterExit(myrecive.getContent(), this)) {
            return;
        }

        //unit 语义结果
        if (myrecive.getData() instanceof CommunicateResponse) {
            // Only the first action of the response is read; its say text and action type drive
            // the branches below.
            CommunicateResponse response = (CommunicateResponse) myrecive.getData();
            CommunicateResponse.Action action = response.actionList.get(0);
            String say = action.say;
            String unitIntent = myrecive.getUnitIntent();

            String nodeType = action.actionType.type;
            List<CommunicateResponse.botMergeSlots> slots = response.schema.botMergedSlots;


            // SmartEngine.temporaryMap survives only for intents that continue an earlier one:
            // names ending in _C or _c, SENDIMMESSAGE, CALL and SENDMESSAGE. Any other intent
            // clears it so earlier values do not carry into the new request.
            if (!(unitIntent.endsWith("_C")
                    || unitIntent.endsWith("_c")
                    || unitIntent.equals("SENDIMMESSAGE")
                    || unitIntent.equals("CALL")
                    || unitIntent.equals("SENDMESSAGE"))) {
                clearTemporyMap();
            }

            // Cancel is checked only while the service is still asking or has filled slots; with
            // neither, the text goes on to the branches below.
            if ((unitClarifyState.equals(nodeType) || slots.size() > 0)) {
                if (IntentRecogEngine.getInstance().filterCancel(myrecive.getContent(), this)) {
                    return;
                }
            }

            // A guide state with slots means the service offers choices rather than a final
            // answer.
            if (unitGuideState.equals(nodeType) && slots.size() > 0) {
                //需要做获取需要的应用的 走list guide
                //如果是 action id是faq_select_guide  ，slot需要轮循取appname 取value
                if (unitSelectGuideActionId.equals(action.actionId)) {
                    String names = "";

                    int openSize = slots.size();
                    // With one candidate, its normalized word is parsed as FaqOpenResponse JSON. A
                    // parsed object opens at once. Otherwise, if the intent is accepted, the slot
                    // text is shown and a spoken question asks what to open.
                    if (openSize == 1) {
                        FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(slots.get(0).normalized_word, FaqOpenResponse.class);
                        if (faqOpenResponse != null) {
                            handleFaqOpen(faqOpenResponse);
                        } else if (judgeIntent(unitIntent)) {
                            refreshAndSpeech(response.schema.botMergedSlots.get(0).normalized_word, "请问，你需要打开什么？");
                        }
                    } else {

                        try {
                            JSONArray jsonArray = new JSONArray();
                            // Builds a JSON array of {openResponse, option} pairs, keeping only
                            // candidates whose intent name is in XzInfoManager.unitIntentMap.
                            // Option labels come from refineDetail's optionList at the same index
                            // when refineDetail exists.
                            for (int i = 0; i < openSize; i++) {

                                String slotWord = slots.get(i).normalized_word;
                                String option = "";
                                if (response.actionList.get(0).refineDetail != null) {
                                    option = response.actionList.get(0).refineDetail.optionList.get(i).option;
                                }
                                JSONObject j = new JSONObject();
                                FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(slotWord, FaqOpenResponse.class);
                                // 筛选
                                if (XzInfoManager.unitIntentMap != null && XzInfoManager.unitIntentMap.containsKey(faqOpenResponse.getIntentName())) {
                                    j.put("openResponse", slotWord);
                                    j.put("option", option);
                                    jsonArray.put(j);
                                }
                            }
                            names = jsonArray.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // An empty array serialises as [], which is 2 characters. A length over 5
                        // therefore means at least one candidate passed the filter, and the
                        // list_guide card is shown after the spoken question.
                        if (names.length() > 5) {
                            refreshAndSpeech("请问，你需要打开什么？", "请问，你需要打开什么？");
                            BaseViewModel baseViewModel = convertToViewModel(new ReciveFormController(false, "list_guide", names, true));
                            reciveTypeInterface.getMesToRefresh(baseViewModel);
                        } else {
                            refreshAndSpeech("对不起，没有找到该应用", "对不起，没有找到该应用");
                            IFlySpeechEngine.setIsFirst(true);
                        }
                    }

                } else {
                    //  做文本的回复

                    String contentText = slots.get(0).normalized_word;
                    // Guides other than the select guide answer with text. Open intents try
                    // FaqOpenResponse parsing first; other intents speak the slot text once
                    // judgeIntent accepts them.
                    switch (unitIntent) {
                        case OPEN_INTENT:
                        case OPEN_TEMPLATE:
                            FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(contentText, FaqOpenResponse.class);
                            if (faqOpenResponse != null) {
                                handleFaqOpen(faqOpenResponse);
                            } else {
                                refreshAndSpeech(contentText, contentText);
                            }

                            break;

                        default:
                            if (judgeIntent(unitIntent)) {
                                refreshAndSpeech(contentText, contentText);
                            }
                    }


                }

            } else
            //在第一个的数据中判断一种类型
            {
                // Scripted APP_ intents and SENDIMMESSAGE rebuild params from this turn's slots,
                // then continue the current script step.
                if (unitIntent.startsWith(SCRIPT_INTENT) || unitIntent.equals("SENDIMMESSAGE")) {
                    //如果是小致引擎的话，不需要做上层过度   只需走当前流程下去
                    if (judgeIntent(unitIntent)) {
                        params.clear();
                        for (CommunicateResponse.botMergeSlots botMergeSlot : slots) {
                            //如果是这个用户意图的提示，那么只用它做提示展示
                            if ("user_wild_title".equals(botMergeSlot.type)) {
                                // The wild-title slot is kept only as display text, with one
                                // leading and one trailing 的 removed. 的周报的 becomes 周报 after both
                                // steps. A lone 的 becomes empty, because the trailing check needs
                                // more than one character.
                                String title = botMergeSlot.original_word;
                                if (title.startsWith("的")) {
                                    title = title.replaceFirst("的", "");
                                }
                                if (title.endsWith("的") && title.length() > 1) {
                                    title = title.substring(0, title.length() - 1);
                                }
                                params.put(botMergeSlot.type, title);
                            } else {
                                String botslotNormalizeWord = "";
                                // An empty normalized word falls back to the original spoken word.
                                if ("".equals(botMergeSlot.normalized_word)) {
                                    botslotNormalizeWord = botMergeSlot.original_word;
                                } else {
                                    botslotNormalizeWord = botMergeSlot.normalized_word;
                                }

                                // With multi-value slots, each slot type collects a list of
                                // original words, so two slots of one type give a two-item list.
                                if (XiaoZhiUtil.isMulitSlotValue()) {
                                    String temp = botMergeSlot.original_word;

                                    //如果map里面已经有这个槽位，就追加数据
                                    if (params.containsKey(botMergeSlot.type)) {
                                        ((List<String>) params.get(botMergeSlot.type)).add(temp);
                                    } else {
                                        List<String> slotValues = new ArrayList<>();
                                        slotValues.add(temp);
                                        params.put(botMergeSlot.type, slotValues);
                                    }
                                } else
                                {
                                    // Only APP_70_1_S turns repeated slot types into a list. Slots
                                    // x=A then x=B first store A, then replace it with [A, B].
                                    // Other intents keep the last value.
                                    if ("APP_70_1_S".equals(unitIntent)) {
                                        if (params.containsKey(botMergeSlot.type)) {
                                            Object o = params.get(botMergeSlot.type);
                                            List<String> strs;
                                            if (o instanceof String) {
                                                strs = new ArrayList<>();
                                                strs.add((String) o);
                                            } else {
                                                strs = (List<String>) o;
                                            }
                                            strs.add(botslotNormalizeWord);
                                            params.put(botMergeSlot.type, strs);
                                        } else {
                                            params.put(botMergeSlot.type, botslotNormalizeWord);
                                        }


                                    } else {
                                        params.put(botMergeSlot.type, botslotNormalizeWord);

                                    }


                                }

                                LogUtils.json(() -> GsonUtil.toJson(params));
                            }
                        }


                        // getCurrentStep looks up the script step for this intent. An XzException
                        // aborts the turn, speaks its message and resets the scene, so the next
                        // turn starts fresh.
                        try {
                            stepEngine.getCurrentStep(unitIntent);
                        } catch (XzException e) {
                            e.printStackTrace();
                            refreshAndSpeech(e.getErrorMessage(), e.getErrorMessage());
                            resetSecene();
                            return;
                        }
                        // The guide word is built from the service's say text and the collected
                        // params. The node type is then stored under unitState alongside the
                        // slots.
                        String leftContent = stepEngine.getCurrentGuideWord(say, params);
                        params.put(unitState, nodeType);
                        ReciveFormController controller = new ReciveFormController(false, stepEngine.getNodeType(), leftContent, true);
                        // peopleSay carries the user's own sentence to the step engine together
                        // with the guide word and params.
                        controller.peopleSay = response.peopleSay;
                        if (params.size() > 0) {
                            controller.setUnitPhrase(params);
                        } else {
                            return;
                        }
                        stepEngine.engineTodo(controller);


                    }

                } else if (unitIntent.equals(OPEN_INTENT) || unitIntent.equals(OPEN_TEMPLATE)) {
                    // For open intents the whole say text is treated as FaqOpenResponse JSON.
                    FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(say, FaqOpenResponse.class);

                    if (faqOpenResponse != null) {
                        handleFaqOpen(faqOpenResponse);
                    } else {
                        refreshAndSpeech(say, say);
                    }
                } else if ("LEAVE".equals(unitIntent)) {
                    //进入请假逻辑    hasCheckLeave
                    if (judgeIntent("LEAVE")) {
                        // The leave form is checked on the server once per cycle, and this turn
                        // returns right after sending the request. The callback either stores and
                        // speaks the error, or continues with the same say handling used by later
                        // turns below.
                        if (!hasCheckLeave) {
                            hasCheckLeave = true;
                            //去请求
                            ControllerUtils.checkLeaveForm(new CMPStringHttpResponseHandler() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        // The reply's data.success must be 1. Any other value sets
                                        // hasLeave false and keeps msg in leaveError. Later LEAVE
                                        // turns then repeat that message without a new request,
                                        // until resetLeave runs.
                                        JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                                        if (1 != jsonObject.optInt("success")) {
                                            hasLeave = false;
                                            leaveError = jsonObject.optString("msg");
                                            refreshAndSpeech(leaveError, leaveError);
                                        } else {//读数据
                                            refreshAndSpeech(say, say);
                                            // Once the action type is satisfy, the session is
                                            // cleared, the response is kept as
                                            // lastCommunicateResponse, the keyboard is hidden and
                                            // getLeaveTotalTime continues the leave flow.
                                            if (unitEndState.equals(response.actionList.get(0).actionType.type)) {
                                                IFlySpeechEngine.clearSessionId();
                                                lastCommunicateResponse = response;
                                                hideKeyBoard();
                                                getLeaveTotalTime();
                                            } else
                                            //需要请假
                                            {
                                                // The leave-type clarify action shows a
                                                // LEAVECATEGORY view for choosing the category.
                                                if ("leave_user_leave_type_clarify".equals(response.actionList.get(0).actionId)) {
                                                    BaseViewModel baseViewModel = convertToViewModel(new ReciveFormController(false, "LEAVECATEGORY", "", true));
                                                    reciveTypeInterface.getMesToRefresh(baseViewModel);
                                                }

                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(JSONObject result) {

                                }
                            });
                            return;
                        } else if (!hasLeave) {
                            refreshAndSpeech(leaveError, leaveError);
                            return;
                        }
                        // Later LEAVE turns turn auto-listening on and repeat the same satisfy or
                        // clarify handling, without hiding the keyboard.
                        AutoListen = true;
                        refreshAndSpeech(say, say);
                        if (unitEndState.equals(response.actionList.get(0).actionType.type)) {
                            IFlySpeechEngine.clearSessionId();
                            lastCommunicateResponse = response;
                            getLeaveTotalTime();
                        } else
                        //需要请假
                        {
                            if ("leave_user_leave_type_clarify".equals(response.actionList.get(0).actionId)) {
                                BaseViewModel baseViewModel = convertToViewModel(new ReciveFormController(false, "LEAVECATEGORY", "", true));
                                reciveTypeInterface.getMesToRefresh(baseViewModel);
                            }

                        }

                    }

                } else if ("LOOKUPNEWS".equals(unitIntent) && judgeIntent(unitIntent)) {
                    //    查新闻
                    if (unitEndState.equals(response.actionList.get(0).actionType.type)) {
                        // News search runs once the intent is satisfied. The last user_wild_title
                        // slot becomes the search title, trimmed of 的 like script titles, and
                        // GetNewsCommand runs with it. Unsatisfied turns speak the prompt as a
                        // firstnote message.
                        IFlySpeechEngine.setIsFirst(true);
                        String newsTitle = "";
                        for (CommunicateResponse.botMergeSlots slot : slots) {
                            if ("user_wild_title".equals(slot.type)) {
                                newsTitle = slot.original_word;
                            }
                        }
                        if (newsTitle.startsWith("的")) {
                            newsTitle = newsTitle.replaceFirst("的", "");
                        }
                        if (newsTitle.endsWith("的") && newsTitle.length() > 1) {
                            newsTitle = newsTitle.substring(0, newsTitle.length() - 1);
                        }
                        soundSizeInterface.soundzise(0, 8, null);
                        LogUtils.d("linxxx", "表情...3");
                        speechEngine.playEndMusic();

                        GetNewsCommand getNewsCommand = new GetNewsCommand(response, new ReciveFormController(true, "SEARCHNEWS", newsTitle, true), this);
                        getNewsCommand.excute();
                    } else {
                        refreshAndSpeech(say, say, "firstnote");

                    }

                } else if ("LOOKUPEXPENSE".equals(unitIntent) && judgeIntent(unitIntent)) {
                    // Expense queries run SearchExpenseCommand with the full unit response.
                    SearchExpenseCommand command = new SearchExpenseCommand(response, this);
                    command.excute();
                } else {
                    //查数据类的 命令走的都是unit的命令（该命令统一从commandfactory获得）
                    if (judgeIntent(unitIntent) || unitIntent.startsWith("FAQ_")) {
                        // Remaining data-query intents are taken when judgeIntent accepts them or
                        // they start with FAQ_. The command factory is asked for a node first.
                        // Without one, params are rebuilt from the slots and handed to the step
                        // engine on the original myrecive.
                        CommandNode node = mCommandFactory.getCommandNode(response, null, unitIntent, this);
                        if (node != null) {
                            node.excute();
                        } else {
                            //先清空
                            params.clear();

                            if (XiaoZhiUtil.isMulitSlotValue()) {
                                for (CommunicateResponse.botMergeSlots botMergeSlot : slots) {
                                    String botslotNormalizeWord = "";
                                    if ("".equals(botMergeSlot.normalized_word)) {
                                        botslotNormalizeWord = botMergeSlot.original_word;
                                    } else {
                                        botslotNormalizeWord = botMergeSlot.normalized_word;
                                    }

                                    if (params.containsKey(botMergeSlot.type)) {
                                        ((List<String>) params.get(botMergeSlot.type)).add(botslotNormalizeWord);
                                    } else {
                                        List<String> slotValues = new ArrayList<>();
                                        slotValues.add(botslotNormalizeWord);
                                        params.put(botMergeSlot.type, slotValues);
                                    }

                                }
                            } else {


                                // Without multi-value slots only the first slot is kept; any
                                // further slots are ignored.
                                if (slots != null && slots.size() > 0) {
                                    CommunicateResponse.botMergeSlots botMergeSlot = slots.get(0);
                                    String botslotNormalizeWord = "";
                                    if ("".equals(botMergeSlot.normalized_word)) {
                                        botslotNormalizeWord = botMergeSlot.original_word;
                                    } else {
                                        botslotNormalizeWord = botMergeSlot.normalized_word;
                                    }
                                    params.put(botMergeSlot.type, botslotNormalizeWord);

                                }
                            }

                            myrecive.setUnitPhrase(params);
                            stepEngine.engineTodo(myrecive);
                        }
                    }


                }


            }


        } else

        //闲聊网络请求的返回
        if (myrecive.getData() instanceof ChatVo) {
            // The chat branch mirrors the unit branch but reads its decisions from UnitVo. Options
            // replace slots for guide lists and slot values arrive as lists. When there is no unit
            // part, a qa answer shows the Q&A card.
            ChatVo chatVo = (ChatVo) myrecive.getData();
            UnitVo unitVo = chatVo.getUnit();
            Object qa = chatVo.getQa();
            // Unit data takes precedence over qa; when the ChatVo has neither, nothing is done.
            if (unitVo != null)
            {
                String say = unitVo.getSay();
                String unitIntent = myrecive.getUnitIntent();
                if (!(unitIntent.endsWith("_C")
                        || unitIntent.endsWith("_c")
                        || unitIntent.equals("SENDIMMESSAGE")
                        || unitIntent.equals("CALL")
                        || unitIntent.equals("SENDMESSAGE"))) {
                    clearTemporyMap();
                }

                String nodeType = unitVo.getType();
                List<SlotVo> slots = unitVo.getSlots();

                // Same cancel rule as the unit branch, keyed on the literal clarify type and the
                // slot count.
                if (("clarify".equals(nodeType) || slots.size() > 0)) {
                    if (IntentRecogEngine.getInstance().filterCancel(myrecive.getContent(), this)) {
                        return;
                    }
                }


                List<OptionVo> options = unitVo.getOptions();

                // Here the guide choices come from the options list, and the branch needs at least
                // one option.
                if (unitGuideState.equals(nodeType) && options != null && options.size() > 0) {
                    //需要做获取需要的应用的 走list guide
                    //如果是 action id是faq_select_guide  ，slot需要轮循取appname 取value
                    if (unitSelectGuideActionId.equals(unitVo.getActionId())) {
                        String names = "";

                        int openSize = options.size();
                        if (openSize == 1) {
                            FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(options.get(0).getSlotNormalizedWord(), FaqOpenResponse.class);
                            if (faqOpenResponse != null) {
                                handleFaqOpen(faqOpenResponse);
                            } else if (judgeIntent(unitIntent)) {
                                refreshAndSpeech(options.get(0).getSlotNormalizedWord(), "请问，你需要打开什么？");
                            }
                        } else {

                            try {
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < openSize; i++) {

                                    String slotWord = options.get(i).getSlotNormalizedWord();
                                    String option = options.get(i).getOption();

                                    JSONObject j = new JSONObject();

                                    // Unlike the unit branch, knowledge-base intents whose names
                                    // start with FAQ_KB are kept even when unitIntentMap lacks
                                    // them.
                                    FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(slotWord, FaqOpenResponse.class);
                                    // 只显示知识库类或可以打开的应用
                                    if (faqOpenResponse.getIntentName().startsWith("FAQ_KB") ||
                                            (XzInfoManager.unitIntentMap != null && XzInfoManager.unitIntentMap.containsKey(faqOpenResponse.getIntentName()))) {
                                        j.put("openResponse", slotWord);
                                        j.put("option", option);
                                        jsonArray.put(j);
                                    }
                                }
                                names = jsonArray.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (names.length() > 5) {
                                refreshAndSpeech("请问，你需要打开什么？", "请问，你需要打开什么？");
                                BaseViewModel baseViewModel = convertToViewModel(new ReciveFormController(false, "list_guide", names, true));
                                reciveTypeInterface.getMesToRefresh(baseViewModel);
                            } else {
                                // With nothing to offer during a pending leave, the scene and the
                                // create card are closed before reporting that no app was found.
                                if (isLeave()) {
                                    resetSecene();
                                    hideCreateCard();
                                }
                                refreshAndSpeech("对不起，没有找到该应用", "对不起，没有找到该应用");
                                IFlySpeechEngine.setIsFirst(true);
                            }
                        }

                    } else {
                        //  做文本的回复

                        String contentText = options.get(0).getSlotNormalizedWord();
                        switch (unitIntent) {
                            case OPEN_INTENT:
                            case OPEN_TEMPLATE:
                                FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(contentText, FaqOpenResponse.class);
                                if (faqOpenResponse != null) {
                                    handleFaqOpen(faqOpenResponse);
                                } else {
                                    refreshAndSpeech(contentText, contentText);
                                }

                                break;

                            default:
                                if (judgeIntent(unitIntent)) {
                                    refreshAndSpeech(contentText, contentText);
                                }
                        }


                    }

                } else
                //在第一个的数据中判断一种类型
                {
                    if (unitIntent.startsWith(SCRIPT_INTENT) || unitIntent.equals("SENDIMMESSAGE")) {
                        //如果是小致引擎的话，不需要做上层过度   只需走当前流程下去
                        if (judgeIntent(unitIntent)) {
                            params.clear();
                            for (SlotVo botMergeSlot : slots) {
                                //如果是这个用户意图的提示，那么只用它做提示展示
                                if ("user_wild_title".equals(botMergeSlot.getSlotKey())) {
                                    String title = botMergeSlot.getSlotValues().get(0);
                                    if (title.startsWith("的")) {
                                        title = title.replaceFirst("的", "");
                                    }
                                    if (title.endsWith("的") && title.length() > 1) {
                                        title = title.substring(0, title.length() - 1);
                                    }
                                    params.put(botMergeSlot.getSlotKey(), title);
                                } else {
                                    // Chat slots already hold value lists, so they are stored as
                                    // lists without the single or multi handling of the unit
                                    // branch.
                                    params.put(botMergeSlot.getSlotKey(), botMergeSlot.getSlotValues());

                                    LogUtils.json(() -> GsonUtil.toJson(params));
                                }
                            }


                            try {
                                stepEngine.getCurrentStep(unitIntent);
                            } catch (XzException e) {
                                e.printStackTrace();
                                refreshAndSpeech(e.getErrorMessage(), e.getErrorMessage());
                                resetSecene();
                                return;
                            }
                            String leftContent = stepEngine.getCurrentGuideWord(say, params);
                            params.put(unitState, nodeType);
                            ReciveFormController controller = new ReciveFormController(false, stepEngine.getNodeType(), leftContent, true);
                            controller.peopleSay = chatVo.getPeopleSay();
                            if (params.size() > 0) {
                                controller.setUnitPhrase(params);
                            } else {
                                return;
                            }
                            stepEngine.engineTodo(controller);


                        }

                    } else if (unitIntent.equals(OPEN_INTENT) || unitIntent.equals(OPEN_TEMPLATE)) {
                        FaqOpenResponse faqOpenResponse = GsonUtil.fromJson(say, FaqOpenResponse.class);

                        if (faqOpenResponse != null) {
                            handleFaqOpen(faqOpenResponse);
                        } else {
                            refreshAndSpeech(say, say);
                        }
                    } else if ("LEAVE".equals(unitIntent)) {
                        //进入请假逻辑    hasCheckLeave
                        if (judgeIntent("LEAVE")) {
                            if (!hasCheckLeave) {
                                hasCheckLeave = true;
                                //去请求
                                ControllerUtils.checkLeaveForm(new CMPStringHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                                            if (1 != jsonObject.optInt("success")) {
                                                hasLeave = false;
                                                leaveError = jsonObject.optString("msg");
                                                refreshAndSpeech(leaveError, leaveError);
                                            } else {//读数据

                                                refreshAndSpeech(say, say);
                                                // Leave handling matches the unit branch, except
                                                // that the ChatVo is kept as lastChatVo.
                                                if (unitEndState.equals(unitVo.getType())) {
                                                    IFlySpeechEngine.clearSessionId();
                                                    lastChatVo = chatVo;
                                                    hideKeyBoard();
                                                    getLeaveTotalTime();
                                                } else
                                                //需要请假
                                                {
                                                    if ("leave_user_leave_type_clarify".equals(unitVo.getActionId())) {
                                                        BaseViewModel baseViewModel = convertToViewModel(new ReciveFormController(false, "LEAVECATEGORY", "", true));
                                                        reciveTypeInterface.getMesToRefresh(baseViewModel);
                                                    }

                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(JSONObject result) {

                                    }
                                });
                                return;
                            } else if (!hasLeave) {
                                refreshAndSpeech(leaveError, leaveError);
                                return;
                            }
                            AutoListen = true;

                            refreshAndSpeech(say, say);
                            if (unitEndState.equals(unitVo.getType())) {
                                IFlySpeechEngine.clearSessionId();
                                lastChatVo = chatVo;
                                getLeaveTotalTime();
                            } else
                            //需要请假
                            {
                                if ("leave_user_leave_type_clarify".equals(unitVo.getActionId())) {
                                    BaseViewModel baseViewModel = convertToViewModel(new ReciveFormController(false, "LEAVECATEGORY", "", true));
                                    reciveTypeInterface.getMesToRefresh(baseViewModel);
                                }

                            }

                        }

                    } else if ("LOOKUPNEWS".equals(unitIntent) && judgeIntent(unitIntent)) {
                        //    查新闻
                        if (unitEndState.equals(unitVo.getType())) {
                            IFlySpeechEngine.setIsFirst(true);
                            String newsTitle = "";
                            for (SlotVo slot : unitVo.getSlots()) {
                                if ("user_wild_title".equals(slot.getSlotKey())) {
                                    newsTitle = slot.getSlotValues().get(0);
                                }
                            }
                            if (newsTitle.startsWith("的")) {
                                newsTitle = newsTitle.replaceFirst("的", "");
                            }
                            if (newsTitle.endsWith("的") && newsTitle.length() > 1) {
                                newsTitle = newsTitle.substring(0, newsTitle.length() - 1);
                            }

                            soundSizeInterface.soundzise(0, 8, null);
                            LogUtils.d("linxxx", "表情...3");
                            speechEngine.playEndMusic();

                            // The news command gets no unit response here; only the controller
                            // carrying the title is passed.
                            GetNewsCommand getNewsCommand = new GetNewsCommand(null, new ReciveFormController(true, "SEARCHNEWS", newsTitle, true), this);
                            getNewsCommand.excute();
                        } else {
                            refreshAndSpeech(say, say, "firstnote");

                        }

                    } else if ("LOOKUPEXPENSE".equals(unitIntent) && judgeIntent(unitIntent)) {
                        SearchExpenseCommand command = new SearchExpenseCommand(null, this);
                        command.excute();
                    } else {
                        //查数据类的 命令走的都是unit的命令（该命令统一从commandfactory获得）
                        if (judgeIntent(unitIntent) || unitIntent.startsWith("FAQ_")) {
                            CommandNode node = mCommandFactory.getCommandNode(null, chatVo, unitIntent, this);
                            if (node != null) {
                                node.excute();
                            } else {
                                //先清空
                                params.clear();



                                // Params start from the unit phrase the incoming controller
                                // already carries, not from the slots.
                                params.putAll(myrecive.getUnitPhrase());
                                // For CREATESCHEDULE, the first begin-time value is converted by
                                // TimeFormat.getLongTime into beginDate. This step is skipped when
                                // that slot is absent or not a list.
                                if ("CREATESCHEDULE".equals(unitIntent) && params.get("user_begintime") instanceof List) {
                                    // the schedule begins at the slot's time, as the old assistant posts it
                                    params.put("beginDate", TimeFormat.getLongTime(String.valueOf(((List<?>) params.get("user_begintime")).get(0))));
                                }

                                myrecive.setUnitPhrase(params);
                                stepEngine.engineTodo(myrecive);
                            }
                        }


                    }


                }


            } else
            //没有unit结果时按问答展示
            if (qa != null) {
                // A Q&A answer during an option step of a create script closes that script's card
                // first.
                if (stepEngine.getCurrentScript() instanceof CreateIntent && "option".equals(stepEngine.getCurrentStep().getType())) {
                    hideCreateCard();
                }
                WebViewMdel webViewMdel = new WebViewMdel();
                webViewMdel.setNodeType("webView");
                // The ChatVo is stored as JSON in SpeechAuthManager.sendParamsMap under a nanoTime
                // tag. The card page is loaded with that tag as webViewID, which ties the page to
                // its data.
                String tag = String.valueOf(System.nanoTime());
                SpeechAuthManager.sendParamsMap.put(tag, GsonUtil.toJson(chatVo));
                webViewMdel.setUrl("http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-xzcard.html?webViewID=" + tag);
                webViewMdel.setPerson(false);
                webViewMdel.setData(chatVo);
                reciveTypeInterface.getMesToRefresh(webViewMdel);
            }

        } else
        //本地识别结果直接交给规则引擎
        {
            // Local grammar results need only the cancel check before the step engine takes them.
            if (IntentRecogEngine.getInstance().filterCancel(myrecive.getContent(), this)) {
                return;
            }
            stepEngine.engineTodo(myrecive);
        }
    }


    /**
     * Clears the empty-state layout before rendering a canceled step. For closeDialog or QUIT it
     * does so only when no CreateIntent script is active, so an open creation card stays in place.
     */
    private void actionBeforeRenderView() {
        if (myrecive != null && ("canceled".equals(myrecive.getIntype()))) {
            reciveTypeInterface.resetEmptyLayout();
        } else if (myrecive != null && ("closeDialog".equals(myrecive.getIntype()))) {
            if (!(ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent)) {
                reciveTypeInterface.resetEmptyLayout();
            }

        } else if (myrecive != null && "QUIT".equals(myrecive.getIntype())) {
            if (!(ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent)) {
                reciveTypeInterface.resetEmptyLayout();
            }

        }
    }

    /**
     * Carries out the side effect of the step stored in myrecive, after needDo has rendered and
     * spoken it. A scene end only resets the scene. Otherwise the intype chooses a server call, an
     * ActionController request, a phone or IM action, or by default a follow-up to tellEngine. A
     * step with data but no intype becomes a STAFF message that ends the scene.
     */
    @Override
    public void action() {
        if (myrecive != null && myrecive.isSecenEnd()) {
            resetSecene();
        } else if (myrecive != null && myrecive.getIntype() != null && !"".equals(myrecive.getIntype())) {
            String intent = myrecive.getIntype();
            switch (intent) {
                // Input steps need nothing here; their answer arrives with a later recognition
                // result.
                case "shorttext":
                case "member":
                case "option":
                case "prompt": {
                    break;
                }
                // Leave confirmation posts the stored lastLeaveData as a new request (AGREE) or
                // asks to open it for editing (MODIFY), then hides the keyboard.
                case "leave_send": {
                    submitLeaveData("AGREE");
                    hideKeyBoard();
                    break;
                }
                case "leave_view": {
                    submitLeaveData("MODIFY");
                    hideKeyBoard();
                    break;
                }
                case "submit": {
                    // a scene's values go to its submit address; the answer decides its next step
                    final ReciveFormController submitted = myrecive;
                    // The URL is the server address followed by the net action's path, and the
                    // body is its params as JSON.
                    OkHttpRequestUtil.postAsync(ServerInfoManager.getServerInfo().getServerurl() + submitted.getNetAction().getUrl(),
                            GsonUtil.toJson(submitted.getNetAction().getParams()), new CMPStringHttpResponseHandler() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject answer = new JSONObject(result);
                                        // Success is true when the JSON has success true or code
                                        // 200, as in {code: 200}. A body that is not JSON counts
                                        // only when it is exactly the text true. The flag is set
                                        // on the same controller, which then goes back through
                                        // tellEngine.
                                        submitted.setIstrue(answer.optBoolean("success") || answer.optInt("code") == 200);
                                    } catch (JSONException e) {
                                        submitted.setIstrue("true".equals(result));
                                    }
                                    tellEngine(submitted);
                                }

                                @Override
                                public void onError(JSONObject error) {
                                    // Failures go to handleSpeechException with code 10200 and the
                                    // error JSON.
                                    handleSpeechException("10200", "", error);
                                }
                            });
                    break;
                }
                // Create and check requests are delegated to ActionController, and the soft
                // keyboard is hidden.
                case "request_create": {
                    actionController.create(myrecive);
                    hideKeyBoard();
                    break;
                }
                case "request_check": {
                    actionController.check(myrecive);
                    hideKeyBoard();
                    break;
                }
                // penetrate, nesting and request_search end the scene before delegating, so their
                // results start from a cleared state.
                case "penetrate": {
                    resetSecene();
                    actionController.searchByPenetrate(myrecive);
                    break;
                }
                case "nesting": {
                    resetSecene();
                    actionController.searchByNesting(myrecive);
                    hideKeyBoard();
                    break;
                }
                case "request_search": {
                    resetSecene();
                    actionController.search(myrecive);
                    hideKeyBoard();
                    break;
                }
                // Lookup by source id resets only the step engine and params, not the whole scene,
                // and marks the next turn as first.
                case "request_get_sourceId": {
                    IFlySpeechEngine.setIsFirst(true);
                    stepEngine.reset();
                    params.clear();
                    actionController.getBySourceId(myrecive);

                    break;
                }
                case "request_obtain_option": {
                    actionController.obtainOption(myrecive);
                    break;
                }
                case "view": {
                    resetSecene();
                    // State 10 goes to the sound indicator before the view opens, as handleFaqOpen
                    // does before opening an app or URL.
                    soundSizeInterface.soundzise(0, 10, null);
                    actionController.view(myrecive);
                    break;
                }
                case "callphone": {
                    params.clear();//打电话的时候清空参数，防止继续推导

                    IFlySpeechEngine.setIsFirst(true);
                    // Call and SMS take the chosen CMPOfflineContactMember from the step data.
                    // needDo has already turned auto-listening off for both.
                    super.callPhone((CMPOfflineContactMember) myrecive.getData());
                    break;
                }
                case "sendto": {
                    IFlySpeechEngine.setIsFirst(true);
                    sendSms((CMPOfflineContactMember) myrecive.getData());
                    break;
                }
                case "finduser": {
                    IFlySpeechEngine.setIsFirst(true);
                    params.clear();
                    // finduser and im clear params so no slot values carry over into the next
                    // request.
                    findUser((CMPOfflineContactMember) myrecive.getData());
                    break;
                }
                case "im": {
                    IFlySpeechEngine.setIsFirst(true);
                    params.clear();
                    actionController.startChat((HashMap<String, Object>) myrecive.getData());
                    break;
                }
                case "schedule": {
                    //查询今日安排和待办
                    params.clear();
                    querySchedule();
                    hideKeyBoard();
                    break;
                }
                default: {
                    // Other intypes advance only when the step asks for a response: an empty,
                    // non-person message with the same intype is sent back into tellEngine.
                    if (myrecive.isNeedResponse()) {
                        LogUtils.i("wujie", () -> "触发下一步步骤" + myrecive.getIntype() + myrecive.getContent());
                        tellEngine(new ReciveFormController(false, myrecive.getIntype(), "", true, false));
                    }
                    break;
                }

            }
        } else if (myrecive != null && myrecive.getData() != null) {
            // Data without an intype ends the scene through a STAFF message with content 好的,
            // carrying the data and the extra text 不需要提示好的.
            ReciveFormController controller = new ReciveFormController(false, "STAFF", "好的", true, true);
            controller.setData(myrecive.getData());
            controller.setExtra("不需要提示好的");
            //处理完成了进行下一步
            controller.setSecenEnd(true);
            tellEngine(controller);
            IFlySpeechEngine.setIsFirst(true);
        }
    }


    @Override
    public void refreshAndSpeech(String content, String TTs) {
        refreshAndSpeech(content, TTs, "");
    }

    /**
     * Shows the content as a non-person bubble of the given type, then speaks the TTs text. Speech
     * happens even when no UI callback is set.
     */
    @Override
    public void refreshAndSpeech(String content, String TTs, String ReciveType) {
        if (reciveTypeInterface != null) {
            reciveTypeInterface.getMesToRefresh(convertToViewModel(new ReciveFormController(false, ReciveType, content, true)));
        }

        makeSpeech(TTs);
    }


    /**
     * UI update and speech are both skipped when no reciveTypeInterface is set, unlike
     * refreshAndSpeech.
     */
    @Override
    public void handleResponseSuccess(BaseViewModel baseViewModel, String speakText) {
        if (reciveTypeInterface != null) {
            reciveTypeInterface.getMesToRefresh(baseViewModel);
            makeSpeech(speakText);
        }
    }

    @Override
    public void handleResponseSuccess(ReciveFormController controller, String speakText) {
        handleResponseSuccess(convertToViewModel(controller), speakText);
    }

    /**
     * The list variant pushes several view models in one refresh, then speaks once.
     */
    @Override
    public void handleResponseSuccess(ArrayList<BaseViewModel> baseViewModel, String speakText) {
        if (reciveTypeInterface != null) {
            reciveTypeInterface.getMesToRefresh(baseViewModel);
            makeSpeech(speakText);
        }
    }

    /**
     * Passes the error JSON on with no error code.
     */
    @Override
    public void handleResponseError(JSONObject result) {
        handleSpeechException(null, result);
    }

    @Override
    public void handleResponseDataError() {

    }

    @Override
    public void setUnitNodeType(String unitNodeType) {

    }

    /**
     * Base listener with defaults for every SpeechListener callback. Volume and wake-up update the
     * sound indicator. Beginning of speech shows state 2 unless reset is set, and JSON errors go
     * to handleSpeechException. The listener helpers above override the result and string-error
     * callbacks.
     */
    private class SpeechListenerIml implements SpeechListener {

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // Zero-volume reports are dropped; other levels go to the indicator together with
            // state 8.
            if (i == 0) {
                return;
            }
            soundSizeInterface.soundzise(i, 8, null);
        }

        @Override
        public void isWeakUp(boolean hasUp) {

            soundSizeInterface.soundzise(0, 8, null);
        }

        @Override
        public void resultDate(String date, boolean isLast) {

        }

        @Override
        public void onBeginOfSpeech() {
            // After reset or stopListener, the reset flag keeps late callbacks from showing the
            // speaking indicator.
            if (reset) {
                return;
            }
            soundSizeInterface.soundzise(0, 2, null);
            LogUtils.d("linxxx", "表情...2");
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onError(JSONObject result) {
            handleSpeechException(null, result);
        }


        @Override
        public void resultUnitData(CommunicateResponse answer, boolean isLast) {

        }

        @Override
        public void resultChatData(ChatVo answer, String question) {

        }


        @Override
        public void state(int state) {

        }
    }


    /**
     * A scene counts as entered only while the step engine's current script is a CreateIntent.
     */
    @Override
    public boolean hasSence() {
        //判断是否进入了场景
        return ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent;
    }

    @Override
    public boolean isNeedExtraSendNlp() {
        return stepEngine.isNeedExtraSendNlp();
    }

    @Override
    public SmartEngine getSmartEngine() {

        return null;
    }


    /**
     * Opens what a FAQ answer points to. The next turn is marked first in every case. If
     * judgeIntent accepts the intent name, the conversation is reset and the frequent-contact view
     * cleared before opening by type.
     */
    @Override
    public void handleFaqOpen(FaqOpenResponse faqOpenResponse) {
        IFlySpeechEngine.setIsFirst(true);
        if (judgeIntent(faqOpenResponse.getIntentName())) {
            reset();
            reciveTypeInterface.resetFrequentContact();

            switch (faqOpenResponse.getOpenType()) {
                case LOAD_APP:
                    reciveTypeInterface.setIsOpen(true);
                    Handler handler = new Handler();
                    // new Handler() binds to the calling thread's looper. The app launch is posted
                    // there 100 ms later, after the UI has been marked open.
                    handler.postDelayed(() ->
                    {
                        if (soundSizeInterface != null) {
                            soundSizeInterface.soundzise(0, 10, null);
                        }
                        LaunchH5Util.launch(mContext, GsonUtil.toJson(faqOpenResponse));
                    }, 100L);
                    break;
                case URL:
                    if (soundSizeInterface != null) {
                        soundSizeInterface.soundzise(0, 10, null);
                    }
                    reciveTypeInterface.setIsOpen(true);
                    try {
                        if (faqOpenResponse.getParams() != null) {
                            // With params, the URL is built by UriUtil from openApi and the params
                            // converted to a JSONObject. A JSONException skips loading.
                            loadUrl(UriUtil.INSTANCE.getUrl(faqOpenResponse.getOpenApi(), new JSONObject(GsonUtil.toJson(faqOpenResponse.getParams()))));
                        } else {
                            loadUrl(faqOpenResponse.getOpenApi());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unknown open types are shown with their name and spoken as 暂时不支持 (not supported
                // yet).
                default:
                    refreshAndSpeech("暂时不支持" + faqOpenResponse.getOpenType(), "暂时不支持");
                    break;
            }
        }
    }

    //发起请假

    private String leaveError;
    /**
     * hasCheckLeave records that the server leave check was sent in this cycle. hasLeave stays
     * true unless that check failed, in which case leaveError holds the server's message.
     */
    private boolean hasCheckLeave = false;
    private boolean hasLeave = true;


    /**
     * Takes a step: stores it as myrecive, lets the engine move on for next_step, clears the
     * layout where needed and renders it. It then sets auto-listening, speaks the text and runs
     * action, so makeSpeech is always called before any request that action sends.
     */
    @Override
    public void needDo(ReciveFormController controller) {
        LogUtils.i("wujie", () -> "needDo");
        myrecive = controller;
        if (myrecive.getIntype().equals("next_step")) {
            stepEngine.handleNextStep();
        }

        //再这里进行一些数据封装判断
        actionBeforeRenderView();
        renderView(myrecive);

        // needContent, when set, is what gets spoken instead of the displayed content.
        String content = myrecive.getNeedContent();
        if (content == null) {
            content = myrecive.getContent();
        }
        if (myrecive == null) {
            AutoListen = true;
        } else {
            // Auto-listening stays on until a step ends the scene; callphone and sendto turn it
            // off in every case.
            AutoListen = !myrecive.isSecenEnd();
        }
        if (myrecive != null && ("callphone".equals(myrecive.getIntype()) || "sendto".equals(myrecive.getIntype()))) {
            AutoListen = false;
        }
        makeSpeech(content);
        action();
    }

    /**
     * The two-argument form passes no node type.
     */
    @Override
    public void handleSpeechException(String exception, JSONObject jsonObject) {
        handleSpeechException(exception, null, jsonObject);
    }

    /**
     * Fallback when the chat service returned nothing. Exit words end it here. During an option
     * step of a create script the user is asked again, and the third miss cancels the scene.
     * Otherwise the scene is reset and a search card for the question is shown.
     */
    private void showNoResultH5card(String question) {
        if (IntentRecogEngine.getInstance().filterExit(question, this)) {
            return;
        }
        if (stepEngine.getCurrentScript() instanceof CreateIntent && "option".equals(stepEngine.getCurrentStep().getType())) {
            // Pre-increment counts this miss. Starting from 0, the first and second misses give 1
            // and 2 and ask again. The third reaches 3, cancels and sets the counter back to 0.
            if ((++repeatDontKnow) >= 3) {
                repeatDontKnow = 0;
                refreshAndSpeech("不好意思,没明白什么意思,已取消。", "不好意思,没明白什么意思,已取消。");
                emptyLayoutRender.hideCreateCard();
                // The canceled step is rendered and ends the scene without asking for a response.
                // Auto-listening is switched off, and the step goes through needDo like an engine
                // step.
                ReciveFormController controller = new ReciveFormController(false, "canceled", "已取消", false);
                controller.setNeedRender(true);
                controller.setSecenEnd(true);
                controller.setNeedResponse(false);
                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(false);
                needDo(controller);
            } else
            //视为不对劲 重听一次
            {
                refreshAndSpeech("没明白什么意思,是否继续发送?", "没明白什么意思,是否继续发送?");
            }

        } else {
            emptyLayoutRender.hideCreateCard();
            resetSecene();
            WebViewMdel webViewMdel = new WebViewMdel();
            webViewMdel.setNodeType("webView");
            webViewMdel.setPerson(false);
            Map<String, Object> map = new HashMap<>();
            // The card data holds the question and whether the index plugin is permitted, stored
            // by tag like the Q&A card.
            map.put("question", question);
            map.put("hasIndexPlugin", InvokeUtil.hasPermissionsByAppKey("index"));
            String tag = String.valueOf(System.nanoTime());
            SpeechAuthManager.sendParamsMap.put(tag, GsonUtil.toJson(map));
            webViewMdel.setUrl("http://xiaoz.v5.cmp/v1.0.0/html/xiaoz-all-search-card.html?webViewID=" + tag);
            webViewMdel.setData(GsonUtil.toJson(map));
            if (reciveTypeInterface != null) {
                reciveTypeInterface.getMesToRefresh(webViewMdel);
            }
        }
    }

    /**
     * 判断意图是否可用，不可用时给出相应提示
     *
     * @param intentName 意图名
     * @return 意图可用时返回true
     */
    private boolean judgeIntent(String intentName) {

        // Returns true for LEAVE or any name in XzInfoManager.unitIntentMap; it then closes an
        // open option step's create card and clears the miss counter and lastLeaveData. The false
        // cases speak: an empty name counts a miss, and any other name reports that no app was
        // found. Because of these side effects, each call may speak.
        if ("LEAVE".equals(intentName)) {
            if (stepEngine.getCurrentScript() instanceof CreateIntent && "option".equals(stepEngine.getCurrentStep().getType())) {
                hideCreateCard();
            }
            repeatDontKnow = 0;
            lastLeaveData = null;
            return true;
        } else if (XzInfoManager.unitIntentMap != null && XzInfoManager.unitIntentMap.containsKey(intentName)) {

            if (stepEngine.getCurrentScript() instanceof CreateIntent && "option".equals(stepEngine.getCurrentStep().getType())) {
                hideCreateCard();
            }
            repeatDontKnow = 0;
            lastLeaveData = null;
            return true;
        } else if (intentName.isEmpty()) {
            if (stepEngine.getCurrentScript() instanceof CreateIntent && "option".equals(stepEngine.getCurrentStep().getType())) {
                if ((++repeatDontKnow) >= 3) {
                    repeatDontKnow = 0;
                    refreshAndSpeech("不好意思,没明白什么意思,已取消。", "不好意思,没明白什么意思,已取消。");
                    emptyLayoutRender.hideCreateCard();
                    ReciveFormController controller = new ReciveFormController(false, "canceled", "已取消", false);
                    controller.setNeedRender(true);
                    controller.setSecenEnd(true);
                    controller.setNeedResponse(false);
                    BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(false);
                    needDo(controller);
                } else
                //视为不对劲 重听一次
                {
                    refreshAndSpeech("没明白什么意思,是否继续发送?", "没明白什么意思,是否继续发送?");
                }

            } else {

                // Outside a create option step, the third miss lists what the assistant can do
                // instead of asking again.
                if ((++repeatDontKnow) >= 3) {
                    repeatDontKnow = 0;
                    refreshAndSpeech("对不起，我还要再学习。我可以帮你打电话、找人、查数据、查报表、快速新建、打开应用等。",
                            "对不起，我还要再学习。我可以帮你打电话、找人、查数据、查报表、快速新建、打开应用等。");
                } else
                //视为不对劲 重听一次
                {
                    refreshAndSpeech("对不起，我没明白，请再说一遍",
                            "对不起，我没明白，请再说一遍");
                }
            }
        } else
        {
            // A non-empty name missing from unitIntentMap ends with the not-found reply, and the
            // next turn is marked first.
            refreshAndSpeech("对不起，没有找到该应用",
                    "对不起，没有找到该应用");
            IFlySpeechEngine.setIsFirst(true);
        }


        return false;
    }

    @Override
    public void showCreateCard(CreateCard createCard) {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.showCreateCard(createCard);
        }

    }

    @Override
    public void hideCreateCard() {
        // Also resets the step engine, unlike onlyHideCreateCard, which only hides the card.
        stepEngine.reset();
        if (emptyLayoutRender != null) {
            emptyLayoutRender.hideCreateCard();
        }

    }

    @Override
    public void onlyHideCreateCard() {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.hideCreateCard();
        }
    }

    @Override
    public void hideSameName() {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.hideSameName();
        }
    }

    /**
     * Sends lastLeaveData to the leave endpoint and acts on the result. AGREE sends handleType
     * new; any other value sends modify. lastLeaveData must be set, which isLeave reports.
     */
    @Override
    public void submitLeaveData(String handleType) {
        /*
        {
        "handleType": "new",
        "type": "年休假",
        "begintime": "2019-11-25 13:00",
        "endtime": "2019-11-25 18:00",
        "reason": "头疼"
        }
         */
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("handleType", "AGREE".equals(handleType) ? "new" : "modify");
            jsonObject.put("type", lastLeaveData.getCategory());
            jsonObject.put("begintime", lastLeaveData.getBegin());
            jsonObject.put("endtime", lastLeaveData.getEnd());
            // An empty reason is replaced by a sentence built from begin time and category. For
            // begin B and category 年休假 it reads 我于B请年休假.
            if (TextUtils.isEmpty(lastLeaveData.getReason())) {
                jsonObject.put("reason", "我于" + lastLeaveData.getBegin() + "请" + lastLeaveData.getCategory());
            } else {
                jsonObject.put("reason", lastLeaveData.getReason());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/xiaozhi/send/leave?option.n_a_s=1";
        LogUtils.i("wujie", () -> "toString" + jsonObject.toString());
        OkHttpRequestUtil.postAsync(url, jsonObject.toString(), new CMPStringHttpResponseRequestIdHandler() {

            @Override
            public void onSuccess(String o, String id) {
                LogUtils.i("wujiewujie", () -> "result" + o);
                JSONObject result;
                try {
                    result = new JSONObject(o);
                    LeaveSendResult data = GsonUtil.fromJson(result, LeaveSendResult.class);
                    if (data != null && data.getData() != null) {
                        lastLeaveSendResult = data;
                        // A success of 0 is split by errorType. Types 1 (choose a flow node) and 2
                        // (view and fix) keep lastLeaveData, turn auto-listening on and show the
                        // action buttons with a LEAVESENDFAILED message. Type 3 drops the data and
                        // speaks the server message. Any other type drops it silently.
                        if (data.getData().getSuccess() == 0) {
                            switch (data.getData().getErrorType()) {
                                case 1:
                                    AutoListen = true;
                                    setCrateActionVisible(true, true, true, false);
                                    refreshAndSpeech("请您选择流程节点。", "请您选择流程节点。", "LEAVESENDFAILED");
                                    break;
                                case 2:
                                    AutoListen = true;
                                    setCrateActionVisible(true, true, true, false);
                                    refreshAndSpeech("发送失败，请点击查看修改。", "发送失败，请点击查看修改。", "LEAVESENDFAILED");
                                    break;
                                case 3:
                                    lastLeaveData = null;
                                    setCrateActionVisible(false, false, false, false);
                                    refreshAndSpeech(data.getData().getMsg(), data.getData().getMsg());

                                    break;
                                default:
                                    setCrateActionVisible(false, false, false, false);
                                    lastLeaveData = null;
                                    break;

                            }
                        } else if (data.getData().getSuccess() == 1) {
                            // A success of 1 closes the action buttons and drops the data. MODIFY
                            // then opens the leave form with the result; AGREE confirms the
                            // submission and stops auto-listening. Other success values only
                            // clear.
                            setCrateActionVisible(false, false, false, false);
                            lastLeaveData = null;
                            String content = "";
                            boolean isModify = "MODIFY".equals(handleType);
                            if (isModify) {
                                content = "好的，已为您打开请假单。";
                            } else {
                                AutoListen = false;
                                content = "已成功为您提交请假申请，请等待审批结果。";
                            }
                            refreshAndSpeech(content, content);
                            if (isModify) {
                                //跳转界面
                                startActivitytoLeaveForm(data);
                            }
                        } else {
                            setCrateActionVisible(false, false, false, false);
                            lastLeaveData = null;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject result) {
                // A failed request drops the leave data and the action buttons before reporting
                // the error.
                lastLeaveData = null;
                setCrateActionVisible(false, false, false, false);
                handleSpeechException(null, null, result);
            }
        });
    }


    /**
     * A leave request is pending while lastLeaveData is set.
     */
    @Override
    public boolean isLeave() {
        return lastLeaveData != null;
    }


    @Override
    public void showContentByWebView(String url, String nodeType) {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.showContentToWebView(url, nodeType);
        }
    }

    @Override
    public void hideWebView() {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.hideWebView();
        }
    }

    /**
     * Delegates to emptyLayoutRender and is skipped when it is null, like the other card and web
     * view helpers here.
     */
    @Override
    public void setCrateActionVisible(boolean visible, boolean isLeft, boolean isOneText, boolean isContrary) {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.setCrateActionVisible(visible, isLeft, isOneText, isContrary);
        }

    }

    @Override
    public void setCrateActionButtonText(String contract, String text, String secondText) {
        if (emptyLayoutRender != null) {
            emptyLayoutRender.setCrateActionButtonText(contract, text, secondText);
        }
    }

    /**
     * Clears SmartEngine.temporaryMap. tellEngine calls it for intents that do not continue an
     * earlier one.
     */
    private void clearTemporyMap() {
        //清除temporyMap里面的参数 防止串数据
        SmartEngine.temporaryMap.clear();
    }

    private void hideKeyBoard() {
        reciveTypeInterface.hideKeyBoard();
    }
}
