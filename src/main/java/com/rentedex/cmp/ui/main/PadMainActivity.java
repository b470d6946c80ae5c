package com.rentedex.cmp.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.main.conversation.FragmentMsg;
import com.rentedex.cmp.ui.main.ftagment.PopKJDialog;

import io.rong.imkit.fragment.ConversationFragment;

import java.util.Stack;

/**
 * The tablet main screen: the navigation bar and the pages of the current tab (list area) on the
 * left, the page opened from them (detail area) on the right. Pages opened from the list area go
 * into the detail area; the detail area can be locked by a page that must not be left, and can
 * take the full screen.
 */
public class PadMainActivity extends MainActivity {
    /**
     * The top of the stack is the visible detail page. Pages below stay added but hidden.
     */
    private final Stack<Fragment> detailStack = new Stack<>();
    private boolean detailLocked = false;
    private boolean fullScreen = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_pad;
    }

    /**
     * Opens a page: in the list area (on the stack of the current tab) or in the detail area.
     *
     * @param clearDetail the detail area is emptied first
     * @param inListArea  the page goes into the list area
     */
    public void loadStackPage(LifecycleFragment fragment, boolean clearDetail, boolean inListArea) {
        // Clearing first leaves the new page alone in the detail area.
        if (clearDetail) {
            clearCurDetail(null);
        }
        if (inListArea) {
            loadStackPage(fragment, null);
        } else {
            loadDetailPage(fragment);
        }
    }

    /** Puts a page on top of the detail area. */
    public void loadDetailPage(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!detailStack.isEmpty()) {
            // The previous page is hidden, not removed, so it can be shown again when the top page
            // goes.
            ft.hide(detailStack.peek());
        }
        ft.add(R.id.detail_fragment, fragment);
        // This may run after the state was saved, for example from another screen's onCreate. A
        // plain commit would throw then.
        ft.commitAllowingStateLoss();
        detailStack.push(fragment);
        showDetailHint();
    }

    /**
     * Empties the detail area (its pages are removed). A page of the list area asks for it when
     * what it showed there is gone; the lock of the detail area ends with it.
     */
    public void clearCurDetail(Fragment from) {
        // With an empty detail area, the lock and full-screen mode are left as they are.
        if (detailStack.isEmpty()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        while (!detailStack.isEmpty()) {
            ft.remove(detailStack.pop());
        }
        ft.commitAllowingStateLoss();
        // Only this and setDetailLocked end the lock.
        detailLocked = false;
        if (fullScreen) {
            switchFullScreen(false);
        }
        showDetailHint();
    }

    /** Closes a chat shown in the detail area (e.g. the group it belonged to was dismissed). */
    public void clearConversationFragment(ConversationFragment fragment) {
        // A chat that is not in the detail area is ignored.
        if (detailStack.remove(fragment)) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            if (!detailStack.isEmpty()) {
                // The page below was hidden when the chat was pushed, so it is shown again.
                getSupportFragmentManager().beginTransaction().show(detailStack.peek()).commitAllowingStateLoss();
            }
            showDetailHint();
        }
    }

    private void showDetailHint() {
        View hint = findViewById(R.id.tv_detail_empty);
        // Not every layout has the empty hint.
        if (hint != null) {
            hint.setVisibility(detailStack.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isDetailLocked() {
        return detailLocked;
    }

    public void setDetailLocked(boolean detailLocked) {
        this.detailLocked = detailLocked;
    }

    /**
     * While the detail area is locked a change of the list area is held back (intercepted);
     * otherwise it goes ahead.
     */
    public void handlePadLock(InterceptCallBack callBack) {
        if (detailLocked) {
            callBack.onIntercepted();
        } else {
            callBack.onUnIntercepted();
        }
    }

    @Override
    protected void interceptTabSwitch(InterceptCallBack back) {
        handlePadLock(back);
    }

    /**
     * A shortcut of the quick-start panel was tapped: while the detail area is locked nothing is
     * opened (the tap is taken here); otherwise the panel opens the shortcut's page itself.
     */
    public boolean kjClickThrow(PopKJDialog.KjEntity entity) {
        // True while locked means the tap is taken here and nothing opens.
        return detailLocked;
    }

    public boolean isFragmentInListArea(Fragment fragment) {
        return fragment != null && tabHelper.isFragmentInListArea(fragment);
    }

    public boolean isFragmentInDetailArea(Fragment fragment) {
        return fragment != null && detailStack.contains(fragment);
    }

    /** The detail area takes the whole screen, or gives the navigation and list area back. */
    public void switchFullScreen(boolean full) {
        fullScreen = full;
        findViewById(R.id.rl_main_nav).setVisibility(full ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_list_area).setVisibility(full ? View.GONE : View.VISIBLE);
    }

    public boolean isFullScreenMode() {
        return fullScreen;
    }

    public boolean isDetailEmpty() {
        return detailStack.isEmpty();
    }

    /** The avatar changed: the pages of the list area that show it load it again. */
    public void refreshHead(boolean reload) {
        LifecycleFragment top = tabHelper.curList;
        if (top != null && top.isAdded()) {
            top.refresh();
        }
    }

    /** Whether the page of the list area is the message list. */
    public boolean isCurMessage() {
        return tabHelper.curList instanceof FragmentMsg;
    }

    @Override
    protected void notifyTabSelectChange(int index) {
        super.notifyTabSelectChange(index);
        // This does not check the lock: a tab switch always empties the detail area.
        clearCurDetail(null);
    }
}
