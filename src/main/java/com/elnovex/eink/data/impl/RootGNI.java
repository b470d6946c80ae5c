/*
 * Root of a graphics node tree that keeps no edits itself and forwards replace, append, insert,
 * delete, bringForeground, setAttributes and the reset-dirty listener to its focus node, the first
 * child that is a CompositeGraphicsNodeImpl. When no such child exists, those edit calls do
 * nothing. The root also hands out increasing integer ids from an atomic counter. merge takes the
 * children of another root's focus node, rewrites each child's Transform with an inverse matrix,
 * and appends them here through the same forwarding path.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Matrix;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.style.Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Root node that forwards structural changes to its focus node.
 */
public abstract class RootGNI extends FlattenableNode implements RootGraphicsNode {

	/**
	 * The counter starts at 0 and generateId increments before returning, so the first id is 1,
	 * and the atomic increment keeps ids distinct across threads.
	 */
	private AtomicInteger mIdGeneratorCount = new AtomicInteger();

	@Override
	void setOnResetDirtyListener(CompositeGraphicsNodeImpl.OnResetDirtyListener l) {
		// The super call comes first so the root itself keeps the listener, and then the current
		// focus node gets the same one.
		super.setOnResetDirtyListener(l);

		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.setOnResetDirtyListener(l);
		}
	}
	
	
	@Override
	void replace(NodeSequence originNodes, NodeSequence replaceNodes) {
		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.replace(originNodes, replaceNodes);
		}
	}
	
	@Override
	void append(NodeSequence nodeSeq) {
		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.append(nodeSeq);
		}
	}

	@Override
	void insert(int where, NodeSequence nodeSeq) {
		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.insert(where, nodeSeq);
		}
	}

	@Override
	void delete(NodeSequence nodeSeq) {
		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.delete(nodeSeq);
		}
	}

	@Override
	void bringForeground(NodeSequence nodeSeq) {
		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.bringForeground(nodeSeq);
		}
	}

	/**
	 * set the properties of the given nodes
	 * @param attributes
	 */
	@Override
	public void setAttributes(NodeSequence ns, Object[] attributes){
		CompositeGraphicsNodeImpl focusNode = getFocusNode();

		if (focusNode != null) {
			focusNode.setAttributes(ns, attributes);
		}
	}

	@Override
	public CompositeGraphicsNodeImpl getFocusNode() {
		// The focus node is found again on every call by scanning children in order, so reordering
		// children can change which node receives the edits.
		for (GraphicsNode n : mChildren) {
			if (n instanceof CompositeGraphicsNodeImpl) {
				return (CompositeGraphicsNodeImpl) n;
			}
		}
		return null;
	}

	int generateId() {
		return mIdGeneratorCount.incrementAndGet();
	}
	
	@Override
	public void merge(RootGraphicsNode srcRoot, Matrix invertM) {
	
		// The cast throws ClassCastException if the source root's focus node is some other
		// CompositeGraphicsNode implementation.
		CompositeGraphicsNodeImpl focusNode =(CompositeGraphicsNodeImpl) srcRoot.getFocusNode(); 
		
		if (focusNode == null) {
			return;
		} else {
			// This goes through this root's own append, so the nodes land in this root's focus
			// node, and they are dropped if it has none.
			append(getChildNodes(focusNode, invertM));
		}
	}
	
	/**
	 * Builds a sequence of the source focus node's children, each given a Transform equal to its
	 * old matrix followed by invertM. For example, a child translated by (10,0) with invertM
	 * scaling by 0.5 ends up mapping point (0,0) to (5,0).
	 */
	private NodeSequence getChildNodes(CompositeGraphicsNodeImpl focusNode, Matrix invertM) {
		List<? extends GraphicsNode> childrenList = focusNode.mChildren;
		List<GraphicsNode> l = new ArrayList<GraphicsNode>();

		for (GraphicsNode g : childrenList) {
			Transform attribute = g.getAttribute(Transform.class);

			// A copy, so a child without a Transform does not share the caller's invertM object.
			Matrix m = new Matrix(invertM);
			if (attribute != null) {
				m = attribute.getValue();
				// postConcat applies invertM after the existing transform, giving invertM × old.
				m.postConcat(invertM);
			}
		
			// Every child is given a Transform here, including children that had none.
			g.setAttribute(new Transform(m));
			// The children themselves are collected, not clones.
			l.add(g);
		}
		
		return new ArrayNodeSequence(l);
	}

	/**
	 * Get the root node
	 */
	@Override
	public RootGNI getRoot() {
		return this;
	}
}
