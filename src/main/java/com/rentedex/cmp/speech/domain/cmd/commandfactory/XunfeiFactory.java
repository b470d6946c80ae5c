/*
 * Implements CommandFactory with every method returning null, so a caller given the xunfei factory
 * by FactoryProducer receives no command node from either overload and no CommondNode.
 */
package com.rentedex.cmp.speech.domain.cmd.commandfactory;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.cmd.command.CommandNode;
import com.rentedex.cmp.speech.domain.cmd.comondnode.CommondNode;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**科大讯飞生成命令的工厂类*/
public class XunfeiFactory extends CommandFactory {

    /**
     * Returns null for any intent, including ones that UnitFactory maps.
     */
    @Override
    public CommandNode getCommandNode(CommunicateResponse mRestltBean, ChatVo mResult, String intent, BaseController controller) {
        return null;
    }

    /**
     * Returns null whatever the form controller's intype is.
     */
    @Override
    public CommandNode getCommandNode(CommunicateResponse mRestltBean1, ReciveFormController mColSearchController, BaseController controller) {
        return null;
    }

    @Override
    public CommondNode getCommondNode() {
        return null;
    }


}
