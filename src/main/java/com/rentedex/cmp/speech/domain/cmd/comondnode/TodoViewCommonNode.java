package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.data.model.Schedule;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.List;
import java.util.Map;

public class TodoViewCommonNode extends CommondNode {
    public TodoViewCommonNode(Synergy synergy, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(synergy, curStep, params);
        TAG = "TodoViewCommonNode";
    }

    @Override
    protected ReciveFormController hello() {
        ReciveFormController controller = super.hello();
        String word = controller.getContent();
        // The entry must be present and non-null, because size() is called on it right away.
        List<Schedule> todos = (List<Schedule>) params.get("todoview");
        // Removing the entry means later use of the same params map no longer sees the schedule
        // list.
        params.remove("todoview");
        int num = 1;
        boolean needNum = (todos.size() > 1);
        String todoword = "";
        for (Schedule todo : todos) {
            todoword += (needNum ? num++ + "、":"") + todo.getTitle() + ";\n";
        }
        controller.setData(todos);
        controller.setContent(word);
        controller.setNeedContent(word + todoword + ",好了就这些。");
        return controller;
    }

    @Override protected ReciveFormController excute(ReciveFormController reciveFormController) {
        return null;
    }
}
