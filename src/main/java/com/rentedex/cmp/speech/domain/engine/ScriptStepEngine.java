/*
 * Runs a slot-filling voice dialogue for one scripted intent. It loads the script's steps,
 * collects slot values into a shared params map, and then prompts for the next step or sends a
 * create, search, view or IM request. Input enters through engineTodo: parsed unit phrases fill
 * several slots at once, and a plain utterance goes to the current step's command through
 * nextStep. handleNextStep then checks whether the slots are complete and picks the next action.
 * Most output goes through the controller's needDo. All state lives in one singleton, which
 * clearDialogStep resets whenever getCurrentStep(intent) sees a different intent. An intent ending
 * in "_C"/"_c" is a create dialogue and one ending in "_S"/"_s" is a search dialogue.
 */
package com.rentedex.cmp.speech.domain.engine;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.speech.data.exception.XzException;
import com.rentedex.cmp.speech.data.model.BaseIntent;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.data.model.ObtainConfig;
import com.rentedex.cmp.speech.data.model.ObtainParam;
import com.rentedex.cmp.speech.data.model.RelationParam;
import com.rentedex.cmp.speech.data.model.ScriptMember;
import com.rentedex.cmp.speech.data.model.SearchIntent;
import com.rentedex.cmp.speech.data.model.TransitParams;
import com.rentedex.cmp.speech.data.model.XzRequest;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.data.util.DataUtil;
import com.rentedex.cmp.speech.data.util.DateUtils;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.BaseStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.MultiMemberIdStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.MultiMemberStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.OptionStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmdfactory.StepCmdFactory;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.myinterface.ScriptStepInterface;
import com.rentedex.cmp.speech.domain.util.TimeFormat;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.util.CreateCardBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton dialogue state machine. getCurrentStep(intent) must load a script before engineTodo
 * can fill slots. Without a loaded script, engineTodo either handles the leave card's options or
 * hands the input to SmartEngine.
 */
public class ScriptStepEngine implements ScriptStepInterface {

    /**
     * Marker value. nextStep and handleNextStep write it under unitState when a step finishes.
     * engineTodo sets isUnitEnd when any incoming unit phrase carries this value.
     */
    private static final String unitEndState = "satisfy";
    private static final String unitState = "unitState";
    private static ScriptStepEngine instance;
    /**
     * Slot values keyed by step key, plus control keys such as "option", "no_option", "sourceId"
     * and "field_member". It is merged into every outgoing request payload. addPairValue replaces
     * this reference with pairParmas.
     */
    private Map<String, Object> params = new HashMap();
    //为配对类型时间服务
    private Map<String, Object> pairParmas = new HashMap();
    /**
     * The step whose guide word was last prompted, or that will receive the next utterance. It
     * stays null until getCurrentStep picks the first step.
     */
    private DialogueStep currentStep;
    /**
     * The last step in the script that has an ObtainConfig. setOptionValue and nextIntent null it
     * once its value arrives.
     */
    private DialogueStep currentObtainStep;
    private BaseIntent currentScript;
    /**
     * The script's own step list. Null means no script is loaded, and engineTodo then takes the
     * leave or SmartEngine path.
     */
    private ArrayList<DialogueStep> currentSteps;
    /**
     * Shallow clone of currentSteps holding the steps still unfilled. Its head is normally the
     * next step to prompt, so removing and reinserting entries changes the prompting order.
     */
    private ArrayList<DialogueStep> tempSteps;
    /**
     * Step command cached for baseStepCmdStep. nextStep rebuilds it when currentStep no longer
     * matches, so a command keeps its internal state across several utterances for the same step.
     */
    private BaseStepCmd baseStepCmd;
    private DialogueStep baseStepCmdStep;
    /**
     * Pending "request_get_sourceId" controller built by handleView for create intents.
     * getRelationData sends it once and then clears it.
     */
    private ReciveFormController relationReciveWeak;

    /**
     * Keys of multi-member steps. getCurrentGuideWord uses them to ignore other keys while a
     * multi-member step is current.
     */
    private Map<String, Object> multimemberKeyMap = new HashMap<>();//为选人做准备

    //为窗口服务
    private ContorllerInterface contorllerInterface;
    private Map<String, DialogueStep> slotStepMap = new HashMap<String, DialogueStep>();//按槽位名存步骤
    private HashMap<String, DialogueStep> stepsMap = new HashMap<>();//按key存步骤
    /**
     * isCreateUnitEnd and isSearchUnitEnd compare the keys in params against this list.
     */
    private ArrayList<String> requirdSteps = new ArrayList<>();//存业务必要槽的key
    /**
     * Starts empty, so the first getCurrentStep call always counts as an intent change. Its suffix
     * drives isCreate and isSearch.
     */
    private String currentIntent = "";
    private SmartEngine smartEngine;
    /**
     * Once true, person slots in later unit phrases are no longer processed. This stops one
     * utterance from selecting people twice.
     */
    private boolean hasSelectedPeople = false; //已经选过人了
    /**
     * Gate for the guide prompt at the end of handleNextStep. The prompt clears it, so each
     * opening produces at most one prompt.
     */
    private boolean needShowGuide = true;
    /**
     * Set when a unit phrase reports "satisfy", or when a search step completes. It lets
     * handleNextStep run the search before every required key is filled.
     */
    private boolean isUnitEnd = false;
    /**
     * Message set by judgeNormalTime when an end time does not come after its start time. It also
     * becomes that step's guide word.
     */
    private String highPriorityTip;
    /**
     * Set when one of two specific search intents reaches completion with no params at all. From
     * then on the search only runs once params satisfy one of the script's params rules.
     */
    private boolean needJudgeParamsRul;

    /**
     * Maps each spoken command word to the key it was registered under in setOptionCommands.
     */
    private HashMap<String, String> cmdMap = new HashMap<>();
    /**
     * Non-null only while option commands are registered. isOptionCommand uses it, so getNodeType
     * reports "command" during that time.
     */
    private CallbackContext cmdCallbackContext;
    /**
     * The last step marked relatePreIntent. It is filled from the member that SmartEngine left in
     * temporaryMap.
     */
    private DialogueStep relatedStep;
    /**
     * ObtainConfig of currentObtainStep. engineTodo nulls it after it has issued the obtain
     * request.
     */
    private ObtainConfig currentObtainConfig;

    /**
     * Private constructor for the singleton. It binds the shared SmartEngine, which handles input
     * whenever no script is active.
     */
    private ScriptStepEngine() {
        smartEngine = SmartEngine.getInstance(BaseApplication.getInstance());
    }


    public BaseIntent getCurrentScript() {
        return currentScript;
    }

    public String getCurrentIntent() {
        return currentIntent;
    }

