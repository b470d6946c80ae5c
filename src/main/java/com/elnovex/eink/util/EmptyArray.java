/*
 * Shared zero-length arrays used in place of new empty ones; having no slots, they cannot be
 * altered.
 */
package com.elnovex.eink.util;

import com.elnovex.eink.data.GraphicsNode;

public final class EmptyArray {
	public static final Object OBJECT[] = new Object[0];
	public static final GraphicsNode[] GRAPHICS_NODES = new GraphicsNode[0];
}
