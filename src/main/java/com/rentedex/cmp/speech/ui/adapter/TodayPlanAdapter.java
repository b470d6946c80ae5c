/*
 * Feeds a ListView with today's plan entries, one line per entry with the time range directly
 * followed by the title. A tap stops speech listening and opens the entry's URL in a web view
 * activity. Holders are kept in the row view's tag for reuse.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.ArrayList;

public class TodayPlanAdapter extends BaseAdapter {
    private ArrayList<ScheduleViewModel.SchedulePlanContent> arrayList = new ArrayList<>();
    private Context mContext;

    public TodayPlanAdapter(Context context, ArrayList<ScheduleViewModel.SchedulePlanContent> tempList) {
        // Keeps the caller's list by reference in place of the empty default.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A new row is inflated and its views are cached in a holder tag. A recycled row reads
        // that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.speech_adapter_plan_item, null);
            holder = new MyHolder();
            holder.textView =  convertView.findViewById(R.id.tv_item_plan);
            holder.point =  convertView.findViewById(R.id.iv_point);
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The two strings are joined with no separator, so any spacing must already be in the time
        // range or title.
        String text = arrayList.get(position).getTimeRange() + arrayList.get(position).getPlanTitle();
        holder.textView.setText(text);
        // The point image is hidden on every bind.
        holder.point.setVisibility(View.GONE);

        holder.view.setOnClickListener(v -> {
            // Speech listening is stopped before the page opens.
            BaseController.getInstance(mContext).stopListener(false);
            Intent intent = new Intent();
            intent.putExtra("showrobort", false);
            intent.putExtra("isH5", true);
            intent.putExtra("url", XiaoZhiUtil.setScreenAuto(arrayList.get(position).getUrl()));
            // The new-task flag allows the start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);
        });
        return convertView;
    }

    private class MyHolder {
        private ImageView point;
        private TextView textView;
        private View view;
    }
}
