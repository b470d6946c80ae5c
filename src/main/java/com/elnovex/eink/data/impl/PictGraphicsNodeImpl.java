/*
 * Flattenable node that always uses the editable sequence view.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.PictGraphicsNode;

public class PictGraphicsNodeImpl extends FlattenableNode 
    implements PictGraphicsNode{

  public PictGraphicsNodeImpl() {
    super(true);
  }
}
