// Stand-in for RongCloud IMKit's AndroidEmoji: emoji in a text, shown by the system's emoji font.
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    public static SpannableStringBuilder ensure(String input) {
        return new SpannableStringBuilder(input == null ? "" : input);
    }
}
