package com.elnovex.pennable.content.ink;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 一笔(Stroke)代表一笔墨水。一笔墨水具有一个矩形的包围盒。
 */
public interface Stroke {
	/**
	 * 获取Stroke的id。id与其所属的Ink相关。即同一个id在不同的Ink文档中可能存在于不同的
	 * Stroke上。移动等变换不影响该值。
	 * 
	 * @return Stroke的id
	 */
	public int getId();

	/**
	 * 获取包含该Stroke的Ink
	 * 
	 * @return 包含该Stroke的Ink
	 */
	public Ink getInk();

	/**
	 * 获取Stroke的包围盒绝对坐标系下的矩形区域。注意，该值不一定紧贴住Stroke，尤其是通过手写
	 * 识别时。
	 * 
	 * @return Stroke的包围盒绝对坐标系下的矩形区域
	 */
	public RectF getBoundingBox();

	/**
	 * 获取Stroke的坐标数据。
	 * 
	 * @return Stroke的坐标数据
	 */
	public float[] getPoints();

	/**
	 * 判断传入的坐标是否在Stroke中。精度可由参数控制。
	 * 
	 * @param x
	 *            查询的x坐标
	 * @param y
	 *            查询的y坐标
	 * @param precision
	 *            查询精度
	 * @return 如果传入坐标c满足distanceTo(c) <= precision，则返回true，否则返回false；
	 *         如果一条Stroke中有一段坐标(x0, y0)和(x1, y1)，且尝试点c满足distanceTo(c) <=
	 *         precision，其中c是点(x0, y0)和点(x1, y1)之间的点，则也认为该Stroke满足上述条件而返回true
	 */
	public boolean hitTest(float x, float y, float precision);

	/**
	 * 移动Stroke，该变换不会影响到Stroke的id
	 * 
	 * @param offsetX
	 *            将Stroke沿X轴方向移动offsetX
	 * @param offsetY
	 *            将Stroke沿Y轴方向移动offsetY
	 */
	public void move(float offsetX, float offsetY);
	
	/**
	 * 将Stroke旋转rotate角度
	 * @param angle 角度
	 * @param x 旋转中心x坐标
	 * @param y 旋转中心y坐标
	 */
	public void rotate(float angle, float x, float y);

	/**
	 * 转换Stroke的坐标，该方法不需要保证转换的正确性，即可以允许转换导致单笔墨水在水平或垂直方向被
	 * 缩小为0。 调用该方法不会导致Stroke的id发生变化
	 * 
	 * @param transform
	 *            坐标转换矩阵
	 */
	public void transform(Matrix transform,boolean measuring);
	
	/**
	 * Overload without the measuring flag.
	 */
	public void transform(Matrix transform);

	/**
	 * 转换Stroke的坐标，该方法必须保证转换的正确性。 调用该方法不会导致Stroke的id发生变化
	 * 
	 * @param horizontal
	 *            在水平方向的转换因子
	 * @param vertical
	 *            在垂直方向的转换因子
	 */
	public void scale(float horizontal, float vertical);
	
	/**
	 * 定标并平移至新的rect区域 该方法必须保证转换的正确性。 调用该方法不会导致Stroke的id发生变化
	 * 
	 * @param rect
	 *            新的区域，如果为空，表示不变换
	 */
	public void scaleToRect(RectF rect);

	/**
	 * 获取Ink中的StrokeProperties的值
	 * 
	 * @return StrokeProperties
	 */
	public DrawingAttributes getDrawingAttributes();

	/**
	 * 设置Ink中的StrokeProperties的值
	 * 
	 * @param sp
	 *            新的StrokeProperties的值
	 */
	public void setDrawingAttributes(DrawingAttributes sp);

	/**
	 * 判断Stroke是否已经被删除了
	 * 
	 * @return true表示已经被删除
	 */
	public boolean isDeleted();
	
	/**
	 * Pen down and up times of the stroke, as longs.
	 */
	public long getUpTime();
	
	public long getDownTime();

}
