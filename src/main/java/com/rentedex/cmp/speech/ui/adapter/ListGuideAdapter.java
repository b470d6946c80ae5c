/*
 * Shows guide options as a clickable text list, one row per ListGuideData. Each row displays its
 * data's option text, and a click passes that data's FaqOpenResponse to ItemClickLenstener.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.FaqOpenResponse;
import com.rentedex.cmp.speech.data.model.ListGuideData;

import java.util.ArrayList;
import java.util.List;

public class ListGuideAdapter extends RecyclerView.Adapter<ListGuideAdapter.Holder> {

    private Context context;
    private List<ListGuideData> mList;
    private ItemClickLenstener itemClickLenstener;

    public ListGuideAdapter(Context context){
        this.context=context;
        // The constructor without a list starts empty, so getItemCount returns 0.
        mList = new ArrayList<>();
    }

    public ListGuideAdapter(Context context, List<ListGuideData> list){
        this.context=context;
        mList = list;
    }

    public void setItemClickLenstener(ItemClickLenstener itemClickLenstener) {
        this.itemClickLenstener = itemClickLenstener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_list_guide,parent,false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The response is read when the row is bound and captured in the click lambda, so a tap
        // delivers the data of the row as it was bound.
        final FaqOpenResponse faqOpenResponse = mList.get(position).getFaqOpenResponse();
        holder.itemText.setText(mList.get(position).getOption());
        // The listener is checked only when a row is bound; rows bound before
        // setItemClickLenstener get no click handler until they are bound again.
        if (itemClickLenstener !=null)
            holder.itemView.setOnClickListener((v) -> itemClickLenstener.onItemClick(faqOpenResponse));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder{

        TextView itemText;

        Holder(@NonNull View itemView) {
            super(itemView);
            itemText=itemView.findViewById(R.id.tv_list_guide);
        }
    }

    public interface ItemClickLenstener{
        void onItemClick(FaqOpenResponse faqOpenResponse);
    }
}
