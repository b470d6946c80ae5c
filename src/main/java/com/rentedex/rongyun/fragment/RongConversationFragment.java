/*
 * Customizes the Rong IM conversation screen by swapping in app-specific adapters and more-action
 * lists and holding back read-receipt requests while the fragment is hidden. It also turns
 * recalled text and quote messages into re-editable items and pre-fills the input box for re-edit
 * and reply events. onCreateView installs a tiled watermark background and replaces the
 * extension's more-click adapter through reflection. It also records the scroll position and
 * creation time that the quick-process handler reads later. isShow, set in onCreateView and
 * onResume and cleared in onPause, decides whether a read-receipt request runs now or waits in
 * tevent. Outgoing text is always sent as a QuoteMessage with mention data in its JSON extra, and
 * the recall handlers store the same JSON shape so dealRecallMessage can bring the text back.
 */
package com.rentedex.rongyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Toast;

import cn.jzvd.R;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.VideoUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.main.conversation.dao.Rongtest;
import com.rentedex.rongyun.action.CollectClickAction;
import com.rentedex.rongyun.action.CombineForwardClickAction;
import com.rentedex.rongyun.action.DeleteClickAction;
import com.rentedex.rongyun.action.ItemByItemForwardClickAction;
import com.rentedex.rongyun.action.TransferOpinionClickAction;
import com.rentedex.rongyun.activity.ContactForwardActivity;
import com.rentedex.rongyun.apdapter.CMPMessageAdapter;
import com.rentedex.rongyun.apdapter.CMPMoreClickAdapter;
import com.rentedex.rongyun.event.CMPQuickProcessAppearEvent;
import com.rentedex.rongyun.event.CMPReeditEvent;
import com.rentedex.rongyun.event.CMPRefreshEvent;
import com.rentedex.rongyun.event.CMPReplyEvent;
import com.rentedex.rongyun.message.RecallEditMessage;
import com.rentedex.rongyun.message.VideoMessage;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.rongyun.widget.CMPOptionPopupDialog;
import com.rentedex.rongyun.zx.ZhixinConfigUtile;

