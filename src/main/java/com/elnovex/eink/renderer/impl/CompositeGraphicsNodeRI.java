/*
 * Keeps a list of child renderers that mirrors a composite graphics node, and keeps that list in
 * step with edits to the data. buildChildRenderer and createRenderers make one renderer per data
 * child through RendererFactory and recurse into nested composites. Each node-to-renderer pair is
 * recorded in one map that setHashMap shares across the tree, so it must be set before either
 * method runs. The onGraphicsNode callbacks append, insert, remove, replace or move children,
 * update the map and invalidate cached geometry. Bounds and outline are lazy unions of the
 * children's, and prepareDraw pushes this renderer's paint down before children are drawn in list
 * order.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.util.CopyOnWriteArrayList;
import com.elnovex.eink.util.GraphicNodeUtil;
import com.elnovex.util.NotImplementedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class CompositeGraphicsNodeRI extends GraphicsNodeRI implements CompositeGraphicsNodeRenderer {

	/**
	 * List order is paint order, since primitivePaint draws children from first to last.
	 */
	private CopyOnWriteArrayList<GraphicsNodeRenderer> mChildren = new CopyOnWriteArrayList<GraphicsNodeRenderer>();

	private RectF mBounds;
	private Path mOutline;
	/**
	 * False until prepareDraw has prepared every child; it is reset by geometry invalidation and
	 * by a changed default paint.
	 */
	protected boolean mPrepared;
	
	/**
	 * Maps each data node to its renderer. The same instance is passed to every nested composite,
	 * so one lookup reaches a node at any depth.
	 */
	private HashMap<GraphicsNode, GraphicsNodeRenderer> mRenderListener;
    private Integer mValue;

	CompositeGraphicsNodeRI() {
	}

	CompositeGraphicsNodeRI(GraphicsNode node) {
	    super(node);
	}
	
	/**
	 * 供子类添加child renderer
	 * @param children GraphicsNodeRenderer collection
	 */
	protected void addRendererNodes(Collection<? extends GraphicsNodeRenderer> children) {
		// Parent links are set before the children join the list.
		for (GraphicsNodeRenderer child : children) {
			((GraphicsNodeRI)child).mParent = this;
		}
		mChildren.addAll(children);
	}

	@Override
	public CompositeGraphicsNode getData() {
		return (CompositeGraphicsNode) super.getData();
	}
	
	@Override
	protected void invalidateGeometryCache() {
		super.invalidateGeometryCache();
		mPrepared = false;
	}

	public void setHashMap(HashMap<GraphicsNode, GraphicsNodeRenderer> listener) {
		this.mRenderListener = listener;
	}

	@Override
	public ListIterator<GraphicsNodeRenderer> listIterator() {
	    return mChildren.listIterator();
	}
	
	List<GraphicsNodeRenderer> getChildren() {
		return mChildren;
	}
	
	@Override
	public Path getOutline() {
		// The outline is rebuilt only while bit 0x2000000 is set; the Path object is reused and
		// reset rather than reallocated.
		if ((mDirtyFlags & 0x2000000) != 0) {
			if (mOutline == null) {
				mOutline = new Path();
			}
			else {
				mOutline.reset();
			}
			//返回每个children的outline然后合并
			ListIterator<GraphicsNodeRenderer> childs = listIterator();
			while (childs.hasNext()) {
				GraphicsNodeRI child = (GraphicsNodeRI)childs.next();
				Path childOutline = child.getOutline();
				if (childOutline != null) {
					mOutline.addPath(childOutline);
				}
			}
			mDirtyFlags &= ~0x2000000;
		}
		return mOutline;
	}
	
	private List<GraphicsNodeRenderer> createRenderers(NodeSequence sequence) {
		// Nodes the factory cannot render are skipped, so the result can be shorter than the
		// sequence.
		List<GraphicsNodeRenderer> newRenders = new ArrayList<GraphicsNodeRenderer>(sequence.length());
		for (int i=0 ; i<sequence.length() ; i++) {
			GraphicsNodeRenderer r = RendererFactory.newNodeRenderer(sequence.nodeAt(i));
			if (r == null) {
				continue;
			}
			newRenders.add(r);
			mRenderListener.put(sequence.nodeAt(i), r);
			((GraphicsNodeRI)r).mParent = this;
			//如果是复合节点 需要对其子节点构建renderer
			if (r instanceof CompositeGraphicsNodeRI) {
				CompositeGraphicsNodeRI cr = (CompositeGraphicsNodeRI)r;
				cr.setHashMap(mRenderListener);
				cr.buildChildRenderer();
			}
		}
		
		return newRenders;
	}
	
	private List<GraphicsNodeRenderer> getRenderers(NodeSequence sequence) {
		List<GraphicsNodeRenderer> renders = new ArrayList<GraphicsNodeRenderer>(sequence.length());
		for (int i=0 ; i<sequence.length() ; i++) {
			// A fresh iterator per node makes each search start from the first child.
			ListIterator<GraphicsNodeRenderer> ren = listIterator();
			GraphicsNodeRenderer tempRen = getChild(sequence.nodeAt(i), ren);
			if (tempRen != null) {
				renders.add(tempRen);
			}
			
		}
		
		return renders;
	}

	protected void onGraphicsNodeAppend(NodeSequence sequence) {
		List<GraphicsNodeRenderer> newRenders = createRenderers(sequence);
		mChildren.addAll(newRenders);
		invalidateGeometryCache();
	}

	protected void onGraphicsNodeInsert(GraphicsNode position, NodeSequence sequence) {
		ListIterator<GraphicsNodeRenderer> ren = listIterator();
		GraphicsNodeRenderer tempRen = getChild(position, ren);
		// The new renderers go right after the anchor. If the anchor is not found, indexOf gives
		// -1, so they are inserted at index 0.
		int index = getChildren().indexOf(tempRen);
		
		List<GraphicsNodeRenderer> newRen = createRenderers(sequence);
		mChildren.addAll(index + 1, newRen);
		invalidateGeometryCache();
	}

	protected void onGraphicsNodeRemove(NodeSequence sequence) {
		List<GraphicsNodeRenderer> removeGnrs = getRenderers(sequence);
		// Map entries are dropped for every node in the sequence, including nodes that had no
		// renderer among these children.
		for (int i=0 ; i<sequence.length() ; i++) {
			mRenderListener.remove(sequence.nodeAt(i));
		}
		
		// Renderers leave the list before they are disposed.
		mChildren.removeAll(removeGnrs);
		
		for (GraphicsNodeRenderer r : removeGnrs) {
            r.dispose();
        }
		
		invalidateGeometryCache();
	}

	protected void onGraphicsNodeReplace(NodeSequence oldSequence, NodeSequence newSequence) {
		int len = oldSequence.length();
		int childCount = mChildren.size();
		// Each child is compared with the old nodes; the first match is replaced at the same
		// index, so drawing order is kept.
		for (int i=0 ; i<childCount ; i++) {
			GraphicsNodeRI mGnr = (GraphicsNodeRI)mChildren.get(i);
			GraphicsNode tempGn = mGnr.getData();
			for (int j=0 ; j<len ; j++) {
				if (tempGn.equals(oldSequence.nodeAt(j))) {
					GraphicsNodeRenderer newRenderer = RendererFactory.newNodeRenderer(newSequence.nodeAt(j));
					((GraphicsNodeRI)newRenderer).mParent = this;
					mRenderListener.put(newSequence.nodeAt(j), newRenderer);
					if (newRenderer instanceof CompositeGraphicsNodeRI) {
						CompositeGraphicsNodeRI cr = (CompositeGraphicsNodeRI)newRenderer;
						cr.setHashMap(mRenderListener);
						cr.buildChildRenderer();
					}
					mRenderListener.remove(oldSequence.nodeAt(j));
					// Removing and then adding at i leaves the size unchanged, so childCount stays
					// a valid loop bound.
					mChildren.remove(i);
					mChildren.add(i, newRenderer);
					mGnr.dispose();
					break;
				}
			}
		}	
		
		invalidateGeometryCache();
	}

	protected void onGraphicsNodeMove(NodeSequence sequence, HashMap<Integer, GraphicsNode> map) {
		List<GraphicsNodeRenderer> renderers = createRenderers(sequence);
		// The map keys are target indexes. Sorting them ascending means earlier insertions happen
		// first: {3: b, 0: a} puts a at 0 and then b at 3.
		Object [] indexs = map.keySet().toArray();
		Arrays.sort(indexs);
		for (Object index : indexs) {
			for (GraphicsNodeRenderer r : renderers) {
				if (((GraphicsNodeRI)r).getData().equals(map.get(index))) {
					mChildren.add((Integer)index, r);
				}
			}
		}
		
		invalidateGeometryCache();
	}

	protected void onGraphicsNodeSetValue(GraphicsNode g, NodeSequence attr, Integer values) {
		// The search starts at this renderer and covers the whole subtree. The renderer found for
		// g is then cast to a composite for the inner searches.
		GraphicsNodeRenderer ren = getChildFromAll(g, this);
		if (ren == null) {
			return;
		}
		for (int i=0 ; i<attr.length() ; i++) {
			GraphicsNodeRenderer newRen = getChildFromAll(attr.nodeAt(i), 
					(CompositeGraphicsNodeRenderer)ren);
			if (newRen != null) {
				newRen.setValue(values);
				newRen.invalidate();
			}
		}
		
	}
    protected void onGraphicsNodeSetVisible(NodeSequence attr,Integer values){
        if (attr == null) return;
        if(attr.length() == 0){
            return;
        }
        for (int i=0 ; i<attr.length() ; i++) {
            // The shared map finds renderers at any depth without walking the tree; nodes with no
            // renderer are skipped.
            GraphicsNodeRenderer newRen = mRenderListener.get(attr.nodeAt(i));
            if(newRen !=null){
                if (newRen != null) {
                    newRen.setVisibleNotByAttribute(values);
                    newRen.invalidate();
                }
            }
        }
    }
	
	
	@Override
	public void invalidateChild(GraphicsNodeRenderer renderer, RectF bounds) {
	    // A child's invalidation is forwarded as an invalidation of the same bounds on this
	    // renderer.
	    invalidate(bounds);
	}

    @Override
    public void getChildPosition(GraphicsNode child, Matrix outTransform) {
        throw new NotImplementedException();
    }
	
	@Override
	public RectF getBounds() {
		// The union starts empty, so children at (0, 0, 10, 10) and (20, 5, 30, 15) give (0, 0,
		// 30, 15). A null child rectangle is ignored.
		if ((mDirtyFlags & 0x1000000) != 0) {
			//refresh mBounds == union(CHILDREN.BOUNDS)
			if (mBounds == null) {
				mBounds = new RectF();
			}
			else {
				mBounds.setEmpty();
			}

			ListIterator<GraphicsNodeRenderer> childs = listIterator();
			while (childs.hasNext()) {
				GraphicsNodeRI child = (GraphicsNodeRI) childs.next();
				
				RectF childRect = child.measure(true, false);
				if (childRect != null) {
					mBounds.union(childRect);
				}
			}
			mDirtyFlags &= ~0x1000000;
		}
		return mBounds;
	}

	@Override
	public void prepareDraw() {
		if (!mPrepared) {
			// This renderer's paint becomes each child's default before the child prepares itself,
			// so the paint is inherited down the tree.
			InkPaint old = getInkPaint();
			Iterator<GraphicsNodeRenderer> childs = mChildren.iterator();
			while (childs.hasNext()) {
				GraphicsNodeRI child = (GraphicsNodeRI) childs.next();
				child.setDefaultInkPaint(old);
				child.prepareDraw();
			}
			mPrepared = true;
		}
	}
	
	@Override
	protected boolean setDefaultInkPaint(InkPaint paint) {
	    // A changed default paint forces the children to be prepared again on the next
	    // prepareDraw.
	    if (super.setDefaultInkPaint(paint)) {
	        mPrepared = false;
	        return true;
	    }
	    return false;
	}
	
	@Override
	protected void primitivePaint(Canvas canvas, InkPaint paint) {
		if (mChildren.size() == 0) {
			return;
		}
		
		ListIterator<GraphicsNodeRenderer> nodes = listIterator();
		while (nodes.hasNext()) {
			GraphicsNodeRenderer node = nodes.next();
			node.draw(canvas);
		}
	}

	/**
	 * The search continues from the iterator's current position and returns null once the iterator
	 * is exhausted.
	 */
	protected GraphicsNodeRI getChild(GraphicsNode data, ListIterator<GraphicsNodeRenderer> childs) {
		while (childs.hasNext()) {
			GraphicsNodeRI child = (GraphicsNodeRI)childs.next();
			if (child.getData().equals(data)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * 包括复合graphicsnode所有的容器节点 找到节点对应的 Renderer
	 */
	protected GraphicsNodeRenderer getChildFromAll(GraphicsNode data, CompositeGraphicsNodeRenderer r) {
		if (data == null) {
			return null;
		}
		// r itself is tested before its children.
		if (data.equals(((CompositeGraphicsNodeRI)r).getData())) {
			return r;
		}
		ListIterator<GraphicsNodeRenderer> ren = r.listIterator();
		while (ren.hasNext()) {
			GraphicsNodeRenderer tempRen = ren.next();
			if (tempRen == null) {
				continue;
			}
			GraphicsNode tempData = ((GraphicsNodeRI)tempRen).getData();
			if (data.equals(tempData)) {
				return tempRen;
			} else {
				// Only nodes that GraphicNodeUtil reports as recursive are descended into. The
				// search is depth-first, and the first match wins.
				if (GraphicNodeUtil.isRecursiveNode(tempData)) {
					GraphicsNodeRenderer childRen = getChildFromAll(data, (CompositeGraphicsNodeRenderer)tempRen);
					if (childRen != null) {
						return childRen;
					}
				}
			}
		}
		
		return null;
	}

	void buildChildRenderer() {
		// Children are cleared and rebuilt from the data, and the geometry caches are invalidated
		// even when there is no data.
		mChildren.clear();
		invalidateGeometryCache();
		if (getData() == null) {
			return;
		}		
		
		List<GraphicsNodeRenderer> listTobeAdd = new ArrayList<GraphicsNodeRenderer>();

		Iterator<?> childs = getData().listIterator();
		while (childs.hasNext()) {
			GraphicsNode child = (GraphicsNode) childs.next();
			GraphicsNodeRenderer childRenderer = RendererFactory.newNodeRenderer(child);
			if (childRenderer != null) {
				listTobeAdd.add(childRenderer);
				// Writes into the shared map, so setHashMap must already have been called.
				mRenderListener.put(child, childRenderer);
				
				// go deep
				if (GraphicNodeUtil.isRecursiveNode(child)) {
					CompositeGraphicsNodeRI children = (CompositeGraphicsNodeRI)childRenderer;
					children.setHashMap(mRenderListener);
					children.buildChildRenderer();
				}
			}
		}

		if (listTobeAdd.size() > 0) {
			// addRendererNodes sets each new child's parent link.
			addRendererNodes(listTobeAdd);
		}
	}

    @Override
    public void setValue(Integer value) {
        mValue = value;
    }
}
