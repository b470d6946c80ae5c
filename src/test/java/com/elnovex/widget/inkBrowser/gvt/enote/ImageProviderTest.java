/*
 * Checks that ImageProvider loads a span's image from an enote file and applies the result to the
 * text on the main thread. The test writes a 4 by 4 PNG under ink/image/a.png and attaches the
 * span to a text whose setSpan records the calling thread. It then runs the main looper until a
 * setSpan call arrives. Under Robolectric the test runs on the main thread, so the recorded thread
 * must be this one.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProviderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadedImageReplacesItsSpanOnTheMainThread() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = tmp.newFile("a.enote");
        EoxmlWriter writer = EoxmlFactory.getWriter(file, "enote");
        writer.write("ink/image/a.png", png.toByteArray());
        writer.close();

        final Thread[] editor = new Thread[1];
        // Overriding setSpan records which thread changes the text.
        SpannableStringBuilder text = new SpannableStringBuilder("x") {
            @Override
            public void setSpan(Object what, int start, int end, int flags) {
                editor[0] = Thread.currentThread();
                super.setSpan(what, start, end, flags);
            }
        };
        // The span names a.png at 4 by 4, the entry written above under ink/image.
        SpanCollection.ETextImageSpan span = new SpanCollection.ETextImageSpan("a.png", 4, 4);
        span.setEditable(text);
        text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clears the thread recorded by the test's own setSpan, so only a call made after
        // loadImage counts.
        editor[0] = null;

        ImageProvider provider = new ImageProvider();
        provider.setFilePath(file.getPath());
        provider.loadImage(span);
        // Polls up to 500 times at 10 ms, about five seconds, running queued main-looper tasks on
        // each pass so that a result posted from another thread is delivered.
        for (int i = 0; i < 500 && editor[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A null here means no setSpan arrived within the wait.
        assertSame(Thread.currentThread(), editor[0]);
    }
}
