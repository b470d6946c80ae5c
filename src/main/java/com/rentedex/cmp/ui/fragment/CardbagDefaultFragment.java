/*
 * Shows a swipeable set of invoice list pages, one per template tab plus a leading "全部" tab, and
 * tracks the invoices the user selects across those pages. The presenter answers asynchronously
 * through refrshTab, refrshPackageList and deleteRefrshList. cardbagDataList is the selection, and
 * the same instance is handed to every list page. Each selected invoice is also mirrored as a row
 * in the expandable panel, and the count and money footer is recomputed after every change.
 * Selected items are moved into a package through a lazily created dialog. A broadcast receiver,
 * registered in onActivityCreated and unregistered in onDestroy, reloads the package list after a
 * package is created.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.ui.CardbagUpFileListActivity;
import com.rentedex.cmp.utiles.CardbagCommonUtil;
import com.rentedex.cpm.lib_cardbag.adapter.DefaultViewAdapter;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.PackageDetailNoticeBean;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultContract;
import com.rentedex.cpm.lib_cardbag.dialog.AddCardbagItemDialog;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagDefaultPresenter;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;
import com.rentedex.cpm.lib_cardbag.widget.CardNiceViewPagerIndicator;
import com.rentedex.cpm.lib_cardbag.widget.MyViewPage;
import com.rentedex.rongyun.entity.TabData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡包默认页面
 */

public class CardbagDefaultFragment extends MVPBaseFragment<CardbagDefaultContract.View, CardbagDefaultPresenter> implements View.OnClickListener, CardbagDefaultContract.View, CardbagDefaultListFragment.ListSelectCallback, AddCardbagItemDialog.AddCardbagItemDialogCall, TextView.OnEditorActionListener {
    /**
     * Stays null until refrshPackageList first delivers packages; initPopupWindow uses the null to
     * decide whether to fetch before showing the dialog.
     */
    private List<PackageItemData.PackageItem> packageItemList;
    private MyViewPage viewPage;
    private CardNiceViewPagerIndicator newTabView;
    /**
     * Tab list in pager order: index 0 is the synthetic "全部" tab with template id -1, followed by
     * one entry per ModelData.
     */
    private List<TabData> mList;
    private View llDefualtSearchHintView;
    private EditText edtSearchView;
    private LinearLayout llMoreRootView;
    private Button btAddview;
    private TextView tvSelectNum, tvTotal;
    /**
     * Selection list, created once in initData and only mutated in place afterwards, because every
     * list page holds this same reference through setSelectList.
     */
    private List<InvoiceData> cardbagDataList;
    /*
     * 存储添加的View
     * */
    private List<View> addViews;

    /**
     * Held so onDestroy can unregister exactly the receiver registered in registerReceiver.
     */
    private RefreshBroadReciver refreshReceiver;
    private DefaultViewAdapter adapter;
    // 当前的TabDate
    private TabData mTabData;

