/*
 * Collaboration-search command whose excute does nothing but return null. Its constructor is
 * package-private, so only classes in this package can create it.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**
 * @desc : 搜索协同
 */
public class SearchColCommand extends CommandNode {

    SearchColCommand(CommunicateResponse response, BaseController controller) {
        super(response, controller);
    }

    @Override
    public ReciveFormController excute() {
        return null;
    }
}
