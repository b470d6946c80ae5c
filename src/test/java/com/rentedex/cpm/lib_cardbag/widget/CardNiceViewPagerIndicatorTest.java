package com.rentedex.cpm.lib_cardbag.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.view.CMPCardHomePullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card bag's tab strip under the pull-to-refresh view, and the drags that start on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardNiceViewPagerIndicatorTest {

    /** A parent that notes whether a child asked it not to take the drag. */
    private static class Parent extends FrameLayout {
        Boolean disallowed;

        Parent(Activity activity) {
            super(activity);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            disallowed = disallow;
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private static Boolean drag(float dx, float dy) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPCardHomePullToRefreshView pull = new CMPCardHomePullToRefreshView(activity);
        pull.setCMPPullToRefreshHandler(new CMPCardHomePullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPCardHomePullToRefreshView layout) {
            }
        });
        Parent parent = new Parent(activity);
        CardNiceViewPagerIndicator tabs = new CardNiceViewPagerIndicator(activity);
        tabs.setTouchPtrFrameLayout(pull);
        parent.addView(tabs);
        long t = SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        parent.disallowed = null;
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 20 + dy, 0));
        return parent.disallowed;
    }

    /** A sideways drag scrolls the tabs, so the parents are asked to leave it to them. */
    @Test
    public void aSidewaysDragIsKeptFromTheParents() {
        assertEquals(Boolean.TRUE, drag(60, 5));
    }

    /** A drag downwards is not the tabs' own, so the parents stay free to take it. */
    @Test
    public void aDownwardDragIsLeftToTheParents() {
        assertEquals(null, drag(5, 60));
    }
}
