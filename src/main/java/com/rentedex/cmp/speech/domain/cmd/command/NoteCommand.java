/*
 * Starts a memo. It turns auto listening on and takes the say text from the recognizer response,
 * otherwise from chatVo, otherwise an empty string. It then strips HTML markup and passes the
 * plain text to the controller both as a "UNITNOTE" item and as the tip.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import android.text.Html;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**
 * @desc : 创建备忘录
 */
public class NoteCommand extends CommandNode {

    public NoteCommand(CommunicateResponse response, BaseController controller) {
        super(response, controller);
    }

    public NoteCommand(ChatVo chatVo, BaseController controller) {
        super(chatVo, controller);
    }

    @Override
    public ReciveFormController excute() {
        myContorller.setAutoListen(true);
        String say = response != null ? response.actionList.get(0).say : chatVo != null ? chatVo.getUnit().getSay() : "";
        // Html.fromHtml parses markup and String.valueOf gives its plain text, e.g. "<b>好</b>"
        // becomes "好".
        say = String.valueOf(Html.fromHtml(say));
        ReciveFormController sendData = new ReciveFormController(false, "UNITNOTE",
                say, true);
        myContorller.handleResponseSuccess(sendData, say);
        return null;
    }
}
