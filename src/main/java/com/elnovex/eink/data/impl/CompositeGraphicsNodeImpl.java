/*
 * Keeps an ordered list of child nodes and changes it through package-private mutation methods.
 * Each of these methods returns early on null input. Otherwise it dispatches a
 * BeforeChangedEventImpl while the children are still unchanged, then edits mChildren and calls
 * the reset-dirty listener. Last, it dispatches one or more MutationEventImpl describing what
 * changed. Root and online changes are pushed down to every child recursively. The collect methods
 * walk the subtree depth-first into a caller-supplied list.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.ChangeOnlineException;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.impl.event.AttributeEventImpl;
import com.elnovex.eink.data.impl.event.BeforeChangedEventImpl;
import com.elnovex.eink.data.impl.event.MutationEventImpl;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.CopyOnWriteArrayList;
import com.elnovex.eink.util.GraphicNodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * 该类表示图形数据树中的复合节点。
 * 复合节点包容子节点，在树中是非叶子节点。
 */
public class CompositeGraphicsNodeImpl extends GraphicsNodeImpl implements
		CompositeGraphicsNode {
	/**
	 * Child order matters: restoreOriginLocate inserts by index into this list, and
	 * bringForeground relies on positions in it.
	 */
	protected CopyOnWriteArrayList<GraphicsNode> mChildren = new CopyOnWriteArrayList<GraphicsNode>();
	/**
	 * Optional single callback, called after every structural change made by the mutation methods
	 * and before their mutation event is dispatched.
	 */
	private OnResetDirtyListener mResetDirtyListener;
	
	@SuppressWarnings("unchecked")
	public boolean addAll(Collection<? extends GraphicsNode> collection) {
		// Every element is cast to GraphicsNodeImpl, so any other implementation throws
		// ClassCastException. Parents are set before the nodes are added, and unlike append no
		// events are dispatched.
		for(GraphicsNodeImpl n : (Collection<GraphicsNodeImpl>)collection) {
			n.setParent(this);
		}		
		return mChildren.addAll(collection);
	}
	
	@Override
	public ListIterator<GraphicsNode> listIterator() {
		return mChildren.listIterator();
	}
	
	/**
	 * Package-private and returns the live list itself, so changes made by a caller bypass the
	 * events.
	 */
	List<GraphicsNode> getChildren() {
		return mChildren;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public CompositeGraphicsNodeImpl clone() {
		CompositeGraphicsNodeImpl newItem = (CompositeGraphicsNodeImpl)super.clone();
		// Gives the clone its own cloned children list rather than the list field of this node.
		newItem.mChildren = mChildren.clone();
		return newItem;
	}
	
	@Override
	protected void onRootChanged(RootGraphicsNode root) {
		// The new root is passed down to every child, and composite children pass it on in turn,
		// so the whole subtree gets it.
		super.onRootChanged(root);
		ListIterator<GraphicsNode> it = listIterator();
		while(it.hasNext()) {
			((GraphicsNodeImpl)it.next()).onRootChanged(root);
		}
	}
		
	@Override
    protected void setOnline(boolean online) {
	    // Recurses like onRootChanged. setAttributes depends on this flag through isOnline.
	    super.setOnline(online);
	    ListIterator<GraphicsNode> it = listIterator();
	    while(it.hasNext()) {
	        ((GraphicsNodeImpl)it.next()).setOnline(online);
	    }
	    
	}

	/**
	 * 拍平图形
	 */
	protected void collectRealNodes(List<GraphicsNode> collector) {
		
		// Depth-first: children that are leaves are added in order, and recursive nodes are
		// replaced by their contents. For example, children [A, G(B, C), D] with G recursive give
		// [A, B, C, D].
		ListIterator<GraphicsNode> it = mChildren.listIterator();
		while(it.hasNext()) {
			GraphicsNodeImpl n = (GraphicsNodeImpl)it.next();
			// The cast requires every node that isRecursiveNode accepts to be a
			// CompositeGraphicsNodeImpl.
			if(GraphicNodeUtil.isRecursiveNode(n)) {
				// Composite
				((CompositeGraphicsNodeImpl)n).collectRealNodes(collector);
			} else {
				collector.add(n);
			}
		}
	}
	
	protected void collectTypeNodes(List<GraphicsNode> collector, Class<?> type) {
		// Integer.MAX_VALUE as the limit means the size check never stops the walk in practice.
		collectTypeNodes(collector, type, Integer.MAX_VALUE);
	}
	
	protected void collectTypeNodes(List<GraphicsNode> collector, Class<?> type, int max) {
		// The checks use >, so the walk stops only after the collector's size has gone past max.
		if(collector.size() > max) {
			return;
		}
		
		ListIterator<GraphicsNode> it = mChildren.listIterator();
		while(it.hasNext()) {
			GraphicsNodeImpl n = (GraphicsNodeImpl)it.next();
			// Pre-order: a matching composite is added before any matches inside it, and its
			// children are still searched.
			if(type.isInstance(n)) {
				collector.add(n);
			}
			
			if(collector.size() > max) {
				break;
			}
			
			if(GraphicNodeUtil.isRecursiveNode(n)) {
				// Composite
				((CompositeGraphicsNodeImpl)n).collectTypeNodes(collector, type, max);
			}
		}		
	}
	
    /**
     * Replaces the nodes of sequence by the nodes of the new sequence: nodes
     * only in the new sequence are appended, nodes in both are replaced in
     * place, and nodes only in the old sequence are deleted. Appended nodes
     * therefore end up at the end of the children, not at their old position.
     */
    void replace(NodeSequence sequence, NodeSequence nodes) {
        // Each node is sorted into one of three lists, and each non-empty list becomes one
        // separate before/mutation event pair.
        List<GraphicsNode> toAdd = new ArrayList<GraphicsNode>();
        List<GraphicsNode> toRemove = new ArrayList<GraphicsNode>();
        List<GraphicsNode> toReplace = new ArrayList<GraphicsNode>();

        // A null sequence on either side is treated as an empty one, so a null old sequence means
        // append everything and a null new one means delete everything.
        if (sequence == null) {
            sequence = new ArrayNodeSequence(new GraphicsNode[0]);
        }
        if (nodes == null) {
            nodes = new ArrayNodeSequence(new GraphicsNode[0]);
        }
        final int number = nodes.length();
        // Membership is decided by NodeSequence.indexOf. For ArrayNodeSequence this compares
        // getId(), so a new node that carries an old node's id counts as a replacement.
        for (int i = 0; i < number; i++) {
            GraphicsNode e = nodes.nodeAt(i);
            if (sequence.indexOf(e) == -1) {
                toAdd.add(e);
            } else {
                toReplace.add(e);
            }
        }
        final int appears = sequence.length();
        // Old nodes missing from the new sequence are removed. For example, old [A, B] and new [B,
        // C] give toAdd [C], toReplace [B] and toRemove [A].
        for (int i = 0; i < appears; i++) {
            GraphicsNode e = sequence.nodeAt(i);
            if (nodes.indexOf(e) == -1) {
                toRemove.add(e);
            }
        }
        
        // The lists are applied in the order append, replace, delete. Replace and delete then act
        // only on entries that mChildren.indexOf finds.
        if(toAdd.size() > 0) {
            append(new ArrayNodeSequence(toAdd));
        }
        if(toReplace.size() > 0) {
            replace(new ArrayNodeSequence(toReplace));
        }
        if(toRemove.size() > 0) {
            delete(new ArrayNodeSequence(toRemove));
        }
    }
	
	/**
	 * 添加元素，排列至队尾
	 */
	void append(NodeSequence nodes) {
		// Null input is ignored with no events at all.
		if(nodes == null) return;

		// Sent before any parent or list change, so listeners still see the old children.
		dispatchEvent(new BeforeChangedEventImpl(this, nodes));		
		// Parents are set before the nodes enter the list.
		for(int i = 0; i < nodes.length(); i++) {
			((GraphicsNodeImpl)nodes.nodeAt(i)).setParent(this);
		}
		mChildren.addAll(ArraysUtil.toList(nodes));	
		if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
		// Event code 1 carries the appended sequence. bringForeground also uses it for nodes that
		// it adds back at the end.
		dispatchEvent(new MutationEventImpl((short) 1, null, nodes));
	}
	
	/**
	 * 添加元素
	 */
	void insert(int index, NodeSequence nodes) {
		if(nodes == null) return;
		// An index out of range is ignored silently. An index equal to the size is handed to
		// append, so an insert at the end dispatches append's events instead of code 2.
		if(index < 0 || index > mChildren.size()) return;
		
		if(index == mChildren.size()) {
			append(nodes);
			return;
		}
		
		dispatchEvent(new BeforeChangedEventImpl(this, nodes));
		GraphicsNode prevmodNode = null;
		// The child just before the insertion point goes into the event. It is null when inserting
		// at 0; index < size always holds here because index == size has already returned.
		if(index > 0 && index < mChildren.size()) {
			prevmodNode = mChildren.get(index - 1);
		}
		for(int i = 0; i < nodes.length(); i++) {
			((GraphicsNodeImpl)nodes.nodeAt(i)).setParent(this);
		}
		// Inserted nodes keep their order from the sequence, starting at index.
		mChildren.addAll(index, ArraysUtil.toList(nodes));
		if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
		dispatchEvent(new MutationEventImpl((short) 2, null, nodes, prevmodNode));
	}
	
	/**
	 * 删除元素
	 */
	void delete(NodeSequence nodes) {
		if(nodes == null) return;

		dispatchEvent(new BeforeChangedEventImpl(this, nodes));		
		// Only nodes actually found and removed are reported in the event; unknown nodes are
		// skipped. This method does not call setParent on removed nodes.
		List<GraphicsNode> modNode = new ArrayList<GraphicsNode>();
		final int number = nodes.length();
		for(int i = 0; i < number; i++) {
			GraphicsNode e = nodes.nodeAt(i);
			int idx = mChildren.indexOf(e);
			if(idx != -1) {
				modNode.add(e);
				mChildren.remove(idx);
			}
		}
		if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
		dispatchEvent(new MutationEventImpl((short) 3, new ArrayNodeSequence(modNode), null));
	}
	
	/**
	 * 激活
	 */
	void bringForeground(NodeSequence nodes) {
	    if (nodes == null)
	        return;
	    dispatchEvent(new BeforeChangedEventImpl(this, nodes));
	    int size = mChildren.size();
	    // Positions come from the current child order, so the moved nodes keep their existing
	    // relative order, not the order of the argument. For example, children [A, B, C, D] and
	    // nodes [D, B] give [A, C, B, D].
	    GraphicsNode[] foregroundNodes = new GraphicsNode[size];
	    final int number = nodes.length();
	    for (int i = 0; i < number; i++) {
	        GraphicsNode e = nodes.nodeAt(i);
	        int idx = mChildren.indexOf(e);
	        if (idx != -1) {
	            foregroundNodes[idx] = mChildren.get(idx);
	        }
	    }
	    List<GraphicsNode> removeNodes = new ArrayList<GraphicsNode>();
	    for (int i = 0; i < size; i++) {
	        if (foregroundNodes[i] != null) {
	            removeNodes.add(foregroundNodes[i]);
	        }
	    }
	    // The nodes are removed and then added back at the end. There is one before-event but two
	    // mutation events (3, then 1), and the listener is called after each step.
	    mChildren.removeAll(removeNodes);
	    if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
	    dispatchEvent(new MutationEventImpl((short) 3, new ArrayNodeSequence(removeNodes), null));
	    mChildren.addAll(removeNodes);
	    if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
	    dispatchEvent(new MutationEventImpl((short) 1, null, new ArrayNodeSequence(removeNodes)));
	}
	
   /**
     * 恢复原图元外观
     * 
     * @param foregroundHash
     *            保存原图元顺序size的散列
     */
    void restoreOriginLocate(HashMap<Integer, GraphicsNode> foregroundHash) {
        if (foregroundHash == null)
            return;
        // foregroundHash maps each node's original child index to the node.
        dispatchEvent(new BeforeChangedEventImpl(this, new ArrayNodeSequence(foregroundHash.values())));
        // All the nodes are removed first, then put back at their keys.
        mChildren.removeAll(foregroundHash.values());
        if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
        dispatchEvent(new MutationEventImpl((short) 3, new ArrayNodeSequence(foregroundHash.values()), null));
        Object[] indexs = foregroundHash.keySet().toArray();
        // Keys are inserted in ascending order, so every earlier insert lands below the next index
        // and each node ends at its key. For example, [A, C, B, D] with {1: B, 3: D} becomes [A,
        // C], then [A, B, C], then [A, B, C, D].
        Arrays.sort(indexs);
        for (Object obj : indexs) {
            mChildren.add(((Integer) obj).intValue(), foregroundHash.get(obj));
        }
        if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
        // The closing event, code 5, also carries the index map.
        dispatchEvent(new MutationEventImpl((short) 5, null, new ArrayNodeSequence(foregroundHash.values()), null, foregroundHash));
    }
   
	/**
	 * 更改
	 */
	private void replace(NodeSequence nodes) {
		if(nodes == null) return;
		
		dispatchEvent(new BeforeChangedEventImpl(this, nodes));		
		List<GraphicsNode> oldSet = new ArrayList<GraphicsNode>();
		List<GraphicsNode> newSet = new ArrayList<GraphicsNode>();
		final int number = nodes.length();
		for(int i = 0; i < number; i++) {
			GraphicsNode e = nodes.nodeAt(i);
			// Each node found replaces its list entry in place. The previous entries go to oldSet
			// and the new nodes to newSet, so the event can report both; nodes not found are
			// ignored.
			int idx = mChildren.indexOf(e);
			if(idx != -1) {
				newSet.add(e);
				oldSet.add(mChildren.get(idx));
				mChildren.set(idx, e);
			}
		}
		if (this.mResetDirtyListener != null) {
            this.mResetDirtyListener.onResetDirty();
        }
		dispatchEvent(new MutationEventImpl((short) 4, new ArrayNodeSequence(oldSet), new ArrayNodeSequence(newSet)));
	}
	
	/**
	 * Set attributes of specified nodes 
	 * 
	 * @param nodes specified nodes
	 * @param attrs specified attributes
	 */
	public void setAttributes(NodeSequence nodes, Object[] attrs) {
        // Null input returns before the online check. An online node throws ChangeOnlineException
        // before any event is sent.
        if (nodes == null)
            return;
        if (isOnline()) {
            throw new ChangeOnlineException();
        }
        dispatchEvent(new BeforeChangedEventImpl(this, nodes, (short) 4));	       
        final int number = nodes.length();
        for(int i = 0; i < number; i++) {
            GraphicsNode e = nodes.nodeAt(i);
            // attrs is read by position in nodes, so it needs at least nodes.length() entries. A
            // null entry filters down to an empty array, and setAttr is skipped for that node.
            Object[] attrArray = new Object[]{attrs[i]};
            attrArray = filterNull(attrArray);
            if (attrArray != null && attrArray.length > 0) {
                e.setAttr(attrArray);
            }
        }
        
        // The event receives the full attrs array, null entries included.
        dispatchEvent(new AttributeEventImpl((short) 1, nodes, attrs));
    }
	
	/**
	 * Always returns a new array with the nulls dropped; null input gives an empty array.
	 */
	private Object[] filterNull(Object[] filter) {
        List<Object> result = new ArrayList<Object>();
        if (filter != null) {
            for (int i = 0; i < filter.length; i++) {
                if (filter[i] != null) {
                    result.add(filter[i]);
                }
            }
        }
        return result.toArray(new Object[0]);
    }
	
	/**
	 * Searches [index, offset): offset is an exclusive end, not a length. null is matched by ==,
	 * anything else by equals, and -1 means not found. For example, index 2 and offset 5 check
	 * positions 2, 3 and 4.
	 */
	static int indexOf(Object o, Object[] elementData, int index, int offset) {
		if (o == null) {
			for (int i = index; i < offset; i++)
				if (elementData[i] == null)
					return i;
		} else {
			for (int i = index; i < offset; i++)
				if (o.equals(elementData[i]))
					return i;
		}
		return -1;
	}
	
	/**
	 * Same search through nodeAt. index must not be negative, because ArrayNodeSequence.nodeAt
	 * treats -1 and -2 as the neighbours outside the sequence.
	 */
	static int indexOf(Object o, NodeSequence seq, int index, int offset) {
		if (o == null) {
			for (int i = index; i < offset; i++)
				if (seq.nodeAt(i) == null)
					return i;
		} else {
			for (int i = index; i < offset; i++)
				if (o.equals(seq.nodeAt(i)))
					return i;
		}
		return -1;
	}

	/**
	 * Only one listener is held; a later call replaces it, and null turns the callback off.
	 */
	void setOnResetDirtyListener(OnResetDirtyListener listener) {
        this.mResetDirtyListener = listener;
    }

    interface OnResetDirtyListener {
        void onResetDirty();
    }

	@Override
	public boolean isAtomicNode() {
		// A composite node is never atomic.
		return false;
	}
}
