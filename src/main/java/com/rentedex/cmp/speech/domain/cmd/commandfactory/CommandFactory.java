/*
 * Defines the abstract factory contract for building command nodes. One getCommandNode overload
 * works from a recognized intent string plus ChatVo, the other from a ReciveFormController, and
 * getCommondNode supplies a separate analysis node.
 */
package com.rentedex.cmp.speech.domain.cmd.commandfactory;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.cmd.command.CommandNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.CommondNode;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**
 * Concrete factories are obtained through FactoryProducer, and each may return null when it has no
 * matching command.
 */
public abstract class CommandFactory {
    /**获取Unit命令*/
    public abstract CommandNode getCommandNode(CommunicateResponse mRestltBean, ChatVo mResult, String intent, BaseController controller);

    /***获取科大讯飞命令*/
    public abstract CommandNode getCommandNode(CommunicateResponse mRestltBean1, ReciveFormController mColSearchController, BaseController controller);

    /**获取命令分析*/
    public abstract CommondNode getCommondNode();
}
