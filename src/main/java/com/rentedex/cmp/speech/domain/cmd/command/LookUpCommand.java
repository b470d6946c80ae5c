/*
 * Handles a bare request to look something up. After turning auto listening on, it reads the
 * action type and first slot word from the recognizer response or, when that is null, from chatVo.
 * A "satisfy" type re-sends "查找" plus the slot word to the speech engine as a new query; any other
 * type asks the user what to search for.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**
 * @desc : 查找什么
 */
public class LookUpCommand extends CommandNode {

    public LookUpCommand(CommunicateResponse response, BaseController controller) {
        super(response, controller);
    }

    public LookUpCommand(ChatVo chatVo, BaseController controller) {
        super(chatVo, controller);
    }

    @Override
    public ReciveFormController excute() {
        myContorller.setAutoListen(true);
        String type;
        String slotWord;
        // Both branches read element 0 of the slot list, so at least one slot is needed whatever
        // the type.
        if (response != null) {
            type = response.actionList.get(0).actionType.type;
            slotWord = response.schema.botMergedSlots.get(0).original_word;
        } else {
            type = chatVo.getUnit().getType();
            slotWord = chatVo.getUnit().getSlots().get(0).getSlotValues().get(0);
        }
        if ("satisfy".equals(type)) {
            //把“查找xxx”发送给智能引擎
            IFlySpeechEngine.setIsFirst(true);
            IFlySpeechEngine.sendNlp("查找" + slotWord);
        } else {
            String say = "好的，请问你希望查找什么？比如：查文档、查公告、查协同、查人员、查张三";
            // The full prompt with examples goes in as the first argument and the short question
            // as the second.
            myContorller.refreshAndSpeech(say, "好的，请问你希望查找什么？");
        }
        return null;
    }
}
