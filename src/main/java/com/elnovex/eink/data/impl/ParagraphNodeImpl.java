/*
 * Editable paragraph: split moves the children from pos onward into a new paragraph carrying the
 * same character and paragraph styles, and merge appends another paragraph's children to this one.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.style.CharacterStyle;
import com.elnovex.eink.style.ParagraphStyle;

public class ParagraphNodeImpl extends FlattenableNode implements ParagraphNode{

  public ParagraphNodeImpl() {
    super(true);
  }
  @Override
  public ParagraphNode split(int pos) {
    // subSequence reads the array snapshot; e.g. with 5 children and pos 2, nodes 2 to 4 move and
    // 0 to 1 stay.
    NodeSequence nodes  = this.getNodeSequence();
    nodes = nodes.subSequence(pos, nodes.length());
    ((Editable)getNodeSequence()).delete(nodes);

    // Both style arrays may be empty when this paragraph has no such attributes.
    ParagraphNode pn = GraphicsNodeFactory.newParagraphNode();
    CharacterStyle[] cs = getAttributes(CharacterStyle.class);
    ParagraphStyle[] ps = getAttributes(ParagraphStyle.class);
    pn.setAttributes(cs);
    pn.setAttributes(ps);
    ((CompositeGraphicsNodeImpl)pn).insert(0, nodes);
    return pn;
  }

  @Override
  public void merge(GraphicsNode node) {
    if(node == null) return;
    // node must be a ParagraphNodeImpl or the cast throws; its children are not removed from it
    // here.
    NodeSequence nodes = ((ParagraphNodeImpl)node).getNodeSequence();
    ((Editable)getNodeSequence()).append(nodes);
  }
}
