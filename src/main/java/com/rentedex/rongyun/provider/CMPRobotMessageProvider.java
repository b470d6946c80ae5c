/*
 * Shows robot messages as a bubble with a title and content taken from the message's ZXRobotVO,
 * placed left or right by direction. A tap opens the VO's pierce URL in the in-app web view,
 * through an implicit intent limited to this package. The list summary is a fixed robot-message
 * label. bindView depends on the ViewHolder that newView stores in the view's tag.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;

import io.rong.imkit.message.CMPRobotMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag( messageContent = CMPRobotMessage.class, showReadState = true)
public class CMPRobotMessageProvider extends IContainerItemProvider.MessageProvider<CMPRobotMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_robot_message, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.tv_rc_item_robot_title);
        holder.content = (TextView)view.findViewById(R.id.tv_rc_item_robot_content);
        holder.des = (TextView) view.findViewById(R.id.tv_rc_item_robot_des);
        holder.llGroup = (LinearLayout) view.findViewById(R.id.rc_item_robot_group);
        holder.llContent = (LinearLayout) view.findViewById(R.id.rc_item_robot_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CMPRobotMessage content, UIMessage message) {
        if (content == null){
            return;
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        CMPRobotMessage.ZXRobotVO zxRobotVO = content.getZxRobotVO();
        // A missing VO leaves title and content as they were. The direction styling below is still
        // applied.
        if(zxRobotVO != null){
            holder.title.setText(zxRobotVO.getTitle());
            holder.content.setText(zxRobotVO.getContent());
        }

        // Both branches set background and gravity, so recycled rows switch sides correctly.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.llContent.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.llGroup.setGravity(Gravity.RIGHT);
        } else {
            holder.llContent.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.llGroup.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public Spannable getContentSummary(CMPRobotMessage content) {

        // A fixed label, independent of the robot's title or content.
        return new SpannableString("[机器人消息]");
    }
    
    @Override
    public void onItemClick(View view, int position, CMPRobotMessage content, UIMessage message) {
        // Needs both the content and its VO. The URL is read from getPierceUrl when the tap
        // happens.
        if(content != null && content.getZxRobotVO() != null) {
            Intent intent = new Intent("io.rong.imkit.intent.action.webview");

            // setPackage restricts the webview action to activities in this app.
            intent.setPackage(view.getContext().getPackageName());
            intent.putExtra("url", content.getZxRobotVO().getPierceUrl());
            view .getContext().startActivity(intent);
        }
    }


    /**
     * llGroup's gravity aligns the row, and llContent is the bubble that gets the background.
     */
    class ViewHolder {
        TextView title;
        TextView des;
        TextView content;
        LinearLayout llGroup;
        LinearLayout llContent;
    }
}
