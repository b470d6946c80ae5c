/*
 * Draws a handwritten word, stored as stroke data, as a ReplacementSpan inside text. updatePath
 * turns the strokes into an outline Path, shifts it by the top baseline, scales it to line height
 * and stroke size, optionally shears it for italic, and records a padded bound. getSize reports
 * the bound width, and draw paints the cached path aligned to the line top or bottom with an
 * optional underline. Setters that change geometry mark the span dirty, and invalidate rebuilds
 * the path only when it is dirty or missing.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

/**
 * 版式的文字处理.
 */
public class WordSpan extends ReplacementSpan {
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_TOP = 1;
    
    private static final String TAG = "WordSpan";
    // 文字排版参数
    private static final float DETAULT_LINE_HEIGHT = 53f;   // 当前版本行高为53(pix)
    /**
     * Passed directly to setSkew as the shear factor for italic.
     */
    private static final float ITALIC_COFFICIENT = 0.2617994f; // 文字斜度
    private static final float BOLD_COFFICIENT = 1.5f; // 文字宽度加粗比例
    private static final int STANDARD_STROKE_SIZE = 44; //笔尖基础值
    
    /**
     * The underline is a band from 5.3 to 3.9 pixels above the bound bottom, so it is 1.4 pixels
     * tall.
     */
    private static final float UNDERLINE_TOP_COFFICIENT = 5.3f; //下划线高Top位置
    private static final float UNDERLINE_BOTTOM_COFFICIENT = 3.9f; //下划线Bottom位置

    private boolean mTempInput;
    private boolean mBold;
    private boolean mItalic;    
    private boolean mUnderline; // 下划线
    
    private StrokeNode mStroke;
    private Strokes mStrokeData;
    private int mStrokeSize;
    
    private int mStrokeColor;
    private RectF mBound;
    private float mTopBaseline;
    private float mBottomBaseline;
    private float mLineHeight;   
    private float mStrokeWidth;
    private int mVerticalAlignment; 
    /**
     * Starts true so the first invalidate builds the path.
     */
    private boolean mIsDirty = true;
    private Path mPath;
    
    public WordSpan(StrokeNode stroke) {
        this(stroke.getStrokeData());
        mStroke = stroke;
    }
    
    public WordSpan(Strokes strokes) {
    	mBound = new RectF();
    	mStrokeWidth = 3;
    	mStrokeColor = 0xFF000000;
    	mStrokeSize = STANDARD_STROKE_SIZE;
    	mVerticalAlignment = ALIGN_BOTTOM;
    	mTopBaseline = 0;
    	mBottomBaseline = 0;
    	mLineHeight = 0;
        mStrokeData = strokes;
    }
    
    /**
     * Copy constructor.
     * @param span
     */
    public WordSpan(WordSpan span) {
        // Shares the node, stroke data and cached path with the source but copies the bound into
        // its own RectF, so a later updatePath on either span replaces only that span's path and
        // bound; mIsDirty stays at its initial true and mTempInput is not copied.
        mStroke = span.mStroke;
        mStrokeSize = span.mStrokeSize;
        mStrokeData = span.mStrokeData;
        mTopBaseline = span.mTopBaseline;
        mBottomBaseline = span.mBottomBaseline;
        mLineHeight = span.mLineHeight;
        mStrokeWidth = span.mStrokeWidth;
        mPath = span.mPath;
        mBound = new RectF();
        mBound.set(span.mBound);
        mStrokeColor = span.getStrokeColor();
        mBold = span.mBold;
        mItalic = span.mItalic;
        mUnderline = span.mUnderline;
        mVerticalAlignment = span.mVerticalAlignment;
    }
    
    public void setVerticalAlignment(int align) {
    	if (mVerticalAlignment == align) {
    		return;
    	}
    	mVerticalAlignment = align;
    	
        setIsDirty(true);
    }
    
    public void setLineParam(float topBaseline, float bottomBaseline) {
    	float density = Resources.getSystem().getDisplayMetrics().density;
    	// Baselines are stored divided by density while getScale multiplies the stroke size by
    	// density, which keeps the scale tied to pixel line height.
    	mTopBaseline = topBaseline / density;
        mBottomBaseline = bottomBaseline / density;
       
        setIsDirty(true);  
        // Rebuilds right away because the dirty flag was just set.
        invalidate();
    }
    
    public Strokes getStrokeData() {
    	return mStrokeData;
    }

    public void setStrokeWidth(float width) {
    	if (mStrokeWidth == width) {
    		return;
    	}
    	mStrokeWidth = width;
        
        setIsDirty(true);
    }
    
    public void setBold(boolean bold) {
    	if (mBold == bold) {
    		return;
    	}
    	mBold = bold;
    	
    	setIsDirty(true);
    }
    
    public void setItalic(boolean italic) {
    	if (mItalic == italic) {
    		return;
    	}
    	mItalic = italic;
    	
    	setIsDirty(true);
    }
    
    public void setUnderline(boolean underline) {
    	// Only read when drawing, so no path rebuild is triggered.
    	mUnderline = underline;
    }
    
