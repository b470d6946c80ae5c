/*
 * Shows one summary row in a ListView: the overdue count passed in, next to a fixed label. A tap
 * on the row opens a fixed page in a web view activity. The holder is kept in the row view's tag
 * for reuse.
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
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.util.ArrayList;

public class TodayBeyondNumberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds only the one fixed label, so getCount is always 1.
     */
    private ArrayList<String> strList = new ArrayList<>();
    /**
     * Overdue count shown as the number in each row; set once at construction.
     */
    private int size;

    public TodayBeyondNumberAdapter(Context context, int beyondsize) {
        strList.add("条超期待办未处理");
        mContext = context;
        // The count is stored as given; a later change needs a new adapter.
        size = beyondsize;
    }


    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.speech_adapter_number_item, null);
            holder = new MyHolder();
            holder.content =  convertView.findViewById(R.id.tv_item_beyond);
            holder.number = convertView.findViewById(R.id.tv_beyondnumber);
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // The number is the same count for every row, independent of position.
        holder.number.setText(String.valueOf(size));
        holder.content.setText(strList.get(position));
        holder.view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("showrobort", false);
            intent.putExtra("isH5", true);
            // The fixed address goes through XiaoZhiUtil.setScreenAuto before it is sent as the
            // "url" extra.
            intent.putExtra("url", XiaoZhiUtil.setScreenAuto("http://calendar.v5.cmp/v1.0.0/html/todayArrange.html?from=robot"));
            // The new-task flag allows the start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(mContext, intent);
        });

        return convertView;
    }

    private class MyHolder {
        private TextView content;
        private TextView number;
        private View view;
    }
}
