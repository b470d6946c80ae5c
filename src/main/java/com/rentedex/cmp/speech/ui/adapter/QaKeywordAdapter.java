/*
 * Shows a list of QaKeyword entries as tappable text rows and reports the tapped keyword's text to
 * an ItemClickListener. setQaKeywords swaps the backing list without notifying the RecyclerView,
 * so the caller must call a notify method afterward for the display to change.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.QaKeyword;

import java.util.List;

/**
 * 关键字adapter
 */
public class QaKeywordAdapter extends RecyclerView.Adapter<QaKeywordAdapter.KeywordHolder> {
    private List<QaKeyword> qaKeywords;
    private ItemClickListener listener;

    public QaKeywordAdapter(List<QaKeyword> qaKeywords) {
        this.qaKeywords = qaKeywords;
    }

    public void setQaKeywords(List<QaKeyword> qaKeywords) {
        this.qaKeywords = qaKeywords;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public KeywordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qa_keyword, parent, false);
        return new KeywordHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull KeywordHolder keywordHolder, int i) {
        QaKeyword qaKeyword = qaKeywords.get(i);
        keywordHolder.keywordTv.setText(qaKeyword.getKeywordText());
    }

    @Override
    public int getItemCount() {
        return qaKeywords.size();
    }

    class KeywordHolder extends RecyclerView.ViewHolder {
        private TextView keywordTv;

        KeywordHolder(@NonNull View itemView) {
            super(itemView);
            keywordTv = itemView.findViewById(R.id.qa_tv_keyword);
            // The listener is attached once per holder and reads the text currently shown. It
            // therefore reports the keyword of whichever item the holder was last bound to.
            keywordTv.setOnClickListener(v -> {
                listener.selectKeyword(keywordTv.getText().toString());
            });
        }
    }

    public interface ItemClickListener {
        void selectKeyword(String keyword);
    }
}
