/*
 * Renders an OA card message in the Rong IM chat list. newView inflates the card layout and stores
 * a ViewHolder as the view's tag, and bindView fills the title, key/value rows, image, app name
 * and icon from the message. Quick-process buttons come from a server list that is fetched once
 * per message object and cached on it as attitudes and handle params. showQuickProcess draws them
 * on the main thread after checking that the holder is still bound to the same message. Tapping a
 * button either posts the chosen attitude to the server or, for a "pierce" operation, opens the
 * card page like a normal item tap.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.main.utile.ConversationAppUtils;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.event.CMPQuickProcessAppearEvent;
import com.rentedex.rongyun.message.OACardMessage;
import com.rentedex.rongyun.utile.CardMessageUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OACardMessage消息展示界面
 */
@ProviderTag(messageContent = OACardMessage.class)
public class OACardMessageProvider extends IContainerItemProvider.MessageProvider<OACardMessage> {

    @Override
    public void bindView(View v, int position, final OACardMessage content, UIMessage message) {
        if (content == null) {
            return;
        }
        final ViewHolder holder = (ViewHolder) v.getTag();
        // Records which message this recycled view now shows; the async quick-process runnables
        // compare against it by identity so a late network result for an earlier message does not
        // draw into this view.
        holder.boundContent = content;
        // The grid is made visible again on each bind because a successful quick process hides it;
        // showQuickProcess then empties it when the message has no attitudes left.
        holder.quickProcessGrid.setVisibility(View.VISIBLE);
        // Only received bubbles get this 8dp left padding, applied in the else branch below.
        int left_pading = DensityUtil.dip2px(8);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.bg.setPadding(left_pading, 0, 0, 0);
        }
        if(content.getMessageContent() != null){
            holder.title.setText(content.getMessageContent());
        }

        // Rows added by a previous bind of this recycled view are dropped before new ones are
        // built.
        holder.contentLayout.removeAllViews();

