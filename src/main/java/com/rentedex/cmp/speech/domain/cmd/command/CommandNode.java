/*
 * Base type for speech commands: each subclass is built from either a recognizer
 * CommunicateResponse or a ChatVo, plus the controller that receives its results, and does its
 * work in excute. Each constructor sets only one of response and chatVo.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

public abstract class CommandNode {
    public BaseController myContorller;
    public CommunicateResponse response;
    public ChatVo chatVo;

    public CommandNode(CommunicateResponse response, BaseController controller) {
        this.response = response;
        myContorller = controller;
    }

    public CommandNode(ChatVo chatVo, BaseController controller) {
        this.chatVo = chatVo;
        myContorller = controller;
    }

    public abstract ReciveFormController excute();

}
