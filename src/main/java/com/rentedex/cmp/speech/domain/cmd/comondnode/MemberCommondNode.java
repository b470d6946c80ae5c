/*
 * Drives a spoken dialogue step that collects one or more contacts into selectedMember, keyed by
 * org ID. Each recognised utterance passes through excute, which picks exactly one branch. The
 * branches are: a batch choice (a SparseArray, or content joined by 、), cancel, the 下一步 command
 * that finishes the step and writes the joined IDs into params, a numeric pick among pending
 * same-name candidates in memberListTemp, or a new lookup by spelling and then by name. A single
 * match is added at once and shown through renderUi, and a one-second Timer later sends the
 * follow-up prompt through contorllerInterface. excute and reset cancel that Timer first, so a
 * stale prompt never fires after new input.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import android.util.SparseArray;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.Chinese2num;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MemberCommondNode extends CommondNode {

    protected boolean needSelect=false;
    /**
     * Candidates from the last lookup; it keeps several entries only while the user must pick one
     * of several matches, and is cleared after a pick, a cancel or a single match.
     */
    protected List<CMPOfflineContactMember> memberListTemp=null;
    /**
     * Chosen contacts keyed by org ID, so choosing the same person twice keeps one entry; the
     * HashMap iteration order decides the order of names and IDs in the final result.
     */
    private Map<String,CMPOfflineContactMember> selectedMember;

    /**
     * True right after a single match was added, so that the next single match is rendered with a
     * leading 、 and continues the previous name on screen.
     */
    protected boolean appending=false;
    protected ContorllerInterface contorllerInterface;
    public MemberCommondNode(Synergy curScene, Synergy.StepsBean curStep,
                             Map<String, Object> params,ContorllerInterface cont) {
        super(curScene, curStep,params);
        TAG="MemberCommondNode";
        selectedMember=new HashMap<>();
        contorllerInterface=cont;
    }

    @Override
    protected ReciveFormController hello(){
        ReciveFormController controller=super.hello();
        if (params.containsKey("data")){
            CMPOfflineContactMember member= (CMPOfflineContactMember) params.get("data");
            selectedMember.put(member.getOrgID(),member);
            controller.setExtra("你已经选择"+member.getName());
        }
        return controller;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController contoller){
        // Stops the pending follow-up prompt from an earlier single match so it cannot speak over
        // the reply to this utterance; a cancelled Timer cannot be reused, which is why a new one
        // is created before each schedule.
        timer.cancel();
        LogUtils.i("trace",()->"开始开始");
        // Once 下一步 has completed the step, further input is ignored and null is returned.
        if (isSuccesss){
            return null;
        }
        // Batch selection: every contact in the SparseArray is added under its org ID, and the
        // user is asked to add more or say 下一步.
        if (contoller.getContent()!=null &&contoller.getData()!=null && (contoller.getContent().contains("、")||contoller.getData() instanceof SparseArray)){
            contorllerInterface.hideSameName();
            if (contoller.getData()!=null){
                SparseArray<CMPOfflineContactMember>members= (SparseArray<CMPOfflineContactMember>) contoller.getData();
                for (int i = 0; i < members.size(); i++) {
                    CMPOfflineContactMember member=members.get(members.keyAt(i));
                    selectedMember.put(member.getOrgID(),member);
                }
            }
            params.put("needquitnote",true);
            setCurrentSpeechGrammer("member");
            ReciveFormController controller=new ReciveFormController(false,"member","已选择，请继续录入或命令“##下一步##”。",true,false);
            repartCount=0;
            controller.setNeedContent("已选择");
            return controller;
        }
        // 取消 drops the pending candidates but keeps the contacts already chosen.
        if (contoller.getContent()!=null && "取消".equals(contoller.getContent())) {
                if (memberListTemp!=null) {
                    memberListTemp.clear();
                }
            params.put("needquitnote",true);
            setCurrentSpeechGrammer("member");
                ReciveFormController controller=new ReciveFormController(false,"member","好的",true,false);
                repartCount=0;
            controller.setNeedContent("好的");
                return controller;
        } else
            if (selectedMember.size() > 0 && contoller.getContent() != null && "下一步".equals(contoller.getContent().trim())) {
            LogUtils.i(TAG,()->"选人结束---  下一步");
            isSuccesss = true;
            ReciveFormController result = new ReciveFormController(false, "note", "",false);
            String names = "";
            String vl = "";
            // For contacts A (id 1) and B (id 2) this builds names "A、B" and vl
            // "Member|1,Member|2" once the trailing separators are cut.
            for (String ms : selectedMember.keySet()) {
                names = names + selectedMember.get(ms).getName() + "、";
                vl = vl + "Member|" + selectedMember.get(ms).getOrgID() + ",";
            }
            if (names.endsWith("、")) {
                names = names.substring(0, names.length() - 1);
            }
            if (vl.endsWith(",")) {
                vl = vl.substring(0, vl.length() - 1);
            }

            // The joined IDs go under this step's key, and the whole map under select_people, for
            // later steps to read.
            params.put(curStep.getKey(), vl);
            params.put("select_people",selectedMember);
            // When the only choice is the contact passed in at start, hello already announced it,
            // so the summary text is left empty.
            if (params.containsKey("data") && selectedMember.size()==1){
                result.setContent("");
            }else {
                result.setContent("你已经选择" + names);
            }
            result.setNeedRead(false);
            return result;
        } else
            if (memberListTemp!=null &&memberListTemp.size()>0) {
            appending=false;
            needSelect=true;
            int nums= Chinese2num.strNum2Num(contoller.getContent());
            // Any value outside 1 to the list size keeps the candidates and asks again in option
            // grammar.
            if (nums>0 && nums<=memberListTemp.size()) {
                contorllerInterface.hideSameName();
                selectedMember.put(memberListTemp.get(nums-1).getOrgID(), memberListTemp.get(nums - 1));
                memberListTemp.clear();
                params.put("needquitnote",true);
                setCurrentSpeechGrammer("member");
                ReciveFormController controller=new ReciveFormController(false,"member","已选择，请继续录入或命令“##下一步##”。",true,false);
                repartCount=0;
                controller.setNeedContent("已选择");

                return controller;

            }else {
                setCurrentSpeechGrammer("option");
                return new ReciveFormController(false,"option","很抱歉，我没有听明白，你能再重复一下吗？",true);
            }
        } else

            if (selectedMember.size() == 0 && contoller.getContent()==null) {
            appending=false;
            setCurrentSpeechGrammer("member");
            ReciveFormController controller=new ReciveFormController(false,"member","",true);
            controller.setNeedRender(false);
            return controller;
        } else if (contoller.getContent()==null || "".equals(contoller.getContent())){
                appending=false;
            String word="对不起，我没有找到，请重新录入。";
                String needContent="对不起，我没有找到，请重新录入。";
                if (selectedMember.size()>0) {
                    word="对不起，我没有找到，请继续录入或者命令“##下一步##”。";
                    needContent="对不起，我没有找到";
                }
                setCurrentSpeechGrammer("member");
                ReciveFormController controller=new ReciveFormController(false,"member",word,true,false);
                controller.setNeedContent(needContent);
                return controller;
            }else {
            repartCount=0;
            LogUtils.i("trace",()->"开始查询通讯录");
            String content=contoller.getContent();
            // Capital Chinese numerals are turned into digits before the lookup, so 壹贰 becomes 12.
            content = content.replace("零", "0");
            content = content.replace("壹", "1");
            content = content.replace("贰", "2");
            content = content.replace("叁", "3");
            content = content.replace("肆", "4");
            content = content.replace("伍", "5");
            content = content.replace("陆", "6");
            content = content.replace("柒", "7");
            content = content.replace("捌", "8");
            content = content.replace("玖", "9");

            // The spelling lookup runs first, and the name lookup runs only when it returns an
            // empty list; neither method returns null, so the size checks below are safe.
            memberListTemp=findMemberBySpell(content);
            if (memberListTemp!=null && memberListTemp.isEmpty()){
                memberListTemp=findMember(content);
            }
            LogUtils.i("trace",()->"查到通讯录");
            // Several matches: the candidates stay in memberListTemp, and the user is asked for a
            // number, with the first recognition alternative used as the name.
            if (memberListTemp.size() > 1) {
                needSelect = false;
                renderUi(contoller.getContent().split("\n")[0],false);
                appending=false;
                String errorWord = "第几位$username?我为你找到$nums位相关联系人。如无需选择，请“##取消##”";
                errorWord=errorWord.replace("$username", contoller.getContent().split("\n")[0]).replace("$nums", "" + memberListTemp.size());
                setCurrentSpeechGrammer("option");

                ReciveFormController controller=new ReciveFormController(false,"option",errorWord, true,false);
                errorWord = "第几位$username?";
                errorWord=errorWord.replace("$username", contoller.getContent().split("\n")[0]);
                controller.setNeedContent(errorWord);
                return controller;
            }else if (memberListTemp.size()==0) {
                String word="";
                renderUi(contoller.getContent().split("\n")[0],false);
                appending=false;
                if (selectedMember!=null && selectedMember.size()>0){
                    needSelect=true;
                    word="我没有找到这个人，请继续录入或者“##下一步##”。";
                }else{
                    needSelect=false;
                    if ("下一步".equals(contoller.getContent())) {
                        word=curScene.getCommondID()==11?"对不起，你还没有告诉我预约对象是谁":"对不起，你还没有告诉我发给谁";
                    }else{
                        word="我没有找到这个人，请继续录入。";
                    }
                }
                setCurrentSpeechGrammer("member");
                ReciveFormController controller=new ReciveFormController(false,"member",word,true);

                // While OffContactService reports an upload in progress or an error, the reply is
                // replaced by a notice that the contact list is still downloading.
                if (OffContactService.isUploading.get() || OffContactService.isError.get()){
                    controller.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    controller.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
                return controller;
            } else {

                // Exactly one match: it is added at once and rendered, appended after the earlier
                // name when the previous utterance also gave a single match.
                renderUi(memberListTemp.get(0).getName(),appending);
                needSelect=false;
                appending=true;
                selectedMember.put(memberListTemp.get(0).getOrgID(),memberListTemp.get(0));

                memberListTemp.clear();
                params.put("needquitnote",true);
                setCurrentSpeechGrammer("member");
                // The immediate reply has no text, no render and no reading; the spoken prompt
                // comes from the timer task one second later.
                ReciveFormController controller=new ReciveFormController(false,"member",null,true);
                controller.setNeedRender(false);
                controller.setNeedRead(false);
                controller.setAppending(appending);
                LogUtils.i("trace",()->"选人结束");
                LogUtils.i(TAG,()->"选人-继续------");
                // If another utterance arrives within the second, the cancel at the top of excute
                // drops this prompt.
                timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Resetting appending means a name said after this prompt is rendered
                        // without the 、 prefix.
                        appending=false;
                        setCurrentSpeechGrammer("member");
                        ReciveFormController controller=new ReciveFormController(false,"member","已选择，请继续录入或命令“##下一步##”。",false);
                        controller.setNeedContent("已选择");
                        controller.setNeedRead(true);
                        // Runs on the Timer's background thread, not on the thread that called
                        // excute.
                        contorllerInterface.needDo(controller);
                    }
                },1000);
                return controller;
            }

        }
    }

    /**
     * Tries each newline-separated recognition alternative, trimmed, and stops at the first one
     * whose query gives a non-null list, even an empty one; it returns an empty list rather than
     * null.
     */
    protected List<CMPOfflineContactMember> findMember(String content) {
        String contents[]=content.split("\n");
        CMPOfflineContactManager memberDao=new CMPOfflineContactManager(mContext);
        List<CMPOfflineContactMember> memberListAcc=new ArrayList<>();
        for (String con:
                contents) {
            List<CMPOfflineContactMember> memberList=memberDao.memberListForName(con.trim());
            if (memberList!=null){
                memberListAcc.addAll(memberList);
                break;
            }

        }
        return memberListAcc;
    }
    /**
     * Same loop as findMember, but matches by spelling; when isNewCol is true, the lookup goes
     * through SpeechFindUserManager instead of the offline contact store.
     */
    protected List<CMPOfflineContactMember> findMemberBySpell(String content) {
        String contents[]=content.split("\n");
        CMPOfflineContactManager memberDao=new CMPOfflineContactManager(mContext);
        List<CMPOfflineContactMember> memberListAcc=new ArrayList<>();
        for (String con:
                contents) {
            List<CMPOfflineContactMember> memberList;
            if (isNewCol()){
                memberList=SpeechFindUserManager.findFlowUserByLetter(con.trim());
            }else{
                memberList=memberDao.memberListForSpell(con.trim());
            }
            if (memberList!=null){
                memberListAcc.addAll(memberList);
                break;
            }

        }
        return memberListAcc;
    }


    int continueService=0;
    /**
     * True only when the engine's current scene exists and has command ID 1; it reads the engine's
     * scene, not this node's curScene.
     */
    private boolean isNewCol(){
        Synergy curScene = SmartEngine.getInstance(mContext).getCurScene();
        boolean isNew = curScene !=null && curScene.getCommondID() == 1;
        LogUtils.i(TAG,()->""+isNew);
        return isNew;
    }
    int notFoundCount=0;
    /**
     * Holds the delayed follow-up prompt; it is replaced after each cancel because a cancelled
     * Timer rejects new tasks.
     */
    Timer timer=new Timer();

    @Override
    public void reset(){
        // Also cancels any pending follow-up prompt so that it cannot fire after the reset.
        super.reset();
        timer.cancel();
        continueService=0;
    }

    /**
     * Sends a display-only prompt that is neither read nor awaits a response; with appending true
     * the text gets a leading 、, so name B shows as 、B after the previous name.
     */
    protected void renderUi(String data,boolean appending){
        if (appending){
            data="、"+data;
        }
        ReciveFormController controller=new ReciveFormController(true,"prompt",data,false,appending);
        controller.setNeedRead(false);
        controller.setNeedResponse(false);
        contorllerInterface.needDo(controller);
    }
    /**
     * The first call asks again in member grammar with msg appended; from the second call on,
     * notFoundCount exceeds one, and the scene is ended with an empty grammar.
     */
    protected ReciveFormController notFound(String msg){
        notFoundCount++;
        if (notFoundCount>1) {
            setCurrentSpeechGrammer("");
            ReciveFormController contollerDate = new ReciveFormController(false, "", "不好意思，我还是没能找到。", true, false);
            contollerDate.setNeedContent("不好意思，我还是没能找到");
            contollerDate.setSecenEnd(true);
            // The download notice replaces both texts in either outcome.
            if (OffContactService.isUploading.get() || OffContactService.isError.get()){
                contollerDate.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                contollerDate.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
            }
            return contollerDate;
        }
        msg="很抱歉，我没能找到，"+msg;
        setCurrentSpeechGrammer("member");
        ReciveFormController contollerDate=new ReciveFormController(false,"member",msg,true,false);
        contollerDate.setNeedContent("很抱歉，我没能找到");
        if (OffContactService.isUploading.get() || OffContactService.isError.get()){
            contollerDate.setContent("对不起，正在下载通讯录，请稍后使用小致！");
            contollerDate.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
        }
        return contollerDate;
    }
}
