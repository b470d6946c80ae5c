/*
 * Second level of the question guide. It lists one tip set, with the set's name in white as the
 * first row and each of its tips below in the theme color. Tapping a tip row passes that tip's
 * text to the ItemTextSelectListener.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.SpeechQaTipsSet;
import com.rentedex.cmp.speech.ui.myinterface.ItemTextSelectListener;

/**
 * 问答智能引导页第二层adapter
 */
public class QaGuideSecondAdatper extends RecyclerView.Adapter<QaGuideSecondAdatper.MyHolder> {
    private SpeechQaTipsSet qaTipsSet;
    private ItemTextSelectListener listener;

    public void setListener(ItemTextSelectListener listener) {
        this.listener = listener;
    }

    public QaGuideSecondAdatper(SpeechQaTipsSet qaTipsSet) {
        this.qaTipsSet = qaTipsSet;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_qa_second_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Row 0 is the title and row n is tip n-1. For example, position 2 shows the second tip.
        if (position == 0) {
            holder.tip.setText(qaTipsSet.getTipsSetName());
            holder.tip.setTextColor(Color.WHITE);
        } else {
            // The text is captured here, so the click listener below reports this row's tip.
            String s = qaTipsSet.getTips().get(position - 1);
            holder.tip.setText(s);
            holder.tip.setTextColor(holder.tip.getContext().getResources().getColor(R.color.theme_bgc));
            holder.tip.setOnClickListener(view -> {
                listener.selectText(s);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Tip count plus one for the title row.
        return qaTipsSet.getTips().size() + 1;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tip;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tip = itemView.findViewById(R.id.qa_second_guide_tv_tip);
        }
    }
}
