/*
 * Accepts a free-text answer and stores it in params under the current step's key. A null form or
 * content falls back to iDontKnowAndEnd. For the "subject" key the text is length-checked first,
 * and an over-long answer gets a re-entry prompt instead of being stored.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class ShortTextCommondNode extends CommondNode {
    private int maxLength = 300;

    public ShortTextCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(curScene, curStep, params);
    }

    @Override
    protected ReciveFormController excute(ReciveFormController form) {
        if (form == null || form.getContent() == null) {
            return iDontKnowAndEnd("shorttext", true);
        }
        if ("subject".equals(curStep.getKey())) {
            String subject = form.getContent();

            // The limit is 50 characters when the scene's commond ID is 11 and 300 otherwise; it
            // is set again on every call because the field persists between calls.
            if(curScene.getCommondID()==11){
                maxLength = 50;
            }else {
                maxLength = 300;
            }
            if (subject.length() > maxLength) {
                String remind = "对不起，你录入的标题已超出"+maxLength+"字，请重新录入。";
                ReciveFormController newForm = new ReciveFormController(false, "shorttext",remind, true);

                setCurrentSpeechGrammer("shorttext");
                repartCount = 0;
                newForm.setNeedRead(true);
                return newForm;
            }

        }

        isSuccesss = true;
        params.put(curStep.getKey(), form.getContent());

        return null;
    }
}
