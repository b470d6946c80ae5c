/*
 * Draws a span in the blue user-name color without underline. On its first click it passes the
 * stored string and node type to a ContentClickListener. Later clicks on the same span do nothing,
 * because the string is cleared after the first one.
 */
package com.rentedex.cmp.speech.ui.view.clickablespan;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;

public class SpeechClickableSpan extends ClickableSpan {

    private Context mContext;
    private String clickString;
    private String nodeType;
    private int position;

    private ContentClickListener contentClickListener;

    public SpeechClickableSpan(Context context, String clickString, String nodeType, int position, ContentClickListener contentClickListener) {
        super();
        this.mContext = context;
        this.clickString = clickString;
        this.nodeType = nodeType;
        this.position = position;
        this.contentClickListener = contentClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mContext.getResources().getColor(R.color.speech_user_name_blue));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // A transparent highlight color hides the press background the TextView would otherwise
        // paint over the tapped span.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
        }
        // 只响应一次点击
        if (!TextUtils.isEmpty(clickString)) {
            // The string is copied and then blanked, so the isEmpty check fails on every later
            // click. A span built with a null or empty string never calls the listener.
            String click = clickString;
            clickString = "";
            contentClickListener.onClick(view, click, nodeType);
        }
    }

    public interface ContentClickListener {
        void onClick(View view, String clickString, String nodeType);
    }
}
