/*
 * Shows one intelligent message, delivered as a JSON string in the intelligent_message intent
 * extra, in a pop-up and reports it as read to the server. disIntent parses the extra when the
 * activity is created and again for each new intent that reaches the running activity.
 * setIntelligentStatus then posts the message id. Both buttons only close the screen.
 */
package com.rentedex.cmp.ui.main.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

import org.json.JSONObject;

/**
 * 消息-弹出框
 */
public class MessagePopActivity extends CMPBaseActivity implements View.OnClickListener {
    private ImageView imgTitle;
    private TextView tvTitle;
    private ImageView imgBg;
    private ImageView imgContent;
    private TextView tvContent;
    private TextView tvCancel;
    private View vDiv;
    private TextView tvView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popmessage);
        imgTitle = (ImageView) findViewById(R.id.img_popmessage_title);
        tvTitle = (TextView) findViewById(R.id.tv_popmessage_title);
        imgBg = (ImageView) findViewById(R.id.img_popmessage_bg);
        imgContent = (ImageView) findViewById(R.id.img_popmessage_content);
        imgContent.setBackgroundColor(getResources().getColor(R.color.theme_bgc));
        tvContent = (TextView) findViewById(R.id.tv_popmessage_content);
        tvCancel = (TextView) findViewById(R.id.tv_popmessage_cancel);
        vDiv = findViewById(R.id.view_popmessage_div);
        tvView = (TextView) findViewById(R.id.tv_popmessage_view);

        // The oval behind the title image gets this fixed colour once, whatever the message.
        int textColor = Color.parseColor("#708DFF");
        GradientDrawable ovalShape = new GradientDrawable();
        ovalShape.setColor(textColor);
        ovalShape.setShape(GradientDrawable.OVAL);
        imgBg.setBackground(ovalShape);

        tvCancel.setOnClickListener(this);
        tvView.setOnClickListener(this);
        disIntent(getIntent());
    }


    @Override
    protected String getScreenShotPageTitle() {
        return tvTitle.getText().toString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        disIntent(intent);
    }

    private void disIntent(Intent intent) {
        // The view button and its divider are hidden for every message, so only the cancel button
        // is offered.
        tvView.setVisibility(View.GONE);
        vDiv.setVisibility(View.GONE);
        try {
            // Any exception while reading or parsing the extra is caught below, and the
            // null-content text is shown instead of the message.
            String intelligentMessage = intent.getStringExtra("intelligent_message");
            JSONObject messageInfo = new JSONObject(intelligentMessage);
            // A missing content key shows an empty text.
            String content = messageInfo.optString("content", "");
            // optString returns an empty string for a missing key, so a message without a
            // messageId sends no read request.
            String messageId = messageInfo.optString("messageId");
            // The read status is posted as soon as the message is parsed, before either button is
            // pressed.
            setIntelligentStatus(messageId);
            tvContent.setText(content);
            tvCancel.setText(ResourcesUtile.getStringByResourcesId(R.string.barcode_scan_tip));
        } catch (Exception e) {
            tvContent.setText(ResourcesUtile.getStringByResourcesId(R.string.common_nullContent));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons just close the activity.
        switch (view.getId()) {
            case R.id.tv_popmessage_cancel:
                finish();
                break;
            case R.id.tv_popmessage_view:
                finish();
                break;
        }
    }

    //设置智能消息已读
    private void setIntelligentStatus(String messageId) {
        // A null or empty id returns without sending a request.
        if (TextUtils.isEmpty(messageId)) return;
        String url = M3UrlUtile.getRequestV5Path("/rest/m3/message/intelligent/status");
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("messageId", messageId);
            json = jsonObject.toString();
        } catch (Exception e) {
            // If the body cannot be built, no request is sent.
            return;
        }

        OkHttpRequestUtil.postAsync("1", url, json, null);
    }
}
