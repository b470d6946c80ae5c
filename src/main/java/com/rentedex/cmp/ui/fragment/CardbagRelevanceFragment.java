/*
 * Lets the user choose which invoices of a card package are related to one main invoice, then
 * saves that relation. initData reads the package id, main invoice id and edit flag from the host
 * intent and asks the presenter for candidates. refrshList puts the already related ones into a
 * fold-out panel and hands the full list to the adapter. Adapter checkbox callbacks, panel delete
 * buttons and refrshList all add or remove panel rows, and each of these steps moves the shared
 * count and totalMoney in step with the rows. The OK button sends the adapter's selected ids,
 * minus the main invoice, to the presenter, and finishUpdate closes the screen.
 */
package com.rentedex.cmp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.utiles.toast.ToastUtils;
import com.rentedex.cpm.lib_cardbag.adapter.RelevanceCardbagAdapter;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceIds;
import com.rentedex.cpm.lib_cardbag.contract.CardbagRelevanceContract;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagRelevancePresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡包添加关联发票列表
 */
public class CardbagRelevanceFragment extends MVPBaseFragment<CardbagRelevanceContract.View, CardbagRelevancePresenter> implements View.OnClickListener, CardbagRelevanceContract.View, RelevanceCardbagAdapter.ClickCall {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout llMoreRootView;
    private Button btAddview;
    private TextView tvSelectNum;
    private TextView tvTotal;
    private ImageView ivArraow;//箭头
    /**
     * Whether the panel of selected rows is open; the more button flips it together with the arrow
     * rotation.
     */
    private boolean isShowMore = false;
    /**
     * Number of rows in the panel; raised in addPopView and lowered, never below zero, when a row
     * is unchecked or deleted.
     */
    private int count = 0;
    /**
     * Sum of the amounts of the panel rows, kept through calculateFloat.
     */
    private double totalMoney = 0;
    /**
     * Panel rows built by addPopView, each tagged with its invoice id, so an unchecked invoice can
     * find its row again.
     */
    private List<View> addViews;
    private long packageId;
    /**
     * Id of the main invoice; it is matched against each candidate's relation id and left out of
     * the saved list.
     */
    private long reletaInvoiceid;
    private RelevanceCardbagAdapter adapter;
    private boolean isEdit = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_relevance, container, false);
        recyclerView = rootView.findViewById(R.id.rv_cardbag_list);
        llMoreRootView = rootView.findViewById(R.id.ll_cardbag_relevance_more_root);
        btAddview = rootView.findViewById(R.id.bt_cardbag_relevance_ok);
        tvSelectNum= rootView.findViewById(R.id.tv_cardbag_relevance_num);
        tvTotal= rootView.findViewById(R.id.tv_cardbag_relevance_total);
        ivArraow= rootView.findViewById(R.id.iv_cardbag_relevance_arrow);
        // Shows the zero state before any data arrives, since count and totalMoney are still 0
        // here.
        tvSelectNum.setText(getNumStr(count + "张"));
        tvTotal.setText(getMoneyStr(totalMoney));
        btAddview.setOnClickListener(this);
        rootView.findViewById(R.id.ll_cardbag_relevance_more).setOnClickListener(this);
        // Runs after the views are looked up, because initData uses recyclerView and rootView.
        initData();
        setListener();
        return rootView;
    }

    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_relevance_back).setOnClickListener(this);
    }

    private void initData() {
        addViews = new ArrayList<>();
        // Missing extras fall back to -1 for the package and 0 for the main invoice.
        packageId=getIntent().getLongExtra("packageId",-1);
        reletaInvoiceid=getIntent().getLongExtra("invoiceId",0);
        isEdit=getIntent().getBooleanExtra("edit", false);
        // The last argument is the inverse of the edit flag, so view mode passes true.
        mPresenter.getReletaInvoiceData(packageId+"",reletaInvoiceid,isEdit?false:true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new RelevanceCardbagAdapter(getActivity(),reletaInvoiceid,this);
        adapter.setEdit(isEdit);
        recyclerView.setAdapter(adapter);
        if(!isEdit){
            rootView.findViewById(R.id.ll_cardbag_relevance_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    protected CardbagRelevancePresenter createPresenter() {
        return new CardbagRelevancePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_cardbag_relevance_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.ll_cardbag_relevance_more) {
            // Each tap flips the panel: opening shows it and turns the arrow 180 degrees, closing
            // hides it and resets the arrow to 0.
            if (!isShowMore) {
                llMoreRootView.setVisibility(View.VISIBLE);
                isShowMore = true;
                ivArraow.setRotation(180);
            } else {
                llMoreRootView.setVisibility(View.GONE);
                isShowMore = false;
                ivArraow.setRotation(0);
            }
        } else if (v.getId()==R.id.bt_cardbag_relevance_ok) {
           if(adapter!=null) {
               // What gets saved comes from the adapter's selection, not from the panel rows.
               List<InvoiceData> setDatas = adapter.getSelestDataList();
               ArrayList<InvoiceIds.Ids> idsList=new ArrayList();
               InvoiceIds ids=new InvoiceIds();
               // The main id goes in its own field and only the other selected ids become related
               // entries, so an empty selection sends an empty list.
               ids.setMainInvoiceId(reletaInvoiceid);
               for (InvoiceData data:setDatas) {
                   if(data.getId()!=reletaInvoiceid){//跳过主发票自身
                       InvoiceIds.Ids idsItem=new InvoiceIds.Ids();
                       idsItem.setId(data.getId());
                       idsList.add(idsItem);
                   }
               }
               ids.setToUpdateRelated(idsList);
               mPresenter.updateReletaInvoiceData(ids);
           }
        }
    }

    @Override
    public void refrshList(List<InvoiceData> setDatas) {
        if (setDatas != null) { //当前已经关联的项目自动添加到关联集合中
            for (InvoiceData data : setDatas) {
                // Relation ids are strings, so the main id is turned into text to compare; a null
                // relation id counts as not related.
                if(data.getRelationInvoiceId()!=null&&data.getRelationInvoiceId().equals(reletaInvoiceid+"")){
                    addPopView(1,data);
                }
            }
            // Related rows are added to the panel before the adapter gets the list; a null list
            // changes neither.
            adapter.setDataList(setDatas);
        }
    }

    @Override
    public void finishUpdate(Object data) {
        // Only a BaseRespinseData result closes the screen, after a toast of its message if it has
        // one; any other object is ignored.
        if(data instanceof BaseRespinseData){
            BaseRespinseData baseRespinseData=(BaseRespinseData)data;
            if(!TextUtils.isEmpty(baseRespinseData.getMessage())){
                ToastUtils.showTopToast(getActivity(),baseRespinseData.getMessage());
            }
            getActivity().finish();
        }
    }

    @Override
    public void call(String typeName, int position,boolean isChecked, InvoiceData setDatas) {
        // Only the select event is handled; other type names do nothing.
        if(typeName.equals("select")){//选中某项
             if(isChecked){
                 addPopView(position,setDatas);
             }else {
                 View movedView=null;
                 // Each row in addViews whose tag matches this invoice id is removed from the
                 // layout; the tag is the boxed long set in addPopView.
                 for (View view:addViews) {
                     if(setDatas.getId()==((long)view.getTag())){
                         llMoreRootView.removeView(view);
                         llMoreRootView.invalidate();
                         movedView=view;
                     }
                 }
                 if(movedView!=null) {
                     addViews.remove(movedView);
                 }
                 // Post-decrement then assign: with count 3 the test sees 3, count drops to 2 and
                 // 2 is kept; with count 0 it would drop to -1, so 0 is written back.
                 count = count-- > 0 ? count : 0;
                 String setData = setDatas.getTotal();
                 // An empty amount counts as 0.
                 double tolad = Double.parseDouble(TextUtils.isEmpty(setData) ? "0" : setData);
                 totalMoney=calculateFloat(totalMoney,-tolad);
                 tvSelectNum.setText(getNumStr(count+ "张"));
                 tvTotal.setText(getMoneyStr(totalMoney));
             }
        }
    }

    /**
     * Puts the count text, such as 3张, into the string resource and colors its first occurrence
     * blue.
     */
    private SpannableString getNumStr(String selectMum){
        String formatMum = getContext().getString(R.string.card_default_select_num, selectMum);
        SpannableString spannableString = new SpannableString(formatMum);
        int index = formatMum.indexOf(selectMum);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#297FFB")), index, index + selectMum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }

    /**
     * Colors the first place where Double.toString of the total appears in the formatted text, so
     * the resource must print the value in that same form.
     */
    private SpannableString getMoneyStr(double totalMum){
        String formatMoney = getContext().getString(R.string.card_default_select_total,totalMum);
        SpannableString spannableString = new SpannableString(formatMoney);
        int indexs = formatMoney.indexOf(String.valueOf(totalMum));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#297FFB")), indexs, indexs + String.valueOf(totalMum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }

    /**
     * Adds through BigDecimal built from the decimal strings, so 0.1 plus 0.2 gives 0.3 rather
     * than 0.30000000000000004.
     */
    private double calculateFloat(double totalMum,double money){
        BigDecimal totalMumBig = new BigDecimal(Double.toString(totalMum));
        BigDecimal money2 = new BigDecimal(Double.toString(money));
        return totalMumBig.add(money2).doubleValue();
    }

    /**
     * Builds one panel row for an invoice and adds one to count and its amount to totalMoney; both
     * refrshList and a newly checked row come here.
     */
    private void addPopView(int position,InvoiceData setDatas){
        final View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_cardbag_default_more, null);
        // The invoice id tag lets call find this row when the invoice is unchecked.
        childView.setTag(setDatas.getId());
        TextView tvName = childView.findViewById(R.id.tv_cardbag_default_item_more_name);
        TextView tvMoney = childView.findViewById(R.id.tv_tv_cardbag_default_item_more_money);
        TextView tvData = childView.findViewById(R.id.tv_tv_cardbag_default_item_more_date);
        tvData.setText(setDatas.getCreateDateDisplay());
        tvName.setText(setDatas.getModelName());
        tvMoney.setText(String.valueOf(setDatas.getTotal()));
        View btDelete=childView.findViewById(R.id.bt_item_default_more_delete);
        // Deleting a row reverses this method's additions and unchecks the invoice in the adapter,
        // so the selection that gets saved matches the panel.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llMoreRootView != null) {
                    llMoreRootView.removeView(childView);
                    count = count-- > 0 ? count : 0;
                    String setData = setDatas.getTotal();
                    double tolad = Double.parseDouble(TextUtils.isEmpty(setData) ? "0" : setData);
                    totalMoney=calculateFloat(totalMoney,-tolad);
                    tvSelectNum.setText(getNumStr(count+ "张"));
                    tvTotal.setText(getMoneyStr(totalMoney));
                    if(adapter!=null){
                        adapter.setCardbagChecked(setDatas.getId(),false);
                    }
                }
            }
        });
        // Count and total are updated before the row is attached, then both labels are redrawn.
        count+=1;
        String setData = setDatas.getTotal();
        double tolad = Double.parseDouble(TextUtils.isEmpty(setData) ? "0" : setData);
        totalMoney=calculateFloat(totalMoney,tolad);
        addViews.add(childView);
        llMoreRootView.addView(childView);
        llMoreRootView.invalidate();
        tvSelectNum.setText(getNumStr(count+ "张"));
        tvTotal.setText(getMoneyStr(totalMoney));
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
