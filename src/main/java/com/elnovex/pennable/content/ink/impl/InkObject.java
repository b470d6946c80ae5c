/*
 * Keeps one layer of handwritten ink as a DOM document plus a graphics tree (GVT) built from it
 * through a BridgeContext; strokes, images, text boxes and pages are nodes of that tree. Loading
 * parses bytes or a reader with a lazily created DocumentBuilder, swaps in a newly built tree
 * between switch-listener callbacks, then renumbers unnumbered strokes and calls the updator's
 * onLoad. Edits go through the current Updator, whose default hands them to updateShapeNodes,
 * which tags each node with an action, attaches, detaches or reorders it in its parent, marks the
 * ink modified and reports strokes to the StrokesEventListener. Exports paint the tree to bitmaps,
 * tiled when large, or gather text, and saving writes the bridge context's document back out. Most
 * methods that replace or read the tree synchronize on the instance.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;

import com.elnovex.dom.Document;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.pennable.content.ink.StrokesEventListener;
import com.elnovex.pennable.content.ink.StrokesGroup;
import com.elnovex.eink.util.Helper;
import com.elnovex.util.LayoutUtil;
import com.elnovex.util.NotImplementedException;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.bridge.GVTBuilder;
import com.elnovex.widget.inkBrowser.bridge.InkBridgeExtension;
import com.elnovex.widget.inkBrowser.dom.DocumentBuilder;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.ImageNode;
import com.elnovex.widget.inkBrowser.gvt.PageNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;
import com.elnovex.widget.inkBrowser.hand.HandDocumentBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

/**
 * Implements InkEx; a new instance already holds an empty, ready tree because the constructor runs
 * init.
 */
public class InkObject implements InkEx {

    private static final String TAG = "InkObject";
    private static final boolean DEBUG = false;
    /**
     * Action codes passed as the status of updateShapeNodes and fireStrokesEvent; updateShapeNodes
     * and updateShapeNode compare against the raw numbers 0 to 3, so these values must stay in
     * step with those literals.
     */
    public static final int CLEAR_ALL_ACTION = 0;
    public static final int ADD_ACTION = 1;
    public static final int MODIFIED_ACTION = 2;
    public static final int DELETE_ACTION = 3;

    private static int sInkCount = 0;
    
    /**
     * Default Updator, which applies every request at once: add, remove and clear map onto
     * updateShapeNodes with ADD, DELETE and CLEAR_ALL, and onLoad does nothing.
     */
    public final Updator myUpdator = new Updator() {
        public void addNodes(InkObject object, Collection<GraphicsNode> nodes) {
            object.updateShapeNodes(nodes, ADD_ACTION);
        }

        public void removeNodes(InkObject object, Collection<GraphicsNode> nodes) {
            object.updateShapeNodes(nodes, DELETE_ACTION);
        }

        public void clear(InkObject object) {
            object.updateShapeNodes(null, CLEAR_ALL_ACTION);
        }

        public void onLoad(InkObject object) {
        }
    };
    /**
     * When non-null, replaces myUpdator for every edit routed through getUpdator, so another
     * component can take over adds, removes, clears and load notices; setting null restores the
     * default.
     */
    private Updator currentUpdator = null;

    public Updator getUpdator() {
        return (currentUpdator == null) ? myUpdator : currentUpdator;
    }

    public void setUpdator(Updator updator) {
        synchronized (this) {
            currentUpdator = updator;
        }
    }

    /**
     * Created on the first add; while null, both fire helpers do nothing.
     */
    private List<GVTSwitchListener> mTreeSwitchListeners = null;

    /**
     * Runs right before mGVTTree is replaced; onGVTSwitchCompleted runs once the new tree has been
     * assigned, so listeners see the pair around every swap.
     */
    private void onGVTSwitchStarted() {
        if (mTreeSwitchListeners != null) {
            for (GVTSwitchListener listener : mTreeSwitchListeners) {
                listener.onSwitchStarted();
            }
        }
    }

    private void onGVTSwitchCompleted() {
        if (mTreeSwitchListeners != null) {
            for (GVTSwitchListener listener : mTreeSwitchListeners) {
                listener.onSwitchCompleted();
            }
        }
    }

    /**
     * ArrayList keeps duplicates, so a listener added twice is notified twice, and each remove
     * drops only one occurrence.
     */
    public void addGVTSwitchListener(GVTSwitchListener listener) {
        if (mTreeSwitchListeners == null) {
            mTreeSwitchListeners = new ArrayList<GVTSwitchListener>();
        }
        mTreeSwitchListeners.add(listener);
    }

    public void removeGVTSwitchListener(GVTSwitchListener listener) {
        if (mTreeSwitchListeners != null) {
            mTreeSwitchListeners.remove(listener);
        }
    }

    /**
     * Set by every accepted updateShapeNodes call and by stroke-id repair after a parse; cleared
     * only by init and setModified(false).
     */
    protected boolean modified = false;
    protected GVTBuilder mBuilder;
    protected BridgeContext mBridgeContext;
    protected RootGraphicsNode mGVTTree;
    /**
     * When non-null, getRelatedNode puts newly added nodes into this page instead of the root or
     * the text layer; dispose sets it back to null.
     */
    private PageNode mCurrentPageNode = null;
    /**
     * Created on demand by getDocumentBuilder; setDataFormat drops it so the next use makes a new
     * one.
     */
    private DocumentBuilder mDocumentBuilder;

    /**
     * Only compared in setDataFormat to decide whether the cached builder must be dropped.
     */
    private int mDataFormat = 0;

    /**
     * Gates save(int) and is pushed to every graphics node as its notify flag; parse reapplies it
     * so the rebuilt nodes carry the same flag.
     */
    private boolean mStoreSupported = true;

