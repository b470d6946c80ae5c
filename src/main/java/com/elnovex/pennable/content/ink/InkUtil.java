package com.elnovex.pennable.content.ink;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * Counts strokes and images in an Ink; both counts are 0 for any Ink that is not an InkObject.
 */
public abstract class InkUtil {

    public static int countStorkes(Ink ink){
        if(ink instanceof InkObject){
            InkObject obj=(InkObject)ink;
            BridgeContext ctx=obj.getBridgeContext();
            // Without a bridge context, no strokes are counted.
            if(ctx==null)return 0;
            return ctx.getAllStrokeNodes().size();
        }
        return 0;
    }

    public static int countImages(Ink ink){
        if(ink instanceof InkObject){
            InkObject obj=(InkObject)ink;
            CompositeGraphicsNode root=obj.getGVTTree().getSVGNode();
            int count=0;
            // node type 3 marks an image node
            for(GraphicsNode node : root.getChildren())
                if(node.getNodeType()==3)count++;
            return count;
        }
        return 0;
    }
}