        // With key/value rows the card image is shown under them in contentImage; without rows it
        // goes to titleImage instead, so both images are hidden first and only the matching one is
        // turned back on.
        if(content.getDynamicData() != null && content.getDynamicData().size() != 0){
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.titleImage.setVisibility(View.GONE);
            if(content.getImageUrl() != null){
                holder.contentImage.setVisibility(View.VISIBLE);
                GlideUtils.loadWithSession(v.getContext(), content.getImageUrl(), holder.contentImage, false);
            }

            for (OACardMessage.ZxKeyValueBO zxKeyValueBO : content.getDynamicData()) {
                LinearLayout linearLayout = new LinearLayout(v.getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The ": " separator is used only when both key and value are present, so key
                // "Status" with value "Done" gives "Status: " followed by "Done", while a key with
                // an empty value shows just "Status".
                String temp = "";
                if(!TextUtils.isEmpty(zxKeyValueBO.getKey()) && !TextUtils.isEmpty(zxKeyValueBO.getValue())){
                    temp = ": ";
                }
                // A null key or value becomes empty, and an empty part adds no TextView to the
                // row.
                String key = zxKeyValueBO.getKey() == null? "" : zxKeyValueBO.getKey();
                String value = zxKeyValueBO.getValue() == null? "" : zxKeyValueBO.getValue();
                if(!TextUtils.isEmpty(key)){
                    TextView keyText = new TextView(v.getContext());
                    keyText.setText(key + temp);
                    keyText.setTextColor(v.getContext().getResources().getColor(R.color.sup_fc1));
                    keyText.setTextSize(14);
                    keyText.setLines(1);
                    keyText.setEllipsize(TextUtils.TruncateAt.END);
                    linearLayout.addView(keyText);
                }

                if(!TextUtils.isEmpty(value)) {
                    TextView valueText = new TextView(v.getContext());
                    valueText.setText(value);
                    valueText.setTextColor(v.getContext().getResources().getColor(R.color.cont_fc_no_black));
                    valueText.setTextSize(14);
                    valueText.setLines(1);
                    valueText.setEllipsize(TextUtils.TruncateAt.END);
                    linearLayout.addView(valueText);
                }
                // The 4dp bottom padding spaces consecutive rows apart.
                linearLayout.setPadding(0,0,0, DisplayUtil.dip2px(4));

                holder.contentLayout.addView(linearLayout);
            }
        }else{
            holder.contentLayout.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.titleImage.setVisibility(View.GONE);
            if(content.getImageUrl() != null){
                holder.titleImage.setVisibility(View.VISIBLE);
                GlideUtils.loadWithSession(v.getContext(), content.getImageUrl(), holder.titleImage, false);
            }
        }


        // Server app info for the message category, looked up with type "default"; it is the
        // second choice for both the app name and the icon below.
        Map appInfoMap = ServerAppInfoManager.getAppInfoByIdAndType(content.getMessageCategory(), "default");

        // App name order: the message's own appName, then the server map's "appName", then the
        // name of the conversation app for the category.
        if(!TextUtils.isEmpty(content.getAppName())){
            holder.appName.setText(content.getAppName());
        }else if(appInfoMap != null && appInfoMap.containsKey("appName")){
            holder.appName.setText((String) appInfoMap.get("appName"));
        }else{
            holder.appName.setText(ConversationAppUtils.getInstance().getConversationApp(content.getMessageCategory()).getName());
        }
        if(!TextUtils.isEmpty(content.getAppIconUrl())){
            holder.iconImage.setVisibility(View.VISIBLE);
            // The message's own icon path is joined to the Rentedex server URL, while the fallback
            // at the next branch uses the plain server URL; both assume the path is relative.
            GlideUtils.loadWithSession(v.getContext(), ServerInfoManager.getServerInfo().getServerurlForRentedex() + content.getAppIconUrl(), holder.iconImage);
        }else if(appInfoMap != null && appInfoMap.containsKey("iconUrl") && !TextUtils.isEmpty((String) appInfoMap.get("iconUrl"))){
            holder.iconImage.setVisibility(View.VISIBLE);
            GlideUtils.loadWithSession(v.getContext(), ServerInfoManager.getServerInfo().getServerurl() + (String) appInfoMap.get("iconUrl"), holder.iconImage);
        }else{
            holder.iconImage.setVisibility(View.GONE);
        }

        // The quick-process list is fetched only on the first bind of a given message object; the
        // flag is set before the request so a rebind while it is in flight sends no second one,
        // and later binds redraw from the attitudes cached on the message.
        if(!content.isGetQuickPro()){
            content.setGetQuickPro(true);
            getQuickProcess(content, v);
        }else{
            showQuickProcess(content, v);
        }
    }


