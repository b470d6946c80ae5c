package cn.veltanix.mobile.key.api.view;

import android.animation.ObjectAnimator;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

/**
 * 提示文字左右抖动
 */
public class TextShaker {
    private final TextView textView;
    private int start;
    private int end;
    private boolean repeat;
    private int duration = 500;
    private ObjectAnimator animator;

    private TextShaker(TextView textView) {
        this.textView = textView;
    }

    public static TextShaker of(TextView textView) {
        return new TextShaker(textView);
    }

    /** 抖动的文字范围（按范围内字符数决定幅度） */
    public TextShaker setRange(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TextShaker setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public TextShaker setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TextShaker prepare() {
        // The amplitude is the range's character count limited to 4–16 pixels. A range of 0..10
        // gives 10, 0..2 gives 4, and 0..30 gives 16.
        float amplitude = Math.max(4f, Math.min(16f, (end - start)));
        animator = ObjectAnimator.ofFloat(textView, "translationX", 0f, amplitude);
        // The animation makes five back-and-forth cycles per duration; the 500 ms default gives
        // 100 ms per cycle.
        animator.setInterpolator(new CycleInterpolator(5));
        animator.setDuration(duration);
        animator.setRepeatCount(repeat ? ObjectAnimator.INFINITE : 0);
        return this;
    }

    public void start() {
        // Only the first start prepares by itself. Setters called after that take effect only
        // after prepare is called again.
        if (animator == null) {
            prepare();
        }
        animator.start();
    }
}
