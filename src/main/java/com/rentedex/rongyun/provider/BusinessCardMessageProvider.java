/*
 * Renders BusinessCardMessage items in a conversation. newView inflates the card layout and caches
 * its views in a ViewHolder stored as the view's tag. bindView reads that holder back to choose
 * the bubble by direction, show name, department and post, and load the avatar from the personnel
 * id. The list summary is a bracketed personal-card label. A tap opens that person's profile page
 * in the app web view, using the same personnel id.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.message.BusinessCardMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = BusinessCardMessage.class)
public class BusinessCardMessageProvider extends IContainerItemProvider.MessageProvider<BusinessCardMessage> {

    @Override
    public void bindView(View v, int i, BusinessCardMessage businessCardMessage, UIMessage message) {
        if (businessCardMessage == null)
            return;
        // Only views created by newView carry this holder, so bindView must receive one of them.
        ViewHolder holder = (ViewHolder) v.getTag();
        int padding8 = DensityUtil.dip2px(8);
        // Sent cards only change background. Received cards also get left padding of dip2px(8) so
        // the content clears the left bubble's edge.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bgLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.bgLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.bgLayout.setPadding(padding8, 0, 0, 0);
        }
        holder.name.setText(businessCardMessage.getName());
        // The avatar URL is derived from the personnel id and loaded with the application context
        // rather than the row's context.
        String iconUrl = M3UrlUtile.getUserAvatarUrl(businessCardMessage.getPersonnelId(), true);
        GlideUtils.loadWithSession(SpeechApp.getInstance().getApplicationContext(),iconUrl,null, holder.headIcon, true,true,ImageView.ScaleType.CENTER);
        // Null department or post is shown as an empty string. dept holds the department and dept_
        // the post.
        String dept = businessCardMessage.getDepartment();
        if(dept == null)
            dept = "";
        String post = businessCardMessage.getPost();
        if(post == null)
            post = "";
        holder.dept.setText(dept);
        holder.dept_.setText(post);
    }

    @Override
    public Spannable getContentSummary(BusinessCardMessage businessCardMessage) {
        // Delegates to the context overload with the application instance, so both summaries
        // produce the same text.
        return getContentSummary(SpeechApp.getInstance(),businessCardMessage);
    }

    @Override
    public Spannable getContentSummary(Context context, BusinessCardMessage data) {
        // For example, if personal_card resolves to "Card", the summary is "[Card]".
        String msg = "["+context.getString(R.string.personal_card)+"]";
        return new SpannableString(msg);
    }

    @Override
    public void onItemClick(View view, int i, BusinessCardMessage businessCardMessage, UIMessage message) {
        Intent intent = new Intent();
        intent.putExtra("isH5",true);
        // The profile path ends with the personnel id in its query and goes through getM3LocalUrl
        // with mode 3. isH5 marks the intent as a web page for startWebViewActivity.
        intent.putExtra("url", M3UrlUtile.getM3LocalUrl("http://my.m3.cmp/v/layout/my-person.html?page=search-next&id="+businessCardMessage.getPersonnelId()+"&from=contacts&enableChat=true", 3));
        CMPIntentUtil.startWebViewActivity(SpeechApp.getInstance().getApplicationContext(), intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent. The holder set as the tag is what bindView casts back.
        View view = LayoutInflater.from(context).inflate(R.layout.message_business_card, null);
        ViewHolder holder = new ViewHolder();
        holder.bgLayout = view.findViewById(R.id.message_business_card);
        holder.name = view.findViewById(R.id.card_name);
        holder.dept = view.findViewById(R.id.card_positon);
        holder.dept_ = view.findViewById(R.id.card_positon_);
        holder.headIcon = view.findViewById(R.id.head_icon);
        view.setTag(holder);
        return view;
    }
    /**
     * Caches the card's child views so that binding needs no further lookups.
     */
    class ViewHolder {
        LinearLayout bgLayout;
        TextView name;
        TextView dept;
        TextView dept_;
        ImageView headIcon;
    }
}
