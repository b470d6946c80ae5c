/*
 * Runs the voice dialog step that picks a contact to phone. It stores the chosen
 * CMPOfflineContactMember in params under "SELECTUSER" and sets isSuccesss once a contact is
 * settled. hello() runs first: it resolves a spoken name through queryMember, accepts a ready
 * member under "data", or asks who to call. excute() then handles each reply, which may be a
 * member object, an ordinal picking from memberListTemp, or a new name to search. judgePhone is
 * the gate shared by all pick paths, and it blocks a member without a usable mobile number unless
 * the step type is "finduser". lastSayUserName, mirrored into params as "LAST_SAY_USER_NAME", lets
 * a repeated failed name end with a short apology.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.Chinese2num;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.util.Map;

/**
 * PhoneMemberCommondNode
 * 打电话选人节点
 */
public class PhoneMemberCommondNode extends MemberCommondNode{

    /**
     * Holds the last reply that was not a valid ordinal. Starting at "bu" means a first
     * unrecognized reply differs from it (unless it is exactly "bu") and gets a retry prompt,
     * while the same reply repeated ends the scene.
     */
    private String uniform = "bu";

    /**
     * The last name that failed, either with no match or with no usable phone. It is compared with
     * the next name to detect a repeat.
     */
    private String lastSayUserName = "";

    /**
     * Set by queryMember when the first spoken name matched several contacts. excute passes it to
     * judgePhone as fromQuery, so a no-phone pick takes judgePhone's query branch.
     */
    private boolean spcialSelect =false;

    public PhoneMemberCommondNode(Synergy data, Synergy.StepsBean curStep, Map<String, Object> params, ContorllerInterface controllerInterface) {
        super(data, curStep, params, controllerInterface);
        TAG = "PhoneMemberCommondNode";
        // Reads back the name a previous node stored under "LAST_SAY_USER_NAME". A missing key
        // gives an empty string, which the repeat checks never treat as a real name.
        lastSayUserName = params.get("LAST_SAY_USER_NAME") == null ? "" : (String)params.get("LAST_SAY_USER_NAME");
    }

    @Override
    protected ReciveFormController hello() {
        // When SCENEWORD contains "打电话" (make a call), the question asks who to talk with;
        // otherwise it uses the step's word plus "谁".
        String secenWord = (String) params.get("SCENEWORD");
        if (secenWord != null) {
            secenWord = secenWord.trim();
        }
        // An explicit "user_name" wins. The "user_person" slot is read only when that key is
        // absent, so an empty "user_name" does not fall back.
        String member = (String)params.get("user_name");
        if(member ==null ) {
            member =XiaoZhiUtil.getNameContent(params, "user_person", false);
        }
        // A non-empty name is searched at once. A member under "data" is accepted only with a
        // mobile number that is present and not "******". Every other case asks the user who to
        // call.
        if (member != null && !"".equals(member)) {
            return queryMember(member);
        } else if (params.containsKey("data")) {
            CMPOfflineContactMember cmpMember = (CMPOfflineContactMember)params.get("data");
            if (cmpMember.getMobilePhone() == null || "".equals(cmpMember.getMobilePhone()) || "******".equals(cmpMember.getMobilePhone())) {
                // Auto-listen reopens the microphone for the answer, and the "member" grammar
                // expects a name. The spoken content carries a $$-marked example that needContent
                // leaves out.
                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                String content = "好的，请问你希望" + (secenWord.contains("打电话") ? "和谁通话" : curStep.getWord() + "谁") + "?比如“$$张三$$”。";
                setCurrentSpeechGrammer("member");
                ReciveFormController controller = new ReciveFormController(false, "member", content, true);
                controller.setNeedContent("好的，请问你希望" + (!secenWord.contains("打电话") ? curStep.getWord() + "谁" : "和谁通话") + "?");
                return controller;
            } else {
                // Each success path in this class sets isSuccesss, stores the member and returns
                // null.
                isSuccesss = true;
                params.put("SELECTUSER", cmpMember);
                return null;
            }
        } else {
            BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
            String content = "好的，请问你希望" + (secenWord.contains("打电话") ? "和谁通话" : curStep.getWord() + "谁") + "?比如“$$张三$$”。";
            setCurrentSpeechGrammer("member");
            ReciveFormController controller = new ReciveFormController(false, "member", content, true);
            controller.setNeedContent("好的，请问你希望" + (!secenWord.contains("打电话") ? curStep.getWord() + "谁" : "和谁通话") + "?");
            return controller;
        }
    }

