package com.elnovex.pennable.content.ink;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.List;

/**
 * 多支墨水。
 */
public interface Strokes {

	/**
	 * Covers all strokes held in this set.
	 */
	public RectF getBoundingBox();

	/**
	 * After dispose the set should not be used again.
	 */
	public void dispose();

	/**
	 * 移动所有的Stroke
	 * 
	 * @param offsetX
	 *            将Strokes沿X轴方向移动offsetX
	 * @param offsetY
	 *            将Strokes沿Y轴方向移动offsetY
	 */
	public void move(float offsetX, float offsetY);
	
	/**
	 * 将Strokes旋转rotate角度
	 * @param angle 角度
	 * @param x 旋转中心x坐标
	 * @param y 旋转中心y坐标
	 */
	public void rotate(float angle, float x, float y);

	/**
	 * 转化所有的Stroke
	 * 
	 * @param transform
	 *            转换矩阵
	 */
	public void transform(Matrix transform,boolean b);
	
	/**
	 * Overload without the boolean flag.
	 */
	public void transform(Matrix transform);

	/**
	 * 缩放Strokes
	 * 
	 * @param horizontal
	 *            在水平方向上的缩放系数
	 * @param vertical
	 *            在垂直方向上的缩放系数
	 */
	public void scale(float horizontal, float vertical);
	
	/**
	 * 缩放并移动rect区域
	 * @param rect 新的区域，如果为空不变换
	 */
	public void scaleToRect(RectF rect);

	/**
	 * The listed Stroke objects, which InkFactory casts to StrokeImpl.
	 */
	public List<Stroke> getStrokeData();

	/**
	 * 判断传入的坐标是否在Strokes中。精度可由参数控制。
	 * 
	 * @param x
	 *            查询的x坐标
	 * @param y
	 *            查询的y坐标
	 * @param precision
	 *            查询精度
	 * @return 如果传入坐标c满足distanceTo(c) <= precision，则返回true，否则返回false；
	 *         如果一条Strokes中有一段坐标(x0, y0)和(x1, y1)，且尝试点c满足distanceTo(c) <=
	 *         precision，其中c是点(x0, y0)和点(x1, y1)之间的点，则也认为该Strokes满足上述条件而返回true，
	 *         仅有一个点的Strokes也返回true
	 * 
	 */
	public boolean hitTest(float x, float y, float precision);

	public Ink getInk();

	/**
	 * Temporary data keyed by string, in contrast to the persistent data below.
	 */
	public UserData getTemporaryUserData();

	/**
	 * Persistent data with UUID keys and Serializable values.
	 */
	public ExtendedProperties getPersistentUserData();

	/**
	 * Applies the new attributes to every stroke in the set.
	 */
	public void modifyDrawingAttributes(DrawingAttributes newSp);

	StrokesEventListener getStrokesEventListener();
	
	/**
	 * Returns a copy to edit without changing this set.
	 */
	Strokes getCopy();

	/**
	 * Returns a StrokesEventListener, whereas Ink's setter returns nothing.
	 */
	public StrokesEventListener setStrokesEventListener(StrokesEventListener eventListener);

	/**
	 * 获得给定的区域内的所有Stroke包括Strokes
	 * 
	 * @param r
	 *            查询的区域
	 * @return 返回区域内的所有Stroke包括Strokes
	 */
	public Strokes getStrokesAt(RectF r);

	/**
	 * 获得给定的区域内的所有Stroke包括Strokes
	 * 
	 * @param r
	 *            查询的区域
	 * @return 返回区域内的所有Stroke包括Strokes
	 */
	public Strokes getStrokesAt(Region r);
}
