/*
 * Shows a paged list of card bags for one tab, fetched through the presenter and drawn by an
 * adapter wrapped in a load-more footer. Requesting page 1 is a full reload that empties the
 * adapter and resets the scroll listener's page counter; later pages are requested as scrolling
 * reaches the end, but only while isHasMore is true. refrshList is the presenter callback that
 * appends a page, decides whether more pages exist and advances the counter. Taps on rows arrive
 * in call as action strings, and delete and reimbursement results come back through deleteItem and
 * the oneClickReimbursement callbacks.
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
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.ui.CardbagPackageActivity;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.cmp.utiles.CardbagCommonUtil;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.cpm.lib_cardbag.adapter.CardbagAdapter;
import com.rentedex.cpm.lib_cardbag.adapter.EndlessRecyclerOnScrollListener;
import com.rentedex.cpm.lib_cardbag.adapter.LoadMoreWrapper;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagListPresenter;
import com.rentedex.cpm.lib_cardbag.util.CardItemDecoration;
import com.rentedex.cpm.lib_cardbag.util.CardbagShowFileUtils;
import com.rentedex.cpm.lib_cardbag.widget.CardSlideRecyclerView;
import com.rentedex.rongyun.entity.TabData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：卡包首页列表数据
 */
public class CardbagListFragment extends MVPBaseFragment<CardbagListContract.View, CardbagListPresenter> implements CardbagAdapter.ClickCall, CardbagListContract.View {
    private View rootView;

    private CardSlideRecyclerView recyclerView;

    private EndlessRecyclerOnScrollListener scrollListener;

    /**
     * Written only by refrshList and read by onLoadMore. It starts false, so scrolling requests
     * nothing until a loaded page reports that more pages exist.
     */
    private boolean isHasMore = false;

    /**
     * Supplies the ids used for page requests, new card bags and the reimbursement payload; it is
     * read without a null check, so setmData must be called before onResume runs.
     */
    private TabData mData;

    private CardbagAdapter adapter;

    /**
     * Draws the footer below the adapter's rows. Its load state is set to 1 while loading, 2 when
     * a page has loaded and 3 when there is nothing more, and footer changes only appear after
     * notifyDataSetChanged on the wrapper.
     */
    private LoadMoreWrapper loadMoreWrapper;

