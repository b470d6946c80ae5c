package com.rentedex.cmp.speech.domain.cmd.comondnode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.rentedex.cmp.speech.data.model.Schedule;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SceneStepFlowTest {

    /**
     * Steps link to each other through their stepIndex strings. An option step maps each option
     * word to the index of the step that follows it.
     */
    private static final String SCENE = "{\"commondID\":11,\"name\":\"新建协同\",\"steps\":["
            + "{\"stepIndex\":\"1\",\"key\":\"subject\",\"type\":\"shorttext\",\"word\":\"请说出标题\",\"isReadWord\":\"true\","
            + "\"successStepIndex\":\"2\",\"failStepIndex\":\"-1\"},"
            + "{\"stepIndex\":\"2\",\"key\":\"confirm\",\"type\":\"option\",\"word\":\"你可以说##发送##或##取消##\","
            + "\"optionSteps\":[{\"optionKey\":\"发送\",\"stepIndex\":\"3\"},{\"optionKey\":\"取消\",\"stepIndex\":\"-1\"}]},"
            + "{\"stepIndex\":\"3\",\"key\":\"submit\",\"type\":\"submit\",\"successStepIndex\":\"-1\",\"failStepIndex\":\"-1\"}]}";

    @Test
    public void aSceneAsksEachStepAndFollowsTheAnswers() {
        Synergy scene = GsonUtil.fromJson(SCENE, Synergy.class);
        // initSteps must run after parsing, because it fills getStepsMap from the steps list.
        scene.initSteps();
        Map<String, Object> params = new HashMap<>();

        CommondNode title = new ShortTextCommondNode(scene, scene.getStepsMap().get("1"), params);
        // A null input asks the step's word. isReadWord "true" makes it read aloud.
        ReciveFormController hello = title.excuteNode(null);
        assertEquals("请说出标题", hello.getContent());
        assertTrue(hello.isNeedRead());

        // command 11 takes titles of at most 50 characters: a longer one is asked again
        StringBuilder longTitle = new StringBuilder();
        // 51 characters, one past the 50 allowed for command 11.
        for (int i = 0; i < 51; i++) {
            longTitle.append('长');
        }
        ReciveFormController again = title.excuteNode(new ReciveFormController(true, "shorttext", longTitle.toString(), true));
        assertTrue(again.getContent(), again.getContent().contains("50"));

        // An accepted answer gives null (nothing more to ask) and stores the text under the step's
        // key, "subject".
        assertNull(title.excuteNode(new ReciveFormController(true, "shorttext", "周五的例会", true)));
        assertEquals("周五的例会", params.get("subject"));
        Synergy.StepsBean next = title.getNextStep();
        // The successStepIndex "2" is followed.
        assertEquals("2", next.getStepIndex());

        CommondNode confirm = new OptionCommondNode(scene, next, params);
        // an answer that is no option names the options
        ReciveFormController unknown = confirm.excuteNode(new ReciveFormController(true, "option", "明天吧", true));
        assertTrue(unknown.isDontKnow());
        // The ## marks around the option words are kept in the reply.
        assertEquals("很抱歉，我没听明白，你可以命令##发送##或##取消##。", unknown.getContent());

        // The spaces around " 发送 " do not stop the match, and the option leads to step 3.
        assertNull(confirm.excuteNode(new ReciveFormController(true, "option", " 发送 ", true)));
        assertEquals("3", confirm.getNextStep().getStepIndex());
    }

    @Test
    public void overdueToDosWithoutTasksAreRead() {
        // The view step's word "$today" refers to what step 1 stores under its key, today.
        Synergy scene = GsonUtil.fromJson("{\"commondID\":12,\"name\":\"查看安排\",\"steps\":["
                + "{\"stepIndex\":\"1\",\"key\":\"today\",\"type\":\"schedule\",\"successStepIndex\":\"2\",\"failStepIndex\":\"-1\"},"
                + "{\"stepIndex\":\"2\",\"type\":\"scheduleview\",\"word\":\"$today\",\"isReadWord\":\"true\",\"successStepIndex\":\"-1\",\"failStepIndex\":\"-1\"}]}", Synergy.class);
        scene.initSteps();
        Map<String, Object> params = new HashMap<>();
        Map<String, List<Schedule>> day = new HashMap<>();
        // One Schedule under "colAndEdocs" is read as one overdue to-do.
        day.put("colAndEdocs", Collections.singletonList(new Schedule()));
        ReciveFormController found = new ReciveFormController(true, "schedule", "", true);
        found.setData(day);

        CommondNode schedule = new ScheduleCommondNode(scene, scene.getStepsMap().get("1"), params);
        assertNull(schedule.excuteNode(found));
        CommondNode view = new ScheduleViewCommondNode(scene, schedule.getNextStep(), params);
        ReciveFormController read = view.excuteNode(null);
        assertEquals("好的，你今天有：1条超期待办未处理。好了就这些。", read.getNeedContent());
    }
}
