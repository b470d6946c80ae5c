/*
 * Text block renderer whose bounds are the union of every leaf descendant's measured rectangle,
 * with nested composites flattened, and whose background is 0.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.util.GraphicNodeUtil;

import java.util.ListIterator;

public class SpanTextNodeRI extends TextBlockNodeRI {

    private RectF mBounds;

    SpanTextNodeRI(GraphicsNode data) {
        super(data);
    }

    public RectF getBounds() {
        // bounds dirty flag
        if ((mDirtyFlags & 0x1000000) != 0) {
            // The same RectF is reused and emptied before each rebuild, so a rect returned earlier
            // changes along with it.
            if (mBounds == null) {
                mBounds = new RectF();
            } else {
                mBounds.setEmpty();
            }
            getCompositeNodeBounds(this, mBounds);

            mDirtyFlags &= ~0x1000000;
        }

        return mBounds;
    }

    @Override
    protected Integer getBackground() {
        return 0;
    }
    
    /**
     * Recursive children are descended into and their leaves are unioned into mBounds. RectF.union
     * ignores empty rectangles, so leaves (0, 0, 10, 5) and (12, 0, 20, 8) give (0, 0, 20, 8).
     */
    private void getCompositeNodeBounds(CompositeGraphicsNodeRI node,
            RectF boundsToFill) {
        ListIterator<GraphicsNodeRenderer> listIterator = node.listIterator();
        while (listIterator.hasNext()) {
            GraphicsNodeRI child = (GraphicsNodeRI) listIterator.next();
            if(GraphicNodeUtil.isRecursiveNode(child.getData())) {
                getCompositeNodeBounds((CompositeGraphicsNodeRI) child,
                        mBounds);
            } else {
                RectF childRectF = child.measure(true, false);
                if (childRectF != null) {
                    boundsToFill.union(childRectF);
                }
            }
        }
    }
}
