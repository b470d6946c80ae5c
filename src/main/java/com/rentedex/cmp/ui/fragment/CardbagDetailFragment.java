/*
 * Shows one swipeable detail page per invoice from the list passed in the intent, with a
 * horizontal thumbnail strip and a "current/total" counter kept in step with the pager. initData
 * reads the package id, starting invoice id, edit flag and list from the intent, and initFiles
 * fills the strip and calls addFragment, which builds one CardbagDetailPagerFragment per invoice
 * and selects the starting one. Leaving a page that has unsaved edits, by swiping or by tapping a
 * thumbnail, opens a save dialog; saving goes through the presenter's updateInvoiceDetailData, and
 * the reply arrives in updateInvoiceDetail. isDialogShow and isSwitch are shared between these
 * paths to tell dialog-driven moves apart from the confirm button.
 */
package com.rentedex.cmp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.utiles.toast.ToastUtils;
import com.rentedex.cpm.lib_cardbag.adapter.DetailImageAdapter;
import com.rentedex.cpm.lib_cardbag.adapter.DetailViewAdapter;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceImageFileData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDetailContract;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagDetailPresenter;
import com.rentedex.cpm.lib_cardbag.util.CardItemDecoration_H;
import com.rentedex.cpm.lib_cardbag.widget.DispatchViewPager;

import java.util.ArrayList;
import java.util.List;

