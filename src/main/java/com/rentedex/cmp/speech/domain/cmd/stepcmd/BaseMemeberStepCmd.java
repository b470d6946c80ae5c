/*
 * Runs a contact-selection step over several turns. Each reply is handled as one of four things: a
 * batch pick from the same-name view, the command to finish, an ordinal choosing from the last
 * candidates, or a name to look up. Candidates stay in memberListTemp between turns, and chosen
 * people build up in selectedMember, so one instance must handle every turn. Most branches push a
 * follow-up prompt through the controller interface and return null. Only the finishing paths
 * return param, with selected_member set to end.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import android.util.SparseArray;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.Chinese2num;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMemeberStepCmd extends BaseStepCmd {
  /**
   * Candidates from the latest lookup; while this list is non-empty, the next reply is read as an
   * ordinal.
   */
  public List<CMPOfflineContactMember>    memberListTemp = null;
  /**
   * Chosen people keyed by org ID, so picking the same person twice keeps a single entry.
   */
  public Map<String, CMPOfflineContactMember> selectedMember
      = new HashMap<>();
  ContorllerInterface contorllerInterface;

  public BaseMemeberStepCmd(DialogueStep step, ContorllerInterface contorllerInterface) {
    super(step);
    this.contorllerInterface = contorllerInterface;
  }

  @Override public Map<String, Object> execute(ReciveFormController reciveFormController) {
    String content = reciveFormController.getContent();
    Boolean needQuitNote = true;
    // Taken when the reply has data and either its text contains 、 or the data is a SparseArray of
    // members.
    if(reciveFormController.getContent() != null && reciveFormController.getData() != null
        && ((reciveFormController.getContent().contains("、"))
        || reciveFormController.getData() instanceof SparseArray)){

      contorllerInterface.hideSameName();
      if (memberListTemp != null) {
        memberListTemp.clear();
      }
      if(reciveFormController.getData() != null){
        SparseArray<CMPOfflineContactMember> members = (SparseArray<CMPOfflineContactMember>)reciveFormController.getData();
        for (int i = 0; i<members.size(); i++) {
          CMPOfflineContactMember member = members.get(members.keyAt(i));
          selectedMember.put(member.getOrgID(), member);
        }
      }
      param.put("needquitnote",needQuitNote);
      // Without the next-step flag, the user is asked to keep adding; with it, the step ends at
      // once with everyone picked so far.
      if(!reciveFormController.isNextStep()){
        reciveFormController = new ReciveFormController(false, "member",
            "已选择，请继续录入或命令“##下一步##”。", true, false);
        reciveFormController.setNeedContent("已选择");
        contorllerInterface.needDo(reciveFormController);
        return null;
      }else{
        param.put("selected_member", "end");
        return param;
      }
    }

    // 判断是否是下一步
    if(selectedMember.size()>0 && reciveFormController.getContent() != null
        && "下一步".equals(reciveFormController.getContent().trim())){
      LogUtils.i("baseMember",()->"选人结束--- 下一步");
      // A fresh map replaces param, so needquitnote from earlier turns is not in the returned
      // result. With nothing selected yet, the same words fall through to the contact lookup
      // instead.
      param = new HashMap<>();
      param.put("selected_member", "end");

      if(memberListTemp != null && memberListTemp.size()>0){
        contorllerInterface.hideSameName();
      }
      return param;
    }

    // 已有候选人时，按序号选择
    if(memberListTemp != null && memberListTemp.size()>0 ){
      // In multi-slot mode no ordinal is parsed; the user is simply asked again which ones.
      if(XiaoZhiUtil.isMulitSlotValue()){
        reciveFormController = new ReciveFormController(false, "option",
            "请确认是哪几位?", true);
        reciveFormController.setNeedResponse(false);
        contorllerInterface.needDo(reciveFormController);
        return null;
      }else{
        // For example, a reply meaning three with four candidates selects memberListTemp.get(2). A
        // value of zero or less, or above the candidate count, gets the repeat prompt.
        int num = Chinese2num.strNum2Num(reciveFormController.getContent());
        if(num>0 && memberListTemp != null  && num<=memberListTemp.size()){

          contorllerInterface.hideSameName();
          selectedMember.put(memberListTemp.get(num-1).getOrgID(),memberListTemp.get(num-1)) ;
          memberListTemp.clear();
          param.put("needquitnote",needQuitNote);
          reciveFormController = new ReciveFormController(false, "member",
              "已选择，请继续录入或命令“##下一步##”。", true, false);
          reciveFormController.setNeedContent("已选择");
          contorllerInterface.needDo(reciveFormController);
          return null;
        }else{
          reciveFormController = new ReciveFormController(false, "option",
              "很抱歉，我没有听明白，你能再重复一下吗？", true);
          reciveFormController.setNeedResponse(false);
          contorllerInterface.needDo(reciveFormController);
          return null;
        }
      }
    }

    LogUtils.i("contactQuery", () -> "开始查询通讯录");
    // The result replaces the candidate list and must be non-null, because size() is called on it
    // right away.
    memberListTemp = SpeechFindUserManager
            .getContactMembers(reciveFormController.getContent(), SpeechFindUserManager.State.COll, reciveFormController.isUnit());
    LogUtils.i("contactQuery", () -> "查到通讯录");
    // 找到多个联系人时请用户选择
    if (memberListTemp.size() > 1 ) {
      String prompt = "请确认是哪几位?";
      if(!XiaoZhiUtil.isMulitSlotValue()){
        prompt = "第几位$username?我为你找到$nums位相关联系人。如无需选择，请“##取消##”"
            .replace("$username", reciveFormController.getContent().split("\n")[0])
            .replace("$nums", ""+memberListTemp.size());
      }

      reciveFormController = new ReciveFormController(false, "option", prompt, true, false);

      if(XiaoZhiUtil.isMulitSlotValue()){
        reciveFormController.setNeedContent(prompt);
      }else{
        reciveFormController.setNeedContent("第几位$username?"
            .replace("$username", reciveFormController.getContent().split("\n")[0]));
      }

      contorllerInterface.needDo(reciveFormController);
      return null;
    }else if (memberListTemp.size() == 0) {
      String prompt = "我没有找到这个人，请继续录入。";
      // The no-match prompt offers next step only when someone is already selected. A bare next
      // step with no one selected gets the "you haven't told me who" reply.
      if(selectedMember != null && selectedMember.size()>0){
        prompt = "我没有找到这个人，请继续录入或者“##下一步##”。";
      }else if("下一步".equals(reciveFormController.getContent())){
        prompt = "对不起，你还没有告诉我发给谁";
      }

      reciveFormController = new ReciveFormController(false, "member", prompt, true);
      // While the offline contact service reports an upload in progress or an error, the prompt is
      // replaced with a please-wait notice about the contact download.
      if (OffContactService.isUploading.get()
              || OffContactService.isError.get()) {
        reciveFormController.setContent("对不起，正在下载通讯录，请稍后使用小致！");
        reciveFormController.setNeedContent("对不起，正在下载通讯录，请稍后使用小致！");
      }
      contorllerInterface.needDo(reciveFormController);
      return null;
    } else {
      // A single match is selected without asking, and clearing the candidates makes the next
      // reply count as a new name.
      selectedMember.put(memberListTemp.get(0).getOrgID(),memberListTemp.get(0));
      memberListTemp.clear();
      param.put("needquitnote",needQuitNote);
      reciveFormController = new ReciveFormController(false, "member", null, true);
      reciveFormController.setNeedRender(false);
      reciveFormController.setNeedRead(false);
      LogUtils.i("contactQuery", () -> "选人结束");
      LogUtils.i("baseMember",()->"选人-继续------");
      reciveFormController = new ReciveFormController(false, "member",
          "已选择，请继续录入或命令“##下一步##”。", false);
      reciveFormController.setNeedContent("已选择");
      reciveFormController.setNeedRead(true);
      contorllerInterface.needDo(reciveFormController);
      return null;
    }
  }
  /**
   * Looks up each trimmed line in the offline contacts and stops at the first line whose lookup
   * returns a non-null list, even an empty one. The result is empty only when every lookup is null
   * or empty.
   */
  protected List<CMPOfflineContactMember> findMember(String firstName) {
    String[] msgs = firstName.split("\n");
    CMPOfflineContactManager contactManager = new CMPOfflineContactManager(
        BaseApplication.getInstance());
    List<CMPOfflineContactMember> members = new ArrayList<>();
    for (String name : msgs) {
      List<CMPOfflineContactMember> memberList_new = contactManager.memberListForName(name.trim());
      if (memberList_new != null) {
          members.addAll(memberList_new);
          break;
      }
    }
    return members;
  }
  /**
   * Same line-by-line search, stopping at the first non-null list, but matching by letters through
   * SpeechFindUserManager.
   */
  protected List<CMPOfflineContactMember> findMemberBySpell(String firstName) {
    String[] msgs = firstName.split("\n");
    CMPOfflineContactManager contactManager = new CMPOfflineContactManager(
            BaseApplication.getInstance());
    List<CMPOfflineContactMember> members = new ArrayList<>();
    for (String name : msgs) {
      List<CMPOfflineContactMember> memberList_new = SpeechFindUserManager.findFlowUserByLetter(name.trim());
      if (memberList_new != null) {
        members.addAll(memberList_new);
        break;
      }
    }
    return members;
  }

  /**
   * Pushes a display-only prompt with reading and responses switched off. When needRead is true,
   * the text gets a leading 、 and the flag also goes to the constructor.
   */
  protected void renderUi(String content, boolean needRead) {
    if(needRead){
      content = "、" + content;
    }
    ReciveFormController reciveFormController = new ReciveFormController(true, "prompt", content, false,
        needRead);
    reciveFormController.setNeedRead(false);
    reciveFormController.setNeedResponse(false);
    contorllerInterface.needDo(reciveFormController);
  }
}
