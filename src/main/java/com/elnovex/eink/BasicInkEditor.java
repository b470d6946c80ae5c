/*
 * Default InkEditor: it owns one renderer, chosen read-only or editable at construction, and one
 * root node tree that it passes to that renderer. Construction builds an editable root holding a
 * canvas node and installs it through setInkData, so getInkData is non-null until dispose, which
 * releases the renderer and drops both references.
 */
package com.elnovex.eink;

import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.impl.EditableInkRI;
import com.elnovex.eink.renderer.impl.InkRenderImpl;
import com.elnovex.eink.renderer.impl.ReadonlyInkRI;
import com.elnovex.eink.util.ArraysUtil;

public class BasicInkEditor implements InkEditor {
    private InkRenderImpl mInkRender;

    private RootGraphicsNode mRoot;

    private boolean mReadOnly;

    public BasicInkEditor(){
        this(false);
    }

    public BasicInkEditor(boolean readOnly){
        mReadOnly = readOnly;
        // The flag also decides which root kind newRootGraphicsNode creates.
        if(mReadOnly){
            mInkRender = new ReadonlyInkRI();

        }else{
            mInkRender = new EditableInkRI();
        }
        initInkData();
    }

    private void initInkData(){
        RootGraphicsNode root = GraphicsNodeFactory.newEditableRootGraphicsNode();

        GraphicsNodeFactory.addChildren(root, ArraysUtil.toList(GraphicsNodeFactory.newCanvasGraphicsNode()));

        setInkData(root);
    }

    @Override
    public void dispose() {
        if(null != mInkRender){
            mInkRender.dispose();
            mInkRender = null;
        }
        mRoot = null;
    }

    @Override
    public RootGraphicsNode getInkData() {
        return mRoot;
    }

    @Override
    public InkRenderer getInkRenderer() {
        return mInkRender;
    }

    @Override
    public void setInkData(RootGraphicsNode root) {
        // A root without a focus node gets a canvas child added before it is stored and handed to
        // the renderer.
        if(null == root.getFocusNode()){
            GraphicsNodeFactory.addChildren(root, ArraysUtil.toList(GraphicsNodeFactory.newCanvasGraphicsNode()));
        }
        mRoot = root;

        // The renderer is updated after mRoot so both refer to the same root.
        mInkRender.setInkData(root);
    }

    @Override
    public RootGraphicsNode newRootGraphicsNode() {
        if(mReadOnly){
            return GraphicsNodeFactory.newReadOnlyRootGraphicsNode();
        }else{
            return GraphicsNodeFactory.newEditableRootGraphicsNode();
        }
    }

    @Override
    public InkBuilder newInkBuilder() {
        return null;
    }

}
