/*
 * Scene-graph node that holds one paragraph as two parallel editables, one for recognized text and
 * one for ink strokes, and lays each out through its parent ParagraphsNode. The mode decides what
 * is drawn, measured and returned: 0 is text only, 1 is strokes only, 2 is strokes stacked above
 * text. setWords, addWords and deleteWord apply the same change to both editables so their indices
 * stay aligned; addWords and deleteWord then refresh bounds and invalidate this node and its
 * parent. Layouts are built in measureLayout, which needs a ParagraphsNode parent. setRelayout
 * defers that rebuild until the next paint or getLayout call.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;
import android.util.Log;

import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.Word;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.List;

public class ParagraphNode extends GraphicsNode implements Paragraph, Peditable.ContentListener {
    private static final String TAG = "ParagraphNode";
    /**
     * Bit OR-ed into mDirtyFlags by invalidateGeometryCache; DIRTY_MASK currently covers only this
     * bit.
     */
    private static final int DIRTY_LAYOUT = 0x02;
    private static final int DIRTY_MASK = DIRTY_LAYOUT;
    // 0: text only, 1: stroke only, 2: stroke followed by text
    private int mMode = 1;

    private Layout mTextLayout;
    private Layout mStrokeLayout;
    private Peditable  mTextEditable;
    private Peditable  mStrokeEditable;

    /**
     * Set from outside through setOffset; isFocusStroke adds the stroke layout height to it, so it
     * is used as a vertical position.
     */
    private float mLayoutOffset; // The offset on node tree;

    /**
     * A single instance that updateBound overwrites in place and getPrimitiveBounds returns
     * directly, so holders of the returned object see later updates.
     */
    private RectF mPrimitiveBound = new RectF();

    /**
     * Cached by updateBound from the current layouts; getHeight reads these caches instead of the
     * layouts.
     */
    private int mTextLayoutHeight;
    
    private int mStrokeLayoutHeight;

    /**
     * Set through setRelayout and cleared by checkRelayout after one measureLayout, so several
     * requests collapse into one rebuild.
     */
    private boolean needRelayout = false;
    
    public void setRelayout(boolean needRelayout) {
        this.needRelayout = needRelayout;
    }
    
    private void checkRelayout() {
        if(needRelayout) {
            measureLayout();
            needRelayout = false;
        }
    }
    
    /**
     * The given editable is switched to text mode, and a stroke editable is derived from it
     * through the factory and switched to stroke mode. A null argument returns early, so the
     * current editables and layouts stay in place.
     */
    public void setEditable(Peditable peditable){
        if(peditable == null){
            return;
        }else{
            //添加文字和笔迹
            peditable.setMode(0);
            Peditable strokeEditable = Peditable.Factory.newInstance(peditable);
            strokeEditable.setMode(1);
            setEditable(peditable, strokeEditable);
        }
    }
    public void setEditable(Peditable text, Peditable stroke){
        if(text != null){
            // WordSpans are stripped only from the text side; the stroke editable keeps its own,
            // which invalidate() later refreshes.
            WordSpan[] wordSpans = text.getSpans(0, text.length(), WordSpan.class);
            for(WordSpan span : wordSpans){
                text.removeSpan(span);
            }
        }
        mTextEditable = text;
        mStrokeEditable = stroke;
        // Rebuilds both layouts at once; without a ParagraphsNode parent this leaves both layouts
        // null.
        measureLayout();
    }

  
    /**************** ParagraphNode draw methods *****************/
    private Paint mPaint = new Paint();

    public ParagraphNode() {
    }

    /*****************************************************
     * GraphicsNode overrides
     ****************************************************/

    @Override
    public Layout getStrokeLayout() {
        return mStrokeLayout;
    }

    @Override
    public Layout getTextLayout() {
        return mTextLayout;
    }

    @Override
    protected void invalidateGeometryCache() {
        super.invalidateGeometryCache();

        // Besides the base geometry cache, this flags the layout as dirty; updateBound ends here
        // after every bound change.
        mDirtyFlags |= DIRTY_LAYOUT;
    }

    /**
     * Truly paint the node.(Subclass should override this method instead of paint(Graphics2D g2d).
     */
    @Override
    protected void primitivePaint(Canvas canvas) {
        //delay to relayout
        checkRelayout();
        // The layouts for the current mode must exist here, since they are drawn without a null
        // check. Any mode other than 0, 1 or 2 draws nothing.
        if (mMode == 0) {

            mTextLayout.draw(canvas);

        } else if (mMode == 1) {
            drawStrokeLayout(canvas);

        } else if (mMode == 2) {
            drawStrokeLayout(canvas);

            // Text is drawn below the strokes, shifted by the stroke layout height, matching the
            // stacked bound in updateBound; save and restore keep the translation from reaching
            // later drawing on this canvas.
            canvas.save();
            canvas.translate(0, mStrokeLayout.getHeight());
            mTextLayout.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public RectF getPrimitiveBounds() {
        return mPrimitiveBound;
    }

    /*****************************************************
     * Methods from Paragraph
     ****************************************************/

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public float getHeight() {
        // Returns 0 until both layouts exist. If either editable is empty, the parent's single
        // line height is returned, so an empty paragraph still takes one line. Otherwise the
        // cached heights are used by mode, e.g. mode 2 with text 40 and strokes 60 gives 100.
        if(mTextLayout == null || mStrokeLayout == null) {
            return 0;
        }
        if(mTextEditable.length() <= 0 || mStrokeEditable.length() <= 0) {
            return getParagraphsNode().getLineHeight();
        }
        if (mMode == 0) {
            return mTextLayoutHeight;
        } else if (mMode == 1) {
            return mStrokeLayoutHeight;
        } else if (mMode == 2) {
            return mTextLayoutHeight + mStrokeLayoutHeight;
        }
        return 0;
    }

    @Override
    public void setWords(List<Word> words) {
        // A null or empty list clears both layouts but leaves the editables and their content
        // unchanged.
        if(words == null || words.size() < 1) {
            mTextLayout = null;
            mStrokeLayout = null;
            return;
        }
        if(mTextEditable == null) {
            mTextEditable = new ParagraphEditable();
            mTextEditable.setMode(0);
        }
        if(mStrokeEditable == null) {
            mStrokeEditable = new ParagraphEditable();
            mStrokeEditable.setMode(1);
        }
        
        // Each word contributes its penText, or one '\0' placeholder when it has none, so every
        // word still takes at least one index. For example, words "ab", null and "c" give "ab\0c"
        // of length 4, and the same string replaces the whole content of both editables.
        StringBuffer text = new StringBuffer();
        for(Word word : words) {
            if(word.penText == null) {
                text.append('\0');
            } else {
                text.append(word.penText);
            }
        }
        mTextEditable.replace(0, mTextEditable.length(), text.toString());
        mStrokeEditable.replace(0, mStrokeEditable.length(), text.toString());
    }

    /**
     * Casts to ParagraphEditable, so the stroke editable must be of that class when it is set.
     */
    public void setStrokeWidth(float strokeWidth) {
        if(mStrokeEditable != null) {
            ((ParagraphEditable)getStrokeEditable()).setStrokeWidth(strokeWidth);
            
        }
    }

    @Override
    public void updateWord(Word word, int index) {
    }

    /**
     * Casts the parent without a check; callers need a ParagraphsNode parent.
     */
    private ParagraphsNode getParagraphsNode() {
        return (ParagraphsNode)getParent();
    }

    void measureLayout() {
        // The instanceof test also rejects a null parent. In that case both layouts are dropped
        // and the cached heights and bounds keep their last values.
        CompositeGraphicsNode parent = getParent();
        if(parent == null || !(parent instanceof ParagraphsNode)) {
            mTextLayout = null;
            mStrokeLayout = null;
            return;
        }
        if(mTextEditable == null) {
            mTextEditable = new ParagraphEditable();
            mTextEditable.setMode(0);
        }
        if(mStrokeEditable == null) {
            mStrokeEditable = new ParagraphEditable();
            mStrokeEditable.setMode(1);
        }
        final ParagraphsNode paragraphsNode = (ParagraphsNode)parent;

        mTextLayout = paragraphsNode.makeLayout(mTextEditable);

        mStrokeLayout = paragraphsNode.makeLayout(mStrokeEditable);

        // Only the text editable reports edits to this node, which onTextModified passes on to the
        // parent.
        mTextEditable.setContentListener(this);

        updateBound();

    }

    public void updateBound() {
        // Heights are cached even when the mode is unknown. In every mode the bound's width comes
        // from the text layout, and only the height depends on the mode; mode 2 stacks both
        // heights.
        if (mTextLayout == null || mStrokeLayout == null) {
            return;
        }

        mTextLayoutHeight = mTextLayout.getHeight();
        
        mStrokeLayoutHeight = mStrokeLayout.getHeight();

        if (mMode == 0) {
            mPrimitiveBound.set(0f, 0f, mTextLayout.getWidth(), mTextLayoutHeight);
        } else if (mMode == 1) {
            mPrimitiveBound.set(0f, 0f, mTextLayout.getWidth(), mStrokeLayoutHeight);
        } else if (mMode == 2) {
            mPrimitiveBound.set(0f, 0f, mTextLayout.getWidth(), mStrokeLayoutHeight
                    + mTextLayoutHeight);
        }

        invalidateGeometryCache();
    }

    @Override
    public boolean isFocusStroke(float y, float size,float width){
        // Mode 1 always reports strokes and mode 0 never does; y is not read. In mode 2 the result
        // is true once offset plus stroke layout height reaches size plus width, e.g. offset 100,
        // stroke height 50, size 120, width 20 gives 150 >= 140, so true.
        if (mMode == 1) { 
            return true;
        } else if (mMode == 2) {
            return !(getOffset() + mStrokeLayout.getHeight() < size+width );
        } else {
            return false;
        }
    }

	@Override
	public int length() {
		// Counts the text editable only; invalidate also uses this as the span range on the stroke
		// side.
		if(mTextEditable != null) {
			return mTextEditable.length();
		}
		return 0;
	}

	@Override
	public int deleteWord(int index) {
		return deleteWord(index, 1);
	}

	@Override
	public int deleteWord(int index, int length) {
		// Deletes the range [index - length, index) from both editables, the characters just
		// before index, e.g. index 5 and length 2 remove positions 3 and 4. It returns 0 with no
		// change when either editable is missing or length is below 1, and otherwise returns
		// length.
		if(mTextEditable == null || mStrokeEditable == null || length < 1) {
			return 0;
		}

		int start = index - length;
		mTextEditable.delete(start, index);
		mStrokeEditable.delete(start, index);
        invalidate();
        updateBound();
        getParent().invalidate();
		return length;
	}

	@Override
	public int addWords(List<Word> words, int index) {
        // Missing editables are created with their modes so the insert has a target even before
        // measureLayout ran.
        if(mTextEditable == null) {
            mTextEditable = new ParagraphEditable();
            mTextEditable.setMode(0);
        }
        if(mStrokeEditable == null) {
            mStrokeEditable = new ParagraphEditable();
            mStrokeEditable.setMode(1);
        }
        // The same words go to both editables at the same index; only the last flag differs, false
        // for text and true for strokes.
        int textProcessed = mTextEditable.addWords(index, words, false);
        int strokeProcessed = mStrokeEditable.addWords(index, words, true);
        // Bounds and repaint follow only when both sides report work; the returned count is the
        // text side's.
        if(textProcessed > 0 && strokeProcessed > 0) {
            updateBound();
            invalidate();
            getParent().invalidate();
        }
        return textProcessed;
	}

	@Override
	public float getOffset() {
		return mLayoutOffset;
	}

	@Override
	public void setOffset(float offset) {
		mLayoutOffset = offset;
	}

	@Override
	public Layout[] getLayout() {
	    // Applies a pending relayout first. In mode 2 and any other mode, strokes come before
	    // text, the same order used for drawing.
	    checkRelayout();
		if(mMode == 1) {
			return new Layout[] { getStrokeLayout() };
		} else if(mMode == 0) {
			return new Layout[] { getTextLayout() };
		} else {
			return new Layout[] { getStrokeLayout(), getTextLayout() };
		}
	}
    
    @Override
    public Editable[] getEditable() {
        // Unlike getLayout and getPeditable, an unknown mode returns null here instead of both
        // editables.
        if(mMode == 0) {
            return new Editable[] { getTextEditable() };
        } else if(mMode == 1) { 
            return new Editable[] { getStrokeEditable() };
        } else if(mMode == 2) {
            return new Editable[] { getStrokeEditable(), getTextEditable() };
        } 
        return null;
    }
	
	
	@Override
	public int getNodeType() {
		return 100;
	}

	@Override
	public RectF getGeometryBounds() {
		return null;
	}

	@Override
	public Path getOutline() {
		return null;
	}

	@Override
	public void invalidate() {
	    Peditable strokeEditable = mStrokeEditable;
        if(strokeEditable != null) {
            // Each WordSpan on the stroke side is invalidated, and this node's cached bitmap is
            // removed from ParagraphsCache. Because of that, the next drawStrokeLayout renders
            // from the layout before the base invalidation runs.
            WordSpan[] wordSpans = strokeEditable.getSpans(0, length(), WordSpan.class);
            for(WordSpan span : wordSpans) {
                span.invalidate();
            }
        }
        ParagraphsCache.removeCache(this);
		super.invalidate();
	}

	@Override
	public Editable getTextEditable() {
		return mTextEditable;
	}

	@Override
	public Editable getStrokeEditable() {
		return mStrokeEditable;
	}
	
    public Peditable[] getPeditable() {
        if(mMode == 0) {
            return new Peditable[] { getTextPeditable() };
        } else if(mMode == 1) { 
            return new Peditable[] { getStrokePeditable() };
        } 
        return new Peditable[] { getStrokePeditable(), getTextPeditable() };
    }

    public Peditable getTextPeditable() {
        return mTextEditable;
    }

    public Peditable getStrokePeditable() {
        return mStrokeEditable;
    }
	
	public void fireDataUpdate() {
        fireAttrChangedEvent(0x840);
    }

    @Override
    public void onTextModified() {
        // Edits are passed on only when the parent is a ParagraphsNode; otherwise they are
        // ignored.
        CompositeGraphicsNode cgn = getParent();
        if(cgn == null || !(cgn instanceof ParagraphsNode)) {
            return;
        }
        ((ParagraphsNode)cgn).onTextChange(this);
    }

    public void setParagraphSpans(ParagraphSpans paragraphSpans) {
        if(paragraphSpans == null){
            Log.w(TAG,"[setParagrphSpans] paragraphSpans is null");
            return;
        }
        Editable textEditable = this.getTextEditable();
        Editable strokeEditable = this.getStrokeEditable();
        if(textEditable == null || strokeEditable == null){
            Log.e(TAG,"textEditable == null or strokeEditable == null");
            return;
        }
        ISpan obj = null; 
        // Each non-null span goes to one editable with its stored range and flags: ITextSpan
        // instances to the text side, all others to the stroke side. Both editables must be
        // ParagraphEditable because of the casts.
        for(SpanData span : paragraphSpans){
            obj = span.getSpan();
            if(obj == null){
                continue;
                
            }
            if(obj instanceof ISpan.ITextSpan){                
                ((ParagraphEditable)this.getTextEditable()).setSpan(false, obj, span.getStart(), span.getEnd(), span.getFlag());
                
            }else{
                ((ParagraphEditable)this.getStrokeEditable()).setSpan(false, obj, span.getStart(), span.getEnd(), span.getFlag());
                
            }
        }
    }
    /**
     * 获取Paragraph所有ISpan
     * @return
     */
    public ParagraphSpans getParagraphSpans(){
        return this.getParagraphSpans(0, this.length());
    }
    /**
     * 获取该range内的所有ISpan
     * @param start
     * @param end
     * @return
     */
    public ParagraphSpans getParagraphSpans(int start, int end){
        return this.getParagraphSpans(start, end, ISpan.class);
    }
    /**
     * 获取该range内那些 ISpan的子类，且该ISpan的子类是某一特定class的。
     * @param start
     * @param end
     * @param classSpan
     * @return
     */
    public <T extends ISpan> ParagraphSpans getParagraphSpans(int start, int end, Class<T> classSpan){
        // Text spans are collected first and stroke spans after, so the result keeps that order.
        // Positions are read from the editable that holds each span, and ParagraphSpans.add drops
        // any with an invalid range. Both editables must be set.
        ParagraphSpans paragraphSpans = new ParagraphSpans();
        {
            Editable textEditable =  this.getTextEditable();
            ISpan[] array = textEditable.getSpans(start, end, classSpan);
            for(ISpan span : array){                
                paragraphSpans.add(span,textEditable.getSpanStart(span),textEditable.getSpanEnd(span),textEditable.getSpanFlags(span));
            }
        }
        {
            Editable strokeEditable =  this.getStrokeEditable();
            ISpan[] array = strokeEditable.getSpans(start, end, classSpan);
            for(ISpan span : array){                
                paragraphSpans.add(span,strokeEditable.getSpanStart(span),strokeEditable.getSpanEnd(span),strokeEditable.getSpanFlags(span));
            }
        }
        return paragraphSpans;
    }
    
    public Bitmap createDrawingCache() throws EnoteException {
        try {
            // Renders only the stroke layout, at its own size. A missing layout, a size that
            // Bitmap rejects and out-of-memory errors are all wrapped in EnoteException.
            Bitmap bm = Bitmap.createBitmap( this.mStrokeLayout.getWidth(), this.mStrokeLayout.getHeight(), Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( bm );
            mStrokeLayout.draw( canvas );
            return bm;
        } catch (OutOfMemoryError e){
            throw new EnoteException(e); 
        } catch (Exception e){
            throw new EnoteException(e); 
        }
    }
    
    private void drawStrokeLayout(Canvas canvas) {
        // Draws this node's cached bitmap at the origin when ParagraphsCache has one, and
        // otherwise draws the stroke layout directly; invalidate() removes the cache entry.
        ParagraphsCache paragraphsCache = ParagraphsCache.getInstance();
        if(paragraphsCache == null){
            mStrokeLayout.draw( canvas );
            return;
        }
        Bitmap cache = paragraphsCache.getCache(this);
        if(cache == null){
            mStrokeLayout.draw( canvas );
            return;
        }
        canvas.drawBitmap(cache, 0, 0, mPaint);
    }

}
