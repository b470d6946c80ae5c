/*
 * Builds a graphics-node tree from a document, or a blank page with an element made from a new
 * canvas node. A build resets the context and sets the document, which registers bridges, then
 * walks the elements depth first. Each bridge creates a node, the node is attached to its parent,
 * composite bridges recurse into the children, and buildGraphicsNode runs last, so binding happens
 * after the subtree exists. Halting the thread aborts the walk with InterruptedBridgeException.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.util.HaltingThread;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

public class GVTBuilder {
	public GVTBuilder() {
	}

	public RootGraphicsNode buildBlank(BridgeContext ctx, Document doc, float width, float height) {
		// clear the context and make instances for new build
		ctx.reset();
		// Runs after reset, so earlier bindings are gone before bridges are registered for this
		// document.
		ctx.setDocument(doc);
		ctx.setGVTBuilder(this);

		RootGraphicsNode root = new RootGraphicsNode();
		CanvasGraphicsNode canvas = new CanvasGraphicsNode(width, height);
		root.add(canvas);

		// The bridge is found by the canvas node type; with none registered, no tree is returned.
		Bridge b = ctx.getBridge(canvas);
		if (b == null || !(b instanceof GraphicsNodeBridge))
			return null;
		GraphicsNodeBridge bridge = (GraphicsNodeBridge) b;
		Element e = bridge.createElement(ctx, canvas);
		if (e == null)
			return null;
		// Attached to the document before buildElement, which writes attributes and binds the
		// pair.
		doc.add(e);

		bridge.buildElement(ctx, canvas, e);
		return root;
	}

	public RootGraphicsNode build(BridgeContext ctx, Document doc) {
		// clear the context and make instances for new build
		ctx.reset();
		ctx.setDocument(doc);
		ctx.setGVTBuilder(this);

		// root
		RootGraphicsNode root = new RootGraphicsNode();
		// Only the first top-level element is built; any others in the document are ignored.
		Element e = doc.get(0); // root element        
		Bridge b = ctx.getBridge(e);
		if (b == null || !(b instanceof GraphicsNodeBridge))
			return null;
		GraphicsNodeBridge bridge = (GraphicsNodeBridge) b;

		GraphicsNode g = bridge.createGraphicsNode(ctx, e);
		if (g == null)
			return null;
		// The root bridge must create a CompositeGraphicsNode, since the node is cast to one to
		// build its children.
		root.add(g);

		// as composite
		buildComposite(ctx, e, (CompositeGraphicsNode) g);
		bridge.buildGraphicsNode(ctx, e, g);

		return root;
	}

	public GraphicsNode build(BridgeContext ctx, Element e) {
		Bridge b = ctx.getBridge(e);
		if (b == null || !(b instanceof GraphicsNodeBridge)) {
			return null;
		}
		GraphicsNodeBridge bridge = (GraphicsNodeBridge) b;

		if (!bridge.getDisplay(e)) { // Make sure that we should create a node
			return null;              // for this element
		}

		GraphicsNode g = bridge.createGraphicsNode(ctx, e);
		if (g != null) {
			// Only composite bridges recurse; others keep a leaf node.
			if (bridge.isComposite()) {
				// build the children too
				buildComposite(ctx, e, (CompositeGraphicsNode) g);
			}
			bridge.buildGraphicsNode(ctx, e, g);
		}
		return g;
	}

	public void buildSingleElement(BridgeContext ctx, GraphicsNode g, Element e) {
		Bridge b = ctx.getBridge(g);
		if (b != null && (b instanceof GraphicsNodeBridge)) {
			GraphicsNodeBridge bridge = (GraphicsNodeBridge) b;
			try {
				if (bridge.isComposite()) {
					//Cannot build only one element from a composite GraphicsNode
				}
				bridge.buildElement(ctx, g, e);
			} catch (BridgeException ex) {
				Element ele = ex.getElement();
				throw ex;
			}
		}
	}
	
	protected void buildComposite(BridgeContext ctx, Element e, CompositeGraphicsNode gn) {
		// The size is read once, so children added during the loop are not visited.
		final int s = e.size();
		for (int i = 0; i < s; i++) {
			Element c = e.get(i); // child
			buildGraphicsNode(ctx, c, gn);
		}
	}

	protected void buildGraphicsNode(BridgeContext ctx, Element e, CompositeGraphicsNode gn) {
		// Checked before every element, so a halted build stops at the next element, and nodes
		// already attached stay in the tree.
		if (HaltingThread.hasBeenHalted())
			throw new InterruptedBridgeException();
		Bridge b = ctx.getBridge(e);
		if (b != null && (b instanceof GraphicsNodeBridge)) {
			GraphicsNodeBridge bridge = (GraphicsNodeBridge) b;
			try {
				// create the node for this element
				GraphicsNode g = bridge.createGraphicsNode(ctx, e);
				// The node joins its parent before its children are built and before its bridge
				// binds it.
				if (g != null) {
					// add itself
					gn.getChildren().add(g);
					if (bridge.isComposite()) {
						buildComposite(ctx, e, (CompositeGraphicsNode) g);
					}
					bridge.buildGraphicsNode(ctx, e, g);
				}
			} catch (BridgeException ex) {
				// A node carried by the exception is attached and bound, then cleared so no caller
				// adds it again; the exception is rethrown and ends the build.
				GraphicsNode bgn = ex.getGraphicsNode();
				if (bgn != null) {
					gn.getChildren().add(bgn);
					bridge.buildGraphicsNode(ctx, e, bgn);

					// Clear the GraphicsNode (it's already in use)
					ex.setGraphicsNode(null);
				}
				throw ex;
			}
		}
	}
	
	protected void buildElement(BridgeContext ctx, GraphicsNode gn, Element pe) {
		if (HaltingThread.hasBeenHalted())
			throw new InterruptedBridgeException();
		Bridge b = ctx.getBridge(gn);
		if (b != null && (b instanceof GraphicsNodeBridge)) {
			GraphicsNodeBridge bridge = (GraphicsNodeBridge) b;
			try {
				// create the element for this node
				Element e = bridge.createElement(ctx, gn);
				if (e != null) {
					// add itself
					if (gn.getBottomFlag()) {
						// A bottom-flagged node goes first; others take their index among graph
						// siblings. For example, index 2 into an element with one child overflows,
						// and the element is appended instead.
						pe.add(0, e);
					} else {
						int i = gn.getParent().indexOf(gn);
						try {
							pe.add(i, e);
						} catch (IndexOutOfBoundsException exx) {
							pe.add(e);
						}
					}
					if (bridge.isComposite()) {
						// children are not built here
					}
					bridge.buildElement(ctx, gn, e);
				}
			} catch (BridgeException ex) {
				Element be = ex.getElement();
				throw ex;
			}
		}
	}

}
