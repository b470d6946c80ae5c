/*
 * Static helpers that turn serialized stroke data into StrokesRenderer arrays and work out how
 * much room strokes need and how to fit them into a view. Bounds are the union of stroke outlines.
 * getWidth, getHeight and the measure* methods turn those bounds into view sizes, while measure
 * builds a translate-and-scale matrix from the same bounds, padding and flag bits. setContentMode
 * chains these, snapping the bounds to whole pixels first, and can write the matrix into the
 * stroke data.
 */
package com.elnovex.epen.scrawl;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.elnovex.eink.builder.dom.SimpleStrokesBuilder;
import com.elnovex.epen.StrokesRenderer;

final public class ScrawlUtils { 
	private static final String TAG = "ScrawlUtils";

	public static StrokesRenderer[] load(byte[] data, RectF bounds) {
		// Null or zero-length data returns null without creating a builder.
		if (data != null && data.length > 0) {
			SimpleStrokesBuilder ssb = new SimpleStrokesBuilder();
			
			return ssb.load(data, bounds);
		}
		
		return null;
	}

	public static void load(ScrawlView scrawl, byte[] data) {
		RectF bounds = new RectF();
		// Emptiness is read before adding, so the changed flag is cleared only when the view
		// started empty and the load then does not count as an edit.
		boolean isEmpty = scrawl.isEmpty();
		
		scrawl.addStrokes(load(data, bounds), bounds);
		if (isEmpty) {
			scrawl.setDataChanged(false);
		}
	}
	
	public static RectF computeBounds(StrokesRenderer[] strokes, RectF bounds) {
		// A passed-in RectF is emptied and reused, so the result holds only the union of outline
		// bounds; an empty array leaves it empty.
		if (bounds == null) {
			bounds = new RectF();
		}
		else {
			bounds.setEmpty();
		}
		
    	RectF r = new RectF();
    	
    	for (StrokesRenderer s : strokes) {
    		s.getOutline().computeBounds(r, false);
    		bounds.union(r);
    	}
    	
    	return bounds;
	}

	public static float getWidth(int maxWidth, int padding/* left + right*/, RectF bounds, int flag) {
        // With the absolute bit, or content starting inside the padding, the content gets shifted,
        // so the size is padding plus content width; otherwise it keeps its offset and the right
        // edge is the size. Example: padding 10, bounds 4..54 gives 60; bounds 20..70 gives 70.
        float width = (flag & 1) != 0 || padding > bounds.left ?
        		padding + bounds.width() : bounds.right;
        
        if (maxWidth > 0 && width > maxWidth) {
        	width = maxWidth;
        }
        
        return width;
	}

	public static float getHeight(int maxHeight, int padding/* top + bottom*/, RectF bounds, int flag) {
        float height = (flag & 1) != 0 || padding > bounds.top ?
        		padding + bounds.height() : bounds.bottom;
        
        if (maxHeight > 0 && height > maxHeight) {
        	height = maxHeight;
        }
        
        return height;
	}

	public static float measureWidth(int widthMeasureSpec, int padding/* left + right*/, RectF bounds, int flag) {
		float width;
		int specMode = View.MeasureSpec.getMode(widthMeasureSpec);

		// AT_MOST and UNSPECIFIED both size to the content with no cap (maxWidth 0), so only
		// EXACTLY uses the spec size.
		if (specMode == View.MeasureSpec.AT_MOST) {
			width = getWidth(0, padding, bounds, flag);
		}
		else if (specMode == View.MeasureSpec.EXACTLY) {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
		}
		else {
			width = getWidth(0, padding, bounds, flag);
		}
		
		return width;
	}

	public static float measureHeight(int heightMeasureSpec, int padding/* top + bottom*/, RectF bounds, int flag) {
		float height;
		int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
		
		if (specMode == View.MeasureSpec.AT_MOST) {
			height = getHeight(0, padding, bounds, flag);
		}
		else if (specMode == View.MeasureSpec.EXACTLY) {
			height = View.MeasureSpec.getSize(heightMeasureSpec);
		}
		else {
			height = getHeight(0, padding, bounds, flag);
		}
		
		return height;
	}
	
