/*
 * Checks that a StrokesArrayValue built with 2 reports the strokes-array type code and returns a
 * strokes array of length 2 from getStrokesArray.
 */
package com.elnovex.dom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokesArrayValueTest {
    @Test
    public void typeCodeLeadsToTheStrokesGetter() {
        Value value = new StrokesArrayValue(2);
        assertEquals(Value.TYPE_ARRAY_STROKES, value.getType());
        assertEquals(2, value.getStrokesArray().length);
    }
}
