/*
 * Marks the step successful as soon as it executes and returns no form, so the flow moves straight
 * on without waiting for input.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class RemindCommondNode extends CommondNode {
    public RemindCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(curScene, curStep, params);
    }

    @Override
    protected ReciveFormController excute(ReciveFormController form) {
        isSuccesss = true;
        return null;
    }
}
