package com.rentedex.cmp.speech.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void aFormScriptBecomesItsStepsWithTheirAttributes() {
        // extData is a JSON string inside the JSON, escaped once for JSON and once for Java. It is
        // parsed into an object, so appId reads "11".
        String json = "{\"code\":0,\"message\":\"ok\",\"data\":{\"CREATESCHEDULE\":{\"unitIntent\":\"CREATESCHEDULE\","
                + "\"extData\":\"{\\\"appId\\\":\\\"11\\\"}\",\"steps\":{"
                + "\"title\":{\"display\":\"日程内容\",\"name\":\"title\",\"next\":\"begin\",\"type\":\"text\",\"key\":\"title\",\"attr\":{\"type\":\"text\",\"limit\":85}},"
                + "\"begin\":{\"display\":\"开始时间\",\"name\":\"beginDate\",\"next\":\"\",\"type\":\"date\",\"key\":\"user_time\",\"attr\":{\"type\":\"datetime\"}}}}}}";
        Config config = Config.Companion.parseJson(json);
        FormSteps form = config.getConfig().get("CREATESCHEDULE");
        assertNotNull(form);
        assertEquals("11", form.getExtData().get("appId").getAsString());
        Step title = form.getSteps().get("title");
        // next holds the key of another step in the same map, here "begin".
        assertEquals("begin", title.getNext());
        assertEquals(85, title.getAttr().getLimit());
        Step begin = form.getSteps().get("begin");
        // attr.type ("datetime") is separate from the step's own type ("date").
        assertEquals("datetime", begin.getAttr().getType());
        // no limit given: none
        assertEquals(-1, begin.getAttr().getLimit());
        // A step given no key values gets an empty list, not null.
        assertTrue(begin.getKeyValue().isEmpty());
    }

    @Test
    public void aStepWithoutAttributesKeepsTheDefaultOnes() {
        String json = "{\"code\":0,\"message\":\"ok\",\"data\":{\"CREATESCHEDULE\":{\"unitIntent\":\"CREATESCHEDULE\",\"steps\":{"
                + "\"title\":{\"display\":\"日程内容\",\"name\":\"title\",\"next\":\"\",\"type\":\"text\",\"key\":\"title\"}}}}}";
        Step title = Config.Companion.parseJson(json).getConfig().get("CREATESCHEDULE").getSteps().get("title");
        assertEquals("text", title.getType());
        // A step without an attr object still gets one, with limit -1, so callers can read attr
        // without a null check.
        assertEquals(-1, title.getAttr().getLimit());
    }
}
