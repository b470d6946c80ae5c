/*
 * Bottom sheet offering three sources (camera, photo and file) plus cancel, which passes the
 * chosen source to an OnSelectCardbagItemDialogClick. onCreate() sets the layout, and initView
 * wires all four buttons. The listener is read at tap time, so it may be set before or after the
 * views are built. Each source row calls the listener before dismissing, and cancel dismisses
 * without a call.
 */
package com.rentedex.cpm.lib_cardbag.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentedex.cpm.lib_cardbag.R;

public class SelectCardbagItemDialog extends BottomParamDialogBase {

    public static final int NONE = -1;
    private OnSelectCardbagItemDialogClick click;



    public SelectCardbagItemDialog(Activity activity) {
        super(activity, NONE);
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_cardbag_package_select);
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
    public void setOnSelectCardbagItemDialogClick(OnSelectCardbagItemDialogClick click) {
        this.click = click;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        findViewById(R.id.tv_cardbag_package_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The value passed as type is the tapped row's own view id, so receivers compare it
        // against the same R.id constants.
        findViewById(R.id.ll_cardbag_package_select_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(R.id.ll_cardbag_package_select_camera);
                }
                dismiss();
            }
        });

        findViewById(R.id.ll_cardbag_package_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(R.id.ll_cardbag_package_select_photo);
                }
                dismiss();
            }
        });

        findViewById(R.id.ll_cardbag_package_select_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(R.id.ll_cardbag_package_select_file);
                }
                dismiss();
            }
        });
    }


    public interface OnSelectCardbagItemDialogClick {

        void onClick(int type);
    }
}
