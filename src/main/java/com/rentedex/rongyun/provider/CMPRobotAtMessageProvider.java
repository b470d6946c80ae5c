/*
 * Shows robot mention messages as a bubble whose text is "@" plus the mentioned member's name.
 * When the mentioned member is the logged-in user, the mention is drawn with a
 * RoundBackgroundColorSpan; otherwise it is plain text. Bubble background and alignment follow the
 * message direction. bindView reads back the ViewHolder that newView stores in the tag. The list
 * summary is a fixed robot-mention label, and taps do nothing.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;

import io.rong.imkit.message.CMPRobotAtMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.RoundBackgroundColorSpan;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

@ProviderTag( messageContent = CMPRobotAtMessage.class, showReadState = true)
public class CMPRobotAtMessageProvider extends IContainerItemProvider.MessageProvider<CMPRobotAtMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_robot_at_message, null);
        ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.tv_rc_item_robot_at_content);
        holder.llGroup = (LinearLayout) view.findViewById(R.id.rc_item_robot_at_group);
        holder.llContent = (LinearLayout) view.findViewById(R.id.rc_item_robot_at_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CMPRobotAtMessage content, UIMessage message) {
        if (content == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        CMPRobotAtMessage.ZXRobotAtVO zxrobotAtVO = content.getZxRobotAtVO();
        // Without a ZXRobotAtVO the text is left untouched, but bubble and alignment below are
        // still set.
        if (zxrobotAtVO != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("@").append(zxrobotAtVO.getNoticeMemberName());
            //被@人消息处理
            if (RongIMClient.getInstance().getCurrentUserId().equals(zxrobotAtVO.getNoticeMemberId())) {
                // A full-width space is appended, but the span stops before it. For "@Ann" the
                // span covers indexes 0 to 4 and the trailing space stays unstyled.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder.toString() + "　");
                // Built from blue #297FFB and white #FFFFFF, in the order the
                // RoundBackgroundColorSpan constructor takes them.
                RoundBackgroundColorSpan colorSpan = new RoundBackgroundColorSpan(Color.parseColor("#297FFB"), Color.parseColor("#FFFFFF"));
                spannableStringBuilder.setSpan(colorSpan, 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableStringBuilder);
            } else {
                //艾特别人的消息处理
                holder.content.setText(builder.toString());
            }
        }

        // Both branches set both background and gravity, so a recycled row never keeps the other
        // side's look.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.llContent.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.llGroup.setGravity(Gravity.RIGHT);
        } else {
            holder.llContent.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.llGroup.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public Spannable getContentSummary(CMPRobotAtMessage content) {
        // A fixed label, whatever member was mentioned.
        return new SpannableString("[机器人@消息]");
    }

    @Override
    public void onItemClick(View view, int position, CMPRobotAtMessage content, UIMessage message) {

    }


    /**
     * llGroup is the outer row whose gravity sets alignment. llContent is the bubble that receives
     * the background.
     */
    class ViewHolder {
        TextView content;
        LinearLayout llGroup;
        LinearLayout llContent;
    }
}
