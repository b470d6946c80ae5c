/*
 * Stores the whole reply text in param under the step's key and returns that map on every call.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

import java.util.Map;

public class LongTextStepCmd extends BaseStepCmd {
  public LongTextStepCmd(DialogueStep step) {
    super(step);
  }

  @Override public Map<String, Object> execute(ReciveFormController reciveFormController) {
    param.put(step.getKey(), reciveFormController.content);
    return param;
  }
}
