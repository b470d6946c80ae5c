/*
 * Composite node that exposes its real descendants as a sequence: an editable view when built with
 * true, otherwise a fixed array snapshot. select gathers descendants of one type through
 * collectTypeNodes into a new array sequence.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.EmptyArray;

import java.util.ArrayList;

public class FlattenableNode extends CompositeGraphicsNodeImpl implements Flattenable {

  private final boolean mEditable;

  private NodeSequence mNodeSequence;

  public FlattenableNode() {
    this(false);
  }

  public FlattenableNode(boolean editable) {
    super();
    mEditable = editable;
  }

  /**
   * Each call builds a new sequence and overwrites the field, so a snapshot misses later changes
   * and editable views from separate calls keep separate caches.
   */
  public NodeSequence getNodeSequence() {
    if (mEditable) {
      mNodeSequence = new EditableImpl(this);
    } else {
      ArrayList realNodeList = new ArrayList();
      collectRealNodes(realNodeList);
      mNodeSequence = new ArrayNodeSequence((GraphicsNode[])realNodeList
          .toArray(EmptyArray.GRAPHICS_NODES));
    }
    return mNodeSequence;
  }

  public NodeSequence select(Class<?> clazz) {
    ArrayList<GraphicsNode> result = new ArrayList<GraphicsNode>();
    collectTypeNodes(result, clazz);
    return new ArrayNodeSequence(result);
  }
}
