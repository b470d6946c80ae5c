/*
 * Renders a forwarded-message card in the chat list. newView inflates the card layout and stores a
 * ViewHolder of its child views as the view's tag. bindView fills that holder from a
 * ForwarderMessage. getContentSummary supplies a fixed summary text. onItemClick opens the
 * message's mobile URL in a web view only when its action type is "1". bindView depends on newView
 * having set the tag, since it casts view.getTag() straight to ViewHolder.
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
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.message.ForwarderMessage;
import com.rentedex.uc.AppContext;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.Date;

/**
 * 消息转发
 */
@ProviderTag(messageContent = ForwarderMessage.class)
public class ForwarderMessageItemProvider extends IContainerItemProvider.MessageProvider<ForwarderMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent, so no layout params from the container are applied at this
        // point.
        View view = LayoutInflater.from(context).inflate(R.layout.message_forward_item, null);
        ViewHolder holder = new ViewHolder();
        holder.bgLayout = (LinearLayout) view.findViewById(R.id.message_forward);
        holder.title = (TextView) view.findViewById(R.id.message_forward_title);
        holder.content = (TextView) view.findViewById(R.id.message_forward_content);
        holder.sendName = (TextView) view.findViewById(R.id.message_forward_sendName);
        holder.sendTime = (TextView) view.findViewById(R.id.message_forward_sendTime);
        holder.img = (ImageView) view.findViewById(R.id.message_forward_img);
        holder.seeDetail = view.findViewById(R.id.ll_see_detail);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(ForwarderMessage forwarderMessage) {
        forwarderMessage.getType();
        // Every forwarded message gets the same summary text, whatever its title or content.
        return new SpannableString("[您收到转发消息]");
    }

    @Override
    public void onItemClick(View view, int i, ForwarderMessage forwarderMessage, UIMessage uiMessage) {
        String actionType = forwarderMessage.getActionType();
        // Only action type "1" reacts to a tap; any other value, including null, does nothing
        // because the literal is the receiver of equals.
        if ("1".equals(actionType)) {
            Intent intent = new Intent();
            intent.putExtra("isH5", true);
            // The extra parameter is joined with "&", so the stored URL is expected to already
            // carry a query part, e.g. "…/page?id=5" becomes "…/page?id=5&useNativebanner=1".
            intent.putExtra("url", forwarderMessage.getMobilePassURL() + "&useNativebanner=1");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CMPIntentUtil.startWebViewActivity(SpeechApp.getInstance().getApplicationContext(), null, intent);
        }
    }

    @Override
    public void bindView(View view, int i, ForwarderMessage info, UIMessage uiMessage) {
        // A null message leaves the recycled view showing whatever it was last bound to.
        if (info == null) {
            return;
        }
        //解析该条消息要显示的内容
        ViewHolder holder = (ViewHolder) view.getTag();
        //设置气泡图片
        int leftpadding = DensityUtil.dip2px(8);
        // Sent messages get the right-hand bubble; received ones get the left bubble plus 8dp of
        // left padding.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bgLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.bgLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.bgLayout.setPadding(leftpadding, 0, 0, 0);
        }

        holder.title.setText(info.getTitle());
        holder.content.setText(info.getContent());
        String sendName = info.getSendName();
        // For app id "30" the sender name is prefixed with a localized string resource.
        if ("30".equals(info.getAppId())) {
            sendName = AppContext.getInstance().getString(R.string.rc_task_principal) + sendName;
        }
        holder.sendName.setText(sendName);
        try {
            String sendTimeStr = info.getSendTime();
            // The send time is read as epoch milliseconds; a null or non-numeric string makes
            // Long.valueOf throw NumberFormatException, which is caught below and leaves the time
            // field unchanged.
            Date sendTime = new Date(Long.valueOf(sendTimeStr));
            // Same-day check compares the formatted year-month-day strings of the send time and
            // now; if they match, only hour and minute are shown, otherwise the date.
            if (DateUtil.getDateYMD(sendTime).equals(DateUtil.getDateYMD(new Date(System.currentTimeMillis())))) {
                holder.sendTime.setText(DateUtil.getDateHHmm(sendTime));
            } else {
                holder.sendTime.setText(DateUtil.getDateYMD(sendTime));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(info.getImgURL())) {
            holder.img.setVisibility(View.VISIBLE);
            GlideUtils.loadFromRes(SpeechApp.getInstance().getApplicationContext(), info.getImgURL(), holder.img);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous message's
            // image.
            holder.img.setImageDrawable(null);
            holder.img.setVisibility(View.GONE);
        }

        // Keeps the details link in step with onItemClick, which acts only on action type "1".
        if (!"1".equals(info.getActionType())) {//不可查看详情隐藏查看详情
            holder.seeDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the card's child views so bindView does not call findViewById on every bind.
     */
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
