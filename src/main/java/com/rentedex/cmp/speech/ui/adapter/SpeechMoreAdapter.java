/*
 * Lists overflow schedule entries by title in a RecyclerView with a single row type. A tap reports
 * the row's position and URL to an ItemClickListener set by the host. The data list is kept by
 * reference.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.List;

public class SpeechMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ScheduleViewModel.ScheduleBeyondContent> dataList;

    private ItemClickListener itemClickListener;


    public interface ItemClickListener {
        /**
         * Receives the tapped row's position and that entry's URL.
         */
        void onItemClick(int position, String url);
    }

    public SpeechMoreAdapter(Context ctx, List<ScheduleViewModel.ScheduleBeyondContent> tlist) {
        mContext = ctx;
        dataList = tlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_speech_more, parent, false);
        FormHolder holder = new FormHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // FormHolder is the only holder onCreateViewHolder makes, so this check always passes.
        if (holder instanceof FormHolder) {
            FormHolder formHolder = (FormHolder) holder;
            formHolder.formTitle.setText(dataList.get(position).getBeyondTitle());
            // The position and URL are read from the position given at bind time.
            // itemClickListener must be set before a tap, since it is called without a null check.
            formHolder.view.setOnClickListener(v ->
                    itemClickListener.onItemClick(position,dataList.get(position).getUrl())
            );
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class FormHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView formTitle;

        FormHolder(View itemView) {
            super(itemView);
            view = itemView;
            formTitle = (TextView) itemView.findViewById(R.id.speech_more_title_tv);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

}
