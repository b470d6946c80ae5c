/*
 * Builds on the parent's member resolution to collect several people. Every call rebuilds
 * cardWord, the names in selectedMember joined by "、". Once the parent returns a map, the step
 * value becomes the comma-joined "Member|<orgID>" of all selected members.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

import java.util.Map;

public class MultiMemberIdStepCmd extends BaseMemeberStepCmd {

    public MultiMemberIdStepCmd(DialogueStep step, ReciveFormController reciveFormController, ContorllerInterface contorllerInterface) {
        super(step, contorllerInterface);
    }

    @Override
    public Map<String, Object> execute(ReciveFormController reciveFormController) {
        cardWord = "";
        // A non-null parent result means one more member was resolved. param is cleared and
        // refilled with the whole accumulated set.
        if (super.execute(reciveFormController) != null) {
            param.clear();
            String memIds = "";
            for (String key : selectedMember.keySet()) {
                cardWord += selectedMember.get(key).getName() + "、";
                memIds += "Member|" + selectedMember.get(key).getOrgID() + ",";
            }
            if (cardWord.endsWith("、"))
                cardWord = cardWord.substring(0, cardWord.length() - 1);
            // For two selected members with IDs A and B the value becomes "Member|A,Member|B" once
            // the trailing comma is stripped.
            if (memIds.endsWith(","))
                memIds = memIds.substring(0, memIds.length() - 1);
            param.put(step.getKey(), memIds);
            return param;
        } else {
            // Even without a new member, cardWord is rebuilt so the current selection can be
            // shown.
            for (String key : selectedMember.keySet()) {
                cardWord += selectedMember.get(key).getName() + "、";
            }
            if (cardWord.endsWith("、"))
                cardWord = cardWord.substring(0, cardWord.length() - 1);
            LogUtils.d("wujie", "cardWord" + cardWord);
            return null;
        }
    }
}