    /**
     * Can be reached from an HTTP callback thread, so all view work is posted to the main looper;
     * the clearing runnable is queued before the drawing one and so runs first, leaving no stale
     * buttons even when the guard below returns early.
     */
    private void showQuickProcess(OACardMessage content, View v){
        if(v == null){
            return;
        }
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = (ViewHolder) v.getTag();
                // The view may have been rebound to another message by the time this runs;
                // skipping then keeps this message's buttons off the other card.
                if(holder.boundContent != content){
                    return;
                }
                holder.quickProcessGrid.removeAllViews();
            }
        });
        // A disabled or hidden view, or a message with no attitudes (not yet fetched, failed
        // fetch, or cleared after a successful quick process), ends with just the emptied grid.
        if(!v.isEnabled() || v.getVisibility() != View.VISIBLE || content == null || content.getAttitudes() == null || content.getAttitudes().size() == 0){
            return;
        }


        runInMainThread(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = (ViewHolder) v.getTag();
                if(holder.boundContent != content){
                    return;
                }
                for (int i = 0; i < content.getAttitudes().size(); i++) {
                    OACardMessage.Attitude attitude = content.getAttitudes().get(i);
                    TextView textView = new TextView(v.getContext());
                    textView.setText(attitude.display);
                    textView.setTextColor(textView.getResources().getColor(R.color.theme_bgc));
                    textView.setTextSize(14);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(v.getContext().getResources().getDrawable(R.drawable.corners_12_white_bg));
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    // Each button is a fixed 79.3dp wide with 10dp between neighbours; the first
                    // gets no left margin so the row starts flush.
                    layoutParams.width = DisplayUtil.dip2px(79.3f);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    if(i != 0){
                        layoutParams.leftMargin = DisplayUtil.dip2px(10);
                    }

                    textView.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textView.setLayoutParams(layoutParams);

                    textView.setOnClickListener(value -> {
                        onQuickProcessButtonClick(content, attitude, v);
                    });
                    holder.quickProcessGrid.addView(textView);
                }
                // Posted on the Rong event bus only after buttons were actually added, so
                // listeners hear of it only when the grid has content.
                io.rong.imkit.RongContext.getInstance().getEventBus().post(new CMPQuickProcessAppearEvent());
            }
        });
    }

    /**
     * A "pierce" operation opens the card page instead of sending an attitude; every other
     * operation, including the empty string when the server gave none, goes to quickProcess.
     */
    private void onQuickProcessButtonClick(OACardMessage content, OACardMessage.Attitude attitude, View v){
        if("pierce".equals(attitude.operation)){
            openMessageCard(v, content);
        }else{
            quickProcess(content, attitude, v);
        }
    }

    /**
     * Posts even when already on the main thread, so the runnable runs after the current call
     * returns rather than inline.
     */
    private void runInMainThread(Runnable runnable){
        new Handler(Looper.getMainLooper()).post(runnable);
    }


    /**
     * Adds the chosen attitude to the handle params saved by getQuickProcess and posts them;
     * attitude.value is sent both as "attitude" and as "feedbackFlag".
     */
    private void quickProcess(OACardMessage content, OACardMessage.Attitude attitude, View v){
        JSONObject jsonObject = content.getAttitudeHandleParams();
        try {
            jsonObject.put("attitude", attitude.value);
            jsonObject.put("attitudeKey", attitude.key);
            jsonObject.put("feedbackFlag", attitude.value);
            jsonObject.put("messageCategory", content.getMessageCategory());

            CardMessageUtil.quickProcess(jsonObject.toString(), new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObjectData = new JSONObject(response);
                        // The reply counts as handled only when "status" is "successed" and
                        // data.success is true; a missing field throws and is shown as the failure
                        // toast.
                        String status = jsonObjectData.getString("status");
                        boolean success = jsonObjectData.getJSONObject("data").getBoolean("success");
                        String msg = jsonObjectData.getJSONObject("data").getString("msg");
                        runInMainThread(() -> {
                            if("successed".equals(status) && success){
                                // Clearing the attitudes on the message makes later binds draw no
                                // buttons, and the grid is hidden at once for the current view.
                                content.setAttitudes(null);
                                ViewHolder holder = (ViewHolder) v.getTag();
                                holder.quickProcessGrid.setVisibility(View.GONE);
                                CMPDialogUtile.showSuccessDialog(v.getContext(), v.getContext().getString(R.string.deal_success), true, 1000);
                            }else{
                                Toast.makeText(v.getContext(), TextUtils.isEmpty(msg)? v.getContext().getString(R.string.deal_fail):msg, Toast.LENGTH_SHORT).show();
                                // On a rejected process the server's msg, or the generic failure
                                // text when msg is empty, is shown and the card page is opened.
                                openMessageCard(v, content);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        runInMainThread(() -> Toast.makeText(v.getContext(), v.getContext().getString(R.string.deal_fail), Toast.LENGTH_SHORT).show());
                    }

                }

                @Override
                public void onError(JSONObject jsonObject) {
                    runInMainThread(() -> Toast.makeText(v.getContext(), v.getContext().getString(R.string.deal_fail), Toast.LENGTH_SHORT).show());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            runInMainThread(() -> Toast.makeText(v.getContext(), v.getContext().getString(R.string.deal_fail), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Fetches the quick-process options for the message's app and category; success, parse failure
     * and HTTP error all end in showQuickProcess, so the grid is cleared even when no buttons
     * result.
     */
    private void getQuickProcess(OACardMessage content, View v){
        CardMessageUtil.getQuickProcessList(content.getAppId(), content.getMessageCategory(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObjectData = new JSONObject(response);
                    JSONObject jsonObject = jsonObjectData.getJSONObject("data");
                    JSONObject handleParam = jsonObject.getJSONObject("handleParam");
                    JSONObject extParam = jsonObject.getJSONObject("extParam");
                    // extParam.attitude holds a JSON array encoded as a string, so it is parsed a
                    // second time.
                    String attitudeStr = extParam.getString("attitude");
                    JSONArray attitudeJsonArray = new JSONArray(attitudeStr);

                    List<OACardMessage.Attitude> attitudeList = new ArrayList<>();
                    for (int i=0; i<attitudeJsonArray.length(); i++){
                        OACardMessage.Attitude attitude = new OACardMessage.Attitude();
                        // display, key and value are required and a missing one throws, abandoning
                        // the whole list; operation and operationData fall back to empty strings.
                        attitude.display = attitudeJsonArray.getJSONObject(i).getString("display");
                        attitude.key = attitudeJsonArray.getJSONObject(i).getString("key");
                        attitude.value = attitudeJsonArray.getJSONObject(i).getString("value");
                        attitude.operation = attitudeJsonArray.getJSONObject(i).optString("operation");
                        attitude.operationData = attitudeJsonArray.getJSONObject(i).optString("operationData");
                        attitudeList.add(attitude);
                    }
                    content.setAttitudes(attitudeList);
                    content.setAttitudeHandleParams(handleParam);

                    showQuickProcess(content, v);
                }catch (Exception e){
                    // On a parse error the message keeps whatever attitudes it already had and the
                    // grid is redrawn from those.
                    showQuickProcess(content, v);
                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
                showQuickProcess(content, v);
            }
        });
    }

    /**
     * 会话中OA卡片的消息摘要
     */
    @Override
    public Spannable getContentSummary(OACardMessage data) {

        // Conversation-list summary: the default app label, replaced by the message's appName or
        // else the server map's "appName" for its category, wrapped in brackets, e.g.
        // "[Approval]".
        String appName = SpeechApp.getInstance().getString(R.string.mes_group_app);

        if(!TextUtils.isEmpty(data.getAppName())){
            appName = data.getAppName();
        }else{
            Map appInfoMap = ServerAppInfoManager.getAppInfoByIdAndType(data.getMessageCategory(), "default");
            if(appInfoMap != null && appInfoMap.containsKey("appName")){
                appName = appInfoMap.get("appName").toString();
            }
        }


        return new SpannableString("["+ appName+ "]");
    }

    @Override
    public void onItemClick(View view, final int position, final OACardMessage content, UIMessage message) {

        openMessageCard(view, content);
    }

    private void openMessageCard(View view, final OACardMessage content){
        // With mobileOpenStatus 0 item taps and "pierce" buttons do nothing; any other value opens
        // the category's app web view with the card's mobile URL params and the "im-card"
        // argument.
        if(content.getMobileOpenStatus() == 0){
            return;
        }
        CMPIntentUtil.startAppWebview(view.getContext(), content.getMessageCategory(), content.getMobileUrlParam(), "im-card");
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent; the holder saved as the tag is what bindView and the posted
        // runnables read back.
        View view = LayoutInflater.from(context).inflate(R.layout.message_oa_card, null);
        ViewHolder holder = new ViewHolder();
        holder.bg = view.findViewById(R.id.message_oa_card);
        holder.title = view.findViewById(R.id.oa_card_title);
        holder.contentLayout = view.findViewById(R.id.oa_card_content_layout);
        holder.contentImage = view.findViewById(R.id.oa_card_content_pic);
        holder.titleImage = view.findViewById(R.id.oa_card_pic);
        holder.iconImage = view.findViewById(R.id.oa_card_app_icon);
        holder.appName = view.findViewById(R.id.oa_card_app_name);
        holder.quickProcessGrid = view.findViewById(R.id.quick_process_grid);
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        LinearLayout bg;
        TextView title;
        LinearLayout contentLayout;
        ImageView contentImage;
        ImageView titleImage;
        ImageView iconImage;
        TextView appName;
        GridLayout quickProcessGrid;
        OACardMessage boundContent;

    }

 }
