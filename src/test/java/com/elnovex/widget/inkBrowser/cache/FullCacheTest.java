package com.elnovex.widget.inkBrowser.cache;

import static org.junit.Assert.assertEquals;

import com.elnovex.dom.Document;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.bridge.GVTBuilder;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullCacheTest {
    @Test
    public void disposedCacheIsNoLongerCalledByInkOrRenderer() {
        InkObject ink = new InkObject() {
            @Override
            public void init() {
                mBuilder = new GVTBuilder() {
                    @Override
                    public RootGraphicsNode build(BridgeContext ctx, Document doc) {
                        return new RootGraphicsNode();
                    }
                };
            }
        };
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

        cache.dispose();
        renderer.move(5, 5);
        ink.setDocument(null);

        assertEquals(0, calls[0]);
    }
}
