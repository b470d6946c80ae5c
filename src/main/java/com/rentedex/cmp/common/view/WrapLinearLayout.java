/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * measured width, and hides divider views that would sit at a row's edge. onMeasure walks the
 * children once and records each row's visible child count and height in childCountPerLine,
 * setting divider visibility as it goes. onLayout then replays that list, so it depends on the
 * measure pass that just ran. setDividerViewCreator inserts a divider between each pair of
 * existing children.
 */
package com.rentedex.cmp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 自定义流式布局
 */
public class WrapLinearLayout extends LinearLayout {
    /**
     * One entry per row, rebuilt on every measure pass. onLayout reads it in the same order to
     * learn how many visible children each row holds.
     */
    private ArrayList<LineBean> childCountPerLine = new ArrayList<>();
    private DividerCreator creator;

    public WrapLinearLayout(Context context) {
        super(context);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size this produces is replaced by the setMeasuredDimension calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        //处理没有子View
        if (getChildCount() == 0) {
            // With no children, an AT_MOST size collapses to zero, while EXACTLY or UNSPECIFIED
            // keeps the spec size.
            setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? 0 : maxWidth,
                    heightMode == MeasureSpec.AT_MOST ? 0 : maxHeight
            );
            return;
        }

        // Take maxWidth 300 with padding 10 on each side and three 100 px children. The width runs
        // 20, 120, 220, then 320, which exceeds 300, so the third child starts the second row at
        // width 120.
        int totalWidth = getPaddingLeft() + getPaddingRight();//自定义流式布局左右的内边距
        int totalHeight = 0;//所有行高度之和
        int lineHeight = 0;//保存每行view的高度
        int lineCount = 0;//每行view的数量
        childCountPerLine.clear();
        //先放入第一行
        childCountPerLine.add(new LineBean());

