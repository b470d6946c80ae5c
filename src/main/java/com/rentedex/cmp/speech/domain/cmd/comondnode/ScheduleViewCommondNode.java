package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.speech.data.model.Schedule;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ScheduleViewCommondNode extends CommondNode {
    public ScheduleViewCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(curScene, curStep, params);
        repartCount = 0;
    }

    /**
     * Filled only by hello() on the "$" path; genCmd() iterates tasks directly, so it depends on
     * that path having run first.
     */
    List<Schedule> tasks = null;
    private List<Schedule> colAndEdocs = null;
    Map<String, List<Schedule>> scheduleMap = null;
    //如果步骤够了，则无需执行
    private boolean nextstep = false;
    //如果已经读过一遍，则无需在走读一遍的流程
    private boolean alreadyRead = false;

    @Override
    protected ReciveFormController hello() {
        ReciveFormController rform = super.hello();
        //获取step中数据的name也就是key

        String key = rform.getContent();
        // The content names an earlier step's key: stripping every "$" and appending "_DATA" gives
        // the params entry, e.g. content "$abc" reads params "abc_DATA".
        if (key.startsWith("$")) {//从之前的参数中取出并赋值key
            scheduleMap = (Map<String, List<Schedule>>) params.get(key.replace("$", "") + "_DATA");
            if (scheduleMap == null) {
                isSuccesss = false;
                return null;
            }
            tasks = scheduleMap.get("tasks");
            if (tasks == null) {
                tasks = Collections.emptyList();
            }
            colAndEdocs = scheduleMap.get("colAndEdocs");
            //不超过10项直接播报，超过则先询问是否需要播报

            if (tasks.size() <= 10) {
                int i = 1;
                // Items are numbered only when there is more than one, so two tasks give
                // "1、<time>。<type>。<title>;2、..." while a single task gets no prefix.
                boolean buhao = tasks.size() > 1;
                String ding = "";
                for (Schedule schedule : tasks) {
                    StringBuilder builder = new StringBuilder(ding);
                    builder.append(buhao ? (i++) + "、" : "");
                    builder.append(CommonUtils.twoTime(schedule.getBeginDate(), schedule.getEndDate(), SmartEngine.sIs24Hour).getReadStr()).append("。");
                    builder.append(schedule.getTypeName()).append("。");
                    builder.append(schedule.getTitle()).append(";");
                    ding = builder.toString();
                }
                String scene1 = "";
                if (colAndEdocs != null && colAndEdocs.size() > 0) {
                    scene1 = colAndEdocs.size() + "条超期待办未处理。好了就这些。";

                    params.put("todoview", colAndEdocs);
                    isSuccesss = true;

                }
                if (tasks != null && tasks.size() > 0) {
                    ding = "好的，你今天的安排有：" + ding;
                    if (colAndEdocs != null && colAndEdocs.size() > 0) {

                        ding = ding + "。另外，你还有：";
                        ding = ding + scene1;

                        isSuccesss = true;
                    } else {

                        ding = ding + "好了就这些。";
                        isSuccesss=false;
                    }
                } else if (colAndEdocs != null && colAndEdocs.size() > 0) {
                    ding = "好的，你今天有：" + scene1;
                    isSuccesss = true;
                } else {
                    //这两个空
                    isSuccesss = false;
                    return null;
                }
                key = key.replace("$", "");
                //内容加上适当的询问
                rform.setContent(ding + "##需要##或##不需要##");
                // needContent is the spoken text without the "##" choice markers that content
                // carries.
                rform.setNeedContent(ding);
                rform.setData(scheduleMap);
                //移除掉前一个步骤传给本步骤的参数，节约内存
                params.remove(key + "_DATA");
                //标示都读说完了一遍了
                alreadyRead = true;
                nextstep = true;
                return rform;
            } else {
                // With more than ten tasks alreadyRead stays false, so excute() treats the next
                // input as the answer to this question, heard with the option grammar and
                // automatic listening.
                alreadyRead = false;
                //太多，询问是否需要播报，并自动监听回答
                BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(true);
                rform.setContent("你的今日安排较多，共" + tasks.size() + "项，需要为你播报吗？##需要##或##不需要##");
                rform.setNeedContent("你的今日安排较多，共" + tasks.size() + "项，需要为你播报吗？");
                setCurrentSpeechGrammer("option");
                rform.setIntype("option");
                rform.setNeedRender(true);
                rform.setNeedRead(true);
                return rform;
            }

        } else {
            //不是参数引用，原样返回内容
            rform.setContent(key);
            return rform;
        }
    }

    @Override
    protected ReciveFormController excute(ReciveFormController form) {
        //已经播报过，只需传递待办数据
        if (alreadyRead) {
            if (colAndEdocs != null && colAndEdocs.size() > 0) {
                isSuccesss = true;
                params.put("todoview", colAndEdocs);
            }
        } else {
            // nextstep is set once genCmd() has produced the announcement, so a further call
            // returns without prompting again.
            if (nextstep) {
                return null;
            }
            String content = form.getContent();
            //判断内容
            if (content == null || "".equals(content)) {
                // An empty answer must be caught here: every string contains "", so it would
                // otherwise match the refusal list below.
                return iDontKnowAndEnd("option", true);
            }

            //不需要
            if ("不需要".equals(content.trim()) || "不用,不要了,不用了谢谢".contains(content.trim())) {
                // Refusals match either the exact word or any substring of the comma-joined list,
                // so "不用" or "谢谢" alone also counts; whitespace-only input trims to "" and lands
                // here too.
                return genCmd(false);

            } else if ("需要,要的,可以".contains(content)) {
                // Tested after the refusal branch because "不需要" contains "需要"; this is again a
                // substring test, so "要" alone counts as yes.
                return genCmd(true);
            } else {
                return iDontKnowAndEnd("option", true);
            }
        }


        return null;
    }

    /**
     * Rebuilds the announcement after the user's answer. content always holds the full text. read
     * decides whether needContent carries that full text or only the overdue sentence, or nothing
     * when there are no overdue items.
     */
    private ReciveFormController genCmd(boolean read) {
        ReciveFormController rform = super.hello();

        String ding = "好的，你今天的安排有：";
        for (Schedule schedule : tasks) {
            ding = ding + CommonUtils.twoTime(schedule.getBeginDate(), schedule.getEndDate(), SmartEngine.sIs24Hour).getReadStr() + "。" + schedule.getTypeName() + "。" + schedule.getTitle() + ";";
        }
        if (colAndEdocs != null && colAndEdocs.size() > 0) {
            // Tasks here carry no numbering, unlike the direct read in hello(); the overdue
            // sentence is joined after the tasks, or replaces the opening when there are none.
            ding = tasks != null && tasks.size() > 0 ? ding + "。另外，你还有" : "好的，你今天有：";
            ding = ding + colAndEdocs.size() + "条超期待办未处理。好了就这些。";
            rform.setContent(ding);
            rform.setNeedContent(read ? ding : "另外，你还有" + colAndEdocs.size() + "条超期待办未处理。好了就这些。");
            isSuccesss = true;
            params.put("todoview", colAndEdocs);
        } else {
            ding = ding + "。好了就这些。";
            rform.setContent(ding + "##需要##或##不需要##");
            rform.setNeedContent(read ? ding : "");
            isSuccesss = false;
        }
        rform.setData(scheduleMap);
        nextstep = true;
        return rform;

    }
}
