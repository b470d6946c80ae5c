/*
 * Renders the second guide page: one row per Subhead, showing its title and a nested list of
 * example phrases. onBindViewHolder builds a new SubheadAdaper over the subhead's word list and
 * attaches it to the row's MyListView. That inner BaseAdapter reuses its word views through a
 * WordHolder stored in each view's tag.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.Subhead;
import com.rentedex.cmp.speech.ui.view.MyListView;

import java.util.List;

/**
 * @Description: 指令引导 page2
 */
public class GuideSecondAdapter extends RecyclerView.Adapter<GuideSecondAdapter.MyHolder> {

    private List<Subhead> subheads;

    public GuideSecondAdapter(List<Subhead> list){
        this.subheads = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MyHolder(inflater.inflate(R.layout.item_speech_second_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, int i) {
        Subhead subhead = subheads.get(i);

        viewHolder.title.setText(subhead.getTitle());

        // A new inner adapter on every bind replaces whatever a recycled row showed before, so no
        // phrases carry over from another subhead.
        SubheadAdaper adaper = new SubheadAdaper(subhead.getWords());
        viewHolder.listView.setAdapter(adaper);
    }

    @Override
    public int getItemCount() {
        return subheads.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private MyListView listView;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.second_tv_title);
            listView = itemView.findViewById(R.id.second_lv_words);
        }
    }

    class SubheadAdaper extends BaseAdapter{
        private List<String> list;

        SubheadAdaper(List<String> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while the word list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            WordHolder wordHolder;
            // The first use of a row inflates it and caches its TextView in the view's tag;
            // recycled views arrive non-null and skip findViewById.
            if (view == null){
                wordHolder = new WordHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_speech_gudie_second_word,viewGroup,false);

                wordHolder.word = view.findViewById(R.id.guide_word);

                view.setTag(wordHolder);
            }else {
                wordHolder = (WordHolder) view.getTag();
            }

            wordHolder.word.setText(list.get(position));

            return view;
        }

        class WordHolder{
            /**
             * Filled once for each inflated view and read back from the tag on reuse.
             */
            TextView word;
        }
    }
}
