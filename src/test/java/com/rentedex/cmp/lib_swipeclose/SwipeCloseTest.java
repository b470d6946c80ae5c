package com.rentedex.cmp.lib_swipeclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rentedex.cmp.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The swipe-to-close base screens, native and web. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SwipeCloseTest {

    /**
     * Minimal native screen. It returns the base context unchanged and skips orientation setup, so
     * only the swipe layout is exercised.
     */
    public static class Screen extends SwipeCloseBaseActivity {
        @Override
        protected Context getCmpLanguageContext(Context base) {
            return base;
        }

        @Override
        protected void setOrientationByScreen() {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    /**
     * createViews relies on holder, which exists only after onCreate has set it. It must therefore
     * not run during super.onCreate.
     */
    public static class WebScreen extends SwipeCloseWebBaseActivity {
        private FrameLayout holder;

        @Override
        protected Context getCmpLanguageContext(Context base) {
            return base;
        }

        @Override
        protected void setOrientationByScreen() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            holder = new FrameLayout(this);
            setContentView(holder);
        }

        @Override
        protected void createViews() {
            holder.addView(appView.getView());
        }
    }

    /**
     * One single-pointer event at (x, 100), with down time and event time both now and meta state
     * 0.
     */
    private static void touch(ViewGroup view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void swipeFromTheEdgeClosesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The base screen wraps the content in the sliding pane; child 1 is the FrameLayout given
        // to setContentView.
        LimitedSlidingPaneLayout pane = (LimitedSlidingPaneLayout) content.getChildAt(0);
        assertEquals(2, pane.getChildCount());
        assertTrue(pane.getChildAt(1) instanceof FrameLayout);

        // Down at x = 2 starts the drag at the left edge. Moves follow in 20 px steps, 20, 40 and
        // so on up to the full width.
        touch(pane, MotionEvent.ACTION_DOWN, 2);
        for (int x = 20; x <= pane.getWidth(); x += 20) {
            touch(pane, MotionEvent.ACTION_MOVE, x);
        }
        touch(pane, MotionEvent.ACTION_UP, pane.getWidth());
        // computeScroll settles the pane. Idling then runs what the slide posted to the main
        // looper, before isFinishing is read.
        pane.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webScreenLoadsPagesWithItsWebViewId() {
        WebScreen screen = Robolectric.buildActivity(WebScreen.class).setup().get();
        screen.loadUrl("file:///android_asset/www/index.html");
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) screen.getAppView().getView();
        // The screen appends webviewId, taken from the view's tag, and isfromnative=true to the
        // URL it loads.
        assertEquals("file:///android_asset/www/index.html?webviewId=" + webView.getTag() + "&isfromnative=true",
                shadowOf(webView).getLastLoadedUrl());
    }
}
