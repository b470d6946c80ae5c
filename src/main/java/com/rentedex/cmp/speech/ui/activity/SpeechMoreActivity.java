package com.rentedex.cmp.speech.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.adapter.SpeechMoreAdapter;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.ArrayList;
import java.util.List;

import cn.veltanix.google.gson.reflect.TypeToken;

/**
 * 小致找到的全部结果（如报表），点一条打开它的页面
 */
public class SpeechMoreActivity extends CMPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_more);
        findViewById(R.id.speech_more_back_tv).setOnClickListener(v -> finish());
        // The "all" extra is read as a JSON array of ScheduleBeyondContent; the TypeToken keeps
        // the element type, so each entry becomes that class and not a map.
        List<ScheduleViewModel.ScheduleBeyondContent> all = GsonUtil.fromJson(getIntent().getStringExtra("all"),
                new TypeToken<ArrayList<ScheduleViewModel.ScheduleBeyondContent>>() {
                }.getType());
        // When the extra yields null, an empty list lets the screen open with no rows instead of
        // failing in the adapter.
        if (all == null) {
            all = new ArrayList<>();
        }
        SpeechMoreAdapter adapter = new SpeechMoreAdapter(this, all);
        adapter.setItemClickListener((position, url) -> {
            Intent intent = new Intent();
            // Every row opens as an H5 page with showrobort off, and its url first goes through
            // XiaoZhiUtil.setScreenAuto.
            intent.putExtra("showrobort", false);
            intent.putExtra("isH5", true);
            intent.putExtra("url", XiaoZhiUtil.setScreenAuto(url));
            InvokeUtil.startWebViewActivity(this, intent);
        });
        RecyclerView recyclerView = findViewById(R.id.speech_more_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getScreenShotPageTitle() {
        return "";
    }
}
