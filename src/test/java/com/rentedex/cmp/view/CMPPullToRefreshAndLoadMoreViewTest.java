package com.rentedex.cmp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMPPullToRefreshAndLoadMoreViewTest {

    /**
     * Sends one DOWN, ten evenly spaced MOVEs 10 ms apart, then an UP, so the view sees a
     * continuous gesture. For example, 100 to 500 moves 40 px per step.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * The size is fixed at exactly 480x800 so the header and footer offsets are computed. It is
     * rerun after each drag or complete so that content.getTop() shows the new position.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPPullToRefreshAndLoadMoreView frame = new CMPPullToRefreshAndLoadMoreView(activity);
        View content = new FrameLayout(activity);
        // The content fills the frame, so its top is exactly the pull offset: 0 at rest.
        frame.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(frame);
        List<String> calls = new ArrayList<>();
        frame.setCMPPullToReRefreshAndLoadMoreHandler(new CMPPullRefreshAndLoadMoreDefaultHandler() {
            @Override
            public void onRefresh(CMPPullToRefreshAndLoadMoreView layout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(CMPPullToRefreshAndLoadMoreView layout) {
                calls.add("loadMore");
            }
        });
        layout(frame);

        // a short pull only moves the content and springs back
        drag(frame, 100, 130);
        layout(frame);
        assertTrue(calls.isEmpty());
        assertEquals(0, content.getTop());

        // a long pull past the header refreshes; the content stays below the header until complete
        drag(frame, 100, 500);
        layout(frame);
        assertEquals("[refresh]", calls.toString());
        assertTrue(frame.isRefreshing());
        assertTrue(content.getTop() > 0);
        frame.refreshComplete();
        layout(frame);
        assertFalse(frame.isRefreshing());
        assertEquals(0, content.getTop());

        // pulling up shows the footer and loads more
        drag(frame, 700, 200);
        layout(frame);
        assertEquals("[refresh, loadMore]", calls.toString());
        assertTrue(content.getTop() < 0);
        frame.refreshComplete();
        layout(frame);
        assertEquals(0, content.getTop());
    }

    @Test
    public void aPullViewWithTouchOffDoesNotRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPPullToRefreshView frame = new CMPPullToRefreshView(activity);
        frame.addView(new FrameLayout(activity));
        activity.setContentView(frame);
        List<String> calls = new ArrayList<>();
        frame.setCMPPullToRefreshHandler(new CMPPullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPPullToRefreshView layout) {
                calls.add("refresh");
            }
        });
        layout(frame);
        // With touch off, the same 400 px pull must give no callback. Turning touch back on
        // restores refreshing.
        frame.setTouchEnable(false);
        drag(frame, 100, 500);
        assertTrue(calls.isEmpty());
        frame.setTouchEnable(true);
        drag(frame, 100, 500);
        assertEquals("[refresh]", calls.toString());
    }
}
