/*
 * Renders a quote (reply) message in the chat list. newView caches the layout's views in a
 * ViewHolder tag, and bindView shows the reply text in the send or the receive text view by
 * direction and fills the quoted line from the message's extra JSON. The reply text is turned into
 * a spannable asynchronously and cached on the UIMessage so later binds reuse it.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QuoteMessage消息展示界面
 */
@ProviderTag(messageContent = QuoteMessage.class, showReadState = true)
public class QuoteMessageProvider extends IContainerItemProvider.MessageProvider<QuoteMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_quote_message, null);
        ViewHolder holder = new ViewHolder();
        holder.llGroup = (LinearLayout) view.findViewById(R.id.rc_item_quote_message_group);
        holder.llContent = (LinearLayout) view.findViewById(R.id.rc_item_quote_message_content);
        holder.message_recive = (AutoLinkTextView) view.findViewById(R.id.rc_item_quote_message_recive);
        holder.message_send = (AutoLinkTextView) view.findViewById(R.id.rc_item_quote_message_send);
        holder.quote_content = (TextView) view.findViewById(R.id.rc_item_quote_message_quote_content);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View v, int position, QuoteMessage content, UIMessage message) {
        if (content == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) v.getTag();

        // Sent messages use the right bubble and right gravity; only the matching one of the two
        // text views is shown and the other hidden, so a recycled view never shows both.
        if (message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.llContent.setBackgroundResource(R.drawable.rc_ic_bubble_right);

            holder.message_send.setVisibility(View.VISIBLE);
            holder.message_recive.setVisibility(View.GONE);
            holder.llGroup.setGravity(Gravity.RIGHT);
            processTextView(null,position,content,message,holder.message_send);
        } else {
            holder.message_recive.setVisibility(View.VISIBLE);
            holder.message_send.setVisibility(View.GONE);
            holder.llContent.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.llGroup.setGravity(Gravity.LEFT);
            processTextView(null,position,content,message,holder.message_recive);
        }

        try {
            //extra先返回名字
            JSONObject jsonObject = new JSONObject(content.getExtra());
            String text = jsonObject.optString("name");
            String text2 = v.getContext().getString(R.string.rc_combine_common_reply)+" "+text+": ";
            holder.quote_content.setText(text2+ jsonObject.optString("content"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void processTextView(View view, int position, QuoteMessage content, UIMessage message, final TextView textView) {
        //先显示文字
        textView.setTag(message.getMessageId());
        // Only the first bind builds the spannable; getSpannable returns an initial version shown
        // right away and later calls finish with the processed one.
        if(message.getContentSpannable() == null){
            message.setContentSpannable(TextViewUtils.getSpannable(content, content.getContent(),
                    new TextViewUtils.RegularCallBack() {
                        @Override
                        public void finish(SpannableStringBuilder spannable) {
                            // The callback is posted to the text view's thread; the result is
                            // cached on the message in every case but set on the view only if its
                            // tag still matches, since the view may have been recycled meanwhile.
                            textView.post(new Runnable() {
                                @Override
                                public void run() {
                                    message.setContentSpannable(spannable);
                                    if(textView.getTag().equals(message.getMessageId())){
                                        textView.setText(message.getContentSpannable());
                                    }
                                }
                            });

                        }
                    }));
        }
        textView.setText(message.getContentSpannable());

    }

    /**
     *
     * @param str 原字符串
     * @param spStr 指定字符串
     * @param start 开始索引
     * @param ditcs 存放（指定字符串开始和结束）索引值集合
     */
    protected void getAllIndex(String str, String spStr, int start, List<Integer[]> ditcs){
        // Recursive search: each hit records its start and end index and the search resumes after
        // the match, so matches never overlap; e.g. str "aaaa", spStr "aa", start 0 adds [0,2] and
        // then [2,4].
        int i = str.indexOf(spStr, start);
        if(i>=0){
            Integer[] rt = new Integer[2];
            rt[0] = i;
            rt[1] = i+spStr.length();
            ditcs.add(rt);
            getAllIndex(str, spStr, i+spStr.length(), ditcs);
        }
    }

    /**
     * 该消息的摘要为[引用消息]
     */
    @Override
    public Spannable getContentSummary(QuoteMessage data) {
        return new SpannableString("[引用消息]");
    }

    /**
     * 会话列表中，该消息显示的内容
     */
    @Override
    public Spannable getContentSummary(Context context,QuoteMessage data) {
        if (data == null) {
            return null;
        }
        // Burn-after-reading messages show the burn placeholder instead of their text.
        if (data.isDestruct()) {
            return new SpannableString(context.getString(R.string.rc_message_content_burn));
        }

        String content = data.getContent();
        if (content != null) {
            // Longer content is cut to its first 100 chars before emoji processing, so a 150-char
            // reply shows its first 100.
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }
        return null;
    }

    /**
     * 点击消息时无操作
     */
    @Override
    public void onItemClick(View view, int position, QuoteMessage content, UIMessage message) {

    }

    private static class ViewHolder {
        LinearLayout llGroup;
        LinearLayout llContent;

        AutoLinkTextView message_recive;
        AutoLinkTextView message_send;
        TextView quote_content;
    }
}
