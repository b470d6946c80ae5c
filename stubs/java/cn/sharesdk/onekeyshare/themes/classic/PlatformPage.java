// Stand-in for the OnekeyShare module of ShareSDK (cn.sharesdk.onekeyshare, as forked by the app with view and share
// types and custom logos; not served): the share panel page and its parameters.
package cn.sharesdk.onekeyshare.themes.classic;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.sharesdk.onekeyshare.OnekeySharePage;
import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

/** The panel page of the classic theme: a panel of cells that slides in from the bottom. */
public class PlatformPage extends OnekeySharePage {

    protected LinearLayout llPanel;
    protected Animation animShow;
    protected Animation animHide;
    private boolean finished;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    protected void initAnims() {
        animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animShow.setDuration(300);
        animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animHide.setDuration(300);
    }

    /** Closes the page (the cancel button calls this directly). */
    @Override
    public boolean onFinish() {
        if (finished) {
            return false;
        }
        finished = true;
        if (llPanel != null) {
            llPanel.setVisibility(android.view.View.GONE);
        }
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    /**
     * Only the custom logos become cells here; OnekeyShare puts the registered platforms, less
     * hidden ones, first.
     */
    protected ArrayList<Object> collectCells() {
        return new ArrayList<>(getCustomerLogos());
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> cellsList) {
        return new PlatformPageAdapter();
    }
}
