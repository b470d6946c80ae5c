package cn.veltanix.sign.android.api.sign;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.veltanix.sign.android.api.sign.UI.pressure.TSignSlate;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Draws a stroke on the sign board that is showing and presses its OK button. */
public final class SignBoardInput {

    private SignBoardInput() {
    }

    public static void signAndConfirm() {
        // Works on the most recent dialog, which must be the sign board.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        // If the dialog holds no TSignSlate, slate stays null and the stroke below throws.
        TSignSlate slate = null;
        List<ImageButton> buttons = new ArrayList<>();
        for (View v : views) {
            if (v instanceof TSignSlate) {
                slate = (TSignSlate) v;
            } else if (v instanceof ImageButton) {
                buttons.add((ImageButton) v);
            }
        }
        long t = SystemClock.uptimeMillis();
        // Draws one stroke from (20,20) via (80,60) to (140,40) over 40 ms, so the board has ink
        // to confirm.
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 140, 40, 0));
        // the buttons are cancel, clear, OK
        ImageButton ok = buttons.get(2);
        // A down/up pair drives the button's touch handling rather than performClick.
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Depth-first with the parent first, so buttons are listed in layout order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
