package com.rentedex.rongyun.apdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent conversations the forward picker offers, one title a row.
 */
public class ContactForwardAdapter extends BaseAdapter {
    private final Context context;
    private List<UIConversationInfo> data;

    public ContactForwardAdapter(Context context, List<UIConversationInfo> data) {
        this.context = context;
        // A null list becomes empty so getCount and getItem need no null checks. A given list is
        // kept as it is, not copied.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setNewData(List<UIConversationInfo> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UIConversationInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new row is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
