/*
 * An EditText that edits the text of a TextBoxNode. setShapeNode loads the node's color and
 * content, reposition and transform place the view through ScaleLayout.LayoutParams, and
 * getTextContent writes the laid-out text, line starts, line positions and font style back into a
 * TextContent. Text edits and real position changes mark the editor modified, while setTextContent
 * clears the flag after loading.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elnovex.util.LayoutUtil;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;

public class SvgTextEditor extends EditText {
	public static final String TAG = "SvgTextEditor";
	
	private TextBoxNode mTextNode;
	private boolean mModified;
	private String mFontName;
	
	public SvgTextEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SvgTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SvgTextEditor(Context context) {
		super(context, null);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Also fires for the setText inside setTextContent, which is why that method resets the
		// flag afterwards.
		setModified(true);
	}

	public void setModified(boolean mod) {
		mModified = mod;
	}
	
	public boolean isModified() {
		// mTextNode is dereferenced without a null check, so a node must be set first.
		return mModified 
				|| (mTextNode.mStatus == 1);
	}
	
	public void setShapeNode(TextBoxNode node) {
		// Content is reloaded only for a different non-null node; passing the same node keeps the
		// current edits, and null only drops the reference.
		if (node != null && node != mTextNode) {
			setTextColor(node.getTextColor());
			setTextContent(node.getTextContent());
			mTextNode = node;
		} else {
			this.mTextNode = node;
		}
	}
	
	public TextBoxNode getShapeNode() {
		return mTextNode;
	}
	
	private Rect mTempRect = new Rect();
	private RectF mTempRectF = new RectF();
	
	/**
	 * Layout params and the modified flag change only when the rounded rectangle differs; for
	 * example, (10.4, 20.6, 110.5, 60.2) rounds to left 10, top 21, width 101, height 39.
	 */
	public void reposition(RectF location) {
		Rect rect = mTempRect;
		location.round(rect);
		ScaleLayout.LayoutParams l = (ScaleLayout.LayoutParams)getLayoutParams();
		if (l != null && (l.x != rect.left || l.y != rect.top
				|| l.width != rect.width() || l.height != rect.height())) {
			l.x = rect.left;
			l.y = rect.top;
			l.width = rect.width();
			l.height = rect.height();
			setLayoutParams(l);
			setModified(true);
		}
	}
	
	public void transform(Matrix matrix) {
		if (matrix == null || mTextNode == null) return;
		TextBoxNode.TextContent c = mTextNode.getTextContent();
		RectF bound = c.mArea;
		matrix.mapRect(mTempRectF, bound);
		reposition(mTempRectF);
	}

	public void getTextContent(TextBoxNode.TextContent c) {
		
		// The edit area is stored before the layout check, so it is saved even when there is no
		// layout yet.
		ScaleLayout.LayoutParams l = (ScaleLayout.LayoutParams)getLayoutParams();
		RectF r = new RectF(l.x, l.y, l.x + l.width, l.y + l.height);
		c.setEditArea(r);
		
		Layout layout = getLayout();
		if (layout == null) {
			Log.w(TAG, "getTextContent(): getLayout() return null,");
			return;
		}
		c.mContent = layout.getText().toString();
		c.mSpacingMult = layout.getSpacingMultiplier();
		c.mSpacingAdd = layout.getSpacingAdd();
		
		int lc = layout.getLineCount();
		int[] lss = c.mLinesStart = new int[lc];
		// left and baseline of each line, stored as pairs
		float[] llbs = new float[lc * 2];
		c.mLinesLeftBottom = llbs;

		// Empty text leaves the line arrays zero-filled and the font fields unwritten.
		if (c.mContent.length() == 0) return;
		float lbx = l.x;
		float lby = l.y;
		for(int i=0; i<lc; i++){
			lss[i] = layout.getLineStart(i);
			// Layout coordinates are offset by the view position; for example, line left 0 and
			// baseline 30 at x 50, y 100 give (50, 130).
			llbs[i * 2] = layout.getLineLeft(i) + lbx;
			llbs[i * 2 + 1] = layout.getLineBaseline(i) + lby;
		}
		
		c.mFontFamily = mFontName;
		c.mFontSize = (int)getTextSize();
		// Starts from the typeface style, then adds BOLD for fake bold and ITALIC for any skew.
		int style = 0;
		if (getTypeface() != null) {
			style = getTypeface().getStyle();
		}
		TextPaint paint = getPaint();
		if (paint.isFakeBoldText()) {
			style |= Typeface.BOLD;
		}
		if (paint.getTextSkewX() != 0.0f) {
			style |= Typeface.ITALIC;
		}
		c.mFontStyle = style;
	}
	
	public Path getTextOutline() {
		Layout l = getLayout();
		String s = l.getText().toString();
	    s = s.replaceAll("\n", "\r");
	    
	    ScaleLayout.LayoutParams lp = (ScaleLayout.LayoutParams)getLayoutParams();
	    return LayoutUtil.getTextOutline(l, lp.x, lp.y, getHeight() - 20 + 8);
	}
	
	public void setTextContent(TextBoxNode.TextContent c) {
		reposition(c.mArea);
		mFontName = c.mFontFamily;
		this.setText(c.mContent);
		setModified(false);
	}
	
}
