// Stand-in for RongCloud IMKit's ConversationFragment: the conversation screen of one conversation (from its
// rong://<package>/conversation/<type>?targetId=... URI). It lists the history and new messages through the
// MessageListAdapter, sends what is typed in the RongExtension, marks the conversation read (with read receipts in
// private chats), and follows the kit's events: sent, received, recalled and deleted messages.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.rong.imkit.DeleteClickActions;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationFragment extends Fragment implements RongExtension.IExtensionClickListener {
    public interface OnRongExtensionInterface {
        void onExtensionCreated(RongExtension extension);
    }

    private static final int HISTORY_COUNT = 20;
    protected Uri mUri;
    protected String mTargetId;
    protected Conversation.ConversationType mConversationType;
    protected AutoRefreshListView mList;
    protected MessageListAdapter mListAdapter;
    protected RongExtension mRongExtension;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRongExtensionInterface onRongExtensionInterface;
    private ViewGroup moreActionContainer;

    public void setUri(Uri uri) {
        mUri = uri;
        mTargetId = uri.getQueryParameter("targetId");
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
    }

    public Uri getUri() {
        return mUri;
    }

    public void setOnRongExtensionInterface(OnRongExtensionInterface listener) {
        this.onRongExtensionInterface = listener;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mUri == null && getActivity() != null && getActivity().getIntent().getData() != null) {
            setUri(getActivity().getIntent().getData());
        }
        if (!RongContext.getInstance().getEventBus().isRegistered(this)) {
            RongContext.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout listLayout = new FrameLayout(context);
        listLayout.setId(R.id.rc_layout_msg_list);
        mList = new AutoRefreshListView(context);
        mListAdapter = onResolveAdapter(context);
        mList.setAdapter(mListAdapter);
        listLayout.addView(mList);
        root.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        moreActionContainer = new FrameLayout(context);
        root.addView(moreActionContainer);
        mRongExtension = new RongExtension(context);
        mRongExtension.setExtensionClickListener(this);
        mRongExtension.setConversation(this, mConversationType, mTargetId);
        root.addView(mRongExtension);
        if (onRongExtensionInterface != null) onRongExtensionInterface.onExtensionCreated(mRongExtension);
        loadHistory();
        return root;
    }

    private void loadHistory() {
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, HISTORY_COUNT);
        Collections.reverse(history);
        for (Message m : history) mListAdapter.add(toUI(m));
        mListAdapter.notifyDataSetChanged();
        markRead();
    }

    private UIMessage toUI(Message message) {
        UIMessage ui = UIMessage.obtain(message);
        ui.setUserInfo(message.getContent() != null && message.getContent().getUserInfo() != null
                ? message.getContent().getUserInfo() : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId()));
        return ui;
    }

    private boolean isMine(Message message) {
        return message.getConversationType() == mConversationType && mTargetId != null && mTargetId.equals(message.getTargetId());
    }

    /** Clears the unread state and, in a private chat, tells the other side up to which message it was read. */
    private void markRead() {
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        if (mConversationType != Conversation.ConversationType.PRIVATE) return;
        for (int i = mListAdapter.getCount() - 1; i >= 0; i--) {
            Message m = mListAdapter.getItem(i).getMessage();
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                RongIMClient.getInstance().sendReadReceiptMessage(mConversationType, mTargetId, m.getSentTime());
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListAdapter != null) markRead();
    }

    @Override
    public void onDestroy() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    public boolean onBackPressed() {
        if (mListAdapter != null && mListAdapter.isShowCheckbox()) {
            resetMoreActionState();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRongExtension == null || !mRongExtension.onActivityPluginResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- sending ----

    @Override
    public void onSendToggleClick(View v, String text, String extra) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        if (mRongExtension.isFireStatus()) content.setDestruct(true);
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, content), null, null,
                (IRongCallback.ISendMessageCallback) null);
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
    }

    /** Pictures (1) picked by the image plugin; isFull: send the originals. */
    public void onImageResult(LinkedHashMap<String, Integer> photos, boolean isFull) {
        List<Uri> images = new ArrayList<>();
        for (Map.Entry<String, Integer> photo : photos.entrySet()) {
            if (photo.getValue() == 1) images.add(Uri.parse(photo.getKey()));
        }
        SendImageManager.getInstance().sendImages(mConversationType, mTargetId, images, isFull,
                mRongExtension.isFireStatus(), 30);
    }

    public void onResendItemClick(Message message) {
        if (message.getContent() instanceof ImageMessage) {
            RongIM.getInstance().sendImageMessage(message, null, null, (RongIMClient.SendImageMessageCallback) null);
        } else if (message.getContent() instanceof MediaMessageContent) {
            RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
        } else {
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    // ---- multi-select ----

    public boolean showMoreClickItem() {
        return false;
    }

    public List<IClickActions> getMoreClickActions() {
        List<IClickActions> actions = new ArrayList<>();
        actions.add(new DeleteClickActions());
        return actions;
    }

    public Intent getSelectIntentForForward() {
        return null;
    }

    public void showMoreActionState() {
        mListAdapter.setShowCheckbox(true);
        mListAdapter.notifyDataSetChanged();
        mRongExtension.setVisibility(View.GONE);
        mRongExtension.getMoreClickAdapter().bindView(moreActionContainer, this, getMoreClickActions());
    }

    public void resetMoreActionState() {
        mListAdapter.setShowCheckbox(false);
        mListAdapter.notifyDataSetChanged();
        mRongExtension.setVisibility(View.VISIBLE);
        mRongExtension.getMoreClickAdapter().hideMoreActionLayout();
    }

    public List<Message> getCheckedMessages() {
        List<Message> checked = new ArrayList<>();
        for (UIMessage m : mListAdapter.getCheckedItems()) checked.add(m.getMessage());
        return checked;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    // ---- list positions ----

    public int getPositionInListView(int positionInAdapter) {
        return positionInAdapter + mList.getHeaderViewsCount();
    }

    public View getListViewChildAt(int positionInAdapter) {
        return mList.getChildAt(getPositionInListView(positionInAdapter) - mList.getFirstVisiblePosition());
    }

    private void refresh(int position) {
        if (position < 0) return;
        int inList = getPositionInListView(position);
        if (inList >= mList.getFirstVisiblePosition() && inList <= mList.getLastVisiblePosition()) {
            mListAdapter.getView(position, getListViewChildAt(position), mList);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /** A recalled message of this screen, after its content became the recall notice; the app may change it. */
    protected void dealRecallMessage(UIMessage message) {
    }

    // ---- the kit's events ----

    /** A message being sent (posted when it is stored) or whose state changed. */
    public void onEventMainThread(Message message) {
        if (mListAdapter == null || !isMine(message)) return;
        int position = mListAdapter.findPosition(message.getMessageId());
        if (position < 0) {
            mListAdapter.add(toUI(message));
            mListAdapter.notifyDataSetChanged();
            mList.setSelection(mListAdapter.getCount() - 1);
        } else {
            mListAdapter.getItem(position).setMessage(message);
            refresh(position);
        }
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        if (mListAdapter == null || !isMine(message) || message.getMessageId() <= 0) return;
        if (mListAdapter.findPosition(message.getMessageId()) < 0) {
            mListAdapter.add(toUI(message));
            mListAdapter.notifyDataSetChanged();
        }
        if (isResumed()) markRead();
    }

    public void onEventMainThread(Event.MessageSentStatusEvent event) {
        if (mListAdapter == null) return;
        int position = mListAdapter.findPosition(event.getMessageId());
        if (position >= 0) {
            mListAdapter.getItem(position).setSentStatus(event.getSentStatus());
            refresh(position);
        }
    }

    public void onEventMainThread(Event.MessageRecallEvent event) {
        if (mListAdapter == null || !event.isRecallSuccess()) return;
        int position = mListAdapter.findPosition(event.getMessageId());
        if (position >= 0) {
            UIMessage ui = mListAdapter.getItem(position);
            ui.setContent(event.getRecallNotificationMessage());
            dealRecallMessage(ui);
            refresh(position);
        }
    }

    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        if (mListAdapter == null) return;
        int position = mListAdapter.findPosition(event.getMessageId());
        if (position >= 0) {
            mListAdapter.getItem(position).setContent(event.getRecallNotificationMessage());
            refresh(position);
        }
    }

    public void onEventMainThread(Event.ReadReceiptRequestEvent event) {
        if (mListAdapter == null || event.getConversationType() != mConversationType || !mTargetId.equals(event.getTargetId())) return;
        markRead();
    }

    public void onEventMainThread(Event.ReadReceiptEvent event) {
        if (mListAdapter != null && isMine(event.getMessage())) mListAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        if (mListAdapter == null) return;
        for (Integer id : event.getMessageIds()) {
            int position = mListAdapter.findPosition(id);
            if (position >= 0) mListAdapter.remove(position);
        }
        mListAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.MessagesClearEvent event) {
        if (mListAdapter == null || event.getType() != mConversationType || !mTargetId.equals(event.getTargetId())) return;
        mListAdapter.clear();
        mListAdapter.notifyDataSetChanged();
    }
}
