/*
 * Base node that holds an id, a parent, an online status bit, an attribute set and lazily created
 * event support. Attribute mutators throw ChangeOnlineException while the node is online.
 * setAttributes and removeAttribute dispatch a before-changed event, apply the change, then
 * dispatch an attribute event. Attaching to a parent under a different root takes a fresh id from
 * that root, and equals and hashCode use only the id. An online parent makes the child online on
 * attach.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.ChangeOnlineException;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.impl.event.AttributeEventImpl;
import com.elnovex.eink.data.impl.event.BeforeChangedEventImpl;
import com.elnovex.eink.data.impl.event.EventSupport;
import com.elnovex.eink.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphicsNodeImpl implements GraphicsNode, EventTarget {

  /**
   * isOnline compares the whole status with this bit, which matches testing the bit because no
   * other bit is ever set.
   */
  protected static final int STATUS_ONLINE  = 1 << 0;

  protected AttributeSet mAttrSet = new AttributeSet();

  /**
   * Stays 0 until the node first joins a root, so nodes that never joined one are all equal to
   * each other.
   */
  private int mId = 0;
  private CompositeGraphicsNode mParent;
  private volatile int mStatus = 0;
  private EventSupport mEventSupport;

  public int getId() {
    return mId;
  }

  public CompositeGraphicsNodeImpl getParent() {
    return (CompositeGraphicsNodeImpl) mParent;
  }

  public RootGraphicsNode getRoot() {
    return (mParent == null) ? null : mParent.getRoot();
  }

  /**
   * Online nodes cannot be disposed; afterwards mAttrSet is null, so later attribute calls throw
   * NullPointerException.
   */
  public void dispose() {
    if (isOnline()) {
      throw new ChangeOnlineException();
    }

    mParent = null;
    mAttrSet.clear();
    mAttrSet = null;
  }

  public void setAttributes(Object[] attrs) {
    if (isOnline()) {
      throw new ChangeOnlineException();
    }
    // The before event is dispatched on this node with the parent and a one-node sequence of this
    // node.
    dispatchEvent(new BeforeChangedEventImpl(getParent(), new ArrayNodeSequence(this),
        (short) 4));
    // Nulls are dropped: {null, style} sets only style, and null attrs yields an empty array,
    // which leaves the set untouched while both events still fire with the unfiltered attrs.
    Object[] filtered = filterNull(attrs);
    if(null != filtered && filtered.length > 0){
      mAttrSet.set(filtered);
    }
    dispatchEvent(new AttributeEventImpl((short) 1, this, this, attrs));
  }
  
  private Object[] filterNull(Object[] attrs){
    List<Object> attrList = new ArrayList<Object>();
    if(null != attrs){
      for(int i = 0; i < attrs.length; ++i){
        if(null != attrs[i]){
          attrList.add(attrs[i]);
        }
      }
    }
    return attrList.toArray(new Object[0]);
  }

  public void setAttribute(Object attr) {
    if (isOnline()) {
      throw new ChangeOnlineException();
    }
    this.setAttributes(new Object[] { attr });
  }

  /**
   * Unlike setAttributes, no events are dispatched and nulls are not filtered.
   */
  public void replaceAttributes(Object[] attrs) {
    if (isOnline()) {
      throw new ChangeOnlineException();
    }
    mAttrSet.replace(attrs);
  }

  public void removeAttribute(Object attrType) {
    if (isOnline()) {
      throw new ChangeOnlineException();
    }
    dispatchEvent(new BeforeChangedEventImpl(this));
    mAttrSet.remove(attrType);
    Object[] attrs = new Object[] {attrType};
    dispatchEvent(new AttributeEventImpl((short) 2, this, this,attrs));
  }

  public <T> T[] getAttributes(Class<T> attrType) {
    return mAttrSet.getAll(attrType);
  }

  public <T> T getAttribute(Class<T> attrType) {
    return mAttrSet.get(attrType);
  }

  public boolean isOnline() {
    return mStatus == STATUS_ONLINE;
  }

  /**
   * The copy is offline, keeps the original's id and parent, and gets its own attribute set. It
   * shares the original's EventSupport object, so listeners added to it reach both nodes.
   */
  public GraphicsNodeImpl clone() {
    try {
      GraphicsNodeImpl gni = (GraphicsNodeImpl) super.clone();
      gni.setOnline(false);
      gni.mAttrSet = (AttributeSet) this.mAttrSet.clone();
      gni.mEventSupport = this.mEventSupport;
      return gni;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError("GraphicsNode clone error");
    }
  }

  public int hashCode() {
    return mId;
  }

  /**
   * True for any GraphicsNode with the same id, whatever its class or attributes.
   */
  public boolean equals(Object obj) {
    return !(!(obj instanceof GraphicsNode) || ((GraphicsNode) obj).getId() != this.getId());
  }

  /**
   * Detaching or moving under an offline parent leaves the online bit as it was.
   */
  protected void setParent(CompositeGraphicsNode parent) {
    if (parent == mParent) {
      return;
    }

    RootGraphicsNode newRoot = null;
    if (parent != null) {
      newRoot = parent.getRoot();
      if (parent.isOnline()) {
        setOnline(true);
      }
    }

    // Must be computed before mParent changes, since getRoot reads the current parent.
    boolean rootChanged = (getRoot() != newRoot);

    this.mParent = parent;
    
    if (rootChanged) {
      onRootChanged(newRoot);
    }
  }

  /**
   * A null new root keeps the old id.
   */
  protected void onRootChanged(RootGraphicsNode newRoot) {
    if (newRoot != null) {
      mId = ((RootGNI) newRoot).generateId();
    }
  }

  protected void setOnline(boolean online) {
    if (online) {
      mStatus |= STATUS_ONLINE;
    } else {
      mStatus &= ~STATUS_ONLINE;
    }
  }

  public void addEventListener(EventListener listener, boolean useCapture) {
    if (mEventSupport == null)
      mEventSupport = new EventSupport();
    mEventSupport.addEventListener(listener, useCapture);
  }

  /**
   * Removes the listener from both the capture and the non-capture registrations.
   */
  public void removeEventListener(EventListener listener) {
    if (mEventSupport != null) {
      mEventSupport.removeEventListener(listener, true);
      mEventSupport.removeEventListener(listener, false);
    }
  }

  public void dispatchEvent(Event event) {
    EventSupport.dispatchEvent(this, event);
  }

  public EventSupport getEventSupport() {
    return mEventSupport;
  }

  public AttributeSet getAttributeSet() {
    return mAttrSet;
  }

  /**
   * When the other node has no attribute set, the two count as equal only if this set is empty.
   */
  public boolean equalsAttributes(GraphicsNode another) {
    if (another == null) {
      return false;
    }
    AttributeSet anotherAttr = another.getAttributeSet();
    if (anotherAttr == null) {
      return mAttrSet.getAll().length == 0;
    }
    if (mAttrSet.equals(anotherAttr)) {
      return true;
    }
    return false;
  }

  /**
   * Writes straight to the set, with no online check, null filtering or events.
   */
  public void setAttr(Object[] attrs) {
    mAttrSet.set(attrs);
  }

  public boolean isAtomicNode() {
    return true;
  }
}
