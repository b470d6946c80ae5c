/*
 * Shows the help card. The spoken text is taken from the first action of the recognizer response
 * if present, otherwise from chatVo's unit, otherwise an empty string. It is wrapped in a "HELP"
 * ReciveFormController and handed to the controller with an empty tip.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

public class HelpCommand extends CommandNode {

    public HelpCommand(CommunicateResponse response, BaseController controller) {
        super(response, controller);
    }

    public HelpCommand(ChatVo chatVo, BaseController controller) {
        super(chatVo, controller);
    }

    @Override
    public ReciveFormController excute() {
        // When a response is present its actionList must have at least one entry.
        String speechContent = response != null ? response.actionList.get(0).say : chatVo != null ? chatVo.getUnit().getSay() : "";
        ReciveFormController myData = new ReciveFormController(false, "HELP",
                speechContent, true);
        myContorller.handleResponseSuccess(myData, "");
        return null;
    }
}
