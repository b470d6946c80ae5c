/*
 * ListView adapter for work items in which each row shows a numbered title, a name and a time
 * range, and opens the item when tapped. getView reuses a row and its MyHolder through the view
 * tag, fills the texts from a ListViewItemModel, and then sets a click handler. That handler
 * either launches an H5 app through LaunchH5Util when openType is "loadApp", or starts a web-view
 * activity on the item's openApi URL.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentedex.cmp.m3_base.utils.LaunchH5Util;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.model.ListViewItemModel;

import java.util.ArrayList;

/**
 * 处理待/已办
 */
public class RenderListAdapter extends BaseAdapter {
    private ArrayList<ListViewItemModel> arrayList = new ArrayList<>();
    private Context mContext;

    public RenderListAdapter(Context context, ArrayList<ListViewItemModel> list) {
        this.arrayList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public ListViewItemModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MyHolder myHolder; // 加载List的每一个组件的实例
        // A new row is inflated only when no recycled view is passed in. Its child views are
        // looked up once and kept in the tag, so later reuse skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.speech_adapter_render_list_item, parent, false);
            myHolder = new MyHolder();
            myHolder.view = convertView.findViewById(R.id.ll_renderlist_item);
            myHolder.titleTv = convertView.findViewById(R.id.render_list_item_title);
            myHolder.indexTv = convertView.findViewById(R.id.render_list_index);
            myHolder.nameTv = convertView.findViewById(R.id.render_list_tv_item_name);
            myHolder.timeTv = convertView.findViewById(R.id.render_list_tv_item_time);
            convertView.setTag(myHolder);
        }

        MyHolder holder = (MyHolder) convertView.getTag();
        ListViewItemModel listViewItemModel = getItem(i);

        // Rows are numbered only when there is more than one item. For example, position 0 of a
        // three-item list shows "1、", while a lone item shows no number.
        if (arrayList.size() > 1) {
            holder.indexTv.setText(i + 1 + "");
            holder.indexTv.append("、");
        } else {
            holder.indexTv.setText("");
        }
        holder.titleTv.setText(listViewItemModel.getTitle());
        holder.nameTv.setText(listViewItemModel.getName());
        // Builds "begin-end", or only "begin" when the end is null, or "-end" when the begin is
        // null, or an empty string when both are null.
        StringBuilder sb1 = new StringBuilder();
        if (listViewItemModel.getBeginTime() != null) {
            sb1.append(listViewItemModel.getBeginTime());
        }
        if (listViewItemModel.getEndTime() != null) {
            sb1.append("-");
            sb1.append(listViewItemModel.getEndTime());
        }
        holder.timeTv.setText(sb1);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant-first equals returns false for a null openType, which sends that
                // case to the web-view branch.
                if ("loadApp".equals(listViewItemModel.openType)) {
                    LaunchH5Util.launch(mContext, listViewItemModel.getOpenParams());

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("showrobort", false);
                    intent.putExtra("url", XiaoZhiUtil.setScreenAuto(listViewItemModel.openApi));
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InvokeUtil.startWebViewActivity(mContext, intent);
                }
            }
        });

        return convertView;
    }

    private class MyHolder {
        private TextView titleTv;
        private View view;
        private TextView indexTv;
        private TextView nameTv;
        private TextView timeTv;
    }
}
