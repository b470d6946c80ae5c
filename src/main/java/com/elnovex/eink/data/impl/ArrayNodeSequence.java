package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.EmptyArray;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * A read-only window [mFrom, mTo) over a shared node array; the array is kept by reference, so
 * changes to it show through.
 */
public class ArrayNodeSequence implements NodeSequence {
	private final GraphicsNode[] mSnapshot;
	private final int mFrom;
	private final int mTo;

	/**
	 * Constructor
	 * 
	 * @param element single node of the sequence, may be null for an empty sequence
	 */
	public ArrayNodeSequence(GraphicsNode element) {
		int length = element != null ? 1 : 0;
		mSnapshot = new GraphicsNode[length];
		if (element != null) {
			mSnapshot[0] = element;
		}
		mFrom = 0;
		mTo = length;
	}

	/**
	 * Constructor
	 * 
	 * @param snapshot nodes of the sequence
	 */
	public ArrayNodeSequence(Collection<GraphicsNode> snapshot) {
		this.mFrom = 0;
		this.mTo = snapshot.size();
		this.mSnapshot = snapshot.toArray(new GraphicsNode[snapshot.size()]);
	}
	
	/**
	 * Constructor
	 * 
	 * @param snapshot nodes of the sequence
	 */
	public ArrayNodeSequence(GraphicsNode[] snapshot) {
		this(snapshot, 0, snapshot == null ? 0 : snapshot.length);
	}

	/**
	 * Constructor
	 * 
	 * @param snapshot nodes of the sequence
	 * @param from snapshot start index
	 * @param to snapshot end index
	 */
	public ArrayNodeSequence(GraphicsNode[] snapshot, int from, int to) {
		if (snapshot == null) {
			mSnapshot = EmptyArray.GRAPHICS_NODES;
			mFrom = 0;
			mTo = 0;
		} else if (from > to || from < 0 || to > snapshot.length) {
			throw new IllegalArgumentException("start = " + from + ", end = "
					+ to + ", length = " + snapshot.length);
		} else {
			mSnapshot = snapshot;
			mFrom = from;
			mTo = to;
		}
	}

	/**
	 * Get node given index.
	 * 
	 * @param index index of the node; -1 is the node before the sequence, -2 the node after it
	 * @return GraphicsNode to be got 
	 */
	public GraphicsNode nodeAt(int index) {
		// Index -1 reads the element just before the window, which exists only when mFrom is above
		// zero.
		if (mFrom == 0 && index == -1) {
			return null;
		}
		// Index -2 reads the element just past the window, which exists only when mTo is below the
		// array length.
		if (mTo == mSnapshot.length && index == -2) {
			return null;
		}
		if (index == -1) {
			return mSnapshot[mFrom - 1];
		}
		if (index == -2) {
			return mSnapshot[mTo];
		}

		// Indexes are relative to the window; with mFrom 2, index 0 reads mSnapshot[2].
		int i = index + mFrom;

		// The message reports the absolute array index, not the caller's relative index.
		if (i < mFrom || i >= mTo) {
			throw new NoSuchElementException("index = " + i);
		}

		return mSnapshot[i];
	}

	/**
	 * Get length
	 * 
	 * @return length to be got
	 */
	public int length() {
		return mTo - mFrom;
	}

	/**
	 * Get sub collection nodes from the current nodes collection
	 * 
	 * @param start sub nodes start index
	 * @param end   sub nodes end index
	 * @return the sub sequence
	 */
	public NodeSequence subSequence(int start, int end) {
		// Offsets are shifted by mFrom, so the bounds check in the constructor is against the
		// whole array, not this window.
		return new ArrayNodeSequence(mSnapshot, start + mFrom, end + mFrom);
	}

	/**
	 * Get part of GraphicsNode elements 
	 * 
	 * @param start get from the start index
	 * @param end   get to the end index
	 * @param dest  destiny GraphicsNode array
	 * @param destoff start index of destiny array
	 */
	public void getNodes(int start, int end, GraphicsNode[] dest, int destoff) {
		int from, to;
		from = mFrom;
		to = mTo;
		if (start > end || start < 0 || end > to - from) {
			throw new NoSuchElementException("start = " + start + ", end = "
					+ end + ", destoff = " + destoff);
		}

		System.arraycopy(mSnapshot, start + from, dest, destoff, end - start);
	}

	/**
	 * Get GraphicsNode array 
	 * 
	 * @return GraphicsNode array
	 */
	public GraphicsNode[] toArray() {
		int size = mTo - mFrom;
		if (size <= 0)
			return EmptyArray.GRAPHICS_NODES;

		// When the window covers the whole array, the backing array itself is returned, so writes
		// to the result change this sequence.
		if (mFrom == 0 && mTo == mSnapshot.length) {
			return mSnapshot;
		}

		GraphicsNode[] nodes = new GraphicsNode[size];
		System.arraycopy(mSnapshot, mFrom, nodes, 0, size);
		return nodes;
	}

	@Override
	public boolean contains(GraphicsNode node) {
		return indexOf(node) != -1;
	}

	@Override
	public int indexOf(GraphicsNode node) {
		for (int i = mFrom; i < mTo; i++) {
			// Matching is by id, not by reference, so a different object with the same id counts
			// as found; the result is the absolute array index, not one relative to the window.
			if (mSnapshot[i].getId() == node.getId()) {
				return i;
			}
		}
		return -1;
	}
}
