/*
 * Horizontal scrolling tab strip: setUpViewPager takes a list of TabData, builds one single-line
 * TextView per entry inside one horizontal LinearLayout, marks the selected tab with bold text and
 * the selected size and color, and draws an indicator under the current tab in onDraw. The
 * indicator is either a rounded bar or a white triangle, and the bar's span comes from the whole
 * tab, the measured text, or a fixed length. Tab clicks and refreshTabIndex move both indices
 * together, restyle the tabs, redraw and notify the OnClickCallback. When a pull-to-refresh view
 * is set, dispatchTouchEvent fixes one direction per gesture and tells that view and the parent
 * which of them may scroll. Density scaling and paint setup run only once, on the first
 * setUpViewPager, so the setters take full effect only if called before it.
 */
package com.rentedex.cpm.lib_cardbag.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.rongyun.entity.TabData;

import java.util.List;

public class CardNiceViewPagerIndicator extends HorizontalScrollView {
    private Paint mMeasureTextPaint;
    private Paint mTrianglePaint;

    /**
     * 三角形绘制的路径
     */
    private Path mTrianglePath;

    /**
     * 指示器的宽高
     */
    private int mIndicatorWidth;
    /**
     * Both values are filled in onSizeChanged; the triangle uses mIndicatorHeight as its base
     * line, so it sits on the bottom edge of this view.
     */
    private int mIndicatorHeight;

    /**
     * 指示器类型
     * */
    public enum IndicatorType{
        EQUAL_TAB,//与标签等长
        EQUAL_TEXT,//与文字等长
        ABSOLUTE_LENGTH//可设置长度
    }

    /**
     * 形状的类型
     * */
    public enum IndicatorShape{
        LINEAR,//线性指示器
        TRIANGLE//三角指示器
    }

    /**
     * The defaults give a bar as wide as the tab's measured text.
     */
    private IndicatorType mIndicatorType = IndicatorType.EQUAL_TEXT;
    private IndicatorShape mIndicatorShape = IndicatorShape.LINEAR;

    /**
     * 三角形宽度
     */
    private int mTriangleWidth = 14;
    /**
     * 三角形高度
     */
    private int mTriangleHeight = 6;
    /**
     * tab的水平padding
     */
    private int mTabHorizontalPadding = 20;
    /**
     * 是否填充满
     */
    private boolean isExpand = false;
    /**
     * 正常状态的颜色
     */
    private int mNormalTextColor = Color.parseColor("#FF666666");
    /**
     * 高亮状态的颜色
     */
    private int mSelectedTextColor = Color.parseColor("#FF000000");
    /**
     * 正常状态的字号
     */
    private int mNormalTextSize = 18;
    /**
     * 高亮状态的字号
     */
    private int mSelectedTextSize = 18;
    /**
     * 上一次的滚动位置
     */
    private int lastScrollX = 0;

    private Context mContext;
    /**
     * 底部indicator设置
     */
    private int mIndicatorColor = Color.parseColor("#FF297FFB");

    /**
     * Pixel value that init does not scale; the bar is drawn half this tall, so the default 20
     * gives a 10 px bar unless setIndicatorHeight is called first.
     */
    private int mIndicatorStrokeWidth = 20;

    /**
     * Used only by ABSOLUTE_LENGTH; it holds dp until init multiplies it by density, e.g. 40 at
     * density 3 becomes 120 px.
     */
    private int mIndicatorLength = 40;

    /**
     * 滚动偏移量
     */
    private int mScrollOffset = 100;

    /**
     * Only child of this scroll view; child i is the TextView for mList entry i, and every lookup
     * by index relies on that order.
     */
    private LinearLayout mLinearContainer;
    private Paint mIndicatorPaint;
    /**
     * All tabs share one of these two objects; the expand variant uses width 0 with weight 1, so
     * the tabs split the width equally.
     */
    private LinearLayout.LayoutParams expandTabLayoutParams;
    private LinearLayout.LayoutParams wrapTabLayoutParams;

    /**
     * Copied from the list size in initViews; while it is 0, onDraw and scrollToChild return at
     * once.
     */
    private int mTabCount;
    private List<TabData> mList ;

    /**
     * mSelectedIndex picks which tab gets the selected style, while mCurrentIndex and
     * mCurrentPositionOffset place the indicator, the offset being a 0..1 fraction of the way
     * toward the next tab.
     */
    private int mSelectedIndex;

