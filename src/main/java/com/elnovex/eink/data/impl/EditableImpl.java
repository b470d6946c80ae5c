/*
 * Presents a composite node's real child nodes as an editable sequence. Read methods fill a cached
 * list from the target's collectRealNodes. Each mutating method forwards to the target and then
 * clears that cache, so the next read collects the nodes again. An array copy sits beside the list
 * and is rebuilt only when a dirty flag says the list changed. The cache is also cleared whenever
 * the target reports a dirty reset.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeChangeListener;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.EmptyArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditableImpl implements Editable {

  protected ArrayList<GraphicsNode> mChildrenList = new ArrayList<GraphicsNode>();
  /**
   * Array snapshot handed out by toArray and subSequence; callers share this same instance until
   * the next invalidation makes it stale.
   */
  protected GraphicsNode[] mChildrenArray;
  /**
   * Children as returned by getChildren, used only by posAt; fetched once and never reset by
   * invalidateChildrenList.
   */
  protected List<GraphicsNode> mChildrens;
  protected CompositeGraphicsNodeImpl mTargetNode;

  private boolean mDirtyArray;

  public EditableImpl(CompositeGraphicsNodeImpl target) {
    mTargetNode = target;
    // Ties cache invalidation to the target's dirty reset, so reads after such a reset collect the
    // nodes again.
    mTargetNode.setOnResetDirtyListener( new CompositeGraphicsNodeImpl.OnResetDirtyListener() {
      public void onResetDirty() {
        invalidateChildrenList();
      }
    });
  }

  /**
   * Registration is a no-op here; listeners passed to this sequence receive nothing.
   */
  public void addGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
  }

  public void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
  }

  public int length() {
    collectChildrenList();
    return mChildrenList.size();
  }

  public boolean contains(GraphicsNode node) {
    collectChildrenList();
    return mChildrenList.contains(node);
  }

  public int indexOf(GraphicsNode node) {
    collectChildrenList();
    return mChildrenList.indexOf(node);
  }

  public GraphicsNode nodeAt(int pos) {
    collectChildrenList();
    // Throws IndexOutOfBoundsException for pos outside 0 to length()-1.
    return mChildrenList.get(pos);
  }

  public NodeSequence subSequence(int start, int end) {
    collectChildrenArray();
    return new ArrayNodeSequence(mChildrenArray, start, end);
  }

  /**
   * Copies the half-open range into dst; e.g. srcBegin 2, srcEnd 4, dstBegin 0 puts nodes 2 and 3
   * into dst[0] and dst[1].
   */
  public void getNodes(int srcBegin, int srcEnd, GraphicsNode[] dst, int dstBegin) {
    collectChildrenList();
    for (int i = srcBegin; i < srcEnd; ++i) {
      dst[dstBegin + i - srcBegin] = mChildrenList.get(i);
    }
  }

  /**
   * Returns the cached array itself, so writes by a caller show up in later calls until the next
   * rebuild.
   */
  public GraphicsNode[] toArray() {
    collectChildrenArray();
    return mChildrenArray;
  }

  public void replace(GraphicsNode oldNodes, GraphicsNode newNode) {
    replace(new ArrayNodeSequence(oldNodes),
        new ArrayNodeSequence(newNode));
  }

  public void replace(NodeSequence oldNodes, NodeSequence newNodes) {
    mTargetNode.replace(oldNodes, newNodes);
    invalidateChildrenList();
  }

  public void bringForeground(GraphicsNode nodes) {
    bringForeground(new ArrayNodeSequence(nodes));
  }

  public void bringForeground(NodeSequence nodes) {
    mTargetNode.bringForeground(nodes);
    invalidateChildrenList();
  }

  public void restoreOriginLocate(HashMap<Integer, GraphicsNode> locateMap) {
    mTargetNode.restoreOriginLocate(locateMap);
    invalidateChildrenList();
  }

  public void insert(int pos, GraphicsNode nodes) {
    insert(pos, new ArrayNodeSequence(nodes));
  }

  public void insert(int pos, NodeSequence nodes) {
    mTargetNode.insert(pos, nodes);
    invalidateChildrenList();
  }

  public void append(GraphicsNode targetNode) {
    append(new ArrayNodeSequence(targetNode));
  }

  public void append(NodeSequence targetNode) {
    mTargetNode.append(targetNode);
    invalidateChildrenList();
  }

  public void delete(GraphicsNode nodes) {
    delete(new ArrayNodeSequence(nodes));
  }

  /**
   * A null or empty sequence returns early, leaving the cache valid.
   */
  public void delete(NodeSequence nodes) {
    if (nodes == null || nodes.length() == 0)
      return;

    mTargetNode.delete(nodes);
    invalidateChildrenList();
  }

  public void clear() {
    // Passes this live view as the old nodes, so the whole current content is what gets replaced.
    replace(this, null);
  }

  public NodeSequence setAttribute(NodeSequence nodes, Object attr) {
    return setAttributes(nodes, new Object[] {attr});
  }

  /**
   * Each node gets its own setAttributes call and so raises its own events; a node that is not a
   * GraphicsNodeImpl causes a ClassCastException. setBatchAttributes hands the whole sequence to
   * the target instead.
   */
  public NodeSequence setAttributes(NodeSequence nodes, Object[] attrs) {
    int length = nodes.length();
    for (int i = 0; i < length; ++i) {
      GraphicsNodeImpl node = (GraphicsNodeImpl)nodes.nodeAt(i);
      node.setAttributes(attrs);
    }
    invalidateChildrenList();
    return nodes;
  }
  
  public NodeSequence setBatchAttributes(NodeSequence nodes, Object[] attrs) {
    mTargetNode.setAttributes(nodes, attrs);
    invalidateChildrenList();
    return nodes;
  }

  public void removeAttribute(NodeSequence nodes, Object attr) {
    int length = nodes.length();
    for (int i = 0; i < length; ++i) {
      GraphicsNodeImpl node = (GraphicsNodeImpl)nodes.nodeAt(i);
      node.removeAttribute(attr);
    }
    invalidateChildrenList();
  }

  /**
   * Clearing instead of nulling lets collectChildrenList detect staleness by size, and the flag
   * makes the next array request rebuild.
   */
  protected void invalidateChildrenList() {
    mChildrenList.clear();
    mDirtyArray = true;
  }

  /**
   * An empty list is treated as stale, so a target with no children is recollected on every
   * call.
   */
  private void collectChildrenList() {
    if (mChildrenList.size() == 0) {
      mTargetNode.collectRealNodes(mChildrenList);
    }
  }

  private void collectChildrens() {
    if(mChildrens == null){
    mChildrens = mTargetNode.getChildren();
    }
  }

  private void collectChildrenArray() {
    // E.g. after append, the list is empty and the flag is set; toArray collects the nodes and
    // copies them, and a second toArray reuses that array.
    if (mChildrenArray == null || mDirtyArray) {
      collectChildrenList();
      mChildrenArray = mChildrenList.toArray(EmptyArray.GRAPHICS_NODES);
      // Collecting the list leaves the flag alone, so it is cleared here once the array is rebuilt.
      mDirtyArray = false;
    }
  }

	@Override
	public int posAt(GraphicsNode node) {
		// Searches the target's children list rather than the collected real nodes, so the result
		// may differ from indexOf.
		collectChildrens();
		return mChildrens.indexOf(node);
	}
}
