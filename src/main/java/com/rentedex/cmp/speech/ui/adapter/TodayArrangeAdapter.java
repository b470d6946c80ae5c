/*
 * Feeds a ListView with today's plan entries, showing each entry's title and time range. The
 * holder is stored in the row view's tag so recycled rows skip the lookups. A tap stops speech
 * listening and opens the entry's URL in a web view activity.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.ArrayList;

public class TodayArrangeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ScheduleViewModel.SchedulePlanContent> arrayList = new ArrayList<>();

    public TodayArrangeAdapter(Context context, ArrayList<ScheduleViewModel.SchedulePlanContent> tempList) {
        // Replaces the empty default list with the caller's list by reference, so getCount follows
        // the caller's later changes.
        arrayList = tempList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyHolder holder;
        // A null convertView means a new row: inflate it and store its views in a holder tag.
        // Otherwise the tag from the earlier inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_speech_today_arrange, parent, false);
            holder = new MyHolder();
            holder.content =  convertView.findViewById(R.id.today_tv_content);
            holder.time = convertView.findViewById(R.id.today_tv_time);
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        ScheduleViewModel.SchedulePlanContent temp = arrayList.get(position);
        holder.content.setText(temp.getPlanTitle());
        holder.time.setText(temp.getTimeRange());
        holder.view.setOnClickListener(v ->
        {
            // Speech listening is stopped before the page opens.
            BaseController.getInstance(mContext).stopListener(false);
            Intent intent = new Intent();
            intent.putExtra("showrobort", false);
            intent.putExtra("isH5", true);
            // The URL goes through XiaoZhiUtil.setScreenAuto before it is sent as the "url" extra.
            intent.putExtra("url", XiaoZhiUtil.setScreenAuto(arrayList.get(position).getUrl()));
            // Needed because the context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);

        });

        return convertView;
    }

    private class MyHolder {
        private TextView content;
        private TextView time;
        private View view;
    }
}
