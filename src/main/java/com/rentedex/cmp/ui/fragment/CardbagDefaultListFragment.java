/*
 * Shows a pull-to-refresh list of invoices for one template tab, backed by a
 * DefaultInvoiceListAdapter and filled by a presenter search. onCreateView finds the views and
 * onActivityCreated attaches the layout manager, adapter and refresh handler. onResume and every
 * pull call refrshData, whose results come back through refrshList or refrshInvoiceList and switch
 * between the list and an empty view. Item taps from the adapter arrive in call: a root tap opens
 * CardbagDetailActivity with the whole current list, and edit, delete and select are passed on to
 * the ListSelectCallback set by the host, which can also push selections, replace data or remove
 * rows by id.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.ui.CardbagDetailActivity;
import com.rentedex.cmp.view.CMPCardHomePullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.cpm.lib_cardbag.adapter.DefaultInvoiceListAdapter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultListContract;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagDefaultListPresenter;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;
import com.rentedex.cpm.lib_cardbag.widget.CardSlideRecyclerView;
import com.rentedex.rongyun.entity.TabData;

import java.util.ArrayList;
import java.util.List;

public class CardbagDefaultListFragment extends MVPBaseFragment<CardbagDefaultListContract.View, CardbagDefaultListPresenter>
        implements DefaultInvoiceListAdapter.ClickCall, CardbagDefaultListContract.View {
    private CardSlideRecyclerView recyclerView;
    private DefaultInvoiceListAdapter adapter;
    private ListSelectCallback mSelectCall;
    private View rootView;
    private boolean isHasMore = false;
    private View noDataView;
    /**
     * Copy of the tab's identifiers; its template id scopes every search request and filters the
     * results that come back.
     */
    private TabData mData;
    private CMPCardHomePullToRefreshView cmpRefreshLayout;


    /**
     * Copies four fields into a new TabData rather than keeping the caller's object, so later
     * changes to data do not reach this fragment. It has to run before refrshData or
     * refrshInvoiceList, because both read mData.getTemplateId().
     */
    public void setmData(TabData data) {
        this.mData = new TabData();
        mData.setTemplateName(data.getTemplateName());
        mData.setTemplateId(data.getTemplateId());
        mData.setFormId(data.getFormId());
        mData.setId(data.getId());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_default_list, container, false);
        recyclerView = (CardSlideRecyclerView) rootView.findViewById(R.id.rv_cardbag_list);
        cmpRefreshLayout = (CMPCardHomePullToRefreshView) rootView.findViewById(R.id.srl_cardbag_default_fragment);
        noDataView = rootView.findViewById(R.id.rl_cardbag_default_empty);
        // Links the list to its refresh container; initData later installs the refresh handler on
        // the same layout.
        recyclerView.setTouchPtrFrameLayout(cmpRefreshLayout);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    protected void lazyLoad() {
        initData();
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The adapter may already exist, because setSelectList or setAdapter can create it before
        // the view is built; reusing it keeps any data or selection pushed earlier.
        if (adapter == null) {
            adapter = new DefaultInvoiceListAdapter(this.getActivity(), this);
        }
        recyclerView.setAdapter(adapter);
        cmpRefreshLayout.setCMPPullToRefreshHandler(new CMPCardHomePullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPCardHomePullToRefreshView view) {
                refrshData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void call(String action, int position, boolean flag) {
        int i = -1;
        // Maps the adapter's action string to a code; an unknown action leaves -1, which matches
        // no case below, so the tap is ignored.
        switch (action) {
            case "delete":
                i = 2;
                break;
            case "select":
                i = 3;
                break;
            case "edit":
                i = 1;
                break;
            case "itemRoot":
                i = 0;
                break;
        }
        switch (i) {
            case 0:
                // A root tap opens the detail screen with the default package id, the tapped
                // invoice's id, edit mode on and the whole adapter list, so that screen can page
                // through every invoice and start on this one.
                Intent intent = new Intent(getContext(), CardbagDetailActivity.class);
                intent.putExtra("rPackageId", CardbagCommonType.getDefaultPackageID());
                intent.putExtra("invoiceId", adapter.getDataByPos(position).getId());
                intent.putExtra("edit", true);
                intent.putExtra("listData", adapter.getDataList());
                startActivity(intent);
                break;
            case 1:
            case 2:
            case 3:
                // Edit, delete and select reach the host only when a callback has been set;
                // otherwise they are dropped.
                if (mSelectCall != null) {
                    mSelectCall.call(action, position, flag, adapter.getDataByPos(position));
                }
                break;
        }
    }

    @Override
    protected CardbagDefaultListPresenter createPresenter() {
        return new CardbagDefaultListPresenter();
    }


    public void setSelectCallback(ListSelectCallback mSelectCall) {
        this.mSelectCall = mSelectCall;
    }


    @Override
    public void refrshList(List<InvoiceData> list) {
        // The spinner is stopped before the result is examined, so it also stops on an empty list.
        cmpRefreshLayout.refreshComplete();
        // An empty result only shows the empty view; the adapter keeps its previous rows, hidden
        // behind it.
        if (ListUtils.isEmpty(list)) {
            setNoDataView(true);
        } else {
            setNoDataView(false);
            if (adapter != null) {
                adapter.setDataList(list);
            }
        }
    }

    @Override
    public void refrshInvoiceList(List<InvoiceData> list, long templateId) {
        cmpRefreshLayout.refreshComplete();
        // Results for any other template id are ignored, after the spinner has already been
        // stopped.
        if (mData.getTemplateId() == templateId) {
            if (ListUtils.isEmpty(list)) {
                setNoDataView(true);
            } else {
                setNoDataView(false);
                if (adapter != null) {
                    adapter.setDataList(list);
                }
            }
        }
    }


    /**
     * Needs the adapter to exist; it is created by initData, setSelectList or setAdapter.
     */
    public List<InvoiceData> getCurrentAdapterList() {
        return adapter.getDataList();
    }

    /**
     * 设置当前选择的数据
     *
     * @param selectList
     */
    public void setSelectList(List<InvoiceData> selectList) {
        // Can run before the view exists; the adapter is created here so the selection is kept
        // until initData attaches it to the list.
        if (adapter == null) {
            adapter = new DefaultInvoiceListAdapter(getContext(), this);
        }
        adapter.setSelectDataList(selectList);
    }

    public void setAdapter(List<InvoiceData> list) {
        if (adapter == null)
            adapter = new DefaultInvoiceListAdapter(getContext(), this);
        adapter.setDataList(list);
    }

    public void refrshData() {
        if (mPresenter != null) {
            // Searches the default package with the shared search key and this tab's template id;
            // nothing is sent while the presenter is null.
            mPresenter.searchInvoice(CardbagDefaultFragment.DEFAULT_PACKAGEID, CardbagDefaultFragment.SEARCH_KEY, mData.getTemplateId());
        }
    }

    public void notifyData() {
        if (adapter != null) {
            // Only shows the empty view; a non-empty list does not hide it here.
            if (ListUtils.isEmpty(adapter.getDataList())) {
                setNoDataView(true);
            }
            adapter.notifySelectDataList();
        }
    }


    public void removeData(int pos) {
        if (adapter != null) {
            adapter.removeData(pos);
        }
    }

    /**
     * 根据id移除
     *
     * @param selectedIds
     */
    public void removeDataByid(List<Long> selectedIds) {
        if (adapter != null) {
            List<InvoiceData> dataList = adapter.getDataList();
            // Matching ids are collected first and removed in a second loop, so the adapter's list
            // is not changed while it is being iterated. A row matches when its own id equals a
            // selected id or its relation invoice id equals that id as text: selecting 42 removes
            // row 42 and every row whose relationInvoiceId is "42".
            List<Long> idList = new ArrayList<>();
            for (Long id : selectedIds) {
                for (InvoiceData data : dataList) {
                    if (data.getId() == id || (data.getRelationInvoiceId() != null && data.getRelationInvoiceId().equals(String.valueOf(id)))) {
                        idList.add(data.getId());
                    }
                }
            }
            for (Long id : idList) {
                adapter.removeDataById(id);
            }
        }
    }

    public void setNoDataView(boolean isShow) {
        if (isShow) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so the list is fetched again after returning
        // from another screen.
        refrshData();
    }

    @Override
    public void refrshAll(List<InvoiceData> mData) {

    }

    @Override
    public void refrshTips(String msg) {

    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }


    /**
     * Gives the host the action, the row position, the checked flag and the InvoiceData at that
     * position.
     */
    public interface ListSelectCallback {
        void call(String action, int pos, boolean isChecked, InvoiceData data);
    }


    public interface ListCallback {
        void call(boolean isEidt);
    }


}