    @Override
    protected ReciveFormController excute(ReciveFormController controller) {
        // Null content is a listening timeout. The re-listen grammar depends on whether a
        // candidate list is pending ("option" for an ordinal) or not ("member" for a name). The
        // two checks cover every case, so a timeout never falls through to the code below.
        if (controller.getContent() == null) {
            ReciveFormController nextController;
            if (this.memberListTemp != null && this.memberListTemp.size() > 0) {
                LogUtils.i(this.TAG, () -> {
                    return "选人 命令超时";
                });
                setCurrentSpeechGrammer("option");
                nextController = new ReciveFormController(false, "member", "", true);
                nextController.setNeedRender(false);
                this.repartCount = 0;
                return nextController;
            }
            if (this.memberListTemp == null || this.memberListTemp.size() == 0) {
                LogUtils.i(this.TAG, () -> {
                    return "选人 人名超时";
                });
                setCurrentSpeechGrammer("member");
                nextController = new ReciveFormController(false, "member", "", true);
                nextController.setNeedRender(false);
                this.repartCount = 0;
                return nextController;
            }
        }
        CMPOfflineContactMember memberAfterSelect;
        // A CMPOfflineContactMember delivered as data is taken as the choice directly, without
        // parsing any text.
        if (controller.getData() != null && controller.getData() instanceof CMPOfflineContactMember) {
            this.contorllerInterface.hideSameName();
            memberAfterSelect = (CMPOfflineContactMember)controller.getData();
            this.renderUi(memberAfterSelect.getName(), false);
            // A member without a mobile number is reloaded by its org ID. If that lookup returns
            // null, the original object is kept so judgePhone still has a member to check.
            if (memberAfterSelect.getMobilePhone() == null) {
                memberAfterSelect = CMPOfflineContactManager.getMemberByID(memberAfterSelect.getOrgID());
                if (memberAfterSelect == null) {
                    memberAfterSelect = (CMPOfflineContactMember)controller.getData();
                }
            }

            // Steps of type "finduser" skip the phone check. Other steps stop here with
            // judgePhone's prompt when no usable number exists.
            if (!this.curStep.getType().equals("finduser")) {
                ReciveFormController promptController = this.judgePhone(memberAfterSelect, false);
                if (promptController != null) {
                    return promptController;
                }
            }

            this.params.put("SELECTUSER", memberAfterSelect);
            if (this.memberListTemp != null) {
                this.memberListTemp.clear();
            }

            this.isSuccesss = true;
            return null;
        } else if (this.memberListTemp != null && this.memberListTemp.size() > 0) {
            // The spoken ordinal comes from Chinese2num. A String in data overrides it, parsed as
            // a double and truncated, so "2.0" gives 2. Unparseable data leaves the spoken value
            // in place.
            int selectNumber = Chinese2num.strNum2Num(controller.getContent());
            if (controller.getData() != null && controller.getData() instanceof String) {
                try {
                    selectNumber = (int)Double.parseDouble((String)controller.getData());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Valid ordinals run from 1 to the list size and are used one-based. With three
            // candidates, data "2" selects index 1, and 0 or 4 falls to the branches below.
            if (selectNumber > 0 && selectNumber <= this.memberListTemp.size()) {
                this.contorllerInterface.hideSameName();
                if(!this.curStep.getType().equals("finduser")) {
                    ReciveFormController promptController = this.judgePhone(this.memberListTemp.get(selectNumber - 1), this.spcialSelect);
                    if(promptController != null) {
                        return promptController;
                    }
                }

                this.params.put("SELECTUSER", this.memberListTemp.get(selectNumber - 1));
                this.memberListTemp.clear();
                this.isSuccesss = true;
                return null;
            } else if (selectNumber == -1 && XiaoZhiUtil.isNewXiaozi()) {
                this.contorllerInterface.hideSameName();
                this.memberListTemp.clear();
                this.isSuccesss = true;
                IFlySpeechEngine.setIsFirst(true);
                IFlySpeechEngine.sendNlp(controller.getContent());
                ReciveFormController promptController = new ReciveFormController(false, "firstnote", "", true);
                promptController.setSecenEnd(true);
                promptController.setIntype("");
                promptController.setNeedResponse(false);
                return promptController;
            } else if (this.uniform == "" || !this.uniform.equals(controller.getContent())) {
                this.uniform = controller.getContent();
                setCurrentSpeechGrammer("option");
                return new ReciveFormController(false, "option", "很抱歉，我没听明白，你能再重复一下吗？", true);
            } else {
                ReciveFormController promptController = new ReciveFormController(false, "member", "", true);
                promptController.setContent("不好意思，我还是没能找到。");
                promptController.setNeedContent("不好意思，我还是没能找到。");
                promptController.setSecenEnd(true);
                promptController.setIntype("");
                promptController.setNeedRender(true);
                promptController.setNeedRead(true);
                return promptController;
            }
        } else if ("".equals(controller.getContent())) {
            // An empty reply with no pending list goes to notFound with a re-ask.
            return this.notFound("请重新说要" + this.curStep.getWord() + "谁?");
        } else {
            // Only the first line of the recognized text is used, with "给" and "打电话" removed. For
            // example, "给张三打电话" becomes "张三".
            this.notFoundCount = 0;
            String prompt = controller.getContent().split("\n")[0].replace("给","").replace("打电话","");
            ReciveFormController promptController;
            // A name equal to the last failed one gets an apology without a new search, and the
            // scene stays open.
            if (!"".equals(this.lastSayUserName) && this.lastSayUserName.equals(prompt)) {
                this.renderUi(prompt, false);
                promptController = new ReciveFormController(false, "member", "", true);
                promptController.setContent("不好意思，我还是没能找到。");
                promptController.setNeedContent("不好意思，我还是没能找到。");
                promptController.setSecenEnd(false);
                promptController.setIntype("");
                promptController.setNeedRender(true);
                promptController.setNeedRead(true);
                return promptController;
            } else {
                // The match count decides the outcome: more than one asks for an ordinal, none
                // records a failure, and exactly one goes through the phone check and is selected.
                this.memberListTemp = SpeechFindUserManager.getContactMembers(prompt, SpeechFindUserManager.State.CONTACT, true);
                String content;
                if (this.memberListTemp.size() > 1) {
                    this.renderUi(prompt, false);
                    // With three matches for 张三, this reads "第几位张三?我为你找到3位相关联系人…", and the user
                    // may say "取消" to cancel.
                    content = "第几位" + prompt + "?我为你找到" + this.memberListTemp.size() + "位相关联系人。如无需选择，请“##取消##”";
                    setCurrentSpeechGrammer("option");
                    promptController = new ReciveFormController(false, "option", content, true, false);
                    promptController.setNeedContent("第几位" + prompt + "？");
                    BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                    return promptController;
                } else if (this.memberListTemp.size() == 0) {
                    // Remembering the name lets the same name said again reach the repeat branch
                    // above.
                    ++this.repartCount;
                    this.lastSayUserName = prompt;
                    if (XiaoZhiUtil.isNewXiaozi()) {
                        IFlySpeechEngine.setIsFirst(true);
                        promptController = new ReciveFormController(false, "firstnote", "我没有找到这个人", true);
                        setCurrentSpeechGrammer("firstnote");
                        promptController.setSceneEndAndSpeech(true);
                        promptController.setNeedResponse(false);
                    } else {
                        content = "我没有找到这个人，请重新说要" + this.curStep.getWord() + "谁。";
                        promptController = new ReciveFormController(false, "member", content, true);
                        setCurrentSpeechGrammer("member");
                    }

                    promptController.setNeedContent("我没有找到这个人");
                    // While the offline directory is uploading or in error, the not-found text is
                    // replaced with a notice that contacts are downloading.
                    if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                        promptController.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                        promptController.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                    }

                    return promptController;
                } else {
                    this.renderUi(this.memberListTemp.get(0).getName(), false);
                    if (!this.curStep.getType().equals("finduser")) {
                        ReciveFormController pc = this.judgePhone(this.memberListTemp.get(0), false);
                        if (pc != null) {
                            return pc;
                        }
                    }

                    this.params.put("SELECTUSER", this.memberListTemp.get(0));
                    this.memberListTemp.clear();
                    this.isSuccesss = true;
                    return null;
                }
            }
        }
    }

    /**
     * @param member 当前人员
     * @param fromQuery 是否来自姓名查询结果
     */
    private ReciveFormController judgePhone(CMPOfflineContactMember member, boolean fromQuery) {
        // Returns null when the member has a mobile number that is non-null, non-empty and not
        // "******", and the caller then stores the member. Otherwise it returns a prompt naming
        // the member. On the query path, a repeat of the last failed name with "samescene" true
        // gets a short apology and keeps the scene open. Every other case ends the scene with the
        // member attached as data and the pending list cleared.
        ReciveFormController promptController;
        if (member.getMobilePhone() != null && !"".equals(member.getMobilePhone()) && !"******".equals(member.getMobilePhone())) {
            return null;
        } else if(fromQuery) {
            if (!"".equals(lastSayUserName) && lastSayUserName.equals(member.getName()) && (boolean) params.get("samescene")) {
                // Writing the name into params carries it to the next node instance, whose
                // constructor reads it back.
                params.put("LAST_SAY_USER_NAME", lastSayUserName);
                promptController = new ReciveFormController(false, "member", "", true);
                promptController.setContent("不好意思，我还是没能找到。");
                promptController.setNeedContent("不好意思，我还是没能找到。");
                promptController.setSecenEnd(false);
                promptController.setIntype("");
                promptController.setNeedRender(true);
                promptController.setNeedRead(true);
                return promptController;
            } else {
                lastSayUserName = member.getName();
                params.put("LAST_SAY_USER_NAME", lastSayUserName);
                String prompt = "很抱歉，我没有找到" + member.getName() + "的手机号";
                setCurrentSpeechGrammer("");
                promptController = new ReciveFormController(false, "", prompt, true);
                promptController.setNeedContent("很抱歉，我没有找到" + member.getName() + "的手机号");
                promptController.setData(member);
                promptController.setSecenEnd(true);
                promptController.setIntype("");
                promptController.setNeedRender(true);
                promptController.setNeedRead(true);
                if (memberListTemp != null) {
                    memberListTemp.clear();
                }
                promptController.setSceneEndAndSpeech(true);
                return promptController;
            }
        } else {
            // Unlike the query branch, this one does not write "LAST_SAY_USER_NAME" to params, so
            // the name is remembered only in this instance.
            ++repartCount;
            lastSayUserName = member.getName();
            String atualRetutn = "很抱歉，我没有找到" + member.getName() + "的手机号。";
            setCurrentSpeechGrammer("");
            promptController = new ReciveFormController(false, "", atualRetutn, true);
            promptController.setNeedContent("很抱歉，我没有找到" + member.getName() + "的手机号");
            promptController.setSecenEnd(true);
            promptController.setIntype("");
            promptController.setNeedRender(true);
            promptController.setNeedRead(true);
            promptController.setData(member);
            if (memberListTemp != null) {
                memberListTemp.clear();
            }

            // Sets the engine's first flag, as the other scene-ending paths in this class do.
            IFlySpeechEngine.setIsFirst(true);
            return promptController;
        }
    }

    /**
     * 查询成员并自动选择结果
     *
     * @param cmpMember 成员名字
     */
    private ReciveFormController queryMember(String cmpMember) {
        // Searches contacts for the spoken name. One match goes through the phone check and is
        // selected. Several matches ask for an ordinal and set spcialSelect. A null or empty
        // result runs the not-found handling with repeat detection.
        memberListTemp = SpeechFindUserManager.getContactMembers(cmpMember, SpeechFindUserManager.State.CONTACT, true);
        // The search uses the full string, but only its first line is spoken back and compared
        // with lastSayUserName.
        String prompt = cmpMember.split("\n")[0];
        ReciveFormController promptController;
        if (memberListTemp != null) {
            if (memberListTemp.size() == 1) {
                if(!curStep.getType().equals("finduser")) {
                    promptController = judgePhone(memberListTemp.get(0), true);
                    if(promptController != null) {
                        return promptController;
                    }
                }
                isSuccesss = true;
                params.put("SELECTUSER", memberListTemp.get(0));
                memberListTemp.clear();
                return null;
            } else if (memberListTemp.size() > 1) {
                String content;
                // Multi-slot mode asks only "which one?" instead of quoting the name and match
                // count.
                if(XiaoZhiUtil.isMulitSlotValue()) {
                    content = "请确认是哪位?";
                } else {
                    content = "第几位" + prompt + "?我为你找到" + memberListTemp.size() + "位相关联系人。如无需选择，请“##取消##”";
                }
                setCurrentSpeechGrammer("option");
                promptController = new ReciveFormController(false, "option", content, true, false);
                if(XiaoZhiUtil.isMulitSlotValue()) {
                    promptController.setNeedContent(content);
                } else {
                    promptController.setNeedContent("第几位" + prompt + "？");
                }
                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                spcialSelect = true;
                return promptController;
            } else {
                // This needs a "samescene" entry; a null there throws.
                if (lastSayUserName.equals(prompt) && ((boolean) params.get("samescene"))) {
                    lastSayUserName = prompt;
                    params.put("LAST_SAY_USER_NAME", lastSayUserName);
                    promptController = new ReciveFormController(false, "member", "", true);
                    promptController.setContent("不好意思，我还是没能找到。");
                    promptController.setNeedContent("不好意思，我还是没能找到。");
                    // Unlike the repeat branch in excute, this one ends the scene.
                    promptController.setSecenEnd(true);
                    promptController.setIntype("");
                    promptController.setNeedRender(true);
                    promptController.setNeedRead(true);
                    return promptController;
                } else {
                    lastSayUserName = prompt;
                    params.put("LAST_SAY_USER_NAME", lastSayUserName);
                    // New-assistant mode ends with the "firstnote" grammar and expects no
                    // response. Otherwise it re-asks for a name under "member" and keeps the scene
                    // open.
                    if (XiaoZhiUtil.isNewXiaozi()) {
                        IFlySpeechEngine.setIsFirst(true);
                        promptController = new ReciveFormController(false, "firstnote", "我没有找到这个人", true);
                        setCurrentSpeechGrammer("firstnote");
                        promptController.setNeedResponse(false);
                        promptController.setSceneEndAndSpeech(true);
                    } else {
                        String atualRetutn = "我没有找到这个人，请重新说要" + curStep.getWord() + "谁。";
                        promptController = new ReciveFormController(false, "member", atualRetutn, true);
                        setCurrentSpeechGrammer("member");
                        promptController.setSceneEndAndSpeech(false);
                    }
                    promptController.setNeedContent("我没有找到这个人");
                    if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                        promptController.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                        promptController.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                    }
                    return promptController;
                }
            }
        } else {
            // A null result is handled like an empty one, except that this repeat branch also
            // shows the directory-download notice.
            if (lastSayUserName.equals(prompt) && ((boolean) params.get("samescene"))) {
                lastSayUserName = prompt;
                params.put("LAST_SAY_USER_NAME", lastSayUserName);
                promptController = new ReciveFormController(false, "member", "", true);
                promptController.setContent("不好意思，我还是没能找到。");
                promptController.setNeedContent("不好意思，我还是没能找到。");
                promptController.setSecenEnd(true);
                promptController.setIntype("");
                promptController.setNeedRender(true);
                promptController.setNeedRead(true);
                if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                    promptController.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    promptController.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
                return promptController;
            } else {
                lastSayUserName = prompt;
                params.put("LAST_SAY_USER_NAME", lastSayUserName);
                if (XiaoZhiUtil.isNewXiaozi()) {
                    IFlySpeechEngine.setIsFirst(true);
                    promptController = new ReciveFormController(false, "firstnote", "我没有找到这个人", true);
                    setCurrentSpeechGrammer("firstnote");
                    promptController.setNeedResponse(false);
                    promptController.setSceneEndAndSpeech(true);
                } else {
                    String atualRetutn = "我没有找到这个人，请重新说要" + curStep.getWord() + "谁。";
                    promptController = new ReciveFormController(false, "member", atualRetutn, true);
                    setCurrentSpeechGrammer("member");
                    promptController.setSceneEndAndSpeech(false);
                }
                promptController.setNeedContent("我没有找到这个人");
                if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                    promptController.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    promptController.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
               return promptController;
            }
        }
    }

}