import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RongConversationFragment extends ConversationFragment {
    private static final String TAG = "RongConversationFragmen";
    /**
     * Index one past the last visible row, rewritten on every scroll callback; it stays -1 until
     * the list first reports a scroll, which keeps the quick-process handler (it needs a value
     * above 0) idle.
     */
    private int lastVisibleItemIndex = -1;
    /**
     * Latest scroll state from the list listener; the quick-process handler only repositions the
     * list while this is idle.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Wall-clock millis when the view was built; -1 before that. The quick-process handler only
     * acts within 3000 ms of it.
     */
    private long createViewTime = -1;

    /**
     * True between view creation or resume and the next pause; read-receipt requests are forwarded
     * only while it is true.
     */
    private boolean isShow = false;
    /**
     * Pending read-receipt request received while hidden; only one is kept, so a later request
     * replaces an earlier one.
     */
    Event.ReadReceiptRequestEvent tevent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first because it creates mList and mRongExtension, which the
        // following steps use.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.liactive_bgc_no_black));
        // The drawable is null when no mark string is configured, and the message list then keeps
        // its default background.
        Drawable bitmap = getMarkTextBitmapDrawable(getContext());
        if (bitmap != null) {
            view.findViewById(com.dkzn.cmp.R.id.rc_layout_msg_list).setBackground(bitmap);
        }
        isShow = true;
        // Must follow super.onCreateView so the extension whose field is replaced already exists.
        modifyMoreClickAdapter();
        mList.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                RongConversationFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 5 and visibleItemCount 4 store 9, so row 8 is the last
                // one on screen.
                lastVisibleItemIndex = (firstVisibleItem + visibleItemCount);
            }
        });
        createViewTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        // Replays a request that arrived while paused, then clears it so it is not sent a second
        // time.
        if (tevent != null) {
            super.onEventMainThread(tevent);
            tevent = null;
        }
    }

    /**
     * Writes a new CMPMoreClickAdapter into the private moreClickAdapter field of this fragment's
     * RongExtension through reflection, so it depends on that exact field name in the library
     * class.
     */
    private void modifyMoreClickAdapter() {
        Field declaredField = null;
        try {
            declaredField = RongExtension.class.getDeclaredField("moreClickAdapter");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        declaredField.setAccessible(true);
        try {
            declaredField.set(mRongExtension, new CMPMoreClickAdapter());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示更多操作按钮
     */
    @Override
    public boolean showMoreClickItem() {
        return ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0);
    }

    /**
     * 获取更多点击动作的接口定义类
     */
    @Override
    public List<IClickActions> getMoreClickActions() {
        // Actions are added in a fixed order; collect is included only when the "doc" app key has
        // permission, and delete is always added last.
        List<IClickActions> actions = new ArrayList<>();
        actions.add(new ItemByItemForwardClickAction());
        actions.add(new CombineForwardClickAction());
        actions.add(new TransferOpinionClickAction());
        if (ServerAppInfoManager.hasPermissionsByAppKey("doc"))
            actions.add(new CollectClickAction());
        actions.add(new DeleteClickAction());
        return actions;
    }

    /**
     * 获取选择转发对象 的 Intent
     */
    @Override
    public Intent getSelectIntentForForward() {
        // Launches ContactForwardActivity with no extras to pick forward targets.
        Intent intent = new Intent(getContext(), ContactForwardActivity.class);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code the base handler is skipped entirely, so it never sees the result;
        // only the more-action selection state is reset.
        if (requestCode == 104) {//选择消息转发对象
            resetMoreActionState();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The conversation is fetched asynchronously after destruction and handed to
        // Rongtest.saveRongMessage; a null conversation or an error saves nothing.
        RongIMClient.getInstance().getConversation(mConversationType, mTargetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    Rongtest.saveRongMessage(conversation);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });

    }

    /**
     * 监听事件处理方法，ReadReceiptRequestEvent 事件监听
     *
     * @param event 事件携带参数
     */
    @Override
    public void onEventMainThread(Event.ReadReceiptRequestEvent event) {
        // Visible: forward at once and drop any stored request. Hidden: keep only this request
        // until onResume replays it.
        if (isShow) {
            super.onEventMainThread(event);
            tevent = null;
        } else {
            tevent = event;
        }

    }

    //收到CMPRefreshEvent时更新列表中对应的消息
    public void onEventMainThread(CMPRefreshEvent event) {
        Message message = event.getMessage();
        // findPosition gives a negative index when the message is not in the list, and then the
        // update is skipped.
        int position = mListAdapter.findPosition(message.getMessageId());
        if (position >= 0) {
            // The list item's message object is replaced in place; no adapter notify call is made
            // here.
            mListAdapter.getItem(position).setMessage(message);
        }
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> photos, boolean isFull) {
        // The burn setting is read once for the whole batch; only images pass it on, and videos
        // are sent without it.
        boolean mSendFireStatus = mRongExtension.isFireStatus();
        for (Map.Entry<String, Integer> photo : photos.entrySet()) {
            //1图片，3视频
            int type = photo.getValue();
            String value = photo.getKey();
            // Types other than 1 and 3 match no case and are silently dropped.
            switch (type) {
                case 1:
                    // Each image is sent on its own as a single-item list, so one batch of photos
                    // produces one send per image.
                    SendImageManager.getInstance().sendImages(getConversationType(), getTargetId(), Collections.singletonList(Uri.parse(value)), isFull, mSendFireStatus, 30);
                    // The typing status is only sent for private chats.
                    if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                        RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
                    }
                    break;
                case 3:
                    Uri sightUri = Uri.parse(value);
                    // The video duration comes from VideoUtil reading the file at the given URI.
                    VideoMessage sightMessage = VideoMessage.obtain(sightUri, VideoUtil.getVideoInfo(sightUri).duration);
                    Message message = Message.obtain(getTargetId(), getConversationType(), sightMessage);
                    RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                    break;
            }
        }
    }

    @Override
    public void onResendItemClick(Message message) {
        // Images are checked first so they take the image path. A remote URI not starting with
        // "file" means the upload already happened and a plain send is enough; otherwise
        // sendImageMessage uploads again.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().startsWith("file")) {
                RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
            } else {
                RongIM.getInstance().sendImageMessage(message, null, null, (RongIMClient.SendImageMessageCallback) null);
            }
        } else if (message.getContent() instanceof LocationMessage) {
            // Location messages use their own send call.
            RongIM.getInstance().sendLocationMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        } else if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent content = (MediaMessageContent) message.getContent();
            // Other media with a media URL are resent as they are, while those without one go
            // through sendMediaMessage to be uploaded.
            if (content.getMediaUrl() != null) {
                RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
            } else {
                RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
            }
        } else {
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    @Override
    public void onEventMainThread(final Event.MessageRecallEvent event) {
        RLog.d("RongConversationFragmen", "MessageRecallEvent");
        if (event.isRecallSuccess()) {
            RecallNotificationMessage message = event.getRecallNotificationMessage();
            int position = mListAdapter.findPosition(event.getMessageId());

            // Recalls of messages not in the loaded list change nothing on screen.
            if (position != -1) {
                UIMessage currentMessage = mListAdapter.getItem(position);
                // Only VoiceMessage stops playback here; the remote recall handler also covers
                // HQVoiceMessage.
                if (currentMessage.getMessage().getContent() instanceof VoiceMessage) {
                    AudioPlayManager.getInstance().stopPlay();
                }

                if (currentMessage.getMessage().getContent() instanceof FileMessage) {
                    RongIM.getInstance().cancelDownloadMediaMessage(currentMessage.getMessage(), null);
                }
                // A quote message sent by the current user becomes a RecallEditMessage holding its
                // original text. The same JSON is stored in the message extra so dealRecallMessage
                // can rebuild the editable item when the list reloads.
                if (currentMessage.getMessage().getContent() instanceof QuoteMessage && RongIM.getInstance().getCurrentUserId().equals(currentMessage.getMessage().getSenderUserId())) {
                    QuoteMessage quoteMessage = (QuoteMessage) currentMessage.getMessage().getContent();
                    RecallEditMessage recallEditMessage = new RecallEditMessage(message.getOperatorId(), message.getRecallTime(), message.getOriginalObjectName(), quoteMessage.getContent());
                    // This time is the recall moment, not the send time; dealRecallMessage
                    // measures its 60-second window from it.
                    String time = String.valueOf(System.currentTimeMillis());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                        jsonObject.put("content", quoteMessage.getContent());
                        jsonObject.put("type", "QuoteMessage");
                        jsonObject.put("extra", quoteMessage.getExtra());
                        String mExtra = quoteMessage.getExtra();
                        // mentionedInfo is copied from the original extra when that parses to a
                        // map; parse errors, or a non-string value failing the cast, are swallowed
                        // and the key is left out.
                        if (!TextUtils.isEmpty(mExtra)) {
                            try {
                                Map map = GsonUtil.fromJson(mExtra, Map.class);
                                if (map != null) {
                                    jsonObject.put("mentionedInfo", (String) map.get("mentionedInfo"));
                                }
                            } catch (Exception e) {

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The in-memory item and the stored extra get the same JSON; the result of the
                    // store call is ignored.
                    recallEditMessage.setmExtra(jsonObject.toString());
                    currentMessage.setContent(recallEditMessage);
                    RongIM.getInstance().setMessageExtra(event.getMessageId(), jsonObject.toString(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                } else if (currentMessage.getMessage().getContent() instanceof TextMessage && RongIM.getInstance().getCurrentUserId().equals(currentMessage.getMessage().getSenderUserId())) {
                    TextMessage textMessage = (TextMessage) currentMessage.getMessage().getContent();
                    RecallEditMessage recallEditMessage = new RecallEditMessage(message.getOperatorId(), message.getRecallTime(), message.getOriginalObjectName(), textMessage.getContent());
                    String time = String.valueOf(System.currentTimeMillis());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                        jsonObject.put("content", textMessage.getContent());
                        jsonObject.put("type", "TextMessage");
                        String mExtra = textMessage.getExtra();
                        if (!TextUtils.isEmpty(mExtra)) {
                            try {
                                Map map = GsonUtil.fromJson(mExtra, Map.class);
                                if (map != null) {
                                    jsonObject.put("mentionedInfo", (String) map.get("mentionedInfo"));
                                }
                            } catch (Exception e) {

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    recallEditMessage.setmExtra(jsonObject.toString());
                    currentMessage.setContent(recallEditMessage);
                    RongIM.getInstance().setMessageExtra(event.getMessageId(), jsonObject.toString(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                } else {
                    // All other content is shown as the plain recall notification with its action
                    // time set to 0.
                    message.setRecallActionTime(0);
                    currentMessage.setContent(message);
                }
                int first = mList.getFirstVisiblePosition();
                int last = mList.getLastVisiblePosition();
                // The adapter index is converted with getPositionInListView before it is compared
                // with the visible row range.
                int positionInListView = getPositionInListView(position);
                if (positionInListView >= first && positionInListView <= last) {
                    // Rebinding through getView with the existing child view redraws only this row
                    // instead of refreshing the whole list.
                    mListAdapter.getView(position, getListViewChildAt(position), mList);
                }
            }
        } else {
            Toast.makeText(getActivity(), com.dkzn.cmp.R.string.rc_recall_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEventMainThread(final Event.RemoteMessageRecallEvent event) {
        RLog.d("RongConversationFragmen", "RemoteMessageRecallEvent");
        // Closes the option popup only if it belongs to the recalled message.
        if (CMPOptionPopupDialog.isShowingWithMessageId(String.valueOf(event.getMessageId()))) {
            //如果当前正在弹的弹框是被撤回的这条消息的 更多操作项弹框，则进行关闭
            CMPOptionPopupDialog.dismissDialog();
        }
        int position = mListAdapter.findPosition(event.getMessageId());

        // The visible range is read before any change to the list.
        int first = mList.getFirstVisiblePosition();
        int last = mList.getLastVisiblePosition();

        if (position >= 0) {
            // With no recall notification the row is removed outright and the whole list is
            // refreshed.
            if (event.getRecallNotificationMessage() == null) {
                mListAdapter.remove(position);
                mListAdapter.notifyDataSetChanged();
                return;
            }
            UIMessage message = mListAdapter.getItem(position);
            // Both voice message types stop playback.
            if (message.getMessage().getContent() instanceof VoiceMessage || message.getMessage().getContent() instanceof HQVoiceMessage) {
                AudioPlayManager.getInstance().stopPlay();
            }
            if (message.getMessage().getContent() instanceof FileMessage) {
                RongIM.getInstance().cancelDownloadMediaMessage(message.getMessage(), (RongIMClient.OperationCallback) null);
            }
            // A row already turned into a RecallEditMessage keeps its re-edit form and is not
            // overwritten by the notification.
            if (message.getMessage().getContent() instanceof RecallEditMessage) {
                return;
            }
            message.setContent(event.getRecallNotificationMessage());
            int positionInListView = getPositionInListView(position);
            if (positionInListView >= first && positionInListView <= last) {
                mListAdapter.getView(position, getListViewChildAt(position), mList);
            }
        }
    }


    @Override
    protected void dealRecallMessage(final UIMessage currentMessage) {
        String oldMsg = currentMessage.getExtra();
        if (TextUtils.isEmpty(oldMsg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(oldMsg);
            // A missing or non-numeric time throws here, as does a failed cast below; the catch
            // ignores both and the row stays unchanged.
            long sendTime = Long.valueOf(jsonObject.optString("time"));
            if (System.currentTimeMillis() - sendTime > 1000 * 60L) {//大于60秒
                return;
            }
            RecallNotificationMessage message = (RecallNotificationMessage) currentMessage.getMessage().getContent();
            currentMessage.setContent(new RecallEditMessage(message.getOperatorId(), message.getRecallTime(), message.getOriginalObjectName(), jsonObject.optString("content")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新编辑撤回的消息
     */
    public void onEventMainThread(CMPReeditEvent event) {
        // The text gets a trailing space and the cursor goes after it: "hi" becomes "hi " with the
        // selection at 3.
        String recallmsg = event.getReeditText();
        // 设置输入框的内容
        EditText editText = mRongExtension.getInputEditText();
        editText.setText(recallmsg + " ");
        editText.setSelection(recallmsg.length() + 1);
        editText.requestFocus();

        // Passes the event's extra back to the extension along with the restored text.
        mRongExtension.reSendQuote(event.getmExtra());
        // The keyboard is only requested while the fragment is attached to an activity.
        if (getActivity() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(editText, 0);
            }
        }
    }

    public void onEventMainThread(CMPQuickProcessAppearEvent event) {
        // Applies only in the first 3000 ms after view creation, while idle and after a scroll
        // report. Example: lastVisibleItemIndex 9 selects row 8. Posting runs the selection after
        // pending work on the handler.
        if (lastVisibleItemIndex > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && System.currentTimeMillis() - createViewTime < 3000) {
            getHandler().post(() -> mList.setSelection(lastVisibleItemIndex - 1));
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context mContext) {
        // Supplies the app adapter; getMessageAdapter's cast depends on this override.
        return new CMPMessageAdapter(mContext);
    }

    public CMPMessageAdapter getMessageAdapter() {
        return (CMPMessageAdapter) mListAdapter;
    }

    public void onEventMainThread(CMPReplyEvent event) {
        Message message = event.getMessage();
        if (message != null && message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    EditText editText = mRongExtension.getInputEditText();
                    // Builds a reply header such as "【name:text】" followed by a dashed divider
                    // line; the name is left out when the sender's info is not found.
                    StringBuilder text = new StringBuilder("【");
                    UserInfo friend = RongUtile.getUserInfo(message.getSenderUserId());
                    if (friend != null) {
                        text.append(friend.getName());
                    }
                    text.append(":").append(textMessage.getContent()).append("】").append("\n- - - - - - - - - - - - - - -\n");
                    // In groups with a known sender an "@" is added, then the sender is registered
                    // as a mention and ": " is appended after it.
                    if (getConversationType() == Conversation.ConversationType.GROUP && friend != null) {
                        text.append("@");
                    }
                    String content = text.toString();
                    editText.setText(content);
                    // The cursor goes to the end before the mention is added, and again after the
                    // ": " is appended.
                    editText.setSelection(content.length());
                    if (getConversationType() == Conversation.ConversationType.GROUP) {
                        RongMentionManager.getInstance().mentionMember(friend);

                        editText.getEditableText().append(": ");
                        editText.setSelection(editText.getText().length());
                    }

                    editText.requestFocus();
                    // The keyboard is requested 100 ms later, after focus has been set.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager != null) {
                            manager.showSoftInput(editText, 0);
                        }
                    }, 100);
                });
            }
        }
    }

    public Bitmap getMarkTextBitmap(Context context) {
        // A null or empty mark means no watermark; zero sizes make the other overload use the
        // screen size.
        String mark = ZhixinConfigUtile.getMarkString();
        if (TextUtils.isEmpty(mark)) {
            return null;
        }
        return getMarkTextBitmap(context, mark, 0, 0);
    }

    /**
     * Draws the mark text once, rotates it by -20 degrees, and tiles it across a screen-sized
     * bitmap; only that final bitmap is returned, or null if memory runs out.
     */
    public Bitmap getMarkTextBitmap(Context context, String mark, int screenWidth, int screenHeight) {
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        // Text is 14 sp; columns start 10 dp in and stop 40 dp before the right edge, and rows are
        // 40 dp apart.
        float SIZE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, context.getResources().getDisplayMetrics());
        //间距  ，X轴间距
        int padding_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, context.getResources().getDisplayMetrics());

        int padding_left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());
        //***************行间距*******************
        int marginY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, context.getResources().getDisplayMetrics());
        //画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //文字边界
        Rect bounds = new Rect();
        //获取文字的宽高
        paint.setTextSize(SIZE);
        paint.getTextBounds(mark, 0, mark.length(), bounds);
        int width = bounds.width();
        // Ten extra pixels of height leave room below the baseline, which is drawn at height - 10.
        int height = bounds.height() + 10;
        Bitmap bitmap = null;
        Bitmap bitmap1 = null;
        Bitmap bitmap2 = null;
        try {
            //创建一个指定宽高矩阵的bitmap图片
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            //通过bitmap构造画布
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(Color.parseColor("#666666"));
            // Alpha is 38 out of 255, from 255 × 0.15 cast to int.
            paint.setAlpha((int) (255 * 0.15f));
            paint.setDither(true); //设置防抖动
            paint.setFilterBitmap(true);//设置双线性过滤
            //在画布上绘制水印文字
            canvas.drawText(mark, 0, height - 10, paint);
            canvas.save();


            Matrix matrix = new Matrix();
            //旋转 -20 度倾斜
            matrix.postRotate(-20);

            //按矩阵生成旋转后的水印图片
            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try {
                //根据屏幕实际宽高获取
                bitmap2 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
                canvas = new Canvas(bitmap2);
                canvas.drawColor(Color.TRANSPARENT);
                int j = 0, k;
                int newWidth = bitmap1.getWidth();
                int newHeight = bitmap1.getHeight();

                // Tile width is at least 100 dp, so short marks are not packed tightly together.
                if (newWidth <= DisplayUtil.dip2px(100)) {
                    newWidth = DisplayUtil.dip2px(100);
                }
                // Rows sit at y = j × (newHeight + marginY). With newHeight 60 and marginY 40
                // pixels, rows fall at 0, 100, 200 and so on while y ≤ screenHeight.
                for (int i = 0; i <= screenHeight; i = j * (newHeight + marginY)) {
                    j++;
                    // 每行第一个从左边距开始，之后按列序号乘以宽度排列
                    int n = 0;
                    // Only the first column uses the left padding; later ones sit at n × newWidth.
                    // With width 1080, right padding 40 and newWidth 100, columns fall at 10, 100,
                    // 200 … 1000.
                    for (k = padding_left; k <= screenWidth - padding_right; k = ++n * newWidth) {
                        canvas.drawBitmap(bitmap1, k, i, null);
                    }
                }
                canvas.save();
            } catch (OutOfMemoryError e) {
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    bitmap2.recycle();
                    bitmap2 = null;
                }
            }
        } catch (OutOfMemoryError e) {
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                bitmap2.recycle();
                bitmap2 = null;
            }
        } finally {
            // The text and rotated bitmaps are always recycled; only bitmap2 leaves this method.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (bitmap1 != null && !bitmap1.isRecycled()) {
                bitmap1.recycle();
            }
        }
        return bitmap2;
    }


    public Drawable getMarkTextBitmapDrawable(Context context) {
        Bitmap bitmap = getMarkTextBitmap(context);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // Repeat tiling in both directions lets a screen-sized tile cover a taller list area.
            drawable.setTileModeXY(Shader.TileMode.REPEAT,  Shader.TileMode.REPEAT);
            drawable.setDither(true);
            return drawable;
        }
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Every activity started through this fragment carries its request code as the
        // cmpLifecycleRequestCode extra.
        intent.putExtra("cmpLifecycleRequestCode", requestCode);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onSendToggleClick(View v, String text, String extra) {


        // Typed text is always sent wrapped in a QuoteMessage, never as a plain TextMessage.
        QuoteMessage quoteMessage = QuoteMessage.obtain(text, null);
        // When mentions are pending, their content goes into the extra JSON under "mentionedInfo",
        // the key the recall handlers read back, and is cleared on the MentionedInfo itself.
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            String mentionedContent = mentionedInfo.getMentionedContent();
            Map map = GsonUtil.fromJson(extra, Map.class);
            map.put("mentionedInfo", mentionedContent);
            quoteMessage.setExtra(new Gson().toJson(map));
            mentionedInfo.setMentionedContent(null);
            quoteMessage.setMentionedInfo(mentionedInfo);
        } else {
            quoteMessage.setExtra(extra);
        }
        com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();


        Message rongMsg = Message.obtain(mTargetId, mConversationType, quoteMessage);
        // The push text is the burn string when burn mode is on; otherwise it is the user name, a
        // colon and the text.
        RongIM.getInstance().sendMessage(rongMsg, mRongExtension.isFireStatus() ? getContext().getString(com.dkzn.cmp.R.string.rc_message_content_burn) : userInfo.getUserName() + ":" + text, null, (IRongCallback.ISendMessageCallback) null);
    }

}
