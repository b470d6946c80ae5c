/*
 * Base activity that the user closes by swiping its content aside. On the first onStart with
 * swiping allowed, the content view is wrapped in a LimitedSlidingPaneLayout over a transparent
 * shadow panel, and a fully opened pane calls finish(). attachBaseContext keeps the unwrapped
 * context for getOriginalContext.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentedex.cmp.common.utils.DisplayUtil;

import java.lang.reflect.Field;

public abstract class SwipeCloseBaseActivity extends BaseOrientationActivity implements OriginalContextInterface {
    /**
     * Null until initSwipeBackFinish runs; until then setLimitedCallBack, closePan and
     * setConvertFromTranslucentWhenPanelClose do nothing, and setSwipeAble only stores its flag.
     */
    private LimitedSlidingPaneLayout slidingPaneLayout;
    private boolean swipeAble = true;
    private Context originalContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //在Activity创建前调用，设置屏幕方向
        setOrientationByScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        originalContext = newBase;
        // The subclass's language context is the one attached, not the original.
        newBase = getCmpLanguageContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public Context getOriginalContext() {
        return originalContext;
    }

    @Override
    protected void onStart() {
        // Swaps in the RTL sliding window animation before super.onStart, and only when the window
        // still uses the LTR one.
        if (DisplayUtil.isRTL() && getWindow().getAttributes().windowAnimations == R.style.Animation_SlidingBack) {
            getWindow().setWindowAnimations(R.style.Animation_SlidingBackRtl);
        }
        super.onStart();
        // Checked on every onStart, so if swiping was off at the first start, the pane can still
        // be built on a later start after setSwipeAble(true).
        if (swipeAble) {
            initSwipeBackFinish();
        }
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        if (slidingPaneLayout != null) {
            slidingPaneLayout.setTouchAble(swipeAble);
        }
    }

    public void setLimitedCallBack(LimitedSlidingPaneLayout.LimitedCallBack limitedCallBack) {
        if (slidingPaneLayout != null) {
            slidingPaneLayout.setLimitedCallBack(limitedCallBack);
        }
    }

    public void closePan() {
        if (slidingPaneLayout != null) {
            slidingPaneLayout.closePane();
        }
    }

    public void setConvertFromTranslucentWhenPanelClose(boolean convert) {
        if (slidingPaneLayout != null) {
            slidingPaneLayout.setConvertFromTranslucentWhenPanelClose(convert);
        }
    }

    protected abstract Context getCmpLanguageContext(Context base);

    protected abstract void setOrientationByScreen();

    private void initSwipeBackFinish() {
        // Stops the build from repeating on later onStart calls.
        if (slidingPaneLayout != null) {
            return;
        }
        slidingPaneLayout = new LimitedSlidingPaneLayout(this);
        slidingPaneLayout.attachActivity(this);
        try {
            // mOverhangSize is set to 0 by reflection; if that fails the error is printed and
            // setup continues.
            Field f = TranslucentSlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f.setAccessible(true);
            f.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final RelativeLayout leftView = new RelativeLayout(this);
        leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        leftView.setBackgroundResource(android.R.color.transparent);
        final View shadow = new View(this);
        shadow.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.swipecloseactivity_shadow_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (slidingPaneLayout.isLayoutRtl()) {
            shadow.setBackgroundResource(R.drawable.swipecloseactivity_left_shadow_rtl);
        } else {
            shadow.setBackgroundResource(R.drawable.swipecloseactivity_left_shadow);
        }
        leftView.addView(shadow);
        // The shadow panel takes index 0; the content goes in at index 1 below.
        slidingPaneLayout.addView(leftView, 0);
        slidingPaneLayout.setPanelSlideListener(new TranslucentSlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, final float slideOffset) {
                if (slideOffset >= 0.99) {
                    shadow.setVisibility(View.GONE);
                } else {
                    shadow.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
                    // The margin is the offset times the panel width minus the shadow width, which
                    // keeps the shadow's end at the content's leading edge. For example, width
                    // 1080, shadow 20 and offset 0.5 give 520, so the shadow spans 520 to 540; at
                    // offset 0 it sits off-screen at -20, and from 0.99 on it is hidden.
                    lp.setMarginStart((int) (slideOffset * leftView.getWidth() - shadow.getWidth()));
                    shadow.setLayoutParams(lp);
                }
            }

            @Override
            public void onPanelOpened(View panel) {
                finish();
            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
        slidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        // 将原内容视图移入侧滑布局
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content; when there is none, the pane is never attached.
        ViewGroup decorView = (ViewGroup) content.getChildAt(0);
        if (decorView != null) {
            Drawable background = decorView.getBackground();
            // A missing background becomes white and an existing one is forced to full alpha, so
            // the transparent panel does not show through the resting content.
            if (background == null) {
                decorView.setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                background.setAlpha(255);
            }
            // The view must leave content before it can join the pane, since an Android view that
            // has a parent cannot be added elsewhere.
            content.removeView(decorView);
            content.addView(slidingPaneLayout);
            slidingPaneLayout.addView(decorView, 1);
        }
    }
}