        for (int idx = 0; idx < childCount; idx++) {
            View child = getChildAt(idx);
            boolean isDivider = child instanceof WrapDivider;
            //Gone的普通View不参与测量
            if (isDivider || child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();//得到Item的margin值
                // Each child gets the full parent specs, so this layout's margins and padding are
                // not taken off its available size.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);//测量每一个child的宽和高，包含间距

                totalWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                //换行
                if (totalWidth > maxWidth) {
                    //保存当前行的lineBean数据
                    childCountPerLine.get(childCountPerLine.size() - 1).maxHeight = lineHeight;
                    childCountPerLine.get(childCountPerLine.size() - 1).count = lineCount;
                    childCountPerLine.add(new LineBean());
                    ////换行时，超出最大宽度，换行，放不下才开始换行，所以直接加上上一个的高度
                    totalHeight += lineHeight;

                    //1.处理上一行，如果最后是Divider则取消
                    if (getChildAt(idx - 1) instanceof WrapDivider) {
                        getChildAt(idx - 1).setVisibility(GONE);
                        childCountPerLine.get(childCountPerLine.size() - 2).count--;//设置上一行item--
                    }
                    //2.处理本行，如果当前是分割线，则直接舍弃这个换行，处理到下一行，循环带起来计算
                    if (isDivider) {
                        //如果是分割线直接跳过
                        child.setVisibility(GONE);
                        totalWidth = 0;
                        lineHeight = 0;
                        lineCount = 0;
                    } else {
                        //当前View作为新一行的第一个
                        totalWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + getPaddingLeft() +
                                getPaddingRight();
                        lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                        lineCount = 1;
                    }
                } else {
                    if (isDivider) {
                        // A divider stays only when a visible child follows it. Otherwise its
                        // width is given back, so the next child is judged against the true row
                        // width.
                        if (idx + 1 < getChildCount() && getChildAt(idx + 1).getVisibility() != GONE) {
                            //如果存在下一个元素且下一个的visibility!=GONE
                            child.setVisibility(VISIBLE);
                            //说明正常，保存当前行的行高和item的数量
                            lineCount++;
                            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                        } else {
                            //隐藏分割线并减去其宽度
                            child.setVisibility(GONE);
                            totalWidth -= child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                        }
                    } else {
                        //正常处理
                        //保存当前行的行高和item数量
                        lineCount++;
                        lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                    }
                }
            }
            //是最后一个布局，需要给最后一行也记录
            if (idx == getChildCount() - 1) {
                totalHeight += lineHeight;
                childCountPerLine.get(childCountPerLine.size() - 1).maxHeight = lineHeight;
                childCountPerLine.get(childCountPerLine.size() - 1).count = lineCount;
                //去掉最后一个的时候分割线
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    if (getChildAt(i).getVisibility() == GONE) {
                        continue;
                    } else {
                        if (getChildAt(i) instanceof WrapDivider) {
                            getChildAt(i).setVisibility(GONE);
                            childCountPerLine.get(childCountPerLine.size() - 1).count--;
                        }
                        break;
                    }
                }
                // The same check from the front: a divider that is the first visible child is
                // hidden and taken off the first row's count.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).getVisibility() == GONE) {
                        continue;
                    } else {
                        if (getChildAt(i) instanceof WrapDivider) {
                            getChildAt(i).setVisibility(GONE);
                            childCountPerLine.get(0).count--;
                        }
                        break;
                    }
                }
                //最后一行没有元素时才remove
                if (childCountPerLine.get(childCountPerLine.size() - 1).count <= 0) {
                    childCountPerLine.remove(childCountPerLine.size() - 1);
                }
            }
        }
        int wrapHeight = totalHeight + getPaddingTop() + getPaddingBottom();//自定义流式布局上下的内边距
        // Width always takes the spec size. Height wraps the rows plus vertical padding only in
        // AT_MOST mode.
        setMeasuredDimension(maxWidth, heightMode == MeasureSpec.AT_MOST ? wrapHeight : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (childCountPerLine.size() > 0) {
            int top = 0;//保存上一行的height之和
            int maxHeight = 0;//保存当前行lineHeight
            int index = 0;//子View的下标位置
            //遍历布局,进行流式布局
            for (LineBean bean : childCountPerLine) {
                // top advances by the tallest child of the previous row, as found in this pass,
                // including vertical margins.
                top += maxHeight;//上一行的高度
                maxHeight = 0;//下一行叠加
                int left = 0;
                // Each GONE child in range raises the loop bound by one. That way exactly
                // bean.count visible children are placed, and index also skips past the hidden
                // ones.
                int count = 0;//本行中visibility为gone的子View个数，作为一个偏移
                for (int i = index; i < bean.count + index + count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        count++;
                        continue;
                    }
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    int lineHeight = layoutParams.topMargin + layoutParams.bottomMargin + child.getMeasuredHeight();//先得到本行的高度,包括间距
                    maxHeight = Math.max(maxHeight, lineHeight);

                    int topMargin = layoutParams.topMargin;
                    int bottomMargin = layoutParams.bottomMargin;
                    // Only a gravity exactly equal to CENTER_VERTICAL centres the child; any other
                    // value keeps the top margin. With bean.maxHeight 60 and a 40 px child, the
                    // top offset becomes 10.
                    boolean isCenter = layoutParams.gravity == Gravity.CENTER_VERTICAL;
                    if (isCenter) {
                        topMargin = (bean.maxHeight - child.getMeasuredHeight()) / 2;
                        bottomMargin = topMargin;
                    }
                    //设置子View的放置位置
                    child.layout(
                            getPaddingLeft() + left + layoutParams.leftMargin,
                            top + topMargin + getPaddingTop(),
                            getPaddingLeft() + left + layoutParams.leftMargin + child.getMeasuredWidth(),
                            top + topMargin + getPaddingTop() + child.getMeasuredHeight()
                    );
                    // The next child starts after this one's width and both horizontal margins.
                    left += layoutParams.leftMargin + layoutParams.rightMargin + child.getMeasuredWidth();
                }
                index += bean.count + count;
            }
        }
    }

    /**
     * 为流式布局设置Divider具体的创建实现
     */
    public void setDividerViewCreator(DividerCreator creator) {
        this.creator = creator;
        // i steps by two because each insertion shifts the later children right and raises the
        // child count. With A,B,C, inserting at 1 gives A,d,B,C, inserting at 3 gives A,d,B,d,C,
        // and the loop stops at 5.
        for (int i = 1; i < getChildCount(); i = i + 2) {
            addView(creator.create(), i);
        }
    }

    /**
     * 分割线
     */
    public static class WrapDivider extends View {
        public WrapDivider(Context context) {
            super(context);
        }

        public WrapDivider(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public WrapDivider(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public WrapDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    /**
     * setDividerViewCreator calls this once per gap. Each call must return a new view, because a
     * view can only have one parent.
     */
    public interface DividerCreator {
        WrapDivider create();
    }

    /**
     * count is the number of visible children in the row after dividers are pruned. maxHeight is
     * the tallest child plus its vertical margins, used as the row height and as the box for
     * vertical centring.
     */
    private class LineBean {
        int count;
        int maxHeight;
    }
}
