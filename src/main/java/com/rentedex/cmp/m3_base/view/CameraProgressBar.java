/*
 * A custom View that draws a filled centre shape, a full white ring around the view's edge, and a
 * red arc over that ring whose sweep is progress divided by maxProgress. setProgress stores the
 * value and invalidates, so onDraw repaints the arc. The other setters change state without
 * invalidating, so their effect shows at the next redraw.
 */
package com.rentedex.cmp.m3_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.rentedex.cmp.common.utils.DisplayUtil;

public class CameraProgressBar extends View {

	/**
	 * Both values are half-extents: half of the dip size, used as a radius or a half side.
	 */
	private static final int DEFULT_WIDTH_CENTER_CIRCLR = DisplayUtil.dip2px(55)/2;
	private static final int DEFULT_WIDTH_CENTER_SQUARE = DisplayUtil.dip2px(30)/2;
	private static final int DP_4 = DisplayUtil.dip2px(4);;
	private int maxProgress = 100;
	private int progress;
	private Paint centerPaint;
	private Paint ringPaint;
	private Paint progressPaint;
	
	private boolean centerShapeIsCircle = true;
	private int centerWidth = DEFULT_WIDTH_CENTER_CIRCLR;
	private int ringWidth = DisplayUtil.dip2px(5);
	private RectF rectF = new RectF();
	
	public CameraProgressBar(Context context) {
		super(context);
		init(context);
	}

	public CameraProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CameraProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The ring and progress paints share ringWidth, so the arc lies exactly over the ring.
	 */
	private void init(Context context){
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setColor(Color.WHITE);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
		
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(0xfff53333);
		
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(0xfff53333);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(ringWidth);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cX = getMeasuredWidth()/2;
		int cY = getMeasuredHeight()/2;
		if(centerShapeIsCircle){
			canvas.drawCircle(cX, cY, centerWidth, centerPaint);
		}else{
			// The float-coordinate drawRoundRect overload needs API 21; older devices get a square
			// with sharp corners.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				canvas.drawRoundRect(cX-centerWidth, cY-centerWidth, cX+centerWidth, cY+centerWidth, DP_4, DP_4, centerPaint);
			}else{
				canvas.drawRect(cX-centerWidth, cY-centerWidth, cX+centerWidth, cY+centerWidth, centerPaint);
			}
		}
		
		// Insetting by half the stroke keeps the stroke inside the view bounds; integer division
		// drops odd remainders.
		rectF.left = ringWidth/2;
		rectF.right = getMeasuredWidth()-ringWidth/2;
		rectF.top = ringWidth/2;
		rectF.bottom = getMeasuredHeight()-ringWidth/2;
		canvas.drawArc(rectF, 0, 360, false, ringPaint);
		
		// Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 25 of 100 gives
		// 25*360/100 = 90 degrees, a quarter ring.
		canvas.drawArc(rectF, -90, progress*360.0F/maxProgress, false, progressPaint);
	}
	
	public void setMaxProgress(int maxProgress){
		// maxProgress is the divisor of the sweep in onDraw.
		if(maxProgress == 0){
			throw new RuntimeException("max progress cant be 0");
		}
		this.maxProgress = maxProgress;
	}
	
	public void setProgress(int progress){
		this.progress = progress;
		invalidate();
	}
	
	public void setCenterShapeIsCircle(boolean circle){
		this.centerShapeIsCircle = circle;
		// Switching shape also resets the size, to a 55dp circle or a 30dp square.
		centerWidth = centerShapeIsCircle?DEFULT_WIDTH_CENTER_CIRCLR:DEFULT_WIDTH_CENTER_SQUARE;
	}
	
}
