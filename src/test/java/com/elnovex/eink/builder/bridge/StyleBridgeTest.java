package com.elnovex.eink.builder.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Matrix;

import com.elnovex.dom.Value;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.style.Transform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The style attributes of a node as they are written to and read back from the ink document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleBridgeTest {
    private final BridgeContext context = new BridgeContext();

    /**
     * The writing bridge is chosen by the style object and the reading bridge by the local name
     * the writer gives. Both sides must therefore agree on that name.
     */
    private Object roundTrip(Object style) {
        Bridge bridge = context.getBridge(style);
        Value value = bridge.buildValue(style);
        return context.getBridge(bridge.getLocalName()).buildAttribute(value);
    }

    @Test
    public void stylesReadBackAsWritten() {
        assertEquals(new ForegroundColor(Color.RED), roundTrip(new ForegroundColor(Color.RED)));
        // 3.5 is exact as a float, so zero tolerance holds.
        assertEquals(3.5f, ((StrokeWidth) roundTrip(new StrokeWidth(3.5f))).getValue(), 0f);
        assertEquals(new TextSize(18f), roundTrip(new TextSize(18f)));

        Matrix m = new Matrix();
        // The values are then scale 2 and 3 with translation 10 and -4, which is [2, 0, 10, 0, 3,
        // -4, 0, 0, 1] in getValues order.
        m.setScale(2f, 3f);
        m.postTranslate(10f, -4f);
        Matrix back = ((Transform) roundTrip(new Transform(m))).getValue();
        float[] expected = new float[9];
        float[] actual = new float[9];
        m.getValues(expected);
        back.getValues(actual);
        for (int i = 0; i < 9; i++) {
            assertEquals(expected[i], actual[i], 1e-6f);
        }
    }

    @Test
    public void missingValuesGiveDefaultsOrNothing() {
        // A missing value gives colour 0 and text size 0, but no Transform at all.
        assertEquals(0, new ForegroundColorBridge().buildAttribute(null).getValue());
        assertEquals(new TextSize(0f), new TextSizeBridge().buildAttribute(null));
        assertNull(new TransformBridge().buildAttribute(null));
        // A Transform without a matrix writes no value.
        assertNull(new TransformBridge().buildValue(new Transform(null)));
    }

    @Test
    public void textSizeChangesThePaintOnlyBeyondItsTolerance() {
        InkPaint paint = new InkPaint();
        paint.setTextSize(12.4f);
        // 12 is only 0.4 from the paint's 12.4, which is within the tolerance. updateDrawState
        // returns false and leaves the paint as it was.
        assertFalse(new TextSize(12f).updateDrawState(paint));
        assertEquals(12.4f, paint.getTextSize(), 0f);
        assertTrue(new TextSize(20f).updateDrawState(paint));
        assertEquals(20f, paint.getTextSize(), 0f);
    }
}
