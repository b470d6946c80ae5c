/*
 * Shows an array of strings as tappable rows and passes the tapped row's string to a
 * SearchChooseItemClickListener.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;

public class SearchChooseAdapter extends RecyclerView.Adapter<SearchChooseAdapter.MyHolder> {
    private Context mContext;
    private String[] mList;
    private SearchChooseItemClickListener itemClickListener;

    public void setItemClickListener(SearchChooseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchChooseAdapter(Context context,String[] mList) {
        this.mContext = context;
        // The array reference is kept as passed, so later changes to its elements show up on the
        // next bind.
        this.mList = mList;
    }


    @Override
    public SearchChooseAdapter.MyHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_speech_search_choose, parent, false);
        SearchChooseAdapter.MyHolder holder = new SearchChooseAdapter.MyHolder(inflate);
        return holder;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;

        MyHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView)itemView.findViewById(R.id.tv_speech_user_name);

        }
    }


    @Override
    public void onBindViewHolder(MyHolder holder,int position) {
        holder.tvUserName.setText(mList[position]);
        holder.tvUserName.setOnClickListener(v -> {
            // Looks up the text by the holder's adapter position at click time rather than by the
            // position captured at bind.
            itemClickListener.searchChooseItemClick(mList[holder.getAdapterPosition()]);
        });

    }

    @Override
    public int getItemCount() {
        // One row per array element.
        return mList.length;
    }

    public interface SearchChooseItemClickListener{
        void searchChooseItemClick(String content);
    }
}
