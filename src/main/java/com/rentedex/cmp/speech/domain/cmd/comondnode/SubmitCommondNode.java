/*
 * Builds a form controller for a submit step that is not rendered and carries a POST action to the
 * step's submit URL with the collected params. It then takes the reply's istrue() result as the
 * outcome: hello() prepares the request and excute() stores the result in isSuccesss.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class SubmitCommondNode extends CommondNode {
  public SubmitCommondNode(Synergy synergy, Synergy.StepsBean curStep, Map<String, Object> params) {
    super(synergy, curStep, params);
  }

  @Override protected ReciveFormController hello() {
    // A null step word becomes an empty string, so the controller never carries null text.
    ReciveFormController formController = new ReciveFormController(false, curStep.getType(),
        curStep.getWord() == null ? "" : curStep.getWord(), true);
    formController.setContent("");
    formController.setNeedRender(false);
    ReciveFormController.NetAction netACtion = new ReciveFormController.NetAction(
        curStep.getSubmitUrl(), "POST", params);
    formController.setNetAction(netACtion);
    return formController;
  }

  @Override protected ReciveFormController excute(ReciveFormController reciveFormController) {
    isSuccesss = reciveFormController.istrue();
    return null;
  }
}
