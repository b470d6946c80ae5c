/*
 * Stores the reply's raw content under the step's key and returns the map.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

import java.util.Map;

public class TextStepCmd extends BaseStepCmd{
    public TextStepCmd(DialogueStep step) {
        super(step);
    }

    @Override
    public Map<String, Object> execute(ReciveFormController reciveFormController) {
        param.put(step.getKey(), reciveFormController.content);
        return param;
    }
}
