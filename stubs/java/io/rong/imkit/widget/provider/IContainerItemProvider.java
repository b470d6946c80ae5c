// Stand-in for RongCloud IMKit's IContainerItemProvider: makes and fills the row view of one item; MessageProvider
// is the provider of one message content type (named by its ProviderTag), also giving the type's summary text;
// a long press on one's own sent message offers recall.
package io.rong.imkit.widget.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage>, Cloneable {
        @Override
        public final void bindView(View v, int position, UIMessage data) {
            @SuppressWarnings("unchecked")
            K content = (K) data.getContent();
            bindView(v, position, content, data);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        public void onItemClick(View view, int position, K content, UIMessage message) {
        }

        /**
         * This stub offers only recall, with no time limit; IMKit's long-press menu also offers
         * delete, and recall only within a set time.
         */
        public void onItemLongClick(View view, int position, K content, UIMessage message) {
            Message m = message.getMessage();
            if (m.getMessageDirection() != Message.MessageDirection.SEND
                    || m.getSentStatus() == Message.SentStatus.SENDING || m.getSentStatus() == Message.SentStatus.FAILED) {
                return;
            }
            Context context = view.getContext();
            String[] items = {context.getString(io.rong.imkit.R.string.rc_dialog_item_message_recall)};
            new AlertDialog.Builder(context).setItems(items,
                    (dialog, which) -> RongIM.getInstance().recallMessage(m, getPushContent(context, message))).show();
        }

        public String getPushContent(Context context, UIMessage message) {
            Spannable summary = getContentSummary(context, (K) message.getContent());
            return summary == null ? null : summary.toString();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
