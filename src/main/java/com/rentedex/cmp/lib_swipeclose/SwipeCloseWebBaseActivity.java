/*
 * Lets the user drag a Cordova-based web page sideways to close it. attachBaseContext keeps the
 * unwrapped context and passes the language-wrapped one to the superclass. onCreate sets
 * orientation before the superclass runs, then reads the isFromNative intent flag. onStart builds
 * the sliding layout once: a transparent left pane holding a shadow, with the page's existing root
 * view moved into the right pane, and the activity finishes when the panel fully opens. loadUrl
 * waits for the web view id, then appends it and the isfromnative parameter to .html addresses.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.UrlUtils;

import java.lang.reflect.Field;

import org.apache.cordova.WebViewReady;

/**
 * web 实现 右滑关闭页面
 */

public abstract class SwipeCloseWebBaseActivity extends BaseWebOrientationActivity implements OriginalContextInterface {

    /*
     * 默认关闭侧滑页面的时长
     */
    public static final int SLIDE_CLOSE_TIME_OUT = 1000;

    /**
     * 滑动关闭需要的layout
     */
    private LimitedSlidingPaneLayout slidingPaneLayout;
    /**
     * Read from the intent in initData and defaults to true, so isfromnative is appended unless
     * the intent passes false.
     */
    private boolean isFromNative = true;

    /**
     * Stored before the language wrapper is applied; it stays null until the framework attaches
     * the base context.
     */
    private Context originalContext; // 未经语言包装的原始Context

    /**
     * Called first in onCreate, before super.onCreate, so the orientation request is in place
     * before the superclass sets up the window.
     */
    protected abstract void setOrientationByScreen();


    /**
     * 强制每个页面设置旋转
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.i(getClass().getSimpleName(), "------created-----");
        setOrientationByScreen();
        super.onCreate(savedInstanceState);
        // isFromNative keeps its default of true until this runs, after super.onCreate has
        // returned.
        initData(getIntent());
    }

    protected abstract Context getCmpLanguageContext(Context context);

    @Override
    protected void attachBaseContext(Context context) {
        originalContext = context;
        // The superclass sees only the language-wrapped context, while getOriginalContext returns
        // the one passed in.
        super.attachBaseContext(getCmpLanguageContext(context));
    }

    @Override
    public Context getOriginalContext() {
        return originalContext;
    }

    @Override
    protected void onStart() {
        //RTL 布局下使用对应方向的回退动画
        if (DisplayUtil.isRTL() && getWindow().getAttributes().windowAnimations == R.style.Animation_SlidingBack) {
            getWindow().setWindowAnimations(R.style.Animation_SlidingBackRtl);
        }
        super.onStart();
        // Runs on every start, but initSwipeBackFinish returns early once the layout exists, so
        // the view tree is rebuilt only the first time.
        initSwipeBackFinish();
    }

    protected boolean isFontSetEnable() {
        return false;
    }

    /**
     * Has no effect until onStart has built the layout, so calls made earlier, for example in
     * onCreate, are dropped; setLimitedCallBack and setConvertFromTranslucentWhenPanelClose behave
     * the same way.
     */
    public void setSwipeAble(boolean isSwipeAble) {
        if (slidingPaneLayout != null) {
            this.slidingPaneLayout.setTouchAble(isSwipeAble);
        }
    }

    public void initData(Intent intent) {
        if (intent == null) return;
        isFromNative = intent.getBooleanExtra("isFromNative", true);
    }

    /**
     * 为页面地址追加 webviewId 和 isfromnative 参数后再加载
     *
     * @param url
     */
    @Override
    public void loadUrl(final String url) {
        // The address is built inside the callback, so nothing loads until the web view id is
        // available.
        getWebViewId(new WebViewReady.IdCallBack() {
            @Override
            public void onReady(String webViewId) {
                String mUrl = url;
                // Addresses starting with '#', addresses without '.html' and addresses that
                // already carry webviewId are left unchanged. For example, 'page/a.html' with id
                // '7' gets webviewId=7 added by UrlUtils.splicingUrl, while '#top' passes through
                // as it is.
                if (!url.startsWith("#") && url.contains(".html") && !url.contains("webviewId")) {
                    mUrl = UrlUtils.splicingUrl(url, "webviewId", webViewId);
                }
                // Checks the already-extended address and adds isfromnative=true only when
                // isFromNative is set and the parameter is missing.
                if (!mUrl.startsWith("#") && mUrl.contains(".html") && !mUrl.contains("isfromnative") && isFromNative) {
                    mUrl = UrlUtils.splicingUrl(mUrl, "isfromnative", "true");
                }
                SwipeCloseWebBaseActivity.super.loadUrl(mUrl);
            }
        });
    }