    public BaseStepCmd getCurrentStepCmd() {
        return baseStepCmd;
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls cannot create two engines.
     */
    public synchronized static ScriptStepEngine getInstance() {
        if (instance == null) {
            instance = new ScriptStepEngine();
        }
        return instance;
    }

    /**
     * Loads or reuses the dialogue for an intent and returns the step to prompt. State is cleared
     * when the intent differs from the previous one. It is also cleared for a create intent whose
     * required keys are all in params, so a finished creation starts fresh. With an empty required
     * list, that check is always true. For example, moving from "X_S" to "Y_C" clears everything,
     * then loads Y's script and indexes its steps. Repeating the same search intent keeps the
     * partial params.
     */
    public DialogueStep getCurrentStep(String currentIntent) throws XzException {

        if (!this.currentIntent.equals(currentIntent) || ((currentIntent.endsWith("_C") || currentIntent.endsWith("_c")) && isCreateUnitEnd())) {
            clearDialogStep();
        }

        this.currentIntent = currentIntent;
        if (currentScript == null) {
            currentScript = ScriptManageEngine.getInstance().getScriptByIntent(currentIntent);
        }

        if (currentSteps == null) {
            currentSteps = currentScript.getParams();
            // Cloned so that removing filled steps never changes the script's own list.
            tempSteps = (ArrayList<DialogueStep>) currentSteps.clone();
            stepsMap.clear();
            requirdSteps.clear();
            slotStepMap.clear();
            relatedStep=null;
            currentObtainConfig=null;
            currentObtainStep=null;
            // Indexes every step by key and by slot. A duplicate key or slot keeps the later step,
            // and the later of several relatePreIntent or obtain steps also wins.
            for (DialogueStep step : currentSteps) {
                stepsMap.put(step.getKey(), step);
                slotStepMap.put(step.getSlot(), step);
                if (step.getRequired()) {
                    requirdSteps.add(step.getKey());
                }
                if (isMultiMember(step.getType())) {
                    multimemberKeyMap.put(step.getKey(), step.getKey());
                }
                if(step.getRelatePreIntent()){
                    relatedStep=step;
                }
                if(step.getObtainConfig()!=null){
                    currentObtainConfig=step.getObtainConfig();
                    currentObtainStep=step;
                }
            }
        }
        // A new script starts at its first step. A script with no steps leaves currentStep null.
        if (currentStep == null && currentSteps.size() > 0) {
            currentStep = currentSteps.get(0);
        }
        return currentStep;
    }

    public DialogueStep getCurrentStep() {
        return currentStep;
    }


    /**
     * Wipes per-dialogue values and the option engine's status. stepsMap, slotStepMap, relatedStep
     * and currentIntent are not touched here, so getCurrentStep rebuilds or overwrites them when
     * it next loads a script.
     */
    private void clearDialogStep() {
        currentStep = null;
        currentSteps = null;
        tempSteps = null;
        baseStepCmd = null;
        requirdSteps.clear();
        currentScript = null;
        params.clear();
        pairParmas.clear();
        multimemberKeyMap.clear();
        hasSelectedPeople = false;
        OptionEngine.getInstance().restStatus();
        isUnitEnd = false;
        currentObtainConfig=null;
        currentObtainStep=null;
        highPriorityTip=null;
        needJudgeParamsRul=false;
    }

    /**
     * Returns the guide word for a step key and makes that step current. A key that is not in the
     * script is returned unchanged. The placeholder "当前是重复选人" is returned, and the step is left
     * alone, when the key is already filled. The same happens when people were chosen through a
     * non-text user_person slot, or when a multi-member step is active and the key is not one of
     * the multi-member keys.
     */
    public String getCurrentGuideWord(String key, HashMap<String, Object> map) {
        String guideWord = key;
        if (stepsMap.containsKey(key)) {
            if (currentStep != null) {
                if (params.containsKey(key)) {//如果这个槽点的词有，你说过了
                    guideWord = "当前是重复选人";
                } else if (map.containsKey("user_person") && !hasSelectedPeople) {//明确选人
                    if ("text".equals(slotStepMap.get("user_person").getType())) {//如果明确选人类型是文本
                        guideWord = stepsMap.get(key).getGuideWord();
                        currentStep = stepsMap.get(key);
                    } else {
                        guideWord = "当前是重复选人";
                    }
                } else if (isMultiMember(currentStep.getType()) && !multimemberKeyMap.containsKey(key)) {//多选人只响应自己key的话
                    guideWord = "当前是重复选人";
                } else {
                    guideWord = stepsMap.get(key).getGuideWord();
                    currentStep = stepsMap.get(key);
                }
            } else {
                guideWord = stepsMap.get(key).getGuideWord();
                currentStep = stepsMap.get(key);
            }
        }
        return guideWord;
    }

    /**
     * Entry point for each recognized utterance. If unit phrases are present, they fill slots
     * directly by matching each step's slot name. Otherwise the utterance goes to the current
     * step's command. Either way the method normally ends in handleNextStep. Person and obtain
     * slots take an early-return path, because they start a nested lookup or request of their own.
     */
    @Override
    public void engineTodo(ReciveFormController reciveFormController) {
        if (currentSteps != null) {
            Map unitPhrase = reciveFormController.getUnitPhrase();
            if (unitPhrase.size() > 0) {//硬解到信息，合体处理
                needShowGuide = true;
                if (unitPhrase.containsValue(unitEndState)) {
                    isUnitEnd = true;
                }
                for (DialogueStep step : currentSteps) {
                    String key = step.getSlot();
                    if (unitPhrase.containsKey(key)) {
                        // Person slots are handled only for the first selection. A person key
                        // already in params is skipped, so a repeated name does not overwrite it.
                        if (isChoosePerson(step) && !hasSelectedPeople) {
                            if (params.containsKey(step.getKey())) {
                                continue;
                            }
                            switch (step.getType()) {
                                case "text":
                                    params.put(step.getKey(), unitPhrase.get(key));
                                    tempSteps.remove(step);
                                    break;
                                case "memberId":
                                case "member":
                                    hasSelectedPeople = true;
                                    // A single member is resolved by building a new member-type
                                    // input from the spoken name.
                                    ReciveFormController temp = new ReciveFormController(false, getNodeType(), XiaoZhiUtil.getNameContent(unitPhrase, step.getSlot(), false), false);
                                    temp.setUnit(true);
                                    String unitIntent = reciveFormController.getUnitIntent();
                                    // For lookup, call or message unit intents, the name goes to
                                    // SmartEngine. Otherwise the other slots in the phrase are
                                    // stored first, because the recursive engineTodo returns
                                    // through its own path and the loop here stops.
                                    if ("LOOKUOPERSON".equals(unitIntent) || "CALL".equals(unitIntent) || "SENDMESSAGE".equals(unitIntent)) {
                                        temp.setUnitIntent(unitIntent);
                                        smartEngine.engineTodo(temp);
                                    } else {
                                        // The person slot is removed first so the remaining-slot
                                        // loop only stores the other fields.
                                        unitPhrase.remove(key);
                                        for (String slot : (Set<String>) unitPhrase.keySet()) {
                                            if (slotStepMap.containsKey(slot)) {
                                                putNormalByType(slotStepMap.get(slot), unitPhrase.get(slot));
                                            }
                                        }
                                        temp.setUnitIntent("LOOKUPPERSON");
                                        currentStep = step;
                                        engineTodo(temp);
                                    }
                                    return;
                                // Multi-member selection suppresses the guide prompt and re-enters
                                // engineTodo with the full name list, while this step stays
                                // current.
                                case "multimemberId":
                                case "multimember":
                                    needShowGuide = false;
                                    hasSelectedPeople = true;
                                    currentStep = step;
                                    temp = new ReciveFormController(false, getNodeType(), XiaoZhiUtil.getNameContent(unitPhrase, step.getSlot(), true), false);
                                    temp.setUnit(true);
                                    unitPhrase.remove(key);
                                    for (String slot : (Set<String>) unitPhrase.keySet()) {
                                        if (slotStepMap.containsKey(slot)) {
                                            putNormalByType(slotStepMap.get(slot), unitPhrase.get(slot));
                                        }
                                    }
                                    engineTodo(temp);
                                    return;
                            }

                        } else if ("obtainOption".equals(step.getType())) {
                            params.put(step.getKey(), unitPhrase.get(key));
                            tempSteps.remove(step);
                            unitPhrase.remove(key);
                            for (String slot : (Set<String>) unitPhrase.keySet()) {
                                if (slotStepMap.containsKey(slot)) {
                                    putNormalByType(slotStepMap.get(slot), unitPhrase.get(slot));
                                }
                            }
                            if(currentObtainConfig!=null&&judgeObtainRequest(currentObtainConfig)){
                                if(tempSteps!=null&&tempSteps.size()>=1){
                                    currentStep=tempSteps.get(0);
                                }
                                LogUtils.d("wujie",()->"一句话识别结束");
                                ReciveFormController  temp=addObtainOptionRequest(reciveFormController,currentObtainConfig);
                                needDo(temp);
                                // Cleared so that handleNextStep does not send the same obtain
                                // request again.
                                currentObtainConfig=null;
                                return;
                            }
                        } else {  // 除人名以外的槽点填写
                            DialogueStep step1 = step;
                            putNormalByType(step1, unitPhrase.get(key));
                        }
                    }
                }
                // Carries a person over from the previous intent. The member is read once from
                // SmartEngine.temporaryMap, which is then cleared, and put into relatedStep in the
                // same way as a spoken person slot.
                if(!hasSelectedPeople&&relatedStep!=null&&SmartEngine.temporaryMap.size()>0){
                    hasSelectedPeople=true;
                    CMPOfflineContactMember member= (CMPOfflineContactMember) SmartEngine.temporaryMap.get("data");
                    SmartEngine.temporaryMap.clear();
                    if(!relatedStep.getNativeable()){//原生无能，走一遍nlp，
                        IFlySpeechEngine.sendNlp(CommonUtils.subUserName(member.getName()),false);
                    }
                    switch (relatedStep.getType()) {
                        case "text":
                        case "obtainOption":
                            params.put(relatedStep.getKey(), CommonUtils.subUserName(member.getName()));
                            tempSteps.remove(relatedStep);
                            break;
                        case "memberId":
                        case "member":
                            hasSelectedPeople = true;
                            ReciveFormController temp = new ReciveFormController(false, getNodeType(), CommonUtils.subUserName(member.getName()), false);
                            String unitIntent = reciveFormController.getUnitIntent();
                            if ("LOOKUOPERSON".equals(unitIntent) || "CALL".equals(unitIntent) || "SENDMESSAGE".equals(unitIntent)) {
                                temp.setUnitIntent(unitIntent);
                                smartEngine.engineTodo(temp);
                            } else {
                                hasSelectedPeople = true;
                                currentStep = relatedStep;
                                SparseArray data = new SparseArray<>();
                                data.put(0, member);
                                // Builds a native member input that already holds the resolved
                                // member, so the member step command can take it without another
                                // search.
                                temp = new ReciveFormController(true, "member", member.getName(), false);
                                temp.setData(data);
                                engineTodo(temp);
                            }
                            return;
                        case "multimemberId":
                        case "multimember":
                            needShowGuide = false;
                            hasSelectedPeople = true;
                            currentStep = relatedStep;
                            SparseArray data = new SparseArray<>();
                            data.put(0, member);
                            temp = new ReciveFormController(true, "member", member.getName(), false);
                            temp.setData(data);
                            engineTodo(temp);
                            return;

                    }
                }
            } else {
                if (isCreate() && !currentStep.getRequired()) {//创建前用户说：不添加了，不填充了
                    // Lets the user send or open the card in the middle of the dialogue while the
                    // current step is optional.
                    if (OptionEngine.getInstance().isSend(reciveFormController.getContent())) {
                        handleSend();
                        return;
                    } else if (OptionEngine.getInstance().isView(reciveFormController.getContent())) {
                        handleView();
                        return;
                    }
                }
                nextStep(reciveFormController);
                // "option" is set by OptionStepCmd after the final confirmation. "view" opens the
                // form, "submit" sends it, and any other value cancels and ends the scene.
                if (params.containsKey("option")) {

                    String option = (String) params.get("option");
                    switch (option) {
                        case "view":
                            handleView();
                            break;
                        case "submit":
                            handleSend();
                            break;
                        default:
                            contorllerInterface.hideCreateCard();
                            ReciveFormController reciveFormController1 = new ReciveFormController(false, "canceled", "好的，已取消", false);
                            reciveFormController1.setSecenEnd(true);
                            needDo(reciveFormController1);
                            break;
                    }
                    return;
                } else if (params.containsKey("no_option")) {
                    params.remove("no_option");
                    return;

                }
            }
            handleNextStep();
        } else if (contorllerInterface.isLeave()) {
            OptionStepCmd optionStepCmd = new OptionStepCmd(null, reciveFormController, contorllerInterface);
            Map<String, Object> map = optionStepCmd.execute(reciveFormController);
            if (map != null && map.containsKey("option")) {
                String option = (String) map.get("option");
                ReciveFormController reciveFormController1 = new ReciveFormController(false, "", "", false);
                switch (option) {
                    case "view":
                        reciveFormController1.setIntype("leave_view");
                        break;
                    case "submit":
                        reciveFormController1.setIntype("leave_send");
                        break;
                    default:
                        contorllerInterface.hideCreateCard();
                        reciveFormController1.setIntype("canceled");
                        reciveFormController1.setContent("好的，已取消");
                        reciveFormController1.setSecenEnd(true);
                        break;
                }
                needDo(reciveFormController1);
            }

        } else {
            smartEngine.engineTodo(reciveFormController);
        }

    }

    /**
     * Runs the current step's command on the input. It returns false when the command produced no
     * value, and in that case the guide prompt is suppressed. On success the values are merged
     * into params, the step leaves tempSteps, the cached command is dropped and the unit is marked
     * "satisfy". When no command could be created, it still returns true.
     */
    @Override
    public boolean nextStep(ReciveFormController reciveFormController) {
        if (baseStepCmd == null || baseStepCmdStep != currentStep) {
            baseStepCmd = StepCmdFactory.CreateStepCmd(currentStep, reciveFormController, contorllerInterface);
            baseStepCmdStep = currentStep;
        }
        if (baseStepCmd != null) {
            Map<String, Object> map = baseStepCmd.execute(reciveFormController);
            // Multi-member picks in a create dialogue record the command's card text as
            // "field_member". This happens even when the command returns no map.
            if (isCreate() && (baseStepCmd instanceof MultiMemberStepCmd || baseStepCmd instanceof MultiMemberIdStepCmd)) {
                hasSelectedPeople = true;
                params.put("field_member", baseStepCmd.cardWord);
            }
            // "no_option" is merged into params while the step stays pending, so engineTodo can
            // see the flag and return without moving on.
            if (baseStepCmd instanceof OptionStepCmd && map != null && map.containsKey("no_option")) {
                needShowGuide = false;
                params.putAll(map);
                return true;
            }
            if (map == null) {
                if (isSearch()) {
                    isUnitEnd = false;
                }
                needShowGuide = false;
                return false;
            }
            params.putAll(map);
            LogUtils.d("wujie", () -> "currentStep" + GsonUtil.toJson(currentStep));
            // If the step was already gone from tempSteps, for example removed by a unit phrase,
            // it is marked non-native.
            if (!tempSteps.remove(currentStep)) {
                currentStep.setNativeable(false);
                tempSteps.remove(currentStep);
            }
            baseStepCmd = null;;
            needShowGuide = true;
            params.put(unitState, unitEndState);

            if (isSearch()) {
                isUnitEnd = true;
            }
            return true;
        }
        return true;
    }


    /**
     * Tells the recognizer what kind of input to expect. A registered option command takes
     * priority. Otherwise the answer comes from the current step's type: "text" and "obtainOption"
     * give "shorttext", every member type gives "member", and every date type gives "time". With
     * no step and no leave card, SmartEngine decides. A leave card with no step gives "option",
     * and an unknown step type gives "".
     */
    @Override
    public String getNodeType() {
        String state = "option";
        if (isOptionCommand()) {//命令词优先
            state = "command";
        } else if (currentStep != null) {
            switch (currentStep.getType()) {
                case "text":
                case "obtainOption":
                    state = "shorttext";
                    break;
                case "longText":
                    state = "longtext";
                    break;
                case "memberId":
                case "member":
                case "multimemberId":
                case "multimember":
                    state = "member";
                    break;
                case "date":
                case "timestamp":
                case "datetime":
                    state = "time";
                    break;
                case "option":
                    state = "option";
                    break;
                default:
                    state = "";
            }
        } else if (!contorllerInterface.isLeave()) {
            state = smartEngine.getNodeType();
        }

        return state;
    }

    /**
     * Multi-member steps are always handled natively. Other steps follow their nativeable flag,
     * and the result is false when no step is current.
     */
    @Override
    public boolean isNative() {
        if (currentStep != null) {
            return "multimemberId".equals(currentStep.getType()) || "multimember".equals(currentStep.getType()) ? true : currentStep.getNativeable();
        }
        return false;
    }


    @Override
    public void reset() {
        clearDialogStep();
    }

    @Override
    public void resetCurrentIntent() {
        currentIntent = "";
    }

    /**
     * Sends the pending source-id request that handleView stored, at most once. It returns whether
     * there was one.
     */
    @Override
    public boolean getRelationData() {
        if (relationReciveWeak != null) {
            needDo(relationReciveWeak);
            relationReciveWeak = null;
            return true;
        }
        return false;
    }

    /**
     * A person step that cannot be resolved natively needs an extra NLP pass.
     */
    @Override
    public boolean isNeedExtraSendNlp() {
        if (isChoosePerson(currentStep))
            return !currentStep.getNativeable();
        return false;
    }

    /**
     * True only for the four member types. A text step is never a person step here, even when its
     * slot names a person.
     */
    @Override
    public boolean isChoosePerson(DialogueStep dialogueStep) {
        if (dialogueStep != null) {
            switch (dialogueStep.getType()) {
                case "text":
                    break;
                case "memberId":
                case "multimemberId":
                case "multimember":
                case "member":
                    return true;
            }
        }
        return false;
    }

    private boolean isMulutChoosePerson(DialogueStep dialogueStep) {
        if (dialogueStep != null) {
            switch (dialogueStep.getType()) {
                case "multimemberId":
                case "multimember":
                    return true;
            }
        }
        return false;
    }

    /**
     * Derives values for related fields such as an end time from a start time. For each relation
     * key that is still empty while its related key is filled, the related value becomes
     * milliseconds. For "plus", relationValue is added, and the result is formatted back in the
     * same date pattern, or kept as a long for timestamp. For example, a timestamp of 1000 with
     * relationValue "3600000" gives 3601000. A parse failure leaves the base at 0.
     */
    private void addPairValue() {
        HashMap<String, RelationParam> relationParams = currentScript.getRelationParams();
        if (relationParams != null) {
            Set<String> strings = relationParams.keySet();
            for (String key:strings) {
                RelationParam relationParam=relationParams.get(key);
                if (!params.containsKey(key) && relationParam!=null&&params.containsKey(relationParam.getRelationKey())) {
                    Object obj = params.get(relationParam.getRelationKey());
                    long longTime=0;
                    SimpleDateFormat simpleDateFormat=null;
                    if ("timestamp".equals(relationParam.getType())) {
                        // A timestamp related value must already be stored as a Long.
                        longTime = (long) obj;
                    } else if ("date".equals(relationParam.getType())) {
                        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
                        try {
                            longTime = simpleDateFormat.parse((String) obj).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if ("datetime".equals(relationParam.getType())) {
                        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
                        try {
                            longTime = simpleDateFormat.parse((String) obj).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if ("plus".equals(relationParam.getExpressionSymbol())) {
                        long value = longTime + Long.valueOf(relationParam.getRelationValue());
                        if(simpleDateFormat!=null){
                            String formatTime=simpleDateFormat.format(new Date(value));
                            params.put(key, formatTime);
                        }else {
                            params.put(key, value);
                        }

                    }
                }
            }
        }
        // After this merge, params and pairParmas point to the same map, so later writes through
        // either field land in both.
        pairParmas.putAll(params);
        params = pairParmas;
    }


    /**
     * Fills steps that have a non-empty default and no value yet. Date-typed defaults go through
     * the same time parsing as spoken times.
     */
    @Override
    public void addDefaultValue() {
        ArrayList<DialogueStep> steps = currentSteps;
        for (DialogueStep step : steps) {
            if (!TextUtils.isEmpty(step.getDefaultValue()) && !params.containsKey(step.getKey())) {
                String type = step.getType();
                String defaultValue = step.getDefaultValue();
                if ("date".equals(type)||"datetime".equals(type)||"timestamp".equals(type)) {
                    handleTimeValue(step, defaultValue);
                } else {
                    params.put(step.getKey(), defaultValue);
                }
            }

        }
    }

    public ContorllerInterface getContorllerInterface() {
        return contorllerInterface;
    }

    /**
     * Also hands the controller to SmartEngine, so both engines report to the same UI.
     */
    public void setContorllerInterface(ContorllerInterface contorllerInterface) {
        this.contorllerInterface = contorllerInterface;
        smartEngine.setContorllerInterface(contorllerInterface);
    }

    /**
     * True when every required step key is in params. A script with no required steps is therefore
     * always complete.
     */
    private boolean isCreateUnitEnd() {
        ArrayList<String> paramsKeys = new ArrayList<>(params.keySet());
        return paramsKeys.containsAll(requirdSteps);
    }

    private boolean isSearchUnitEnd() {
        ArrayList<String> paramsKeys = new ArrayList<>(params.keySet());
        return paramsKeys.containsAll(requirdSteps);
    }

    /**
     * Builds the XzRequest for a create, check or source-id call and attaches it to the given
     * controller. A sourceId is generated once per dialogue, from the UUID's high bits as a
     * decimal string that may be negative. It is kept in params so the later create and view
     * requests share it. A JSON failure leaves an empty payload. CHECK and RELEATION require the
     * script to be a CreateIntent.
     */
    private ReciveFormController addRequestData(ReciveFormController computedKeyMapController, BaseIntent baseIntent, RequestState state) {
        if (!params.containsKey("sourceId")) {
            UUID uuid = UUID.randomUUID();
            long id = uuid.getMostSignificantBits();
            params.put("sourceId", String.valueOf(id));
        }

        JSONObject extJson = new JSONObject();
        try {
            extJson = DataUtil.MergeJson(new JSONObject(GsonUtil.toJson(baseIntent.getExtData())), new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "";
        switch (state) {
            case REQUEST:
                url = baseIntent.getUrl();
                break;
            case CHECK:
                url = ((CreateIntent) baseIntent).getCheckParamsUrl();
                break;
            // The source-id call sends only the script's extData plus sourceId, not the collected
            // slots.
            case RELEATION:
                url = ((CreateIntent) baseIntent).getSourceIdUrl();
                try {
                    extJson = DataUtil.MergeJson(new JSONObject(GsonUtil.toJson(baseIntent.getExtData())), new JSONObject().put("sourceId", params.get("sourceId")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

        // A "rest" URL is resolved to the v5 path. A non-rest source-id request falls back to the
        // script's main URL.
        if ("rest".equals(baseIntent.getUrlType())) {
            url = M3UrlUtile.getRequestV5Path(url);
        } else if (state == RequestState.RELEATION) {
            url = baseIntent.getUrl();
        }

        XzRequest xzRequest = new XzRequest(url, extJson.toString());
        computedKeyMapController.setXzRequest(xzRequest);
        return computedKeyMapController;
    }

    /**
     * Turns the given controller into an obtain-option request, with extData merged with the
     * current params. The spoken content is blanked so that only the request is processed.
     */
    private ReciveFormController addObtainOptionRequest(ReciveFormController reciveFormController, ObtainConfig currentObtainConfig) {
        String obtainUrl = currentObtainConfig.getObtainUrl();
        JSONObject extJson = new JSONObject();
        try {
            extJson = DataUtil.MergeJson(new JSONObject(GsonUtil.toJson(currentObtainConfig.getObtainExtData())), new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if("rest".equals(currentObtainConfig.getObtainUrlType())){
            obtainUrl = M3UrlUtile.getRequestV5Path(obtainUrl);
        }
        XzRequest xzRequest = new XzRequest(obtainUrl, extJson.toString());
        reciveFormController.setContent("");
        reciveFormController.setXzRequest(xzRequest);
        reciveFormController.setIntype("request_obtain_option");
        reciveFormController.setObtainConfig(currentObtainConfig);
        return reciveFormController;
    }

    /**
     * Packs the app id, open-api flag and extData merged with params into TransitParams. The
     * view/penetrate path uses these to open the native form.
     */
    private ReciveFormController addTransitParams(ReciveFormController reciveFormController) {
        JSONObject extJson = new JSONObject();
        try {
            extJson = DataUtil.MergeJson(new JSONObject(GsonUtil.toJson(currentScript.getExtData())), new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TransitParams transitParams = new TransitParams(currentScript.getAppId(), GsonUtil.fromJson(extJson, JsonObject.class), currentScript.getOpenApi());
        reciveFormController.setTransitParams(transitParams);
        return reciveFormController;
    }

    /**
     * Ends a search dialogue. Clearing tempSteps stops any further prompt. "card" sends a search
     * request with the params, "penetrate" opens the view with transit params, and "nesting" sends
     * merged extData and params. Any other render type sends a controller with no intype.
     */
    private void createSearchController(SearchIntent searchIntent) {
        tempSteps.clear();
        ReciveFormController reciveFormController = new ReciveFormController(false, "", null, false);

        switch (searchIntent.getRenderType()) {
            case "card":
                reciveFormController.setIntype("request_search");
                addRequestData(reciveFormController, currentScript, RequestState.REQUEST);
                reciveFormController.setBaseIntent(currentScript);
                reciveFormController.setRequestParams(new JSONObject(params));
                break;
            case "penetrate":
                reciveFormController.setIntype("view");
                addTransitParams(reciveFormController);
                break;

            case "nesting":
                reciveFormController.setIntype("nesting");
                JSONObject requestParams = new JSONObject();
                try {
                    JSONObject itemsData = DataUtil.MergeJson(new JSONObject(GsonUtil.toJson(searchIntent.getExtData())), new JSONObject(params));
                    requestParams = itemsData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                reciveFormController.setRequestParams(requestParams);
                break;
        }
        needDo(reciveFormController);

    }


    /**
     * Stores a unit-phrase value according to the step type. For text and default types only the
     * first word of a list is kept, except for intent "APP_70_1_S", which keeps the whole list.
     * Member types store nothing here, but every type, member types included, is removed from
     * tempSteps.
     */
    private void putNormalByType(DialogueStep step, Object value) {
        switch (step.getType()) {
            case "text":
                if (value instanceof List && !"APP_70_1_S".equals(currentIntent)) {//取第一个词
                    value=((List) value).get(0);
                }
                params.put(step.getKey(), value);
                break;
            case "memberId":
            case "member":
            case "multimemberId":
            case "multimember":
                break;
            case "date":
            case "datetime":
            case "timestamp":
                handleTimeValue(step, ConbineTime(value));
                break;
            // Maps the spoken enum word through the step's slotEnum. A value that is neither a
            // String nor a List is stored as "".
            case "enum":
                String itemString="";
                if(value instanceof String){
                    itemString= step.getSlotEnum().get(value);
                }else if(value instanceof List){
                    String unitEnum= (String) ((List) value).get(0);
                    itemString= step.getSlotEnum().get(unitEnum);
                }
                params.put(step.getKey(),itemString);
                break;
            default:
                if (value instanceof List && !"APP_70_1_S".equals(currentIntent)) {//取第一个词
                    value=((List) value).get(0);
                }
                params.put(step.getKey(), value);
                break;
        }
        tempSteps.remove(step);
    }

    /**
     * 到达下一个要到的步骤数据,处理两者分隔类型
     */
    public void handleNextStep() {
        // Runs the search when the unit reported "satisfy" or all required keys are present.
        // Defaults apply only when nothing was collected. For two specific intents, an empty
        // result sets needJudgeParamsRul. After that, the search waits until params contain every
        // key of at least one rule. For example, rules [[a],[b,c]] with params {b,c} match. A
        // mismatch falls through to the prompt.
        if (isSearch() && (isUnitEnd || isSearchUnitEnd())) {
            isUnitEnd = false;
            SearchIntent searchIntent = (SearchIntent) currentScript;
            addPairValue();
            if (params.isEmpty())
                addDefaultValue();
            if (params.isEmpty() && ("APP_8_S".equals(searchIntent.getIntentName()) || "APP_3_S".equals(searchIntent.getIntentName()))) {

                needJudgeParamsRul = true;
            } else if (needJudgeParamsRul) {
                ArrayList<ArrayList<String>> sifArr = searchIntent.getParamsRule();
                ArrayList<String> parmasKeys = new ArrayList<>(params.keySet());
                boolean isRuler = false;
                for (int i = 0; i < sifArr.size(); i++) {
                    if (parmasKeys.containsAll(sifArr.get(i))) {//满足任一规则即可
                        isRuler = true;
                    }
                }
                if (isRuler) {
                    needJudgeParamsRul = false;
                    createSearchController(searchIntent);
                    return;
                }

            } else {
                createSearchController(searchIntent);
                return;
            }
        }
        // Create dialogues redraw the card on every turn. When the required keys are complete and
        // every step is filled, the epilogue option is shown and the method returns. When the next
        // pending step is optional, "直接发送" is offered instead, and the dialogue keeps prompting.
        if (isCreate() && currentScript != null) {
            CreateIntent createIntent = (CreateIntent) currentScript;
            contorllerInterface.showCreateCard(CreateCardBuilder.build(createIntent, params));
            if (isCreateUnitEnd()) {
                contorllerInterface.setCrateActionVisible(true, true, true, true);
                if (params.keySet().containsAll(stepsMap.keySet())) {//全部槽点都有的情况
                    contorllerInterface.setCrateActionButtonText(null, null, "发送");
                    showOption();
                    addPairValue();
                    addDefaultValue();
                    return;
                } else if (tempSteps != null && tempSteps.size() > 0 && !tempSteps.get(0).getRequired()) {
                    contorllerInterface.setCrateActionButtonText(null, null, "直接发送");
                    addPairValue();
                    addDefaultValue();
                    if (!isMulutChoosePerson(tempSteps.get(0))) {
                        needShowGuide = true;
                    }
                    params.put(unitState, unitEndState);
                }
            }
        }
        // For the IM intent, a message addressed to the logged-in user ends the scene and clears
        // the speech session. Once the required keys are complete, params are handed over as "im"
        // data.
        if (currentIntent.equals("SENDIMMESSAGE")) {
            ScriptMember member = (ScriptMember) params.get("user_person");
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (member != null && userInfo != null && userInfo.getUserID().equals(member.getId())) {
                ReciveFormController reciveFormController = new ReciveFormController(false, "", "", true, false);
                reciveFormController.setSecenEnd(true);
                LogUtils.d("wujie", () -> "clearSessionId+ 不能给自己发消息");
                reciveFormController.setContent("不能给自己发消息");
                IFlySpeechEngine.clearSessionId();
                contorllerInterface.needDo(reciveFormController);
                return;
            }
            if (isCreateUnitEnd()) {
                isUnitEnd = false;
                ReciveFormController reciveFormController = new ReciveFormController(false, "im", "", false);
                reciveFormController.setData(params);
                needDo(reciveFormController);
                return;
            }
        }

        // Picks the next step. The current multi-member step stays active while it is still
        // pending. Search dialogues prefer the first pending required step.
        if (tempSteps != null && tempSteps.size() > 0) {
            if (!isMultiMember(currentStep.getType()) || !tempSteps.contains(currentStep)) {
                currentStep = tempSteps.get(0);
            }
            if (isSearch()) {
                for (DialogueStep step : tempSteps) {
                    if (step.getRequired()) {
                        currentStep = step;
                        break;
                    }
                }
            }
            // After a create dialogue has picked members, the multi-member step is forced native.
            if (params.containsKey("field_member") && isMultiMember(currentStep.getType())) {
                currentStep.setNativeable(true);

            }
        }

        // Prompts once with the step's guide word. The obtain request is attached when all
        // required inputs of the obtain config are already filled.
        if (currentStep != null && needShowGuide) {
            needShowGuide = false;
            ReciveFormController reciveFormController = new ReciveFormController(false, getNodeType(), currentStep.getGuideWord(), false);

            if(currentObtainStep!=null&&currentObtainConfig!=null&&judgeObtainRequest(currentObtainConfig)){
                reciveFormController=addObtainOptionRequest(reciveFormController,currentObtainConfig);
            }
            needDo(reciveFormController);
        }
    }


    /**
     * Sends the form. If the script has a check URL, a check request goes out first and the URL is
     * blanked on the script object, so the next send creates the record.
     */
    private void handleSend() {
        CreateIntent createIntent = (CreateIntent) currentScript;
        ReciveFormController reciveFormController = new ReciveFormController(false, "", "", false);
        if (TextUtils.isEmpty(createIntent.getCheckParamsUrl())) {
            reciveFormController.setIntype("request_create");
            addRequestData(reciveFormController, currentScript, RequestState.REQUEST);
        } else {
            reciveFormController.setIntype("request_check");
            addRequestData(reciveFormController, currentScript, RequestState.CHECK);
            ((CreateIntent) currentScript).setCheckParamsUrl("");
        }
        reciveFormController.setBaseIntent(currentScript);
        reciveFormController.setRequestParams(new JSONObject(params));
        needDo(reciveFormController);
    }

    /**
     * Opens the form view under a fresh sourceId, which replaces any earlier one. For create
     * intents it also stores a request for that sourceId, released later through getRelationData.
     */
    private void handleView() {
        UUID uuid = UUID.randomUUID();
        long id = uuid.getMostSignificantBits();
        String sourceId = String.valueOf(id);
        params.put("sourceId", sourceId);
        ReciveFormController reciveFormController = new ReciveFormController(false, "view", null, false);
        addTransitParams(reciveFormController);
        if (currentScript instanceof CreateIntent) {
            ReciveFormController relationController = new ReciveFormController(false, "request_create", null, false);
            relationController.setBaseIntent(currentScript);
            addRequestData(relationController, currentScript, RequestState.RELEATION);
            relationController.setIntype("request_get_sourceId");
            relationReciveWeak = relationController;
        }
        needDo(reciveFormController);
    }

    /**
     * @param step
     * @param time 处理时间要求是时间类型的
     */
    private void handleTimeValue(DialogueStep step, String time) {
        if (XiaoZhiUtil.isMulitSlotValue()) {
            time = DateUtils.getFormatDateTime(time);
        }
        time = TimeFormat.formatTime(time == null ? "00:00~23:59" : time, "", isSearch());

        if (isTimePeriod(time)) {
            if (time.contains("~")) {
                String[] times = time.split("~");
                if (TextUtils.isEmpty(step.getCurrentLoc())) {
                    putTimeToParam(params, step.getType(), step.getKey(), times[0], true);
                } else {
                    putPairTime(times, step);
                }
            }

            if (time.contains("#")) {
                String[] times = time.split("#");
                if (TextUtils.isEmpty(step.getCurrentLoc())) {
                    putTimeToParam(params, step.getType(), step.getKey(), times[0], true);
                } else {
                    putPairTime(times, step);
                }
            }

            if (CommonUtils.isContainChinese(time) && !TextUtils.isEmpty(step.getCurrentLoc())) {
                String conbineTime = DateUtils.getFormatDateTime(time);
                if (conbineTime != null) {
                    String[] times = conbineTime.split("#");
                    putPairTime(times, step);
                }

            }
        } else {
            {
                putTimeToParam(params, step.getType(), step.getKey(), time, isBeginDate(step));
            }
        }
    }

    /**
     * Splits a period between a step and its pair. currentLoc "1" marks the start step. For
     * example, with times ["9:00","10:00"] and currentLoc "2", this key gets 10:00 as an end and
     * the pair key gets 9:00 as a start. The pair key is filled, and its step leaves tempSteps,
     * only if it was still empty. With a single part, only this key is set.
     */
    private void putPairTime(String[] times, DialogueStep step) {
        if (times.length >= 2) {
            if ("1".equals(step.getCurrentLoc())) {
                putTimeToParam(params, step.getType(), step.getKey(), times[0], true);
                if (step.getPairKey() != null && !params.containsKey(step.getPairKey())) {
                    putTimeToParam(params, step.getType(), step.getPairKey(), times[1], false);
                    tempSteps.remove(stepsMap.get(step.getPairKey()));
                }

            } else {
                putTimeToParam(params, step.getType(), step.getKey(), times[1], false);
                if (step.getPairKey() != null && !params.containsKey(step.getPairKey())) {
                    putTimeToParam(params, step.getType(), step.getPairKey(), times[0], true);
                    tempSteps.remove(stepsMap.get(step.getPairKey()));
                }

            }
        } else {

            if ("1".equals(step.getCurrentLoc())) {
                putTimeToParam(params, step.getType(), step.getKey(), times[0], true);
            } else {
                putTimeToParam(params, step.getType(), step.getKey(), times[0], false);
            }

        }
    }

    /**
     * Writes one time value. Chinese text is converted first, with the whole day as the fallback.
     * "date" and "datetime" are stored as formatted strings, "timestamp" as a long, and anything
     * else as the raw text. Every write is then checked against its pair by judgeNormalTime.
     */
    private void putTimeToParam(Map<String, Object> params, String type, String key, String originTime, boolean isBegin) {
        String time = originTime;
        if (CommonUtils.isContainChinese(time)) {
            time = DateUtils.getFormatDateTime(time);
            time = time == null ? "00:00~23:59" : time;
        }
        switch (type) {
            case "date":
                params.put(key, TimeFormat.timeFormat(TimeFormat.getLongTime(time, isBegin), "yyyy-MM-dd"));
                break;
            case "timestamp":
                params.put(key, TimeFormat.getLongTime(time, isBegin));
                break;
            case "datetime":
                params.put(key, TimeFormat.timeFormat(TimeFormat.getLongTime(time, isBegin), "yyyy-MM-dd HH:mm"));
                break;
            default:
                params.put(key, time);

        }
        judgeNormalTime(key);

    }

    /**
     * For an end step (currentLoc "2"), the value is rejected unless it comes strictly after the
     * start already in params. Strings are compared character by character, and Longs numerically.
     * For example, a start of 10 and an end of 10 is rejected. A rejected end is removed, gets a
     * tip as its guide word, and moves to the front of tempSteps so it is asked next.
     */
    private void judgeNormalTime(String key) {
        if (stepsMap != null) {
            DialogueStep step = stepsMap.get(key);
            if ("2".equals(step.getCurrentLoc())) {
                DialogueStep step1 = stepsMap.get(step.getPairKey());
                Object obj1 = params.get(step1.getKey());
                Object obj2 = params.get(step.getKey());
                boolean isNormal = true;
                if (obj1 instanceof String) {
                    isNormal = ((String) obj1).compareTo((String) obj2) >= 0 ? false : true;
                }
                if (obj1 instanceof Long) {
                    isNormal = ((Long) obj1).compareTo((Long) obj2) >= 0 ? false : true;
                }
                if (!isNormal) {
                    params.remove(key);
                    highPriorityTip = step.getDisplayName() + "必须大于" + step1.getDisplayName() + ",请继续录入";
                    step.setGuideWord(highPriorityTip);
                    tempSteps.add(0, step);
                }
            }
        }

    }

    /**
     * Treats ranges, "#" pairs, "|" lists, Chinese text and month-only or year-only dates (ending
     * "-00") as periods rather than single moments.
     */
    private boolean isTimePeriod(String time) {
        return time.contains("~") || CommonUtils.isContainChinese(time) || time.contains("#") || time.endsWith("-00-00") || time.endsWith("-00") || time.contains("|");
    }


    /**
     * Shows the epilogue and turns the current step into a native "option" step, so the next
     * utterance goes to the option command.
     */
    private void showOption() {

        ReciveFormController reciveFormController = new ReciveFormController(false, "option", currentScript.getEpilogue(), false);
        currentStep.setType("option");
        currentStep.setNativeable(true);
        needDo(reciveFormController);
    }


    private boolean isMultiMember(String dialogueStep) {
        return (dialogueStep.equals("multimemberId") || dialogueStep.equals("multimember"));
    }

    /**
     * Create intents are recognised by the suffix alone, in either case.
     */
    public boolean isCreate() {
        return currentIntent.endsWith("_c") || currentIntent.endsWith("_C");
    }

    public boolean isSearch() {
        return currentIntent.endsWith("_s") || currentIntent.endsWith("_S");
    }

    private boolean isBeginDate(DialogueStep step) {
        return "1".equals(step.getCurrentLoc());
    }

    /**
     * Output is dropped when no controller is attached.
     */
    private void needDo(ReciveFormController reciveFormController) {
        if (contorllerInterface != null) {
            contorllerInterface.needDo(reciveFormController);
        }
    }


    /**
     * Turns a unit-phrase time into text. A list of two or more becomes "first到second", with later
     * items ignored. A single item is used as is, and a non-list value is cast to String.
     */
    private String ConbineTime(Object value) {
        String time = "";
        if (value instanceof List) {
            List<String> times = (List<String>) value;
            if (times.size() >= 2) {
                time = times.get(0) + "到" + times.get(1);
                String logTime = time;
                LogUtils.d("wujie", () -> "time" + logTime);
            } else {
                time = times.get(0);
            }
        } else {
            time = (String) value;
        }
        return time;
    }

    /**
     * True when every required obtain parameter has a value in params. A config with no required
     * parameters is always ready.
     */
    private boolean judgeObtainRequest(ObtainConfig currentObtainConfig) {
        boolean isRequest=true;
        List<ObtainParam> paramArrayList=currentObtainConfig.getObtainParams();
        for(ObtainParam param:paramArrayList){
            if(param.getRequired()){
                if(!params.containsKey(param.getKey())){
                    isRequest=false;
                    break;
                }
            }
        }
        return isRequest;
    }

    /**
     * Inverts {key: [words]} into a word-to-key map. A word listed under several keys keeps the
     * last one. Entries add up until resetOptionCommand, and storing the callback switches the
     * engine into command mode.
     */
    public void setOptionCommands(JSONObject jsonObject, CallbackContext callbackContext) {
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next().toString();
            JSONArray array = jsonObject.optJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                cmdMap.put(array.optString(i), key);
            }
        }
        cmdCallbackContext = callbackContext;
    }

    /**
     * Matches the text exactly against the registered words. A match returns {key, word} to the
     * callback and leaves command mode. A miss leaves command mode with error 57002 only when
     * isNotMail is true. Otherwise the commands stay registered.
     */
    public boolean recognizeCmd(String text, boolean isNotMail) {
        boolean isCmd = false;
        if (cmdMap.containsKey(text)) {
            isCmd = true;
            JSONObject resultJsonObject = new JSONObject();
            try {
                resultJsonObject.put("key", cmdMap.get(text));
                resultJsonObject.put("word", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cmdCallbackContext != null) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, resultJsonObject);
                cmdCallbackContext.sendPluginResult(pluginResult);
            }
            resetOptionCommand();

        } else {
            if (isNotMail) {
                cmdCallbackContext.error(CMPToJsErrorEntityUtile.creatError(57002, "不选择了", "录入了非命令词，用户要切换意图"));
                resetOptionCommand();
            }
        }

        return isCmd;
    }

    /**
     * Leaves command mode, and getNodeType falls back to the step type.
     */
    public void resetOptionCommand() {
        cmdCallbackContext = null;
        cmdMap.clear();
    }

    private boolean isOptionCommand() {
        return cmdCallbackContext != null;
    }

    /**
     * Takes an option value from the web view. It closes the view, echoes any message, and merges
     * the returned data into params. When the data fills the obtain step, that step is finished
     * and the first pending step is prompted. handleNextStep then decides what comes next.
     */
    public void setOptionValue(JSONObject jsonObject) {
        contorllerInterface.hideWebView();
        resetOptionCommand();
        LogUtils.d("wujie", () -> "optionValue：" + jsonObject);
        String message = jsonObject.optString("message");
        if (!TextUtils.isEmpty(message)) {
            ReciveFormController reciveFormController = new ReciveFormController(true, "shorttext", message, true);
            reciveFormController.setNeedResponse(false);
            needDo(reciveFormController);
        }
        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
        LinkedTreeMap linkedTreeMap = GsonUtil.fromJson(jsonObject1, LinkedTreeMap.class);
        if (linkedTreeMap == null) {
            linkedTreeMap = new LinkedTreeMap();
        }
        if (currentObtainStep != null && linkedTreeMap.containsKey(currentObtainStep.getKey())) {
            tempSteps.remove(currentObtainStep);
            currentObtainStep = null;
            if (tempSteps.size() >= 1) {
                currentStep = tempSteps.get(0);
                needShowGuide = true;
            }
        }
        params.putAll(linkedTreeMap);
        handleNextStep();
    }


    /**
     * Switches to another intent with values already filled. It clears the dialogue, loads the new
     * script, and drops every step whose key is in the data before merging the data and
     * continuing. If the script cannot be loaded, it stops after any message has been shown.
     */
    public void nextIntent(JSONObject jsonObject) {
        LogUtils.d("wujie", () -> "nextjson：" + jsonObject);
        clearDialogStep();
        resetOptionCommand();
        String message = jsonObject.optString("message");
        if (!TextUtils.isEmpty(message)) {
            ReciveFormController reciveFormController = new ReciveFormController(true, "shorttext", message, true);
            reciveFormController.setNeedResponse(false);
            needDo(reciveFormController);
        }
        String intentName = jsonObject.optString("nextIntent");
        try {
            getCurrentStep(intentName);
        } catch (XzException e) {
            e.printStackTrace();
            return;
        }
        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
        LinkedTreeMap linkedTreeMap = GsonUtil.fromJson(jsonObject1, LinkedTreeMap.class);
        currentObtainStep=null;
        for (DialogueStep step : currentSteps) {
            if (linkedTreeMap.containsKey(step.getKey()))
                tempSteps.remove(step);
        }
        params.putAll(linkedTreeMap);
        handleNextStep();
    }

    /**
     * REQUEST, CHECK and RELEATION each select a different URL and payload in addRequestData.
     */
    private enum RequestState {
        REQUEST, CHECK, RELEATION, OBTAINOPTION
    }
}
