/*
 * Works out which contact an instant-message step is aimed at, from spoken or selected input, and
 * stores the chosen CMPOfflineContactMember in params under "SELECTUSER". hello() runs first. It
 * searches a name already present in params through queryMember, selects a member passed in as
 * "data", or else asks for a name. excute() then handles each later reply: a timeout, a member
 * object picked directly, an ordinal choosing among the pending matches in memberListTemp, or a
 * new name to search. memberListTemp, lastSayUserName and uniform carry state between turns, and
 * setting isSuccesss together with returning null marks a contact as chosen.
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

public class ImMemberCommondNode extends MemberCommondNode {


    /**
     * Holds the last reply that did not match an ordinal while candidates were pending. If the
     * same content arrives again right after, the scene ends instead of asking once more. It
     * starts non-empty, so the equality check is active from the first reply.
     */
    private String uniform = "bu";
    /**
     * Holds the name that found no contacts on the previous attempt. A second miss for the same
     * name gets a final apology instead of another retry prompt.
     */
    private String lastSayUserName = "";

    public ImMemberCommondNode(Synergy synergy, Synergy.StepsBean stepsBean, Map<String, Object> params, ContorllerInterface contorllerInterface) {
        super(synergy, stepsBean, params, contorllerInterface);
        TAG = "ImMemberCommondNode";
        // Carried in params so a repeated not-found name is still recognized when a new node is
        // built for the same scene; a missing key leaves this "".
        lastSayUserName = params.get("LAST_SAY_USER_NAME") == null ? "" : (String) params.get("LAST_SAY_USER_NAME");
    }


    @Override
    protected ReciveFormController excute(ReciveFormController reciveFormModel) {
        // Null content means listening timed out. The grammar for the next turn depends on whether
        // candidates are pending: "option" parses an ordinal and "member" parses a name.
        // repartCount is reset in both cases.
        if (reciveFormModel.getContent() == null) {
            if (memberListTemp != null && memberListTemp.size() > 0) {
                LogUtils.d(TAG, () -> "选人 命令超时");
                setCurrentSpeechGrammer("option");
                ReciveFormController resultItem = new ReciveFormController(false, "member", "", true);
                resultItem.setNeedRender(false);
                repartCount = 0;
                return resultItem;
            } else if (memberListTemp == null || memberListTemp.size() == 0) {
                LogUtils.i(TAG, () -> "选人 人名超时");
                setCurrentSpeechGrammer("member");
                ReciveFormController resultItem = new ReciveFormController(false, "member", "", true);
                resultItem.setNeedRender(false);
                repartCount = 0;
                return resultItem;
            }

        }
        // A member object in data comes from a direct selection and takes priority over any
        // content.
        boolean data = (reciveFormModel.getData()) != null && reciveFormModel.getData() instanceof CMPOfflineContactMember;
        if (data) {
            contorllerInterface.hideSameName();
            CMPOfflineContactMember member = (CMPOfflineContactMember) reciveFormModel.getData();
            if (!XiaoZhiUtil.isNewXiaozi()) {
                // When XiaoZhiUtil.isNewXiaozi() is false, the chosen name is rendered as a user
                // bubble.
                renderUi(member.getName(), false);
            }
            // A member without a mobile phone is looked up again by its org ID to get fuller
            // details. If that lookup returns null, the original object is kept, so SELECTUSER is
            // never stored as null here.
            if (member.getMobilePhone() == null) {
                member = CMPOfflineContactManager.getMemberByID(member.getOrgID());
                if (member == null) {
                    member = (CMPOfflineContactMember) reciveFormModel.getData();
                }
            }
            params.put("SELECTUSER", member);
            if (memberListTemp != null)
                memberListTemp.clear();
            isSuccesss = true;
        } else if (memberListTemp != null && memberListTemp.size() > 0) {
            // The ordinal comes from the Chinese numeral text, but a numeric string in data
            // overrides it. For example, data "2.0" parses to 2 and selects memberListTemp.get(1).
            // An unparsable string leaves the value taken from the content.
            int index = Chinese2num.strNum2Num(reciveFormModel.getContent());
            if (reciveFormModel.getData() != null && reciveFormModel.getData() instanceof String) {
                try {
                    index = (int) Double.parseDouble((String) reciveFormModel.getData());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //如果选择了序号
            if (index > 0 && index <= memberListTemp.size()) {
                //取消人名发音
                contorllerInterface.hideSameName();
                //赋值
                params.put("SELECTUSER", memberListTemp.get(index - 1));
                // Clearing the list makes the next reply be treated as a name search rather than
                // an ordinal.
                memberListTemp.clear();
                isSuccesss = true;
                //否则需要重新发一次命令提醒
            } else if (index == -1 && XiaoZhiUtil.isNewXiaozi()) {
                // Applies when strNum2Num yields -1 and isNewXiaozi() is true. The candidates are
                // dropped, the step is marked done, and the utterance is re-sent to NLP as a fresh
                // first request. The returned result ends this scene without a response.
                contorllerInterface.hideSameName();
                memberListTemp.clear();
                isSuccesss = true;
                IFlySpeechEngine.setIsFirst(true);
                IFlySpeechEngine.sendNlp(reciveFormModel.getContent());
                reciveFormModel = new ReciveFormController(false, "firstnote", "", true);
                reciveFormModel.setSecenEnd(true);
                reciveFormModel.setIntype("");
                reciveFormModel.setNeedResponse(false);
                return reciveFormModel;
            } else {
                // A non-ordinal reply equal to the previous one ends the scene with an apology.
                // Any other reply is remembered in uniform and the user is asked to repeat,
                // keeping the option grammar.
                if (!"".equals(uniform) && uniform.equals(reciveFormModel.getContent())) {
                    reciveFormModel = new ReciveFormController(false, "member", "", true);
                    reciveFormModel.setContent("不好意思，我还是没能找到。");
                    reciveFormModel.setNeedContent("不好意思，我还是没能找到。");
                    reciveFormModel.setSecenEnd(true);
                    reciveFormModel.setIntype("");
                    reciveFormModel.setNeedRender(true);
                    reciveFormModel.setNeedRead(true);
                    return reciveFormModel;
                } else {
                    uniform = reciveFormModel.getContent();
                    setCurrentSpeechGrammer("option");
                    reciveFormModel = new ReciveFormController(false, "option", "很抱歉，我没听明白，你能再重复一下吗？", true);
                    return reciveFormModel;
                }
            }
        } else if ("".equals(reciveFormModel.getContent())) {
            // Empty content with no pending candidates re-prompts for a name through notFound.
            reciveFormModel = notFound("请重新说要" + curStep.getWord() + "谁?");
            return reciveFormModel;
        } else {
            notFoundCount = 0;
            String value = reciveFormModel.getContent();
            // Only the first line is kept, with the "给" and "发消息" words removed. For example,
            // "给张三发消息" becomes "张三".
            String userName = value.split("\n")[0].replace("给", "").replace("发消息", "");
            // Repeating a name that already failed gets a final apology. Unlike queryMember, this
            // path keeps the scene open with setSecenEnd(false).
            if (!"".equals(lastSayUserName) && lastSayUserName.equals(userName)) {
                renderUi(userName, false);
                reciveFormModel = new ReciveFormController(false, "member", "", true);
                reciveFormModel.setContent("不好意思，我还是没能找到。");
                reciveFormModel.setNeedContent("不好意思，我还是没能找到。");
                reciveFormModel.setSecenEnd(false);
                reciveFormModel.setIntype("");
                reciveFormModel.setNeedRender(true);
                reciveFormModel.setNeedRead(true);
                return reciveFormModel;
            }
            // The result count picks the branch: more than one asks for an ordinal, zero gives a
            // retry prompt, and exactly one is selected at once.
            memberListTemp = SpeechFindUserManager.getContactMembers(userName, SpeechFindUserManager.State.CONTACT, true);
            if (memberListTemp.size() > 1) {
                renderUi(userName, false);
                String content = "第几位" + userName + "?我为你找到" + memberListTemp.size() + "位相关联系人。如无需选择，请“##取消##”";
                setCurrentSpeechGrammer("option");
                reciveFormModel = new ReciveFormController(false, "option", content, true, false);
                reciveFormModel.setNeedContent("第几位" + userName + "？");
                // Turns on auto-listen so the ordinal reply can be heard next.
                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                return reciveFormModel;
            } else if (memberListTemp.size() == 0) {
                // repartCount counts misses. lastSayUserName is updated only on this node here,
                // whereas queryMember also writes it into params.
                repartCount++;
                lastSayUserName = userName;
                String content = "我没有找到这个人，请重新说要" + curStep.getWord() + "谁。";
                reciveFormModel = new ReciveFormController(false, "member", content, true);
                setCurrentSpeechGrammer("member");
                reciveFormModel.setNeedContent("我没有找到这个人");

                // While the offline contact service is uploading or has failed, the miss is
                // reported as the contact list still downloading, not as an unknown person.
                if(OffContactService.isUploading.get() || OffContactService.isError.get()){
                    reciveFormModel.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    reciveFormModel.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
                return reciveFormModel;
            } else { //如果只有一个选人成功
                renderUi(memberListTemp.get(0).getName(), false);
                params.put("SELECTUSER", memberListTemp.get(0));
                memberListTemp.clear();
                isSuccesss = true;
            }
        }
        // Every path that reaches here has set isSuccesss and stored SELECTUSER. Null tells the
        // caller that no further prompt is needed.
        return null;
    }


    /**
     * Runs when the step starts. A name from "user_name", or failing that from the "user_person"
     * slot, goes to queryMember. A member under "data" is selected at once without a prompt.
     * Otherwise the user is asked whom to contact, with call-specific wording when the scene word
     * contains "打电话".
     */
    @Override
    protected ReciveFormController hello() {
        String sceneWord = (String) params.get("SCENEWORD");
        if (sceneWord != null) sceneWord = sceneWord.trim();
        String userName = (String) params.get("user_name");
        userName = userName == null ? XiaoZhiUtil.getNameContent(params, "user_person", false) : userName;
        boolean userNameEmpty = userName == null || "".equals(userName);
        ReciveFormController resultItem;
        if (!userNameEmpty) {
            resultItem = queryMember(userName);
            return resultItem;
        } else {
            if (params.containsKey("data")) {
                // The "data" value is cast directly, so whatever sets it must store a
                // CMPOfflineContactMember.
                CMPOfflineContactMember member = (CMPOfflineContactMember) params.get("data");
                isSuccesss = true;
                params.put("SELECTUSER", member);
                return null;
            } else {
                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                // The displayed prompt carries an example name marked with $$, while the spoken
                // text built below leaves it out. Both pick their wording by whether the trimmed
                // scene word mentions a phone call.
                String tempStr = "好的，请问你希望" + (sceneWord != null && sceneWord.contains("打电话") ? "和谁通话" : curStep.getWord() + '谁') + "?比如“$$张三$$”。";
                setCurrentSpeechGrammer("member");
                resultItem = new ReciveFormController(false, "member", tempStr, true);
                tempStr = "好的，请问你希望" + (sceneWord == null || !sceneWord.contains("打电话") ? curStep.getWord() + '谁' : "和谁通话") + "?";
                resultItem.setNeedContent(tempStr);
                return resultItem;
            }
        }
    }

    /**
     * Searches with findMemberBySpell first and falls back to findMember only when that returns an
     * empty list. A null result skips the fallback and falls through to the not-found handling at
     * the end.
     */
    private ReciveFormController queryMember(String userName) {
        memberListTemp = findMemberBySpell(userName);
        if (memberListTemp != null && memberListTemp.isEmpty())
            memberListTemp = findMember(userName);
        // Only the first line of the input is used as the name in prompts and in the repeat check.
        String name = userName.split("\n")[0];
        ReciveFormController resultItem;
        if (memberListTemp != null) {
            if (memberListTemp.size() == 1) {
                isSuccesss = true;
                params.put("SELECTUSER", memberListTemp.get(0));
                memberListTemp.clear();
                return null;
            } else if (memberListTemp.size() > 1) {
                String content;
                // With multi-slot values on, one short confirmation serves for both display and
                // speech. Otherwise the shown text gives the match count and the spoken text asks
                // only for the ordinal.
                if (XiaoZhiUtil.isMulitSlotValue()) {
                    content = "请确认是哪位?";
                } else {
                    content = "第几位" + name + "?我为你找到" + memberListTemp.size() + "位相关联系人。如无需选择，请“##取消##”";
                }
                setCurrentSpeechGrammer("option");
                resultItem = new ReciveFormController(false, "option", content, true, false);
                if (XiaoZhiUtil.isMulitSlotValue())
                    resultItem.setNeedContent(content);
                else
                    resultItem.setNeedContent("第几位" + name + "？");

                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                return resultItem;
            } else {

                // A second miss for the same name within the same scene ends the scene with an
                // apology. The name is also stored in params so that a node rebuilt for the scene
                // still sees it.
                if (lastSayUserName.equals(name) && (boolean)params.get("samescene")) {
                    lastSayUserName = name;
                    params.put("LAST_SAY_USER_NAME", lastSayUserName);
                    resultItem = new ReciveFormController(false, "member", "", true);
                    resultItem.setContent("不好意思，我还是没能找到。");
                    resultItem.setNeedContent("不好意思，我还是没能找到。");
                    resultItem.setSecenEnd(true);
                    resultItem.setIntype("");
                    resultItem.setNeedRender(true);
                    resultItem.setNeedRead(true);
                    return resultItem;
                }
                lastSayUserName = name;
                params.put("LAST_SAY_USER_NAME", lastSayUserName);
                String content = "我没有找到这个人，请重新说要" + curStep.getWord() + "谁。";
                setCurrentSpeechGrammer("member");
                resultItem = new ReciveFormController(false, "member", content, true);
                resultItem.setNeedContent("我没有找到这个人");
                // A first miss keeps the scene open for another name.
                resultItem.setSceneEndAndSpeech(false);
                if(OffContactService.isUploading.get() || OffContactService.isError.get()){
                    resultItem.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    resultItem.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
                return resultItem;
            }
        }
        // Reached only when both searches returned null, and handled like an empty result. Unlike
        // the empty-list case, the repeat case here also checks the contact-download state.
        if (lastSayUserName.equals(name) && (boolean)params.get("samescene")) {
            lastSayUserName = name;
            params.put("LAST_SAY_USER_NAME", lastSayUserName);
            resultItem = new ReciveFormController(false, "member", "", true);
            resultItem.setContent("不好意思，我还是没能找到。");
            resultItem.setNeedContent("不好意思，我还是没能找到。");
            resultItem.setSecenEnd(true);
            resultItem.setIntype("");
            resultItem.setNeedRender(true);
            resultItem.setNeedRead(true);
            if(OffContactService.isUploading.get() || OffContactService.isError.get()){
                resultItem.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                resultItem.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
            }
            return resultItem;
        }
        lastSayUserName = name;
        params.put("LAST_SAY_USER_NAME", lastSayUserName);
        String content = "我没有找到这个人，请重新说要" + curStep.getWord() + "谁。";
        setCurrentSpeechGrammer("member");
        resultItem = new ReciveFormController(false, "member", content, true);
        resultItem.setNeedContent("我没有找到这个人");
        resultItem.setSceneEndAndSpeech(false);
        if(OffContactService.isUploading.get() || OffContactService.isError.get()){
            resultItem.setContent("对不起，正在下载通讯录，请稍后使用小致！");
            resultItem.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
        }
        return resultItem;
    }
}