    /**
     * Reused scratch lists: mBufferStrokes collects the strokes of one update for the listener
     * event, and mBufferNodes wraps a single node for the batch calls. Because they are reused, a
     * listener or updator that keeps the passed collection will see it overwritten by the next
     * call.
     */
    private final StrokesImpl mBufferStrokes = new StrokesImpl(this);
    private final ArrayList<GraphicsNode> mBufferNodes = new ArrayList<GraphicsNode>();
    /**
     * Highest stroke id in use; a stroke still at -1 gets ++maxStrokeId, so new ids only grow.
     * UpdateMaxStrokeID recomputes it after each parse: ids 3, 7, 5 give 7, and the next
     * unnumbered stroke becomes 8.
     */
    private int maxStrokeId = 0;
    private StrokesEventListener mStrokesEventListener;

    public InkObject() {

        init();
    }

    /**
     * Creates a new builder and a writable bridge context linked to this ink, then
     * setEmptyDocument builds a blank tree. On the first call mGVTTree is still null, so the blank
     * document is 0 by 0; on a later call it keeps the size of the previous document rect.
     */
    public void init() {
        mBuilder = new GVTBuilder();
        mBridgeContext = new BridgeContext();
        mBridgeContext.setReadOnly(false);

        mBridgeContext.setBridgeExtension(new InkBridgeExtension());

        mBridgeContext.setInk(this);
        modified = false;
        setEmptyDocument();
    }

    /**
     * @return 若为{@code null}则尚未初始化
     */
    public RootGraphicsNode getGVTTree() {
        return mGVTTree;
    }

    public BridgeContext getBridgeContext() {
        return mBridgeContext;
    }

    /**
     * Returns null once dispose has cleared the bridge context.
     */
    public TextLayerNode getTextLayerNode() {
        return mBridgeContext != null ? mBridgeContext.getTextLayerNode() : null;
    }

    public void setTextLayerNode(TextLayerNode n) {
        if (mBridgeContext != null) {
            mBridgeContext.setTextLayerNode(n);
        }
    }

    // /////////////////////////////////////////////////////
    // InkEx
    // /////////////////////////////////////////////////////
    public void addStrokesAtRect(Strokes strokes, RectF rect) {
        throw new NotImplementedException();
    }

    public Strokes createStrokes() {
        return new StrokesImpl(this);
    }

    /**
     * Each stroke in the context is compared against every requested id, so the cost is strokes
     * times ids. Ids with no stroke are skipped silently, the result follows the context's stroke
     * order rather than the order of strokeIds, and an id listed twice still adds its stroke once
     * because of the break.
     */
    public Strokes createStrokes(int[] strokeIds) {
        if (mBridgeContext == null) {
            return null;
        }

        ArrayList<Stroke> strokes = new ArrayList<Stroke>();
        synchronized (this) {
            ArrayList<Stroke> allStrokeNodes = mBridgeContext.getAllStrokeNodes();
            for (Stroke node : allStrokeNodes) {
                int id = node.getId();
                for (int i = 0; i < strokeIds.length; i++) {
                    if (id == strokeIds[i]) {
                        strokes.add(node);
                        break;
                    }
                }
            }
        }
        return new StrokesImpl(this, strokes);
    }

    /**
     * Wraps the stroke in the shared one-element mBufferNodes; the cast requires each Stroke to
     * also be a GraphicsNode.
     */
    public void deleteStroke(Stroke stroke) {
        mBufferNodes.clear();
        mBufferNodes.add((GraphicsNode) stroke);
        getUpdator().removeNodes(this, mBufferNodes);
    }

    /**
     * Does nothing when the ink is not ready, since getStrokes then returns null.
     */
    public void deleteStrokes() {
        Strokes strokes = getStrokes();
        if (strokes != null) {
            deleteStrokes(strokes);
        }
    }

    /**
     * Gives one float array per stroke, mapped into global coordinates; Matrix.mapPoints treats
     * the array as x,y pairs and rewrites it in place, and strokes without a global transform are
     * returned unmapped.
     */
    public List<float[]> getAllStrokePoints() {
        ArrayList<Stroke> allStrokeNodes = mBridgeContext.getAllStrokeNodes();
        ArrayList<float[]> param = new ArrayList<float[]>();
        for (Stroke stroke : allStrokeNodes) {
            StrokeImpl strokeImpl = (StrokeImpl) stroke;
            float[] points = strokeImpl.getPoints();
            Matrix g2d = strokeImpl.getGlobalTransform(false);
            if (g2d != null) {
                g2d.mapPoints(points);
            }
            param.add(points);
        }
        return param;
    }

    /**
     * All strokes go to the updator in one call, so the default updator raises a single delete
     * event for the whole batch.
     */
    public void deleteStrokes(Strokes strokes) {
        ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
        List<Stroke> strokeData = strokes.getStrokeData();
        for (Stroke graphicsNode : strokeData) {
            nodes.add((GraphicsNode) graphicsNode);
        }
        getUpdator().removeNodes(this, nodes);
    }

