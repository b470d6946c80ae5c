/*
 * Resolves what the user said or tapped into one contact and stores it as "Member|<orgID>" under
 * the step's key. Each reply takes one of three paths: a pick already made among on-screen
 * candidates, a numeric choice from the list that the previous call left in memberListTemp, or a
 * new contact lookup. A lookup with several hits keeps that list and asks which one, so the next
 * reply is read as a position. A null return means a prompt went out through needDo instead of a
 * value.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import android.util.SparseArray;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.Chinese2num;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.util.Map;

public class MemberIdStepCmd extends BaseMemeberStepCmd {
    public MemberIdStepCmd(DialogueStep step, ReciveFormController reciveFormController, ContorllerInterface contorllerInterface) {
        super(step, contorllerInterface);
    }

    @Override
    public Map<String, Object> execute(ReciveFormController reciveFormController) {
        if (reciveFormController.getContent() != null && reciveFormController.getData() != null) {
            // A reply containing "、" or carrying SparseArray data counts as an on-screen pick.
            // Only the entry at the SparseArray's first key is used, and it is also recorded in
            // selectedMember under its org ID.
            if (reciveFormController.getContent().contains("、") || reciveFormController.getData() instanceof SparseArray) {
                //界面有候选项
                contorllerInterface.hideSameName();
                // Dropping the pending list stops the next reply from being read as a numeric
                // choice.
                if (memberListTemp != null)
                    memberListTemp.clear();
                if (reciveFormController.getData() != null) {
                    @SuppressWarnings("unchecked")
                    SparseArray<CMPOfflineContactMember> sparseArray = (SparseArray<CMPOfflineContactMember>) reciveFormController.getData();
                    CMPOfflineContactMember cmpOfflineContactMember = sparseArray.get(sparseArray.keyAt(0));
                    selectedMember.put(cmpOfflineContactMember.getOrgID(), cmpOfflineContactMember);
                    param.put(step.getKey(), "Member|" + cmpOfflineContactMember.getOrgID());
                }
                return param;
            }
        }
        // A non-empty pending list means the last call asked "which one", so the reply is a
        // 1-based position. With three candidates, a reply parsed as 2 takes
        // memberListTemp.get(1). Any value outside 1..3 gets the repeat prompt and keeps the list.
        if (memberListTemp != null && memberListTemp.size() > 0) {
            //选择认员工
            int index = Chinese2num.strNum2Num(reciveFormController.getContent());
            //正常选择
            if (index > 0 && index <= memberListTemp.size()) {
                contorllerInterface.hideSameName();
                CMPOfflineContactMember cmpOfflineContactMember = memberListTemp.get(index - 1);
                memberListTemp.clear();
                param.put(step.getKey(), "Member|" + cmpOfflineContactMember.getOrgID());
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
        LogUtils.i("wujie", () -> "查到通讯录");
        String formMessage;
        // Several hits leave the list pending. Multi-slot mode asks a short question. Otherwise
        // the prompt names the reply's first line and the hit count, so 4 hits fill $nums with
        // "4".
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
                controller.setNeedContent(controller.getNeedContent().replace("$username", reciveFormController.getContent().split("\n")[0]));
            }
            contorllerInterface.needDo(controller);
            return null;
        } else if (memberListTemp.size() == 0) {
            ReciveFormController controller;
            // With earlier selections the user may move on. A bare "下一步" with nothing selected
            // gets its own reply.
            if (selectedMember != null && selectedMember.size() > 0)
                formMessage = "我没有找到这个人，请继续录入或者“##下一步##”。";
            else if ("下一步".equals(reciveFormController.getContent()))
                formMessage = "对不起，你还没有告诉我发给谁";
            else
                formMessage = "我没有找到这个人，请继续录入。";
            controller = new ReciveFormController(false, "member", formMessage, true);
            // While the offline contact store is uploading or flagged in error, both texts become
            // the download notice.
            if (OffContactService.isUploading.get() || OffContactService.isError.get()) {
                controller.setContent("对不起，正在下载通讯录，请稍后使用小致！");
                controller.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
            }
            contorllerInterface.needDo(controller);
            return null;
        }
        // Exactly one hit is taken at once, recorded in selectedMember, and the pending list is
        // cleared.
        selectedMember.put(memberListTemp.get(0).getOrgID(), memberListTemp.get(0));
        CMPOfflineContactMember cmpOfflineContactMember = memberListTemp.get(0);
        memberListTemp.clear();
        param.put(step.getKey(), "Member|" + cmpOfflineContactMember.getOrgID());
        return param;
    }
}
