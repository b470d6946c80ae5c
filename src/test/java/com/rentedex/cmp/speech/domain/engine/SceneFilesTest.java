package com.rentedex.cmp.speech.domain.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.speech.data.model.BaseIntent;
import com.rentedex.cmp.speech.domain.cmd.comondnode.CommondNode;
import com.rentedex.cmp.speech.domain.cmd.comondnodefactory.CommondNodeFctory;
import com.rentedex.cmp.speech.domain.model.Synergy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The scene files the assistant's engines read from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class SceneFilesTest {

    @Test
    public void everySceneTheEngineNamesIsShippedAndEachStepLeadsToAStepOfItsScene() throws Exception {
        // sceneCmd is private, so it is read by reflection; renaming the field breaks this. Its
        // values are asset names without ".json".
        Field field = SmartEngine.class.getDeclaredField("sceneCmd");
        field.setAccessible(true);
        Map<String, String> scenes = (Map<String, String>) field.get(SmartEngine.getInstance(RuntimeEnvironment.getApplication()));
        for (String name : scenes.values()) {
            String json;
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name + ".json")) {
                // Scene files hold Chinese prompts and are read as UTF-8.
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Synergy scene = GsonUtil.fromJson(json, Synergy.class);
            scene.initSteps();
            // the engine starts every scene at step "1"
            assertNotNull(name, scene.getStepsMap().get("1"));
            for (Synergy.StepsBean step : scene.getSteps()) {
                // Every step type used in a shipped file must have a node in the factory; a null
                // names the step and its type.
                CommondNode node = CommondNodeFctory.createCmd(scene, step, new HashMap<>(), null);
                assertNotNull(name + " step " + step.getStepIndex() + " " + step.getType(), node);
                // A fresh node must take reset without throwing.
                node.reset();
                List<String> next = new ArrayList<>();
                next.add(step.getSuccessStepIndex());
                next.add(step.getFailStepIndex());
                if (step.getOptionSteps() != null) {
                    for (Synergy.StepsBean.OptionStepsBean option : step.getOptionSteps()) {
                        next.add(option.getStepIndex());
                    }
                }
                // "-1" ends the scene; any other index, whether success, fail or option, must name
                // a step of the same scene.
                for (String index : next) {
                    assertTrue(name + " step " + step.getStepIndex() + " -> " + index,
                            "-1".equals(index) || scene.getStepsMap().containsKey(index));
                }
            }
        }

        // the one script of the newer assistant that comes with the app
        BaseIntent im = ScriptManageEngine.getInstance().getScriptByIntent("SENDIMMESSAGE");
        assertEquals("SENDIMMESSAGE", im.getIntentName());
        assertEquals("user_person", im.getParams().get(0).getSlot());
    }
}
