/*
 * Picks the command node for a dialogue step from the step's type string. The shared synergy, the
 * current step and the request params are passed through to the node unchanged. Several type
 * strings share one node class: searchdoc, searchcol and searchbul all give a SearchCommondNode,
 * and docview, colview and bulview all give a SearchViewCommondNode. Only the member-lookup types
 * also receive the controller interface.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnodefactory;

import com.rentedex.cmp.speech.domain.cmd.comondnode.ActivityCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.CommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.FindMemberCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.ImMemberCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.LongTextCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.MemberCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.MultQueryCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.OptionCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.PhoneMemberCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.PromptCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.RemindCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.ScheduleCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.ScheduleViewCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.SearchCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.SearchViewCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.ShortTextCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.SubmitCommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.TodoViewCommonNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.ViewCommondNode;
import com.rentedex.cmp.speech.domain.model.Synergy;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

import java.util.Map;

public class CommondNodeFctory {

  /**
   * 创建节点命令对象
   */
  public static CommondNode createCmd(Synergy schedule, Synergy.StepsBean curStep,
      Map<String, Object> req, ContorllerInterface contorllerInterface) {
    // The switch on a String compares with equals, so matching is case-sensitive, and a null type
    // throws NullPointerException before any case is tried.
    switch (curStep.getType()) {
      case "prompt":
        return new PromptCommondNode(schedule, curStep, req);
      case "shorttext":
        return new ShortTextCommondNode(schedule, curStep, req);
      case "longtext":
        return new LongTextCommondNode(schedule, curStep, req);
      case "option":
        return new OptionCommondNode(schedule, curStep, req);
      case "remind":
        return new RemindCommondNode(schedule, curStep, req);
      case "searchdoc":
      case "searchcol":
      case "searchbul":
        return new SearchCommondNode(schedule, curStep, req);
      case "docview":
      case "colview":
      case "bulview":
        return new SearchViewCommondNode(schedule, curStep, req);
      case "member":
        // The member, signlemember, signleimmember and findmember cases are the only ones that
        // pass the controller interface to their node.
        return new MemberCommondNode(schedule, curStep, req, contorllerInterface);
      case "signlemember":
        return new PhoneMemberCommondNode(schedule, curStep, req, contorllerInterface);
      case "signleimmember":
        return new ImMemberCommondNode(schedule, curStep, req, contorllerInterface);
      case "findmember":
        return new FindMemberCommondNode(schedule, curStep, req, contorllerInterface);
      case "multquery":
        return new MultQueryCommondNode(schedule, curStep, req);
      case "schedule":
        return new ScheduleCommondNode(schedule, curStep, req);
      case "scheduleview":
        return new ScheduleViewCommondNode(schedule, curStep, req);
      case "todoview":
        return new TodoViewCommonNode(schedule, curStep, req);
      case "submit":
        return new SubmitCommondNode(schedule, curStep, req);
      case "view":
        return new ViewCommondNode(schedule, curStep, req);
      // finduser goes to ActivityCommondNode together with callphone, im and sendto, while the
      // similarly named findmember has its own node.
      case "callphone":
      case "im":
      case "finduser":
      case "sendto":
        return new ActivityCommondNode(schedule, curStep, req);
    }
    // Any type not listed, including a different letter case, yields null, so callers must check
    // the result before using it.
    return null;
  }
}
