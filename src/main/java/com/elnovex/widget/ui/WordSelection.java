/*
 * Tracks a range of character nodes inside one text block as a text selection. It highlights that
 * range through the renderer, places start and end handle drawables on the canvas below the end
 * characters, hit-tests those handles, and reads or replaces the selected text. A selection needs
 * setTextBlockNode first, then setStartEndNode, which stores the range in mMoveNodes;
 * showSelectionStatu draws handles and highlight and records the painted range in mSelectionNodes,
 * which the text readers, replace and delete then use. Replacing splits the selection into
 * per-paragraph runs with classify and goes through delete and insert actions, or a custom action
 * that deletes, merges and can rebuild paragraphs, handed to the InkView's addAndDoAction.
 */
package com.elnovex.widget.ui;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.FlattenableNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.style.WordBackground;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.ArrayList;

public class WordSelection {
    private InkView mInkView;
    private InkCanvas mInkCanvas;

    ResourceManager mRm;

    /**
     * Field initializers run in textual order, so this one assigns mRm from the default
     * ResourceManager before the next line reads it for the end drawable.
     */
    Drawable mStrartDrawable = (mRm = ResourceManager.getDefault())
            .getDrawable("select_text_start");
    Drawable mEndDrawable = mRm.getDrawable("select_text_end");

    /**
     * Margin in pixels added on every side of the box drawSelectionFlag builds around the text
     * block, beyond the start handle's own size.
     */
    private static final int EXPANSION_BOUNDS = 5;
    
    private CharNode mStartNode; //start charNode of select text
    private CharNode mEndNode; //end charNode of select text   

    /**
     * Range last requested by setStartEndNode, taken from the text block's sequence and including
     * both end nodes; showTextHeightLight brings the painted highlight in line with it.
     */
    private NodeSequence mMoveNodes;
    /**
     * Range currently painted with the selection background; null when nothing is highlighted.
     * replace, delete and classify read it without a null check, so a selection must have been
     * shown before they are called.
     */
    private NodeSequence mSelectionNodes;
    
    private TextBlockNode mTextBlockNode;
    private boolean mIsSelected;

    private WordBackground mWordBackground = new WordBackground(SELECT_TEXT_BACKGROUND);
    
    private OnWordSelectionListener mOnWordSelectionListener;

    /**
     * Written to selected nodes through the renderer; NOT_SELECT_TEXT_BACKGROUND is written back
     * to clear the highlight.
     */
    private static final int SELECT_TEXT_BACKGROUND = 0xffdce6eb;
    private static final int NOT_SELECT_TEXT_BACKGROUND = 0x00000000;

