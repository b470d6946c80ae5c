/*
 * Keeps change listeners and broadcasts three phases to them in registration order: before, on and
 * after a change. The before and on phases come in two forms, one carrying new nodes and one
 * carrying new attributes. A listener already present by equals is not added twice.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.GraphicsNodeChangeListener;
import com.elnovex.eink.data.GraphicsNodeChangeSource;
import com.elnovex.eink.data.NodeSequence;

import java.util.ArrayList;

class GraphicsNodeChangeSourceImpl implements GraphicsNodeChangeSource {

  private final ArrayList<GraphicsNodeChangeListener> mNodeChangeListeners = new ArrayList<GraphicsNodeChangeListener>();

  public void addGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
    if (!mNodeChangeListeners.contains(listener))
      mNodeChangeListeners.add(listener);
  }

  public void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
    // Removing a listener that was never added does nothing.
    mNodeChangeListeners.remove(listener);
  }

  void fireBeforeGraphicsNodeChanged(NodeSequence target, NodeSequence newNodes) {
    if (mNodeChangeListeners != null) {
      // Listeners must not add or remove listeners during a callback, because the for-each over
      // the ArrayList would then throw ConcurrentModificationException.
      for (GraphicsNodeChangeListener mNodeChangeListener : mNodeChangeListeners) {
        mNodeChangeListener.beforeGraphicsNodeChanged(target, newNodes);
      }
    }
  }

  void fireBeforeGraphicsNodeChanged(NodeSequence target, Object[] newAttrs) {
    if (mNodeChangeListeners != null) {
      for (GraphicsNodeChangeListener mNodeChangeListener : mNodeChangeListeners) {
        mNodeChangeListener.beforeGraphicsNodeChanged(target, newAttrs);
      }
    }
  }

  void fireGraphicsNodeChanged(NodeSequence target, NodeSequence newNodes) {
    if (mNodeChangeListeners != null) {
      for (GraphicsNodeChangeListener mNodeChangeListener : mNodeChangeListeners) {
        mNodeChangeListener.onGraphicsNodeChanged(target, newNodes);
      }
    }
  }

  void fireGraphicsNodeChanged(NodeSequence target, Object[] newAttrs) {
    if (mNodeChangeListeners != null) {
      for (GraphicsNodeChangeListener mNodeChangeListener : mNodeChangeListeners) {
        mNodeChangeListener.onGraphicsNodeChanged(target, newAttrs);
      }
    }
  }

  /**
   * The after phase carries only the changed target.
   */
  void fireAfterGraphicsNodeChanged(NodeSequence target) {
    if (mNodeChangeListeners != null) {
      for (GraphicsNodeChangeListener mNodeChangeListener : mNodeChangeListeners) {
        mNodeChangeListener.afterGraphicsNodeChanged(target);
      }
    }
  }

}
