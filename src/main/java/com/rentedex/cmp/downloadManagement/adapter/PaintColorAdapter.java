/*
 * Shows a fixed palette of seven hex color strings as circular swatches in a RecyclerView and
 * tracks one selected color. The constructor fills the palette. Each bind paints a swatch and
 * marks it selected when its string equals the current selection. A tap stores the tapped string,
 * hands it to the callback and rebinds every row so only the new swatch stays marked.
 */
package com.rentedex.cmp.downloadManagement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.downloadManagement.view.CircleImageView;
import com.rentedex.cmp.downloadmanagment.R;

import java.util.ArrayList;
import java.util.List;

public class PaintColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mList = null;
    private Context mContext;
    /**
     * Selection is matched by exact string equality, so it must be six lowercase hex digits with
     * no leading # to highlight a swatch; a value not in the palette leaves every swatch unmarked.
     */
    private String mOldColor = "990000";
    private SelectColorCallback mCall;
    public PaintColorAdapter(Context context, String oldColor, SelectColorCallback call){
        this.mContext = context;
        // A null here would make the equals check in onBindViewHolder throw on the first bind.
        this.mOldColor = oldColor;
        this.mCall = call;
        initData();
    }
    private void initData(){
        mList = new ArrayList<>();
        mList.add("ff0000");
        mList.add("00ff00");
        mList.add("0000ff");
        mList.add("00ffff");
        mList.add("ff00ff");
        mList.add("ffff00");
        mList.add("000000");
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_paint_color, parent, false);
        NormalHolder holder = new NormalHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalHolder nHolder = (NormalHolder)holder;
        nHolder.mIV.setStrColor(mList.get(position));
        if(mOldColor.equals(mList.get(position))){
            nHolder.mIV.setSelect(true);
        }else{
            nHolder.mIV.setSelect(false);
        }
        nHolder.mIV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The full refresh below is what clears the mark from the previously selected
                // swatch, since only rebinding resets setSelect on each row.
                mOldColor = mList.get(position);
                if(mCall != null){
                    mCall.call(mOldColor);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**正常ViewHolder**/
    public class NormalHolder extends RecyclerView.ViewHolder{
        public CircleImageView mIV;
        public NormalHolder(View view){
            super(view);
            mIV = (CircleImageView)view.findViewById(R.id.circular_paint_color);
        }
    }
    /**
     * Receives the tapped color in the same hex string form the palette uses.
     */
    public interface SelectColorCallback{
        void call(String color);
    }
}
