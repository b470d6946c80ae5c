/*
 * Checks that ParagraphSpans.removeAll removes every entry of the same kind as its argument, not
 * only that instance. Both bold spans go, though the second is a separate object, and only the
 * typeface span remains.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParagraphSpansTest {

    @Test
    public void removeAllTakesOutTheSpansOfThatKindAndKeepsTheRest() {
        ISpan bold = new SpanCollection.ETextBoldSpan(true);
        ISpan face = new SpanCollection.ETextTypefaceSpan("serif");
        ParagraphSpans spans = new ParagraphSpans();
        spans.add(bold, 0, 3, 0);
        spans.add(new SpanCollection.ETextBoldSpan(true), 3, 5, 0);
        spans.add(face, 0, 5, 0);

        spans.removeAll(bold);

        assertEquals(1, spans.size());
        assertSame(face, spans.get(0).getSpan());
    }
}
