/*
 * First level of the question guide: a header row with the welcome text, followed by one row per
 * tip set showing the set's name and at most its first two tips. Position 0 is the header and
 * position n is tip set n-1, so the item count is the tip-set count plus one. Tapping a tip sends
 * its text to the ItemTextSelectListener. Tapping a set's name row passes the whole set to
 * QaFirstClickListener so the caller can open the second level. Both listeners are supplied
 * through setters after construction.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.SpeechQaTipData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipsSet;
import com.rentedex.cmp.speech.ui.myinterface.ItemTextSelectListener;

import java.util.List;

/**
 * 问答引导页第一层Adapter
 */
public class QaGuideFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SpeechQaTipData tipData;
    private ItemTextSelectListener selectListener;
    private QaFirstClickListener qaFirstClickListener;

    public void setSelectListener(ItemTextSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setQaFirstClickListener(QaFirstClickListener qaFirstClickListener) {
        this.qaFirstClickListener = qaFirstClickListener;
    }

    public QaGuideFirstAdapter(SpeechQaTipData tipData) {
        this.tipData = tipData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the position itself, so only position 0 yields the header and
        // every other position gets a tip-set row.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_qa_first_guide_header, parent, false);
            return new HeaderHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_qa_first_guide, parent, false);
            return new MyHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HeaderHolder) {
            ((HeaderHolder) viewHolder).headerTv.setText(tipData.getWelcoming());
        } else {
            MyHolder myHolder = (MyHolder) viewHolder;
            // Shifts by one to skip the header; for example, position 3 shows tip set 2.
            SpeechQaTipsSet tipsSet = tipData.getTipsSet().get(i - 1);
            myHolder.tipsSetName.setText(tipsSet.getTipsSetName());
            //第一层显示两条
            List<String> tips = tipsSet.getTips();
            // Each of the two tip views is shown only when the set has that many tips and is
            // hidden otherwise. A recycled row may still show values from another set, so both
            // branches are needed.
            if (tips.size() > 0) {
                myHolder.tip1.setVisibility(View.VISIBLE);
                myHolder.tip1.setText(tips.get(0));
                myHolder.tip1.setOnClickListener(view -> {
                    selectListener.selectText(tips.get(0));
                });
            } else {
                myHolder.tip1.setVisibility(View.GONE);
            }

            if (tips.size() > 1) {
                myHolder.tip2.setVisibility(View.VISIBLE);
                myHolder.tip2.setText(tips.get(1));
                myHolder.tip2.setOnClickListener(view -> {
                    selectListener.selectText(tips.get(1));
                });
            } else {
                myHolder.tip2.setVisibility(View.GONE);
            }

            myHolder.tipsSetNameLy.setOnClickListener(view -> {
                qaFirstClickListener.toQaSecondGuide(tipsSet);
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return tipData.getTipsSet().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. RecyclerView pools holders by view type, so a
        // holder is reused only for the same position.
        return position;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView headerTv;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            headerTv = itemView.findViewById(R.id.first_guide_tv);
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout tipsSetNameLy;
        private TextView tipsSetName;
        private TextView tip1;
        private TextView tip2;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tipsSetNameLy = itemView.findViewById(R.id.qa_first_lv_tips_setname);
            tipsSetName = itemView.findViewById(R.id.qa_first_tv_setname);
            tip1 = itemView.findViewById(R.id.qa_first_tv_tip1);
            tip2 = itemView.findViewById(R.id.qa_first_tv_tip2);
        }
    }

    /**
     * Receives the tapped tip set so the caller can show the second-level guide for it.
     */
    public interface QaFirstClickListener {
        void toQaSecondGuide(SpeechQaTipsSet tipsSet);
    }
}
