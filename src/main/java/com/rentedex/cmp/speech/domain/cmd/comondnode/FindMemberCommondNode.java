/*
 * Resolves a spoken name into one contact and stores it under SELECTUSER in the shared params,
 * setting isSuccesss so the scene moves on. hello() takes the name from user_name or from
 * XiaoZhiUtil.getNameContent and searches the contacts. It succeeds on a single match, offers a
 * numbered choice on several, or ends the scene on none. excute() handles each follow-up reply: a
 * timeout, a contact passed directly, cancellation, an ordinal picking from memberListTemp, or a
 * fresh lookup. lastSayUserName, carried in LAST_SAY_USER_NAME, and uniform detect repeated
 * unmatched input, so the node gives up instead of looping.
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

public class FindMemberCommondNode extends MemberCommondNode {
    /**
     * Name from the previous failed lookup. It is seeded from params, so a new node in the same
     * flow still sees it.
     */
    private String lastSayUserName = "";
    /**
     * Last unrecognised reply while choosing among candidates; an identical next reply ends the
     * scene.
     */
    private String uniform = "bu";

    public FindMemberCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params, ContorllerInterface contorllerInterface) {
        super(curScene, curStep, params, contorllerInterface);
        TAG = "FindMemberCommondNode";
        lastSayUserName = params.get("LAST_SAY_USER_NAME") == null ? "" : (String) params.get("LAST_SAY_USER_NAME");
    }

    @Override
    protected ReciveFormController excute(ReciveFormController rcv) {
        // Null content marks a listening timeout. The node keeps waiting with rendering off and
        // resets repartCount. It listens for an option if candidates are pending, and for a name
        // otherwise.
        if (rcv.getContent() == null) {
            if (memberListTemp != null && memberListTemp.size() > 0) {
                LogUtils.d(TAG, () -> ("选人 命令超时"));
                setCurrentSpeechGrammer("option");
                ReciveFormController r = new ReciveFormController(false, "member", "", true);
                r.setNeedRender(false);
                repartCount = 0;
                return r;
            } else if (memberListTemp == null || memberListTemp.size() == 0) {
                LogUtils.i(TAG, () -> ("选人 人名超时"));
                setCurrentSpeechGrammer("member");
                ReciveFormController r = new ReciveFormController(false, "member", "", true);
                r.setNeedRender(false);
                repartCount = 0;
                return r;
            }
        }
        // A contact object passed as data is taken as the choice at once, before any text is
        // examined.
        if (rcv.getData() != null && rcv.getData() instanceof CMPOfflineContactMember) {
            contorllerInterface.hideSameName();
            CMPOfflineContactMember v5Member = (CMPOfflineContactMember) rcv.getData();
            if (!XiaoZhiUtil.isNewXiaozi()) renderUi(v5Member.getName(), false);
            // Without a mobile phone, the member is fetched again by getMemberByID using its
            // getOrgID value; a null result keeps the original data.
            if (v5Member.getMobilePhone() == null) {
                // 没有手机号时，以id重新查询联系人，查不到则仍用原数据
                CMPOfflineContactMember member = CMPOfflineContactManager.getMemberByID(v5Member.getOrgID());
                v5Member = member == null ? (CMPOfflineContactMember) rcv.getData() : member;
            }
            params.put("SELECTUSER", v5Member);
            if (memberListTemp != null) memberListTemp.clear();
            isSuccesss = true;
            return null;
        }
        // The exact word 取消 cancels: the candidate list is cleared, needquitnote is set to false
        // and the grammar is set to null, and the reply is 好的.
        if (rcv.getContent() != null && "取消".equals(rcv.getContent())) {
            if (memberListTemp != null) memberListTemp.clear();
            params.put("needquitnote", false);
            setCurrentSpeechGrammer(null);
            ReciveFormController r = new ReciveFormController(false, "", "好的", true, false);
            repartCount = 0;
            r.setNeedContent("好的");
            return r;
        }
        // With candidates pending, the reply is read as a 1-based ordinal. Chinese2num converts
        // the spoken text, and a numeric string in data overrides it after truncation. So data
        // "2.0" gives 2 and selects memberListTemp.get(1); unparsable data keeps the index from
        // the text.
        if (memberListTemp != null && memberListTemp.size() > 0) {
            int selectIndex = Chinese2num.strNum2Num(rcv.getContent());
            if (rcv.getData() != null && rcv.getData() instanceof String) {
                try {
                    selectIndex = (int) Double.parseDouble((String) rcv.getData());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (selectIndex > 0 && selectIndex <= memberListTemp.size()) {
                contorllerInterface.hideSameName();
                params.put("SELECTUSER", memberListTemp.get(selectIndex - 1));
                memberListTemp.clear();
                isSuccesss = true;
                return null;
            } else if (selectIndex == -1 && XiaoZhiUtil.isNewXiaozi()) {
                //命令处理
                contorllerInterface.hideSameName();
                memberListTemp.clear();
                isSuccesss = true;
                IFlySpeechEngine.setIsFirst(true);
                IFlySpeechEngine.sendNlp(rcv.getContent());
                ReciveFormController r = new ReciveFormController(false, "firstnote", "", true);
                r.setSecenEnd(true);
                r.setIntype("");
                r.setNeedResponse(false);
                return r;//结束当前场景，并进入下一个场景
            }
            // The same unrecognised reply twice in a row ends the scene with a not-found message.
            // Otherwise the reply is remembered in uniform and the option prompt repeats.
            if (!"".equals(uniform) && uniform.equals(rcv.getContent())) {
                ReciveFormController r = new ReciveFormController(false, "member", "", true);
                r.setContent("不好意思，我还是没能找到。");
                r.setNeedContent("不好意思，我还是没能找到。");
                r.setSecenEnd(true);
                r.setIntype("");
                r.setNeedRender(true);
                r.setNeedRead(true);
                return r;//结束当前场景
            }
            uniform = rcv.getContent();
            setCurrentSpeechGrammer("option");
            return new ReciveFormController(false, "option", "很抱歉，我没有听明白，你能再重复一下吗？", true);//重新执行一次
        }
        // An empty reply, as opposed to a null one, with no candidates pending asks again through
        // notFound.
        if ("".equals(rcv.getContent())) {
            return notFound("请重新说要查找谁？");
        }
        // notFoundCount is reset here, before a new lookup.
        notFoundCount = 0;
        String s[] = rcv.getContent().split("\n");
        String name = s[0];
        // The lookup uses the user_name slot from params, not the reply text; with no such slot
        // the user is asked for a name.
        String v3name = (String) params.get("user_name");
        if (v3name != null && !"".equals(v3name)) {
            boolean hasTwoNameFind = this.appending;
            memberListTemp = SpeechFindUserManager.getContactMembers(v3name, SpeechFindUserManager.State.CONTACT, true);
            ReciveFormController rcv1;
            // Several matches switch the grammar to option and ask which one. The spoken content
            // keeps only the question, without the count and cancel hint.
            if (memberListTemp.size() > 1) {
                renderUi(v3name, false);
                String resultStr = "$$第几位$$" + v3name + "？我为你找到了" + memberListTemp.size() + "位相关联系人。如无需选择，请“##取消##”";
                setCurrentSpeechGrammer("option");
                rcv1 = new ReciveFormController(false, "option", resultStr, true, false);
                rcv1.setNeedContent("第几位" + v3name + "？");
                return rcv1;
            } else if (memberListTemp.size() == 0) {
                repartCount++;
                lastSayUserName = v3name;
                renderUi(v3name, false);
                String resultStr = "我没有找到这个人，请重新说要" + curStep.getWord() + "谁。";
                rcv1 = new ReciveFormController(false, "member", resultStr, true);
                setCurrentSpeechGrammer("member");
                rcv1.setNeedContent("我没有找到这个人");
                if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                    rcv1.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    rcv1.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
                return rcv1;
            } else {
                renderUi(memberListTemp.get(0).getName(), false);
                params.put("SELECTUSER", memberListTemp.get(0));
                memberListTemp.clear();
                isSuccesss = true;
                return null;
            }
        } else {
            // Without a name, the user is prompted with the step word and an example, and the
            // grammar expects a member name.
            String resultStr = "请问你要" + curStep.getWord() + "谁?比如“$$张三$$”。";
            setCurrentSpeechGrammer("member");
            ReciveFormController rcv1;
            rcv1 = new ReciveFormController(false, "member", resultStr, true);
            rcv1.setNeedContent("请问你要" + curStep.getWord() + "谁?");
            return rcv1;
        }
    }

    @Override
    protected ReciveFormController hello() {
        String userName;
        String sceneWord = (String) params.get("SCENEWORD");
        String findUserPre = (String) params.get("FINDUSER_PRE");
        if (findUserPre == null) {
            findUserPre = curStep.getWord();
        }
        userName = sceneWord.replace(findUserPre, "").trim();
        userName = sceneWord.replace(findUserPre, "").trim();
        ReciveFormController resultRx;
        // The name comes from the user_name slot, falling back to getNameContent on user_person;
        // the earlier value from sceneWord is replaced. sceneWord must still be non-null, since
        // replace is called on it.
        userName = (String) params.get("user_name");
        if (userName == null)
            userName = XiaoZhiUtil.getNameContent(params, "user_person", false);
        if (userName != null && !"".equals(userName)) {
            memberListTemp = SpeechFindUserManager.getContactMembers(userName, SpeechFindUserManager.State.CONTACT, true);
            // Only the first line of the name appears in prompts and in the 协同 split.
            final String finalName = userName.split("\n")[0];
            if (memberListTemp != null) {
                // A single match succeeds at once, so the first excuteNode call returns null.
                if (memberListTemp.size() == 1) {
                    isSuccesss = true;
                    params.put("SELECTUSER", memberListTemp.get(0));
                    return null;
                } else if (memberListTemp.size() > 1) {
                    // Several matches turn on auto listening and ask for an ordinal. With
                    // multi-slot values, the prompt is only a confirmation question.
                    BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                    String checkString = XiaoZhiUtil.isMulitSlotValue() ? "请确认是哪位?" : "第几位" + finalName + "?我为你找到" + memberListTemp.size() + "位相关联系人。如无需选择，请“##取消##”";
                    setCurrentSpeechGrammer("option");
                    resultRx = new ReciveFormController(false, "option", checkString, true, false);
                    if (XiaoZhiUtil.isMulitSlotValue())
                        resultRx.setNeedContent(checkString);
                    else
                        resultRx.setNeedContent("第几位" + finalName + "？");
                    return resultRx;
                } else {
                    IFlySpeechEngine.setIsFirst(true);
                    // If the same name already failed in this scene, the node gives up with a
                    // final not-found reply that ends the scene. samescene must be present in
                    // params here, because unboxing a null Boolean throws.
                    if (lastSayUserName.equals(finalName) && (Boolean) params.get("samescene")) {
                        lastSayUserName = finalName;
                        setCurrentSpeechGrammer("");
                        params.put("LAST_SAY_USER_NAME", lastSayUserName);
                        resultRx = new ReciveFormController(false, "member", "", true);
                        resultRx.setContent("不好意思，我还是没能找到。");
                        resultRx.setNeedContent("不好意思，我还是没能找到。");
                        resultRx.setSecenEnd(true);
                        resultRx.setIntype("");
                        resultRx.setNeedRender(true);
                        resultRx.setNeedRead(true);
                        if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                            resultRx.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                            resultRx.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                        }
                        return resultRx;
                    } else if (sceneWord.contains("协同")) {
                        String[] searchLs = sceneWord.split(finalName);
                        String checkString = "很抱歉，我没能找到" + finalName;
                        if (searchLs.length >= 2) {
                            checkString = checkString + searchLs[1];
                        }
                        setCurrentSpeechGrammer("");
                        resultRx = new ReciveFormController(false, "", checkString, true);
                        resultRx.setNeedContent("很抱歉，我没能找到");
                        resultRx.setSceneEndAndSpeech(true);
                        if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                            resultRx.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                            resultRx.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                        }
                        return resultRx;
                    }
                    // Otherwise the name is remembered, so saying it again in the same scene
                    // reaches the give-up branch. The reply is flagged with setSceneEndAndSpeech.
                    lastSayUserName = finalName;
                    params.put("LAST_SAY_USER_NAME", lastSayUserName);
                    setCurrentSpeechGrammer("");
                    String checkString = "我没有找到这个人，请重新说要查找谁？";
                    resultRx = new ReciveFormController(false, "", checkString, true);
                    resultRx.setNeedContent("我没有找到这个人");
                    resultRx.setSceneEndAndSpeech(true);
                    if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                        resultRx.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                        resultRx.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                    }
                    return resultRx;
                }
            } else {//通讯录中面没找到这个联系人
                // A null result list repeats the same-name check and the not-found replies,
                // without the 协同 branch. Its give-up reply leaves the grammar as it was.
                IFlySpeechEngine.setIsFirst(true);
                if (lastSayUserName.equals(finalName) && (Boolean) params.get("samescene")) {
                    lastSayUserName = finalName;
                    params.put("LAST_SAY_USER_NAME", lastSayUserName);
                    resultRx = new ReciveFormController(false, "member", "", true);
                    resultRx.setContent("不好意思，我还是没能找到。");
                    resultRx.setNeedContent("不好意思，我还是没能找到。");
                    resultRx.setSecenEnd(true);
                    resultRx.setIntype("");
                    resultRx.setNeedRender(true);
                    resultRx.setNeedRead(true);
                    if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                        resultRx.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                        resultRx.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                    }
                    return resultRx;
                }
                lastSayUserName = finalName;
                params.put("LAST_SAY_USER_NAME", lastSayUserName);
                String checkString = "我没有找到这个人，请重新说要查找谁？";
                setCurrentSpeechGrammer("");
                resultRx = new ReciveFormController(false, "", checkString, true);
                resultRx.setNeedContent("我没有找到这个人");
                if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                    resultRx.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                    resultRx.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
                }
                resultRx.setSceneEndAndSpeech(true);
                return resultRx;
            }
        } else {
            // No name was found in the slots, so the user is asked whom to act on, with an example
            // name, and the grammar expects a member.
            String checkString = "请问你要" + curStep.getWord() + "谁?比如“$$张三$$”。";
            setCurrentSpeechGrammer("member");
            resultRx = new ReciveFormController(false, "member", checkString, true);
            resultRx.setNeedContent("请问你要" + curStep.getWord() + "谁?");
            return resultRx;
        }
    }
}
