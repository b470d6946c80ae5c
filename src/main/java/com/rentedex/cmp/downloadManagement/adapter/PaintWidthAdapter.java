/*
 * Lists stroke widths 1 to 27 as numbered text cells in a RecyclerView and highlights the one
 * equal to the current width. The constructor builds the list. Each bind sets the label and swaps
 * the background drawable and text color between selected and unselected styles. A tap records the
 * tapped width, rebinds all rows so the highlight moves, then reports the width to the callback.
 */
package com.rentedex.cmp.downloadManagement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.downloadmanagment.R;

import java.util.ArrayList;

public class PaintWidthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Integer> mList = null;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private int mOldWidth;
    private SelectCallback mCall;

    public PaintWidthAdapter(Context context, int oldWidth, SelectCallback call){
        this.mContext = context;
        this.mOldWidth = oldWidth;
        this.mCall = call;
        initData();
    }
    private void initData(){
        mList = new ArrayList<>();
        // The bound i<28 gives 27 entries, so position p holds width p+1: an oldWidth of 5
        // highlights position 4, and a width outside 1..27 highlights nothing.
        for(int i=1; i<28; i+=1){
            mList.add(i);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_paint_width, parent, false);
        NormalHolder holder = new NormalHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalHolder nHolder = (NormalHolder)holder;
        nHolder.mTV.setText(""+String.valueOf(mList.get(position)));
        // The int field is compared with the unboxed list value, so this is numeric equality
        // rather than a reference comparison of Integer objects.
        if(mOldWidth == mList.get(position)){
            nHolder.mTV.setBackgroundResource(R.drawable.bg_paint_item_width_select);
            nHolder.mTV.setTextColor(Color.parseColor("#ffffff"));
        }else{
            nHolder.mTV.setBackgroundResource(R.drawable.bg_paint_item_width_unselect);
            nHolder.mTV.setTextColor(Color.parseColor("#999999"));
        }

        nHolder.mTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the rows are refreshed before the callback runs, the reverse of the order
                // PaintColorAdapter uses.
                mOldWidth = mList.get(position);
                notifyDataSetChanged();
                if(mCall != null) {
                    mCall.call(mOldWidth);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**正常ViewHolder**/
    public class NormalHolder extends RecyclerView.ViewHolder{
        public TextView mTV;
        public NormalHolder(View view){
            super(view);
            mTV = (TextView)view.findViewById(R.id.tv_item_paint_width_);
        }
    }
    public interface SelectCallback{
        void call(int width);
    }
 }
