/*
 * A borderless popup floats a row of copy, paste and cut buttons above a selected area and passes
 * their taps to a caller-supplied listener. The inner LinearLayout builds its four buttons once.
 * showCopyPasteExtend picks which ones are visible from a style constant and the clipboard, and
 * setPosition then measures the row and shows or moves the popup. Call setShowButton before
 * setPosition, since the measured size depends on which buttons are visible. Set the listener
 * before any tap arrives, because the click handler calls it directly.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnovex.eink.R;
import com.elnovex.eink.util.ClipBoardUtils;

public class CopyPasteAndExtendView extends PopupWindow {

    /**
     * Style codes compared with == in showCopyPasteExtend. Any other value leaves every button
     * hidden.
     */
    public static int STYLES_COPY_AND_CUT_ATTRS = 1;  //显示复制和剪切，剪贴板有内容时显示粘贴
	public static int STYLES_COPY_AND_CUT_PASTE_ATTRS = 2;//显示 复制 、 剪切、 粘贴
	public static int COPY_AND_CUT_ATTRS = 3;  //显示复制和剪切
	public static int PASTE_ATTRS = 4; //显示粘贴
	
	
    private final CopyPasteButtonEditor mView;

    /**
     * The default of 60 is replaced while the inner view is built in the constructor, by
     * BUTTON_DISTANCE plus the button drawable's intrinsic height. For example, a 48-pixel
     * drawable gives 78.
     */
    private int BUTTON_HEIGHT = 60;

    private int BUTTON_DISTANCE = 30;
    
    /**
     * Top-left corner of the popup. getPasteRectF hands out this same object, so later setPosition
     * calls change what callers hold.
     */
    private RectF viewRectF = new RectF();
    
    /**
     * Kept for callers only. setSelectNodeRect copies the values in rather than keeping the
     * caller's Rect.
     */
    private Rect selectNodeRect = new Rect();

    /**
     * 创建对象
     * @param context 
     */
    public CopyPasteAndExtendView(Context context) {
        super(context);

        // With a null background the window draws no frame of its own, so only the buttons show.
        setBackgroundDrawable(null);

        mView = new CopyPasteButtonEditor(context);

        // Set the widget as the content of the window
        setContentView(mView);
    }

    /**
     * 设置Click的事件的监听器
     * @param listener
     */
    public void setOnClickButtonListener(OnClickButtonListener listener) {
        mView.setPasteListener(listener);
    }

    /**
     * 设置当前选择区域的位置于窗口显示位置上方
     * @param rectF
     */
    public void setPosition(RectF rectF) {
    	// An UNSPECIFIED spec lets the row take its natural size. Buttons that are GONE add no
    	// width.
    	int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
    	mView.measure(widthSpec, widthSpec);  
        int viewWidth = mView.getMeasuredWidth();  
        int viewHeight = mView.getMeasuredHeight(); 
        setWidth(viewWidth);
        setHeight(viewHeight);
        // A null rectF reuses the previous position, which starts out as all zeros.
        if(rectF != null){
        
        viewRectF.set(rectF);
        // Moves the popup up by one button height plus the gap, so it sits above the selection.
        viewRectF.top -= BUTTON_HEIGHT;
        
        // Centers the popup over a wider selection. For a 300-wide selection and a 200-wide popup,
        // left moves by 50. A narrower selection keeps the popup aligned to its left edge.
        if(viewRectF.width() > viewWidth){
        	  viewRectF.left += (viewRectF.width() - viewWidth) / 2;
        }
        
        }
        // An open window is moved and resized in place. Otherwise it is opened at the computed
        // screen position.
        if (isShowing()) {
        	
            update((int)viewRectF.left, (int)viewRectF.top, viewWidth, viewHeight);
            
        } else {
        
            showAtLocation(getContentView(),
            		 Gravity.LEFT | Gravity.TOP, (int)viewRectF.left, (int)viewRectF.top);
        }
    }

    /**
     * 设置粘贴按钮的背景
     * @param d
     */
    public void setBackground(Drawable d) {
        // Applies to the paste button only. The other buttons keep the backgrounds set by
        // showCopyPasteExtend.
        mView.setBackground(d);
    }

    /**
     * 显示的控制菜单
     * @param attrs STYLES_COPY_AND_CUT_PASTE_ATTRS 显示 复制 、 剪切、 粘贴  
     * STYLES_COPY_AND_CUT_ATTRS 显示复制和剪切，剪贴板有内容时显示粘贴  COPY_AND_CUT_ATTRS 显示复制和剪切  PASTE_ATTRS 显示粘贴
     * 剪贴板为空时不显示粘贴
     */
    public void setShowButton(int attrs) {
        mView.showCopyPasteExtend(attrs);
    }

    /**
     * 获取Paste窗口的位置
     * @return 返回PasteRectF
     */
    public RectF getPasteRectF() {
        return viewRectF;
    }
    
    public void setSelectNodeRect(Rect r){
    	selectNodeRect.set(r);
    }
    
    public Rect getSelectNodeRect(){
    	return selectNodeRect;
    }
    
    public int getButtonHeight(){
    	return BUTTON_HEIGHT;
    }

    /**
     * paste样式
     */
    private class CopyPasteButtonEditor extends LinearLayout{
    	/**
    	 * View IDs that the shared click listener uses to tell which button was tapped.
    	 */
    	private static final int STYLES_BUTTON_ID = 10;
        private static final int COPY_BUTTON_ID = 11;
        private static final int PASTE_BUTTON_ID = 12;
        private static final int CUT_BUTTON_ID = 13;
        /**
         * Reset and recomputed on every showCopyPasteExtend call. They only drive the visibility
         * of the matching buttons.
         */
        private  boolean isVisibleStyle = false; 
        private  boolean isVisibleCopy = false; 
        private  boolean isVisiblePaste = false; 
        private boolean isVisibleCut = false;
        private OnClickButtonListener mClickListener;

        /**
         * Construct an instance with a specified context
         *
         * @param context
         */
        public CopyPasteButtonEditor(Context context) {
            super(context);
            
            Resources r = context.getResources();      
            // The intrinsic size of this drawable sets the style, copy and cut button sizes. The
            // paste button takes its width from the center drawable instead.
            Drawable spe_d = r.getDrawable(R.drawable.btn_left_press);
            int heightPixels = spe_d.getIntrinsicHeight();
            int widthPixels = spe_d.getIntrinsicWidth();
            
            //按钮的高度
            BUTTON_HEIGHT = BUTTON_DISTANCE + heightPixels;
            int width = r.getDrawable(R.drawable.btn_center_press).getIntrinsicWidth();

            LayoutParams lp1 = new LayoutParams(widthPixels,heightPixels);
            LayoutParams cp1 = new LayoutParams(width,heightPixels);
            
            mStyleButton= new Button(context);
            mStyleButton.setId(STYLES_BUTTON_ID);
            addView(mStyleButton,lp1);
            mStyleButton.setTextColor(Color.WHITE);
            mStyleButton.setText("样式");
            mStyleButton.setVisibility(View.VISIBLE);
            mStyleButton.setOnClickListener(clickListener);
            
            mCopyButton= new Button(context);
            mCopyButton.setId(COPY_BUTTON_ID);
            addView(mCopyButton,lp1);
            mCopyButton.setTextColor(Color.WHITE);
            mCopyButton.setText("复制");
            mCopyButton.setVisibility(View.VISIBLE);
            mCopyButton.setOnClickListener(clickListener);
            
            mPasteButton= new Button(context);
            mPasteButton.setId(PASTE_BUTTON_ID);
            addView(mPasteButton,cp1);
            mPasteButton.setTextColor(Color.WHITE);
            mPasteButton.setText("粘贴");
            mPasteButton.setVisibility(View.VISIBLE);
            mPasteButton.setOnClickListener(clickListener);
            
            mCutButton= new Button(context);
            mCutButton.setId(CUT_BUTTON_ID);
            addView(mCutButton,lp1);
            mCutButton.setTextColor(Color.WHITE);
            mCutButton.setText("剪切");
            mCutButton.setVisibility(View.VISIBLE);
            mCutButton.setOnClickListener(clickListener);
        }
        
        @Override
        public void setBackground(Drawable d) {
            mPasteButton.setBackground(d);
        }
        
        protected Button mPasteButton = null;
        
        protected Button mStyleButton = null;
        
        protected Button mCopyButton = null;
        
        protected Button mCutButton = null;
        
        public void setPasteListener(OnClickButtonListener listener) {
        	mClickListener = listener;
        }

        /**
         * Dispatches on view ID. The style button has no case, so tapping it does nothing.
         */
        private final OnClickListener clickListener = new OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case COPY_BUTTON_ID:
                    	mClickListener.doCopy();
                        break;
                    case PASTE_BUTTON_ID:
                    	mClickListener.doPaste();
                        break;
                    case CUT_BUTTON_ID:
                    	mClickListener.doCut();
                    	break;
                }
            }
        };
        
        public void showCopyPasteExtend(int attrs) {
        	isVisibleStyle = false;
        	isVisibleCopy = false;
        	isVisibleCut = false;
        	isVisiblePaste = false;
        	// The left, center and right backgrounds let the visible buttons read as one segmented
        	// bar. PASTE_ATTRS uses a standalone background because paste appears alone.
        	if (attrs == STYLES_COPY_AND_CUT_ATTRS) {
        		isVisibleCopy = true;
        		isVisibleCut = true;
        		mCopyButton.setBackgroundResource(R.drawable.btn_left_selector);
                mCutButton.setBackgroundResource(R.drawable.btn_right_selector);
                // Paste appears in this style only when reading clipboard item 0 returns non-null.
                if(ClipBoardUtils.paste(getContext(),0) != null){
                	isVisiblePaste = true;
                	mPasteButton.setBackgroundResource(R.drawable.btn_center_selector);
                }
        	} else if (attrs == STYLES_COPY_AND_CUT_PASTE_ATTRS) {
        		isVisibleCopy = true;
        		isVisibleCut = true;
	    		isVisiblePaste = true;
	    		mCopyButton.setBackgroundResource(R.drawable.btn_left_selector);
                mCutButton.setBackgroundResource(R.drawable.btn_right_selector);
                mPasteButton.setBackgroundResource(R.drawable.btn_center_selector);
            } else if(attrs == COPY_AND_CUT_ATTRS){
        		isVisibleCopy = true;
        		isVisibleCut = true;
        		mCopyButton.setBackgroundResource(R.drawable.btn_left_selector);
                mCutButton.setBackgroundResource(R.drawable.btn_right_selector);
        	} else if(attrs == PASTE_ATTRS){		
        		isVisiblePaste = true;
        		mPasteButton.setBackgroundResource(R.drawable.btn_only_selector);
        	}
        	// Runs after every style, so an empty clipboard hides paste even for
        	// STYLES_COPY_AND_CUT_PASTE_ATTRS and PASTE_ATTRS.
        	if(ClipBoardUtils.paste(getContext(),0) == null){
            	isVisiblePaste = false;
            }
        	// isVisibleStyle is only ever set false, so the style button always ends up GONE.
        	if (isVisibleStyle) {
        		mStyleButton.setVisibility(View.VISIBLE);
        	}else {
				mStyleButton.setVisibility(View.GONE);
			}
        	if (isVisibleCopy) {
        		mCopyButton.setVisibility(View.VISIBLE);
        	}else {
				mCopyButton.setVisibility(View.GONE);
			}
        	if (isVisibleCut) {
        		mCutButton.setVisibility(View.VISIBLE);
        	}else {
				mCutButton.setVisibility(View.GONE);
			}
        	if (isVisiblePaste) {
        		mPasteButton.setVisibility(View.VISIBLE);
        	}else {
				mPasteButton.setVisibility(View.GONE);
			}
        }
    }

    /**
     * Callbacks that receive button taps. One method fires per tap, matching the button pressed.
     */
    public interface OnClickButtonListener{
    	public void doCopy();
    	public void doCut();
    	public void doPaste();
    }
}
