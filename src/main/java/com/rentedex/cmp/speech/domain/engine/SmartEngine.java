/*
 * Drives multi-step voice dialogs ("scenes") as a single shared instance. Each understood intent
 * maps to a scene name. On first entry the engine loads that scene's JSON asset into a Synergy,
 * builds the node for step "1" and runs it through nextStep. nextStep either moves on to the next
 * node or hands a reply to the ContorllerInterface. While a scene is active, later utterances go
 * straight to the current node. The static params map carries slot values shared with every node
 * built for the scene. setContorllerInterface must be called before engineTodo, because replies
 * are delivered through it.
 */
package com.rentedex.cmp.speech.domain.engine;

import android.content.Context;
import android.text.TextUtils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.domain.cmd.comondnode.CommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnodefactory.CommondNodeFctory;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SmartEngine  {

    private static SmartEngine instance;
    private static final String TAG = "SmartEngine";
    /**
     * Slot values for the active scene. The same map object is passed to each node the factory
     * builds, so nodes and engine see each other's entries. It is replaced on each step-1 entry
     * and cleared by resetparams.
     */
    private static Map<String, Object> params = new HashMap<>();
    /**
     * Holds a contact handed over from another app under "data". A later scene start consumes it
     * when the utterance names no person.
     */
    public static Map<String, Object> temporaryMap = new HashMap<>();
    public static boolean sIs24Hour = true;
    private final Context mContext;
    private ContorllerInterface contorllerInterface;
    /**
     * Maps an understood intent to a scene command. That command is also the base name of the
     * asset file, so "CALL" loads callPhone.json.
     */
    private final Map<String,String> sceneCmd = new HashMap<>();
    /**
     * A non-null curScene means a scene is in progress, and engineTodo then feeds input to curStep
     * instead of starting over.
     */
    private Synergy curScene = null;
    private CommondNode curStep = null;
    /**
     * Counts consecutive not-understood replies. The first miss asks the user to repeat, the
     * second ends the session (see iDontKnowAndEnd).
     */
    private int repartCount = 0;
    private String lastScene = "";//上一条语音使用的场景名字

    public String getLastScene() {
        return lastScene;
    }
    private String lastSayUsername = "";//当返回第一步语音引导后此变量保存上一条语音的用户名称

    /**
     * Creates the instance lazily. Only the first caller's context is kept and used for asset
     * loading; later context arguments are ignored.
     */
    public static synchronized SmartEngine getInstance(Context context){
        if(instance == null){
            instance = new SmartEngine(context);
        }return instance;
    }

    private SmartEngine(Context context){
        mContext = context;
        sceneCmd.put("CREATEFLOW","coll");              //新建协同
        sceneCmd.put("ARRANGE","schedule");             //安排会议
        sceneCmd.put("searchDoc","searchDoc");          //搜索文档中心
        sceneCmd.put("searchBul","searchBul");          //查公告
        sceneCmd.put("LOOKUPFLOW","searchCol");         //高级搜索
        sceneCmd.put("CALL","callPhone");               //打电话
        sceneCmd.put("LOOKUPPERSON","findUser");        //查看某个人信息
        sceneCmd.put("SENDMESSAGE","sendTo");           //发短信
        sceneCmd.put("SENDIMMESSAGE","im");             //发IM
        sceneCmd.put("HELP","help");                    //帮助
        sceneCmd.put("LEAVE","leave");                  //请假
        sceneCmd.put("CREATESCHEDULE","newSchedule");   //新建日程
        sceneCmd.put("ORDERSCHEDULE","orderSchedule");  //查日程
    }

    /**
     * 语音理解管理器
     * @param controller 语义理解结果
     */
    public void engineTodo(ReciveFormController controller) {
        //其他应用传过来的关联人
        if("STAFF".equals(controller.getIntype())){
            // STAFF input carries a contact chosen elsewhere. With no extra text a short
            // acknowledgement is sent first. The controller itself is then forwarded and all
            // dialog state is reset.
            if(TextUtils.isEmpty(controller.getExtra())){
                ReciveFormController formController = new ReciveFormController(false, "prompt", "好的。", false);
                contorllerInterface.needDo(formController);
            }else {
                controller.setExtra("");
            }
            // The data is stashed so that the next scene start without person slots can pick it up
            // (see the check before step 1 is built).
            temporaryMap.put("data",controller.getData());
            contorllerInterface.needDo(controller);
            //重置
            reset();
            return;
        }
        //退出
        if ("QUIT".equals(controller.getUnitIntent())) {
            // The incoming result is turned into a close-dialog reply. Auto-listen is switched off
            // so recognition does not restart after the goodbye.
            controller.setContent("好的，再见！");
            controller.setIsperson(false);
            controller.setIntype("closeDialog");
            controller.setNeedRender(true);
            controller.setSecenEnd(true);
            BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(false);
            contorllerInterface.needDo(controller);
            return;
        }
        //如果intent变了，则从第一步重新走
        if (sceneCmd.containsKey(controller.getUnitIntent())) {
            // A recognised scene intent always restarts at step 1, even in the middle of another
            // scene. Any other intent falls through to the current step.
            curScene = null;
        }
        //如果这里curScene为空，代表从第一步进入
        if (curScene == null) {
            params = new HashMap<>();
            String cmdName = sceneCmd.get(controller.getUnitIntent());
            if (cmdName != null) {
                // Clears curScene, params, repartCount and the previous node's listener, but keeps
                // lastScene and lastSayUsername for the checks below.
                resetparams();
                if("coll".equals(cmdName)){
                    // The new-collaboration scene is gated on the "newcoll" permission. On denial
                    // a refusal is sent and all state is reset.
                    boolean hasNewCollPerm = InvokeUtil.hasPermissionsByAppKey("newcoll");
                    if(!hasNewCollPerm){
                        ReciveFormController noPremController = new ReciveFormController(false, "",
                                "对不起，您没有新建协同权限，请联系管理员进行授权。", true);
                        noPremController.setNeedContent("对不起，您没有新建协同权限");
                        contorllerInterface.needDo(noPremController);
                        reset();
                        return;
                    }
                }
                // Scenes that reach the address book need the "addressbook" permission.
                if("callPhone".equals(cmdName) || "findUser".equals(cmdName) || "sendTo".equals(cmdName)||"im".equals(cmdName)){
                    boolean hasAddressbookPerm = InvokeUtil.hasPermissionsByAppKey("addressbook");
                    if(!hasAddressbookPerm){
                        ReciveFormController noPremController = new ReciveFormController(false, "",
                                "对不起，您没有访问通讯录权限，请联系管理员进行授权。", true);
                        noPremController.setNeedContent("对不起，您没有访问通讯录权限");
                        reset();
                        contorllerInterface.needDo(noPremController);
                        return;
                    }
                }
                // On an IOException json stays empty and the failure is only logged.
                String json = "";
                try {
                    InputStream inputStream = mContext.getAssets().open(cmdName + ".json");
                    int size = inputStream.available();
                    byte[] bytes = new byte[size];
                    inputStream.read(bytes);
                    inputStream.close();
                    json = new String(bytes, "utf8");
                }catch (IOException e){
                    LogUtils.e(TAG, "engineTodo: ", e);
                }
                curScene = GsonUtil.fromJson(json, Synergy.class);
                // Nodes read "samescene" to learn whether the previous utterance used this same
                // scene. reset clears lastScene, so after a completed scene this is false.
                if(cmdName.equals(lastScene)){
                    //在同一个场景走
                    params.put("samescene", true);
                }else {
                    //不在同一个场景走
                    params.put("samescene", false);
                }
                lastScene = cmdName;
                // The user name kept from the previous utterance when that scene fell back to its
                // first guidance step (see isSceneEndAndSpeech in nextStep).
                params.put("LAST_SAY_USER_NAME", lastSayUsername);
                curScene.initSteps();
                params.put("SCENEWORD", controller.getContent());
                params.put("unit_say", controller.getUnitSay());
                // Phrase slots are merged after the fixed keys, so a phrase slot with the same key
                // overrides them.
                params.putAll(controller.getUnitPhrase());
                //来自其他应用，没有用户数据
                if(!params.containsKey("user_name") && !params.containsKey("user_person") && temporaryMap.containsKey("data")){
                    Object o = temporaryMap.get("data");
                    if(o instanceof CMPOfflineContactMember){
                        params.put("data", o);
                        temporaryMap.clear();
                    }
                }
                // Steps are keyed by string, and "1" is the entry step.
                curStep = CommondNodeFctory.createCmd(curScene, curScene.getStepsMap().get("1"), params, contorllerInterface);
                // A null controller lets the first node run without new user input.
                nextStep(null);
            } else {
                if("QUIT".equals(controller.getUnitIntent())){//退出
                    controller.setContent("好的，再见！");
                    controller.setIsperson(false);
                    controller.setIntype("closeDialog");
                    controller.setNeedRender(true);
                    controller.setSecenEnd(true);
                    contorllerInterface.needDo(controller);
                    return;
                }
                // For these input types no reply is sent at all.
                if(controller.getIntype() != null && ("callphone".equals(controller.getIntype()) || "sendto".equals(controller.getIntype())|| "im".equals(controller.getIntype()))){
                    return;
                }
                // Any other unknown intent gets the not-understood reply, which also bumps
                // repartCount.
                ReciveFormController formController = iDontKnowAndEnd("");
                contorllerInterface.needDo(formController);
            }
        } else {
            LogUtils.i("wujie",() -> "nextStep" + controller.getContent()+controller.getIntype());
            nextStep(controller);
        }
    }

    /**
     * Runs curStep with the input. A null result means the node finished silently. If there is no
     * next step the scene is complete and all state is cleared. Otherwise the next node is built
     * with the same params and run with null input, so a chain of silent nodes runs within one
     * call.
     */
    private void nextStep(ReciveFormController controller) {
        ReciveFormController formController;
        if (curStep == null) {
            // With no current node the not-understood reply is used, so formController is never
            // null on this branch.
            formController = iDontKnowAndEnd("");
        } else {
            formController = curStep.excuteNode(controller);
        }
        if(formController == null){
            if(curStep.getNextStep() == null){
                IFlySpeechEngine.setIsFirst(true);
                //没有下一步了，就清空
                reset();
            }else {
                curStep = CommondNodeFctory.createCmd(curScene, curStep.getNextStep(), params, contorllerInterface);
                nextStep(null);
            }
        }else {
            // A scene-end reply forgets the last scene and user name and clears scene state.
            if(formController.isSecenEnd()){
                lastSayUsername = "";
                lastScene = "";
                resetparams();
            }
            //需要第一步引导语,重置除lastSayUser以外的信息
            if(formController.isSceneEndAndSpeech()){
                lastSayUsername = (String) params.get("LAST_SAY_USER_NAME");
                if(lastSayUsername == null){
                    lastSayUsername = "";
                }
                resetparams();
                formController.setSecenEnd(true);
            }
            // The end flag only drives the resets above and is cleared before the reply is
            // delivered.
            if(formController.isSecenEnd()){
                formController.setSecenEnd(false);
            }
            // A reply that expects no answer ends the whole session, so the next utterance starts
            // from scratch.
            if(!formController.isNeedResponse()){
                reset();
            }
            LogUtils.i("wujie",() -> "过程"+formController.getContent()+formController.getIntype());
            contorllerInterface.needDo(formController);
        }
    }

    /**
     * 得到当前全局需要的语法类型
     */
    public String getNodeType() {
        // Returns null when no scene is active; otherwise returns the current node's grammar type.
        if(curScene == null){
            return  null;
        }
        return curStep.getCurrentSpeechGrammer();
    }

    public Synergy getCurScene() {
        return curScene;
    }

    /**
     * A full reset that also drops the memory carried between utterances (lastScene and
     * lastSayUsername).
     */
    public void reset() {
        resetparams();
        lastSayUsername = "";
        lastScene = "";
    }

    /**
     * stopListener runs before curStep is nulled, so the old node still gets its reset call.
     */
    private void resetparams() {
        curScene = null;
        params.clear();
        repartCount = 0;
        stopListener();
        curStep = null;
    }

    public void stopListener(){
        //清空当前语音读写器
        if(curStep != null){
            curStep.reset();
        }
    }

    /**
     * True only when params holds a Boolean true under "needquitnote". A missing key or a value of
     * another type gives false.
     */
    public boolean hasSence() {
        if (params == null) {
            return false;
        }
        if (params.get("needquitnote") == null) {
            return false;
        }
        if (params.get("needquitnote") instanceof Boolean) {
            return (boolean) params.get("needquitnote");
        }
        return false;
    }

    public ContorllerInterface getContorllerInterface() {
        return contorllerInterface;
    }

    public void setContorllerInterface(ContorllerInterface contorllerInterface) {
        this.contorllerInterface = contorllerInterface;
    }

    /**
     * Example: with repartCount 0 the first miss makes it 1 and returns the "please repeat" reply
     * flagged dontKnow. A second miss finds 1, returns the capability help text and resets, and
     * the reset puts repartCount back to 0.
     */
    private ReciveFormController iDontKnowAndEnd(String intype){

        if(repartCount>=1){
            //重置状态
            IFlySpeechEngine.setIsFirst(true);
            ReciveFormController formController  = new ReciveFormController(false, "prompt", "对不起，我还要再学习。我可以帮你打电话、找人、查数据、查报表、快速新建、打开应用等。"
                    , true);
            formController.setNeedContent("对不起，我还要再学习。我可以帮你打电话、找人、查数据、查报表、快速新建、打开应用等。");
            formController.setIntype("");
            reset();
            formController.setSecenEnd(false);
            return formController;
        }
        repartCount += 1;
        ReciveFormController controller = new ReciveFormController(false, intype, "很抱歉，我没有听明白，你能再重复一下吗？",true);
        controller.setDontKnow(true);
        return controller;
    }

    /**
     * 清理之前保存的其他数据
     * 主要是用于保存选人界面选中的人
     */
    public void clearTemporaryMap() {
        // Drops any contact stashed for a later scene.
        if(temporaryMap !=  null){
            temporaryMap.clear();
        }
    }
}
