/*
 * Checks that dispose detaches a FullCache from both the ink data and the renderer it was given.
 * The subclass counts onTransformChanged calls. After dispose, moving the renderer and starting a
 * new 100 by 100 document must leave the count at zero.
 */
package com.elnovex.widget.inkBrowser.cache;

import static org.junit.Assert.assertEquals;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The ink's document builder loads a native library, so the graphics are native, as in the other ink tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullCacheTest {
    @Test
    public void disposedCacheIsNoLongerCalledByInkOrRenderer() {
        InkObject ink = new InkObject();
        RendererImpl renderer = new RendererImpl();
        final int[] calls = new int[1];
        FullCache cache = new FullCache() {
            @Override
            public void onTransformChanged() {
                calls[0]++;
            }
        };
        cache.setData(ink);
        cache.setRenderer(renderer);

        // dispose is called only after setData and setRenderer have both linked the cache, so both
        // links must be undone.
        cache.dispose();
        renderer.move(5, 5);
        ink.newDocument(100, 100);

        assertEquals(0, calls[0]);
    }
}