    /**
     * Ten density-independent pixels converted with the system display metrics, e.g. 20 px at a
     * density of 2.0; it shifts each handle's box so it overlaps the edge of the character it
     * belongs to.
     */
    public static final int PIXEL_TOLERANCE = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem()
                    .getDisplayMetrics());

    /**
     * onSelection runs from showSelectionStatu after handles and highlight are drawn,
     * cancleSelection from hideSelectionStatu after they are removed.
     */
    public interface OnWordSelectionListener {
        public void onSelection();

        public void cancleSelection();
    }

    /**
     * @hide
     * @param inkView
     */
    public WordSelection(InkView inkView) {
        // The canvas is taken once here for adding and removing handle drawables, while the
        // renderer is fetched anew through getInkRender on each use.
        mInkView = inkView;
        mInkCanvas = inkView.getInkCanvas();
    }

    /**
     * @hide
     * @param textBlockNode
     */
    public void setTextBlockNode(TextBlockNode textBlockNode) {
        mTextBlockNode = textBlockNode;
    }

    /**
     * @hide
     * @param startNode
     * @param endNode
     */
    public void setStartEndNode(CharNode startNode, CharNode endNode) {
        // Both nodes are looked up in the text block's sequence, so setTextBlockNode must have
        // been called; a null node or one not found there returns with no change at all.
        if (startNode == null
                || endNode == null) {
            return;
        }
        Editable editable = (Editable) mTextBlockNode.getNodeSequence();
        int startIndex = editable.indexOf(startNode);
        if(startIndex == -1){
            return;
        }
        int endIndex = editable.indexOf(endNode);
        if(endIndex == -1){
            return;
        }
      //backward selection is not supported
        if(startIndex <= endIndex){
            // Only a forward or single-node range is stored. subSequence excludes its upper bound,
            // so endIndex + 1 keeps the end node: indexes 3 and 5 give nodes 3, 4 and 5. When
            // start lies after end, the previous ends and range stay and are redrawn by the calls
            // below.
            mStartNode = startNode;
            mEndNode = endNode;
            mMoveNodes = editable.subSequence(startIndex, endIndex + 1);
        }
        // Old handles are removed first because drawSelectionFlag only adds drawables to the
        // canvas.
        this.hideSelectionFlag();
        this.showSelectionStatu();
    }
    
    /**
     * @hide
     * @param startNode
     */
    public void setStartNode(CharNode startNode) {
        // Only the end used for handle placement changes; mMoveNodes is untouched, so the
        // highlighted range stays as it was until setStartEndNode is called.
        this.mStartNode = startNode;
        if (this.mEndNode != null) {//Both ends
            showSelectionStatu();
        }
    }

    /**
     * @hide
     * @param endNode
     */
    public void setEndNode(CharNode endNode) {
        // Mirror of setStartNode for the end of the selection.
        this.mEndNode = endNode;
        if (this.mStartNode != null) {//Both ends
            showSelectionStatu();
        }
    }

  /**
   * @hide
   * @return
   */
    public CharNode getStartNode() {
        return mStartNode;
    }

 /**
  * @hide
  * @return
  */
    public CharNode getEndNode() {
        return mEndNode;
    }

    /**
     * @hide
     * @param chrNode
     * @return
     */
    public Rect getStartBounds(CharNode chrNode) {
        // The character's box is measured and mapped into view coordinates; the handle hangs below
        // its bottom edge with its right edge PIXEL_TOLERANCE past the character's left edge. With
        // left 100, bottom 50, a 30 by 40 drawable and tolerance 20 this gives left 90, top 50,
        // right 120, bottom 90.
        RectF rect = getInkRender().measure(chrNode, true);
        handleSetBoundTranslate(rect);
        
        int left = (int) rect.left - mStrartDrawable.getIntrinsicWidth() + PIXEL_TOLERANCE;
        int top = (int) rect.bottom;
        int right = (int) rect.left + PIXEL_TOLERANCE;
        int bottom = (int) rect.bottom + mStrartDrawable.getIntrinsicHeight();
        return new Rect(left, top, right, bottom);
    }
 /**
  * @hide
  * @param chrNode
  * @return
  */    
    public Rect getEndBounds(CharNode chrNode){ 
        // The end handle hangs below the character with its left edge PIXEL_TOLERANCE inside the
        // character's right edge; with right 200, a 30 by 40 drawable and tolerance 20 it spans
        // 180 to 210 horizontally.
        RectF rect = getInkRender().measure(chrNode, true);
        handleSetBoundTranslate(rect);
        
        int left = (int) rect.right - PIXEL_TOLERANCE;
        int top = (int) rect.bottom;
        int right = (int) rect.right + mEndDrawable.getIntrinsicWidth() - PIXEL_TOLERANCE;
        int bottom = (int) rect.bottom + mEndDrawable.getIntrinsicHeight();
        return new Rect(left, top, right, bottom);
    }
    
    /**
     * @hide
     * @param rect
     */
    public void handleSetBoundTranslate(RectF rect){
        // Maps the rectangle in place with the renderer's view transform; with no renderer the
        // matrix stays identity.
        Matrix matrix = new Matrix();
        RectF updateRect = new RectF();
        if(getInkRender() != null){
            getInkRender().getViewTransform(matrix);
        }
        // Mapping goes into a separate rectangle and is copied back, so the caller's own RectF
        // ends up updated.
        Helper.mapRect(rect, matrix, updateRect);
        rect.set(updateRect);
    }
    
  /**
   * @hide
   * @return
   */
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * @hide
     * @param point
     * @return
     */
    public boolean isIntersectStart(PointF point) {
        // Tests only while a selection is shown, since the start node may be null otherwise. The
        // point is truncated to whole pixels, and Rect.contains includes the left and top edges
        // but excludes right and bottom.
        if(!mIsSelected){
            return false; 
        }
        
        Rect rect = getStartBounds(mStartNode);
        if (rect.contains((int)point.x,(int)point.y)) {
            return true;
        }
        return false;
    }

  /**
   * @hide
   * @param point
   * @return
   */
    public boolean isIntersectEnd(PointF point) {
        // Same test as isIntersectStart, against the end handle's box.
        if(!mIsSelected){
            return false;
        }
        
        Rect selectEndRect = this.getEndBounds(mEndNode);
        if (selectEndRect.contains((int)point.x,(int)point.y)) {
            return true;
        }
        return false;
    }

    /**
     * @hide
     * @param onWordSelectionListener
     */
    public void setOnWordSelectionListener(
            OnWordSelectionListener onWordSelectionListener) {
        mOnWordSelectionListener = onWordSelectionListener;
    }

    
    private void drawSelectionFlag(){	    	
        // Builds a box around the whole text block, widened on each side by the start drawable's
        // size plus EXPANSION_BOUNDS, and adds each handle only when its box lies fully inside; a
        // handle whose character maps outside that area stays off the canvas. Both sides use the
        // start drawable's dimensions.
        RectF rectf = getInkRender().measure(mTextBlockNode,true);
        handleSetBoundTranslate(rectf);
        Rect boundsRt  = new Rect();
        boundsRt.right =  (int)(rectf.right + mStrartDrawable.getIntrinsicWidth() + EXPANSION_BOUNDS);
        boundsRt.top = (int)(rectf.top - mStrartDrawable.getIntrinsicHeight() - EXPANSION_BOUNDS);
        boundsRt.left =  (int)(rectf.left - mStrartDrawable.getIntrinsicWidth() - EXPANSION_BOUNDS);
        boundsRt.bottom = (int)(rectf.bottom + mStrartDrawable.getIntrinsicHeight() + EXPANSION_BOUNDS);
        
        Rect startBounds = getStartBounds(mStartNode);
        Rect endBounds = getEndBounds(mEndNode);
        
        if(boundsRt.contains(startBounds)){
            mStrartDrawable.setBounds(getStartBounds(mStartNode));
            mInkCanvas.addDrawable(2, mStrartDrawable);
        }
        if(boundsRt.contains(endBounds)){
            mEndDrawable.setBounds(getEndBounds(mEndNode));
            mInkCanvas.addDrawable(2, mEndDrawable);
        }
    }

    private void hideSelectionFlag(){
        // Removes both handles without touching the highlight or the selected flag.
        mInkCanvas.removeDrawable(mStrartDrawable);
        mInkCanvas.removeDrawable(mEndDrawable);
    }

 /**
  * @hide
  */
    public void showSelectionStatu(){
        // The flag is set first, then handles and highlight are drawn, and the listener runs last
        // so it sees the finished state.
        this.mIsSelected = true;
        this.drawSelectionFlag();
        this.showTextHeightLight();
        if(mOnWordSelectionListener != null){
            mOnWordSelectionListener.onSelection();
        }
    }

    /**
     * @hide
     */
    public void hideSelectionStatu(){
        // The highlight step also clears the start and end nodes, so both ends must be set again
        // before a new selection can be drawn.
        this.mIsSelected = false;
        this.hideSelectionFlag();
        this.hideTextHightLight();
        if(mOnWordSelectionListener != null){
            mOnWordSelectionListener.cancleSelection();
        }
    }

    private void showTextHeightLight(){
        // Updates the highlight incrementally: the first time, the whole mMoveNodes range is
        // painted; after that only the difference between old and new ranges is touched. Old 3 to
        // 5 and new 3 to 7 paints only nodes 6 and 7; old 3 to 7 and new 3 to 5 clears only 6 and
        // 7.
        Editable editable = (Editable) mTextBlockNode.getNodeSequence();
        if (editable == null) {
            return;
        }
     if(mMoveNodes != null){
        // With no renderer available, mSelectionNodes stays null, so a later call paints the full
        // range.
        if(mSelectionNodes == null){
            if(getInkRender() != null){
                getInkRender().setGraphicsNodeValue(mTextBlockNode, mMoveNodes, SELECT_TEXT_BACKGROUND);
                mSelectionNodes = mMoveNodes;
            }
        }else{
            // A new range at least as long as the old is treated as growth and only gains
            // background; a shorter one only loses it.
            if(mSelectionNodes.length() <= mMoveNodes.length()){
                NodeSequence copyNodes = filterSameNode(mSelectionNodes,mMoveNodes);
                if(getInkRender() != null){
                    getInkRender().setGraphicsNodeValue(mTextBlockNode, copyNodes, SELECT_TEXT_BACKGROUND);
                }
            }else{
                NodeSequence copyNodes = filterSameNode(mMoveNodes,mSelectionNodes);
                if(getInkRender() != null){
                    getInkRender().setGraphicsNodeValue(mTextBlockNode, copyNodes, NOT_SELECT_TEXT_BACKGROUND);
                }
            }
            // Stored as a new ArrayNodeSequence built from mMoveNodes' array, which becomes the
            // baseline for the next comparison.
            mSelectionNodes = new ArrayNodeSequence(mMoveNodes.toArray());
        }
            
      }
        // The renderer is invalidated even when there was no range to paint.
        if(getInkRender() != null){
            getInkRender().onInvalidate(null);
        }
    }

    //nodes of otherNodes that are not contained in nodes
    private NodeSequence filterSameNode(NodeSequence nodes,
            NodeSequence otherNodes) {
        // The result is otherNodes without every node found in nodes, in otherNodes' order; equal
        // ranges give an empty sequence.
        ArrayList<GraphicsNode> copyNodes = new ArrayList<GraphicsNode>();
        for(int i = 0;i < otherNodes.length();i++){
            GraphicsNode node = otherNodes.nodeAt(i);
            if(!nodes.contains(node)){
                copyNodes.add(node);
            }
        }
        
        return new ArrayNodeSequence(copyNodes);
    }

    private void hideTextHightLight(){
        // Clears background only on the recorded highlight, then forgets it; mMoveNodes is kept,
        // so a later showTextHeightLight repaints that whole range as a first paint.
        if(mTextBlockNode == null){
            return;
        }
        Editable editable = (Editable) mTextBlockNode.getNodeSequence();
        if(editable == null){
            return;
        }
        if(mMoveNodes != null && mSelectionNodes != null){
            if(getInkRender() != null){
                getInkRender().setGraphicsNodeValue(mTextBlockNode, mSelectionNodes, NOT_SELECT_TEXT_BACKGROUND);
                getInkRender().onInvalidate(null);
            }
            mSelectionNodes = null;
        }
        // Reached only when the text block and its sequence exist; the ends are reset even if no
        // highlight was painted.
        mStartNode = null;
        mEndNode = null;
    }

    private InkRenderer getInkRender() {
        // Fetched through the view's editor on each call; several callers check the result for
        // null before use.
        return mInkView.getInkEditor().getInkRenderer();
    }

    /**
     * @hide
     * get the selected string
     * @return
     */
    public String getString() {
        // Concatenates the text of the CharNodes in the painted range in order, skipping other
        // node types; null means no highlight, an empty string means a highlight without
        // CharNodes.
        if(mSelectionNodes == null){
            return null;
        }

        String str = "";
        for(int i = 0; i < mSelectionNodes.length();i++){
            GraphicsNode node = mSelectionNodes.nodeAt(i);
            if(node instanceof CharNode){
                str += ((CharNode)node).getText();
            }
        }
        return str;
    }
    
    
    /**
     * get the selected string with breakLine
     * @return
     */
    public String getStringWithBreakLine() {
        // Groups the painted range by parent with classify and joins each group's CharNode text
        // with a newline between groups and none after the last; runs "ab" and "cd" in two
        // paragraphs give "ab\ncd". With no highlight this returns an empty string, unlike
        // getString.
        if(mSelectionNodes == null){
            return "";
        }
        
        ArrayList<NodeSequence> childNodes = new ArrayList<NodeSequence>();
        ArrayList<GraphicsNode> parentNodes = new ArrayList<GraphicsNode>();
        classify(mSelectionNodes, childNodes,parentNodes);
        
        String text = "";
        for(int i = 0;i < parentNodes.size();i++){
            NodeSequence childSeq  = childNodes.get(i);
            for(int j = 0;j < childSeq.length();j++){
                GraphicsNode charNode = childSeq.nodeAt(j);
                if(charNode instanceof CharNode){
                    text += ((CharNode) charNode).getText();
                }
            }
            if(i < parentNodes.size()- 1){
                text += "\n";
            }
        }
        return text;
    }
    
    /**
     * @hide
     * get the selected NodeSequence
     * @return
     */
    public NodeSequence getSelectedCharNode(){
        // Returns the stored sequence object itself.
        return mSelectionNodes;
    }

  /**
   * @hide
   * @return
   */
    public float getCursorDrawableWidth(){
        // The larger of the two handle widths.
        float widthStart = mStrartDrawable.getIntrinsicWidth();
        float widthEnd = mEndDrawable.getIntrinsicWidth();      
        return widthStart > widthEnd ? widthStart : widthEnd; 
    }
 /**
  * @hide
  * @return
  */
    public float getCursorDrawableHeight(){
        float heightStart = mStrartDrawable.getIntrinsicHeight();
        float heightEnd = mEndDrawable.getIntrinsicHeight();    
        return heightStart > heightEnd ? heightStart : heightEnd; 
    }

 
    private <T> T findFirstChild(GraphicsNode node,Class<T> cls){
        // Returns the first node that select yields for the class, or null for a node that is not
        // Flattenable or an empty result; the cast to T is unchecked.
        if(node instanceof Flattenable){
            NodeSequence selecteParaNode = ((Flattenable)node).select(cls);
            if(selecteParaNode != null && selecteParaNode.length() > 0 ){
             return (T) selecteParaNode.nodeAt(0);
            }
        }
        return null;
    }
    
    private boolean getPrePara(Editable editable,NodeSequence selectedSeq){
        boolean isPrePara = false;
        GraphicsNode preNode = null;
        // True when the selection starts at the start of its paragraph: the first selected node is
        // first in the whole sequence, or the node before it has a different parent. selectedSeq
        // must be non-empty.
        if(editable.indexOf(selectedSeq.nodeAt(0)) == 0){//The child at first place locate editable 0;
            isPrePara = true;
        }else{
            preNode = editable.nodeAt(editable.indexOf(selectedSeq.nodeAt(0)) - 1);
            if(selectedSeq.nodeAt(0).getParent() != preNode.getParent()){//pre paraNode can't merge
                isPrePara = true;
            }
        }
        return isPrePara;
    }
    
    
    private boolean getNextPara(Editable editable,NodeSequence selectedSeq){
        boolean isNextPara = false;
        // Counterpart of getPrePara: true when the last selected node is last in the sequence or
        // the node after it has a different parent, so the selection reaches its paragraph's end.
        GraphicsNode lastNode = selectedSeq.nodeAt(selectedSeq.length() - 1);
        GraphicsNode nextNode = null;
        int lastNodeIndex = editable.indexOf(lastNode);
        
        if(editable.indexOf(lastNode) == editable.length() - 1) {//The child at last place locate editable last;
            isNextPara = true;
        }else{
            nextNode = editable.nodeAt(lastNodeIndex + 1);
            if(lastNode.getParent() != nextNode.getParent()){//the last paraNode can't merge
                isNextPara = true;
            }
        }
        
        return isNextPara;
    }
    

    private UndoRedo.Action deleteParaAction(final Editable textBlockEditable, final NodeSequence reduplicationNodes,
          final NodeSequence insertNodes, final ArrayList<NodeSequence> childNodes, final ArrayList<GraphicsNode> parentNodes,
          final boolean isFirstParInTextBlock,final boolean isPrePara,final boolean isNextPara, final int sequenceIndex, final int paraIndex){

        // parentNodes and childNodes are the parallel lists from classify, and sequenceIndex and
        // paraIndex record where the first selected node sat before the change. Undo rebuilds from
        // these captured pre-change lists, so redo and undo must alternate.
        return new UndoRedo.Action() {
            
            @Override
            public void redo() {
                // Each paragraph loses its selected run; one left empty is removed from the text
                // block, except the first run's paragraph when it is the block's first paragraph.
                for(int i = 0;i < parentNodes.size();i++){
                    GraphicsNode parentNode = parentNodes.get(i);
                    Editable editable = (Editable) ((FlattenableNode)parentNode).getNodeSequence();
                    editable.delete(childNodes.get(i));
                    if(editable.length() == 0){
                        if(!isFirstParInTextBlock){
                            textBlockEditable.delete(parentNode);
                        }else if(i != 0){
                            textBlockEditable.delete(parentNode);
                        }
                    }
                }
                    
                // If the first parent is not a ParagraphNode the action stops after the deletions
                // and insertNodes is never added.
                GraphicsNode parNode = parentNodes.get(0);
                if(!(parNode instanceof ParagraphNode)){
                    return;
                    
                }
                ParagraphNode paragraphNode = (ParagraphNode)parNode;
                
                ((Editable)paragraphNode.getNodeSequence()).append(insertNodes);

                // Every later paragraph is merged into the first and then removed from the text
                // block, joining the text before and after the selection.
                for(int i = 1;i < parentNodes.size();i++){
                    GraphicsNode node = parentNodes.get(i);
                    if(node instanceof ParagraphNode){
                            paragraphNode.merge(node);
                            textBlockEditable.delete(node);
                    }
                }
            }
            
            @Override
            public void undo() {
                // mergeNodes is the first paragraph's tail after sequenceIndex plus any inserted
                // nodes. If it holds a b c z r s after redo, with sequenceIndex 3 and one inserted
                // node z, mergeNodes is r s; z is deleted, the first run goes back at 3 and r s is
                // deleted.
                NodeSequence mergeNodes = null;
                
                GraphicsNode parNode = parentNodes.get(0);//first paragraph of the selection
                int index = paraIndex;
                ParagraphNode paragraphNode = (ParagraphNode)parNode;
                Editable paraEditable = (Editable) paragraphNode.getNodeSequence();
                int paraEditableLength = paraEditable.length(); 
                if(insertNodes != null){
                    if(sequenceIndex + insertNodes.length() < paraEditableLength){
                        mergeNodes = paraEditable.subSequence(sequenceIndex + insertNodes.length(), paraEditableLength);
                    }
                }else{
                    if(sequenceIndex < paraEditableLength){
                        mergeNodes = paraEditable.subSequence(sequenceIndex, paraEditableLength);
                    }
                }
                

                Editable editable = (Editable) ((FlattenableNode)parNode).getNodeSequence();
                if(insertNodes != null && insertNodes.length() > 0){
                    editable.delete(insertNodes);
                } 
                editable.insert(sequenceIndex, childNodes.get(0));
                
                if(mergeNodes != null){
                    editable.delete(mergeNodes);
                }
                
                // The last paragraph is emptied and refilled with its own run, followed by
                // mergeNodes only when the selection did not reach that paragraph's end; in the
                // example it gets its run and then r s.
                ParagraphNode node = (ParagraphNode)parentNodes.get(parentNodes.size() - 1);
                Editable temp = (Editable) ((FlattenableNode)node).getNodeSequence();
                temp.clear();
                if(!isNextPara && mergeNodes != null){
                    temp.append(childNodes.get(parentNodes.size() - 1));
                    temp.append(mergeNodes);
                }else{
                    temp.append(childNodes.get(parentNodes.size() - 1));
                }
                
                // Reinserting paragraphs needs the block as a Flattenable with an Editable
                // sequence; otherwise undo stops here.
                CompositeGraphicsNode textBlockNode = parNode.getParent();
                if(textBlockNode == null || !(textBlockNode instanceof Flattenable)){
                    return;
                }
                
                Flattenable flattable = (Flattenable)textBlockNode;
                NodeSequence selecteParaNode = flattable.select(ParagraphNode.class);
                if(selecteParaNode == null){
                    return;
                }
                
                NodeSequence textBlockSequence = flattable.getNodeSequence();
                if(!(textBlockSequence instanceof Editable)){
                    return;
                }
                Editable textBlockEditable = (Editable) textBlockSequence;
                // A selection that began mid-paragraph left the first paragraph in the block, so
                // only the second paragraph onward is reinserted at paraIndex plus its offset.
                // Middle paragraphs get their runs back here; the last got its run above.
                if(!isPrePara){//re-insert the following paragraphNodes
                    for(int i = 1;i < parentNodes.size();i++){
                        GraphicsNode paraNode = parentNodes.get(i);
                        Editable editableTemp = (Editable) ((FlattenableNode)paraNode).getNodeSequence();
                        if(i != parentNodes.size() - 1){
                            editableTemp.append(childNodes.get(i));
                        }
                        textBlockEditable.insert(index + i, paraNode);
                    }
                }else{
                    // A selection that began at a paragraph start has every paragraph reinserted;
                    // when the block's first ParagraphNode is the selection's first paragraph it
                    // is deleted before reinsertion so the block does not hold it twice.
                    for(int i = 0;i < parentNodes.size();i++){
                        GraphicsNode node1 = parentNodes.get(i);
                        Editable editableTemp = (Editable) ((FlattenableNode)node1).getNodeSequence();
                        if(i != parentNodes.size() - 1 && i != 0){//do with middle paragraphNode
                            editableTemp.append(childNodes.get(i));
                        }
                        if(i == 0 && selecteParaNode.nodeAt(0) == parentNodes.get(0)){//do with first paragraphNode
                            textBlockEditable.delete(parentNodes.get(0));
                        }
                        textBlockEditable.insert(index + i, node1);
                    }
                }
            }
        };
    
    }
    
    /**
     * @hide
     * replace the selected NodeSequence with insertNodes
     *  @param  insertNodes the NodeSequence that we want to insert
     * @return
     */
    public boolean replace(NodeSequence insertNodes){
        // Returns false only when there is no text block or sequence. mSelectionNodes must be
        // non-empty, since classify reads its first node.
        if(mTextBlockNode == null){
            return false;
        }
        
        Editable editable = (Editable) mTextBlockNode.getNodeSequence();
        if(editable == null){
            return false;
        }
        
        ArrayList<NodeSequence> childNodes = new ArrayList<NodeSequence>();
        ArrayList<GraphicsNode> parentNodes = new ArrayList<GraphicsNode>();
        classify(mSelectionNodes, childNodes,parentNodes);
     //   paraNode in same para
        if(parentNodes.size() <= 1){
            // Within one paragraph, index is captured before deletion, so insertion lands where
            // the selection began: replacing e l l in h e l l o with a gives h a o.
            Editable paraEditable = (Editable) ((FlattenableNode)parentNodes.get(0)).getNodeSequence();
            int index = paraEditable.indexOf(mSelectionNodes.nodeAt(0));
            
            // With an InkView each step goes through addAndDoAction; otherwise the paragraph is
            // edited directly.
            final UndoRedo.Action action  = ActionHelper.createDeleteAction(paraEditable, mSelectionNodes);

            if(mInkView != null){
                mInkView.addAndDoAction(action);
            }else{
                paraEditable.delete(mSelectionNodes);
            }
      //   insert NodeSequence list
            if(insertNodes != null && insertNodes.length() != 0) {  
                final UndoRedo.Action action2  = ActionHelper.createInsertAction(paraEditable,index, insertNodes);

                if(mInkView != null){
                    mInkView.addAndDoAction(action2);
                }else{
                    paraEditable.insert(index, insertNodes);
                }
            }else{
                paraEditable.insert(index, insertNodes);
            }
        }else{
       //   paraNode in different para
            boolean isFirstParInTextBlock = findFirstChild(mTextBlockNode, ParagraphNode.class) == parentNodes.get(0);   
            // Both flags are read before any change because deletion and merging alter the
            // neighbours they inspect.
            boolean isPrePara = getPrePara(editable,mSelectionNodes);
            boolean isNextPara = getNextPara(editable,mSelectionNodes);
            
            int sequenceIndex = 0;
            int paraIndex = 0;
            
            // paraIndex is the first selected node's paragraph position among the block's
            // ParagraphNodes and sequenceIndex its position inside that paragraph; both stay 0 if
            // the block has no paragraphs.
            NodeSequence selecteParaNode = mTextBlockNode.select(ParagraphNode.class);
            
            if(selecteParaNode != null && selecteParaNode.length() > 0){
                paraIndex = selecteParaNode.indexOf(mSelectionNodes.nodeAt(0).getParent()); 
                sequenceIndex = ((Editable)((FlattenableNode)((mSelectionNodes.nodeAt(0)).getParent())).getNodeSequence()).indexOf(mSelectionNodes.nodeAt(0)); 
            }

           final UndoRedo.Action action = 
                   deleteParaAction(editable,mSelectionNodes,insertNodes, childNodes,parentNodes, isFirstParInTextBlock, isPrePara, isNextPara, sequenceIndex, paraIndex);

            if(mInkView != null){
                mInkView.addAndDoAction(action);
            }else{
                // Without an InkView, the same steps as the action's redo run directly with no
                // undo record.
                for(int i = 0;i < parentNodes.size();i++){
                    GraphicsNode node = parentNodes.get(i);
                    Editable paragraphEditable = (Editable) ((FlattenableNode)node).getNodeSequence();
                    paragraphEditable.delete(childNodes.get(i));
                    if(paragraphEditable.length() == 0){
                        if(!isFirstParInTextBlock){
                            editable.delete(node);
                        }else if(i != 0){
                            editable.delete(node);
                        }
                    }
                }
                    
                GraphicsNode parNode = parentNodes.get(0);//first paragraph of the selection
                if(!(parNode instanceof ParagraphNode)){
                    // Returns true even when the merge step is skipped.
                    return true;
                    
                }
                ParagraphNode paragraphNode = (ParagraphNode)parNode;
                
                ((Editable)paragraphNode.getNodeSequence()).append(insertNodes);

                for(int i = 1;i < parentNodes.size();i++){
                    GraphicsNode node = parentNodes.get(i);
                    if(node instanceof ParagraphNode){
                            paragraphNode.merge(node);
                            editable.delete(node);
                    }
                }
            }
        }
        return true;
    }
    
    private void classify(NodeSequence nodeSequence,
            ArrayList<NodeSequence> childNodes,
            ArrayList<GraphicsNode> parentNodes) {
        // Splits the sequence into runs of consecutive nodes sharing a parent, adding each run and
        // its parent to the parallel lists. Parents A A B B B give runs 0 to 2 with A and 2 to 5
        // with B; A B A gives three runs, so a parent can repeat. offset is always 0 here.
        int offset = 0;
        int length = nodeSequence.length();
        GraphicsNode firstNode = nodeSequence.nodeAt(0);
        GraphicsNode parent = firstNode.getParent();
        int start = offset;
        int end = offset + length;
        for (int i = start + 1; i < end; i++) {
            GraphicsNode child = nodeSequence.nodeAt(i);
            GraphicsNode pre = child.getParent();
            if (pre != parent) {
                parentNodes.add(parent);
                childNodes.add(nodeSequence.subSequence(start - offset, i - offset));
                start = i;
                parent = pre;
            }
        }

        // The run still open after the loop is added last, so a non-empty sequence yields at least
        // one entry.
        parentNodes.add(parent);
        childNodes.add(nodeSequence.subSequence(start - offset, end - offset));
    }
    
    
  /**
   * delete the text which is selected
   * @return
   */
    public GraphicsNode delete() {
        if(mTextBlockNode == null){
            return null;
        }
        
        NodeSequence nodeSequence = mTextBlockNode.getNodeSequence();
        if(nodeSequence == null){
            return null;
        }
        
        // The node after the last selected one is found before replace runs, since deletion
        // changes the sequence; it is null when the selection reaches the block's end. Selecting
        // nodes 4 to 6 returns the node that was at 7.
        GraphicsNode deleteNode = mSelectionNodes.nodeAt(mSelectionNodes.length() - 1);
        int selectionEndIndex  = nodeSequence.indexOf(deleteNode);
        if(nodeSequence.indexOf(deleteNode) == nodeSequence.length() - 1){
            deleteNode = null;
        }else{
            deleteNode = nodeSequence.nodeAt(selectionEndIndex + 1);
        }

        // Passing null removes the selection without inserting anything.
        replace(null);
        return deleteNode;
    }

  /**
   * @hide
   */
    public void deleteDraw(){
        // Removes only the handle drawables; the highlight, the stored nodes and isSelected stay
        // as they are.
        this.hideSelectionFlag();
    }
}
