package com.rentedex.rongyun.apdapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

import java.util.Map;

/**
 * The message list of the chat screen; it keeps the group's figures (member count "mc") the screen fetched for it.
 */
public class CMPMessageAdapter extends MessageListAdapter {
    private Map<String, String> mapData;
    private String mTargetId;

    public CMPMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Every row is redrawn because rows show figures from this map, such as the member count "mc".
     */
    public void setMapData(Map<String, String> mapData) {
        this.mapData = mapData;
        notifyDataSetChanged();
    }

    /**
     * Only stored; no rows are redrawn.
     */
    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }
}
