/*
 * Hosts a ScrawlBoard as an Android view that takes touches, draws strokes and sizes itself around
 * them. It measures itself from the board's stroke bounds and content-mode flags through
 * ScrawlUtils. Measuring, adding strokes and changing the mode set mNeedLayout, and the next
 * onDraw turns that into a transform fitted to the measured size and padding before the board
 * draws. Stroke and eraser widths are passed in and returned in density-independent units but
 * stored on the board in pixels. Color, width, mode and strokes are carried across recreation by
 * SavedState.
 */
package com.elnovex.epen.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elnovex.eink.builder.dom.SimpleStrokesBuilder;
import com.elnovex.epen.Libraries;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;

import java.io.IOException;

public class ScrawlView extends View implements Scrawl {
	private static final String TAG = "ScrawlView";

    static class SavedState extends BaseSavedState {
        int mColor;
        float mWidth;
        int mContentMode;
        Matrix mMatrix;
        StrokesRenderer[] mStrokes;
    	
        SavedState(Parcelable superState) {
            super(superState);
        }
        
        /**
         * Fields are read in the same order writeToParcel writes them: color, width, content mode,
         * stroke count, then each stroke.
         */
        private SavedState(Parcel in) {
            super(in);
            mColor = in.readInt();
            mWidth = in.readFloat();
            mContentMode = in.readInt();
            mStrokes = new StrokesRenderer[in.readInt()];
            
            for (int i = 0; i < mStrokes.length; i++) {
            	mStrokes[i] = StrokesFactory.createFromParcel(in);
    		}
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mColor);
            out.writeFloat(mWidth);
            out.writeInt(mContentMode);
            out.writeInt(mStrokes.length);
            
            for (StrokesRenderer s : mStrokes) {
            	s.writeToParcel(out, flags);
    		}
        }
        
