/*
 * Feeds a ListView with overdue items, showing each item's title, time, creator name and an
 * ordinal. The name and time rows are hidden when their text is empty. A tap opens the item's URL
 * in a web view activity. Holders are kept in the row view's tag for reuse.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.ArrayList;

public class TodayBeyondAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ScheduleViewModel.ScheduleBeyondContent> todayBeyondList = new ArrayList<>();

    public TodayBeyondAdapter(Context context, ArrayList<ScheduleViewModel.ScheduleBeyondContent> tempList) {
        todayBeyondList = tempList;
        mContext = context;
    }


    @Override
    public int getCount() {
        return todayBeyondList.size();
    }

    @Override
    public Object getItem(int position) {
        return todayBeyondList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row is inflated and its five views are cached in a
        // holder. Otherwise the cached holder is read back from the tag.
        MyHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.speech_adapter_beyond_item, null);
            holder = new MyHolder();
            holder.title =  convertView.findViewById(R.id.tv_item_beyondtitle);
            holder.name = convertView.findViewById(R.id.tv_item_beyondname);
            holder.time = convertView.findViewById(R.id.tv_item_beyondtime);
            holder.index =  convertView.findViewById(R.id.index);
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }


        holder.name.setText(todayBeyondList.get(position).getBetondcreteName());
        // Visibility is set on both branches because a recycled row may carry the previous row's
        // state.
        if(TextUtils.isEmpty(todayBeyondList.get(position).getBetondcreteName())){
            holder.name.setVisibility(View.GONE);
        }else{
            holder.name.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(todayBeyondList.get(position).getBeyondTime())){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
        }

        // Ordinals start at one. With three items the rows read "1、", "2、" and "3、"; a single item
        // gets no ordinal.
        if(todayBeyondList.size()>1) {
            holder.index.setText(position + 1 + "、");
        }
        else{
            // Cleared explicitly so a recycled row cannot keep an old ordinal.
            holder.index.setText("");
        }
        holder.title.setText(todayBeyondList.get(position).getBeyondTitle());
        holder.time.setText(todayBeyondList.get(position).getBeyondTime());
        holder.view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("showrobort", false);
            intent.putExtra("isH5", true);
            // The URL goes through XiaoZhiUtil.setScreenAuto before it is sent as the "url" extra.
            intent.putExtra("url", XiaoZhiUtil.setScreenAuto(todayBeyondList.get(position).getUrl()));
            // The new-task flag allows the start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);
        });

        return convertView;
    }

    private class MyHolder {
        private TextView title;
        private TextView time;
        private TextView name;
        private TextView index;
        private View view;
    }
}
