/*
 * Shows local files in a RecyclerView followed by one trailing "add" tile, so the item count is
 * always the list size plus one. Picture files load through Glide from their thumbnail path, or
 * from the full path when there is none. Other files show a generic icon, and both kinds get
 * BTransformation(8) with an error drawable. Tapping a file reports its position to the
 * ImageAdapterCall, tapping the add tile reports -1, and tapping delete removes the entry and
 * refreshes the whole adapter.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.cmp.lib_http.glide.BTransformation;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包照片或文件桥接器
 */
public class CardbagFileAdapter extends RecyclerView.Adapter<CardbagFileAdapter.InitFileHolder> {

    private Context mContext;
    private List<LocalFileData> mList;

    /**
     * Returns the live list, not a copy.
     */
    public List<LocalFileData> getmList() {
        return mList;
    }

    public interface ImageAdapterCall {
        void call(int position);
    }

    /**
     * May stay null, in which case tile clicks do nothing. Delete still works because it does not
     * use this callback.
     */
    private ImageAdapterCall mCall;

    public void setmCall(ImageAdapterCall mCall) {
        this.mCall = mCall;
    }

    public CardbagFileAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * Adopts the caller's list object itself without notifying the adapter. Later changes the
     * caller makes to that list are seen on the next refresh.
     */
    public void initData(List<LocalFileData> list) {
        this.mList = list;
    }

    /**
     * Each add triggers a full refresh, so every row rebinds.
     */
    public void addData(LocalFileData data) {
        mList.add(data);
        this.notifyDataSetChanged();
    }

    public void addData(List<LocalFileData> list) {
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public InitFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the XML layout params and leaves
        // attaching to RecyclerView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_init_file, parent, false);
        return new InitFileHolder(mContext, inflate);
    }


    class InitFileHolder extends RecyclerView.ViewHolder {
        ImageView ivContent;
        ImageView ivAdd;
        TextView tvDelete;

        public InitFileHolder(Context context, View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_item_cardbag_init_file_content);
            ivAdd = itemView.findViewById(R.id.iv_item_cardbag_init_file_add);
            tvDelete = itemView.findViewById(R.id.tv_item_cardbag_init_file_delete);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile, so an empty list still shows one item.
        return mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(InitFileHolder holder, int position) {
        // The extra last item is the "add" button
        if (position == mList.size()) {
            // Example: with 3 files, positions 0 to 2 are files and position 3 is the add tile.
            // Both file views are hidden because this holder may have been a file tile before.
            holder.tvDelete.setVisibility(View.GONE);
            holder.ivContent.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCall != null) {
                        // -1 is outside every valid index, so the receiver can tell the add tile
                        // from a file.
                        mCall.call(-1);
                    }
                }
            });
        } else {
            if (CardbagFileUtil.isPicture(mList.get(position).getType())) {
                RequestOptions options = new RequestOptions().transform(new BTransformation(8));
                // The thumbnail path is replaced by the full path only when it is null. An empty
                // thumbnail path is still passed to Glide.
                Glide.with(mContext).load(mList.get(position).getSmallFilePath() == null ? mList.get(position).getFilePath() : mList.get(position).getSmallFilePath())
                        .apply(options).error(R.drawable.card_file_error).into(holder.ivContent);

            } else {
                Glide.with(mContext).load(R.drawable.card_file_icon)
                        .apply(new RequestOptions().transform(new BTransformation(8))).error(R.drawable.card_file_error)
                        .into(holder.ivContent);
            }

            // Visibilities are reset because a recycled holder may previously have shown the add
            // tile.
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.ivContent.setOnClickListener(v -> {
                if (mCall != null) {
                    mCall.call(position);
                }
            });
            holder.tvDelete.setOnClickListener(v -> {
                // Removes by the position captured at bind time. The full refresh that follows
                // rebinds every row, so later rows capture their shifted positions.
                mList.remove(position);
                this.notifyDataSetChanged();
            });

        }
    }
}
