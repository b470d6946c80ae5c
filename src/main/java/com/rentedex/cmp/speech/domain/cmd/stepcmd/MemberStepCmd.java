/*
 * Resolves a person reference into one contact, as its sibling command does, but stores a
 * ScriptMember (org ID, name, the "Member" type, post name and post ID) under the step key.
 * execute chooses among an on-screen pick, a numeric choice from the candidates memberListTemp
 * kept from the previous call, or a new lookup. A lookup with several hits keeps the list and
 * prompts, so the next call reads a position. When the contact lookup returns an empty list,
 * findMember gets a second try.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import android.util.SparseArray;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.data.model.ScriptMember;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.Chinese2num;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.util.Map;

public class MemberStepCmd extends BaseMemeberStepCmd {
    public MemberStepCmd(DialogueStep step, ReciveFormController reciveFormController, ContorllerInterface contorllerInterface) {
        super(step, contorllerInterface);
    }

    @Override
    public Map<String, Object> execute(ReciveFormController reciveFormController) {
        if (reciveFormController.getContent() != null && reciveFormController.getData() != null) {
            //界面有候选项
            if (reciveFormController.getContent().contains("、") || reciveFormController.getData() instanceof SparseArray) {
                contorllerInterface.hideSameName();
                // Clearing the pending list keeps the next reply out of the numeric-choice branch.
                if (memberListTemp != null)
                    memberListTemp.clear();
                if (reciveFormController.getData() != null) {
                    @SuppressWarnings("unchecked")
                    SparseArray<CMPOfflineContactMember> sparseArray = (SparseArray<CMPOfflineContactMember>) reciveFormController.getData();
                    CMPOfflineContactMember cmpOfflineContactMember = sparseArray.get(sparseArray.keyAt(0));
                    selectedMember.put(cmpOfflineContactMember.getOrgID(), cmpOfflineContactMember);
                    // The stored value is an object, not the "Member|id" string, so consumers of
                    // this key get name and post too.
                    ScriptMember scriptmember = new ScriptMember(cmpOfflineContactMember.getOrgID(), cmpOfflineContactMember.getName(), "Member", cmpOfflineContactMember.getPostName(), cmpOfflineContactMember.getPostID());
                    param.put(step.getKey(), scriptmember);
                }
                return param;
            }
        }

        // The reply is a 1-based index into the pending candidates. With 5 candidates, 5 maps to
        // get(4), while 0 or 6 triggers the "please repeat" prompt and leaves the list in place.
        if (memberListTemp != null && memberListTemp.size() > 0) {
            //选择认员工
            int index = Chinese2num.strNum2Num(reciveFormController.getContent());
            //正常选择
            if (index > 0 && index <= memberListTemp.size()) {
                contorllerInterface.hideSameName();
                CMPOfflineContactMember cmpOfflineContactMember = memberListTemp.get(index - 1);
                memberListTemp.clear();
                ScriptMember scriptmember = new ScriptMember(cmpOfflineContactMember.getOrgID(), cmpOfflineContactMember.getName(), "Member", cmpOfflineContactMember.getPostName(), cmpOfflineContactMember.getPostID());
                param.put(step.getKey(), scriptmember);
                return param;
            } else {
                //选择无效
                ReciveFormController controller = new ReciveFormController(false, "option", "很抱歉，我没有听明白，你能再重复一下吗？", true);
                controller.setNeedResponse(false);
                contorllerInterface.needDo(controller);
                return null;
            }
        }
        LogUtils.i("wujie", () -> "开始查询通讯录");
        String memberText = reciveFormController.getContent();

        //中文转数字
        String[] listZh = new String[]{"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        for (int i = 0; i < listZh.length; i++) {
            memberText = memberText.replace(listZh[i], String.valueOf(i));
        }

        memberListTemp = SpeechFindUserManager.getContactMembers(memberText, SpeechFindUserManager.State.COll, reciveFormController.isUnit());
        //如果一个人都没找到，再用 findMember 找一次
        if (memberListTemp != null && memberListTemp.isEmpty()) {
            memberListTemp = findMember(memberText);
        }

        LogUtils.i("wujie", () -> "查到通讯录");
        String formMessage;
        // Multiple hits: multi-slot mode asks a short question. Otherwise the reply's first line
        // fills $username and the hit count fills $nums, so 3 hits give "3".
        if (memberListTemp.size() > 1) {
            ReciveFormController controller;
            if (XiaoZhiUtil.isMulitSlotValue()) {
                formMessage = "请确认是哪位?";
            } else {
                formMessage = "第几位$username?我为你找到$nums位相关联系人。如无需选择，请“##取消##”";
                formMessage = formMessage.replace("$username", reciveFormController.getContent().split("\n")[0]);
                formMessage = formMessage.replace("$nums", memberListTemp.size() + "");
            }
            controller = new ReciveFormController(false, "option", formMessage, true, false);

            if (XiaoZhiUtil.isMulitSlotValue()) {
                controller.setNeedContent(formMessage);
            } else {
                controller.setNeedContent("第几位$username?");
                // The need-content is the short question alone, with the same name.
                controller.setNeedContent(controller.getNeedContent().replace("$username", reciveFormController.getContent().split("\n")[0]));
            }
            contorllerInterface.needDo(controller);
            return null;
        } else if (memberListTemp.size() == 0) {
            ReciveFormController controller;
            // Prior selections allow "下一步". A bare "下一步" with none selected gets a distinct
            // message.
            if (selectedMember != null && selectedMember.size() > 0)
                formMessage = "我没有找到这个人，请继续录入或者“##下一步##”。";
            else if ("下一步".equals(reciveFormController.getContent()))
                formMessage = "对不起，你还没有告诉我发给谁";
            else
                formMessage = "我没有找到这个人，请继续录入。";
            controller = new ReciveFormController(false, "member", formMessage, true);
            // When the offline contact store reports upload or error, the download notice replaces
            // both texts.
            if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                controller.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                controller.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
            }
            contorllerInterface.needDo(controller);
            return null;
        }
        // A single hit is accepted without asking, recorded in selectedMember, and the pending
        // list cleared.
        selectedMember.put(memberListTemp.get(0).getOrgID(), memberListTemp.get(0));
        CMPOfflineContactMember cmpOfflineContactMember = memberListTemp.get(0);
        memberListTemp.clear();
        ScriptMember scriptmember = new ScriptMember(cmpOfflineContactMember.getOrgID(), cmpOfflineContactMember.getName(), "Member", cmpOfflineContactMember.getPostName(), cmpOfflineContactMember.getPostID());
        param.put(step.getKey(), scriptmember);
        return param;
    }
}
