// Stand-in for RongCloud IMKit's GIFMessageItemProvider: shows a GIFMessage (its picture once downloaded).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.GIFMessage;

@ProviderTag(messageContent = GIFMessage.class, showProgress = false, showReadState = true)
public class GIFMessageItemProvider extends IContainerItemProvider.MessageProvider<GIFMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new ImageView(context);
    }

    @Override
    public void bindView(View v, int position, GIFMessage content, UIMessage message) {
        // Shows only a still first frame; IMKit plays the GIF's animation.
        if (content.getLocalPath() != null && content.getLocalPath().getPath() != null) {
            ((ImageView) v).setImageBitmap(BitmapFactory.decodeFile(content.getLocalPath().getPath()));
        } else {
            ((ImageView) v).setImageDrawable(null);
        }
    }

    @Override
    public Spannable getContentSummary(GIFMessage data) {
        return new SpannableString("[GIF]");
    }
}
