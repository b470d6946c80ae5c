/*
 * Shows a tab strip over a pager of card list pages, with one list page per tab, all sharing one
 * pull-to-refresh layout. The presenter's tab result comes back through refreshTab(List), which
 * stores the tabs, fills the indicator and rebuilds the pager, then selects a pending template id
 * if one was requested. A pull-down reloads page 1 of the visible list, and each list's callback
 * ends the refresh animation. The "actionTABREFRESH" broadcast fetches the tabs again, while the
 * more button fetches the full tab list for a settings dialog whose selection switches the tab.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.R;
import com.rentedex.cmp.view.CMPCardHomePullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.cpm.lib_cardbag.adapter.HomeViewAdapter;
import com.rentedex.cpm.lib_cardbag.contract.CardbagMyContract;
import com.rentedex.cpm.lib_cardbag.dialog.SettingItemDialog;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagMyPresenter;
import com.rentedex.cpm.lib_cardbag.util.SettingDialogUtil;
import com.rentedex.cpm.lib_cardbag.widget.CardNiceViewPagerIndicator;
import com.rentedex.cpm.lib_cardbag.widget.MyViewPage;
import com.rentedex.rongyun.entity.TabData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面fragment
 */
public class CardbagMyFragment extends MVPBaseFragment<CardbagMyContract.View, CardbagMyPresenter> implements View.OnClickListener, CardbagMyContract.View {
    private CardNiceViewPagerIndicator newTabView;
    private View rootView;
    private MyViewPage viewPage;
    /**
     * Tabs from the presenter; null until the first refreshTab(List), which is why gotoTab and
     * addFragment check it.
     */
    private List<TabData> mList;
    private HomeViewAdapter adapter;
    private TabData mTabData;
    private CMPCardHomePullToRefreshView cmpRefreshLayout;
    /**
     * Template id of a tab to jump to once tabs exist; -1 means no pending jump, and gotoTab
     * resets it to -1 when no tab matches.
     */
    private Long indexTemplateId = -1l;
    private AppBarLayout appBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_my, container, false);
        newTabView = (CardNiceViewPagerIndicator) rootView.findViewById(R.id.tab_cardbag_home_my);
        cmpRefreshLayout = (CMPCardHomePullToRefreshView) rootView.findViewById(R.id.srl_cardbag_my_fragment);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.abl_cardbag_my_fragment);
        viewPage = (MyViewPage) rootView.findViewById(R.id.vp_cardbag_my);
        newTabView.setIndicatorLengthType(CardNiceViewPagerIndicator.IndicatorType.EQUAL_TEXT).setIndicatorShapeType(CardNiceViewPagerIndicator.IndicatorShape.LINEAR);
        // initData uses the views found above, so it must run after them.
        initData();
        setListener();
        registerReceiver();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_my_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_card_homebag_tab_more).setOnClickListener(this);
        // Pull-to-refresh is enabled only at verticalOffset >= 0, the fully expanded app bar; any
        // upward offset, such as -40, disables it so the pull does not fire while the bar is
        // collapsed.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                cmpRefreshLayout.setEnabled(true);
            } else {
                cmpRefreshLayout.setEnabled(false);
            }
        });
    }

    private void initData() {
        // The presenter answers with refreshTab(List), which builds the pages.
        mPresenter.getTabData();
        // A tab click moves the pager to that index and records the clicked tab.
        CardNiceViewPagerIndicator.OnClickCallback callback = (index, tabData) -> {
            viewPage.setCurrentItem(index);
            mTabData = tabData;
        };
        cmpRefreshLayout.setCMPPullToRefreshHandler(new CMPCardHomePullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPCardHomePullToRefreshView frame) {
                // Only a built pager with at least one page reloads; the cast holds because
                // addFragment fills the adapter only with CardbagMyListFragment pages.
                if (adapter != null && adapter.getCount() >= 1) {
                    CardbagMyListFragment fragment = (CardbagMyListFragment) adapter.getCurrentFragment();
                    fragment.getListData(1);
                }
            }
        });
        newTabView.setTouchPtrFrameLayout(cmpRefreshLayout);
        // 设置指示器属性
        newTabView.setIndicatorColor(Color.parseColor("#99297FFB"));
        newTabView.setIndicatorHeight(14);
        newTabView.setCallback(callback);
    }

    /**
     * If templateId does not parse, the catch keeps the previous indexTemplateId. If tabs are not
     * loaded yet, the parsed id waits and addFragment applies it once they arrive.
     */
    public void refreshTab(String type, String templateId, String formId) {
        try {
            indexTemplateId = Long.valueOf(templateId);
        } catch (Exception e) {
        }
        if (null != mList && mList.size() > 0) {
            gotoTab(indexTemplateId);
        }
    }

    /**
     * A linear search by template id. For example, tabs with ids 5 and 9 and a templateId of 9
     * select index 1 and leave the id pending, while a templateId of 7 finds nothing and resets it
     * to -1.
     */
    protected void gotoTab(long templateId) {
        if (null == mList || mList.size() <= 0 || -1 == templateId) {
            indexTemplateId = -1l;
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (templateId == mList.get(i).getTemplateId()) {
                newTabView.refreshTabIndex(i);
                return;
            }
        }
        indexTemplateId = -1l;
    }

    @Override
    protected CardbagMyPresenter createPresenter() {
        return new CardbagMyPresenter();
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        // An empty or missing tab list hides the pager and builds no pages.
        if (null == mList || mList.size() < 1) {
            viewPage.setVisibility(View.GONE);
            return;
        }
        viewPage.setVisibility(View.VISIBLE);
        viewPage.setOffscreenPageLimit(0);
        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its tab, the shared refresh layout and a callback that stops the refresh
        // animation whenever that page receives a list response.
        for (TabData tabData : mList) {
            CardbagMyListFragment fragment = new CardbagMyListFragment();
            fragment.setmData(tabData);
            fragment.setTouchPtrFrameLayout(cmpRefreshLayout);
            fragment.setmCall(new CardbagMyListFragment.ListCallback() {
                @Override
                public void call(boolean isSus) {
                    cmpRefreshLayout.refreshComplete();
                }

                @Override
                public void callScrollTop(boolean isTop) {
                }
            });
            fragments.add(fragment);
        }
        // The previous adapter is cleared against the pager before the new one replaces it.
        if (null != adapter) {
            adapter.clear(viewPage);
        }
        adapter = new HomeViewAdapter(getChildFragmentManager(), fragments);
        viewPage.setAdapter(adapter);
        // A pending template id takes priority; otherwise the first tab counts as current.
        if (-1 != indexTemplateId) {
            gotoTab(indexTemplateId);
        } else {
            mTabData = mList.get(0);
        }
    }

    @Override
    public void refreshTab(List<TabData> tabData) {
        // A null result closes the host activity, while an empty list still goes on and hides the
        // pager.
        if (tabData == null) {
            getActivity().finish();
            return;
        }
        mList = tabData;
        newTabView.setUpViewPager(tabData);
        addFragment();
    }

    @Override
    public void refreshAll(List<TabData> tabData) {
        if (tabData == null) {
            return;
        }
        // 设置tab
        SettingDialogUtil.show(getActivity(), mList, tabData, true, new SettingItemDialog.SettingItemCall() {
            @Override
            public void call(boolean isLocalRefresh) {
            }

            @Override
            public void select(int index) {
                newTabView.refreshTabIndex(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_fragment_cardbag_my_back) {
            getActivity().finish();

        } else if (i == R.id.iv_card_homebag_tab_more) {
            // The result comes back through refreshAll.
            mPresenter.getAllTabData();

        }
    }

    // 广播接受者，自定义tab刷新
    private TabRefreshBroadReceiver receiver;

    public void registerReceiver() {
        IntentFilter localBroadcastFilter = new IntentFilter();
        localBroadcastFilter.addAction("actionTABREFRESH");

        receiver = new TabRefreshBroadReceiver();
        // Registered on the host activity when the view is created; onDestroy unregisters it.
        getActivity().registerReceiver(receiver, localBroadcastFilter);
    }

    public class TabRefreshBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("actionTABREFRESH".equals(action)) {
                mPresenter.getTabData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
