/*
 * Shows a templated prompt from the base node. hello replaces each String-valued params key found
 * in the text with its value, in both content and needContent. excute returns null for any reply.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

/**
 * PromptCommondNode
 * 通用提示节点
 */
public class PromptCommondNode extends CommondNode{


    public PromptCommondNode(Synergy data, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(data, curStep, params);
        this.TAG = "PromptCommondNode";
    }

    @Override
    protected ReciveFormController hello() {
        ReciveFormController controller = super.hello();
        // Keys match as plain substrings in map iteration order, so key "NAME" with value "张三"
        // turns "call NAME" into "call 张三".
        if (controller.getContent() != null && params != null) {
            for (String key : params.keySet()) {
                if (params.get(key) instanceof String) {
                    controller.setContent(controller.getContent().replace(key, (String) params.get(key)));
                    controller.setNeedContent(controller.getNeedContent().replace(key, (String) params.get(key)));
                }
            }
        }
        return controller;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController controller) {
        return null;
    }
}
