package com.rentedex.cmp.lib_swipeclose;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 右滑关闭用的滑动面板：开始滑动时把所在 activity 的窗口变为透明，露出下面的页面
 */
public class TranslucentSlidingPaneLayout extends SlidingPaneLayout {
    /**
     * Set by subclasses for a gesture that may slide the pane; only such a gesture makes the
     * window translucent.
     */
    protected boolean shouldAction;
    /**
     * Held weakly so the layout does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Tracks the window state so the conversion runs once per slide rather than on every offset.
     */
    private boolean translucent;
    private boolean convertFromTranslucentWhenPanelClose;
    private PanelSlideListener panelSlideListener;

    public TranslucentSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public TranslucentSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because this class's setPanelSlideListener only stores the outside
        // listener. This one listener stays registered and forwards every event.
        super.setPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Activity activity = activityRef == null ? null : activityRef.get();
                // Converts only on the first real movement (offset above 0) of a gesture marked by
                // shouldAction. Since shouldAction starts false, nothing becomes translucent until
                // a subclass sets it.
                if (!translucent && shouldAction && slideOffset > 0 && activity != null) {
                    translucent = true;
                    WindowIsTranslucentSetUtil.convertActivityToTranslucent(activity, null);
                }
                // The window is made translucent before the outside listener sees the slide.
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelSlide(panel, slideOffset);
                }
            }

            @Override
            public void onPanelOpened(View panel) {
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelOpened(panel);
                }
            }

            @Override
            public void onPanelClosed(View panel) {
                Activity activity = activityRef == null ? null : activityRef.get();
                // If the flag is off, the window stays translucent after closing. translucent
                // stays true, so later slides do not convert again.
                if (translucent && convertFromTranslucentWhenPanelClose && activity != null) {
                    translucent = false;
                    WindowIsTranslucentSetUtil.convertActivityFromTranslucent(activity);
                }
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelClosed(panel);
                }
            }
        });
    }

    /**
     * 绑定需要滑动关闭的 activity
     */
    public void attachActivity(Activity activity) {
        // Must be called before the first slide, or no conversion happens.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 面板回到关闭状态时是否把窗口恢复为不透明
     */
    public void setConvertFromTranslucentWhenPanelClose(boolean convert) {
        // Off by default.
        convertFromTranslucentWhenPanelClose = convert;
    }

    @Override
    public void setPanelSlideListener(PanelSlideListener listener) {
        // Replaces only the forwarding target. null is allowed and stops the forwarding.
        panelSlideListener = listener;
    }

    public boolean isLayoutRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