    @Override
    public Object onMessage(String id, Object data) {
        // The superclass result is discarded, so callers always get null.
        super.onMessage(id, data);
        return null;
    }

    public void setLimitedCallBack(LimitedSlidingPaneLayout.LimitedCallBack limitedCallBack) {
        if (this.slidingPaneLayout != null) {
            this.slidingPaneLayout.setLimitedCallBack(limitedCallBack);
        }
    }

    /**
     * 侧滑面板关闭时是否取消窗口透明
     */
    public void setConvertFromTranslucentWhenPanelClose(boolean setConvertFromTranslucentWhenPanelClose) {
        if (this.slidingPaneLayout != null) {
            this.slidingPaneLayout.setConvertFromTranslucentWhenPanelClose(setConvertFromTranslucentWhenPanelClose);
        }
    }

    private void initSwipeBackFinish() {
        // Stops the layout, shadow and listener from being created twice across repeated onStart
        // calls.
        if (slidingPaneLayout != null) return;
        slidingPaneLayout = new LimitedSlidingPaneLayout(this);
        slidingPaneLayout.attachActivity(SwipeCloseWebBaseActivity.this);

        try {
            // Zeroes the private overhang size of the TranslucentSlidingPaneLayout base class
            // through reflection. If this fails, the stack trace is printed and setup continues
            // with the default value.
            Field f = TranslucentSlidingPaneLayout.class.getDeclaredField("mOverhangSize");//mOverhangSize记住offset距离
            f.setAccessible(true);
            f.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //阴影左侧空
        final RelativeLayout leftView = new RelativeLayout(SwipeCloseWebBaseActivity.this);
        leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        leftView.setBackgroundResource(android.R.color.transparent);
        final View shadow = new View(SwipeCloseWebBaseActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.swipecloseactivity_shadow_width)), RelativeLayout.LayoutParams.MATCH_PARENT);
        shadow.setLayoutParams(params);
        if (slidingPaneLayout.isLayoutRtl()) {
            shadow.setBackgroundResource(R.drawable.swipecloseactivity_left_shadow_rtl);
        } else {
            shadow.setBackgroundResource(R.drawable.swipecloseactivity_left_shadow);
        }

        leftView.addView(shadow);
        slidingPaneLayout.addView(leftView, 0);

        //滑动时移动阴影，面板完全打开后关闭页面
        slidingPaneLayout.setPanelSlideListener(new TranslucentSlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View arg0, float arg1) {
                // The slide offset runs from 0 to 1, and at 0.99 or more the shadow is hidden.
                // Otherwise the shadow's trailing edge follows the slide position: for a 1000px
                // pane, an offset of 0.5 and a 20px shadow, the start margin is 1000*0.5-20 = 480.
                if (arg1 >= 0.99) {
                    shadow.setVisibility(View.GONE);
                } else {
                    shadow.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
                    lp.setMarginStart((int) (leftView.getWidth() * arg1 - shadow.getWidth()));
                    shadow.setLayoutParams(lp);
                }
            }

            @Override
            public void onPanelOpened(View arg0) {
                // Key and touch input are turned off before finishing, so the panel cannot be
                // dragged back while the activity closes.
                slidingPaneLayout.setKeyEnable(false);
                slidingPaneLayout.setTouchAble(false);
                finish();
            }

            @Override
            public void onPanelClosed(View arg0) {

            }
        });
        slidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
        // 使右边的内容显示，左边控件透明
        ViewGroup content = (ViewGroup) this.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the page's own root view; if there is none,
        // the sliding layout is never put into the window.
        ViewGroup child = (ViewGroup) content.getChildAt(0);
        if (child != null) {
            Drawable bg = child.getBackground();
            // The left pane is transparent, so the page needs an opaque background: a missing
            // background becomes white, and an existing drawable is forced to full alpha.
            if (bg == null) {
                child.setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                bg.setAlpha(255);
            }

            // The child has to leave content before it can be added to the sliding layout. Index 1
            // makes it the sliding pane, and the shadow pane at index 0 is the pane underneath.
            content.removeView(child);
            content.addView(slidingPaneLayout);
            slidingPaneLayout.addView(child, 1);
        }
    }
}
