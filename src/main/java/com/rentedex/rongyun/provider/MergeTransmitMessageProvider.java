/*
 * Renders a merged-forward card. newView inflates the layout and tags it with a ViewHolder.
 * bindView sets the bubble and title, then rebuilds up to three one-line preview rows from the
 * message's JSON content. A tap opens a web page for app "61" with the chat content id. The
 * summary is a fixed string resource.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.m3_base.utils.UnicodeUtil;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.message.MergeTransmitMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息转发
 */
@ProviderTag(messageContent = MergeTransmitMessage.class)
public class MergeTransmitMessageProvider extends IContainerItemProvider.MessageProvider<MergeTransmitMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_merge_transmit, null);
        ViewHolder holder = new ViewHolder();
        holder.bg = (LinearLayout) view.findViewById(R.id.message_merge_transmit);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_merge_transmit_content);
        holder.title = (TextView) view.findViewById(R.id.merge_transmit_title);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(MergeTransmitMessage mergeTransmitMessage) {
        // Delegates to the context overload using the application context, so both overloads
        // return the same text.
        return getContentSummary(SpeechApp.getInstance().getApplicationContext(), mergeTransmitMessage);
    }

    @Override
    public Spannable getContentSummary(Context context, MergeTransmitMessage message) {
        String summary = context.getString(R.string.rc_message_content_combine);
        return new SpannableString(summary);
    }


    @Override
    public void onItemClick(View view, int i, MergeTransmitMessage messageMergeTransmitMessage, UIMessage uiMessage) {
        // The id is wrapped as {"messageid": …} and passed as a string; if building it throws
        // JSONException, the error is printed and no page opens.
        JSONObject param = new JSONObject();
        try {
            param.put("messageid", messageMergeTransmitMessage.getChatContentId());
            CMPIntentUtil.startAppWebview(view.getContext(), "61", param.toString(), "", "messageRecord", "detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void bindView(View view, int i, MergeTransmitMessage info, UIMessage uiMessage) {
        if (info == null) {
            return;
        }
        //解析该条消息要显示的内容
        ViewHolder holder = (ViewHolder) view.getTag();
        //设置气泡图片
        int leftpadding = DensityUtil.dip2px(8);
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.bg.setPadding(leftpadding, 0, 0, 0);
        }

        // The title is set only when non-null.
        if (info.getTitle() != null) {
            holder.title.setText(info.getTitle());
        }

        if (info.getContent() != null) {
            String jsonString = info.getContent();
            try {
                // The content must be a JSON array of objects, each with string fields "type",
                // "content" and "creatorName"; invalid JSON throws and no rows are rebuilt.
                JSONArray array = new JSONArray(jsonString);
                // Rows are cleared first so a recycled view does not pile up preview lines from
                // earlier binds.
                holder.contentLayout.removeAllViews();
                // Only the first three entries are shown, e.g. an array of five entries produces
                // three rows.
                for (int l = 0; l < array.length() && l < 3; l++) {
                    JSONObject obj = array.getJSONObject(l);
                    // getString throws when a key is missing; the outer catch ends the loop, and
                    // rows added before that entry stay visible.
                    String type = obj.getString("type");
                    String content = obj.getString("content");
                    String creatorName = obj.getString("creatorName");
                    TextView tv = new TextView(view.getContext());
                    String text = "";
                    // File, image and gif entries show a localized placeholder, while text and
                    // quote entries show the unescaped content; an unknown type still adds a row
                    // with empty text.
                    if ("file".equals(type)) {
                        text = creatorName + ":" + view.getContext().getString(R.string.rc_message_content_file);
                    } else if ("image".equals(type)) {
                        text = creatorName + ":" + view.getContext().getString(R.string.rc_message_content_image);
                    } else if ("text".equals(type)) {
                        text = creatorName + ":" + UnicodeUtil.unescape(content);
                    } else if ("gif".equals(type)) {
                        text = creatorName + ":" + view.getContext().getString(R.string.rc_message_content_image);
                    } else if ("quote".equals(type)) {
                        text = creatorName + ":" + UnicodeUtil.unescape(content);
                    }
                    tv.setText(text);
                    tv.setTextSize(14);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setTextColor(0xff999999);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    // Each row is wrap-content wide and 20dp tall, single-line with end ellipsis,
                    // 14sp grey text.
                    holder.contentLayout.addView(tv, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(20));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the bubble, title and preview container so bindView can reach them without lookups.
     */
    class ViewHolder {
        LinearLayout bg;
        TextView title;
        LinearLayout contentLayout;
    }

}
