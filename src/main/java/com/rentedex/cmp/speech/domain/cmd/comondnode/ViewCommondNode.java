/*
 * Builds the same kind of form controller as the submit step, but sends a GET to the step's submit
 * URL with the params. Success is recorded only when the reply's isnext() is true; otherwise
 * isSuccesss keeps whatever value it had.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class ViewCommondNode extends CommondNode {
  public ViewCommondNode(Synergy synergy, Synergy.StepsBean curStep, Map<String, Object> params) {
    super(synergy, curStep, params);
  }

  @Override protected ReciveFormController hello() {
    ReciveFormController formController = new ReciveFormController(false, curStep.getType(),
        curStep.getWord() == null ? "" : curStep.getWord(), true);
    formController.setContent("");
    formController.setNeedRender(false);
    ReciveFormController.NetAction netACtion = new ReciveFormController.NetAction(
        curStep.getSubmitUrl(), "GET", params);
    formController.setNetAction(netACtion);
    return formController;
  }

  @Override protected ReciveFormController excute(ReciveFormController reciveFormController) {
    if(reciveFormController.isnext()){
      isSuccesss = true;
    }
    return null;
  }
}
