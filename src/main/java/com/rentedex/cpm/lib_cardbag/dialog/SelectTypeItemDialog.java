/*
 * Bottom sheet with a wheel of five fixed VAT invoice type names that returns the one picked when
 * OK is pressed. initView copies the array into mOptions1Items, points the wheel's selection
 * listener at currentIndex and starts the wheel on the middle entry. OK hands the label at
 * currentIndex, along with the OK button's view id, to OnSelectTypeItemDialogClick. Cancel closes
 * with no callback.
 */
package com.rentedex.cpm.lib_cardbag.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cpm.lib_cardbag.R;

import java.util.ArrayList;

public class SelectTypeItemDialog extends BottomParamDialogBase {

    public static final int NONE = -1;
    private OnSelectTypeItemDialogClick click;

    private static String testData[] = new String[]{"增值税专用发票", "增值税普通发票", "增值税电子普通发票", "增值税电普票(通行票)", "增值税普通发票(卷票)"};
    /**
     * Because this field is static, the last picked index is shared by every instance of the
     * dialog. initView resets it to the middle each time the view is built.
     */
    private static int currentIndex = 0;

    private ArrayList<String> mOptions1Items;
    private WheelView wheelView;

    public SelectTypeItemDialog(Activity activity) {
        super(activity, NONE);
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_card_detail_type_select);
        initView();
    }

    @Override
    public void create() {
        super.create();
    }

    /**
     * 设置点击回调
     *
     * @param click
     */
    public void setOnSelectTypeItemDialogClick(OnSelectTypeItemDialogClick click) {
        this.click = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {

        mOptions1Items = new ArrayList<>();
        for (String aTestData : testData) {
            mOptions1Items.add(aTestData);
        }
        wheelView = findViewById(R.id.wv_cardbag_detail_type_list);
        wheelView.setCyclic(false);
        wheelView.setTextSize(16);
        wheelView.setLineSpacingMultiplier(2);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps currentIndex matching the wheel as the user scrolls, and OK reads it
                // later.
                currentIndex = index;
            }
        });
        wheelView.setAdapter(new ArrayWheelAdapter(mOptions1Items, 5));
        if(mOptions1Items!=null&&!ListUtils.isEmpty(mOptions1Items)){
            // Five entries give 5 / 2 = 2, so the third label is preselected. Setting currentIndex
            // here as well as on the wheel means OK returns that label even if the user never
            // scrolls.
            currentIndex=mOptions1Items.size()/2;
            wheelView.setCurrentItem(currentIndex);
        }

        findViewById(R.id.tv_cardbag_detail_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_cardbag_detail_type_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // v.getId() is the OK button's own id, so type is always
                    // tv_cardbag_detail_type_ok here and only data varies.
                    click.onClick(v.getId(), mOptions1Items.get(currentIndex));
                }
                dismiss();
            }
        });
    }


    public interface OnSelectTypeItemDialogClick {

        void onClick(int type, String data);
    }
}
