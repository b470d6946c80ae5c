/*
 * Callback handed a canvas, paint and bounding rectangle for drawing audio.
 */
package com.elnovex.eink.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface OnAudioDrawListener {
	void OnAudioDraw(Canvas canvas, Paint paint,RectF bound);
}
