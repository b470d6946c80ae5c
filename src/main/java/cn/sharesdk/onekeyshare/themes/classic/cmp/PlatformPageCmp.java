/*
 * Shows the share page as a dimmed full-screen layout whose bottom panel comes from
 * PlatformPageAdapterCmp instead of a base-class adapter. onCreate stacks a weighted blank area
 * above the panel, so tapping outside the panel finishes the page, and the panel slides in with
 * animShow. collectCells puts custom logos first and adds shareable, non-hidden platforms only for
 * link shares.
 */
package cn.sharesdk.onekeyshare.themes.classic.cmp;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PlatformPageCmp extends PlatformPage {

    OnekeyShareThemeImpl themeImpl;

    public PlatformPageCmp(OnekeyShareThemeImpl themeImpl) {
        super(themeImpl);
        this.themeImpl = themeImpl;
        setShell(CMPMobUIShell.class);
    }

    @Override
    public void onCreate() {
        // 0x66000000 is black at alpha 0x66, about 40 percent, which dims whatever lies below the
        // activity.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
        initAnims();

        LinearLayout llAll = new LinearLayout(activity);
        llAll.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(llAll);

        View vPadding = new View(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets this view take all the height the panel leaves, which pushes the panel to
        // the bottom.
        lp.weight = 1;
        vPadding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        llAll.addView(vPadding, lp);


        ArrayList<Object> cells = collectCells();
        PlatformPageAdapterCmp adapter = new PlatformPageAdapterCmp(this, cells);
        // Passing a null view makes getView build the panel, and position 0 is the adapter's only
        // page.
        llPanel = (LinearLayout) adapter.getView(0, null, llAll);
        llPanel.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lpPanel = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llPanel.setAnimation(animShow);
        llAll.addView(llPanel, lpPanel);
    }

    @Override
    protected ArrayList<Object> collectCells() {
        ArrayList<Object> cells = new ArrayList<Object>();
        ArrayList<CustomerLogo> customerLogos = getCustomerLogos();
        if (customerLogos != null && customerLogos.size() > 0) {
            cells.addAll(customerLogos);
        }

        // 仅链接分享时展示第三方平台
        if ("url".equals(themeImpl.getShareParamsMap().get("cmpShareType"))) {
            Platform[] platforms = ShareSDK.getPlatformList();
            if (platforms == null) {
                platforms = new Platform[0];
            }
            HashMap<String, String> hiddenPlats = getHiddenPlatforms();
            if (hiddenPlats == null) {
                hiddenPlats = new HashMap<String, String>();
            }

            // A platform is listed only if its name is absent from the hidden map and isCanShare
            // accepts it, in the order of getPlatformList.
            for (Platform plat : platforms) {
                if (!hiddenPlats.containsKey(plat.getName())) {
                    if (isCanShare(plat)) {
                        cells.add(plat);
                    }
                }
            }
        }

        return cells;
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> cellsList) {
        return null;
    }
}
