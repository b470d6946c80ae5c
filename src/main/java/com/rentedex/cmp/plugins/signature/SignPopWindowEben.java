/*
 * Shows a popup holding the Eben signature drawing view with cancel and OK bar buttons, sized to
 * the activity's visible display frame. The constructor builds the layout, hands this window to
 * the drawing view, and wraps the caller's result callback so a result or a cancel is forwarded
 * and then closes the popup. Size is recomputed from the visible frame when the popup is shown,
 * and whenever update is called while it is showing. No orientation is changed here.
 */
package com.rentedex.cmp.plugins.signature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.ThemeColor;
import com.rentedex.cmp.plugins.signature.entity.HanderSignatureParm;

import org.json.JSONException;

public class SignPopWindowEben implements View.OnClickListener{

    private View v;
    private LayoutInflater mInflater;

    DrawSignViewEben dr;
    PopupWindow pop;
    private View dv;
    private TextView tvReturn;
    private TextView btnOK;
    private Activity baseActivity;
    private String path = "";
    private String signName = "";

    public SignPopWindowEben(Activity ac, final HanderSignatureParm in,
                             final DrawSignViewEben.IReturnDate returnDate) {

        baseActivity = ac;

        mInflater= (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = mInflater.inflate(R.layout.sg_view_sign_pop, null);
        dr = new DrawSignViewEben(mInflater,in,ac);
        // Gives the drawing view a reference back to this window before its view is taken.
        dr.setPopWindow(this);
        dv = dr.getView();

        FrameLayout fl = v.findViewById(R.id.fl_sign_content);
        fl.addView(dv);

        tvReturn = v.findViewById(R.id. tv_bar_cancle);
        tvReturn.setTextColor(ThemeColor.getThemeColor());
        btnOK = v.findViewById(R.id. tv_bar_btnitem);
        btnOK.setTextColor(ThemeColor.getThemeColor());
        tvReturn.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        baseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height=frame.bottom-frame.top;
        int width=frame.right-frame.left;
        if(dr!=null){
            // The initial size comes from the frame measured just above. frame is declared below,
            // but it is already initialized because field initializers run before the constructor
            // body.
            pop =new PopupWindow(v, width, height,true);
            // Each outcome is forwarded to the caller first, and the popup is dismissed
            // afterwards.
            dr.setReturn(new DrawSignViewEben.IReturnDate() {

                @Override
                public void selectDate(String path, String signName) throws JSONException {
                    SignPopWindowEben.this.path=path;
                    SignPopWindowEben.this.signName=signName;
                    returnDate.selectDate(path, signName);
                    pop.dismiss();
                }

                @Override
                public void selectCancle() {
                    returnDate.selectCancle();
                    pop.dismiss();
                }

            });

            ColorDrawable dw = new ColorDrawable(0x00000000);
            pop.setBackgroundDrawable(dw);
        }
    }

    Rect frame=new Rect();

    /**
     * Re-measures the visible frame and resizes the popup in place without moving it. A popup that
     * is not showing keeps its old size until it is next shown.
     */
    public void update() {
        if(dr!=null){
            if(pop.isShowing()) {
                baseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int height=frame.bottom-frame.top;
                int width=frame.right-frame.left;
                pop.update(width, height);
            }
        }
    }
    public void showSignPopWindow(View pp) {
        if(dr!=null){
            // Measured on every show because the window size may have changed since construction.
            // The popup is placed at the frame's top-left corner and then resized to the fresh
            // frame.
            baseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int height=frame.bottom-frame.top;
            int width=frame.right-frame.left;
            pop.showAtLocation(pp, Gravity.FILL_HORIZONTAL, frame.left, frame.top);
            pop.update(width, height);
        }
    }

    /**
     * Exposes the OK button view so other code can change it directly.
     */
    public TextView getBtnOk() {
        return btnOK;
    }


    @Override
    public void onClick(View v) {
        if(v==tvReturn) {
            if(dr!=null) {
                dr.cancle();
            }
        }else if(v==btnOK) {
            if(dr!=null) {
                dr.confirm();
            }
        }
    }


}
