/*
 * Draws a vertical alphabet index bar and turns touches on it into letter callbacks. onTouchEvent
 * maps the touch y to a letter slot, reports that letter to the UpdateListView listener, records
 * it in choose and widens the bar. onDraw lays the letters out in 28 equal slots. While a letter
 * is held, onDraw bends up to four neighbours on each side into an arc, with larger text and
 * graded alpha. Lifting or cancelling the touch restores the narrow width and the plain layout.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;

public class ContactRightView extends TextView {
    /**
     * Index 0 is drawn as the icon-font glyph from the test string rather than as text; the other
     * entries are drawn as plain letters.
     */
    private String[] letters = {"", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int height;
    /**
     * Largest horizontal shift of the arc: the selected width minus the fab margin, set in init.
     */
    private float maxHeight;
    private float[] centerXY=null;
    private int startY=0;
    /**
     * Last visibility a caller asked for, kept even when landscape forces the bar to GONE.
     */
    private int lastVisibility;
    /**
     * True while a touch is in progress and the bar is at its wide selected width.
     */
    private boolean iSelectedState;
    /**
     * Range of letter indices bent into the arc: choose minus four to choose plus four, clamped to
     * the array. It is refreshed in onDraw only while choose is not -1.
     */
    private int startPos=-1;
    private int endPos=-1;
    private float measureTextSize=-1;
    Paint paint = new Paint();
    /**
     * Index of the held letter, or -1 when nothing is touched.
     */
    int choose = -1;
    private int singleHeight; // 每个字母所占据的高度
    private UpdateListView updateListView;
    Typeface plain;
    String test;
    public interface UpdateListView {
        void updateListView(String indexword);
    }
    public String[] getLetters() {
        return letters;
    }
    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public ContactRightView(Context context) {
        this(context, null);
    }
    public ContactRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ContactRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Icon font used only for the first slot's glyph.
        plain = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        test = context.getResources().getString(R.string.test);
        init();
    }

    private float arc = 0;
    private float textSize;
    private void init() {
       textSize = 14;
       normalWidth = getResources().getDimensionPixelSize(R.dimen.azbar_normal_width);
       selectedWidth = getResources().getDimensionPixelSize(R.dimen.azbar_selected_width);
       maxHeight =selectedWidth - getResources().getDimension(R.dimen.fab_margin);
    }
    private float normalWidth;
    private float selectedWidth;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final int oldChoose = choose;
        // Example: a 560 px tall view gives a singleHeight of 20, and with 28 letters startY is 0,
        // so y = 65 gives slot 3, letter C.
        final int c = (int) ((y-startY) / singleHeight);
        if (c > -1&&c<letters.length) {    //点击的y坐标减去起点后除以每个字母的高度，即为点击的字母下标
            String word = letters[c];
            if (updateListView != null) {
                updateListView.updateListView(word);
            }
           // The first hit of a gesture switches to the selected width; later events keep it, so
           // the layout is not rebuilt on every move.
           if(iSelectedState!=true){
               iSelectedState = true;
               setLayoutParams((int) selectedWidth);
           }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c) {
                    if (c > -1 && c < letters.length) {
                        choose = c;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                if (oldChoose != c) {
                    if (c >= 0&&c<letters.length) {
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
               resetView();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetView();
                break;
        }
        // The event is always consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
    /**
     * Ends a gesture by clearing the selection and shrinking the bar back to its normal width.
     */
    private void resetView() {
        centerXY = null;
        choose = -1;
        iSelectedState = false;
        setLayoutParams((int) normalWidth);
    }
    /**
     * Width changes are made by replacing the layout params, so the parent must be a
     * RelativeLayout. The bar stays pinned to the right at full height, below the action bar
     * margin.
     */
    private void setLayoutParams(int width){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin= (int) getResources().getDimension(R.dimen.action_bar_hight);
        setLayoutParams(lp);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getHeight();
        // Slots are always sized for 28 entries, whatever the array length.
        singleHeight = height / 28;// 获取每一个字母的高度
        startY=0;
        if(letters.length<28){//字母不够28时，需要起点坐标非0
            startY=(28-letters.length)*singleHeight/2;
        }
        getStartAndEndPosFromArg();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.theme_bgc));
            setPaintSize(textSize);
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);
            // Index 0 has empty text, so its width is taken from letters[1]; the array therefore
            // needs at least two entries.
            if(i==0){
                measureTextSize= paint.measureText(letters[1]);
            }else {
                measureTextSize= paint.measureText(letters[i]);
            }
            float startX=0;
            // The letter column is centred in a normal-width strip, and that strip sits at the
            // right edge when the bar is widened.
            if(iSelectedState){
                startX = selectedWidth- normalWidth/2;
            }else {
                startX = normalWidth/2;
            }
            // 文字绘制的x坐标，减去文字宽度的一半
            startX -=measureTextSize/2;
            // 文字绘制的y坐标
            float startY = this.startY +singleHeight *i+ singleHeight;
            if (i == choose) {//选定字母加粗
                paint.setFakeBoldText(true);
            }
            // Only letters within four slots of the held one, during a touch, are moved left onto
            // the arc and enlarged.
            if(i>=startPos&&i<=endPos&&choose!=-1&&iSelectedState==true){
                if(centerXY==null){
                    centerXY = new float[]{0,0};
                    centerXY[0]=selectedWidth-normalWidth/2-measureTextSize/2;
                    centerXY[1]=this.startY+choose*singleHeight+ singleHeight;//选定字母的y坐标
                }
                getArcFromCurrentPos(i);
                startX=getXFormArg();
                setPaintSize(getLetterTextSize(i));
            }

            if(i==0) {
                paint.setTypeface(plain);
                canvas.drawText(test, startX - 3, startY, paint);
            } else {
                canvas.drawText(letters[i], startX, startY, paint);
            }
            // Clears the size, alpha, bold and typeface set for this letter before the next one is
            // drawn.
            paint.reset();// 重置画笔

        }
        centerXY=null;

    }
    private void setPaintSize(float paintSize){
        // Sizes are given in sp and converted to pixels for the current display; the paint is
        // changed only when the size differs.
        float re = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, paintSize, getResources().getDisplayMetrics());
        if (re != paint.getTextSize()) {
            paint.setTextSize(re);
        }
    }
    private void getArcFromCurrentPos(int current){//字母偏移当前选定字母的距离,计算偏移角度
        // Each slot away from the held letter turns the arc by 36: offset 0 gives 180, offset 1
        // gives 144, and offset -4 gives 324.
        int offset = current-choose;
        if(offset==0){
            arc=180;
        }else {
            arc =180-offset*36;
        }

        // The nearest neighbours are the faintest (0x4D) and fade in toward 0xCC at distance four.
        // The held letter keeps the alpha of the theme colour.
        if(Math.abs(offset)==1){//上下各偏移1
            paint.setAlpha(0x4D);
        }else if (Math.abs(offset)==2){
            paint.setAlpha(0x80);
        }else if (Math.abs(offset)==3){
            paint.setAlpha(0x99);
        }else if (Math.abs(offset)==4){
           paint.setAlpha(0xCC);
        }
    }
    private void getStartAndEndPosFromArg(){
        if(choose!=-1){
            // Clamped window: with 28 letters and choose 25 the range is 21 to 27, and with choose
            // 2 it is 0 to 6.
            if(choose<=4){
                startPos=0;
            }else {
                startPos=choose-4;
            }
            if(choose-letters.length+5<=0){
                endPos=choose+4;
            }else {
                endPos=letters.length-1;
            }
        }
    }
    /**
     * Sizes in sp are 32 for the held letter, then 28, 24 and 18 for distances one to three, and
     * 14 otherwise. The method also resets the textSize field to 14.
     */
    private float getLetterTextSize(int current){
        textSize=14;
        float textSize1=14;
        if(current==choose){
            return 18+textSize1;
        }
        if(current+1==choose||choose+1==current){
            return 14+textSize;
        }
        if(current+2==choose||choose+2==current){
            return  10+textSize;
        }
        if((current+3==choose)||(choose+3==current)){
            return 4+textSize;
        }

        return 14;
    }

    private float getXFormArg(){
         // The angle is halved into radians. Arc 180 gives sin(pi/2) = 1 and an x of 0, flush
         // left. Arc 144 or 216 gives about 0.05 of maxHeight, and arc 36 or 324 about 0.69,
         // pushing far letters back toward the column.
         double temp3 = maxHeight*(1-Math.sin(arc * Math.PI / 360));//意为最大半径与maxHeight 直线垂直线的长度
        return (float) (temp3);
    }
    public void setUpdateListView(UpdateListView updateListView) {
        this.updateListView = updateListView;
    }

    /**
     * 横屏时隐藏，否则按传入值设置可见性
     * @param visibility
     */
    public void setVisibilityWithOrientation(int visibility) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            super.setVisibility(GONE);
        }else{
            super.setVisibility(visibility);
        }
        // The requested value is stored even when landscape overrides it, so getLastVisibility
        // returns what the caller asked for.
        this.lastVisibility = visibility;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.lastVisibility = visibility;
    }

    public int getLastVisibility(){
        return lastVisibility;
    }
}
