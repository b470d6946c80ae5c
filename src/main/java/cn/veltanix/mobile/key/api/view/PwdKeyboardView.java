package cn.veltanix.mobile.key.api.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltanix.mobile.key.sdk.R;
import cn.veltanix.mobile.key.utils.CryptoUtil;

/**
 * 口令键盘：数字键输入 6 位口令，输满后把口令的摘要（32 位十六进制）交给 OnCompleteResultListener，
 * 口令明文不离开本视图
 */
public class PwdKeyboardView extends RelativeLayout implements View.OnClickListener {
    private static final int PIN_LENGTH = 6;
    /**
     * A key's position in this array is the digit it appends, so the ids must stay in the order 0
     * to 9.
     */
    private static final int[] DIGIT_IDS = {
            R.id.key_enter_btn_num0, R.id.key_enter_btn_num1, R.id.key_enter_btn_num2, R.id.key_enter_btn_num3,
            R.id.key_enter_btn_num4, R.id.key_enter_btn_num5, R.id.key_enter_btn_num6, R.id.key_enter_btn_num7,
            R.id.key_enter_btn_num8, R.id.key_enter_btn_num9};

    public interface OnCompleteResultListener {
        void onComplete(String passWord);
    }

    private final StringBuilder input = new StringBuilder();
    private final TextView inputView;
    private OnCompleteResultListener listener;

    public PwdKeyboardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.trust_key_enter, this, true);
        inputView = (TextView) findViewById(R.id.key_enter_textView_input);
        for (int id : DIGIT_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // key_enter_btn_num10 removes the last digit entered.
        findViewById(R.id.key_enter_btn_num10).setOnClickListener(this);
    }

    public void setOnCompleteResultListener(OnCompleteResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.key_enter_btn_num10) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else {
            for (int i = 0; i < DIGIT_IDS.length; i++) {
                // Digits after the sixth are ignored.
                if (DIGIT_IDS[i] == id && input.length() < PIN_LENGTH) {
                    input.append(i);
                }
            }
        }
        showInput();
        // When the sixth digit is entered, the input is hashed, cleared and shown as empty before
        // the listener runs. The digits are gone by the time the listener runs.
        if (input.length() == PIN_LENGTH) {
            String digest = CryptoUtil.md5(input.toString());
            input.setLength(0);
            showInput();
            if (listener != null) {
                listener.onComplete(digest);
            }
        }
    }

    private void showInput() {
        StringBuilder dots = new StringBuilder();
        // One dot is shown per digit, so the digits themselves never appear.
        for (int i = 0; i < input.length(); i++) {
            dots.append('●');
        }
        inputView.setText(dots);
    }
}
