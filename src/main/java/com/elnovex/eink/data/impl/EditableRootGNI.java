/*
 * Root node whose node sequence is one editable view, created on first request and then reused so
 * all callers share its cache.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;

public class EditableRootGNI extends RootGNI implements RootGraphicsNode{

  private EditableImpl mEditable;

  public EditableRootGNI() {
    
  }
  public NodeSequence getNodeSequence() {
    if(mEditable == null){
      mEditable = new EditableImpl(this);
    }
    return mEditable;
  }

}