    public void setmData(TabData mData) {
        this.mData = mData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_list, container, false);
        recyclerView = rootView.findViewById(R.id.rv_cardbag_list);
        return rootView;
    }

    private CMPCardHomePullToRefreshView cmpRefreshLayout;

    public void setTouchPtrFrameLayout(CMPCardHomePullToRefreshView cmpRefreshLayout) {
        this.cmpRefreshLayout = cmpRefreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lazyLoad builds the adapter and scroll listener here, before onResume calls getListData,
        // which uses both.
        lazyLoad();
    }

    protected void lazyLoad() {
        // The add button creates a card bag tied to this tab's id; turnViewShow hides it once the
        // first page has data.
        rootView.findViewById(R.id.tv_card_list_add).setOnClickListener(view -> {
            CardbagCommonUtil.onCreateCardbag(getActivity(), null,
                    null, null, null, mData.getId() + "", true);
        });
        initData();
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CardbagAdapter(getActivity(), this);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setAdapter(loadMoreWrapper);
        recyclerView.addItemDecoration(new CardItemDecoration(16));
        // The listener casts the layout manager, so the LinearLayoutManager must be set first.
        scrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Shows the loading footer before the request; the page is appended later when the
                // presenter calls refrshList.
                if (isHasMore) {
                    // 加载中
                    loadMoreWrapper.setLoadState(1);
                    loadMoreWrapper.notifyDataSetChanged();
                    getListData(current_page);
                }
            }

            @Override
            public void onHeader(boolean b) {

            }
        };
        // Passes whatever was given to setTouchPtrFrameLayout; it is still null if that setter was
        // not called before onActivityCreated.
        recyclerView.setTouchPtrFrameLayout(cmpRefreshLayout);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void getListData(int current_page) {
        // Page 1 clears the list and resets the listener to page 1, so refrshList's first-page
        // checks and later load-more numbering start over.
        if (1 == current_page) {
            adapter.clearList();
            adapter.notifyDataSetChanged();
            loadMoreWrapper.notifyDataSetChanged();
            scrollListener.refreshPage(current_page);
        }
        mPresenter.getCardbagList(mData.getTemplateId(), mData.getFormId(), current_page, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 列表的点击事件
     */
    @Override
    public void call(String value, int position) {
        // Positions index adapter.getList() directly; any action string not listed is ignored.
        switch (value) {
            case "delete": {
                CardbagSureDialogUtil.showMsgDialog(getActivity(),
                        getActivity().getString(R.string.card_delete_home_bag),
                        true,
                        true,
                        result -> {
                            // The row is looked up only when the dialog is confirmed; the outcome
                            // returns through deleteItem.
                            mPresenter.deleteItem(position, adapter.getList().get(position));
                        });
            }
            break;
            case "edit": {
                CardbagData cardbag = adapter.getList().get(position);
                // Editing passes the existing card's ids and name with false, while the add button
                // passes only the tab id with true.
                CardbagCommonUtil.onCreateCardbag(getActivity(), cardbag.getTemplateId() + "",
                        cardbag.getFormId() + "", cardbag.getId() + "",
                        cardbag.getName(),
                        mData.getId() + "",
                        false);
            }
            break;
            case "itemRoot": {
                CardbagData item = adapter.getList().get(position);
                CardbagPackageActivity.openActivity(getActivity(), item, true);
            }
            break;
            case "yijianbaoxiao": {
                CardbagData cardbag = adapter.getList().get(position);
                // The presenter reports back through oneClickReimbursementCall and
                // oneClickReimbursementCallCode.
                mPresenter.oneClickReimbursement(getActivity(), cardbag);
            }
            break;
        }
    }

    @Override
    protected CardbagListPresenter createPresenter() {
        return new CardbagListPresenter();
    }

    @Override
    public void refrshList(RequestCardbagData requestCardbagData) {
        if (mCall != null) {
            // The callback fires with true on every result, empty or not, before the list is
            // updated.
            mCall.call(true);
        }
        // A null or empty page stops paging and shows the no-more footer. The add button is shown
        // only when this was the first page.
        if (requestCardbagData == null || null == requestCardbagData.getData()
                || null == requestCardbagData.getData().getData() || requestCardbagData.getData().getData().size() < 1) {
            if (1 == scrollListener.getCurrentPage()) {
                turnViewShow(false);
            }
            isHasMore = false;
            // 没有更多
            loadMoreWrapper.setLoadState(3);
        } else {
            if (1 == scrollListener.getCurrentPage()) {
                turnViewShow(true);
            }
            adapter.addListData(requestCardbagData.getData().getData());
            // Example: pages = 3. Page 1 loads and 3 > 1, so the counter becomes 2. Page 2 loads
            // and 3 > 2, so it becomes 3. Page 3 loads and 3 > 3 is false, so isHasMore turns
            // false and the footer shows no more.
            if (requestCardbagData.getData().getPages() > scrollListener.getCurrentPage()) {
                isHasMore = true;
                // 加载完成
                loadMoreWrapper.setLoadState(2);
                scrollListener.addCurrentPage();
            } else {
                isHasMore = false;
                loadMoreWrapper.setLoadState(3);
            }
        }
        // One redraw of the wrapper covers both the new rows and the footer state.
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * 没数据的时候显示添加按钮
     * 有数据的时候不显示可以添加按钮
     *
     * @param isShow
     */
    private void turnViewShow(boolean isShow) {
        // isShow means the list has data, so true hides the add button and false shows it.
        if (isShow) {
            rootView.findViewById(R.id.tv_card_list_add).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tv_card_list_add).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void oneClickReimbursementCall(boolean isSuccess, CardbagData cardbag) {
        // A failed call opens nothing. Otherwise the payload takes the template and form ids from
        // this tab and the id from the card, and summaryId is added unless the card's status is 3.
        // A JSONException is only logged, and the page still opens with whatever fields were put.
        if (!isSuccess) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("templateId", String.valueOf(mData.getTemplateId()));
            json.put("formId", String.valueOf(mData.getFormId()));
            json.put("id", String.valueOf(cardbag.getId()));
            if (3 != cardbag.getStatus())
                json.put("summaryId", cardbag.getSummaryId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // The same address goes both into pageInfo and into the "url" extra for
        // StackWebViewActivity.
        StackPageInfo pageInfo = new StackPageInfo("http://ocr.v5.cmp/v1.0.0/html/ocrTransfer.html", json.toString(), "", true, true, true);
        intent.putExtra("url", "http://ocr.v5.cmp/v1.0.0/html/ocrTransfer.html");
        intent.putExtra("useNativebanner", true);
        intent.putExtra("pageInfo", pageInfo);
        intent.setClass(getContext(), StackWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void oneClickReimbursementCallCode(int codes, CardbagData cardbag) {
        // Code 1 also deletes stored invoice files for this card's id; every code then reloads
        // from page 1.
        if (1 == codes) {
            CardbagShowFileUtils.deleteExitInvoice(cardbag.getId() + "");
        }
        getListData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on other screens show up when the user
        // returns.
        getListData(1);
    }

    @Override
    public void deleteItem(boolean isSuccess, int position, CardbagData cardbag) {
        if (isSuccess) {
            // Removes the row locally without refetching, and notifies through the wrapper so the
            // footer is redrawn as well.
            adapter.getList().remove(position);
            loadMoreWrapper.notifyDataSetChanged();
        } else {
            showError(getActivity().getString(R.string.card_http_error));
        }
    }

    private RefreshBroadReceiver refreshReceiver;

    private ListCallback mCall;

    public void setmCall(ListCallback mCall) {
        this.mCall = mCall;
    }

    public interface ListCallback {
        void call(boolean dada);
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("actionCreateCardbagBack"); //新建卡包回调刷新
        filter.addAction("actionUpdateList"); //刷新列表
        refreshReceiver = new RefreshBroadReceiver();
        // Registers on the host activity; onDestroy unregisters it.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when registerReceiver was never called.
        if (null != refreshReceiver) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    public class RefreshBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("actionCreateCardbagBack".equals(intent.getAction())) {

            } else if ("actionUpdateList".equals(intent.getAction())) {

            }
        }
    }

    private long mDefaultPackageId;

    public void setDefaultPackageId(long defaultPackageId) {
        this.mDefaultPackageId = defaultPackageId;
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }
}
