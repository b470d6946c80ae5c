/*
 * Shows up to five candidate strings as a row of buttons in a popup placed under a rectangle on
 * the anchor view. load fills the buttons, measures the row and works out a position that keeps it
 * on the canvas; show then opens or moves the popup there, so load must run before show. A click
 * reports the chosen string to the registered listener.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnovex.widget.ui.shape.resource.ResourceManager;

public class CandidateCharEditor extends PopupWindow {

    private int mLeft;
    private int mBottom;
    private View mInkView;

    private final CandidateCharView mView;

    public CandidateCharEditor(View parent) {
        super(parent.getContext());
        setBackgroundDrawable(null);
        mInkView = parent;
        mView = new CandidateCharView(parent.getContext());
        setContentView(mView);
    }

    /**
     * Starts at the bound's lower-left corner and flips or shifts only when the measured row would
     * overflow. Example: bound top 440, bottom 500, row height 60, canvas height 540 gives 560 >
     * 540, so mBottom becomes 380 and the row sits above the bound.
     */
    public void load(String[] candidates, RectF bound, float canvasHeight,
            float canvasWidth) {
        mLeft = (int) bound.left;
        mBottom = (int) bound.bottom;

        mView.initCandiateButtons(candidates);

        // Measuring with UNSPECIFIED lets the row take the natural size of its buttons, which then
        // sets the popup size.
        int mw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(mw, mw);

        int w = mView.getMeasuredWidth();
        int h = mView.getMeasuredHeight();

        setWidth(w);
        setHeight(h);

        if (bound.bottom + h > canvasHeight) {
            mBottom = (int) (bound.top - h);
        }

        // Example: left 400, width 300, canvas width 600 gives dx = -100 and mLeft 300, so the
        // row's right edge meets the canvas edge.
        if (bound.left + w > canvasWidth) {
            float dx = canvasWidth - w - bound.left;
            mLeft = (int) (mLeft + dx);
        }
    }

    public void show() {
        if (isShowing()) {
            // The drop-down offset is measured from the anchor's bottom edge, so subtracting its
            // height makes mBottom relative to its top; -1 keeps the current size.
            update(mInkView, mLeft, mBottom - mInkView.getHeight(), -1, -1);
        } else {
            showAsDropDown(mInkView, mLeft, mBottom - mInkView.getHeight());
        }
    }

    public void setOnSelectedLinstener(OnSelectedLinstener l) {
        mView.setOnSelectedLinstener(l);
    }

    public static interface OnSelectedLinstener {

        void onCandidateSelected(String candidate);
    }

    private static class CandidateCharView extends LinearLayout implements
            View.OnClickListener {
        private final static float DEFAULT_TEXT_SIZE = 20;
        private final static int MAX_CANDIDATE_NUMBER = 5;

        private final static float DEFAULT_BUTTON_WIDTH = 50;
        /*---------------------------------------------------------------------
         * Member variable definitions...
         *-------------------------------------------------------------------*/
        // 候选字符串

        private String[] mCandidates = null;

        // 候选文本按钮数组
        protected Button[] mButtons = new Button[MAX_CANDIDATE_NUMBER];

        // 候选背景按钮数组
        protected Drawable[] mDrawables = new Drawable[MAX_CANDIDATE_NUMBER];

        private OnSelectedLinstener mListener = null;

        public CandidateCharView(Context context) {
            super(context);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < MAX_CANDIDATE_NUMBER; ++i) {
                Button btn = new Button(context);
                // The id is the button's index, which onClick uses to look up mCandidates.
                btn.setId(i);
                btn.setTextSize(DEFAULT_TEXT_SIZE);
                addView(btn, p);
                btn.setOnClickListener(this);
                mButtons[i] = btn;
            }
        }

        public void setOnSelectedLinstener(OnSelectedLinstener l) {
            mListener = l;
        }

        // 当有按钮按下时调用
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                int idx = v.getId();
                String text = mCandidates[idx];
                mListener.onCandidateSelected(text);
            }
        }

        private void initCandiateButtons(String[] buttons) {
            int len = buttons.length;
            // Candidates beyond five are dropped.
            len = len > MAX_CANDIDATE_NUMBER ? MAX_CANDIDATE_NUMBER : len;

            // Widths and backgrounds are rebuilt only when the count changes; otherwise only the
            // texts are replaced.
            boolean bCreateBackground = mCandidates == null
                    || mCandidates.length != len;

            // 初始化候选字符串
            if (bCreateBackground) {
                mCandidates = new String[len];
                ResourceManager resource = ResourceManager.getDefault();
                for (int i = 0; i < len; i++) {
                    // The first and last buttons are 14 wider and get end-piece backgrounds; with
                    // a single candidate only the left style is used.
                    if (i == 0) {
                        mButtons[i].setWidth((int) (DEFAULT_BUTTON_WIDTH + 14));
                        mDrawables[i] = resource
                                .getDrawable("eben_candidate_button_left");
                    } else if (i == len - 1) {
                        mButtons[i].setWidth((int) (DEFAULT_BUTTON_WIDTH + 14));
                        mDrawables[i] = resource
                                .getDrawable("eben_candidate_button_right");
                    } else {
                        mButtons[i].setWidth((int) DEFAULT_BUTTON_WIDTH);
                        mDrawables[i] = resource
                                .getDrawable("eben_candidate_button_middle");
                    }
                    mButtons[i].setBackgroundDrawable(mDrawables[i]);
                    mButtons[i].setTextColor(0xFFFFFFFF);
                    mButtons[i].setVisibility(View.VISIBLE);
                }
                // INVISIBLE keeps unused buttons in the layout, so they still take space in the
                // measured width.
                for (int i = len; i < MAX_CANDIDATE_NUMBER; ++i) {
                    mButtons[i].setVisibility(View.INVISIBLE);
                }
            }
            for (int i = 0; i < len; i++) {
                mCandidates[i] = buttons[i];
                mButtons[i].setText(buttons[i]);
            }
        }
    }
}
