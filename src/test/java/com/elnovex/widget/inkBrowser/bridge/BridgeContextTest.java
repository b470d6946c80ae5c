/*
 * Checks that BridgeContext.removeBridge drops only the bridge registered under the given local
 * name: after 2336 is removed, getBridge(2336) is null while getBridge(2048) still returns the
 * same object.
 */
package com.elnovex.widget.inkBrowser.bridge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeContextTest {
    /**
     * Builds a minimal Bridge with a fixed local name and node type, whose getInstance returns
     * itself.
     */
    private static Bridge bridge(final int name, final int type) {
        return new Bridge() {
            public int getLocalName() { return name; }
            public int getNodeType() { return type; }
            public Bridge getInstance() { return this; }
        };
    }

    @Test
    public void removedBridgeIsNoLongerFound() {
        BridgeContext context = new BridgeContext();
        Bridge kept = bridge(2048, 1);
        context.putBridge(kept);
        context.putBridge(bridge(2336, 7));

        context.removeBridge(2336);

        assertNull(context.getBridge(2336));
        assertSame(kept, context.getBridge(2048));
    }
}
