/*
 * Renders a sign-in record as a chat card. The card shows the signer name, sign type, address, a
 * static map of the coordinates, and the date, weekday and time of the sign-in. It also shows the
 * name and icon of the app the record belongs to. newView inflates the card and stores a
 * ViewHolder in its tag, and bindView fills it from the SignMessage. The app name and icon come
 * from server app info looked up by the message category, with the conversation-app registry as
 * the name fallback. Tapping opens that app's web view with the card's URL parameter.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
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
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.main.utile.ConversationAppUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.message.SignMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@ProviderTag(messageContent = SignMessage.class)
public class SignMessageProvider extends IContainerItemProvider.MessageProvider<SignMessage> {

    /**
     * Holds the card's views, found once in newView and reused by every bindView on that row.
     */
    private class ViewHolder {
        LinearLayout bg;
        TextView nameTv;
        TextView dateTv;
        TextView weekTv;
        TextView timeTv;
        TextView typeTv;
        ImageView mapIv;
        TextView addressTv;
        ImageView appIconIv;
        TextView appNameTv;
    }

    @Override
    public void bindView(View v, int position, SignMessage content, UIMessage message) {
        if (content == null)
            return;
        ViewHolder holder = (ViewHolder) v.getTag();

        // 8 dp converted to pixels, applied as left padding to received bubbles only.
        int i = DensityUtil.dip2px(8);
        // Sent and received cards get different bubble backgrounds.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.bg.setPadding(i, 0, 0, 0);
        }

        holder.nameTv.setText(content.getName());
        holder.typeTv.setText(content.getSignType());
        holder.addressTv.setText(content.getAddress());

        // The message category serves as the app id in a lookup of type "default". A null map or a
        // missing appName key falls back to the conversation app's name.
        Map appInfo = ServerAppInfoManager.getAppInfoByIdAndType(content.getMessageCategory(), "default");
        if (appInfo != null && appInfo.containsKey("appName")) {
            holder.appNameTv.setText((String) appInfo.get("appName"));
        } else {
            holder.appNameTv.setText(ConversationAppUtils.getInstance().getConversationApp(content.getMessageCategory()).getName());
        }
        // The iconUrl value is a path appended to the server base URL. With no non-empty path, the
        // icon view is hidden.
        if (appInfo != null && appInfo.containsKey("iconUrl") && !TextUtils.isEmpty((String) appInfo.get("iconUrl"))) {
            GlideUtils.loadWithSession(v.getContext(), ServerInfoManager.getServerInfo().getServerurl() + appInfo.get("iconUrl"), holder.appIconIv);
        } else {
            holder.appIconIv.setVisibility(View.GONE);
        }

        // The map image URL is built from the sign-in coordinates and the image is shown with
        // CENTER scaling.
        GlideUtils.loadWithSession(v.getContext(), getMapUrl(content.getLatitude(), content.getLongitude()), null, holder.mapIv, false, true, ImageView.ScaleType.CENTER);

        // Date reads signTime as epoch milliseconds. Date and time are formatted separately as
        // "MM-dd" and "HH:mm" in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Date signDate = new Date(content.getSignTime());
        holder.dateTv.setText(dateFormat.format(signDate));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        holder.timeTv.setText(timeFormat.format(signDate));
        // The Calendar gives the weekday of the same instant, and each DAY_OF_WEEK value maps to
        // its own localized string.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(signDate);
        String week = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = v.getContext().getString(R.string.rc_sunsay_format);
                break;
            case Calendar.MONDAY:
                week = v.getContext().getString(R.string.rc_monday_format);
                break;
            case Calendar.TUESDAY:
                week = v.getContext().getString(R.string.rc_tuesday_format);
                break;
            case Calendar.WEDNESDAY:
                week = v.getContext().getString(R.string.rc_wednesday_format);
                break;
            case Calendar.THURSDAY:
                week = v.getContext().getString(R.string.rc_thuresday_format);
                break;
            case Calendar.FRIDAY:
                week = v.getContext().getString(R.string.rc_friday_format);
                break;
            case Calendar.SATURDAY:
                week = v.getContext().getString(R.string.rc_saturday_format);
                break;
        }
        // The weekday is wrapped in parentheses, so a Monday shows as "(" followed by the Monday
        // string and ")".
        holder.weekTv.setText(String.format("(%s)", week));

    }

    /**
     * This overload gets no context, so it delegates to the context variant using the application
     * context.
     */
    @Override
    public Spannable getContentSummary(SignMessage data) {
        return getContentSummary(SpeechApp.getInstance().getApplicationContext(), data);
    }

    @Override
    public Spannable getContentSummary(Context context, SignMessage signMessage) {
        // The summary is the localized sign-record label in square brackets.
        return new SpannableString("[" + context.getString(R.string.sign_record) + "]");
    }

    /**
     * Opens the app named by the message category in a web view, passing the message's mobile URL
     * parameter and the "im-card" tag.
     */
    @Override
    public void onItemClick(View view, int position, SignMessage content, UIMessage message) {
        CMPIntentUtil.startAppWebview(view.getContext(), content.getMessageCategory(), content.getMobileUrlParam(), "im-card");
    }

    /**
     * The location is written as longitude then latitude, so latitude 30.5 and longitude 114.3
     * give location=114.3,30.5. The marker labeled A sits on the same point, with zoom 16, scale 2
     * and a 408*240 image.
     */
    private String getMapUrl(double latitude, double longitude) {
        return "http://restapi.amap.com/v3/staticmap?" +
                "location=" + longitude + "," + latitude +
                "&zoom=16&scale=2&size=408*240&markers=mid,,A:" + longitude + "," + latitude +
                "&key=YOUR_AMAP_KEY";
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_sign_card, null);
        ViewHolder holder = new ViewHolder();
        holder.bg = (LinearLayout) view.findViewById(R.id.message_sign_card);
        holder.nameTv = (TextView) view.findViewById(R.id.message_sign_name);
        holder.dateTv = (TextView) view.findViewById(R.id.message_sign_date);
        holder.weekTv = (TextView) view.findViewById(R.id.message_sign_week);
        holder.timeTv = (TextView) view.findViewById(R.id.message_sign_time);
        holder.typeTv = (TextView) view.findViewById(R.id.message_sign_type);
        holder.mapIv = (ImageView) view.findViewById(R.id.message_sign_map);
        holder.addressTv = (TextView) view.findViewById(R.id.message_sign_address);
        holder.appIconIv = (ImageView) view.findViewById(R.id.message_sign_app_icon);
        holder.appNameTv = (TextView) view.findViewById(R.id.message_sign_app_name);
        view.setTag(holder);
        return view;
    }
}
