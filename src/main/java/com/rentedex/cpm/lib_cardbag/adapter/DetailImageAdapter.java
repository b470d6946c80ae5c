package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.cmp.lib_http.glide.BTransformation;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of invoice thumbnails above the invoice detail pages; the selected one is marked.
 */
public class DetailImageAdapter extends RecyclerView.Adapter<DetailImageAdapter.ImageHolder> {

    public interface ImageAdapterCall {
        void call(int pos, InvoiceData item);
    }

    private final Context context;
    private final ImageAdapterCall call;
    /**
     * The list can become null through setDataList, and getItemCount then reports 0.
     */
    private List<InvoiceData> dataList = new ArrayList<>();
    private int currentSelect;

    public DetailImageAdapter(Context context, ImageAdapterCall call) {
        this.context = context;
        this.call = call;
    }

    /**
     * The list is kept as given, not copied. The adapter is not notified here, so the caller
     * refreshes the view.
     */
    public void setDataList(List<InvoiceData> dataList) {
        this.dataList = dataList;
    }

    /**
     * This does not redraw the rows; the mark moves only when rows are bound again.
     */
    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_cardbag_detail_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        InvoiceData model = dataList.get(position);
        RequestOptions options = new RequestOptions().transform(new BTransformation(8));
        // A null or empty file type is treated as "", and anything that is not a picture shows the
        // generic file icon.
        String ext = TextUtils.isEmpty(model.getFileType()) ? "" : model.getFileType();
        if (CardbagFileUtil.isPicture(ext)) {
            Glide.with(context).load(model.getFilePath()).apply(options).error(R.drawable.card_file_error).into(holder.image);
        } else {
            Glide.with(context).load(R.drawable.card_file_icon).apply(options).error(R.drawable.card_file_error).into(holder.image);
        }
        // The selected state of the row view drives the mark.
        holder.itemView.setSelected(position == currentSelect);
        // The click reports the position and item as they were at bind time. A list changed
        // without a rebind reports the old ones.
        holder.itemView.setOnClickListener(v -> {
            if (call != null) {
                call.call(position, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_cardbag_detail_image);
        }
    }
}