public class CardbagDetailFragment extends MVPBaseFragment<CardbagDetailContract.View, CardbagDetailPresenter> implements View.OnClickListener,
        CardbagDetailContract.View,DetailImageAdapter.ImageAdapterCall {
    private DispatchViewPager viewPage;
    private RecyclerView recyclerView;
    private View rootView;
    private DetailImageAdapter adapter;
    private List<Fragment> fragments;
    private boolean isEdit = false;

    //自己专用
    private long invoiceId;
    /**
     * Invoice of the page being shown; saves are always sent under its id.
     */
    private InvoiceData mData;
    private ArrayList<InvoiceData> invoiceDataList;
    private DetailViewAdapter detailViewAdapter;
    /**
     * Index of the selected page, kept by onPageSelected and used after a confirm-button save to
     * move to the next page.
     */
    private int currentPos = 0;
    private TextView tvShowSelect;
    /**
     * True while a save dialog is open; a thumbnail tap treats it as permission to move without
     * asking again.
     */
    private boolean isDialogShow = false;
    private long rPackageId;
    /**
     * False only after the confirm button; every edit-intercepted swipe or thumbnail tap sets it
     * true, and updateInvoiceDetail advances the page only when it is false.
     */
    private boolean isSwitch = false;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_detail, container, false);
        viewPage = (DispatchViewPager) rootView.findViewById(R.id.vp_cardbag_detail);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_cardbag_detail);
        tvShowSelect = (TextView) rootView.findViewById(R.id.tv_detail_showIndex);
        initData();
        setListener();
        return rootView;
    }

    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_detail_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_detail_bill_sure).setOnClickListener(this);
        // The pager checks for edits through isHasEdit and hands the requested target position to
        // call.
        viewPage.addCall(new DispatchViewPager.EditInterceptCall() {
            @Override
            public void call(final int position) {
                isDialogShow = true;
                isSwitch = true;
                CardbagSureDialogUtil.showSaveDialog(getActivity(), "当前发票信息已修改，确认是否保存?", false, true, new CardbagSureDialogUtil.DialogCall() {
                    @Override
                    public void call(String option) {
                        CardbagDetailPagerFragment currentFragment = (CardbagDetailPagerFragment) detailViewAdapter.getCurrentFragment();

                        if (option.equals("save")) {
                            // Saving first marks the page's edited values as the new source data
                            // and then sends them; any other option reverts the page.
                            currentFragment.changeSourceData(true);
                            //保存
                            mPresenter.updateInvoiceDetailData(String.valueOf(mData.getId()), currentFragment.getDetailList());
                        } else {
                            currentFragment.changeSourceData(false);
                        }
                        // Clamps the target into 0..size-1: with 3 invoices, a request for 5 goes
                        // to 2 and -1 goes to 0. The move happens at once and does not wait for
                        // the save reply.
                        if (position <= 0) {
                            viewPage.setCurrentItem(0, true);
                        } else if (position >= invoiceDataList.size()) {
                            viewPage.setCurrentItem(invoiceDataList.size() - 1, true);
                        } else {
                            viewPage.setCurrentItem(position, true);
                        }
                        isDialogShow = false;
                    }
                });
            }

            @Override
            public boolean isHasEdit() {
                boolean flag = false;
                if (detailViewAdapter != null && detailViewAdapter.getCount() > 0) {
                    CardbagDetailPagerFragment currentFragment = (CardbagDetailPagerFragment) detailViewAdapter.getCurrentFragment();
                    if (currentFragment != null) {
                        // A page counts as edited when compareList returns false; with no adapter,
                        // no pages or no current fragment, it counts as unedited.
                        flag = !currentFragment.compareList();
                    }
                }
                return flag;
            }
        });

    }

    private void initData() {
        // The -1 defaults mark missing extras; an invoiceId of -1 makes initFiles skip its search
        // and start on the first page.
        rPackageId = getIntent().getLongExtra("rPackageId", -1);
        invoiceId = getIntent().getLongExtra("invoiceId", -1);
        isEdit = getIntent().getBooleanExtra("edit", false);
        invoiceDataList = (ArrayList<InvoiceData>) getIntent().getSerializableExtra("listData");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new CardItemDecoration_H());
        adapter = new DetailImageAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // In read-only mode the confirm button is hidden, and onClick checks isEdit as well.
        if (!isEdit) {
            rootView.findViewById(R.id.btn_detail_bill_sure).setVisibility(View.GONE);
        }
        initFiles();
    }


    /**
     * fragment的添加
     *
     * @param pos
     */
    private void addFragment(int pos) {
        // Pages are built only when there is at least one invoice; otherwise the pager is hidden.
        if (invoiceDataList != null && invoiceDataList.size() >= 1) {
            viewPage.setVisibility(View.VISIBLE);
            fragments = new ArrayList<>();
            for (int i = 0; i < invoiceDataList.size(); i++) {
                CardbagDetailPagerFragment detailFragment = new CardbagDetailPagerFragment();
                detailFragment.setData(rPackageId, invoiceDataList.get(i).getId(), isEdit, invoiceDataList.get(i));
                fragments.add(detailFragment);
            }
            // The child fragment manager makes the pages children of this fragment.
            detailViewAdapter = new DetailViewAdapter(getChildFragmentManager(), fragments);
            viewPage.setAdapter(detailViewAdapter);
            viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPos, the strip's scroll and highlight, mData and the counter in
                    // step with the page shown.
                    currentPos = position;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                    }
                    if (adapter != null) {
                        adapter.setCurrentSelect(position);
                        adapter.notifyDataSetChanged();
                    }
                    mData = invoiceDataList.get(position);
                    setNum(position, invoiceDataList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            viewPage.setCurrentItem(pos);
            // mData is also set directly, so it is correct even when no page-change event fires,
            // as when the start position is already 0.
            mData = invoiceDataList.get(pos);
        } else {
            viewPage.setVisibility(View.GONE);
        }
    }

    @Override
    protected CardbagDetailPresenter createPresenter() {
        return new CardbagDetailPresenter();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_cardbag_detail_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_detail_bill_sure) {
            // isSwitch is cleared so the save reply moves to the next page; no request is sent
            // when the page has no detail list.
            if (isEdit) {
                isSwitch = false;
                CardbagDetailPagerFragment currentFragment = (CardbagDetailPagerFragment) detailViewAdapter.getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment.getDetailList() == null) {
                        return;
                    }
                    showLoading();
                    mPresenter.updateInvoiceDetailData(String.valueOf(mData.getId()), currentFragment.getDetailList());
                }
            }
        }
    }


    @Override
    public void call(final int pos, InvoiceData item) {
        isSwitch = true;
        //监听有没有编辑过。
        CardbagDetailPagerFragment currentFragment = (CardbagDetailPagerFragment) detailViewAdapter.getCurrentFragment();

        // Moves straight away when there is no current page, the page is unedited, or a dialog has
        // just been handled; the counter is built as in setNum but uses the strip's item count, so
        // tapping pos 1 of 4 shows "2/4".
        if (currentFragment == null || currentFragment.compareList() || isDialogShow) {
            isDialogShow = false;
            String total = pos + 1 + "/" + adapter.getItemCount();
            int indexOf = total.indexOf("/");
            SpannableStringBuilder numSpannable = new SpannableStringBuilder(total);
            numSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_text_blue)), 0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvShowSelect.setText(numSpannable);

            if (viewPage != null) {
                viewPage.setCurrentItem(pos);
            }
        } else {
            isDialogShow = true;
            // For "save", a null detail list returns before the switch; "not_save" reverts the
            // page, and any other option switches without touching it.
            CardbagSureDialogUtil.showSaveDialog(getActivity(), "当前发票信息已修改，确认是否保存?", false, true, new CardbagSureDialogUtil.DialogCall() {
                @Override
                public void call(String option) {
                    CardbagDetailPagerFragment currentFragment = (CardbagDetailPagerFragment) detailViewAdapter.getCurrentFragment();

                    if (option.equals("save")) {
                        if (currentFragment != null) {
                            if (currentFragment.getDetailList() == null) {
                                return;
                            }
                            currentFragment.changeSourceData(true);
                            showLoading();
                            mPresenter.updateInvoiceDetailData(String.valueOf(mData.getId()), currentFragment.getDetailList());
                        }
                    } else if (option.equals("not_save")) {
                        currentFragment.changeSourceData(false);
                    }

                    isDialogShow = false;
                    viewPage.setCurrentItem(pos);
                }
            });
        }

    }

    @Override
    public void updateInvoiceDetail(Object response) {
        // A toast appears only for a BaseRespinseData with a non-empty message, while the loading
        // indicator is hidden in every case.
        if (response instanceof BaseRespinseData) {
            BaseRespinseData respinseData = (BaseRespinseData) response;
            if (!TextUtils.isEmpty(respinseData.getMessage())) {
                ToastUtils.showTopToast(this.getActivity(), respinseData.getMessage());
            }
        }
        disLoading();
        // After a confirm-button save the pager moves to the next page and wraps to the first
        // after the last: with 3 pages, saving index 2 shows index 0. After a save from a dialog,
        // isSwitch is true and the pager stays where the dialog put it.
        if (!isSwitch) {
            if (currentPos + 1 < fragments.size()) {
                if (viewPage != null) {
                    viewPage.setCurrentItem(currentPos + 1);
                }
            } else {
                if (viewPage != null) {
                    viewPage.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public void refrshInvoiceDetail(Object data) {

    }

    /**
     * @param pos   选择的下标
     * @param total 总数
     */
    private void setNum(int pos, int total) {
        // The counter is one-based and only the number before the slash is blue: pos 9 of 12 gives
        // "10/12" with the span over characters 0 to 2.
        String tips = pos + 1 + "/" + total;
        int indexOf = tips.indexOf("/");
        SpannableStringBuilder numSpannable = new SpannableStringBuilder(tips);
        numSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_text_blue)), 0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvShowSelect.setText(numSpannable);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }

    @Override
    public void invoiceFiles(List<InvoiceImageFileData> files) {

    }

    private void initFiles() {
        if (!ListUtils.isEmpty(invoiceDataList)) {
            adapter.setDataList(invoiceDataList);
            int pos = 0;
            if (-1 != invoiceId) {
                for (int i = 0, size = invoiceDataList.size(); i < size; i++) {
                    // If several invoices share the id, the last one wins; no match leaves pos at
                    // 0.
                    if (invoiceId == invoiceDataList.get(i).getId()) {
                        adapter.setCurrentSelect(i);
                        pos = i;
                    }
                }
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(pos);
                }
            }
            setNum(pos, invoiceDataList.size());
            adapter.notifyDataSetChanged();
            // The pages are built after the strip is set, so the pager starts on the same position
            // as the highlighted thumbnail.
            addFragment(pos);
        }
    }


}