        public static final Parcelable.Creator<SavedState> CREATOR =
            	new Parcelable.Creator<SavedState>() {
            
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

	/**
	 * True until onDraw has fitted the content to the current size; measuring, new strokes and
	 * content-mode changes set it again.
	 */
	private boolean mNeedLayout = true;
	private ScrawlBoard mScrawlBoard;
	/**
	 * Pixels per dp, used to convert widths between the dp values of the public API and the
	 * board's pixel values.
	 */
	private float mDensity;

    public ScrawlView(Context context) {
        super(context);
        init();
    }

    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ScrawlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    	Context context = getContext();
    	Libraries.install(context);
    	
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        
        // Density must be read before setStrokeWidth below, which multiplies by it; the board
        // starts with pen tip 3, the default hand pen, black ink and a 2 dp stroke.
        wm.getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mScrawlBoard = new ScrawlBoard(true, 3);
        mScrawlBoard.setPentip(3, ScrawlBoard.getDefaultHandPen(context));
        
        setColor(Color.BLACK);
        setStrokeWidth(2.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScrawlBoard.setSizeChanged(w, h);
    }

	private void reLayoutRender() {

    	if (mNeedLayout) {
    		// Cleared before the work, so a null matrix (nothing to fit) still counts as done
    		// until the next layout request.
    		mNeedLayout = false;
    		
    		int contentMode = mScrawlBoard.getContentMode();
    		RectF bounds = mScrawlBoard.computeBounds(null, true);
			Matrix t = ScrawlUtils.measure(getMeasuredWidth(), getMeasuredHeight(),
    				new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()),
    				bounds, contentMode);

			// A null matrix leaves any earlier transform on the board as it was.
			if (t != null) {
				mScrawlBoard.setTransform(t);
				
				if ((contentMode & 0x1000) != 0) {
					mScrawlBoard.applyTransform();
				}
			}
    	}
    	
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        RectF bounds = mScrawlBoard.computeBounds(null, true);
        int contentMode = mScrawlBoard.getContentMode();

        // A size fixed in both directions, or no content at all, uses the standard measurement;
        // with no content it returns before mNeedLayout is set.
        if (((specWidthMode == View.MeasureSpec.EXACTLY &&
        		specHeightMode == View.MeasureSpec.EXACTLY)) ||
        		bounds.isEmpty()) {
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        	if (bounds.isEmpty()) {
    	        return;
    	    }
        }
		else {
			int paddingWidth = getPaddingLeft() + getPaddingRight();
			int paddingHeight = getPaddingTop() + getPaddingBottom();
			
			int measureWidth = (int) ScrawlUtils.measureWidth(widthMeasureSpec, paddingWidth, bounds, contentMode);
			int measureHeight = (int) ScrawlUtils.measureHeight(heightMeasureSpec, paddingHeight, bounds, contentMode);

			// Only the width is fixed, so the height shrinks in the same ratio as the width.
			// Example: exact width 100, no padding, bounds 0..200 by 0..80: content width 200
			// exceeds 100, so the height 80 becomes 40.
			if (specWidthMode == View.MeasureSpec.EXACTLY &&
					specHeightMode != View.MeasureSpec.EXACTLY) {
				float targetWidth = ScrawlUtils.getWidth(0, paddingWidth, bounds, contentMode);
				
				if (targetWidth > measureWidth) {
					measureHeight *= ((float) measureWidth / targetWidth);
				}
			}
			else if (specHeightMode == View.MeasureSpec.EXACTLY &&
					specWidthMode != View.MeasureSpec.EXACTLY) {
				float targetHeight = ScrawlUtils.getHeight(0, paddingHeight, bounds, contentMode);
				
				if (targetHeight > measureHeight) {
					measureWidth *= ((float) measureHeight / targetHeight);
				}
			}
			else if (specWidthMode != View.MeasureSpec.EXACTLY &&
					specHeightMode != View.MeasureSpec.EXACTLY &&
					(contentMode & 8) == 0){
    			float targetWidth = ScrawlUtils.getWidth(0, paddingWidth, bounds, contentMode);
    			float targetHeight = ScrawlUtils.getHeight(0, paddingHeight, bounds, contentMode);
    			float scaleX = 1f, scaleY = 1f;
    			
        		scaleX = (targetWidth > measureWidth ? measureWidth / targetWidth : 1f);
        		scaleY = (targetHeight > measureHeight ? measureHeight / targetHeight : 1f);
    			
    			if (scaleX != 1f || scaleY != 1f) {
    				if (scaleX > scaleY) {
    					scaleX = scaleY;
    				}
    				
    				measureWidth *= scaleX;
    				measureHeight *= scaleX;
    			}
    		}
			
			setMeasuredDimension(measureWidth, measureHeight);
		}
        
    	// Flags a new fit after any measurement that had content, since the measured size may have
    	// changed.
    	mNeedLayout = true;
    }

    public void setContentMode(int mode) {
    	mScrawlBoard.setContentMode(mode);
    	mNeedLayout = true;
    	invalidate();
    }

    public void load(String filename) throws IOException {
    	SimpleStrokesBuilder ssb = new SimpleStrokesBuilder();
    	RectF bounds = new RectF();
    	
    	// The board is cleared first, so loading replaces strokes instead of merging, and the
    	// changed flag is then cleared so loaded data counts as unmodified.
    	mScrawlBoard.clear();
    	addStrokes(ssb.load(filename, bounds), bounds);
    	mScrawlBoard.setDataChanged(false);
    	
    	invalidate();
    }

    public void save(String filename) throws IOException {
    	SimpleStrokesBuilder ssb = new SimpleStrokesBuilder();
    	// Saves with the full view rectangle as bounds, not the strokes' extent.
    	RectF bounds = new RectF(0, 0, getWidth(), getHeight());
    	
    	ssb.save(filename, bounds, getAllStrokes());
    }
    
    @Override
    public int getColor() {
    	return mScrawlBoard.getColor();
    }

    @Override
    public void setColor(int color) {
    	mScrawlBoard.setColor(color);
    }

	public float getStrokeWidth() {
		// Example: at density 2, setStrokeWidth(2) stores 4 px on the board and this returns 2
		// again.
		return mScrawlBoard.getStrokeWidth() / mDensity;
	}

    @Override
	public void setStrokeWidth(float width) {
    	mScrawlBoard.setStrokeWidth(width * mDensity);
	}

	public HandwritingEventListener getHandwritingEventListener() {
		return mScrawlBoard.getHandwritingEventListener();
	}

