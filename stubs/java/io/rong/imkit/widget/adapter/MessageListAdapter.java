// Stand-in for RongCloud IMKit's MessageListAdapter: the rows of the conversation screen, each message shown by the
// provider registered for its content type (RongContext), or as an unsupported message when there is none.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private static final int TAG_PROVIDER = 0x7f0f0001;
    protected final Context mContext;
    private final List<UIMessage> items = new ArrayList<>();
    private boolean showCheckbox;

    public MessageListAdapter(Context context) {
        this.mContext = context;
    }

    public void add(UIMessage message) {
        items.add(message);
    }

    public void add(UIMessage message, int position) {
        items.add(position, message);
    }

    public void addCollection(Collection<UIMessage> messages) {
        items.addAll(messages);
    }

    public void remove(int position) {
        items.remove(position);
    }

    public void removeAll() {
        items.clear();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        UIMessage m = getItem(position);
        return m == null ? -1 : m.getMessageId();
    }

    public int findPosition(int messageId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getMessageId() == messageId) return i;
        }
        return -1;
    }

    public int findPosition(String uid) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (uid != null && uid.equals(items.get(i).getUId())) return i;
        }
        return -1;
    }

    public List<UIMessage> getCheckedItems() {
        List<UIMessage> list = new ArrayList<>();
        for (UIMessage m : items) {
            if (m.isChecked()) list.add(m);
        }
        return list;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean show) {
        this.showCheckbox = show;
        if (!show) {
            for (UIMessage m : items) m.setChecked(false);
        }
    }

    public IContainerItemProvider.MessageProvider getProvider(UIMessage message) {
        if (message.getContent() == null || RongContext.getInstance() == null) return null;
        return RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage message = getItem(position);
        IContainerItemProvider.MessageProvider provider = getProvider(message);
        if (provider == null) {
            TextView text = convertView instanceof TextView && convertView.getTag(TAG_PROVIDER) == null
                    ? (TextView) convertView : new TextView(mContext);
            text.setText("[unsupported message: " + message.getObjectName() + "]");
            return text;
        }
        ProviderTag tag = RongContext.getInstance().getMessageProviderTag(message.getContent().getClass());
        View view = convertView;
        if (view == null || view.getTag(TAG_PROVIDER) != provider) {
            view = provider.newView(mContext, parent);
            view.setTag(TAG_PROVIDER, provider);
        }
        if (tag != null && tag.hide()) {
            view.setVisibility(View.GONE);
            return view;
        }
        view.setVisibility(View.VISIBLE);
        provider.bindView(view, position, message);
        final View row = view;
        view.setOnClickListener(v -> provider.onItemClick(row, position, message.getContent(), message));
        view.setOnLongClickListener(v -> {
            provider.onItemLongClick(row, position, message.getContent(), message);
            return true;
        });
        return view;
    }
}
