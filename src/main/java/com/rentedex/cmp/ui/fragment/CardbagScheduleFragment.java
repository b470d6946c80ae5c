/*
 * Shows an invoice's schedule as a table with a locked head row and first column, and writes
 * edited cells back. initData sends the invoice id from the intent to the presenter, and
 * refrshScheduleData turns the reply into rows of strings before building the table: column names
 * first, then one row per non-empty data row. On confirm, onClick copies the table's values into
 * the same ScheduleItemData objects the table was built from and passes them to
 * updateScheduleData. Both the build step and the save step use the table kept in mLockTableView
 * and the loaded data kept in scheduleItemData.
 */
package com.rentedex.cmp.ui.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cpm.lib_cardbag.bean.RequestScheduleItemData;
import com.rentedex.cpm.lib_cardbag.bean.ScheduleData;
import com.rentedex.cpm.lib_cardbag.bean.ScheduleItemData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagScheduleContract;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagSchedulePresenter;
import com.rentedex.cpm.lib_cardbag.widget.locktableview.DisplayUtil;
import com.rentedex.cpm.lib_cardbag.widget.locktableview.LockTableView;

import java.util.ArrayList;
import java.util.List;

public class CardbagScheduleFragment extends MVPBaseFragment<CardbagScheduleContract.View, CardbagSchedulePresenter> implements View.OnClickListener, CardbagScheduleContract.View {
    private View rootView;
    LockTableView mLockTableView;
    private LinearLayout mContentView;
    /**
     * Response kept after loading; the save step writes edited values into it and sends its data.
     */
    RequestScheduleItemData scheduleItemData;
    private String invoiceId;
    /**
     * Passed to the table to set whether cells can be edited; false when the intent has no edit
     * extra.
     */
    private boolean isEdit = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_schedule, container, false);
        mContentView =rootView.findViewById(R.id.ll_cardbag_schedule_contentView);
        // Fills the static DisplayUtil screen fields before any table can be built.
        initDisplayOpinion();
        initData();
        setListener();
        return rootView;
    }

    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_schedule_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_fragment_cardbag_schedule_ok).setOnClickListener(this);
    }

    private void initData() {
        // Kept as text for updateScheduleData; a missing extra gives "0", which is parsed back for
        // the load call.
        invoiceId=String.valueOf(getIntent().getLongExtra("invoiceId", 0));
        isEdit=getIntent().getBooleanExtra("edit", false);
        mPresenter.getScheduleData(Long.parseLong(invoiceId));
    }

    @Override
    protected CardbagSchedulePresenter createPresenter() {
        return new CardbagSchedulePresenter();
    }

    @Override
    public void refrshScheduleData(Object data) {
        // Anything other than a RequestScheduleItemData is ignored and leaves the fields as they
        // were.
        if(data!=null&&data instanceof RequestScheduleItemData){

            scheduleItemData=(RequestScheduleItemData)data;
            ArrayList<ArrayList<String>> showDatas=new ArrayList<>();
            if(scheduleItemData.getData()!=null){
                ScheduleData item=scheduleItemData.getData();
                if(!ListUtils.isEmpty(item.getColumns())){//把标题添加到集合中,第一行为标题
                    ArrayList<String> shotItem=new ArrayList<>();
                    for (ScheduleItemData itemData:item.getColumns()) {
                        shotItem.add(itemData.getName());
                    }
                    showDatas.add(shotItem);
                }
                if(!ListUtils.isEmpty(item.getRows())){//把表格内容添加到集合中
                    // Inside this loop scheduleItemData is the row list, shadowing the field of
                    // the same name.
                    for (List<ScheduleItemData> scheduleItemData:item.getRows()) {
                        // Empty rows get no table row, which is why the save loop skips them
                        // without moving k.
                        if(!ListUtils.isEmpty(scheduleItemData)){
                            ArrayList<String> shotItem=new ArrayList<>();
                            for (ScheduleItemData itemData:scheduleItemData) {
                                shotItem.add(itemData.getValue());
                            }
                            showDatas.add(shotItem);
                        }
                    }
                }
            }
            // With neither columns nor rows no table is built, and until one is, confirm sends
            // nothing.
            if(!ListUtils.isEmpty(showDatas)){
                mLockTableView=new LockTableView(getContext(), mContentView, showDatas);
                // The edit flag is set before the table is configured and shown.
                mLockTableView.setEdit(isEdit);
                initLockTableView();
            }
        }
    }

    /**
     * Applies the layout settings in one chain, with show() last so the table is built with all of
     * them.
     */
    private void initLockTableView() {
        mLockTableView.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMaxColumnWidth(100) //列最大宽度
                .setMinColumnWidth(60) //列最小宽度
                .setColumnWidth(0, 150) // 设置第一列的宽度
                .setMinRowHeight(23) //行最小高度
                .setMaxRowHeight(46) //行最大高度
                .setTextViewSize(17) //单元格字体大小
                .setFristRowBackGroudColor(R.color.gray_bgc)  //表头背景色
                .setTableHeadTextColor(R.color.card_text_black) //表头字体颜色
                .setTableContentTextColor(R.color.card_text_gray) //单元格字体颜色
                .setCellPadding(7) //设置所有单元格内边距
                .setNullableString("") //空值替换成字符串
                .setOnItemClickListenter(null) //点击监听
                .setOnItemSeletor(R.drawable.bg_paint_item_width_select) //设置Item 被选中时的背景
                .show(); //开始构建表

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_cardbag_schedule_back) {
            getActivity().finish();
        }
        // A separate if rather than else-if; the two ids differ, so at most one branch runs.
        if (v.getId() == R.id.tv_fragment_cardbag_schedule_ok) {
            if(mLockTableView!=null){//修改数据
                List<List<String>> modifyData =mLockTableView.getDatas();
                if(scheduleItemData!=null&&!ListUtils.isEmpty(scheduleItemData.getData().getRows())){
                    // getDatas() holds only the rows under the head; without columns the first
                    // shown row is the head, so k starts before it.
                    int k=ListUtils.isEmpty(scheduleItemData.getData().getColumns())?-1:0;
                    for (int i=0;i<scheduleItemData.getData().getRows().size();i++) {
                        List<ScheduleItemData> itemDataList=scheduleItemData.getData().getRows().get(i);
                        // Example with columns present and rows r0, an empty row and r2: r0 reads
                        // table row 0, the empty row is skipped without k++, and r2 reads table
                        // row 1.
                        if(ListUtils.isEmpty(itemDataList)){
                            continue;
                        }
                        // While k is -1 the inner loop does not run, so with no columns the first
                        // non-empty row keeps its values.
                        for (int j=0;k>=0&&j< itemDataList.size();j++){
                            ScheduleItemData itemData=itemDataList.get(j);
                            // Index k walks getDatas() and skips the empty rows that were left
                            // out when the table was built.
                            itemData.setValue(modifyData.get(k).get(j));
                        }
                        // k advances only for rows that were shown in the table.
                        k++;
                    }
                }
                // The update is sent whenever a table exists and data was loaded, even if there
                // were no rows to copy.
                if(scheduleItemData!=null){
                    mPresenter.updateScheduleData(invoiceId,scheduleItemData.getData());
                }
            }
        }

    }

    /**
     * 初始化手机属性
     */
    private void initDisplayOpinion() {
        // 获取屏幕密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Copies density, dpi and screen size in pixels, then converts width and height to dp with
        // px2dip.
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI =dm.densityDpi;
        DisplayUtil.screenWidthPx =dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getActivity().getApplicationContext(),dm.widthPixels);
        DisplayUtil.screenHightDip= DisplayUtil.px2dip(getActivity().getApplicationContext(),dm.heightPixels);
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
