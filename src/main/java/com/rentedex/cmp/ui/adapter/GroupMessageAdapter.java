package com.rentedex.cmp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;

import io.realm.RealmResults;

/**
 * The group notifications (joined, left, dismissed groups…), oldest first: each with the time it
 * arrived and its text.
 */
public class GroupMessageAdapter extends RecyclerView.Adapter<GroupMessageAdapter.Holder> {
    private final Context mContext;
    private final RealmResults<GroupNotifacationRealm> mList;

    public GroupMessageAdapter(Context context, RealmResults<GroupNotifacationRealm> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // Null or no longer valid results (e.g. their Realm closed) show no rows, so no row is
        // read from them.
        return mList == null || !mList.isValid() ? 0 : mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_group_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Safe to read here as the count was taken from the same results.
        GroupNotifacationRealm item = mList.get(position);
        // 24-hour time with minutes, in the device's time zone.
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", item.getReceiveTime()));
        holder.content.setText(item.getContent());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.group_message_time);
            content = (TextView) itemView.findViewById(R.id.group_message_content);
        }
    }
}
