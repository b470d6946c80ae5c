/*
 * Shows a paged card list for one tab, loading pages from the presenter and appending them as the
 * user scrolls. The host must call setmData, setTouchPtrFrameLayout and setmCall before the
 * fragment is shown. onActivityCreated builds the recycler, its wrapped adapter and an endless
 * scroll listener, and onResume then reloads page 1. Each response arrives in refrshList, which
 * signals the host, appends items, toggles the empty view on page 1 and moves the listener's page
 * forward while the server reports more pages.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.CardbagPackageActivity;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.cpm.lib_cardbag.adapter.CardbagMyAdapter;
import com.rentedex.cpm.lib_cardbag.adapter.EndlessRecyclerOnScrollListener;
import com.rentedex.cpm.lib_cardbag.adapter.LoadMoreWrapper;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagListPresenter;
import com.rentedex.cpm.lib_cardbag.util.CardItemDecoration;
import com.rentedex.cpm.lib_cardbag.widget.CardSlideRecyclerView;
import com.rentedex.rongyun.entity.TabData;

/**
 * 我的 listfragment
 */
public class CardbagMyListFragment extends MVPBaseFragment<CardbagListContract.View, CardbagListPresenter> implements CardbagMyAdapter.ClickCall, CardbagListContract.View {
    private View rootView;
    private CardSlideRecyclerView recyclerView;
    private CMPCardHomePullToRefreshView cmpRefreshLayout;
    private TabData mData;
    /**
     * Set only by refrshList; onLoadMore requests nothing while it is false.
     */
    private boolean isHasMore = false;
    private CardbagMyAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Host callback: call(true) fires on every list response, and callScrollTop passes on scroll
     * header events.
     */
    private ListCallback mCall;

    /**
     * Must be set before getListData runs, since the request reads its template and form ids.
     */
    public void setmData(TabData mData) {
        this.mData = mData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_my_list, container, false);
        recyclerView = (CardSlideRecyclerView) rootView.findViewById(R.id.rv_cardbag_list);
        return rootView;
    }

    public void setTouchPtrFrameLayout(CMPCardHomePullToRefreshView cmpRefreshLayout) {
        this.cmpRefreshLayout = cmpRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so adapter and scrollListener already exist; each resume
        // drops the loaded pages and starts again from page 1.
        getListData(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }


    /**
     * fragment懒加载
     */
    protected void lazyLoad() {
        initData();
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CardbagMyAdapter(getActivity(), this);
        // The recycler shows the wrapper rather than adapter, so data changes notify both.
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setAdapter(loadMoreWrapper);
        recyclerView.addItemDecoration(new CardItemDecoration(16));
        // The listener supplies its own page counter to onLoadMore, and refrshList advances that
        // counter.
        scrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (isHasMore) {
                    // 加载中
                    loadMoreWrapper.setLoadState(1);
                    loadMoreWrapper.notifyDataSetChanged();
                    getListData(currentPage);
                }
            }

            @Override
            public void onHeader(boolean isTop) {
                if (mCall != null) {
                    mCall.callScrollTop(isTop);
                }
            }
        };
        recyclerView.setTouchPtrFrameLayout(cmpRefreshLayout);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Page 1 empties the list and resets the listener's counter before requesting, so a refresh
     * never appends to stale items; later pages append.
     */
    public void getListData(int page) {
        if (1 == page) {
            adapter.clearList();
            adapter.notifyDataSetChanged();
            loadMoreWrapper.notifyDataSetChanged();
            scrollListener.refreshPage(page);
        }
        mPresenter.getCardbagList(mData.getTemplateId(), mData.getFormId(), page, false);
    }

    private void turnViewShow(boolean isData) {
        if (isData) {
            rootView.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void call(String action, int index) {
        // Only "itemRoot" acts, opening the package activity for the item at index.
        switch (action) {
            // 卡片item点击
            case "itemRoot":
                CardbagPackageActivity.openActivity(getActivity(), adapter.getList().get(index), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected CardbagListPresenter createPresenter() {
        return new CardbagListPresenter();
    }

    @Override
    public void refrshList(RequestCardbagData body) {
        if (mCall != null) {
            mCall.call(true);
        }
        if (null == body || null == body.getData() || null == body.getData().getData() || body.getData().getData().size() < 1) {
            // The no-data view appears only when the first page is empty; an empty later page
            // keeps the items already shown.
            if (1 == scrollListener.getCurrentPage()) {
                turnViewShow(false);
            }
            isHasMore = false;
            loadMoreWrapper.setLoadState(3);
            loadMoreWrapper.notifyDataSetChanged();
            return;
        }
        if (1 == scrollListener.getCurrentPage()) {
            turnViewShow(true);
        }
        adapter.addListData(body.getData().getData());

        if (body.getData().getPages() > scrollListener.getCurrentPage()) {
            isHasMore = true;
            loadMoreWrapper.setLoadState(2);
            scrollListener.addCurrentPage();
        } else {
            isHasMore = false;
            loadMoreWrapper.setLoadState(3);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    public void setmCall(ListCallback mCall) {
        this.mCall = mCall;
    }

    public interface ListCallback {
        void call(boolean isSus);

        void callScrollTop(boolean isTop);
    }


    private RefreshBroadReceiver refreshBroadReceiver;

    // 注册广播
    public void registerReceiver() {
        IntentFilter localBroadcastFilter = new IntentFilter();
        localBroadcastFilter.addAction("actionUpdateListHistory");

        refreshBroadReceiver = new RefreshBroadReceiver();
        getActivity().registerReceiver(refreshBroadReceiver, localBroadcastFilter);
    }

    public class RefreshBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("actionUpdateListHistory".equals(action)) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshBroadReceiver != null) {
            getActivity().unregisterReceiver(refreshBroadReceiver);
        }
    }

    @Override
    public void oneClickReimbursementCallCode(int code, CardbagData cardbagData) {
    }

    @Override
    public void deleteItem(boolean isSus, int code, CardbagData cardbagData) {
    }

    @Override
    public void oneClickReimbursementCall(boolean isSus, CardbagData cardbagData) {
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {

        return null;
    }
}
