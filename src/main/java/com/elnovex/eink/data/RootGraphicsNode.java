/*
 * Top of a node tree: composite and flattenable, with a focus node and a merge of another root
 * that takes an Android Matrix.
 */
package com.elnovex.eink.data;

import android.graphics.Matrix;

public interface RootGraphicsNode extends CompositeGraphicsNode, Flattenable {
    public CompositeGraphicsNode getFocusNode() ;

    public void merge(RootGraphicsNode gnRoot, Matrix matrix) ;
}
