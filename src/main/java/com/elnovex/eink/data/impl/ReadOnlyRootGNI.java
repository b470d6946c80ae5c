/*
 * Root whose node sequence is an array snapshot of its real nodes, built on the first call and
 * then reused.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.util.EmptyArray;

import java.util.ArrayList;

public class ReadOnlyRootGNI extends RootGNI implements RootGraphicsNode {

  private ArrayNodeSequence mNodeSequence;

  /**
   * The snapshot is built only once, so nodes added or removed afterwards are not reflected.
   */
  public NodeSequence getNodeSequence() {
    if (mNodeSequence == null) {
      ArrayList realNodeList = new ArrayList();
      collectRealNodes(realNodeList);
      mNodeSequence = new ArrayNodeSequence((GraphicsNode[]) realNodeList
          .toArray(EmptyArray.GRAPHICS_NODES));
    }
    return mNodeSequence;
  }
}