    public RectF getBoundingBox() {
        RectF bounds;
        // Reading under the lock keeps a concurrent parse or newDocument from swapping the tree
        // halfway through.
        synchronized (this) {
            bounds = mGVTTree != null ? mGVTTree.getGlobalBounds() : null;
        }
        return bounds == null ? new RectF() // 空的时候返回空Rect，而不是null
                : bounds;
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    /**
     * Drops the context, builders and tree and empties the scratch lists and mAddInks; afterwards
     * isReady is false, getStrokes returns null and getTextLayerNode returns null until init
     * builds everything again.
     */
    public void dispose() {
        synchronized (this) {
            if (mBridgeContext != null) {
                mBridgeContext.reset();
                mBridgeContext = null;
            }
            mDocumentBuilder = null;
            mBuilder = null;
            mGVTTree = null;
            mCurrentPageNode = null;

            mBufferStrokes.getStrokeData().clear();
            mBufferNodes.clear();

            mAddInks.clear();
        }
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Builds the tree from the given document outside the lock and without the stroke-id repair,
     * store-flag reapply or onLoad call that parse performs.
     */
    public void setDocument(Document document) {
        onGVTSwitchStarted();
        mGVTTree = mBuilder.build(mBridgeContext, document);
        onGVTSwitchCompleted();
    }

    /**
     * Reaches only nodes already in the context; parse calls this again after each rebuild so the
     * new nodes get the flag too.
     */
    public void setStoreSupported(boolean enabled) {
        mStoreSupported = enabled;

        if (mBridgeContext != null) {
            Collection<GraphicsNode> nodes = mBridgeContext.getAllGraphicNodes();
            for (GraphicsNode graphicsNode : nodes) {
                graphicsNode.setNotifyEnable(enabled);
            }
        }
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Unlike isDocumentEmpty, this also answers true when no tree or root node exists.
     */
    public boolean isEmpty() {
        return mGVTTree == null || mGVTTree.getSVGNode() == null // 未初始化
                || mGVTTree.getSVGNode().countLeafNodes() == 0; // 没有数据
    }

    public void load(byte[] data) {
        load(data, null, null);
    }

    /**
     * 加载图层内容。当前忽略水印和文本数据的加载
     * 
     * @param inkData 图层的笔迹数据
     * @param textData 图层的文本数据
     * @param watermarkData 图层的水印数据
     */
    public void load(byte[] inkData, byte[] textData, String watermarkData) {
        // Parsing runs under the lock and the full-tree invalidate after it; a bad byte stream
        // does not throw here, because parse(byte[]) falls back to an empty document.
        synchronized (this) {
            parse(inkData);
        }
        invalidate(null);
    }

    /**
     * Unlike the byte form, IO and format errors from the reader reach the caller; a SAX error is
     * only printed, because parse(in) passes false.
     */
    public void load(EoxmlReader in) throws IOException, SAXException,
            DataFormatException {
        synchronized (this) {
            parse(in);
        }
        invalidate(null);
    }

    public byte[] save() throws IOException {
        return save(1);
    }

    /**
     * inkContent is a bit mask of which only bit 0 is handled: 1 or 3 saves the ink, while 2
     * throws. A RuntimeException is thrown when storing was turned off with
     * setStoreSupported(false).
     */
    public byte[] save(int inkContent) throws IOException {
        if (!mStoreSupported) {
            throw new RuntimeException("mStoreSupported = false, can't save.");
        }

        if ((inkContent & 1) != 1) {
            throw new NotImplementedException();
        }
        synchronized (this) {
            return serialize();
        }
    }

    public void save(EoxmlWriter out) throws IOException {
        save(out, mBridgeContext.getDocument());
    }

    /**
     * Holds the lock for the whole write so the document cannot be swapped mid-stream; the elapsed
     * time is only logged.
     */
    public void save(EoxmlWriter out, Document document) throws IOException {
        synchronized (this) {
            long start = SystemClock.elapsedRealtime();
            getDocumentBuilder().write(out, document);
            long finish = SystemClock.elapsedRealtime();
            Log.v(TAG, "serialize:" + (finish - start) + "ms");
        }
    }

    public String exportSVG() {
        throw new NotImplementedException();
    }

    public Bitmap exportBitmap() {
        return exportBitmap(getBoundingBox());
    }

    public Bitmap exportBitmap(RectF rect) {
        return exportBitmap(rect, 1, 1);
    }

    /**
     * Scale factors map the bounding box onto the requested size: a 200 by 100 box exported at 400
     * by 400 gives sx 2 and sy 4.
     */
    public Bitmap exportBitmap(int width, int height) {
        RectF bounds = getBoundingBox();
        // The scale factors come from the bounding box; an empty ink has no box to scale, so a
        // blank bitmap of the requested size is returned.
        if (isEmpty()) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return exportBitmap(bounds, width / bounds.width(),
                height / bounds.height());
    }

    /**
     * Bitmap size is the scaled rect plus one pixel, rounded: a 100.4 by 50 rect at scale 2 gives
     * 202 by 101. The tree is invalidated over rect first, then painted with the canvas shifted so
     * rect's top-left corner lands at the origin and scaled about that corner.
     */
    public Bitmap exportBitmap(RectF rect, float sx, float sy) {
        int width = Math.round(rect.width() * sx + 1);
        int height = Math.round(rect.height() * sy + 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mGVTTree.invalidate(rect);
        // Up to 2048 pixels on each side the whole image is painted in one pass; anything larger
        // is painted through one reused tile and copied piece by piece.
        if (width <= 2048 && height <= 2048) {
            canvas.translate(-rect.left, -rect.top);
            canvas.scale(sx, sy, rect.left, rect.top);

            synchronized (this) {
                mGVTTree.paint(canvas);
            }
        } else {// 超大图片分割绘制，然后拼接
            // Only a side above 2048 is cut into 1024-pixel tiles: a 5000 by 1500 export uses 1024
            // by 1500 tiles, five columns in one row.
            int tileWidth = width > 2048 ? 1024 : width;
            int tileHeight = height > 2048 ? 1024 : height;

            while (true) {
                try {
                    Bitmap tile = Bitmap.createBitmap(tileWidth, tileHeight,
                            Bitmap.Config.ARGB_8888);
                    Canvas tileCanvas = new Canvas(tile);
                    tileCanvas.translate(-rect.left, -rect.top);
                    tileCanvas.scale(sx, sy, rect.left, rect.top);
                    // The extra shift per tile is in unscaled units (x / sx) because the scale is
                    // already on the tile canvas; after the tile is copied it is cleared to
                    // transparent so the next tile starts blank.
                    for (int x = 0; x < width; x += tileWidth) {
                        for (int y = 0; y < height; y += tileHeight) {
                            tileCanvas.save();
                            tileCanvas.translate(-x / sx, -y / sy);
                            synchronized (this) {
                                mGVTTree.paint(tileCanvas);
                            }
                            tileCanvas.restore();
                            canvas.drawBitmap(tile, x, y, null);
                            tileCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        }
                    }
                    break;
                } catch (OutOfMemoryError e) {
                    if (tileWidth > tileHeight) {
                        tileWidth /= 2;
                    } else {
                        tileHeight /= 2;
                    }
                    if (tileWidth < 100 && tileHeight < 100) {
                        throw e;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Paints only the given strokes, not the whole tree, onto a bitmap covering their bounds grown
     * by padding on every side plus one pixel: bounds of 10 by 20 with padding 5 give 21 by 31.
     * Every stroke must be a StrokeNode for the cast in the loop.
     */
    public Bitmap exportBitmap(Strokes strokes, int padding) {
        RectF bounds = strokes.getBoundingBox();
        bounds.left -= padding;
        bounds.right += padding;
        bounds.top -= padding;
        bounds.bottom += padding;
        int width = Math.round(bounds.width() + 1f);
        int height = Math.round(bounds.height()) + 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bounds.left, -bounds.top);
        List<Stroke> strokeData = strokes.getStrokeData();
        for (Stroke stroke : strokeData) {
            ((StrokeNode) stroke).paint(canvas);
        }
        return bitmap;
    }

    public StrokesEventListener getStrokesEventListener() {
        return mStrokesEventListener;
    }

    public void setStrokesEventListener(StrokesEventListener listener) {
        mStrokesEventListener = listener;
    }

    /**
     * Returns null until a tree exists; otherwise wraps the context's stroke list, which clear
     * uses to capture the strokes about to vanish.
     */
    public Strokes getStrokes() {
        if (!isReady()) {
            return null;
        }

        ArrayList<Stroke> allStrokeNodes = mBridgeContext.getAllStrokeNodes();
        return new StrokesImpl(this, allStrokeNodes);
    }

    public StrokesGroup getStrokesStructure() {
        throw new NotImplementedException();
    }

    /**
     * Rebuilds plain text from the text layer's spanned nodes by position, then appends each
     * top-level text box's content after a blank line. When a span's baseline is not equal to the
     * previous span's end by Helper.equals with tolerance 2, a line break is added and the cursor
     * returns to the layer's left edge; the horizontal gap becomes one space per font size, so
     * fontSize 20 and a gap of 65 give 3 spaces.
     */
    public String exportText() {
        StringBuffer sb = new StringBuffer();
        TextLayerNode textLayerNode = getTextLayerNode();
        if (textLayerNode != null) {
            PointF last = null;
            float fontSize = textLayerNode.getFontSize();
            RectF limit = textLayerNode.getPrimitiveBounds();
            GraphicsNode textLayerChild = null;
            for (Iterator<GraphicsNode> it = textLayerNode.getChildren().iterator(); it
                    .hasNext(); textLayerChild = null) {
                textLayerChild = it.next();
                if (textLayerChild instanceof SpannedTextNode) {
                    SpannedTextNode spNode = (SpannedTextNode) textLayerChild;
                    PointF start = spNode.getTextStartLeftBottom();
                    if (last != null
                            && !Helper.equals(last.y, start.y, 2)) {
                        // Y轴变化则顶头换行
                        sb.append('\n');
                        last.x = limit.left;
                    }
                    // The first span gets no leading spaces, and a span starting left of the
                    // cursor gives a negative count, so the loop adds none.
                    int num = last != null
                            ? (int) ((start.x - last.x) / fontSize)
                            : 0;
                    for (int i = 0; i < num; i++) {
                        sb.append(' ');
                    }
                    sb.append(spNode.getSpannedText().toString());
                    PointF end = spNode.getTextEndLeftBottom();
                    last = end;
                    // Clamping the cursor to the layer's left edge keeps a span ending left of the
                    // layer from inflating the next gap.
                    last.x = Math.max(last.x, limit.left);
                }
            }
        }
        // Requires a built tree with a root canvas node; only the root's direct children are
        // searched for text boxes.
        for (GraphicsNode n : getGVTTree().getSVGNode().getChildren()) {
            // node type 2: text box
            if (n.getNodeType() == 2) {
                sb.append("\n\n")
                        .append(((TextBoxNode) n).getTextContent().mContent);
            }
        }
        return sb.toString();
    }

    public Ink extractStrokes(Strokes strokes, int options) {
        throw new NotImplementedException();
    }

    public Ink extractStrokes(RectF area, int options) {
        throw new NotImplementedException();
    }

    /**
     * Does nothing after dispose, since mBuilder is then null; otherwise replaces the tree under
     * the lock with a blank one of the given size, between the switch callbacks.
     */
    public void newDocument(float width, float height) {
        if (mBuilder != null) {
            synchronized (this) {
                Document document = getDocumentBuilder().newDocument();
                onGVTSwitchStarted();
                mGVTTree = mBuilder.buildBlank(mBridgeContext, document, width, height);
                onGVTSwitchCompleted();
            }
        }
    }

    public void setDocumentRectF(RectF rect) {
        synchronized (this) {
            if (mGVTTree != null) {
                mGVTTree.getSVGNode().setDocumentRect(rect);
            }
        }
    }

    public RectF getDocumentRectF() {
        RectF rect = null;
        if (mGVTTree != null) {
            CanvasGraphicsNode gvtNode = mGVTTree.getSVGNode();
            rect = gvtNode.getDocumentRect();
        }
        return rect;
    }

    public void parse(EoxmlReader in) throws IOException, SAXException,
            DataFormatException {
        parse(in, false);
    }

    /**
     * A SAXException is printed and, unless throwExceptionIfParseError is set, swallowed; a null
     * document is replaced by a new empty one, so a tree is always rebuilt. IO and format errors
     * propagate before the tree changes.
     */
    public void parse(EoxmlReader in, boolean throwExceptionIfParseError)
            throws IOException, SAXException, DataFormatException {
        if (in == null) {
            throw new NullPointerException();
        }
        synchronized (this) {
            long start = SystemClock.elapsedRealtime();
            DocumentBuilder documentBuilder = getDocumentBuilder();
            Document document = null;
            try {
                document = (Document) documentBuilder.parse(in);
            } catch (SAXException e) {
                e.printStackTrace();
                if (throwExceptionIfParseError) {
                    throw e;
                }
            }
            if (document == null) {
                document = documentBuilder.newDocument();
            }

            onGVTSwitchStarted();
            // The switch callbacks bracket the swap so observers of the old tree can let go of it
            // and pick up the new one.
            mGVTTree = mBuilder.build(mBridgeContext, document);
            onGVTSwitchCompleted();

            // Reapplies the store flag to the nodes of the freshly built tree.
            if (mBridgeContext != null) {
                setStoreSupported(mStoreSupported);
            }
            long finish = SystemClock.elapsedRealtime();
            Log.v(TAG, "parse: " + (finish - start) + "ms");
        }

        // Runs after the lock is released: gives every stroke left at -1 a fresh id, then lets the
        // updator react to the loaded content.
        UpdateMaxStrokeID();

        getUpdator().onLoad(this);
    }

    /**
     * The byte form prints and swallows every parse error, so corrupt data yields an empty
     * document that replaces the previous content.
     */
    public void parse(byte[] data) {
        if (data == null) {
            throw new NullPointerException();
        }
        synchronized (this) {
            long start = SystemClock.elapsedRealtime();
            DocumentBuilder documentBuilder = getDocumentBuilder();
            Document document = null;
            try {
                document = documentBuilder.parse(data);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DataFormatException e) {
                e.printStackTrace();
            }
            if (document == null) {
                document = documentBuilder.newDocument();
            }

            onGVTSwitchStarted();
            mGVTTree = mBuilder.build(mBridgeContext, document);
            onGVTSwitchCompleted();

            if (mBridgeContext != null) {
                setStoreSupported(mStoreSupported);
            }
            long finish = SystemClock.elapsedRealtime();
            Log.v(TAG, "parse: " + (finish - start) + "ms");
        }

        UpdateMaxStrokeID();

        getUpdator().onLoad(this);
    }

    /**
     * Takes no lock itself; save(int) calls it while holding the lock.
     */
    public byte[] serialize() throws IOException {
        long start = SystemClock.elapsedRealtime();
        byte[] serialized = getDocumentBuilder().write(mBridgeContext.getDocument());
        long finish = SystemClock.elapsedRealtime();
        Log.v(TAG, "serialize:" + (finish - start) + "ms");
        return serialized;
    }

    public boolean isReady() {
        return mGVTTree != null && mGVTTree.getSVGNode() != null;
    }

    /**
     * Needs a built tree and root node; isEmpty is the form that tolerates their absence.
     */
    public boolean isDocumentEmpty() {
        return mGVTTree.getSVGNode().isEmpty();
    }

    /**
     * Always makes a HandDocumentBuilder; mDataFormat only decides, in setDataFormat, when the
     * cached instance is thrown away.
     */
    public DocumentBuilder getDocumentBuilder() {
        if (mDocumentBuilder == null) {
            mDocumentBuilder = new HandDocumentBuilder();
        }
        return mDocumentBuilder;
    }

    /**
     * A node counts as present when the bridge context maps it to a DOM element.
     */
    public boolean exist(GraphicsNode node) {
        return mBridgeContext.getElement(node) != null;
    }

    public void invalidate(RectF rect) {
        if (mGVTTree != null) {
            mGVTTree.invalidate(rect);
        }
    }

    /**
     * 更新笔迹对象
     * 
     * @param node 笔迹
     * @param status [0, 1, 2, 3] 笔迹状态（清空、添加、修改、删除）
     */
    public void updateShapeNode(GraphicsNode node, int status) {
        updateShapeNode(node, status, true);
    }

    /**
     * Shares mBufferNodes with the other single-node helpers, so its list is replaced by the next
     * such call.
     */
    public void updateShapeNode(GraphicsNode node, int status,
            boolean needNotifyStrokes) {
        mBufferNodes.clear();
        mBufferNodes.add(node);
        updateShapeNodes(mBufferNodes, status, needNotifyStrokes);
    }

    public void updateShapeNodes(Collection<GraphicsNode> nodes, int status) {
        updateShapeNodes(nodes, status, true);
    }

    /**
     * Returns early without a tree or context, and ignores non-clear actions with a null or empty
     * collection. Clear captures the current strokes and bounds, swaps in a blank tree of the same
     * size and repaints the old area. Add, modify and delete tag each node and apply it through
     * updateShapeNode, collecting StrokeImpl nodes for the event only when needNotifyStrokes is
     * set. Any other status throws; every accepted call marks the ink modified.
     */
    public void updateShapeNodes(Collection<GraphicsNode> nodes, int status,
            boolean needNotifyStrokes) {
        if (mGVTTree == null || mBridgeContext == null) {
            return;
        }
        if (status == 0 || (nodes != null && nodes.size() >= 1)) {
            Strokes strokes = null;
            if (status == 0) {// CLEAR
                strokes = getStrokes();
                RectF dirtyArea = getBoundingBox();
                setEmptyDocument();
                mGVTTree.invalidate(dirtyArea);
                // A clear is reported to the listener as a delete, since fireStrokesEvent sends
                // nothing for CLEAR_ALL_ACTION.
                status = 3;
            } else if (status == 1 || status == 2 || status == 3) {// ADD,
                                                                   // MODIFY,
                                                                   // DELETE
                int flag;
                if (status == 3) {
                    flag = 3;
                } else {
                    flag = status == 1 ? 1 : 2;
                }
                // Emptied on every call, so the Strokes handed to the listener only holds this
                // batch until the next update.
                mBufferStrokes.getStrokeData().clear();
                for (GraphicsNode node : nodes) {
                    if (needNotifyStrokes) {
                        if (node instanceof StrokeImpl) {
                            mBufferStrokes.getStrokeData().add((Stroke) node);
                        }
                    }
                    node.mStatus = flag;
                    updateShapeNode(node);
                }
                strokes = mBufferStrokes;
            } else {
                throw new RuntimeException("update ShapeNode fail,error action = " + status);
            }
            setModified(true);
            if (needNotifyStrokes) {
                if (strokes != null) {
                    fireStrokesEvent(strokes, status);
                }
            }
        }
    }

    /**
     * Picks the parent for a newly added node: the current page when one is set, else the text
     * layer for spanned text and the root canvas node for everything else.
     */
    private CompositeGraphicsNode getRelatedNode(GraphicsNode node) {
        CompositeGraphicsNode root;
        if (mCurrentPageNode != null) {
            root = mCurrentPageNode;
        } else {
            if (node instanceof SpannedTextNode) {
                root = getTextLayerNode();
            } else {
                root = mGVTTree.getSVGNode();
            }
        }
        return root;
    }

    /**
     * A stroke still at -1 gets a fresh id first, whatever its action. Added nodes take their
     * parent from getRelatedNode, others keep their current parent. Delete repaints and detaches
     * the node when it has a parent and leaves status 4; modify and add reset the status to 0.
     */
    private void updateShapeNode(GraphicsNode node) {
        if (node instanceof StrokeNode) {
            StrokeNode strokeNode = (StrokeNode) node;
            if (strokeNode.getId() == -1) {
                strokeNode.setId(++maxStrokeId);
            }
        }
        CompositeGraphicsNode parent;
        if (node.mStatus == 1) {
            parent = getRelatedNode(node);
        } else {
            parent = node.getParent();
        }
        switch (node.mStatus) {
            case 3: // delete
                if (parent != null) {
                    node.invalidate();
                    parent.remove(node);
                }
                node.mStatus = 4;
                break;
            case 2: // modify
                // A bottom-flagged node is moved back to index 0 so it stays under the rest; other
                // nodes go through parent.moveToBack, except node type 8, which keeps its place
                // and is only repainted.
                if (node.getBottomFlag()) {
                    parent.remove(node);
                    parent.add(0, node);
                } else {

                    if (node.getNodeType() != 8) {
                        parent.moveToBack(node);
                        node.invalidate();
                    } else {
                        node.invalidate();
                    }
                }
                node.mStatus = 0;
                break;
            case 1: // add
                // Bottom-flagged nodes, as made by insertImage2Bottom, go to index 0 and paint
                // first; all others are appended to the end. Composite nodes also fire a change of
                // their child structure.
                if (node.getBottomFlag()) {
                    parent.add(0, node);
                } else {
                    parent.add(node);
                }
                if (node instanceof CompositeGraphicsNode) {
                    ((CompositeGraphicsNode) node).fireChildsStructureChange();
                }
                node.invalidate();
                node.mStatus = 0;
                break;
            default:
                break;
        }
    }

    /**
     * 清空
     */
    public void clear() {
        // Goes through the updator under the lock; with the default updator this becomes a
        // CLEAR_ALL update.
        synchronized (this) {
            getUpdator().clear(this);
        }
    }

    public void insertImage(Bitmap bitmap, RectF rect) {
        insertImage(bitmap, rect, true);
    }

    /**
     * Builds an image node positioned at rect and hands it to the updator as a one-element add.
     */
    public void insertImage(Bitmap bitmap, RectF rect, boolean editable) {
        ImageNode node = new ImageNode();
        node.setBitmap(bitmap);
        node.setPosition(rect);
        node.setEditable(editable);

        mBufferNodes.clear();
        mBufferNodes.add(node);
        getUpdator().addNodes(this, mBufferNodes);
    }

    public void insertImage2Bottom(Bitmap bitmap, RectF rect) {
        insertImage2Bottom(bitmap, rect, true);
    }

    /**
     * Same as insertImage, except the node is flagged for the bottom of the stack.
     */
    public void insertImage2Bottom(Bitmap bitmap, RectF rect, boolean editable) {
        ImageNode node = new ImageNode();
        node.setBitmap(bitmap);
        node.setPosition(rect);
        node.setEditable(editable);
        node.setBottomFlag(true);

        mBufferNodes.clear();
        mBufferNodes.add(node);
        getUpdator().addNodes(this, mBufferNodes);
    }

    /**
     * Null or empty content adds a box holding only its edit area. Otherwise the text outline is
     * laid out with a 20 font size across the rect's width rounded up and placed from the rect's
     * left and top, so a 150.2-wide rect lays out in 151.
     */
    public void insertTextBox(String content, RectF rect) {
        TextBoxNode textBoxNode = new TextBoxNode();
        TextBoxNode.TextContent textContent = new TextBoxNode.TextContent();

        textContent.mContent = content;
        textContent.setEditArea(rect);
        textBoxNode.setTextContent(textContent);

        if (content != null && content.length() > 0) {
            float fontSize = 20f;
            int text_width = (int) Math.ceil(rect.width());
            int text_y = (int) rect.top;

            float xbase = rect.left;
            textBoxNode.setShape(LayoutUtil.getTextOutline(LayoutUtil.makeLayout(content,
                    fontSize, text_width, 1.1f, 0, false), xbase, rect.top, text_y));
        }
        mBufferNodes.clear();
        mBufferNodes.add(textBoxNode);
        getUpdator().addNodes(this, mBufferNodes);
    }

    /**
     * Skipped when there is no listener or no stroke. Ids are collected in stroke order;
     * CLEAR_ALL_ACTION or any unknown status notifies nobody, which is why updateShapeNodes turns
     * a clear into a delete before calling this.
     */
    public void fireStrokesEvent(Strokes strokes, int status) {
        if (mStrokesEventListener != null && strokes.getStrokeData().size() > 0) {
            List<Stroke> strokeData = strokes.getStrokeData();
            int[] ids = new int[strokeData.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = (strokeData.get(i)).getId();
            }
            switch (status) {
                case ADD_ACTION:
                    mStrokesEventListener.onStrokesAdded(strokes, ids);
                    break;
                case MODIFIED_ACTION:
                    mStrokesEventListener.onStrokesModified(strokes, ids);
                    break;
                case DELETE_ACTION:
                    mStrokesEventListener.onStrokesDeleted(strokes, ids);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Keeps the current document size when a tree exists, otherwise starts at 0 by 0.
     */
    private void setEmptyDocument() {
        float width = 0, height = 0;

        if (mGVTTree != null) {
            RectF rect = mGVTTree.getSVGNode().getDocumentRect();
            width = rect.width();
            height = rect.height();
        }
        newDocument(width, height);
    }

    /**
     * The first pass finds the highest id and notes any -1; the second numbers each -1 stroke
     * upward from that maximum and marks the ink modified. Ids 4, -1, 2, -1 end as 4, 5, 2, 6.
     */
    private void UpdateMaxStrokeID() {
        ArrayList<Stroke> allStrokeNodes = mBridgeContext.getAllStrokeNodes();
        maxStrokeId = 0;
        boolean needTransform = false;
        for (Stroke stroke : allStrokeNodes) {
            int id = stroke.getId();
            if (id > maxStrokeId) {
                maxStrokeId = id;
            } else if (id == -1) {
                modified = true;
                needTransform = true; // 当存在无效ID时，需要自增补正
            }
        }
        if (needTransform) {
            for (Stroke stroke : allStrokeNodes) {
                if (stroke.getId() == -1) {
                    ((StrokeNode) stroke).setId(++maxStrokeId);
                    modified = true;
                }
            }
        }
    }

    /**
     * Inks merged in by addContentAtRect, kept reachable here until dispose empties the list.
     */
    private final ArrayList<InkEx> mAddInks = new ArrayList<InkEx>();

    /**
     * Notified around each tree replacement done by setDocument, newDocument and both parse forms.
     */
    public interface GVTSwitchListener {
        void onSwitchStarted();

        void onSwitchCompleted();
    }

    /**
     * Indirection for edits: the insert, delete and clear methods only hand nodes to the updator,
     * so a replacement can apply, defer or record them instead of the default immediate update.
     */
    public interface Updator {
        /**
         * 当节点即将加入InkObject时触发。
         * 
         * @param nodes The nodes which to-be inserted into InkObject.
         */
        void addNodes(InkObject ink, Collection<GraphicsNode> nodes);

        /**
         * 当节点即将被删除时触发。
         * 
         * @param nodes The nodes which to-be removed from InkObject.
         */
        void removeNodes(InkObject ink, Collection<GraphicsNode> nodes);

        /**
         * Called by InkObject.clear while the ink is locked.
         */
        void clear(InkObject ink);

        /**
         * Called at the end of each parse, outside the lock.
         */
        void onLoad(InkObject ink);

    }

    /**
     * Groups the root's content into pages, then saves. rects is sorted in place with a 3-unit
     * tolerance and binary-searched by top edge: each non-empty page matching a rect within 3
     * units adopts that rect, empty pages are removed, and root strokes go to the page whose rect
     * mostly contains them, creating it when needed. Returns null when saving fails.
     */
    public byte[] saveByPages(RectF[] rects) {
        Hashtable<RectF, PageNode> ht = new Hashtable<RectF, PageNode>();
        List<StrokeNode> strokesWithoutRect = new ArrayList<StrokeNode>();
        Arrays.sort(rects, Helper.getRectComparator(3f));
        synchronized (this) {
            CompositeGraphicsNode vp = mGVTTree.getSVGNode();
            int childNodeCount = vp.size();
            // Walking the children from the end lets vp.remove(i) drop empty pages without
            // shifting the indexes still to visit.
            for (int i = childNodeCount - 1; i >= 0; i--) {
                GraphicsNode child = (GraphicsNode) vp.get(i);
                if (child instanceof PageNode) {
                    PageNode pageNode = (PageNode) child;
                    RectF pageRect = pageNode.getPageRect();
                    if (!pageNode.isEmpty()) {
                        int hi = rects.length - 1;
                        for (int lo = 0; lo <= hi;) {
                            int mid = (lo + hi) / 2;
                            RectF rect = rects[mid];
                            if (Helper.equals(pageRect, rect, 3f)) {
                                pageNode.setPageRect(rects[mid]);
                                // The table is keyed by the rect from rects, so the stroke pass
                                // below finds this page through the same rect.
                                ht.put(rects[mid], pageNode);
                                break;
                            } else if (Helper.smaller(pageRect.top, rect.top, 3f)) {
                                hi = mid - 1;
                            } else {
                                lo = mid + 1;
                            }
                        }
                    } else {
                        vp.remove(i);
                    }
                } else {
                    if (child instanceof StrokeNode) {
                        strokesWithoutRect.add((StrokeNode) child);
                    }
                }
            }
            // A stroke whose bounds fall mostly in no rect is left where it is; new pages are
            // appended to the root before receiving their strokes.
            for (StrokeNode node : strokesWithoutRect) {
                int hi = rects.length - 1;
                RectF bounds = node.getGlobalBounds();
                for (int lo = 0; lo <= hi;) {
                    int mid = (lo + hi) / 2;
                    RectF rect = rects[mid];
                    if (Helper.mostlyInArea(rect, bounds)) {
                        PageNode pageNode = ht.get(rect);
                        if (pageNode == null) {
                            pageNode = new PageNode();
                            pageNode.setPageRect(rect);
                            vp.add(pageNode);
                            ht.put(rect, pageNode);
                        }
                        pageNode.add(node);
                        break;
                    } else if (Helper.smaller(bounds.top, rect.top, 3f)) {
                        hi = mid - 1;
                    } else {
                        lo = mid + 1;
                    }
                }

            }

        }
        try {
            return save();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Any change of format discards the cached builder; setting the same value does nothing.
     */
    public void setDataFormat(int dataFormat) {
        if (mDataFormat != dataFormat) {
            mDataFormat = dataFormat;
            mDocumentBuilder = null;
        }
    }

    /**
     * Brings the other ink's top-level nodes into this one, scaled and shifted so that ink's
     * bounding box fills inkFromRect without keeping the aspect ratio: bounds 0,0 to 100,50 into
     * 10,10 to 210,60 give scale 2 by 1 with offset 10,10. The same node objects are reused;
     * strokes are moved to this ink and reset to -1 so updateShapeNode gives them fresh ids. A
     * null or empty source, a null or empty rect, or this ink itself does nothing.
     */
    public void addContentAtRect(InkEx inkFrom, RectF inkFromRect) {
        if (inkFrom == null || inkFrom.isEmpty() || inkFromRect == null
                || inkFromRect.isEmpty()) {
            return;
        }
        if (inkFrom == this) {
            return;
        }
        final RootGraphicsNode gvtFrom = ((InkObject) inkFrom).getGVTTree();
        if (gvtFrom == null || gvtFrom.getSVGNode() == null) {
            throw new RuntimeException("target Ink data is disposed.");
        }

        RectF bounds = inkFrom.getBoundingBox();
        Matrix transform = new Matrix();
        transform.setRectToRect(bounds, inkFromRect, Matrix.ScaleToFit.FILL);

        ArrayList<GraphicsNode> fromRoot = new ArrayList<GraphicsNode>();
        Collection<GraphicsNode> fromRootNodes = gvtFrom.getSVGNode().getChildren();
        for (GraphicsNode node : fromRootNodes) {
            // node type 0: stroke
            if (node.getNodeType() == 0) {
                StrokeImpl stroke = (StrokeImpl) node;
                stroke.setInk(this);
                stroke.setId(-1);
            }

            // An existing node transform is extended by post-concatenation, so the node's own
            // mapping runs first and the fit mapping after it; a node without one gets the fit
            // mapping alone.
            Matrix nodeTransform = node.getTransform();
            if (nodeTransform == null) {
                nodeTransform = transform;
            } else {
                nodeTransform.postConcat(transform);
            }
            node.setTransform(nodeTransform);

            fromRoot.add(node);
        }

        if (fromRoot.size() > 0) {
            updateShapeNodes(fromRoot, ADD_ACTION);
        }

        // The source ink is kept in mAddInks after its nodes are taken.
        mAddInks.add(inkFrom);
    }

    /**
     * Moves the other ink's top-level nodes that lie mostly in cropRect, or all of them when
     * cropRect is null, into this ink, shifted by offsetX and offsetY. They are deleted from the
     * source through its own updateShapeNodes, reset to id -1, added here for new ids, and both
     * inks are then repainted.
     */
    public void addContentAt(InkEx inkFrom, RectF cropRect, int offsetX, int offsetY) {
        if (inkFrom == null || inkFrom.isEmpty()) {
            return;
        }
        InkObject inkObj = (InkObject) inkFrom;
        final RootGraphicsNode gvtFrom = inkObj.getGVTTree();
        if (gvtFrom == null || gvtFrom.getSVGNode() == null) {
            throw new RuntimeException("target Ink data is disposed.");
        }

        ArrayList<GraphicsNode> fromRoot = new ArrayList<GraphicsNode>();
        Collection<GraphicsNode> fromRootNodes = gvtFrom.getSVGNode().getChildren();
        for (GraphicsNode node : fromRootNodes) {
            if (cropRect == null || node.mostlyInArea(cropRect)) {
                // node type 0: stroke
                if (node.getNodeType() == 0) {
                    StrokeImpl stroke = (StrokeImpl) node;
                    // The stroke's ink link is cleared here, and a zero offset leaves the node
                    // transform untouched.
                    stroke.setInk(null);
                }
                Matrix matrix = node.getTransform();
                if (offsetX != 0 || offsetY != 0) {
                    if (matrix == null) {
                        matrix = new Matrix();
                    }
                    matrix.postTranslate(offsetX, offsetY);
                    node.setTransform(matrix);
                }
                fromRoot.add(node);
            }
        }

        if (fromRoot.size() > 0) {
            // Deleting from the source first detaches each node from its old parent so the add
            // below attaches it afresh; the source also reports the deletion to its own strokes
            // listener.
            inkObj.updateShapeNodes(fromRoot, DELETE_ACTION);
            for (GraphicsNode node : fromRoot) {
                if (node.getNodeType() == 0) {
                    ((StrokeImpl) node).setId(-1);
                }
            }
            updateShapeNodes(fromRoot, ADD_ACTION);

            inkObj.invalidate(null);
            invalidate(null);
        }

    }

}
