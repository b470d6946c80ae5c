/*
 * Renders an RCImMessage as a forward-style card in the chat list. newView stores a ViewHolder
 * tag, and bindView fills the title, content, sender and send time. It shows the "see detail" row
 * only when the message is skipable and has a link URL. That is the same condition under which
 * onItemClick opens the link in the app's web view.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DateUtil;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.UrlUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.message.RCImMessage;
import com.rentedex.uc.AppContext;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.Date;

/**
 * RCImMessage消息展示界面
 */
@ProviderTag(messageContent = RCImMessage.class)
public class RCImMessageProvider extends IContainerItemProvider.MessageProvider<RCImMessage> {

    @Override
    public void bindView(View v, int position, final RCImMessage content, UIMessage message) {
        if (content == null) {
            return;
        }
        final ViewHolder holder = (ViewHolder) v.getTag();
        int left_pading = DensityUtil.dip2px(8);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.bgLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.bgLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.bgLayout.setPadding(left_pading, 0, 0, 0);
        }

        holder.title.setText(content.getTitle());
        holder.content.setText(content.getContent());

        // 设置发送人信息，任务消息显示负责人
        String sendname = content.getSenderName();
        // For type 0 with a task principal, the sender line shows the principal label followed by
        // the principal instead of the sender name.
        if (content.getRCImMessageType() == 0 && content.getTaskPrincipal() != null) {
            sendname = AppContext.getInstance().getString(R.string.rc_task_principal) + content.getTaskPrincipal();
        }
        holder.sendName.setText(sendname);

        //设置发送时间
        try {
            // sendTime is read as "yyyy-MM-dd HH:mm..."; when its first 10 chars equal today's
            // date only chars 11 to 16 (the HH:mm part) are shown, otherwise the date part; a null
            // or shorter string throws and the time text is left unchanged.
            String sendTime = content.getSendTime().trim();
            Date date = new Date(System.currentTimeMillis());
            String currentDate = DateUtil.getDateFormat(date, "yyyy-MM-dd");
            // 显示方式：如果是今天，显示：时：分  如果是早于今天的某一天，显示：年-月-日
            if (sendTime.substring(0, 10).equals(currentDate)) {
                holder.sendTime.setText(sendTime.substring(11, 16));
            } else {
                holder.sendTime.setText(sendTime.substring(0, 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mirrors the check in onItemClick, so the row is shown only when tapping the card opens
        // something.
        if (!content.isSkipable() || TextUtils.isEmpty(content.getLinkUrl())) {
            holder.seeDetail.setVisibility(View.GONE);
        } else {
            holder.seeDetail.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 会话中该消息的摘要
     */
    @Override
    public Spannable getContentSummary(RCImMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, final int position, final RCImMessage content, UIMessage message) {
        LogUtils.d("onItemClick");
        // Taps on messages of unknown type are ignored.
        if (content.isUnknownType()) {
            return;
        }
        if (content.isSkipable() && !TextUtils.isEmpty(content.getLinkUrl())) {
            Intent intent = new Intent();
            intent.putExtra("isH5", true);
            // useNativebanner=1 is added to the link URL through UrlUtils.splicingUrl before the
            // page is opened.
            String urlbanner = UrlUtils.splicingUrl(content.getLinkUrl(), "useNativebanner", "1");
            intent.putExtra("url", urlbanner);
            // The activity is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CMPIntentUtil.startWebViewActivity(SpeechApp.getInstance().getApplicationContext(), null, intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, RCImMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_forward_item, null);
        ViewHolder holder = new ViewHolder();
        holder.bgLayout = view.findViewById(R.id.message_forward);
        holder.title = view.findViewById(R.id.message_forward_title);
        holder.content = view.findViewById(R.id.message_forward_content);
        holder.sendName = view.findViewById(R.id.message_forward_sendName);
        holder.sendTime = view.findViewById(R.id.message_forward_sendTime);
        holder.img = view.findViewById(R.id.message_forward_img);
        holder.seeDetail = view.findViewById(R.id.ll_see_detail);
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        LinearLayout bgLayout;
        TextView title;
        TextView content;
        TextView sendName;
        TextView sendTime;
        ImageView img;
        View seeDetail;
    }

}