	public void setHandwritingEventListener(HandwritingEventListener handwritingEventListener) {
		mScrawlBoard.setHandwritingEventListener(handwritingEventListener);		
	}

	public StrokesRenderer[] getAllStrokes() {
    	return mScrawlBoard.getAllStrokes();
    }

    @Override
    public void addStrokes(StrokesRenderer[] strokesRenderers) {
		// Only a new fit is flagged; no invalidate is called here, so the caller triggers the
		// redraw.
		mScrawlBoard.addStrokes(strokesRenderers);
    	mNeedLayout = true;
    }

    @Override
    public void addStrokes(StrokesRenderer[] strokesRenderers, RectF bounds) {
		mScrawlBoard.addStrokes(strokesRenderers, bounds);
    	mNeedLayout = true;
    }

	public void addStrokes(StrokesRenderer[] strokesRenderers, Matrix matrix) {
		mScrawlBoard.addStrokes(strokesRenderers, matrix);
    	mNeedLayout = true;
	}

	public int stopCurrentStroke() {
		return mScrawlBoard.stopCurrentStroke();
	}

	public void clear() {
		mScrawlBoard.clear();
		invalidate();
	}
	
	public void dispose() {
		mScrawlBoard.dispose();
	}

    public final int getContentMode() {
		return mScrawlBoard.getContentMode();
	}

	public Bitmap export(boolean cropped) {
		// cropped exports only the bounds the board reports; otherwise the whole view area.
		Rect bounds = (cropped ? mScrawlBoard.getBounds(new Rect()) : new Rect(0, 0, getWidth(), getHeight()));
		
		return mScrawlBoard.exportBitmap(bounds);
	}
	
	// ----------------------------------------------------------------
	// 1. Draw
	// ----------------------------------------------------------------

	@Override
	protected void onDraw(Canvas canvas) {
		// The fit is done lazily here, once measured sizes are known, before the board draws.
		if (mNeedLayout) {
			reLayoutRender();
		}
		
		mScrawlBoard.draw(canvas);
	}

	// ----------------------------------------------------------------
	// 3. Event
	// ----------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The board's return value decides whether the touch is consumed.
		return mScrawlBoard.onTouch(this, event);
	}
	
    @Override 
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restores through the public setters, so width goes back through the density conversion,
        // and both the mode and the strokes flag a new fit.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        setColor(ss.mColor);
        setStrokeWidth(ss.mWidth);
        setContentMode(ss.mContentMode);
        addStrokes(ss.mStrokes);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        
        ss.mColor = getColor();
        // Width is saved in dp, the unit setStrokeWidth expects on restore.
        ss.mWidth = getStrokeWidth();
        ss.mStrokes = getAllStrokes();
        ss.mContentMode = getContentMode();
        
        return ss;
    }

	public float getEraserWidth() {
		return mScrawlBoard.getEraserWidth() / mDensity;
	}

	public void setEraserWidth(float width) {
		mScrawlBoard.setEraserWidth(width * mDensity);
	}

	public int getPentip() {
		return mScrawlBoard.getPentip();
	}

	public void setPentip(int pentipType) {
		mScrawlBoard.setPentip(pentipType);
	}

	public void setPentip(int pentipType, Bitmap pentip) {
		mScrawlBoard.setPentip(pentipType, pentip);
	}

	public final void setReadonly(boolean on) {
		// Read-only is stored as the inverse of the board's editable flag.
		mScrawlBoard.setEditable(!on);
	}

	public final boolean isReadOnly() {
		return !mScrawlBoard.isEditable();
	}

	public final boolean isDataChanged() {
		return mScrawlBoard.isDataChanged();
	}

	public final boolean isEmpty() {
		return mScrawlBoard.isEmpty();
	}

	public final int size() {
		return mScrawlBoard.size();
	}

	public final void setDataChanged(boolean changed) {
		mScrawlBoard.setDataChanged(changed);
	}

	public void setCacheFlags(int flag) {
		mScrawlBoard.setCacheFlags(flag);
		invalidate();
	}

	public RectF getCanvasRectF() {
		// Null only when there is no board.
		RectF rect = null;
		if(mScrawlBoard != null) {
			rect = mScrawlBoard.getCanvasRectF();
		}
		return rect;
	}
}
