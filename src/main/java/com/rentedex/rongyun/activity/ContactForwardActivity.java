/*
 * Lets the user pick a conversation to forward chat messages to, or to share files and cards with.
 * Intent extras set the forward type, the source conversation and any shared file URIs or card
 * JSON. The message list, the chosen target, a forward flag and the forwarding itself live in the
 * ContactForwardUtil singleton. A target is chosen from the recent list, or comes back with a
 * targetId from the group page, the start-chat page or the search screen. showForwardView then
 * builds a preview for the current type, and on confirm calls forwardMessage; share types also
 * open the target conversation. A RongIM send listener adds sender, recipient and quote data to
 * outgoing messages and records the ones sent.
 */
package com.rentedex.rongyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dkzn.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.ui.main.conversation.manager.operat.RongConversationOperat;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.UriUtils;
import com.rentedex.cmp.ui.main.conversation.dao.RongDataSourceProvide;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.apdapter.ContactForwardAdapter;
import com.rentedex.rongyun.message.CMPReadedMessage;
import com.rentedex.rongyun.utile.ChatHistoryUtil;
import com.rentedex.rongyun.utile.ContactForwardUtil;
import com.rentedex.rongyun.utile.FileMessageUtil;
import com.rentedex.rongyun.utile.RongUtile;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.utils.QuoteManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactForwardActivity extends CMPBaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ContactForwardActivity";

    /**
     * Values of the FORWARD_TYPE extra; showForwardView picks the preview text and content by
     * these, and forwardMessage receives the same value.
     */
    public static final int TYPE_FORWARD_STEP = 0;//逐条转发
    public static final int TYPE_FORWARD_COMBINE = 1;//合并转发
    public static final int TYPE_FORWARD_SINGLE = 2;//单条转发
    public static final int TYPE_FORWARD_SHARE_FILE = 3;//单条转发 文件
    public static final int TYPE_SHARE_CARD = 4;//单条转发 卡片
    public static final int TYPE_SHARE_PEOPLE_CARD = 5;//单条转发 人员名片

    /**
     * Result code set on both the close button and back, each time after forwardCancel, so the
     * caller can tell a cancelled forward from RESULT_OK or RESULT_CANCELED.
     */
    public static final int CANCEL = -1023;
    /**
     * Intent extra keys and values shared with callers; SHARE_TYPE_FILE and SHARE_TYPE_URL are the
     * values expected under SHARE_TYPE.
     */
    public static String FROM_OUTSIDE = "isOutSide";
    public static String TO_FILE_ASSISTANT = "toFileAssistant";
    public static String SHARE_TYPE = "shareType";
    public static String FILE_URI = "fileUris";
    public static String FORWARD_TYPE = "forwardType";
    public static String SHARE_TYPE_FILE = "shareFile";
    public static String SHARE_TYPE_URL = "shareUrl";

    private int type;//类型
    private String fromTargetId;//转发会话的targetId
    private Conversation.ConversationType fromConversationType;//转发会话的ConversationType
    private List<UIConversationInfo> uiConversationInfos;
    private List<UIConversationInfo> uiConversationInfosNew;
    private TitledLinearLayout titledLL;
    private Uri[] shareFileUris;
    private String shareType;
    private String cardParams;
    private boolean isOutSide;
    private ContactForwardAdapter contactForwardAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_forward);
        // initData runs before initView because it may already have sent the share to the file
        // assistant and called finish; the view is still built in that case.
        initData(getIntent());
        initView();
        // Registered here so the sends made by forwardMessage pass through
        // MySendMessageListener.onSend and onSent.
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
    }

    private void initView() {
        //获取actionbar父容器里的child
        titledLL = (TitledLinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setActionBarTitle();
        ListView forwardList = findViewById(R.id.contact_forward_list);
        initListHead(forwardList);
        // The adapter starts empty and is filled by the async callback below; until it arrives
        // uiConversationInfos stays null, so onItemClick ignores taps.
        contactForwardAdapter = new ContactForwardAdapter(this, null);
        forwardList.setAdapter(contactForwardAdapter);
        forwardList.setOnItemClickListener(this);
        ConversationInfoManager.getInstance().getLatestConfigurationList(ContactForwardActivity.this, new CMPResultCallback<List<UIConversationInfo>>() {
            @Override
            public void onSuccess(List<UIConversationInfo> data) {
                uiConversationInfos = data;
                contactForwardAdapter.setNewData(data);
            }

            @Override
            public void onError(CMPErrorCode error) {

            }
        });

        findViewById(R.id.contact_forward_search).setOnClickListener(v -> {
            // Request code 13; what the search screen returns is handled by the RESULT_OK branch
            // of onActivityResult, like the web pickers.
            startActivityForResult(new Intent(ContactForwardActivity.this, ContactForwardSerachActivity.class), 13);
            overridePendingTransition(0, 0);
        });


    }

    private void initData(Intent intent) {
        // Defaults to -1 when missing, which matches no case in showForwardView, so the preview
        // then gets no text and no content.
        type = intent.getIntExtra(FORWARD_TYPE, -1);
        shareType = intent.getStringExtra(SHARE_TYPE);
        fromTargetId = intent.getStringExtra("fromTargetId");
        fromConversationType = (Conversation.ConversationType) intent.getSerializableExtra("fromConversationType");
        cardParams = intent.getStringExtra("cardParams");
        isOutSide = intent.getBooleanExtra(FROM_OUTSIDE, false);
        Parcelable[] fileUris = intent.getParcelableArrayExtra(FILE_URI);
        if (fileUris != null) {
            // Converts the Parcelable[] to a Uri[]; Arrays.copyOf throws ArrayStoreException if
            // any element is not a Uri.
            shareFileUris = Arrays.copyOf(fileUris, fileUris.length, Uri[].class);
        }
        // File shares build their messages at once, so the list is ready before any target is
        // chosen.
        if (type == TYPE_FORWARD_SHARE_FILE) {
            setShareMessageList();
        }
        // File-assistant shortcut: forwards at once to the user's own private conversation and
        // closes without a choice from the list.
        if (intent.getBooleanExtra(TO_FILE_ASSISTANT, false)) {
            shareToFileAssist();
            finish();
        }
    }

    /**
     * Only SHARE_TYPE_FILE builds messages; a URL share leaves the singleton's list untouched. A
     * file with no message content is skipped, so 3 URIs with one unreadable file give 2 messages.
     * Each message gets an empty target id and PRIVATE type and carries only its content.
     */
    private void setShareMessageList() {
        if (SHARE_TYPE_FILE.equals(shareType)) {
            List<Message> messageList = new ArrayList<>();
            for (Uri uri : shareFileUris) {
                String filePath = UriUtils.getFilePathByFileUri(uri);
                LogUtils.d(TAG, "forwardFileByShare : path = " + filePath);
                MessageContent content = FileMessageUtil.obtainMessageContentByFile(filePath);
                if (content != null) {
                    messageList.add(Message.obtain("", Conversation.ConversationType.PRIVATE, content));
                }
            }
            ContactForwardUtil.getInstance().setMessageList(messageList);
        }

    }

    private void shareToFileAssist() {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        // The target is the current user's own id, titled with the file-assistant string, and
        // forwardMessage gets an empty source id and null card params.
        ContactForwardUtil.getInstance().initConversation(userInfo.getUserID(), Conversation.ConversationType.PRIVATE, getString(R.string.file_assist));
        ContactForwardUtil.getInstance().forwardMessage(ContactForwardActivity.this, type, "", Conversation.ConversationType.PRIVATE, null);
        Bundle bundle = new Bundle();
        // isShare is the inverse of isOutSide, and the chat is opened only when isOutSide is true,
        // so the bundle passed there always has isShare false.
        bundle.putBoolean("isShare", !isOutSide);
        //外网情况下判断如果没有聊天窗口则新建聊天窗口
        if (isOutSide) {
            RongyunManager.getInstance().startPrivateChat(ContactForwardActivity.this, userInfo.getUserID(), getString(R.string.file_assist), bundle);
        }
    }

    private void initListHead(ListView forwardList) {
        View view = getLayoutInflater().inflate(R.layout.item_contact_forward_head, null);
        // The header is added as not selectable, which shifts every list row by one; onItemClick
        // subtracts 1 for this reason.
        forwardList.addHeaderView(view, null, false);
        view.findViewById(R.id.item_contact_forward_head_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 with request 12 marks the group picker; the start-chat button below uses
                // flag 0 with request 11. setForward(true) stays set until finish clears it.
                ContactForwardUtil.getInstance().setFlag(1);
                ContactForwardUtil.getInstance().setForward(true);
                Intent intent = new Intent();
                intent.putExtra("isH5", true);
                // The group list page is chosen by the user's UC type, with one page for "local"
                // and another for all other types.
                if ("local".equals(CMPUserInfoManager.getUcType())) {
                    intent.putExtra("url", "http://uc.v5.cmp/v/html/ucGroupList.html");
                } else {
                    intent.putExtra("url", "http://uc.v5.cmp/v/html/ucGroupListPage.html");
                }
                CMPIntentUtil.startWebViewActivityForResult(ContactForwardActivity.this, null, intent, 12);
                overridePendingTransition(0, 0);
            }
        });
        view.findViewById(R.id.item_contact_forward_head_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactForwardUtil.getInstance().setFlag(0);
                ContactForwardUtil.getInstance().setForward(true);
                Intent intent = new Intent();
                intent.putExtra("url", "http://uc.v5.cmp/v1.0.0/html/ucStartChatPage.html");
                CMPIntentUtil.startWebViewActivityForResult(ContactForwardActivity.this, null, intent, 11);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * 页面头部设置
     */
    private void setActionBarTitle() {
        // The back area is hidden and the close area shown; close cancels the forward the same way
        // onBackPressed does.
        titledLL.getBackLL().setVisibility(View.GONE);
        titledLL.getCloseLL().setVisibility(View.VISIBLE);
        TextView backTv = titledLL.getBackTv();
        backTv.setText(R.string.contact_forward_cancel);
        TextView titleTv = titledLL.getTitleTv();
        titleTv.setText(R.string.contact_forward_title);
        titledLL.getCloseLL().setOnClickListener(v -> {
            ContactForwardUtil.getInstance().forwardCancel();
            setResult(CANCEL);
            finish();
        });
    }

    public void onBackPressed() {
        // forwardCancel and the CANCEL result are set before super, which calls finish, so the
        // forward flag is cleared too.
        ContactForwardUtil.getInstance().forwardCancel();
        setResult(CANCEL);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code returning RESULT_OK with a non-empty targetId opens the preview, using
        // the head URL and title the picker sent back.
        if (resultCode == Activity.RESULT_OK) {
            String headUrl = data.getStringExtra("headUrl");
            String title = data.getStringExtra("title");
            String targetId = data.getStringExtra("targetId");
            if (!TextUtils.isEmpty(targetId)) {
                showForwardView(headUrl, title, targetId);
            }
        }
        // Only a cancelled group picker (request 12, RESULT_CANCELED is 0) closes this screen as
        // well; a cancelled start-chat or search screen leaves the list open.
        if (requestCode == 12 && resultCode == 0) {
            finish();
        }
    }

    /**
     * Builds the dialog's text, preview content, item count and flow option from the current type.
     * content stays null and size stays 1 except for single and file forwards.
     */
    private void showForwardView(String headUrl, String title, String targetId) {
        MessageContent content = null;
        String fowardText = null;
        boolean showFlow = false;
        int size = 1;
        switch (type) {
            case TYPE_FORWARD_STEP:
                // Step-by-step forward shows a count of the queued messages, e.g. 5 messages give
                // the count tip for 5 after the stepwise label.
                fowardText = getString(R.string.message_count_tips, ContactForwardUtil.getInstance().getMessageList().size());
                fowardText = "「" + getString(R.string.rc_combine_stepwise_forwarding) + "」 " + fowardText;
                break;
            case TYPE_FORWARD_COMBINE:
                String combineTitle = ChatHistoryUtil.getConbimeMessageTitle(ContactForwardUtil.getInstance().getMessageList(), fromTargetId, fromConversationType, this);
                fowardText = "「" + getString(R.string.rc_combine_forwarding) + "」 " + combineTitle;
                break;
            case TYPE_FORWARD_SHARE_FILE:
            case TYPE_FORWARD_SINGLE:
                // Previews the first queued message and counts them all; 3 shared files give size
                // 3 with the first file as content. An empty or null list keeps content null and
                // size 1.
                if (ContactForwardUtil.getInstance().getMessageList() != null && ContactForwardUtil.getInstance().getMessageList().size() > 0) {
                    content = ContactForwardUtil.getInstance().getMessageList().get(0).getContent();
                    size = ContactForwardUtil.getInstance().getMessageList().size();
                }
                break;
            // Card share: the text is the card's title, and params.isShowFlow turns on the flow
            // option in the dialog. If parsing fails, the text stays "".
            case TYPE_SHARE_CARD:
                try {
                    fowardText = "";
                    JSONObject jsonObject = new JSONObject(cardParams);
                    JSONObject jsonParams = jsonObject.optJSONObject("params");
                    showFlow = jsonParams.optBoolean("isShowFlow", false);
                    fowardText = fowardText + jsonObject.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SHARE_PEOPLE_CARD:
                // People card: a label prefix plus the card title; optString gives "" for a
                // missing title, and a parse failure leaves only the prefix.
                fowardText = "[" + getString(R.string.personal_card) + "] ";
                try {
                    JSONObject jsonObject = new JSONObject(cardParams);
                    fowardText += jsonObject.optString("title");
                } catch (Exception e) {
                }

                break;
        }
        CMPDialogUtile.showForwardView(this, headUrl, title, content, new CMPDialogUtile.DialogClickLinster() {
            @Override
            public void buttonOnClick(Dialog dialog, int which, boolean isForward) {
                // -1: 确认发送, 0: 取消
                if (-1 == which && dialog instanceof MaterialDialog) {
                    // The dialog's forward choice is written into params as "1" or "0", so the
                    // cardParams sent match what the user picked.
                    if (type == TYPE_SHARE_CARD) {
                        try {
                            JSONObject jsonObject = new JSONObject(cardParams);
                            JSONObject jsonParams = jsonObject.optJSONObject("params");
                            jsonParams.put("isForward", isForward ? "1" : "0");
                            cardParams = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The target conversation was stored earlier in the singleton; here only the
                    // source conversation and the card params are passed.
                    ContactForwardUtil.getInstance().forwardMessage(ContactForwardActivity.this, type, fromTargetId, fromConversationType, cardParams);
                    // Share types then open the target conversation, using the conversation type
                    // held in the singleton and the targetId from the list or picker.
                    if (type == TYPE_FORWARD_SHARE_FILE || type == TYPE_SHARE_CARD || type == TYPE_SHARE_PEOPLE_CARD) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isShare", !isOutSide);
                        RongyunManager.getInstance().startConversation(ContactForwardActivity.this, ContactForwardUtil.getInstance().getmConversationType(), targetId, title, bundle);
                    }
                    finish();
                } else if (0 == which) {
                    // Cancel only closes the dialog, so the user stays on the list and can pick
                    // another target.
                    dialog.dismiss();
                }
            }
        }, fowardText, size, showFlow);
    }

    protected String getScreenShotPageTitle() {
        return titledLL.getTitleTv().getText().toString();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path (close, back, confirm, file assistant, group-picker cancel) goes through
        // here, so the forward flag is reset after the activity finishes.
        ContactForwardUtil.getInstance().setForward(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position 3 maps to the conversation at index 2.
        if (uiConversationInfos != null && position > 0) {
            UIConversationInfo uiConversationInfo = uiConversationInfos.get(position - 1);
            // The target id, its conversation type (derived from the subtype) and its title are
            // stored before the dialog. forwardMessage, startConversation and the send listener
            // all read them from the singleton.
            ContactForwardUtil.getInstance().initConversation(uiConversationInfo.getC_id(), RongConversationOperat.conversationType(uiConversationInfo.getSubType()), uiConversationInfo.getTitle());
            showForwardView(uiConversationInfo.getIcon().getUrl(), uiConversationInfo.getTitle(), uiConversationInfo.getC_id());
        }
    }

    /**
     * Registered on RongIM in onCreate; it adds extra data to each outgoing message and records
     * each successful send.
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {
        @Override
        public Message onSend(Message message) {
            if (message != null) {
                // Map of extra fields: sender id and name, target id and title from the singleton,
                // a msgId from the current milliseconds, and the platform tag.
                Map map = new HashMap<>();
                UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                if (userInfo == null) {
                    // Without a logged-in user the listener returns null instead of the message.
                    return null;
                }
                map.put("userId", userInfo.getUserID());
                map.put("userName", userInfo.getUserName());
                map.put("toId", ContactForwardUtil.getInstance().getmTargetId());
                map.put("toName", ContactForwardUtil.getInstance().getmTitle());
                map.put("msgId", "" + System.currentTimeMillis());
                map.put("from_c", "android");
                // Quote data comes from the QuoteMessage's own extra JSON when it has one,
                // otherwise from the extra held by QuoteManager. optString puts "" for any missing
                // key.
                if (message.getContent() instanceof QuoteMessage) {
                    if (!TextUtils.isEmpty(((QuoteMessage) message.getContent()).getExtra())) {
                        try {
                            JSONObject exp = new JSONObject(((QuoteMessage) message.getContent()).getExtra());
                            map.put("messageUId", exp.optString("messageUId"));
                            map.put("messageType", exp.optString("messageType"));
                            map.put("messageId", exp.optString("messageId"));
                            map.put("content", exp.optString("content"));
                            map.put("name", exp.optString("name"));
                            map.put("mentionedInfo", exp.optString("mentionedInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String exp = QuoteManager.getInstance().getmExtra();
                        try {
                            JSONObject jsonObject = new JSONObject(exp);
                            map.put("messageUId", jsonObject.optString("messageUId"));
                            map.put("messageType", jsonObject.optString("messageType"));
                            map.put("messageId", jsonObject.optString("messageId"));
                            map.put("content", jsonObject.optString("content"));
                            map.put("name", jsonObject.optString("name"));
                            map.put("mentionedInfo", jsonObject.optString("mentionedInfo"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (message.getContent() instanceof TextMessage) {
                    TextMessage textMessage = ((TextMessage) message.getContent());
                    // Trailing whitespace is trimmed from text messages before they are sent.
                    textMessage.setContent(ConversationHolder.trimRight(textMessage.getContent()));
                }

                // The sender's id and name are put on the content with no portrait, then the map
                // is attached by RongUtile.setMessageExp.
                io.rong.imlib.model.UserInfo userInfo1 = new io.rong.imlib.model.UserInfo(userInfo.getUserID(), userInfo.getUserName(), null);
                message.getContent().setUserInfo(userInfo1);
                RongUtile.setMessageExp(message, map);
            }
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // Only sends without an error code are recorded locally, and read-receipt messages are
            // skipped; the method returns false in every case.
            if (sentMessageErrorCode == null) {
                if (message.getContent() instanceof CMPReadedMessage) {
                    return false;
                }
                RongDataSourceProvide.addRongMessage(message, 0);
            }

            return false;
        }
    }
}
