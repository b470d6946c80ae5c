/*
 * Deep-clones graphics nodes and tells composite nodes from atomic ones. clone copies the node
 * with GraphicsNodeImpl.clone and hands the copy to a HandInkBuilder, which is cached behind a
 * SoftReference and reused until the collector clears it.
 */
package com.elnovex.eink.util;

import com.elnovex.eink.builder.hand.HandInkBuilder;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.impl.GraphicsNodeImpl;

import java.io.IOException;
import java.lang.ref.SoftReference;

public abstract class GraphicNodeUtil {
	private static SoftReference<HandInkBuilder> gHandInkBuilderRef;
	
	public static GraphicsNode clone(GraphicsNode node) throws Exception {
		GraphicsNode clonedNode;
		GraphicsNodeImpl nodeObj = (GraphicsNodeImpl)node;
		Class cls = node.getClass();
		clonedNode = nodeObj.clone();
		HandInkBuilder builder = getHandInkBuilder();
		node = builder.deepClone(clonedNode);
		// The deep clone must have the exact runtime class of the input, otherwise an IOException
		// is thrown.
		if (cls.equals(node.getClass())) {
			return node;
		} else {
			throw new IOException("clone error.");
		}
	}
	
	private static HandInkBuilder getHandInkBuilder() {
		// get() is read once so the builder cannot be cleared between the null check and its use.
		HandInkBuilder builder = gHandInkBuilderRef != null ? gHandInkBuilderRef.get() : null;
		if (builder == null) {
			builder = HandInkBuilder.create();
			gHandInkBuilderRef = new SoftReference<HandInkBuilder>(builder);
		}
		return builder;
	}
	
	public static boolean isRecursiveNode(GraphicsNode node) {
		return node instanceof CompositeGraphicsNode && !node.isAtomicNode();
	}
}
