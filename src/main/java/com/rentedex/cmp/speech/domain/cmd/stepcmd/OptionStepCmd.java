/*
 * Maps a reply to a form action. OptionEngine's singleton classifies the reply as send, view or
 * cancel and says whether each is currently allowed. An allowed action yields {"option":
 * submit/view/canceled}; a disallowed one sends a "not supported" prompt. Any other reply is
 * marked NO_OPTION and handed to the speech engine's NLP as a new request.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.OptionEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

import java.util.HashMap;
import java.util.Map;

public class OptionStepCmd extends BaseStepCmd {
    public static final String NO_OPTION = "no_option";
    private ContorllerInterface contorllerInterface;


    public OptionStepCmd(DialogueStep step, ReciveFormController reciveFormController,ContorllerInterface contorllerInterface) {
        super(step);
        this.contorllerInterface=contorllerInterface;
    }

    @Override
    public Map<String, Object> execute(ReciveFormController reciveFormController) {
        String op=reciveFormController.content;
        // A fresh map on each call keeps an earlier option from leaking into this result.
        param=new HashMap<>();
        OptionEngine optionEngine=OptionEngine.getInstance();
        if (optionEngine.isSend(op)){
            if (optionEngine.isCanSend()){
                param.put("option", "submit");
            }else {
                // A disallowed send returns null, while a disallowed view or cancel returns an
                // empty map.
                param=null;
                contorllerInterface.needDo(notSupport("option"));
            }
        }else if (optionEngine.isView(op)){
            if (optionEngine.isCanView()){
                param.put("option", "view");
            }else {
                contorllerInterface.needDo(notSupport("option"));
            }

        }else if (optionEngine.isCancel(op)){
            if (optionEngine.isCanCancel()){
                param.put("option", "canceled");
            }else {
                contorllerInterface.needDo(notSupport("option"));
            }

        }else {
            // The reply is not an action here. The NO_OPTION marker is returned, the create card
            // is hidden if the controller reports leaving, and the text is restarted through NLP
            // as a first utterance.
            param.put(NO_OPTION,NO_OPTION);
            if(contorllerInterface.isLeave())
                contorllerInterface.hideCreateCard();
            IFlySpeechEngine.setIsFirst(true);
            IFlySpeechEngine.sendNlp(op);
        }
        return param;
    }
    /**
     * The dontKnow flag is set on this prompt.
     */
    protected ReciveFormController notSupport(String stepId){
        ReciveFormController controller=new ReciveFormController(false, stepId, "当前不支持该操作", true);
        controller.setDontKnow(true);
        return controller;
    }
}
