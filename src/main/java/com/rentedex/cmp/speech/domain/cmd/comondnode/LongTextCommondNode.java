/*
 * Captures free-form text for a step. Non-null content is stored in params under the current
 * step's key and the step succeeds, while null content, meaning a timeout, ends through
 * iDontKnowAndEnd.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class LongTextCommondNode extends CommondNode {
    public LongTextCommondNode(Synergy synery, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(synery, curStep, params);
    }

    @Override
    protected ReciveFormController excute(ReciveFormController reciveFormModel) {
        ReciveFormController resultItem;
        if (reciveFormModel.getContent() == null) {
            resultItem = iDontKnowAndEnd("longtext",false);
        } else {
            isSuccesss = true;
            String value = reciveFormModel.getContent();
            params.put(curStep.getKey(), value);
            // Null tells the caller that no further prompt is needed.
            resultItem =  null;
        }
        return resultItem;
    }
}
