/*
 * Checks the result of a schedule query. The execute phase accepts the form's data map only when
 * it holds a non-empty "tasks" or "colAndEdocs" list. It then stores the whole map in params under
 * the step key plus "_DATA", where a later view step fetches it through a "$"-prefixed reference.
 * The greeting form comes from the base class with rendering turned off.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.data.model.Schedule;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.List;
import java.util.Map;

public class ScheduleCommondNode extends CommondNode {

    public ScheduleCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(curScene, curStep, params);
        TAG = "ScheduleCommondNode";
    }

    @Override
    protected ReciveFormController hello() {
        ReciveFormController rform = super.hello();
        rform.setNeedRender(false);
        return rform;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController form) {
        if (form.istrue()) {
            Map<String, List<Schedule>> scheduleMap = (Map<String, List<Schedule>>) form.getData();
            if (scheduleMap == null) {
                isSuccesss = false;
                return null;
            }
            List<Schedule> tasks = scheduleMap.get("tasks");
            List<Schedule> colAndEdocs = scheduleMap.get("colAndEdocs");
            // Success needs at least one non-empty list; a map whose lists are both null or empty
            // fails the step even though the query itself reported success.
            if ((tasks != null && tasks.size() != 0) || (colAndEdocs != null && colAndEdocs.size() != 0)) {
                isSuccesss = true;
                params.put(curStep.getKey() + "_DATA", form.getData());
            } else {
                isSuccesss = false;
            }
        } else {
            isSuccesss = false;
        }
        return null;
    }
}
