/*
 * Declares how strokes are drawn onto a Canvas and how their bounds are measured, either with
 * given attributes or without. Drawing happens under view and object transforms, set either by
 * matrix or by scale, rotate and move.
 */
package com.elnovex.pennable.content.ink;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface Renderer {
	void scale(float scaleX, float scaleY, boolean maintainAspectRatio);
	
	void scale(float ratioX, float ratioY);
	
	void rotate(float radian, float x, float y);
	
	void move(float deltaX, float deltaY);
		
	void setViewTransform(Matrix matrix);
	
	/**
	 * Returns nothing, so the current transform comes back through the passed Matrix.
	 */
	void getViewTransform(Matrix matrix);

	void setObjectTransform(Matrix matrix);
	
	void getObjectTransform(Matrix matrix);
	
	void draw(Canvas canvas, Stroke stroke, DrawingAttributes da);
	
	void draw(Canvas canvas, Stroke stroke);
	
	void draw(Canvas canvas, Strokes strokes, DrawingAttributes da);
	
	void draw(Canvas canvas, Strokes strokes);
	
	RectF measure(Stroke stroke, DrawingAttributes da);
	
	RectF measure(Stroke stroke);
	
	RectF measure(Strokes strokes, DrawingAttributes da);
	
	RectF measure(Strokes strokes);
}
