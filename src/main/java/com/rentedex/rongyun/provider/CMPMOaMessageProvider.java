/*
 * Registers MOaMessage as centred content with no portrait, no progress, and no sender name in its
 * summary. Only the summary does any work: it is the message's own content text. newView returns
 * null, and bindView and onItemClick do nothing.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.rongyun.message.MOaMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag( messageContent = MOaMessage.class, showPortrait = false, centerInHorizontal = true, showProgress = false, showSummaryWithName = false)
public class CMPMOaMessageProvider extends IContainerItemProvider.MessageProvider<MOaMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void bindView(View view, int i, MOaMessage textMessage, final UIMessage message) {

    }

    /**
     * The summary is exactly getContent(), with no label or prefix. It assumes a non-null message,
     * because data is dereferenced directly.
     */
    @Override
    public Spannable getContentSummary(MOaMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, MOaMessage content, UIMessage message) {

    }
}
