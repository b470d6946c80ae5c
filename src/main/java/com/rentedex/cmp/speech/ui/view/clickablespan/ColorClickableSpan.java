/*
 * Colors a span of text orange with no underline, looking like a link, while clicks on it do
 * nothing. It serves only to tint the text.
 */
package com.rentedex.cmp.speech.ui.view.clickablespan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rentedex.cmp.speech.R;

/**
 * <p>
 * 功能：  发送通知html文本中out链接的ClickableSpan
 */

public class ColorClickableSpan extends ClickableSpan {

    private Context mContext;

    public ColorClickableSpan(Context context, String clickString) {
        super();
        this.mContext = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is read from resources on every redraw, so mContext must stay usable for as
        // long as the span is shown.
        ds.setColor(mContext.getResources().getColor(R.color.speech_content_orange));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // 点击不做处理，仅用于着色
    }
}
