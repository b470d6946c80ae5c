/*
 * Composite node pairing a CharNode, which can be replaced, with a StrokesNode and a CandidateNode
 * that are only read here.
 */
package com.elnovex.eink.data;

import com.elnovex.eink.data.draft.CharNode;

public interface HandwritingTextNode extends CompositeGraphicsNode {
    
    public CharNode getCharNode();

    public void setCharNode(CharNode charNode);

    public StrokesNode getStrokesNode();

    public CandidateNode getCandidateNode();
}