    private List<Fragment> fragments;
    /**
     * Tracks whether the selection panel (scrollView) is expanded, so the "more" click can toggle
     * it and rotate the arrow to match.
     */
    private boolean isShowMore = false;
    private TextView vTips;
    private ScrollView scrollView;
    /**
     * Public static search text: reset in initData, replaced on every text change, and emptied
     * when the search box is cleared.
     */
    public static String SEARCH_KEY = "";
    /**
     * Static copy of mDefaultPackageId, assigned in initData.
     */
    public static long DEFAULT_PACKAGEID = -1;
    private ImageView ivArrow;
    /**
     * Taken from the intent extra "packageId", falling back to CardbagCommonType's default id; a
     * package id of -1 coming from the dialog is redirected here.
     */
    private long mDefaultPackageId;
    private View rootView;
    /**
     * Pager position of the visible tab; only the tab-click callback updates it, and
     * refreshCurrentFragment indexes fragments with it.
     */
    private int currentPos = 0;
    /**
     * Created on first use in initPopupWindow and reused afterwards, so its callback and current
     * package id are set only once.
     */
    private AddCardbagItemDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views first, because initData and setListener both dereference them; initData
        // also starts the asynchronous model-data request.
        rootView = inflater.inflate(R.layout.fragment_cardbag_default, container, false);
        viewPage = rootView.findViewById(R.id.vp_cardbag_default);
        newTabView = rootView.findViewById(R.id.tab_cardbag_default_up);
        llDefualtSearchHintView = rootView.findViewById(R.id.ll_cardbag_default_search_hint);
        edtSearchView = rootView.findViewById(R.id.edt_cardbag_default_search);
        llMoreRootView = rootView.findViewById(R.id.ll_cardbag_default_more_root);
        btAddview = rootView.findViewById(R.id.bt_cardbag_default_add);
        tvSelectNum = rootView.findViewById(R.id.tv_cardbag_default_num);
        tvTotal = rootView.findViewById(R.id.tv_cardbag_default_total);
        vTips = rootView.findViewById(R.id.iv_fragment_cardbag_default_upload_tips);
        ivArrow = rootView.findViewById(R.id.iv_cardbag_default_arrow);
        scrollView = rootView.findViewById(R.id.sv_cardbag_default_content);
        btAddview.setOnClickListener(this);
        edtSearchView.setOnEditorActionListener(this);
        rootView.findViewById(R.id.ll_cardbag_default_more).setOnClickListener(this);
        newTabView.setIndicatorLengthType(CardNiceViewPagerIndicator.IndicatorType.EQUAL_TEXT);
        newTabView.setIndicatorShapeType(CardNiceViewPagerIndicator.IndicatorShape.LINEAR);
        initData();
        setListener();
        return rootView;

    }

    /**
     * Wires the back, upload and search-hint clicks, plus a watcher that keeps SEARCH_KEY and the
     * hint in step with the search box.
     */
    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_default_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_fragment_cardbag_default_upload).setOnClickListener(this);
        llDefualtSearchHintView.setOnClickListener(this);
        edtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box shows the hint again and refreshes the page with an empty key;
                // typing only stores the key, and the search action triggers the refresh.
                if (editable.length() == 0) {
                    llDefualtSearchHintView.setVisibility(View.VISIBLE);
                    SEARCH_KEY = "";
                    refreshCurrentFragment();
                } else {
                    SEARCH_KEY = editable.toString();
                    llDefualtSearchHintView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        SEARCH_KEY = "";
        // Resets SEARCH_KEY, resolves the package id, zeroes the footer and asks for the tab
        // models.
        mDefaultPackageId = getIntent().getLongExtra("packageId", CardbagCommonType.getDefaultPackageID());
        DEFAULT_PACKAGEID = mDefaultPackageId;
        tvSelectNum.setText(getNumStr("0张"));
        tvTotal.setText(getMoneyStr(0));
        // The result comes back through refrshTab, which builds the tabs and the pages.
        mPresenter.getModelData();
        addViews = new ArrayList<>();
        cardbagDataList = new ArrayList<>();
        // On a tab click it switches the page, records the tab and its position, and makes that
        // page re-render. The null check covers clicks that happen before addFragment has built
        // the pages.
        CardNiceViewPagerIndicator.OnClickCallback callback = (pos, tabData) -> {
            viewPage.setCurrentItem(pos);
            mTabData = tabData;
            currentPos = pos;
            if (fragments != null)
                ((CardbagDefaultListFragment) fragments.get(pos)).notifyData();
        };
        newTabView.setIndicatorColor(Color.parseColor("#99297FFB"));
        newTabView.setIndicatorHeight(14);
        newTabView.setCallback(callback);

    }

    /**
     * 加载Fragment
     */
    private void addFragment() {
        // With no tabs the pager is hidden and fragments is left unchanged, so
        // refreshCurrentFragment and the tab callback keep their null guards.
        if (mList == null || mList.size() < 1) {
            viewPage.setVisibility(View.GONE);
            return;
        }
        viewPage.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        for (TabData _tab : mList) {
            CardbagDefaultListFragment fragment = new CardbagDefaultListFragment();
            fragment.setmData(_tab);
            fragment.setSelectCallback(this);
            fragments.add(fragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new DefaultViewAdapter(getChildFragmentManager(), fragments);
        viewPage.setAdapter(adapter);
        // Hands the shared selection list to every page so each page can mark already-selected
        // invoices.
        for (Fragment fragment : fragments) {
            ((CardbagDefaultListFragment) fragment).setSelectList(cardbagDataList);
        }
        // The first tab ("全部") is the initial current tab, matching currentPos 0.
        mTabData = mList.get(0);
    }

    @Override
    protected CardbagDefaultPresenter createPresenter() {
        return new CardbagDefaultPresenter();
    }


    @Override
    public void onClick(View v) {
        // The panel toggle flips the visibility, the isShowMore flag and the arrow rotation (180
        // when open, 0 when closed) together.
        if (v.getId() == R.id.iv_fragment_cardbag_default_back) {// 点击返回
            getActivity().finish();
        } else if (v.getId() == R.id.ll_cardbag_default_more) {// 点击更多
            if (!isShowMore) {
                scrollView.setVisibility(View.VISIBLE);
                isShowMore = true;
                ivArrow.setRotation(180);
            } else {
                scrollView.setVisibility(View.GONE);
                isShowMore = false;
                ivArrow.setRotation(0);
            }
        } else if (v.getId() == R.id.bt_cardbag_default_add) {// 点击添加
            // Does nothing when no invoice is selected; otherwise it offers the whole selection
            // for moving, with the default package pre-checked.
            if (ListUtils.isEmpty(cardbagDataList))
                return;
            initPopupWindow(cardbagDataList, CardbagCommonType.getDefaultPackageID());
        } else if (v.getId() == R.id.iv_fragment_cardbag_default_upload) {// 点击上传列表
            Intent intent = new Intent(getContext(), CardbagUpFileListActivity.class);
            // The upload list screen receives the package id as the string extra "cardbagID".
            intent.putExtra("cardbagID", String.valueOf(mDefaultPackageId));
            getContext().startActivity(intent);
        }
    }

    /**
     * Works in two passes when packages are unknown. The first call asks the presenter, the
     * presenter answers with refrshPackageList, and that stores the packages and calls back in
     * here with the same list and id, which now takes the else branch and shows the dialog.
     */
    private void initPopupWindow(List<InvoiceData> list, long defaultPackageId) {
        //加载所有卡包
        if (packageItemList == null) {
            mPresenter.getAllPackageData(defaultPackageId, list);
        } else {
            if (dialog == null) {
                int screenHeight = DisplayUtil.getScreenHeight(getActivity());
                // The dialog height is three fifths of the screen; for example, a 1920 px screen
                // gives 1152 px.
                dialog = new AddCardbagItemDialog(getActivity(), screenHeight * 3 / 5);
                dialog.setCurrentPackageid(mDefaultPackageId);
                dialog.setAddCardbagItemDialogCall(this);
            }
            // A null list, as passed when the receiver reloads packages, leaves the dialog's
            // earlier move list in place and only refreshes the packages and the checked entry.
            if (list != null) {
                dialog.setMoveList(list);
            }
            dialog.setDataList(packageItemList);
            dialog.setDefaultChecked(defaultPackageId);
            // When the dialog is already open, the new data is applied without showing it a second
            // time.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }


    }

    /**
     * 加载tab数据
     *
     * @param beans
     */
    @Override
    public void refrshTab(List<ModelData> beans) {
        // Rebuilds the tabs from scratch on every call. Null beans close the activity, and an
        // empty list still yields the single "全部" tab. For example, two models give three tabs at
        // positions 0 to 2.
        if (mList == null)
            mList = new ArrayList<>();
        mList.clear();
        if (beans == null) {// 如果没有数据直接退出
            getActivity().finish();
            return;
        }
        TabData tabData = new TabData();
        tabData.setTemplateName("全部");
        tabData.setTemplateId(-1L);
        mList.add(tabData);
        for (ModelData item : beans) {
            TabData tabData1 = new TabData();
            tabData1.setTemplateId(item.getId());
            tabData1.setTemplateName(item.getModelName());
            mList.add(tabData1);
        }
        newTabView.setUpViewPager(mList);
        addFragment();
    }

    /*
     *添加到卡包数据
     */
    @Override
    public void refrshPackageList(List<PackageItemData.PackageItem> beans, long packageId, List<InvoiceData> list) {
        // Null packages show an error and leave packageItemList and the dialog untouched.
        if (beans == null) {
            showError(getActivity().getString(R.string.card_item_no_data));
            return;
        }
        packageItemList = beans;
        initPopupWindow(list, packageId);
    }

    /*
     * 刷新提示上传未识别文件提醒
     */
    public void refrshTips(Object obj) {
        // Shows the unrecognized-file count as a badge, or hides it at zero. A missing data or
        // extraInfo object leaves the badge as it was.
        if (obj != null && obj instanceof PackageDetailNoticeBean) {
            PackageDetailNoticeBean packageDetailNoticeBean = (PackageDetailNoticeBean) obj;
            if (packageDetailNoticeBean.getData() == null
                    || packageDetailNoticeBean.getData().getExtraInfo() == null)
                return;
            if (packageDetailNoticeBean.getData().getExtraInfo().getUnDistinguishCount() != 0) {
                vTips.setVisibility(View.VISIBLE);
                vTips.setText(String.valueOf(packageDetailNoticeBean.getData().getExtraInfo().getUnDistinguishCount()));
            } else {
                vTips.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void deleteRefrshList(Object beans, List<InvoiceData> list) {
        // Updates the selection only when the response's data flag is true, and then also removes
        // the deleted ids from the current page.
        if (beans == null || !(beans instanceof BaseRespinseData)) {
            return;
        }
        BaseRespinseData repose = (BaseRespinseData) beans;
        if (repose.isData()) {
            removeItemList(list);
        }
    }

    /**
     * 获取文本样式：已选择00张
     *
     * @param value
     * @return
     */
    private SpannableString getNumStr(String value) {
        // Inserts value into the resource text and colors its first occurrence; for example, "3张"
        // is colored inside the "selected" sentence.
        String str = getContext().getString(R.string.card_default_select_num, value);
        SpannableString ssb = new SpannableString(str);
        int index = str.indexOf(value);
        ForegroundColorSpan standStyle = new ForegroundColorSpan(Color.parseColor("#297FFB"));
        ssb.setSpan(standStyle, index, (index + value.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 获取文本样式：合计金额
     *
     * @param value
     * @return
     */
    private SpannableString getMoneyStr(double value) {
        // The colored range is found by searching the formatted text for String.valueOf(value),
        // for example "12.5".
        String str = getContext().getString(R.string.card_default_select_total, value);
        SpannableString ssb = new SpannableString(str);
        int index = str.indexOf(String.valueOf(value));
        ForegroundColorSpan standStyle = new ForegroundColorSpan(Color.parseColor("#297FFB"));
        ssb.setSpan(standStyle, index, (index + String.valueOf(value).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * double 加：精确计算，相加
     *
     * @param v1
     * @param v2
     * @return 两数之和
     */
    private double calculateFloat(double v1, double v2) {
        // Adds the decimal string forms of the doubles, so 0.1 + 0.2 yields 0.3 instead of
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 点击加载更多点击item 回调
     *
     * @param str
     * @param pos
     */
    @Override
    public void call(String str, int pos, boolean b, InvoiceData data) {
        // Selecting adds the invoice, then scans the current page for deputy invoices (tag 2)
        // whose relationInvoiceId equals its id as a string. For example, selecting id 42 also
        // adds a deputy related to "42". Each added invoice gets a panel row.
        if (str.equals("select")) {
            if (b) {
                if (!cardbagDataList.contains(data)) {
                    data.setCheck(true);
                    cardbagDataList.add(data);
                    addItem(data);
                }
                List<InvoiceData> list = ((CardbagDefaultListFragment) adapter.getCurrentFragment()).getCurrentAdapterList();
                for (InvoiceData datas : list) {
                    if (datas.getMainDeputyTag() == 2 && datas.getRelationInvoiceId().equals(String.valueOf(data.getId()))) {//找到关联的
                        if (!cardbagDataList.contains(datas)) {
                            datas.setCheck(true);
                            cardbagDataList.add(datas);
                            addItem(datas);
                        }
                    }
                }
            } else {
                // Deselecting goes through removeIte with state false, which also drops the
                // related deputies from the selection but leaves the page's data alone.
                List<InvoiceData> list = new ArrayList<>();
                list.add(data);
                removeIte(list, false);
            }
        } else if (str.equals("delete")) {// 删除事件
            // The presenter is called only after the user confirms; its result arrives in
            // deleteRefrshList with the same one-item list.
            CardbagSureDialogUtil.showMsgDialog(getActivity(),
                    getActivity().getString(R.string.card_delete_upfileinfo), true, true, (result) -> {
                        List<InvoiceData> list = new ArrayList<>();
                        list.add(data);
                        mPresenter.deleteInvoice(list);
                    });
        } else if (str.equals("edit")) {//编辑事件
            // Editing opens the move dialog for this single invoice instead of the whole
            // selection.
            List<InvoiceData> list = new ArrayList<>();
            list.add(data);
            initPopupWindow(list, CardbagCommonType.getDefaultPackageID());
        } else if (str.equals("itemRoot")) {
            //点击事件
        }
    }

    /**
     * 新建卡包
     */
    private void createPackage() {
        // The created package is reported back through the "actionCreateCardbagBack" broadcast
        // handled by RefreshBroadReciver.
        CardbagCommonUtil.onCreateCardbag(getActivity(), null, null, null, null, null, false);
    }

    /**
     * 点击添加到某个卡包
     *
     * @param type
     * @param packageId
     */
    @Override
    public void onCall(String type, long packageId, List<InvoiceData> list) {
        // An explicit list from the dialog takes precedence over the selection. A package id of -1
        // means this screen's own package, mDefaultPackageId.
        if (type.equals("new")) {//创建卡包
            createPackage();
        } else if (type.equals("package")) {//选择某个卡包
            if (list != null) {
                if (packageId == -1) {//直接移动至默认包
                    mPresenter.moveInvoiceToPackage(list, mDefaultPackageId);
                } else {
                    mPresenter.moveInvoiceToPackage(list, packageId);
                }
            } else if (!ListUtils.isEmpty(cardbagDataList)) {
                if (packageId == -1) {//直接移动至默认包
                    mPresenter.moveInvoiceToPackage(cardbagDataList, mDefaultPackageId);
                } else {
                    mPresenter.moveInvoiceToPackage(cardbagDataList, packageId);
                }
            }
        }
    }

    /**
     * 搜索框键盘动作事件
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so the editor never runs its default handling; only the
        // search action refreshes.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 点击搜索
            refreshCurrentFragment();
        }
        return true;
    }

    /*
     * 刷新当前Fragment
     * */
    protected void refreshCurrentFragment() {
        // 页签尚未加载时没有可刷新的Fragment
        if (fragments == null) {
            return;
        }
        // Refreshes the page at currentPos, which follows tab clicks only.
        CardbagDefaultListFragment currentfragment = (CardbagDefaultListFragment) fragments.get(currentPos);
        if (currentfragment != null) {
            currentfragment.refrshData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers here and unregisters in onDestroy, so the receiver lives as long as the
        // fragment.
        registerReceiver();
    }


    public void registerReceiver() {
        // Listens only for the action that is broadcast after a package has been created.
        IntentFilter filters = new IntentFilter("actionCreateCardbagBack");
        refreshReceiver = new RefreshBroadReciver();
        getActivity().registerReceiver(refreshReceiver, filters);
    }

    public class RefreshBroadReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "data" extra is parsed as CardbagData JSON. The new package's id reloads the
            // package list with a null move list, so the open dialog refreshes with that package
            // checked.
            if ("actionCreateCardbagBack".equals(action)) {
                String data = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    CardbagData cardbagData = gson.fromJson(data, CardbagData.class);
                    if (cardbagData != null) {
                        mPresenter.getAllPackageData(cardbagData.getId(), null);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guard covers the fragment being destroyed before onActivityCreated registered
        // the receiver.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }


    /**
     * Adds a panel row tagged with the invoice id, which removeIte later reads back to find the
     * row. Deputy rows (tag 2) hide their delete button, so they leave only together with their
     * main invoice. The footer is then recomputed.
     */
    private void addItem(InvoiceData data) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cardbag_default_more, null);
        view.setTag(data.getId());
        TextView tvName = view.findViewById(R.id.tv_cardbag_default_item_more_name);
        TextView tvMoney = view.findViewById(R.id.tv_tv_cardbag_default_item_more_money);
        TextView tvDate = view.findViewById(R.id.tv_tv_cardbag_default_item_more_date);
        tvDate.setText(data.getCreateDateDisplay());
        tvName.setText(data.getModelName());
        tvMoney.setText(String.valueOf(data.getTotal()));
        if (data.getMainDeputyTag() == 2) {
            view.findViewById(R.id.bt_item_default_more_delete).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.bt_item_default_more_delete).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.bt_item_default_more_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//删除事件
                List<InvoiceData> list = new ArrayList<>();
                list.add(data);
                removeIte(list, false);
            }
        });
        addViews.add(view);
        llMoreRootView.addView(view);
        llMoreRootView.invalidate();
        handleCountAndMoney();
    }

    /**
     * Matches every selected invoice whose id equals a given id, or whose relationInvoiceId equals
     * that id as a string. The matches are collected first and removed afterwards, so no list is
     * changed while it is being iterated. For example, removing 42 also drops its deputy related
     * to "42".
     */
    private void removeIte(List<InvoiceData> list, boolean state) {
        //根据id进行删除item----包括关联
        ArrayList<InvoiceData> cardbagNeedList = new ArrayList<>();
        ArrayList<View> cardbagNeedRemoveList = new ArrayList<>();
        List<Long> needRemoveDataList = new ArrayList<>();
        for (InvoiceData datas : list) {
            for (int i = 0; i < cardbagDataList.size(); i++) {
                final InvoiceData data = cardbagDataList.get(i);
                if (datas.getId() == data.getId() || (data.getRelationInvoiceId() != null && data.getRelationInvoiceId().equals(String.valueOf(datas.getId())))) {
                    cardbagNeedList.add(data);
                }
            }
            if (state) {
                needRemoveDataList.add(datas.getId());
            }
        }
        if (!ListUtils.isEmpty(cardbagNeedList)) {
            for (InvoiceData data : cardbagNeedList) {
                cardbagDataList.remove(data);
            }
            /*
             * 处理item界面
             * */
            for (InvoiceData data : cardbagNeedList) {
                for (View view : addViews) {
                    // Unboxes the invoice id that addItem stored as the view's tag.
                    long id = (long) view.getTag();
                    if (data.getId() == id) {
                        cardbagNeedRemoveList.add(view);
                    }
                }
            }
            for (View view : cardbagNeedRemoveList) {
                addViews.remove(view);
                llMoreRootView.removeView(view);
            }
            handleCountAndMoney();
        }
        // state is true only on the deleteRefrshList path, where the invoices are also removed
        // from the current page's data and the page re-renders.
        if (state) {
            CardbagDefaultListFragment currentfragment = (CardbagDefaultListFragment) adapter.getCurrentFragment();
            currentfragment.removeDataByid(needRemoveDataList);
            currentfragment.notifyData();
        }
    }

    private void removeItemList(List<InvoiceData> list) {
        removeIte(list, true);
    }

    /*
     * 刷新底部布局
     * */
    private void handleCountAndMoney() {
        // Sums every selected total, counting a blank total as 0. For example, totals "10.5" and
        // "" show "2张" and 10.5.
        if (cardbagDataList != null) {
            double sum = 0;
            double value = 0;
            for (InvoiceData data : cardbagDataList) {
                try {
                    value = Double.parseDouble(TextUtils.isEmpty(data.getTotal()) ? "0.0" : data.getTotal());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                sum = calculateFloat(sum, value);
            }
            tvSelectNum.setText(getNumStr(cardbagDataList.size() + "张"));
            tvTotal.setText(getMoneyStr(sum));
        }
    }


    @Override
    public void onResume() {
        // Adds nothing to the base behaviour.
        super.onResume();
    }


    /**
     * Returns null.
     */
    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    /**
     * Returns null.
     */
    @Override
    public String getScreenShotPageTitle() {
        return null;
    }
}
