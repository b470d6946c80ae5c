/*
 * Loads one invoice through the presenter, shows its fields as a vertical list of typed rows, and
 * tracks whether the user changed them. refrshInvoiceDetail turns the reply into InvoiceDetails
 * rows for the adapter and keeps a second list, sourceDetailList, as the loaded snapshot. Taps
 * come back through call(), which opens a type dialog or a date/time picker that writes into the
 * adapter, or starts another screen. setData has to run before the view is created, because
 * initData reads invoiceId and isEdit. A host can then call compareList to detect edits and
 * changeSourceData to keep or discard them.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.ui.CardbagRelevanceActivity;
import com.rentedex.cmp.ui.CardbagScheduleActivity;
import com.rentedex.cpm.lib_cardbag.adapter.DetailCardbagItemAdapter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceDetails;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceImageFileData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDetailContract;
import com.rentedex.cpm.lib_cardbag.dialog.SelectTypeItemDialog;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagDetailPresenter;
import com.rentedex.touchgallery.TouchGalleryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Row type codes 97 to 101 mark rows this fragment builds itself; every other type comes from the
 * server's details map, and call() switches on both kinds.
 */
public class CardbagDetailPagerFragment extends MVPBaseFragment<CardbagDetailContract.View, CardbagDetailPresenter> implements View.OnClickListener, CardbagDetailContract.View, DetailCardbagItemAdapter.DetailCardbagItemAdapterCall, DetailCardbagItemAdapter.DetailCardbagItemAdapterType {
    private RecyclerView recyclerViewItemList;
    private DetailCardbagItemAdapter detailAdapter;
    private View rootView;
    private CardbagDetailPresenter presenter;
    private TimePickerView wheelView;
    private boolean isMainInvoice = false;
    private long rPackageId;
    private long invoiceId;
    private String reletaInvoiceId;
    /**
     * compareList checks the adapter rows against this list. Header and navigation rows are added
     * here as the same instances given to the adapter list, while each server field gets its own
     * separate copy.
     */
    private ArrayList<InvoiceDetails> sourceDetailList; //原始数据
    /**
     * Only when true do types 97, 6 and 7 open an editor; the flag is also passed to the adapter
     * and to the schedule and relation screens.
     */
    private boolean isEdit = false;
    /**
     * Only the file path is used, as the single image for the view-original row (type 101).
     */
    private InvoiceData imageFile; //发票图片信息

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_detail_pager, container, false);
        recyclerViewItemList = (RecyclerView) rootView.findViewById(R.id.rv_cardbag_list);
        // The detail request is sent before the adapter exists. refrshInvoiceDetail writes into
        // detailAdapter, so the adapter must be set by the time the reply arrives.
        initData();
        return rootView;
    }

    private void initData() {
        presenter.getinvoiceDetailData(String.valueOf(invoiceId));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewItemList.setLayoutManager(linearLayoutManager);
        // The adapter receives isEdit once, at construction; a later setData call does not change
        // an adapter that already exists.
        detailAdapter = new DetailCardbagItemAdapter(getActivity(), isEdit, this);
        recyclerViewItemList.setAdapter(detailAdapter);
    }


    /**
     * Only stores the values; invoiceId is later replaced by the id in each server reply.
     */
    public void setData(long packageId, long id, boolean isEdit, InvoiceData imageFile) {
        this.invoiceId = id;
        this.rPackageId = packageId;
        this.isEdit = isEdit;
        this.imageFile = imageFile;
    }

    @Override
    protected CardbagDetailPresenter createPresenter() {
        // A reference is kept here for initData, while refData uses the base class's mPresenter.
        presenter = new CardbagDetailPresenter();
        return presenter;
    }


    @Override
    public void refrshInvoiceDetail(Object detail) {
        InvoiceData invoiceData = null;
        if (detail instanceof InvoiceData) {
            invoiceData = (InvoiceData) detail;
        }
        if (invoiceData == null)
            return;
        reletaInvoiceId = invoiceData.getRelationInvoiceId();
        invoiceId = invoiceData.getId();
        if (invoiceData.getMainDeputyTag() == 1) {
            isMainInvoice = true;
        } else isMainInvoice = false;

        ArrayList<InvoiceDetails> invoicedetailList = new ArrayList<>();
        // The snapshot is rebuilt on every reply. Because onResume reloads, returning from another
        // screen replaces both lists with server values.
        sourceDetailList = new ArrayList<>();
        //组织发票类型数据
        initHeadBean(invoicedetailList, invoiceData);
        Object details = invoiceData.getDetails();
        // When Gson parses a JSON object into an Object field it produces a LinkedTreeMap, which
        // keeps the keys in JSON order. Without a map only the two head rows are produced, and the
        // navigation rows are not added.
        if ((details) instanceof LinkedTreeMap) {
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) details;
            Set<String> set = map.keySet();
            for (String key : set) {
                InvoiceDetails invoiceDetails = new InvoiceDetails();
                InvoiceDetails sourceDetails = new InvoiceDetails();
                invoiceDetails.setIndex(key);
                sourceDetails.setIndex(key);

                // A null entry still adds a row, but that row carries only its index.
                if (map.get(key) != null) {
                    // desc is required, because a field map without desc throws a
                    // NullPointerException at toString().
                    invoiceDetails.setDesc(((LinkedTreeMap) map.get(key)).get("desc").toString());
                    sourceDetails.setDesc(((LinkedTreeMap) map.get(key)).get("desc").toString());

                    //字段类型映射关系
                    Object type = ((LinkedTreeMap) map.get(key)).get("type");
                    // Gson gives untyped JSON numbers as Double, so a type of 6.0 becomes 6. A
                    // type of any other class leaves the row's type unset.
                    if (type instanceof Double) {
                        invoiceDetails.setType(((Double) ((LinkedTreeMap) map.get(key)).get("type")).intValue());
                        sourceDetails.setType(((Double) ((LinkedTreeMap) map.get(key)).get("type")).intValue());
                    } else if (type instanceof Float) {
                        invoiceDetails.setType(((Float) ((LinkedTreeMap) map.get(key)).get("type")).intValue());
                        sourceDetails.setType(((Float) ((LinkedTreeMap) map.get(key)).get("type")).intValue());
                    } else if (type instanceof Integer) {
                        invoiceDetails.setType(((Integer) ((LinkedTreeMap) map.get(key)).get("type")).intValue());
                        sourceDetails.setType(((Integer) ((LinkedTreeMap) map.get(key)).get("type")).intValue());
                    }
                    // A missing value becomes "" so that compareList compares strings and never
                    // null against "".
                    invoiceDetails.setValue(((LinkedTreeMap) map.get(key)).get("value") == null ? "" : ((LinkedTreeMap) map.get(key)).get("value").toString());
                    sourceDetails.setValue(((LinkedTreeMap) map.get(key)).get("value") == null ? "" : ((LinkedTreeMap) map.get(key)).get("value").toString());

                }
                invoicedetailList.add(invoiceDetails);
                sourceDetailList.add(sourceDetails);
            }
            //在发票图片下面组织跳转数据
            initJumpBean(invoicedetailList, invoiceData);
        }
        if (!ListUtils.isEmpty(invoicedetailList)) {
            detailAdapter.setDataList(invoicedetailList);
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param list    跳转数据
     * @param invoice 发票详情
     */
    private void initJumpBean(ArrayList<InvoiceDetails> list, InvoiceData invoice) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The check compares strings, so a null hasSchedule also adds the schedule row.
        if (!"0".equals(invoice.getHasSchedule())) {
            //查看关联日程
            InvoiceDetails scheduleInvoice = new InvoiceDetails();
            scheduleInvoice.setValue("");
            scheduleInvoice.setType(100);
            scheduleInvoice.setIndex("detailInvoice");
            scheduleInvoice.setDesc(getResources().getString(R.string.card_detail_bill_lookSchedule));
            list.add(scheduleInvoice);
            // The same object goes into both lists, so a change made to this row through the
            // adapter also shows in the snapshot.
            sourceDetailList.add(scheduleInvoice);
        }
        // Every tag except 2, including 1 (main invoice), gets the relation row.
        if (invoice.getMainDeputyTag() != 2) {
            //关联发票
            InvoiceDetails relevanceInvoice = new InvoiceDetails();
            // A deputy count of "0" is shown as an empty value; any other count is shown as it is.
            if ("0".equals(invoice.getDeputyInvoiceNum()))
                relevanceInvoice.setValue("");
            else
                relevanceInvoice.setValue(invoice.getDeputyInvoiceNum());

            relevanceInvoice.setType(98);
            relevanceInvoice.setIndex("relationInvoice");
            relevanceInvoice.setDesc(getResources().getString(R.string.card_detail_bill_relevance));
            list.add(relevanceInvoice);
            sourceDetailList.add(relevanceInvoice);
        }
        //查看原票
        InvoiceDetails detailInvoice = new InvoiceDetails();
        detailInvoice.setValue("");
        detailInvoice.setType(101);
        detailInvoice.setIndex("sourceInvoice");
        detailInvoice.setDesc(getResources().getString(R.string.card_detail_bill_lookDetail));
        list.add(detailInvoice);
        sourceDetailList.add(detailInvoice);
    }

    /**
     * @param list    数据
     * @param invoice 发票详情
     */
    private void initHeadBean(ArrayList<InvoiceDetails> list, InvoiceData invoice) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The header (99) shows the model name with no label, and the labelled type row (97) below
        // it is the one whose tap opens the type dialog.
        InvoiceDetails headInvoiceDetails = new InvoiceDetails();
        //组织发票类型数据
        headInvoiceDetails.setValue(invoice.getModelName());
        headInvoiceDetails.setType(99);
        headInvoiceDetails.setIndex("modelType");
        headInvoiceDetails.setDesc("");
        list.add(headInvoiceDetails);
        sourceDetailList.add(headInvoiceDetails);
        InvoiceDetails modelInvoice = new InvoiceDetails();
        modelInvoice.setValue(invoice.getModelName());
        modelInvoice.setType(97);
        modelInvoice.setIndex("modelName");
        modelInvoice.setDesc(getResources().getString(R.string.card_detail_bill_type));
        list.add(modelInvoice);
        sourceDetailList.add(modelInvoice);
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
    public void invoiceFiles(List<InvoiceImageFileData> jpgs) {

    }

    @Override
    public void updateInvoiceDetail(Object message) {

    }

    /**
     * from is the tapped row's type code and position is its index in the adapter list.
     */
    @Override
    public void call(int from, int position) {
        switch (from) {
            case 97:  //弹出类型选择框
                if (!isEdit)
                    return;
                SelectTypeItemDialog typeDialog = new SelectTypeItemDialog(getActivity());
                typeDialog.setOnSelectTypeItemDialogClick(new SelectTypeItemDialog.OnSelectTypeItemDialogClick() {
                    @Override
                    public void onClick(int ids, String detailGson) {
                        // Only the dialog's OK button writes the chosen detail JSON back to the
                        // row.
                        if (ids == R.id.tv_cardbag_detail_type_ok) {
                            if (detailAdapter != null) {
                                detailAdapter.setData(from, position, detailGson);
                            }
                        }
                    }
                });
                typeDialog.show();
                break;
            case 6:  //日期
            case 7:  //时间
                if (!isEdit)
                    return;

                // The stored value is read as epoch milliseconds. An empty value opens the picker
                // with no preset date, and a non-numeric value throws NumberFormatException.
                String timeValue = detailAdapter.getData(position).getValue();
                Date date = null;
                if (!TextUtils.isEmpty(timeValue)) {
                    Long value = Long.parseLong(timeValue);
                    date = new Date();
                    date.setTime(value);
                }
                initTimerPickerView(from, position, date);
                break;
            case 101:  //查看发票
                // The gallery gets this single path and is started with request code 11, with its
                // save, print and confirm options turned off.
                String[] urls = {imageFile.getFilePath()};
                Intent intent = new Intent(getActivity(), TouchGalleryActivity.class);
                intent.putExtra("showIndex", position);
                intent.putExtra("showConfirm", false);
                intent.putExtra("urls", urls);
                intent.putExtra("showSave", false);
                intent.putExtra("showPrint", false);
                intent.putExtra("from", "Detail");
                startActivityForResult(intent, 11);
                break;
            case 100:   //关联日程

                // Uses the invoiceId from the latest reply. The schedule screen is started without
                // waiting for a result.
                Intent intent1 = new Intent(getContext(), CardbagScheduleActivity.class);
                intent1.putExtra("invoiceId", invoiceId);
                intent1.putExtra("edit", isEdit);
                getContext().startActivity(intent1);
                break;
            case 98:  //关联发票
                if (detailAdapter != null) {
                    InvoiceDetails bean = detailAdapter.getData(position);
                    // An empty relation value is first filled with this invoice's own id, which is
                    // a change that compareList can then detect.
                    if (TextUtils.isEmpty(bean.getValue())) {
                        bean.setValue(String.valueOf(invoiceId));
                    }
                    Intent intent2 = new Intent(getContext(), CardbagRelevanceActivity.class);
                    intent2.putExtra("packageId", rPackageId);
                    intent2.putExtra("invoiceId", invoiceId);
                    intent2.putExtra("edit", isEdit);
                    getContext().startActivity(intent2);
                }
                break;
        }
    }


    /**
     * position is the row type code (6 for date, 7 for time) and itemPosition is the row index.
     * Any other code would leave wheelView unassigned, but call() only passes 6 or 7.
     */
    void initTimerPickerView(final int position, final int itemPosition, Date date) {
        if (position == 6)
            wheelView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        else if (position == 7)
            wheelView = new TimePickerView(getContext(), TimePickerView.Type.HOURS_MINS);
        wheelView.setCyclic(false);
        Calendar now = Calendar.getInstance();
        // The years that can be picked run from last year to this one; with a current year Y the
        // range is Y-1 to Y.
        wheelView.setRange(now.get(Calendar.YEAR) - 1, now.get(Calendar.YEAR));
        wheelView.setTime(date);
        wheelView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (position == 6) {
                    // The adapter receives formatted text, year-month-day with Chinese unit
                    // characters, not a millisecond string.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    if (detailAdapter != null) {
                        detailAdapter.setData(position, itemPosition, format.format(date));
                    }
                } else if (position == 7) {
                    // Times go back as 24-hour HH:mm text.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    if (detailAdapter != null) {
                        detailAdapter.setData(position, itemPosition, simpleDateFormat.format(date));
                    }
                }
            }
        });
        wheelView.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so unsaved edits are replaced by fresh server
        // data.
        refData();
    }

    public void refData() {
        // Skipped while the base presenter is not yet attached.
        if (mPresenter != null) {
            mPresenter.getinvoiceDetailData(String.valueOf(invoiceId));
        }
    }

    /**
     * true copies the adapter rows into the snapshot, so current edits become the new baseline.
     * false pushes copies of the snapshot back into the adapter, which discards edits. Copies are
     * made so that later edits do not leak between the two lists.
     */
    public void changeSourceData(boolean resetData) {
        if (sourceDetailList == null) {
            sourceDetailList = new ArrayList<>();
        }
        if (resetData) {
            sourceDetailList.clear();
            for (InvoiceDetails Details : detailAdapter.getInvoicedetailList()) {
                InvoiceDetails details = new InvoiceDetails();
                details.setValue(Details.getValue());
                details.setType(Details.getType());
                details.setDesc(Details.getDesc());
                details.setIndex(Details.getIndex());
                sourceDetailList.add(details);
            }
        } else {
            ArrayList<InvoiceDetails> list = new ArrayList<>();
            for (InvoiceDetails bean : sourceDetailList) {
                InvoiceDetails details = new InvoiceDetails();
                details.setValue(bean.getValue());
                details.setType(bean.getType());
                details.setDesc(bean.getDesc());
                details.setIndex(bean.getIndex());
                list.add(details);
            }
            if (detailAdapter != null) {
                detailAdapter.setDataList(list);
                detailAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 获取当前列表数据
     */
    public List<InvoiceDetails> getDetailList() {
        // Returns the adapter's own list, or null before onCreateView has built the adapter.
        if (detailAdapter == null) {
            return null;

        } else
            return detailAdapter.getInvoicedetailList();
    }

    /**
     * Pairs rows by index and returns false at the first pair whose values differ.
     * TextUtils.equals treats two nulls as equal. For example, snapshot amount "10" against
     * adapter amount "12" gives false. Rows whose index appears in only one list are never
     * compared. If either list or the adapter is missing, the result is also false.
     */
    public boolean compareList() {
        if (sourceDetailList != null && detailAdapter != null && detailAdapter.getInvoicedetailList() != null) {
            for (InvoiceDetails bean : sourceDetailList) {
                for (InvoiceDetails details : detailAdapter.getInvoicedetailList()) {
                    if (bean.getIndex().equals(details.getIndex())) {
                        if (!TextUtils.equals(bean.getValue(), details.getValue())) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