    /**
     * Marks the word as temporary input, drawn with a red underline.
     *
     * @param mode
     */
    public void setTempInput(boolean mode) {
        mTempInput = mode;
    }
    
    public void setStrokeColor(int color) {
    	mStrokeColor = color;
    }

public int getStrokeColor() {
    	return mStrokeColor;
    }
    
    public void setStrokeSize(int strokeSize)
    {
    	if(mStrokeSize==strokeSize)
    		return;
    	mStrokeSize = strokeSize;
    	
    	setIsDirty(true);
    }
    public RectF getBound() {
        return mBound;
    }
    
    public void invalidate() {
    	// Holding the lock makes the dirty check and rebuild one step relative to setIsDirty.
    	synchronized (SYNC_SEM_INVALIDATE) {
    		if(mPath==null || mIsDirty)
    			updatePath();
    	}
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    	invalidate();
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }        
        // Width comes from the cached bound, which includes 4 pixels of padding on each side; the
        // paint's own font metrics are reported unchanged.
        return (int) (mBound.width());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        RectF dst = getBound();       
        paint.setColor(mStrokeColor);
        canvas.save();
        // Subtracting dst.left puts the bound's left edge at x; ALIGN_TOP places it at the line
        // top, otherwise its bottom sits on the line bottom.
        if(mVerticalAlignment == ALIGN_TOP){
        	canvas.translate(x-dst.left, top);
        }else{
        	canvas.translate(x-dst.left, bottom - dst.height());
        }

        canvas.drawPath(getPath(), paint);
   
        // Temporary input gets the red underline, which takes precedence over the normal one drawn
        // in the stroke color; the paint color is restored afterwards.
        if (mTempInput) { // draw line bottem
            int oldColor = paint.getColor();
            paint.
            setColor(0xFFFF0000);
            canvas.drawRect(dst.left, dst.bottom-UNDERLINE_TOP_COFFICIENT, dst.right, dst.bottom-UNDERLINE_BOTTOM_COFFICIENT, paint); 
            paint.setColor(oldColor);
        }else if(mUnderline){
        	
             canvas.drawRect(dst.left, dst.bottom-UNDERLINE_TOP_COFFICIENT, dst.right, dst.bottom-UNDERLINE_BOTTOM_COFFICIENT, paint); 	
        }

        canvas.restore();
    }
    
   /**
    * Boxing (byte) 1 yields the cached Byte instance, so every WordSpan locks on the same object.
    */
   private final Byte SYNC_SEM_INVALIDATE = (byte) 1;
    private void setIsDirty(boolean isDirty) {
    	synchronized (SYNC_SEM_INVALIDATE) {
    		mIsDirty = isDirty;
    	}
    }
    
    /**
     * Maps the baseline gap to 53 pixels, then scales by stroke size against 44. Example: density
     * 2, stored baselines 0 and 53, size 44 gives 53/53 * 44*2/44 = 2.
     */
    private float getScale(){
    	return (DETAULT_LINE_HEIGHT / (mBottomBaseline-mTopBaseline)) 
    	*(mStrokeSize*Resources.getSystem().getDisplayMetrics().density/STANDARD_STROKE_SIZE);
    }
    
    /**
     * Builds the path on first use; later calls return the cached path, and only invalidate
     * rebuilds it.
     */
    private Path getPath() {
    	if (null==mPath) {
    		invalidate();
    	}
    	
    	return mPath;
    }
    
    private void updatePath() {
        // Bold widens the outline by 1.5, so the default width 3 becomes 4.5.
        float strokeWidth = mBold ? mStrokeWidth*BOLD_COFFICIENT : mStrokeWidth;
        Log.v(getClass().getSimpleName(), "mStrokeWidth:" + mStrokeWidth);
        
        float scale = getScale();
        
        //计算原路径
        StrokesFactory factory = new StrokesFactory();
        factory.setWidth(strokeWidth);
        Path p = factory.getOutline(mStrokeData);
        
        // Moves the top baseline to y = 0 so the bound, which starts at 0, lines up with the path.
        p.offset(0, -mTopBaseline);
        
         //将路径缩放为字体的大小
        if(scale!=0){
	        Matrix m = new Matrix();
	        m.setScale(scale, scale);
	        p.transform(m);
        }
 
        if (mItalic) {
        	RectF r = new RectF();
        	p.computeBounds(r, true);
        	
        	double radian = ITALIC_COFFICIENT;
            float dx = (float) (Math.tan(radian) * r.height() * scale);
            
            Matrix m = new Matrix();
            m.setTranslate(dx, 0);
            // The resulting shear is x' = x - 0.2618*y, so higher points shift right, as in italic
            // text.
            m.setSkew(-ITALIC_COFFICIENT, 0);
            
            p.transform(m);            
        }            
        
        RectF dst = new RectF();
    	p.computeBounds(dst, true);            
        // Vertically the bound runs from 0 to the scaled baseline gap, regardless of the path's
        // own height.
        if(scale!=0)
        	mBound.set(dst.left-4, 0, dst.right+4, 
                scale*(mBottomBaseline-mTopBaseline));
        mPath = p;
    	
    	setIsDirty(false);
    }
}
