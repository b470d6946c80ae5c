/*
 * Base for dialogue step commands. Each one holds its DialogueStep and a param map that subclasses
 * fill and return from execute. The map lives on the instance, so it persists across calls.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseStepCmd {
  Map<String, Object> param = new HashMap<>();

  public abstract Map<String, Object> execute(ReciveFormController reciveFormController);

  public DialogueStep step;

  public String cardWord = "";

  public BaseStepCmd(DialogueStep step) {
    this.step = step;
  }

  /**
   * Builds a repeat-please prompt of the given type, marked with setDontKnow(true).
   */
  protected ReciveFormController iDontKnowAndEnd(String type, Boolean isJump) {
    ReciveFormController formController = new ReciveFormController(false, type, "很抱歉，我没有听明白，你能再重复一下吗？", true);
    formController.setDontKnow(true);
    return formController;
  }
}
