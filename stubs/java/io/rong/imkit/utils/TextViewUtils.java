// Stand-in for RongCloud IMKit's TextViewUtils: the spannable of a message text (emoji), given at once and again to
// the callback when ready.
package io.rong.imkit.utils;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.MessageContent;

public class TextViewUtils {
    public interface RegularCallBack {
        void finish(SpannableStringBuilder spannable);
    }

    public static SpannableStringBuilder getSpannable(MessageContent content, String text, RegularCallBack callBack) {
        SpannableStringBuilder spannable = AndroidEmoji.ensure(text);
        if (callBack != null) callBack.finish(spannable);
        return spannable;
    }
}
