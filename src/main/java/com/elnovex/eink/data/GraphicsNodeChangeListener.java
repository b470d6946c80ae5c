/*
 * Callbacks for changes to node sequences in two overloaded families: one passes a subset with
 * attribute objects, the other a source sequence with a values sequence; afterGraphicsNodeChanged
 * takes only the subset.
 */
package com.elnovex.eink.data;

public interface GraphicsNodeChangeListener {
    public void beforeGraphicsNodeChanged(NodeSequence subset,
            Object[] attributes);

    public void afterGraphicsNodeChanged(NodeSequence subset);

    public void onGraphicsNodeChanged(NodeSequence subset,
            Object[] attributes);

    public void beforeGraphicsNodeChanged(NodeSequence source,
            NodeSequence values);

    public void onGraphicsNodeChanged(NodeSequence source, NodeSequence values) ;

}
