/*
 * Shows a full-window popup holding a signature drawing view with cancel and OK bar buttons, and
 * forces portrait orientation while the popup is open. The constructor inflates the layout and
 * embeds the drawing view. It sizes the popup to the activity's visible display frame and wraps
 * the caller's result callback, so a result or a cancel is forwarded and then closes the popup.
 * Closing restores the recorded orientation. A layout listener on the decor view keeps the shared
 * frame current and resizes the popup while it is showing.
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
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.plugins.signature.entity.HanderSignatureParm;

import org.json.JSONException;

public class SignPopWindow implements View.OnClickListener {

    private View v;
    private LayoutInflater mInflater;

    DrawSignView dr;
    PopupWindow pop;
    private View dv;
    private TextView tvReturn;
    private TextView btnOK;
    private Activity baseActivity;
    private String path = "";
    private String signName = "";
    /**
     * Requested orientation to put back on dismiss; -1 until the constructor records it.
     */
    private int lastOritantion = -1;

    public SignPopWindow(Activity ac, final HanderSignatureParm in, final DrawSignView.IReturnDate returnDate) {
        baseActivity = ac;
        // 记住原方向，签章期间强制竖屏，关闭时恢复
        lastOritantion = ac.getRequestedOrientation();
        baseActivity.runOnUiThread(() -> OrientationControl.routeScreenOrientation(baseActivity, "portrait"));
        OrientationControl.removeSensorListener();
        mInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = mInflater.inflate(R.layout.sg_view_sign_pop, null);
        dr = new DrawSignView(mInflater, in, ac);
        dv = dr.getView();

        FrameLayout fl = v.findViewById(R.id.fl_sign_content);
        fl.addView(dv);

        tvReturn = v.findViewById(R.id. tv_bar_cancle);
        tvReturn.setTextColor(ThemeColor.getThemeColor());
        btnOK = v.findViewById(R.id. tv_bar_btnitem);
        btnOK.setTextColor(ThemeColor.getThemeColor());
        tvReturn.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        // frame is declared below, but field initializers run before the constructor body, so it
        // already holds a Rect here; for example, top 63 and bottom 1920 give a height of 1857.
        baseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = frame.bottom - frame.top;
        int width = frame.right - frame.left;
        if (dr != null) {
            pop = new PopupWindow(v, width, height, true);
            // The wrapper keeps the result and forwards it, and only then dismisses the popup,
            // which fires the orientation-restoring listener.
            dr.setReturn(new com.rentedex.cmp.plugins.signature.DrawSignView.IReturnDate() {

                @Override
                public void selectDate(String path, String signName) throws JSONException {
                    SignPopWindow.this.path = path;
                    SignPopWindow.this.signName = signName;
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

            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismiss, including those from selectDate and selectCancle, so
                    // each close returns to the orientation recorded most recently.
                    ac.setRequestedOrientation(lastOritantion);
                }
            });

            // The portrait switch lands after the first measurement, so the frame is measured again
            // whenever the decor view is laid out and a showing popup is resized to match.
            baseActivity.getWindow().getDecorView().addOnLayoutChangeListener(
                    (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        view.getWindowVisibleDisplayFrame(frame);
                        if (pop.isShowing()) {
                            pop.update(frame.left, frame.top, frame.right - frame.left, frame.bottom - frame.top);
                        }
                    });
        }
    }

    Rect frame = new Rect();

    /**
     * isKeepFullScreen is true for an instance the caller just built, whose constructor already
     * recorded the orientation and switched to portrait. A reused instance was restored by its
     * previous dismiss, so it records and switches again.
     */
    public void showSignPopWindow(View pp, boolean isKeepFullScreen) {
        if (dr != null) {
            if (!isKeepFullScreen) {
                lastOritantion = baseActivity.getRequestedOrientation();
                baseActivity.runOnUiThread(() -> OrientationControl.routeScreenOrientation(baseActivity, "portrait"));
                OrientationControl.removeSensorListener();
            }
            // The position comes from the most recently measured frame; it is refreshed on each
            // layout of the decor view.
            pop.showAtLocation(pp, Gravity.NO_GRAVITY, frame.left, frame.top);
        }
    }


    @Override
    public void onClick(View v) {
        // Both buttons only delegate to the drawing view; the popup is dismissed only from the
        // wrapped callback set in the constructor.
        if (v == tvReturn) {
            if (dr != null) {
                dr.cancle();
            }
        } else if (v == btnOK) {
            if (dr != null) {
                dr.confirm();
            }
        }
    }
}
