/*
 * Hosts an editable ink document inside a FrameLayout: an InkEditor owns the node tree and its
 * InkRenderer, and the view passes drawing, size, viewport and invalidation between Android and
 * that renderer. Touch, hover and key events go to the current UI object, usually a CompositeUI
 * whose sub-UIs are looked up by class and stacked while a text block or audio node is being
 * edited. Edits that should be undoable go through an UndoRedoImpl, while the recognizer
 * text-pattern block is added directly. An inner InputConnection relays IME text into the active
 * TextBlockInputUI and tracks underlined composing text so it can later be replaced or committed.
 * Selection, clipboard, save/load and bitmap or stroke export are thin wrappers over these pieces.
 */
package com.elnovex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.elnovex.eink.util.TempCache;
import com.elnovex.eink.BasicInkEditor;
import com.elnovex.eink.InkEditor;
import com.elnovex.eink.builder.hand.HandInkBuilder;
import com.elnovex.eink.builder.impl.ZipInkInputStream;
import com.elnovex.eink.builder.impl.ZipInkOutputStream;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.ShapeNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.clip.ClipBoard;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.FlattenableNode;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.OnInvalidateListener;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.renderer.impl.GraphicsNodeRI;
import com.elnovex.eink.style.AudioDuration;
import com.elnovex.eink.style.AudioProgressBar;
import com.elnovex.eink.style.AudioSelected;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.TextBlockBackground;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextIndentType;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.style.Underline;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.EmptyArray;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.WindowUtils;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.eink.util.undoredo.UndoRedoImpl;
import com.elnovex.epen.Libraries;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.util.Disposable;
import com.elnovex.utils.latest.IOUtils;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.ui.AudioOnlyUI;
import com.elnovex.widget.ui.CompositeUI;
import com.elnovex.widget.ui.ConnectionOfNodeWithView;
import com.elnovex.widget.ui.EraseOnlyUI;
import com.elnovex.widget.ui.InsertNodeValidCheck;
import com.elnovex.widget.ui.ScrawlOnlyUI;
import com.elnovex.widget.ui.SelectionUI;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.SpanTextUI;
import com.elnovex.widget.ui.TextBlockInputUI;
import com.elnovex.widget.ui.TextBlockScrollController;
import com.elnovex.widget.ui.WordSelection;
import com.elnovex.widget.ui.shape.SelectionItem;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class InkView extends FrameLayout implements Disposable {

    private static final String TAG = "InkView";
    private static final float DEFAULT_LINE_HEIGHT = 40.0f;
    private static final String DEFAULT_TEXT_FONT = "DroidSansMono.ttf";
    private static final int DEFAULT_TEXT_SIZE = 30;
    private static final int DEFAULT_TEXT_BACKGROUND_COLOR = 0xfffef8e5;
    /**
     * Values for mCurrentInkPattern. setCurrentPattern treats only DEFAULT_INK_PATTERN as free
     * ink, so any other mode creates or focuses the pattern text block. undo, redo and
     * insertTextBlock instead compare against TEXT_INK_PATTERN to decide whether to keep the
     * current selection and edit.
     */
    private static final int DEFAULT_INK_PATTERN = 0;
    private static final int TEXT_INK_PATTERN = 1;
    /**
     * TextBlockStyle values. Style 2 marks the recognizer pattern block that getTextPatternNode
     * finds. addGraphicNode appends it without an undo action, endEditTextBlock keeps it even when
     * empty, and isSelectedAudioNode counts it like an audio node.
     */
    private static final int DEFAULT_TEXTBLOCK_STYLE = 1; // LayoutStyle
    private static final int RECOGNIZER_TEXTBLOCK_STYLE = 2;
    /**
     * Maximum depth handed to UndoRedoImpl, both here and when getUndoRedo recreates the stack.
     */
    private static final int DEFAULT_UNDO_REDO_DEPATH = 30;
    /**
     * Extra space added to the ShapeUI minimum show size in createSelectUI, on top of text size
     * and horizontal padding.
     */
    private static final float SHAPE_PADDING = 20.0f;
    /**
     * Modes for select(). SELECT_MOSTLY_IN and SELECT_INTERSECT have branches there. Any other
     * value, SELECT_ALL_IN included, leaves the result null, so select returns an empty array.
     */
    public static final int SELECT_INTERSECT = 0;
    public static final int SELECT_MOSTLY_IN = 1;
    public static final int SELECT_ALL_IN = 2;

    /**
     * Visible part of the view in local coordinates. Only ViewTreeListener.calcViewport rewrites
     * it, and copies of it are handed on so receivers cannot change this instance.
     */
    protected Rect mViewport = new Rect();
    private ViewTreeListener mViewTreeListener = null;
    protected InkEditor mInkEditor = new BasicInkEditor(false);
    protected Attributes mAttributes = new Attributes();
    protected ResourceManager mRmanager = new ResourceManager();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mUI is never null: setUI maps null to the UI.NULL sentinel, and getUI() reports that
     * sentinel as null to callers. mPrevUI keeps the active UI while the view is disabled so
     * setEnabled(true) can restore it.
     */
    private UI mUI = UI.NULL;
    private UI mPrevUI = mUI;
    private UndoRedoImpl mUndoRedo = new UndoRedoImpl(DEFAULT_UNDO_REDO_DEPATH);
    private InkKeyListener mKeyListener = null;
    private InkInputConnection mInputConnection = null;
    protected boolean mIsSelectionNode = false;
    protected boolean mSideKeyEnabled = true;
    /**
     * Screen density from setWindowdensity and the X scale of the last document matrix from
     * setTransValue; both start at 1.
     */
    public float mScreenDes = 1.0f;
    public float mTransValue = 1.0f;
    /**
     * Latched by isDataModeifed once undo becomes possible. setInkData resets it, and clear
     * computes it explicitly.
     */
    private boolean mIsDataModified = false;
    protected boolean mCopyPasteEnabled = false;
    protected boolean mFingLongPressEnable = false;
    protected boolean mIsOnlyDispatchTouch = false;
    /**
     * Set only through setModifyForNotUnRedo, for changes that never reach the undo stack;
     * setInkData resets it.
     */
    private boolean mIsModifiedNotUnRedo = false;
    protected boolean mOnlyEarse;
    protected boolean mOnlySelected;
    /**
     * Scratch matrix reused by the invalidate listener, so each partial redraw does not allocate a
     * new Matrix.
     */
    private Matrix viewTransform = new Matrix();
    private TempCache mTempCache = new TempCache();
    protected InkCanvas mInkCanvas;
    private Scrawl.HandwritingEventListener mHandListener;
    private InkRecognizer mRecognizer;
    private InsertNodeValidCheck mInsertValidListener;
    private ConnectionOfNodeWithView mNodeViewListener;

    private float mLineHeight = DEFAULT_LINE_HEIGHT;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private String mTextFont = DEFAULT_TEXT_FONT;
    private int mTextBackgroundColor = DEFAULT_TEXT_BACKGROUND_COLOR;
    private Rect mMargins = new Rect(0, 0, 0, 0);
    /**
     * Default text block padding (left 10, top 0, right 5, bottom 5). It is also summed into the
     * ShapeUI minimum show size.
     */
    private RectF mPadding = new RectF(10, 0, 5, 5);
    private int mCurrentInkPattern = DEFAULT_INK_PATTERN;
    private int mTextBlockStyle = DEFAULT_TEXTBLOCK_STYLE;
    private boolean mShowCandidate = true;
    /**
     * Document rectangle used when setCurrentPattern has to create the pattern block.
     * setPatternLayout overwrites it only while no pattern block exists.
     */
    private RectF mPatternRect = new RectF(0, 46, 768, 920);
    private TextBlockInputUI mInputUI;
    private boolean mRecognizerInputMode = true;

    /**
     * Text block currently open for typing. startEditTextBlock sets it and endEditTextBlock clears
     * it; while it is set, selection item clicks hide the cursor and word selection.
     */
    private TextBlockNode mTextBlockNode = null;
    /**
     * Audio node whose UI was started through reStartAudioOnlyUI; endAudioUI clears it. The three
     * ints below start at 0 and are copied into each new node by insertAudio(RectF, String).
     */
    private AudioNode mAudioNode = null;
    private int mAudioStatus = 0;
    private int mAudioDuration = 0;
    private int mAudioProgressBar = 0;

    /**
     * Insertion limits checked by checkInsertNodeNumValid. mTextBlockNum holds the user count plus
     * one (see setTextBlockCount).
     */
    private int mImageNum = 5;
    private int mTextBlockNum = 1000;
    /**
     * Index the selected node had before it was brought forward; -1 until changeNodeIndexToTop or
     * setNodoFrontAndChangeToTop records one. restoreNodeIndex reinserts mSelectedNode there.
     */
    private int mPos = -1;
    private GraphicsNode mSelectedNode = null;

    /**
     * Every constructor chains into this one, so init runs exactly once per instance.
     */
    public InkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public InkView(Context context) {
        this(context, null);
    }

    public InkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Native libraries are installed before anything touches the renderer. The invalidate listener
     * is registered before window bound and density are pushed, and setScrawlUI loads the default
     * composite UI. Creating the input connection and key listener last makes onCheckIsTextEditor
     * return true, so the IME will connect.
     */
    protected void init() {
        Libraries.install(getContext());
        initPrintFlag();
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        setRenderRefreshListener();
        setWindowBound();
        setWindowdensity();
        setUpResource();

        setScrawlUI();

        mInputConnection = new InkInputConnection(this, false);
        receiveKeyEvent(true);
    }

    public InkEditor getInkEditor() {
        return mInkEditor;
    }

    public void setIsOnlyDispatchTouch(boolean isOnlyDispatchTouch) {
        mIsOnlyDispatchTouch = isOnlyDispatchTouch;
    }

    public boolean IsOnlyDispatchTouch() {
        return mIsOnlyDispatchTouch;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling first ends any edit in the current UI, then parks it in mPrevUI and installs
        // UI.NULL, so touches and keys do nothing. Enabling reverses the order: the view becomes
        // enabled before the saved UI is loaded again. Calls that do not change the enabled state
        // change nothing.
        if (isEnabled() && !enabled) {
            mUI.endEdit();
            mPrevUI = mUI;
            setUI(UI.NULL);
            super.setEnabled(enabled);
        } else if (!isEnabled() && enabled) {
            super.setEnabled(enabled);
            setUI(mPrevUI);
        }
    }

    public void setSideKeyEnable(boolean enable) {
        mSideKeyEnabled = enable;
    }

    public final boolean isSideKeyEnable() {
        return mSideKeyEnabled;
    }

    public boolean isSelectionNode() {
        return mIsSelectionNode;
    }

    public boolean isSelectedMode() {
        return mOnlySelected;
    }

    /**
     * Selected mode and erase mode exclude each other. Turning selection on also passes 2 to the
     * scrawl UI's accept; turning it off only clears the flag.
     */
    public void setSelectedMode(boolean bSelected) {
        mOnlySelected = bSelected;
        if (bSelected) {
            mOnlyEarse = false;
            setScrawlAccept(2);
        }
    }

    public boolean isEarseMode() {
        return mOnlyEarse;
    }

    /**
     * Turning erase on clears selected mode. Unlike setSelectedMode, it does not call
     * setScrawlAccept.
     */
    public void setEarseMode(boolean bErase) {
        mOnlyEarse = bErase;
        if (bErase) {
            mOnlySelected = false;

        }
    }

    public void setCopyPasteEnable(boolean enable) {
        mCopyPasteEnabled = enable;
    }

    public final boolean isCopyPasteEnable() {
        return mCopyPasteEnabled;
    }

    public void setFingLongPressEnable(boolean enable) {
        mFingLongPressEnable = enable;
    }

    public final boolean isFingleLongPressEnable() {
        return mFingLongPressEnable;
    }

    /**
     * Does nothing when no ScrawlOnlyUI is reachable from the current UI, for example after
     * setRecognizeUI.
     */
    public void setScrawlAccept(int accept) {
        ScrawlOnlyUI ui = getUI(ScrawlOnlyUI.class);
        if (null != ui) {
            ui.accept(accept);
        }
    }

    public void setAutoSelect() {
        ScrawlOnlyUI ui = getUI(ScrawlOnlyUI.class);
        if (null != ui) {
            ui.setAutoSelect();
        }
    }

    /**
     * Returns the current UI when it is an instance of clazz, otherwise asks a CompositeUI to
     * search its children. Null means that no such UI is active, including while UI.NULL is
     * installed.
     */
    @SuppressWarnings({
                       "unchecked", "rawtypes"
    })
    public <T> T getUI(Class<T> clazz) {
        UI currentUI = getUI();
        if (currentUI == null)
            return null;

        if (clazz.isInstance(currentUI))
            return (T)currentUI;

        if (currentUI instanceof CompositeUI) {
            return ((CompositeUI)currentUI).getUI(clazz);
        }

        return null;
    }

    public void setHandwritingEventListener(Scrawl.HandwritingEventListener listener) {
        mHandListener = listener;
    }

    public Scrawl.HandwritingEventListener getHandwritingEventListener() {
        return mHandListener;
    }

    /**
     * Silently ignored when there is no data. The root is cast to EventTarget, so the root node
     * type must implement it.
     */
    public void setEventListener(EventListener listener) {
        RootGraphicsNode inkData = getInkData();
        if (inkData == null) {
            return;
        }

        ((EventTarget)inkData).addEventListener(listener, true);
    }

    /**
     * The undo stack is cleared because its actions refer to the old editor's data. The invalidate
     * listener is re-registered on the new renderer, and the current UI is reloaded against the
     * new editor.
     */
    public void setInkEditor(InkEditor inkEditor) {
        mInkEditor = inkEditor;
        if (mUndoRedo != null) {
            mUndoRedo.clear();
        }
        setRenderRefreshListener();
        mUI.onLoad(this);
    }

    /**
     * Replaces the document, empties undo history and reloads the UI. Both modified flags are
     * reset afterwards, so a freshly set document reports as unmodified.
     */
    public void setInkData(RootGraphicsNode data) {
        getInkEditor().setInkData(data);
        if (mUndoRedo != null) {
            mUndoRedo.clear();
        }
        mUI.onLoad(this);
        mIsDataModified = false;
        mIsModifiedNotUnRedo = false;
    }

    public RootGraphicsNode getInkData() {
        if (mInkEditor != null) {
            return mInkEditor.getInkData();
        }
        return null;
    }

    /**
     * Setting the same instance again does nothing, so onLoad is not repeated. Otherwise the old
     * UI is unloaded before the new one loads, and null installs the UI.NULL sentinel.
     */
    public void setUI(UI ui) {
        if (mUI == ui) {
            return;
        }

        if (mUI != null) {
            mUI.onUnload();
        }

        mUI = ui;

        if (mUI == null) {
            mUI = UI.NULL;
        }

        mUI.onLoad(this);
    }

    public UI getUI() {
        if (mUI == UI.NULL) {
            return null;
        }
        return mUI;
    }

    /**
     * Recreates the undo stack with the default depth if it is ever null.
     */
    public UndoRedo getUndoRedo() {
        if (mUndoRedo == null) {
            mUndoRedo = new UndoRedoImpl(DEFAULT_UNDO_REDO_DEPATH);
        }
        return mUndoRedo;
    }

    /**
     * Passing false only clears the field. onCheckIsTextEditor then returns false, so
     * onCreateInputConnection stops offering an input connection.
     */
    public void receiveKeyEvent(boolean receive) {
        if (receive) {
            if (mKeyListener == null) {
                mKeyListener = new InkKeyListener();
                setOnKeyListener(mKeyListener);
            }
        } else {
            mKeyListener = null;
        }
    }

    public void setInputConnection(InkInputConnection inputConnection) {
        mInputConnection = inputConnection;
    }

    /**
     * Created lazily on first request; onDraw paints it only after that.
     */
    public InkCanvas getInkCanvas() {
        if (null == mInkCanvas) {
            mInkCanvas = new InkCanvas(this);
        }
        return mInkCanvas;
    }

    private void initPrintFlag() {
        // Turns off this library's Log printing for the whole process.
        Log.mIsPrint = false;
    }

    /**
     * 设置后台的窗口大小
     */
    private void setWindowBound() {
        // The renderer is told the window size. onSizeChanged repeats this so the bound follows
        // resizes.
        Rect winBound = WindowUtils.getWindowBound(getContext());
        mInkEditor.getInkRenderer().setWindowBound(winBound);
    }

    private void setUpResource() {
        mRmanager.setupResource(getContext());

    }

    /**
     * Pass the density of screen to the renderer
     * 
     */
    public void setWindowdensity() {
        // Reads the default display's density and stores it both in the renderer and in mScreenDes
        // for getWindowdensity.
        Display display = ((WindowManager)getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        getInkEditor().getInkRenderer().setScreenDensity(dm.density);
        mScreenDes = dm.density;
    }

    public float getWindowdensity() {
        return mScreenDes;
    }

    public void setTransValue(Matrix docMatrix) {
        // Only the X scale is kept: a matrix scaling by 1.5 gives mTransValue 1.5. A null matrix
        // leaves the array zero-filled, so the value becomes 0.
        float[] ratios = new float[9];
        if (docMatrix != null) {
            docMatrix.getValues(ratios);
        }
        mTransValue = ratios[Matrix.MSCALE_X];
    }

    public float getTransValue() {
        return mTransValue;
    }

    /**
     * Set the cache mode of ink renderer
     * 
     * @param enable
     */
    public void setCacheEnable(boolean enable) {
        // Quietly does nothing if the editor or renderer is missing.
        InkEditor inkEditor = getInkEditor();
        if (null == inkEditor) {
            return;
        }
        InkRenderer render = inkEditor.getInkRenderer();
        if (null == render) {
            return;
        }
        render.setCacheEnable(enable);
    }

    /**
     * set ink render refresh listener, when the ink data is changed, we need to invalidate screen.
     */
    private void setRenderRefreshListener() {

        InkRenderer inkRenderer = mInkEditor.getInkRenderer();

        if (inkRenderer != null) {
            // Renderer invalidations arrive as document rectangles. An empty or null rectangle
            // redraws the whole view; anything else is mapped through the view transform and
            // rounded outward before a partial invalidate.
            inkRenderer.setOnInvalidateListener(new OnInvalidateListener() {

                public boolean onInvalidate(RectF location) {
                    if (location == null || location.isEmpty()) {
                        invalidate();
                    } else {
                        // Example with an identity transform: (10.2, 5.5, 20.1, 8.9) rounds out to
                        // the Rect (10, 5, 21, 9), so partly covered pixels are still redrawn.
                        Rect rect = new Rect();
                        RectF newLoc = new RectF(location);
                        getInkEditor().getInkRenderer().getViewTransform(viewTransform);
                        viewTransform.mapRect(newLoc);
                        newLoc.roundOut(rect);

                        invalidate(rect);
                    }
                    return true;
                }

            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The renderer paints the document first and the InkCanvas overlay second, so overlay
        // content stays on top.
        if (null != mInkEditor) {

            mInkEditor.getInkRenderer().draw(canvas);
        }
        if (null != mInkCanvas && mInkCanvas.needPaint()) {
            mInkCanvas.paintComponent(canvas);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return (mKeyListener != null);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // IME text is requested as plain text with the Next action. The view's own
        // InkInputConnection is preferred, with a plain BaseInputConnection used if it has been
        // cleared.
        if (onCheckIsTextEditor()) {
            outAttrs.actionLabel = null;
            outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
            return (mInputConnection != null) ? mInputConnection : new BaseInputConnection(this,
                    false);
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        // The listeners are registered only once per attach. onDetachedFromWindow removes both
        // listeners and clears the field, so the next attach registers again.
        if (mViewTreeListener == null) {
            mViewTreeListener = new ViewTreeListener();
            vto.addOnGlobalLayoutListener(mViewTreeListener);
            vto.addOnScrollChangedListener(mViewTreeListener);
        }
        // The UI reloads on every attach, matching the onUnload in onDetachedFromWindow.
        mUI.onLoad(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (mViewTreeListener != null) {
            vto.removeGlobalOnLayoutListener(mViewTreeListener);
            vto.removeOnScrollChangedListener(mViewTreeListener);
            mViewTreeListener = null;
        }
        // The UI is unloaded before the superclass detaches.
        mUI.onUnload();
        super.onDetachedFromWindow();
    }

    public void setDocSize(int docWidth, int docHeight) {
        // Only forwarded to the renderer; the view's own size is unchanged.
        Log.print("docSize", "InkFramework setDocSize() w = " + docWidth + ", h = " + docHeight);
        InkEditor inkEditor = getInkEditor();
        if (inkEditor != null) {
            inkEditor.getInkRenderer().setDocSize(docWidth, docHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The UI sees the previous size. The window bound and renderer cache are then updated to
        // the new size, and a full redraw follows.
        mUI.onViewSizeChanged(oldw, oldh);

        setWindowBound();

        Log.print("docSize", "InkFramework onSizeChanged():\u3000w = " + w + ", h = " + h);
        InkEditor inkEditor = getInkEditor();
        if (inkEditor != null) {
            inkEditor.getInkRenderer().setCacheSize(w, h);
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In dispatch-only mode the event is reported as unconsumed and neither the superclass nor
        // the UI sees it.
        if (mIsOnlyDispatchTouch) {
            return false;
        }
        boolean ret = super.onTouchEvent(event);

        // Every touch first clears the audio UI's selected state, then the UI gets the event. The
        // result is true if either the superclass or the UI consumed it.
        setOtherSelectedStatus(null);

        if (mUI.onTouch(this, event)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover goes to the superclass and then the UI; either one can consume it.
        boolean ret = super.onHoverEvent(event);

        if (mUI.onHover(this, event)) {
            ret = true;
        }

        return ret;
    }

    public Attributes getAttributes() {
        return mAttributes;
    }

    public void setAttributes(Attributes attributes) {
        mAttributes = attributes;
    }

    /**
     * Set the width of new strokes
     * 
     * @param strokeWidth
     */
    public void setStrokeWidth(float strokeWidth) {
        // Stroke settings live in the shared Attributes map. getStrokeColor and getStrokeWidth
        // read the same keys, falling back to black and width 1.
        mAttributes.putValue("KEY_STROKE_WIDTH", strokeWidth);
    }

    /**
     * Set the color of new strokes
     * 
     * @param strokeColor
     */
    public void setStrokeColor(int strokeColor) {
        mAttributes.putValue("KEY_STROKE_COLOR", strokeColor);
    }

    public int getStrokeColor() {
        return mAttributes.getInt("KEY_STROKE_COLOR", Color.BLACK);
    }

    public float getStrokeWidth() {
        return mAttributes.getFloat("KEY_STROKE_WIDTH", 1);
    }

    protected void addAction(UndoRedo.Action action) {
        // Records the action on the undo stack without running it through addAndDoAction.
        mUndoRedo.addAction(action);
    }

    public void addAndDoAction(UndoRedo.Action action) {
        mUndoRedo.addAndDoAction(action);
    }

    public void insertGraphicNodes(NodeSequence nodes) {
        // Undoable append into the focus node's sequence. Nothing happens when that sequence is
        // not Editable.
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        addAndDoAction(ActionHelper.createAppendAction(editable, nodes));
    }

    /**
     * Insert a image data
     * 
     * @param x the position x of image.
     * @param y the position y of image.
     * @param bmp the source bitmap.
     */
    public void insertImage(float x, float y, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        // The only transform on the new image is a translation by (x, y). addGraphicNode then adds
        // it undoably and selects it.
        Matrix matrix = new Matrix();
        matrix.setTranslate(x, y);

        ImageNode node = GraphicsNodeFactory.newImageNode();
        node.setBitmap(bmp);
        node.setAttribute(new Transform(matrix));

        addGraphicNode(node);
    }

    /**
     * Create a text block node
     * 
     * @param rect the layout rect of textblock.
     */
    public void insertTextBlock(RectF rect) {

        // Outside text pattern mode the selection UI is first queried for nodes intersecting the
        // new rectangle, with arguments 1 and 50. Its result is not used here.
        if (getCurrentPattern() != TEXT_INK_PATTERN) {
            SelectionUI ui = getUI(SelectionUI.class);
            if (null != ui) {
                ui.getIntersectingNode(rect, 1, 50f);
            }
        }

        TextBlockNode node = GraphicsNodeFactory.newTextBlockNode();
        node.setAttribute(new LayoutRectF(rect));
        node.setAttribute(new TextFont(mTextFont));
        node.setAttribute(new TextSize(mTextSize));
        node.setAttribute(new ParagraphAlignmentSpan(0));
        node.setAttribute(new Padding(mPadding));
        node.setAttribute(new TextBlockBackground(mTextBackgroundColor));
        node.setAttribute(new TextBlockStyle(mTextBlockStyle));
        // Style and background are one-shot. After being copied into this node they return to the
        // defaults, so a value set by setCurrentPattern or a caller affects only the next block.
        mTextBlockStyle = DEFAULT_TEXTBLOCK_STYLE;
        mTextBackgroundColor = DEFAULT_TEXT_BACKGROUND_COLOR;
        // Every new block starts with one empty paragraph (indent type 1, indent 0), so typed text
        // has a paragraph to land in.
        ParagraphNode paragraphnode = GraphicsNodeFactory.newParagraphNode();
        paragraphnode.setAttribute(new TextIndentType(1));
        paragraphnode.setAttribute(new TextIndent(0));
        GraphicsNodeFactory.addChildren(node, ArraysUtil.<GraphicsNode> toList(paragraphnode));
        addGraphicNode(node);
    }

    /**
     * Create a text block node and insert a string
     * 
     * @param rect
     * @param text
     */
    public void insertTextBlock(RectF rect, String text) {
        // The text is entered only if a TextBlockInputUI is reachable after insertion, meaning
        // selecting the new block opened it for editing. Otherwise the block stays empty.
        insertTextBlock(rect);
        TextBlockInputUI ui = getUI(TextBlockInputUI.class);
        if (ui != null) {
            ui.inputText(text);
        }
    }

    public boolean save(String pathName, String encoding) {
        RootGraphicsNode data = getInkData();
        ZipInkOutputStream zipStream = null;
        // The stream is closed inside the try, so a failing close returns false. The field is then
        // nulled, so the closeQuietly in finally does nothing on the success path.
        try {
            HandInkBuilder serializer = new HandInkBuilder();
            zipStream = new ZipInkOutputStream(pathName, encoding);
            serializer.serialize(data, zipStream);
            zipStream.close();
            zipStream = null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(zipStream);
        }
        return true;
    }

    public boolean save(String pathName) {
        // Saves with the encoding argument "enote".
        return save(pathName, "enote");
    }

    public boolean load(String pathName) {
        // Data is built into a fresh root and handed to setInkData only after a full read. On any
        // exception the current document and undo history stay as they were, and false is
        // returned.
        RootGraphicsNode data = GraphicsNodeFactory.newEditableRootGraphicsNode();
        ZipInkInputStream zipStream = null;
        try {

            HandInkBuilder build = new HandInkBuilder();
            // Margins set through setMargins are passed to the builder before parsing.
            if (mMargins != null) {
                build.setMargins(mMargins.left, mMargins.top, mMargins.right, mMargins.bottom);
            }

            zipStream = new ZipInkInputStream(pathName);
            build.buildInkData(zipStream, data);
            setInkData(data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(zipStream);
        }
        return true;
    }

    public void clear() {
        // Measured before the reset, because setInkData clears the flag. Example: an unmodified
        // document with three canvas children ends up flagged modified. A document already flagged
        // modified, or one with an empty canvas, ends up unflagged.
        boolean bEmptyModity = !mIsDataModified && (getCanvasGraphicsNodeData().length > 0);
        clearSelection();
        endEdit();
        clearUnodRedo();
        // The replacement root gets one empty CanvasGraphicsNode, the shape
        // getCanvasGraphicsNodeData expects.
        RootGraphicsNode data = GraphicsNodeFactory.newEditableRootGraphicsNode();
        CanvasGraphicsNode canvas = GraphicsNodeFactory
                .newCanvasGraphicsNode();
        GraphicsNodeFactory.addChildren(data, ArraysUtil.<GraphicsNode> toList(canvas));
        setInkData(data);
        mIsDataModified = bEmptyModity;
    }

    @Override
    public void dispose() {
        // Selection, editing and undo history are closed before the editor is disposed. Fields are
        // then nulled and the UIs reset to UI.NULL, so getInkData returns null afterwards.
        clearSelection();
        endEdit();
        clearUnodRedo();
        if (mInkEditor != null) {
            mInkEditor.dispose();

        }
        mInkEditor = null;
        mViewTreeListener = null;
        mInkCanvas = null;
        mAttributes = null;
        mRmanager = null;
        mUI = UI.NULL;
        mPrevUI = UI.NULL;
        mKeyListener = null;
        mInputConnection = null;
        mHandListener = null;
    }

    public boolean canUndo() {
        return getUndoRedo().canUndo();
    }

    public void undo() {
        // In text pattern mode selection and editing stay open, so the pattern block keeps focus
        // across undo. In other modes they are closed first.
        if (getCurrentPattern() != TEXT_INK_PATTERN) {
            clearSelection();
            endEdit();
        }

        UndoRedo undoRedo = getUndoRedo();
        if (undoRedo != null && undoRedo.canUndo()) {
            undoRedo.undo();
        }
    }

    public boolean canRedo() {
        return getUndoRedo().canRedo();
    }

    public void redo() {
        if (getCurrentPattern() != TEXT_INK_PATTERN) {
            clearSelection();
            endEdit();
        }

        UndoRedo undoRedo = getUndoRedo();
        if (undoRedo != null && undoRedo.canRedo()) {
            undoRedo.redo();
        }
    }

    /**
     * Whether the ink data has been modified; anything that can be undone counts as a modification.
     * 
     * @return the result show that whether the ink data modified.
     */
    public boolean isDataModeifed() {
        // Latching: once an undoable action has been seen, the result stays true even if later
        // undos empty the stack, until setInkData or clear sets it again.
        if (!mIsDataModified) {
            if (canUndo()) {
                mIsDataModified = true;
            }
        }
        return mIsDataModified;
    }

    public void setModifyForNotUnRedo(boolean bModified) {
        // Never set by the view itself; callers use it to mark changes that bypass the undo stack.
        mIsModifiedNotUnRedo = bModified;
    }

    public boolean isModifyForNotUnRedo() {
        return mIsModifiedNotUnRedo;
    }

    /**
     * Export the view area as bitmap.
     * 
     * @return the bitmap created base on the view area.
     */
    public Bitmap exportBitmap() {// Bitmap for editor
        InkEditor inkEditor = getInkEditor();
        if (inkEditor != null) {
            InkRenderer inkRenderer = inkEditor.getInkRenderer();
            if (inkRenderer != null) {
                // Exports the rectangle covering the whole view, from (0, 0) to its current width
                // and height.
                return inkRenderer.exportBitmap(new Rect(0, 0, getWidth(), getHeight()));
            }
        }
        return null;
    }

    public Bitmap exportBitmap(int maxWidth, int maxHeight) {
        return exportBitmap(new Rect(0, 0, getWidth(), getHeight()), maxWidth, maxHeight);
    }

    public Bitmap exportBitmap(Rect rect, int maxWidth, int maxHeight) {
        InkEditor inkEditor = getInkEditor();
        if (inkEditor != null) {
            InkRenderer inkRenderer = inkEditor.getInkRenderer();
            if (inkRenderer != null) {
                return inkRenderer.exportBitmap(rect, maxWidth, maxHeight);
            }
        }
        return null;
    }

    public void selectGraphicNodes(NodeSequence nodes) {
        // Replaces the current selection rather than adding to it. Without a ShapeUI nothing
        // happens.
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null) {
            return;
        }
        ui.clearSelection();
        ui.selectGraphicsNodes(nodes);
    }

    public GraphicsNode[] getSelectedGraphicsNodes() {
        ShapeUI ui = getUI(ShapeUI.class);
        return ui != null ? ui.getSelectedGraphicsNode() : null;
    }

    public void translateNodes(NodeSequence nodes, float dx, float dy) {
        // postTranslate adds the shift after any existing transform, so it is applied in outer
        // coordinates. Example: a transform scaling by 2 and then translated by (5, 5) maps (1, 1)
        // to (7, 7) instead of (2, 2). These attribute changes do not go through the undo stack.
        for (int i = 0; i < nodes.length(); i++) {
            GraphicsNode node = nodes.nodeAt(i);
            Matrix m = new Matrix();
            Transform trans = node.getAttribute(Transform.class);
            if (trans != null) {
                m = trans.getValue();
            }
            m.postTranslate(dx, dy);
            node.setAttribute(new Transform(m));
        }
    }

    public GraphicsNode[] getSelectedStrokeNodes() {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null) {
            return null;
        }
        GraphicsNode[] selectedNodes = ui.getSelectedGraphicsNode();
        // Two separate lists: the loop walks one while removing from the other. Text blocks and
        // images are dropped; every other node type stays.
        List<GraphicsNode> nodes = ArraysUtil.toList(selectedNodes);
        List<GraphicsNode> strokenodes = ArraysUtil.toList(selectedNodes);
        for (GraphicsNode node : nodes) {
            if ((node instanceof TextBlockNode) || (node instanceof ImageNode)) {
                strokenodes.remove(node);
            }
        }
        return strokenodes.toArray(new GraphicsNode[0]);
    }

    public Rect getStrokeSelectionBounds() {
        return computeBounds(null, getSelectedStrokeNodes());
    }

    public Uri strokeCopy() {
        Uri uri = null;
        GraphicsNode[] nodes = getSelectedStrokeNodes();
        // Returns null without a ShapeUI or with nothing left after filtering. Exceptions from the
        // clipboard are printed and also give null.
        if (nodes != null) {
            try {
                if (nodes.length > 0) {
                    uri = ClipBoard.set(nodes, getStrokeSelectionBounds());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    public boolean isSelectedStrokesNode() {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null) {
            return false;
        }
        boolean bscan = false;
        GraphicsNode[] selectedNodes = ui.getSelectedGraphicsNode();
        // True as soon as one selected node is a StrokesNode.
        for (GraphicsNode node : selectedNodes) {
            if (node instanceof StrokesNode) {
                bscan = true;
                break;
            }
        }
        return bscan;
    }

    public boolean isHasShapeNode() {
        boolean bscan = true;
        // Needs loaded ink data, since getInkData() is dereferenced directly.
        NodeSequence shapenodes = getInkData().select(ShapeNode.class);
        if (shapenodes == null || shapenodes.length() <= 0) {
            bscan = false;
        }
        return bscan;
    }

    public void setScrawlUI() {
        // The selection ShapeUI is created with ScrawlOnlyUI as the key used later when text or
        // audio UIs are stacked. It is added alongside erase, audio and scrawl UIs in one
        // composite.
        ShapeUI ui = createSelectUI(ScrawlOnlyUI.class);
        CompositeUI compositeUI = new CompositeUI();
        compositeUI.addUI(ui);
        compositeUI.addUI(new EraseOnlyUI());
        compositeUI.addUI(new AudioOnlyUI());
        compositeUI.addUI(new ScrawlOnlyUI());
        setUI(compositeUI);
    }

    public void setRecognizeUI() {
        // Recognition mode pairs a selection UI keyed on SpanTextUI with a SpanTextUI set up from
        // the current text size, font, line height and margins. Values changed afterwards need
        // another call to take effect.
        ShapeUI shapeUI = createSelectUI(SpanTextUI.class);
        SpanTextUI spanTextUI = new SpanTextUI(mRecognizer);
        spanTextUI.setTextSize(mTextSize);
        spanTextUI.setTextFont(mTextFont);
        spanTextUI.setLineHeight(mLineHeight);
        if (null != mMargins) {
            spanTextUI.setMargin(mMargins.left, mMargins.top, mMargins.right, mMargins.bottom);
        }
        CompositeUI compositeUI = new CompositeUI();
        compositeUI.addUI(shapeUI);
        compositeUI.addUI(spanTextUI);
        setUI(compositeUI);
    }

    public void setLineHeight(float lineheight) {
        mLineHeight = lineheight;
    }

    public void setTextSize(int textsize) {
        mTextSize = textsize;
    }

    public void setTextFont(String textfont) {
        mTextFont = textfont;
    }

    public void setTextBackground(int textbackgroundcolor) {
        mTextBackgroundColor = textbackgroundcolor;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        mMargins = new Rect(left, top, right, bottom);
    }

    public void setRecognizer(InkRecognizer recognizer) {
        mRecognizer = recognizer;
    }

    public Rect getMargins() {
        return mMargins;
    }

    public void setImageNum(int nImageNum) {
        mImageNum = nImageNum;
    }

    public int getImageCount() {
        return mImageNum;
    }

    /*
     * add 1 block default
     */
    public void setTextBlockCount(int nTextBlockNum) {
        // Stores one more than requested: setting 10 keeps 11, so checkInsertNodeNumValid accepts
        // up to 11 text blocks in total. The getter subtracts the one again.
        mTextBlockNum = nTextBlockNum + 1;
    }

    public int getTextBlockCount() {
        return mTextBlockNum - 1;
    }

    public void setInsertValidHandler(InsertNodeValidCheck listener) {
        mInsertValidListener = listener;
    }

    public InsertNodeValidCheck getInsertValidListener() {
        return mInsertValidListener;
    }

    public void setNodeViewHandler(ConnectionOfNodeWithView listener) {
        mNodeViewListener = listener;
    }

    public ConnectionOfNodeWithView getNodeViewListener() {
        return mNodeViewListener;
    }

    public void loadAudioView() {
        AudioOnlyUI ui = getUI(AudioOnlyUI.class);
        if (null != ui) {
            ui.loadEventCollection(this);
        }
    }

    public void removeAudioNode(GraphicsNode removeNode) {
        AudioOnlyUI audioui = getUI(AudioOnlyUI.class);
        if (null != audioui) {
            audioui.handleRemoveAudioNode(removeNode);
        }
    }

    public GraphicsNode getSelectedAudioNode() {
        GraphicsNode snode = null;
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null) {
            return snode;
        }

        GraphicsNode[] selectedNodes = ui.getSelectedGraphicsNode();
        for (GraphicsNode node : selectedNodes) {
            if (node instanceof AudioNode) {
                snode = node;
                break;
            }
        }

        return snode;
    }

    public boolean isSelectedAudioNode(GraphicsNode[] nodes) {
        for (GraphicsNode node : nodes) {
            if (node instanceof AudioNode) {
                return true;
            }
            if (node instanceof TextBlockNode) {
                TextBlockStyle tbs = node.getAttribute(TextBlockStyle.class);
                if (tbs != null && tbs.getValue() == RECOGNIZER_TEXTBLOCK_STYLE) {
                    return true;
                }
            }
        }
        return false;
    }

    public NodeSequence getAllAudioNode() {
        NodeSequence audioSequence = getInkData().select(AudioNode.class);
        return audioSequence;
    }

    public void removeNodeView(GraphicsNode removeNode) {
        if (removeNode == null) {
            return;
        }
        Editable editable = getEditable();
        // The node must be an AudioNode, or the cast fails. Its file is deleted from disk before
        // the node leaves the editable sequence, and this delete is not undoable. The audio UI is
        // then told about the removal.
        String audioName = ((AudioNode)removeNode).getAudioName();
        File audioFile = new File(audioName);
        audioFile.delete();
        editable.delete(removeNode);
        removeAudioNode(removeNode);
    }

    public void setOtherSelectedStatus(GraphicsNode selectedNode) {
        // onTouchEvent passes null here on every touch, clearing the audio UI's selected state.
        AudioOnlyUI ui = getUI(AudioOnlyUI.class);
        if (null != ui) {
            ui.setToSelected(selectedNode, false);
        }
    }

    public GraphicsNode getSelectedStatusAudioNode() {
        AudioOnlyUI ui = getUI(AudioOnlyUI.class);
        if (null != ui) {
            return ui.getSelectAudioNode();
        }
        return null;
    }

    public void insertAudio(RectF rect, String audioName) {
        if (audioName == null) {
            return;
        }

        // New audio nodes take the stored status, duration and progress values (0 unless changed)
        // and start selected. Once added and selected, the audio UI registers the node. A null
        // name adds nothing.
        AudioNode node = GraphicsNodeFactory.newAudioNode();
        node.setAudioName(audioName);
        node.setAttribute(new LayoutRectF(rect));
        node.setAttribute(new AudioStatus(mAudioStatus));
        node.setAttribute(new AudioDuration(mAudioDuration));
        node.setAttribute(new AudioProgressBar(mAudioProgressBar));
        node.setAttribute(new AudioSelected(1));

        addGraphicNode(node);

        AudioOnlyUI ui = getUI(AudioOnlyUI.class);
        if (null != ui) {
            ui.handleAddAudioNode(node, this);
        }
    }

    public void insertAudio(AudioNode node) {
        addGraphicNode(node);
        AudioOnlyUI ui = getUI(AudioOnlyUI.class);
        if (null != ui) {
            ui.handleAddAudioNode(node, this);
        }
    }

    public void reStartAudioOnlyUI(AudioNode node, Class<?> uiclazz) {
        // Same as startAudioOnlyUI but also remembers the node for the selection click listener.
        // The current UI must be a CompositeUI. If an AudioOnlyUI is already present, nothing else
        // happens.
        mAudioNode = node;
        CompositeUI compositeUI = (CompositeUI)getUI();
        AudioOnlyUI ui = compositeUI.getUI(AudioOnlyUI.class);
        if (ui != null) {
            return;
        }

        // A fresh audio UI is loaded and stacked under uiclazz, with an AudioInterceptUI stacked
        // under the AudioOnlyUI key.
        ui = new AudioOnlyUI();
        ui.onLoad(this);
        compositeUI.statckUI(uiclazz, ui);
        compositeUI.statckUI(AudioOnlyUI.class, new AudioInterceptUI());
    }

    public void startAudioOnlyUI(Class<?> uiclazz) {
        CompositeUI compositeUI = (CompositeUI)getUI();
        AudioOnlyUI ui = compositeUI.getUI(AudioOnlyUI.class);
        if (ui != null) {
            return;
        }

        ui = new AudioOnlyUI();
        ui.onLoad(this);
        compositeUI.statckUI(uiclazz, ui);
        compositeUI.statckUI(AudioOnlyUI.class, new AudioInterceptUI());
    }

    public void endAudioUI() {
        // Undoes both stacks made by the start methods, unloading the audio UI before removing it.
        mAudioNode = null;
        CompositeUI compositeUI = (CompositeUI)getUI();
        AudioOnlyUI ui = compositeUI.getUI(AudioOnlyUI.class);
        if (ui != null) {
            ui.onUnload();
        }
        compositeUI.removeUI(AudioOnlyUI.class);
        compositeUI.removeUI(AudioInterceptUI.class);
    }

    public void stopPatternModeAction() {
        AudioOnlyUI ui = getUI(AudioOnlyUI.class);
        if (ui != null) {
            ui.stopPatternAction();
        }
    }

    /*
     * Hide the copy paste button of the selection
     */
    public void hideCopyPasteButton() {
        ShapeUI shapeUI = getUI(ShapeUI.class);

        if (shapeUI != null) {
            shapeUI.hideCopyPasteEntendButton();
        }
    }

    /*
     * Set the default textblock layoutstyle.
     */
    public void setTextBlockStyle(int style) {// LayoutStyle
        mTextBlockStyle = style;
    }

    public void setShowCandidateEditor(boolean enable) {
        mShowCandidate = enable;
    }

    public boolean getShowCandidateEditor() {
        return mShowCandidate;
    }

    public void setPatternLayout(Rect documentRect, Matrix transform) {
        // Ignored once a pattern block exists. A null transform copies the rectangle as is;
        // otherwise its mapped bounds are stored.
        if (getTextPatternNode() != null) {
            return;
        }

        if (transform == null) {
            mPatternRect.set(documentRect);
        } else {
            RectF srcRect = new RectF(documentRect);
            Helper.mapRect(srcRect, transform, mPatternRect);
        }
    }

    public void setCurrentPattern(int mode) {
        mCurrentInkPattern = mode;
        // Free-ink mode moves the pattern block back to index 0. Any other mode focuses the
        // existing pattern block. If none exists, the next block is styled 2 with background 0,
        // which is transparent in Android colors, and one is created at mPatternRect.
        if (mode == DEFAULT_INK_PATTERN) {
            restoreNodeToFront();
        } else {
            GraphicsNode node = getTextPatternNode();
            if (node != null) {
                setNodoFrontAndChangeToTop(node, ScrawlOnlyUI.class);
            } else {
                setTextBlockStyle(RECOGNIZER_TEXTBLOCK_STYLE);
                setTextBackground(0);
                insertTextBlock(mPatternRect, "");
            }
        }
    }

    public int getCurrentPattern() {
        return mCurrentInkPattern;
    }

    public GraphicsNode getTextPatternNode() {
        GraphicsNode node = null;
        // Returns the first text block with style 2 in document order, or null.
        NodeSequence nodes = getInkData().select(TextBlockNode.class);
        for (int i = 0; i < nodes.length(); i++) {
            TextBlockNode textNode = (TextBlockNode)nodes.nodeAt(i);
            TextBlockStyle style = textNode.getAttribute(TextBlockStyle.class);
            if (style != null && style.getValue() == RECOGNIZER_TEXTBLOCK_STYLE) {
                node = textNode;
                break;
            }
        }
        return node;
    }

    public boolean isTextPatternNode(NodeSequence nodes) {
        boolean bText = false;
        for (int i = 0; i < nodes.length(); i++) {
            GraphicsNode node = nodes.nodeAt(i);
            if (node instanceof TextBlockNode) {
                TextBlockStyle style = node.getAttribute(TextBlockStyle.class);
                if (style != null && style.getValue() == RECOGNIZER_TEXTBLOCK_STYLE) {
                    bText = true;
                    break;
                }
            }
        }
        return bText;
    }

    public void resetTextBlock() {
        mTextBlockNode = null;
        mSelectedNode = null;
        if (mInputUI != null) {
            mInputUI.resetCursorNode();
        }
    }

    public String getTextPatterString() {
        String patternstri = null;
        GraphicsNode node = getTextPatternNode();
        if (node != null) {
            NodeSequence nodes = ((Flattenable)node).select(ParagraphNode.class);
            patternstri = getPatternString(nodes);
        }
        return patternstri;
    }

    public String getPatternString(NodeSequence nodes) {
        // Concatenates CharNode text per paragraph and ends each paragraph with a newline.
        // Example: paragraphs "ab" and empty give "ab\n\n". An empty sequence gives "" and a null
        // one gives null.
        String pstr = null;
        if (nodes == null) {
            return null;
        }
        pstr = "";
        for (int i = 0; i < nodes.length(); i++) {
            ParagraphNode pnode = (ParagraphNode)nodes.nodeAt(i);
            NodeSequence pnodes = pnode.getNodeSequence();

            for (int j = 0; j < pnodes.length(); j++) {
                GraphicsNode node = pnodes.nodeAt(j);
                if (node instanceof CharNode) {
                    pstr += ((CharNode)node).getText();
                }
            }
            pstr += "\n";
        }
        return pstr;
    }

    public void setNodoFrontAndChangeToTop(GraphicsNode node, Class<?> uiclazz) {
        // Moves the node to index 0 of the editable sequence (unless it is already there or
        // absent), records that index in mPos and brings it forward. Text blocks are then opened
        // for editing, with the input UI stacked under uiclazz.
        endEditTextBlock();

        Editable editable = getEditable();
        mPos = editable.posAt(node);
        if (mPos != -1 && mPos != 0) {
            editable.delete(node);
            editable.insert(0, node);
            mPos = 0;
        }
        if (null != editable) {
            editable.bringForeground(node);
        }

        if (node instanceof TextBlockNode) {
            Log.d("III", "endEditTextBlock222");
            startEditTextBlock((TextBlockNode)node, uiclazz);
        }

    }

    public void restoreNodeToFront() {
        // Any open text block is closed, then the pattern block, if present and not already first,
        // is moved back to index 0.
        endEditTextBlock();

        Editable editable = getEditable();
        if (editable != null) {
            GraphicsNode node = getTextPatternNode();
            if (node != null) {
                int pos = editable.posAt(node);
                if (pos != -1 && pos != 0) {
                    editable.delete(node);
                    editable.insert(0, node);
                }
            }
        }
    }

    public void changeNodeIndexToTop(GraphicsNode node, Class<?> uiclazz) {
        // Non-audio nodes only have their index remembered in mPos and mSelectedNode before being
        // brought forward. restoreNodeIndex later uses these values when the selection clears.
        boolean audio = node instanceof AudioNode;
        endEditTextBlock();

        if (!audio) {
            Editable editable = getEditable();
            mPos = editable.posAt(node);
            mSelectedNode = node;
            if (null != editable) {
                editable.bringForeground(node);
            }
        }

        if (node instanceof TextBlockNode) {
            Log.d("III", "endEditTextBlock222");
            startEditTextBlock((TextBlockNode)node, uiclazz);
        }

        // Audio nodes restart the audio UI and are marked selected. setToSelected is then called
        // with true and with false, in that order.
        if (audio) {
            Log.d("III", "endAudioNode222");
            reStartAudioOnlyUI((AudioNode)node, uiclazz);
            CompositeUI compositeUI = (CompositeUI)getUI();
            AudioOnlyUI uiaudio = compositeUI.getUI(AudioOnlyUI.class);
            if (uiaudio != null) {
                AudioSelected as = node.getAttribute(AudioSelected.class);
                if (as != null) {
                    as.setSelected(1);
                } else {
                    node.setAttribute(new AudioSelected(1));
                }

                uiaudio.setToSelected(node, true);
                uiaudio.setToSelected(node, false);
            }
        }

    }

    public void restoreNodeIndex() {
        // Runs from onClearSelected. The node goes back to the index recorded when it was
        // selected, unless it has already left the sequence.
        endEditTextBlock();

        if (mSelectedNode != null) {
            Editable editable = getEditable();
            if (null != editable) {
                if (editable.posAt(mSelectedNode) != -1) {
                    editable.delete(mSelectedNode);
                    editable.insert(mPos, mSelectedNode);
                }
            }
            mSelectedNode = null;
        }
    }

    private void endEditTextBlock() {
        if (mTextBlockNode == null) {
            return;
        }
        /*
         * 删除空的textblock node
         */
        Log.d("III", "endEditTextBlock");
        // Pending IME composing text is committed first, so a block holding only composing text is
        // not mistaken for empty.
        if (mInputConnection != null) {
            mInputConnection.applyComposingText();
        }
        NodeSequence nodes = mTextBlockNode.getNodeSequence();
        // Empty blocks are deleted through an undoable action, except the pattern block (style 2).
        // A block with no style attribute is also kept.
        if (nodes == null || nodes.length() == 0) {
            TextBlockStyle style = mTextBlockNode.getAttribute(TextBlockStyle.class);
            if (style != null && style.getValue() != RECOGNIZER_TEXTBLOCK_STYLE) {
                removeGraphicNode(mTextBlockNode);
            }
        }
        mTextBlockNode = null;

        // The input UI is removed after mTextBlockNode is cleared, which also hides the soft
        // keyboard.
        removeTextBlockInputUI();
    }

    private void startEditTextBlock(TextBlockNode tbn, Class<?> uiclazz) {
        /*
         * 更新当前TextBlock
         */
        mTextBlockNode = tbn;
        addTextBlockInputUI(tbn, uiclazz);
    }

    private boolean isHaveTextBlockNode(NodeSequence sequence) {
        boolean bhave = false;
        for (int i = 0; i < sequence.length(); i++) {
            GraphicsNode node = sequence.nodeAt(i);
            if (node instanceof TextBlockNode) {
                bhave = true;
                break;
            }
        }
        return bhave;
    }

    private ShapeUI createSelectUI(final Class<?> uiclazz) {
        ShapeUI ui = new ShapeUI();
        // Example with defaults: 30 + 10 + 5 + 20 = 65.
        ui.setMinShowSize(mTextSize + mPadding.left + mPadding.right + SHAPE_PADDING);
        ui.setOnSelectedChangedListener(new SelectionUI.OnSelectedChangedListener() {
            public void onSingleSelected(GraphicsNode node) {
                changeNodeIndexToTop(node, uiclazz);
                mIsSelectionNode = true;
            }

            // Reordering runs later on the view's handler, after the current selection callback.
            // When several nodes including a text block are selected, any open text block editing
            // is closed.
            public void onMutipleSelected(final NodeSequence nodes) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        Editable editable = getEditable();
                        if (null != editable) {
                            editable.bringForeground(nodes);
                        }
                        if (isHaveTextBlockNode(nodes) && nodes.length() > 1) {
                            endEditTextBlock();
                        }
                    }
                };
                mIsSelectionNode = true;
                getHandler().post(runnable);
            }

            public void onEmptySelected() {
                mIsSelectionNode = false;
            }

            // Clearing the selection puts a previously brought-forward node back at its old index.
            public void onClearSelected() {
                restoreNodeIndex();
                mIsSelectionNode = false;
            }

        });
        ui.setOnSelectionItemClickListener(new ShapeUI.OnSelectionItemClickListener() {

            // While a text block or audio node is being edited, an item at position 9 returns true
            // right away. For a text block, other items first hide the cursor, word selection and
            // paste button, and afterClick shows the cursor again.
            public boolean beforeClick(SelectionItem item) {
                if (mTextBlockNode != null && item != null) {
                    if (item.mPosition == 9) {
                        return true;
                    }
                    setCursorVisiable(false);
                    hideWordSelectionStatu();
                    hidePasteButton();
                }

                if (mAudioNode != null && item != null) {
                    if (item.mPosition == 9) {
                        return true;
                    }
                }
                return false;

            }

            public void afterClick(SelectionItem item) {
                if (mTextBlockNode != null && item != null) {
                    if (item.mPosition == 9) {
                        return;
                    }
                    setCursorVisiable(true);
                }
            }

        });
        return ui;
    }

    private void addTextBlockInputUI(TextBlockNode tbn, Class<?> uiclazz) {
        // The new input UI is focused on the block and loaded before being stacked under uiclazz.
        // An InterceptUI is then stacked under the TextBlockInputUI key, and
        // removeTextBlockInputUI removes both.
        TextBlockInputUI textUI = new TextBlockInputUI(mRecognizer);
        textUI.focus(tbn);
        textUI.onLoad(this);

        CompositeUI compositeUI = (CompositeUI)getUI();
        compositeUI.statckUI(uiclazz, textUI);

        compositeUI.statckUI(TextBlockInputUI.class, new InterceptUI());
        mInputUI = textUI;
        mInputUI.setOnWordSelectionListener(new WordSelection.OnWordSelectionListener() {
            public void onSelection() {
                onStartSelectionWord();
                onStartActionBar();
            }

            public void cancleSelection() {
                onStopSelectionWord();
                onStopActionBar();
            }
        });

        mInputUI.setOnTextPatternScrollListener(new TextBlockScrollController.OnTextPatternScrollListener() {
            // A pattern scroll action first undoes the most recent undoable action. Only for next
            // does it anchor the cursor and call onTextPatternScroll.
            public void onTextPatternAction(boolean next) {
                UndoRedo undoRedo = getUndoRedo();
                if (undoRedo != null && undoRedo.canUndo()) {
                    undoRedo.undo();
                }

                if (next) {
                    mInputUI.getCursor().anchorCursor();
                    onTextPatternScroll();
                }

            }
        });

        // Opening a block asks for the soft keyboard; removeTextBlockInputUI hides it.
        showSoftInput(true);
    }

    private void removeTextBlockInputUI() {
        CompositeUI compositeUI = (CompositeUI)getUI();
        TextBlockInputUI inputUI = compositeUI.getUI(TextBlockInputUI.class);
        if (null != inputUI) {
            inputUI.onUnload();
        }
        compositeUI.removeUI(TextBlockInputUI.class);
        compositeUI.removeUI(InterceptUI.class);
        mInputUI = null;
        showSoftInput(false);
    }

    /**
     * Hide the word selection status and stop the translation gesture in textblock
     */
    public void hideWordSelectionStatu() {
        TextBlockInputUI textUI = getUI(TextBlockInputUI.class);
        if (textUI != null) {
            textUI.setWordSelectionVisiable(false);
        }
    }

    public void hidePasteButton() {
        TextBlockInputUI textUI = getUI(TextBlockInputUI.class);
        if (textUI != null) {
            // Checks for a reachable TextBlockInputUI but calls the one kept in mInputUI.
            mInputUI.hidePasteButton();
        }
    }

    public void setCursorVisiable(boolean visiable) {
        TextBlockInputUI textUI = getUI(TextBlockInputUI.class);
        if (textUI != null) {
            textUI.setCursorVisiable(visiable);
        }
    }

    private void insertGraphicNode(GraphicsNode node) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }

        // Inserts at index 0 directly on the sequence, without an undo action, and then selects
        // the node.
        editable.insert(0, new ArrayNodeSequence(node));
        selectGraphicNode(node);
    }

    private void addGraphicNode(GraphicsNode node) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }

        if (node instanceof TextBlockNode) {
            TextBlockStyle style = node.getAttribute(TextBlockStyle.class);
            // The pattern block is appended without an undo action, so undo cannot remove it.
            // Every other node is appended through an undoable action. Both paths then select the
            // node.
            if (style != null && style.getValue() == RECOGNIZER_TEXTBLOCK_STYLE) {
                editable.append(node);
                selectGraphicNode(node);
                return;
            }
        }
        addAndDoAction(ActionHelper.createAppendAction(editable, node));
        selectGraphicNode(node);
    }

    private void selectGraphicNode(GraphicsNode node) {
        // Only images, audio nodes and text blocks that are not SpanTextNodes are selected after
        // insertion. Ending the current edit first lets the new selection replace any open editing
        // session.
        if (node instanceof ImageNode || node instanceof AudioNode
                || (node instanceof TextBlockNode && !(node instanceof SpanTextNode))) {
            getUI().endEdit();
            ShapeUI shapeUI = getUI(ShapeUI.class);
            if (shapeUI != null) {
                shapeUI.clearSelection();
                shapeUI.selectGraphicNode(node);
            }
        }
    }

    private void removeGraphicNode(GraphicsNode node) {
        // Deletes as an undoable action on the root's sequence; if that sequence is not Editable,
        // nothing happens.
        NodeSequence nodes = getInkData().getNodeSequence();
        if (nodes instanceof Editable) {
            addAndDoAction(ActionHelper.createDeleteAction((Editable)nodes, node));
        }
    }

    public void removeGraphicsNodes(NodeSequence nodes) {
        NodeSequence nsnodes = getInkData().getNodeSequence();
        if (nsnodes instanceof Editable) {
            addAndDoAction(ActionHelper.createDeleteAction((Editable)nsnodes, nodes));
        }
    }

    protected Editable getEditable() {
        // The target of most edits is the focus node's child sequence. The focus node must be a
        // FlattenableNode, and the result is null when its sequence is not Editable.
        NodeSequence nodeSequence = ((FlattenableNode)getInkData().getFocusNode())
                .getNodeSequence();
        if (nodeSequence instanceof Editable) {
            return (Editable)nodeSequence;
        }
        return null;
    }

    private void showSoftInput(boolean show) {
        Log.d("III", "showSoftInput:" + show);
        Context context = getContext();
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            // If a normal show request is refused, the keyboard is toggled with SHOW_FORCED from
            // the window token instead.
            if (!imm.showSoftInput(this, 0)) {
                imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void restartSoftInput() {
        Context context = getContext();
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.d("III", "restartSoftInput");
        // Resets the IME's view of this editor; applyComposingText calls it after inserting
        // pending composing text itself.
        imm.restartInput(this);
    }

    public void clearSelection() {
        ShapeUI shapeUI = getUI(ShapeUI.class);
        if (shapeUI != null) {
            shapeUI.clearSelection();
        }
    }

    public void endEdit() {
        UI ui = getUI();
        if (ui != null) {
            ui.endEdit();
        }
    }

    protected void clearUnodRedo() {
        getUndoRedo().clear();
    }

    public void clipboardCut() {
        // Copies the selection first and then deletes it, so the clipboard holds the nodes before
        // they are removed.
        clipboardCopy();
        removeSelectedNodes();
    }

    public void removeSelectedNodes() {
        GraphicsNode[] nodes = getSelectedGraphicsNodes();
        if (nodes != null) {
            try {
                if (nodes.length > 0) {
                    // Removal is one undoable action covering all selected nodes, then the
                    // selection is cleared. Exceptions are printed and swallowed.
                    removeGraphicsNodes(new ArrayNodeSequence(nodes));
                    clearSelection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clipboardCopy() {
        GraphicsNode[] nodes = getSelectedGraphicsNodes();
        if (nodes != null) {
            try {
                if (nodes.length > 0) {
                    ClipBoardUtils.copy(getContext(), nodes, getSelectionBounds());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Uri clipboardPaste() {
        return ClipBoardUtils.paste(getContext(), 0);
    }

    public Rect getRectFromClipboard(Uri uri) {
        return ClipBoard.getClipboardRect(uri);
    }

    /**
     * Used to copy a set of selected nodes
     * 
     * @return uri
     */
    public Uri copy() {
        Uri uri = null;
        GraphicsNode[] nodes = getSelectedGraphicsNodes();
        if (null != nodes) {
            try {
                if (nodes.length > 0) {
                    uri = ClipBoard.set(nodes, getSelectionBounds());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * Paste a set of nodes
     * Paste these nodes according to the original coordinate reference
     * 
     * @param uri
     */
    public void paste(Uri uri) {
        paste(uri, null);
    }

    public void paste(Uri uri, RectF pasteRect) {
        float offsetX = 0;
        float offsetY = 0;
        // A paste rectangle gives its top-left corner as the offset for ClipBoard.get; without one
        // the offset is (0, 0).
        if (null != pasteRect) {
            offsetX = pasteRect.left;
            offsetY = pasteRect.top;
        }
        // paste these nodes according to the pointer coordinate
        if (uri != null) {
            GraphicsNode[] nodes = ClipBoard.get(uri, offsetX, offsetY);
            if (nodes != null && nodes.length > 0) {
                // Any non-zero code cancels the whole paste. Nothing is inserted, and the code is
                // handed to the insert-valid handler when one is set.
                int infoid = checkInsertNodeNumValid(nodes);
                if (infoid != 0) {
                    if (mInsertValidListener != null) {
                        mInsertValidListener.checkNodeInsertValid(infoid);
                    }
                    return;
                }
                NodeSequence nodeSequence = new ArrayNodeSequence(nodes);
                // Pasted nodes are appended as one undoable action, then become the whole
                // selection, and finally onAgentAction is called with them.
                insertGraphicNodes(nodeSequence);
                selectGraphicNodes(nodeSequence);
                onAgentAction(nodes);
            }
        }
    }

    /**
     * To check whether the num of nodes is valid for insertion
     * 
     * @param nodes
     * @return infoid
     */
    public int checkInsertNodeNumValid(GraphicsNode[] nodes) {// check image node and textblock num
        // Limits are checked against the document total plus the incoming nodes. Example with
        // mImageNum 5: four existing images plus two pasted gives 6 > 5, so the code is 1. Code 2
        // means too many text blocks, 3 means both limits are exceeded, and 0 means the insert may
        // go ahead.
        int infoid = 0;
        Flattenable root = getInkData();
        NodeSequence imagenodes = root.select(ImageNode.class);
        int imagenum = 0;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] instanceof ImageNode) {
                imagenum++;
            }
        }

        imagenum += imagenodes.length();

        NodeSequence textNodes = root.select(TextBlockNode.class);

        int textblocknum = 0;
        for (int j = 0; j < nodes.length; j++) {
            if (nodes[j] instanceof TextBlockNode) {
                textblocknum++;
            }
        }

        textblocknum += textNodes.length();

        if (imagenum > mImageNum && textblocknum > mTextBlockNum) {
            infoid = 3;
        } else if (imagenum > mImageNum) {
            infoid = 1;
        } else if (textblocknum > mTextBlockNum) {
            infoid = 2;
        }
        return infoid;
    }

    /**
     * Sets the Transform of the view
     */
    public void setTransform(Matrix matrix) {
        // The new view transform is applied, then onInvalidate(null) is passed to the view's
        // listener, which redraws everything.
        InkEditor editor = getInkEditor();
        InkRenderer renderer = editor.getInkRenderer();
        if (null != renderer) {
            renderer.setViewTransform(matrix);
            renderer.onInvalidate(null);
        }
    }

    /**
     * Calculates the smallest rectangle that just holds the selection area
     * 
     * @return the rect that contains the selection area
     */
    public Rect getSelectionBounds() {
        return computeBounds(null, getSelectedGraphicsNodes());
    }

    /**
     * Computes the smallest rectangle that just holds an array of graphicsnode
     * 
     * @param rect
     * @param nodes
     * @return rect
     */
    protected Rect computeBounds(Rect rect, GraphicsNode[] nodes) {
        // The caller's Rect is reused when given. With no nodes or no renderer it comes back
        // unchanged (new ones are all zero). Otherwise the measured bounds are united, starting
        // from an empty RectF, and rounded outward.
        if (rect == null) {
            rect = new Rect();
        }

        if (nodes == null || nodes.length <= 0) {
            return rect;
        }

        InkRenderer renderer = getInkEditor().getInkRenderer();
        if (renderer == null) {
            return rect;
        }

        RectF rectF = new RectF();
        for (GraphicsNode node : nodes) {
            RectF bounds = renderer.measure(node, true);
            if (bounds != null) {
                rectF.union(bounds);
            }
        }
        rectF.roundOut(rect);
        return rect;
    }

    /**
     * Computes the smallest rectangle that just holds the entire ink data
     * 
     * @param rect
     * @return rect
     */
    public Rect computeBounds(Rect rect) {
        // Measures the focus node as a whole. If measuring yields nothing, the rect is returned as
        // passed in.
        if (rect == null) {
            rect = new Rect();
        }

        RootGraphicsNode data = getInkData();
        InkRenderer renderer = getInkEditor().getInkRenderer();
        if (data != null && renderer != null) {
            RectF rectF = renderer.measure(data.getFocusNode(), true);
            if (rectF != null) {
                rectF.roundOut(rect);
            }
        }
        return rect;
    }

    public GraphicsNode[] getCanvasGraphicsNodeData() {
        RootGraphicsNode data = getInkData();
        if (data == null) {
            return new GraphicsNode[0];
        }

        ArrayList<GraphicsNode> nodeList = new ArrayList<GraphicsNode>();
        // Expects the root's first child to be a CanvasGraphicsNode, as created by clear. Only
        // that canvas's direct children are returned; an empty root gives an empty array.
        ListIterator<GraphicsNode> children = data.listIterator();
        if (children.hasNext()) {
            CanvasGraphicsNode canvasNode = (CanvasGraphicsNode)children.next();

            ListIterator<GraphicsNode> canvasChildren = canvasNode.listIterator();
            while (canvasChildren.hasNext()) {
                nodeList.add(canvasChildren.next());
            }
        }

        GraphicsNode[] nodes = new GraphicsNode[nodeList.size()];
        nodeList.toArray(nodes);
        return nodes;
    }

    public void append(Object node) {
        // Appends straight into the editable sequence, without undo; the object must be a
        // GraphicsNode.
        getEditable().append((GraphicsNode)node);
    }

    public PointF getIntentFirstPointF() {
        PointF point = new PointF();
        ShapeUI shapeUI = getUI(ShapeUI.class);
        if (shapeUI != null) {
            point = shapeUI.getIntentPoint();
        }
        return point;
    }

    public boolean getIntentTranslate() {
        ShapeUI shapeUI = getUI(ShapeUI.class);
        if (null != shapeUI) {
            return shapeUI.getIntentTranslate();
        }
        return false;
    }

    public com.elnovex.cache.Transform getTransform() {
        return getInkEditor().getInkRenderer();
    }

    public com.elnovex.eink.renderer.Selection getSelection() {
        return mInkEditor == null ? null : getInkEditor().getInkRenderer().getSelection();
    }

    public GraphicsNode[] select(RectF rectF, int mode) {
        com.elnovex.eink.renderer.Selection selection = getSelection();
        if (selection == null) {
            return EmptyArray.GRAPHICS_NODES;
        }

        InkRenderer ir = getInkEditor().getInkRenderer();
        // The caller's view-space rectangle is mapped into document space through the inverse of
        // the document transform. The caller's RectF is overwritten with the mapped rectangle.
        Matrix m = new Matrix();
        ir.getDocTransform(m);
        Matrix revertMatrix = new Matrix();
        m.invert(revertMatrix);
        RectF revertRectF = new RectF();
        Helper.mapRect(rectF, revertMatrix, revertRectF);
        rectF.set(revertRectF);
        NodeSequence intersectingNodes = null;

        if (mode == SELECT_MOSTLY_IN) {
            intersectingNodes = selection.getMostlyInAreaNodes(rectF, SelectionUI.RECT_SELECT_FILTER);
        } else if (mode == SELECT_INTERSECT) {
            intersectingNodes = selection.getIntersectingNodes(rectF, SelectionUI.RECT_SELECT_FILTER);
        }

        return intersectingNodes == null ? EmptyArray.GRAPHICS_NODES : intersectingNodes.toArray();
    }

    public ExportData[] exportData(RectF rectF) {
        // Only StrokesNodes in the intersecting set are exported. Each gets its stroke data,
        // outline renderer and combined transform, and its color and width when the renderer holds
        // those attributes.
        GraphicsNode[] nodes = select(rectF, SELECT_INTERSECT);
        if (nodes.length == 0) {
            return new ExportData[0];
        }

        ArrayList<ExportData> exports = new ArrayList<ExportData>();
        final InkRenderer ir = getInkEditor().getInkRenderer();
        for (int i = 0, size = nodes.length; i < size; ++i) {
            GraphicsNode node = nodes[i];
            if (node instanceof StrokesNode) {
                StrokesNode sn = (StrokesNode)node;
                ExportStrokes es = new ExportStrokes(new Strokes(sn.getStrokeData()));
                GraphicsNodeRI gnri = (GraphicsNodeRI)ir.getGraphicsNodeRenderer(sn);
                es.setRenderer(gnri.getOutline());
                es.setTransform(getTransform(sn));
                ForegroundColor fc = gnri.getAttribute(ForegroundColor.class);
                if (fc != null) {
                    es.setColor(fc.getValue());
                }
                StrokeWidth sw = gnri.getAttribute(StrokeWidth.class);
                if (sw != null) {
                    es.setWidth(sw.getValue());
                }
                exports.add(es);
            }
        }

        return exports.isEmpty() ? new ExportData[0] : exports.toArray(new ExportData[exports
                .size()]);
    }

    private Matrix getTransform(StrokesNode sn) {
        // Combines all Transform attributes in order with preConcat, so for [A, B] the result is
        // A·B and B acts on points first. The first matrix is used as is and later steps copy it
        // before concatenating. No transforms gives null.
        Transform[] transform = sn.getAttributes(Transform.class);
        final int size = transform == null ? 0 : transform.length;
        Matrix matrix = null;
        for (int i = 0; i < size; ++i) {
            Matrix m = transform[i].getValue();
            if (matrix == null) {
                matrix = m;
            } else {
                matrix = new Matrix(matrix);
                matrix.preConcat(m);
            }
        }
        return matrix;
    }

    /**
     * Empty hooks for subclasses. onAgentAction(GraphicsNode[]) runs after a paste,
     * onTextPatternScroll after a forward pattern action, onSetupActionBar when composing
     * finishes, and the word-selection and action-bar pairs from the word-selection listener.
     */
    public void onAgentAction(String oldText) {

    }

    public void onAgentAction(GraphicsNode[] nodes) {

    }

    public void onTextPatternScroll() {

    }

    public void onSetupActionBar() {

    }

    public void onStartSelectionWord() {

    }

    public void onStopSelectionWord() {

    }

    public void onStartActionBar() {

    }

    public void onStopActionBar() {

    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Every drawable is accepted as belonging to this view.
        return true;
    }

    private class InkKeyListener implements OnKeyListener {
        /**
         * Hardware keys go straight to whatever UI is current, including UI.NULL while disabled.
         */
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return mUI.onKey(v, keyCode, event);
        }
    }

    private class InkInputConnection extends BaseInputConnection {
        /**
         * IME text that is shown underlined in the block but not yet committed. Its length tells
         * clearComposingText how many characters to delete.
         */
        private String mComposingText;

        public InkInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The composing text is removed first, so the committed string replaces it rather than
            // appending after it. With a word selected, the commit replaces that word and the
            // cursor returns.
            if (mInputUI != null) {
                Log.d("III", "commitText");
                clearComposingText();
                if (mInputUI.isSelectWord()) {
                    mInputUI.replace(text.toString());
                    mInputUI.setWordSelectionVisiable(false);
                    mInputUI.setCursorVisiable(true);
                } else {
                    inputCommitText(text);
                }
                mInputUI.hidePasteButton();
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            // Acts only on key release, so each press deletes or breaks a line once. Delete
            // removes the selected word if there is one, otherwise one character.
            if (action == KeyEvent.ACTION_UP && mInputUI != null) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (mInputUI.isSelectWord()) {
                        mInputUI.deleteSelection();
                        mInputUI.setWordSelectionVisiable(false);
                        mInputUI.setCursorVisiable(true);
                    } else {
                        mInputUI.deleteText();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    mInputUI.breakLine();
                    mInputUI.setWordSelectionVisiable(false);
                    mInputUI.setCursorVisiable(true);
                }
                mInputUI.hidePasteButton();
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            // Each update deletes the previous composing characters and inserts the new text
            // underlined. Example: "ni" then "nih" deletes two characters and inserts "nih".
            clearComposingText();
            inputComposingText(text);
            if (mInputUI != null) {
                mInputUI.setWordSelectionVisiable(false);
                mInputUI.hidePasteButton();
                mInputUI.setCursorVisiable(true);
            }
            return super.setComposingText(text, newCursorPosition);
        }

        @Override
        public boolean finishComposingText() {// finish the candidate
            // Nothing is inserted here; the composing text stays in the block until commitText or
            // applyComposingText handles it. Only the action bar hook runs.
            boolean result = super.finishComposingText();
            onSetupActionBar();
            return result;
        }

        public void applyComposingText() {
            // Turns pending composing text into normal committed text and restarts the IME so it
            // drops its own composing state. Without pending text nothing happens.
            if (mComposingText != null) {
                Log.d("III", "applyComposingText");
                String commitText = mComposingText;
                clearComposingText();
                inputCommitText(commitText);
                restartSoftInput();
            }
        }

        private void inputCommitText(CharSequence text) {
            if (text == null || text.length() == 0) {
                return;
            }
            if (mInputUI != null) {
                Log.d("III", "inputCommitText");
                mInputUI.inputText(text.toString());
            }
        }

        private void inputComposingText(CharSequence text) {
            if (text == null || text.length() == 0) {
                return;
            }
            if (mInputUI != null) {
                Log.d("III", "inputCommitText22");
                mInputUI.inputText(text.toString(), new Object[] { new Underline() }, false, true);
            }
            mComposingText = text.toString();
        }

        private void clearComposingText() {
            if (mComposingText == null || mComposingText.length() == 0) {
                return;
            }
            Log.d("III", "inputCommitText333");
            // Deletes one character per composing character, calling deleteText with false. The
            // stored text is cleared even when no input UI is active.
            for (int i = 0; i < mComposingText.length(); i++) {
                if (mInputUI != null) {
                    mInputUI.deleteText(false);
                }
            }
            mComposingText = null;
        }

    }

    private class InterceptUI extends UI.AbstractUI {

        /**
         * A touch while a text block is open commits any composing text before the gesture.
         * Returning false leaves the touch for the other UIs.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (mInputConnection != null) {
                Log.d("III", "inputCommitText444");
                mInputConnection.applyComposingText();
            }
            return false;
        }

        public InkView getInkView() {
            return InkView.this;
        }

        @Override
        public void endEdit() {
        }

    }

    private class AudioInterceptUI extends UI.AbstractUI {

        /**
         * Stacked with the audio UI; it only logs touches and never consumes them.
         */
        public boolean onTouch(View v, MotionEvent event) {
            Log.d("III", "Audio.....onTouch..........................");
            return false;
        }

        public InkView getInkView() {
            return InkView.this;
        }

        @Override
        public void endEdit() {
        }

    }

    private class ViewTreeListener implements ViewTreeObserver.OnGlobalLayoutListener,
            ViewTreeObserver.OnScrollChangedListener {

        public void onGlobalLayout() {
            // Layout and scroll changes recompute the viewport only while the view is shown.
            if (isShown()) {
                calcViewport();
            }
        }

        public void onScrollChanged() {
            if (isShown()) {
                calcViewport();
            }
        }

        private void calcViewport() {
            // The old viewport is copied before getLocalVisibleRect overwrites the field. The UI
            // and renderer receive fresh copies, and a full redraw follows.
            Rect oldViewPort = new Rect(mViewport);
            getLocalVisibleRect(mViewport);
            Log.print(TAG, "calcViewport() oldviewport = " + oldViewPort.toString()
                    + ", newViewPort = " + mViewport.toString());
            mUI.onViewPortChanged(oldViewPort, new Rect(mViewport));

            if (null != mInkEditor) {
                mInkEditor.getInkRenderer().setViewPort(new Rect(mViewport));
            }
            Log.v(TAG, "onScrollChanged...........................invalidate");
            invalidate();
        }

    }

}
