/*
 * Static helpers that pick objects out of an array by runtime class and copy graphics nodes into
 * lists. getObject returns the first matching element and getArrays gathers every match;
 * AttributeSet builds its typed lookups on these two. The toList overloads wrap a node, a node
 * array or a NodeSequence in a new ArrayList, keeping order.
 */
package com.elnovex.eink.util;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArraysUtil {

	/**
	 * Returns null when either argument is null or nothing matches; isInstance also accepts
	 * subclasses and never matches a null element.
	 */
	public static <T> T getObject(Object[] objects, Class<T> claz) {
		T obj = null;
		if (claz != null && objects != null) {
			for (int i = 0; i < objects.length; i++) {
				if (claz.isInstance(objects[i])) {
					obj = (T) objects[i];
					break;
				}
			}
		}
		return obj;
	}

	public static <T> T[] getArrays(Object[] objects, Class<T> claz) {
		T[] arrays = null;
		if (claz != null && objects != null) {
			ArrayList<Object> arrayList = new ArrayList<Object>();
			for (int i = 0; i < objects.length; i++) {
				if (claz.isInstance(objects[i])) {
					arrayList.add(objects[i]);
				}

			}
			// Array.newInstance gives an array whose runtime type is claz, so the T[] cast holds
			// for callers; no match yields an empty array rather than null.
			arrays = (T[]) Array.newInstance(claz, arrayList.size());
			for (int i = 0; i < arrays.length; i++) {
				arrays[i] = (T) arrayList.get(i);
			}
		}
		return arrays;
	}

	/**
	 * 将一个GraphicsNode对象保存到List
	 * @param node GraphicsNode
	 * @return 返回List对象
	 */
	public static List<GraphicsNode> toList(GraphicsNode node) {
		List<GraphicsNode> arrayList = new ArrayList<GraphicsNode>(1);
		arrayList.add(node);
		return arrayList;
	}
	
	public static List<GraphicsNode> toList(GraphicsNode[] nodes) {
		List<GraphicsNode> arrayList = new ArrayList<GraphicsNode>();
		for (int i=0;i<nodes.length;i++) {
			arrayList.add(nodes[i]);
		}
		return arrayList;
	}
	
	public static List<GraphicsNode> toList(NodeSequence nodes) {
		List<GraphicsNode> arrayList = new ArrayList<GraphicsNode>(nodes.length());
		
		for (int i=0;i<nodes.length();i++) {
			arrayList.add(nodes.nodeAt(i));
		}
		
		return arrayList;
	}
}