    private int mCurrentIndex;
    private float mCurrentPositionOffset;
    /**
     * Guards init, whose in-place density multiplication would compound if it ran a second time.
     */
    private boolean isInit = false;

    /**
     * Shared scratch result of getTextLocation and getLinearLayoutWithLength; each call overwrites
     * it, so onDraw copies it out before the next call.
     */
    private LeftRight textLocation = new LeftRight();

    /**
     * Horizontal span of the bar in container coordinates, which scroll with the content.
     */
    private float mLineLeft;
    private float mLineRight;

    /**
     * 判定滑动方向的最小距离
     * */
    final private static float minXlength = 20;

    /**
     * Per-gesture state for dispatchTouchEvent: isLockStatus is set once a direction is fixed, and
     * disableScroll is true when that direction is vertical; both reset on release.
     */
    private boolean disableScroll = false;
    private boolean isLockStatus = false;
    private float startX;
    private float startY;

    private OnClickCallback mCall;

    /**
     * 指示器距底部上移的px值
     * */
    private int upPX = 0;

    /**
     * Left and right pixel edges of an indicator span.
     */
    class LeftRight{
        int left;
        int right;
    }

    public CardNiceViewPagerIndicator(Context context) {
        this(context,null);
    }

    public CardNiceViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Fill-viewport stretches the container to at least this view's width, which the weighted
     * expand layout needs; clearing will-not-draw lets onDraw run for this ViewGroup.
     */
    public CardNiceViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setFillViewport(true);
        setWillNotDraw(false);
    }

    public void setMaxEms(int ems) {
    }

    /**
     * Converts dp to px for the bar thickness, e.g. 4 at density 2.5 gives 10, drawn as a 5 px
     * bar; init copies it into the paints.
     */
    public CardNiceViewPagerIndicator setIndicatorHeight(int height) {
        float scale = getResources().getDisplayMetrics().density;
        mIndicatorStrokeWidth = (int) (height * scale);
        return this;
    }

    public CardNiceViewPagerIndicator setIndicatorLengthType(IndicatorType indicatorType){
        mIndicatorType = indicatorType;
        return this;
    }

    public CardNiceViewPagerIndicator setIndicatorShapeType(IndicatorShape shape){
        this.mIndicatorShape = shape;
        return this;
    }

    public CardNiceViewPagerIndicator setIndicatorHorlPadding(int mTabHorizontalPadding){
        this.mTabHorizontalPadding = mTabHorizontalPadding;
        return this;
    }

    public CardNiceViewPagerIndicator setIsExpand(boolean expand){
        isExpand = expand;
        return this;
    }

    /**
     * Read only when init builds mIndicatorPaint.
     */
    public CardNiceViewPagerIndicator setIndicatorColor(int color){
        this.mIndicatorColor = color;
        return this;
    }

    public CardNiceViewPagerIndicator setNormalTextColor(int color){
        this.mNormalTextColor = color;
        return this;
    }

    public CardNiceViewPagerIndicator setSelectedTextColor(int color){
        this.mSelectedTextColor = color;
        return this;
    }

    /**
     * Sizes are given in dp and scaled once in init; a size set after that is used as raw pixels
     * by updateTextTabStyle.
     */
    public CardNiceViewPagerIndicator setNormalTextSize(int size){
        this.mNormalTextSize = size;
        return this;
    }

    public CardNiceViewPagerIndicator setSelectedTextSize(int size){
        this.mSelectedTextSize = size;
        return this;
    }

    public CardNiceViewPagerIndicator setIndicatorLength(int length){
        this.mIndicatorLength = length;
        return this;
    }

    /**
     * The list must not be null; every call rebuilds all tabs and resets the selection to tab 0.
     */
    public void setUpViewPager(List<TabData> list) {
        this.mList = list;
        if (!isInit){
            init();
        }
        initViews();
    }

    /**
     * Receives the tab index and its list entry.
     */
    public interface OnClickCallback{
        public void call(int index,TabData name);
    }

    /**
     * 设置tab点击回调
     * */
    public void setCallback(OnClickCallback call){
        mCall = call;
    }

    private void init() {
        isInit = true;
        float density = getResources().getDisplayMetrics().density;
        // 15 dp rounded to whole pixels, e.g. 45 at density 3; the bar's bottom edge sits this far
        // above the view's bottom.
        upPX = (int) (15 * density + 0.5f);
        mSelectedTextSize = (int) (mSelectedTextSize * density);
        mNormalTextSize = (int) (mNormalTextSize * density);
        mTabHorizontalPadding = (int) (mTabHorizontalPadding * density);
        mScrollOffset = (int) (mScrollOffset * density);
        mIndicatorLength = (int) (mIndicatorLength * density);
        mTriangleHeight = (int) (mTriangleHeight * density);
        mTriangleWidth = (int) (mTriangleWidth * density);
        addOnlyContainerChild();
        //设置线性布局的宽度
        defTextIndicatorParams();
        //文字画笔
        initMeasureTextPaints();
        //指示器画笔
        initIndicatorPaints();
        //三角形画笔
        initTrianglePaint();
    }

    private void initTrianglePaint() {
        mTrianglePaint = new Paint();
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setDither(true);
        mTrianglePaint.setColor(Color.WHITE);
        mTrianglePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Measures every tab's text at the selected size, so EQUAL_TEXT spans are sized as if each tab
     * were selected.
     */
    private void initMeasureTextPaints() {
        mMeasureTextPaint = new Paint();
        mMeasureTextPaint.setAntiAlias(true);
        mMeasureTextPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mMeasureTextPaint.setTextSize(mSelectedTextSize);
    }

    private void initIndicatorPaints() {
        mIndicatorPaint = new Paint();
        // Color and stroke width are copied here once, so later setter calls do not reach this
        // paint.
        mIndicatorPaint.setColor(mIndicatorColor);
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        mIndicatorPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setDither(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
    }

    private void addOnlyContainerChild() {
        mLinearContainer = new LinearLayout(mContext);
        mLinearContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParamsRelative = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Centering keeps the tabs in the middle when their total width is less than the view's.
        mLinearContainer.setGravity(Gravity.CENTER);
        mLinearContainer.setLayoutParams(layoutParamsRelative);
        addView(mLinearContainer);
    }

    private void defTextIndicatorParams() {
        wrapTabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        expandTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    }

    /**
     * Child positions are all zero until layout runs, so the first scroll waits for the next
     * global layout; the listener removes itself, so it scrolls once per call, using the
     * pre-API-16 method name where required.
     */
    private void initViews() {
        mSelectedIndex = 0;
        mCurrentIndex = 0;
        mTabCount = mList.size();
        addTextFromViewPager();
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        scrollToChild(mCurrentIndex, 0);
                    }
                });
    }

    private void addTextFromViewPager() {
        // Clearing first keeps a repeated setUpViewPager from adding a second set of tabs.
        mLinearContainer.removeAllViews();
        for (int i = 0; i < mTabCount; i++) {
            addTextTab(i, mList.get(i).getTemplateName());
        }
        updateTextTabStyle();
    }

    /**
     * 重新计算indicator的样式
     * */
    private void updateTextTabStyle() {
        // Assumes every container child is a TextView and that their count matches mTabCount.
        for (int i = 0; i < mTabCount; i++) {
            View v = mLinearContainer.getChildAt(i);
            TextView tab_title = (TextView) (v);
            if (i == mSelectedIndex) {
                tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
                tab_title.setTextColor(mSelectedTextColor);
                tab_title.getPaint().setFakeBoldText(true);
            } else {
                tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
                tab_title.setTextColor(mNormalTextColor);
                tab_title.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * The size set here is interpreted in sp, but updateTextTabStyle, run right after all tabs are
     * added, overrides it in pixel units.
     */
    private void addTextTab(int pos, String title) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setTextColor(mNormalTextColor);
        tv.setTextSize(mNormalTextSize);
        tv.setMaxLines(1);
        tv.setPadding(mTabHorizontalPadding, 0, mTabHorizontalPadding, 0);
        // The listener holds this tab's position.
        tv.setOnClickListener(new TextClickSelectListener(pos));
        mLinearContainer.addView(tv, isExpand ? expandTabLayoutParams : wrapTabLayoutParams);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The indicator fields hold this view's full size.
        mIndicatorHeight = h;//指示器的高度
        mIndicatorWidth = w;
    }

    /**
     * Each indicator type gives the current tab's span, then, when a fraction toward a next tab
     * exists, blends linearly toward that tab: current 0..100, next 100..260, offset 0.25 gives
     * 25..140.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTabCount == 0) {//防止没有初始化好就draw
            return;
        }

        if(IndicatorShape.TRIANGLE == mIndicatorShape){//三角形指示器的绘制
            initTriangleLocation();
            //绘制三角形
            canvas.drawPath(mTrianglePath, mTrianglePaint);
            // The triangle branch returns here, so the bar is not drawn.
            return;
        }

        int height = this.getHeight();

        switch (mIndicatorType){
            case EQUAL_TAB:
                View currentTab = mLinearContainer.getChildAt(mCurrentIndex);//得到视图控件
                mLineLeft = currentTab.getLeft();
                mLineRight = currentTab.getRight();

                //偏移量
                if (mCurrentPositionOffset > 0f && mCurrentIndex < (mTabCount - 1)) {
                    View nextTab = mLinearContainer.getChildAt(mCurrentIndex + 1);
                    final float nextTabLeft = nextTab.getLeft();
                    final float nextTabRight = nextTab.getRight();
                    mLineLeft = (mCurrentPositionOffset * nextTabLeft + (1f - mCurrentPositionOffset) * mLineLeft);
                    mLineRight = (mCurrentPositionOffset * nextTabRight + (1f - mCurrentPositionOffset) * mLineRight);
                }
                break;
            case EQUAL_TEXT:
                getTextLocation(mCurrentIndex);
                mLineLeft = textLocation.left;
                mLineRight = textLocation.right;

                //偏移量
                if (mCurrentPositionOffset > 0f && mCurrentIndex < (mTabCount - 1)) {
                    getTextLocation(mCurrentIndex+1);
                    final float nextTabLeft = textLocation.left;
                    final float nextTabRight = textLocation.right;
                    mLineLeft = (mCurrentPositionOffset * nextTabLeft + (1f - mCurrentPositionOffset) * mLineLeft);
                    mLineRight = (mCurrentPositionOffset * nextTabRight + (1f - mCurrentPositionOffset) * mLineRight);
                }
                break;
            case ABSOLUTE_LENGTH:
                getLinearLayoutWithLength(mCurrentIndex);
                mLineLeft = textLocation.left;
                mLineRight = textLocation.right;

                //偏移量
                if (mCurrentPositionOffset > 0f && mCurrentIndex < (mTabCount - 1)) {
                    getLinearLayoutWithLength(mCurrentIndex + 1);
                    final float nextTabLeft = textLocation.left;
                    final float nextTabRight = textLocation.right;
                    mLineLeft = (mCurrentPositionOffset * nextTabLeft + (1f - mCurrentPositionOffset) * mLineLeft);
                    mLineRight = (mCurrentPositionOffset * nextTabRight + (1f - mCurrentPositionOffset) * mLineRight);
                }
                break;

        }

        //画线
        int fx = height-upPX;
        // The float-coordinate drawRoundRect exists from API 21; older versions get square
        // corners; the corner radius is 12 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            canvas.drawRoundRect(mLineLeft,fx- mIndicatorPaint.getStrokeWidth()/2, mLineRight,fx,12,12, mIndicatorPaint);
        }else{
            canvas.drawRect(mLineLeft,fx- mIndicatorPaint.getStrokeWidth()/2, mLineRight,fx, mIndicatorPaint);
        }
    }

    /**
     * 计算三角形绘制的位置
     * */
    private void initTriangleLocation() {
        // Blends the current and next tab centers by the offset; on the last tab the center is
        // used as is.
        float trianglex = getTriangleCenterX(mCurrentIndex);
        if (mCurrentIndex < (mTabCount - 1)) {
            trianglex += (getTriangleCenterX(mCurrentIndex+1) - trianglex)*mCurrentPositionOffset;
        }

        // The path is created once and reset on every draw.
        if (mTrianglePath == null) {
            mTrianglePath = new Path();
        }
        this.mTrianglePath.reset();
        // Base of width mTriangleWidth on the bottom edge and apex mTriangleHeight above it; the
        // width is halved in integer arithmetic, e.g. 42 becomes 21 on each side.
        this.mTrianglePath.moveTo(trianglex-mTriangleWidth/2,this.mIndicatorHeight);
        this.mTrianglePath.lineTo((trianglex+mTriangleWidth/2),this.mIndicatorHeight);
        this.mTrianglePath.lineTo(trianglex,this.mIndicatorHeight -mTriangleHeight);
        this.mTrianglePath.close();
    }

    private float getTriangleCenterX(int index) {
        View currentTab = mLinearContainer.getChildAt(index);//得到视图控件
        return 1f*currentTab.getLeft()+currentTab.getWidth()/2f;
    }

    /**
     * Centers the measured width of the list entry's name in the tab, e.g. tab left 200, width
     * 160, text 100 gives 230..330; the int casts drop fractions.
     */
    private void getTextLocation(int index) {
        View currentTab = mLinearContainer.getChildAt(index);
        String name = mList.get(index).getTemplateName();
        float len = mMeasureTextPaint.measureText(name);

        int totalWidth = currentTab.getWidth();

        textLocation.left = currentTab.getLeft()+(int)((totalWidth-len)/2);
        textLocation.right = currentTab.getRight()-(int)((totalWidth-len)/2);
    }

    /**
     * Centers a fixed length in the tab, e.g. left 200, width 160, length 120 gives 220..340.
     */
    private void getLinearLayoutWithLength(int index) {
        View currentTab = mLinearContainer.getChildAt(index);

        int left = currentTab.getLeft();
        int totalWidth = currentTab.getWidth();

        textLocation.left = (int) (left+totalWidth/2f-mIndicatorLength/2f);
        textLocation.right = (int) (left+totalWidth/2f+mIndicatorLength/2f);
    }

    /**
     * Skipped in expand mode because the tabs then fill the view; the last value is kept so an
     * identical target does not rescroll.
     */
    private void scrollToChild(int position, int offset) {
        if (mTabCount == 0||isExpand) {
            return;
        }

        int newScrollX = mLinearContainer.getChildAt(position).getLeft() + offset;

        // Subtracting mScrollOffset (100 dp) leaves earlier tabs in view, e.g. left 600, offset
        // 80, density 3 gives 380; the first tab with no offset scrolls to 0.
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    //点击实现滑动
    private class TextClickSelectListener implements View.OnClickListener {
        private int selectedIndex;
        TextClickSelectListener(int pos) {
            this.selectedIndex = pos;
        }
        /**
         * A tap restyles and redraws but does not scroll the strip.
         */
        public void onClick(View v) {
            mSelectedIndex = selectedIndex;
            mCurrentIndex = selectedIndex;
            updateTextTabStyle();
            invalidate();
            if (mCall!=null){
                mCall.call(selectedIndex,mList.get(selectedIndex));
            }
        }
    }

    /**
     * 指定到某一指示器
     * */
    public void refreshTabIndex(int pos){
        // pos must index an existing tab; the strip scrolls so the tab's center lands
        // mScrollOffset from the left, and the callback fires just as it does for a tap.
        mSelectedIndex = pos;
        mCurrentIndex = pos;
        scrollToChild(pos, (int) (mLinearContainer.getChildAt(pos).getWidth() * 0.5));
        updateTextTabStyle();
        invalidate();
        if (mCall!=null){
            mCall.call(mSelectedIndex,mList.get(mSelectedIndex));
        }
    }




    ///////////////////////////////处理滑动冲突/////////////////////////////////////////

    private CMPCardHomePullToRefreshView pullView;

    /**
     * Until this is set, dispatchTouchEvent passes events straight through.
     */
    public void setTouchPtrFrameLayout(CMPCardHomePullToRefreshView view){
        pullView = view;
    }

    /**
     * 简单实现方案，parent.requestDisallowInterceptTouchEvent(true);
     * */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullView==null){
            return super.dispatchTouchEvent(ev);
        }

        // The action is not masked, so multi-touch pointer actions reach the default branch and
        // reset the lock like a release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isLockStatus==false){
                    float absX = Math.abs(ev.getX()-startX);
                    float absY = Math.abs(ev.getY()-startY);
                    // Example: dx 30, dy 10 locks horizontal, while dx 10, dy 15 locks nothing
                    // because neither exceeds 20 px; equal distances never lock.
                    if(absX > absY && absX>minXlength){
                        //直接锁定父控件的拦截事件
                        disableScroll = false;
                        isLockStatus = true;
                    } else if (absY>absX && absY>minXlength){
                        disableScroll = true;
                        isLockStatus = true;
                    }
                }
                // Pull-to-refresh scrolling is allowed only while the gesture is locked as
                // vertical. Before the lock, and for horizontal gestures, disableScroll is false.
                // A gesture locked as horizontal scrolls the tabs, so the parents may not take it.
                pullView.get().setCanScrollUp(disableScroll);
                if (isLockStatus&&!disableScroll&&getParent()!=null){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Pull-to-refresh is held off from the first touch until a direction is known.
                pullView.get().setCanScrollUp(false);
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                isLockStatus = false;
                disableScroll = false;
                // After release the pull-to-refresh view may scroll again.
                pullView.get().setCanScrollUp(true);
                break;

        }
        return super.dispatchTouchEvent(ev);
    }
}
