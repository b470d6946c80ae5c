/*
 * Editable flattenable node whose getters scan the direct children in order and return the first
 * strokes, char or candidate node, or null if none. setCharNode inserts a char node or swaps one
 * in through replace, then applies attributes.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.CandidateNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.util.ArraysUtil;

import java.util.ListIterator;

public class HandwritingTextNodeImpl  extends FlattenableNode implements HandwritingTextNode{
	

  public HandwritingTextNodeImpl() {
    super(true);
  }

  public StrokesNode getStrokesNode() {
    // mChildren holds only direct children, so nested nodes are not found.
    ListIterator<GraphicsNode> iterator = mChildren.listIterator();
    while(iterator.hasNext()){
      GraphicsNode node = iterator.next();
      if(node instanceof StrokesNode){
        return (StrokesNode)node;
      }
    }
    return null;
  }

	@Override
    public CharNode getCharNode() {
      ListIterator<GraphicsNode> iterator = mChildren.listIterator();
      while(iterator.hasNext()){
      	GraphicsNode node = iterator.next();
        if(node instanceof CharNode){
          return (CharNode)node;
        }
      }
      return null;
    }

	@Override
    public CandidateNode getCandidateNode() {
      ListIterator<GraphicsNode> iterator = mChildren.listIterator();
      while(iterator.hasNext()){
      	GraphicsNode node = iterator.next();
        if(node instanceof CandidateNode){
          return (CandidateNode)node;
        }
      }
      return null;
    }

  @Override
	public void setCharNode(CharNode charNode) {
		CharNode oldCharNode = getCharNode();
		// With no char node yet, replace gets null as the old sequence; an existing node equal by
		// id to charNode is left in place.
		if(oldCharNode == null)
		    replace(null, new ArrayNodeSequence(ArraysUtil.toList(charNode)));
		else if(!oldCharNode.equals(charNode))
		    replace(new ArrayNodeSequence(ArraysUtil.toList(oldCharNode)), new ArrayNodeSequence(ArraysUtil.toList(charNode)));
      // Runs after either branch, also when nothing was replaced.
      setAttributes(null);
	}

	@Override
	public boolean isAtomicNode() {
		return true;
	}
	
}
