/*
 * Shows a list of card bags plus a separate default-bag radio button so the user can pick where a
 * set of InvoiceData items should move, and reports the choice through AddCardbagItemDialogCall.
 * onCreate() inflates the layout and initView() builds the adapter and all listeners. setDataList
 * and setDefaultChecked use those views without checking them, so they can run only after that.
 * The items to move come from setData or setMoveList and are handed unchanged to each callback.
 * The selection is kept in step both ways: tapping the radio button makes the adapter check the
 * default bag id, and the adapter's "select" callback through call() unchecks the radio button.
 */
package com.rentedex.cpm.lib_cardbag.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.adapter.DefualtCardbagAddListAdapter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;

import java.util.ArrayList;
import java.util.List;

public class AddCardbagItemDialog extends BottomParamDialogBase implements DefualtCardbagAddListAdapter.ClickCall {

    public static final int NONE = -1;
    private RecyclerView horizontalRecycler;
    private DefualtCardbagAddListAdapter adapter;
    private AddCardbagItemDialogCall mCall;
    private RadioButton rbDefaultPackage;
    private List<InvoiceData> moveList;
    /**
     * Id of the bag the items already sit in. The OK button compares the adapter's selection
     * against it and skips the callback when they match. It stays -1 until setCurrentPackageid is
     * called.
     */
    private long currentPackageid = NONE;
    private List<PackageItemData.PackageItem> dataList = new ArrayList<>();




    public AddCardbagItemDialog(Activity activity, int height) {
        super(activity, height);
    }

    public AddCardbagItemDialog(Activity activity) {
        this(activity, NONE);
    }

    public void setCurrentPackageid(long currentPackageid) {
        this.currentPackageid = currentPackageid;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_cardbag_defualt_selectcardbag);
        initView();
    }

    @Override
    public void create() {
        super.create();
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setDataList(List<PackageItemData.PackageItem> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Clears and refills the same list object rather than replacing it. The list argument must
        // not be null, since addAll dereferences it. When the result is empty the adapter is not
        // called at all.
        dataList.clear();
        dataList.addAll(list);
        if(!ListUtils.isEmpty(dataList)){
            adapter.setDataList(dataList);
        }

    }

    /**
     * 选中的数据，移动到新的卡包
     * @param data
     */
    public void setData(InvoiceData data) {
        // Wraps one item in a fresh single-element list, replacing whatever setMoveList stored.
        // setMoveList instead keeps the caller's own list reference, and that same list is what
        // reaches the callback.
        moveList = new ArrayList<>();
        moveList.add(data);
    }

    public void setMoveList(List<InvoiceData> moveList) {
        this.moveList = moveList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {

        horizontalRecycler = findViewById(R.id.rl_cardbag_default_selectcardbag);
        rbDefaultPackage = findViewById(R.id.tv_cardbag_default_add_default);
        adapter = new DefualtCardbagAddListAdapter(getContext(), this,horizontalRecycler);
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        horizontalRecycler.setAdapter(adapter);
        findViewById(R.id.tv_cardbag_default_add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_cardbag_default_add_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!=null){
                    long selectPackageid = adapter.getSelectPackageId();
                    // Picking the bag the items are already in counts as no change, and the dialog
                    // closes without a callback. Example: with currentPackageid 7, a selection of
                    // 7 only dismisses; a selection of 9 calls onCall(ACTION_PACKAGE, 9, moveList)
                    // and then dismisses.
                    if(selectPackageid==currentPackageid){
                        dismiss();
                        return;
                    }else{
                        if(mCall!=null){
                            mCall.onCall(AddCardbagItemDialogCall.ACTION_PACKAGE, selectPackageid,moveList);
                        }
                    }
                }
                dismiss();
            }
        });

        // The create-new row reports ACTION_NEW with -1 as the id and leaves the dialog open,
        // unlike the OK and cancel buttons.
        findViewById(R.id.ll_cardbag_default_add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCall != null) {
                    mCall.onCall(AddCardbagItemDialogCall.ACTION_NEW, -1,moveList);
                }
            }
        });

        rbDefaultPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭其他数据选中框
                if(adapter!=null){
                    // The adapter first updates its rows for the default bag id; then the radio
                    // button is forced checked and its text turned white.
                    adapter.dealCheck(CardbagCommonType.getDefaultPackageID());
                }
                rbDefaultPackage.setChecked(true);
                rbDefaultPackage.setTextColor(getContext().getResources().getColor(R.color.card_text_white));
            }
        });
    }

    /**
     * 设置 默认checked
     * @param currentPackageid
     */
    public void setDefaultChecked(long currentPackageid){
        // The radio button's checked state and text colour follow whether the given id is the
        // default bag. The adapter is then given the same id so its rows reflect the same choice.
        if(CardbagCommonType.getDefaultPackageID()==currentPackageid){
            rbDefaultPackage.setChecked(true);
            rbDefaultPackage.setTextColor(getContext().getResources().getColor(R.color.card_text_white));
        }else{
            rbDefaultPackage.setChecked(false);
            rbDefaultPackage.setTextColor(getContext().getResources().getColor(R.color.card_text_black));
        }
        if(adapter!=null){
            adapter.dealCheck(currentPackageid);
        }
    }

    public void setAddCardbagItemDialogCall(AddCardbagItemDialogCall call) {
        this.mCall = call;
    }

    /**
     * 点击列表时，取消默认的选中
     * @param action
     * @param position
     */
    @Override
    public void call(String action, int position) {
        // Only the "select" action from the adapter is handled here, and any other action string
        // is ignored. A null action would throw, since equals is called on it.
        if(action.equals("select")){
            rbDefaultPackage.setChecked(false);
            rbDefaultPackage.setTextColor(getContext().getResources().getColor(R.color.card_text_black));
        }
    }

    /**
     * 当前回调对象
     */
    public interface AddCardbagItemDialogCall {

        String ACTION_DEFAULT = "default";
        String ACTION_NEW = "new";
        String ACTION_PACKAGE = "package";

        /**
         * 回调函数
         * @param action
         * @param packageId
         * @param list 需要操作同意修改的数据
         */
        void onCall(String action, long packageId,List<InvoiceData> list);
    }
}