	// flag bits: 1 absolute position, 2 fit width, 4 fit height, 8 stretch (non-uniform scale)
	public static Matrix measure(int width, int height, Rect padding, RectF bounds, int flag) {
		if (flag != 0 && !bounds.isEmpty()) {
			int paddingLeft = (padding == null ? 0 : padding.left);
			int paddingTop = (padding == null ? 0 : padding.top);
			int paddingRight = (padding == null ? 0 : padding.right);
			int paddingBottom = (padding == null ? 0 : padding.bottom);

			float dx = 0, dy = 0;
			float px = 0, py = 0;
			float sx = 1f, sy = 1f;
			
			// Absolute mode always moves the content's top-left to the padding corner; otherwise
			// content is only pushed out of the padding, never pulled toward it.
			if ((flag & 1) != 0) {
				dx = paddingLeft - bounds.left;
				dy = paddingTop - bounds.top;
			}
			else {
				if (paddingLeft > bounds.left) {
					dx = paddingLeft - bounds.left;
				}
				
				if (paddingTop > bounds.top) {
					dy = paddingTop - bounds.top;
				}
			}
			
			if ((flag & 2) != 0 && width > 0) {
				float targetWidth = bounds.width();
				
				// When not absolute and the content starts past the left padding, the span from
				// the padding edge to the content's right edge must fit, which keeps the gap on
				// the left.
				if ((flag & 1) == 0 && paddingLeft < bounds.left) {
					targetWidth = bounds.right - paddingLeft;
				}
				
				// Example: width 100, padding 10 each side, bounds 0..160: dx is 10, and 10+160+10
				// exceeds 100, so sx is 80/160 = 0.5 about px 10; x 0 maps to 10 and x 160 to 90.
				if (paddingLeft + targetWidth + paddingRight > width) {
	    			px = paddingLeft;
					sx = (float) (width - paddingLeft - paddingRight) / targetWidth;
				}
			}
			
			if ((flag & 4) != 0 && height > 0) {
				float targetHeight = bounds.height();
				
				if ((flag & 1) == 0 && paddingTop < bounds.top) {
					targetHeight = bounds.bottom - paddingTop;
				}
				
				if (paddingTop + targetHeight + paddingBottom > height) {
	    			py = paddingTop;
				    sy = (float) (height - paddingTop - paddingBottom) / targetHeight;
				}
			}

			Matrix t = null;

			if (dx != 0 || dy != 0 || sx != 1f || sy != 1f) {
				t = new Matrix();
				
				// Without stretch the smaller factor is used on both axes to keep the aspect
				// ratio, so one overflowing axis shrinks both.
				if ((flag & 8) == 0) {
					if (sx > sy) {
						sx = sy;
					}
					
					t.setScale(sx, sx, px, py);
				}
				else {
					t.setScale(sx, sy, px, py);
				}
				
				// preTranslate applies the shift before the scale, so the pivot px, py is in
				// shifted coordinates.
				t.preTranslate(dx, dy);
			}

			return t;
		}

		return null;
	}

	public static Matrix setContentMode(StrokesRenderer[] strokes, RectF clip, int width, int height, Rect padding, int flag) {
		RectF bounds = computeBounds(strokes, null);

		if (bounds.isEmpty()) {
			return null;
		}

		if (clip != null && !clip.isEmpty()) {
			bounds.intersect(clip);
		}

		// Snapped outward to whole pixels by truncation, right and bottom plus one: 3.7..10.2
		// becomes 3..11.
		bounds.left = (int) bounds.left;
		bounds.top = (int) bounds.top;
		bounds.right = (int) bounds.right + 1;
		bounds.bottom = (int) bounds.bottom + 1;
		
		Matrix t = measure(width, height, padding, bounds, flag);

		// Bit 0x1000 writes the matrix into each stroke's data and returns null, leaving the
		// caller nothing to apply.
		if (t != null && (flag & 0x1000) != 0) {
			applyTransform(strokes, t);
			
			t = null;
		}
		
		return t; 
	}

	public static void applyTransform(StrokesRenderer[] strokes, Matrix t) {
		for (StrokesRenderer s : strokes) {
			s.getData().transform(t);
		}
	}

	private ScrawlUtils() {
	}
}
