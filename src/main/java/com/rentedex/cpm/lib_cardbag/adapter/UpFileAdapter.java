package com.rentedex.cpm.lib_cardbag.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.cmp.lib_http.glide.BTransformation;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagRealUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Both setters must run before the list is shown, because getItemCount and onBindViewHolder use
 * mLocalList and mServiceList without null checks.
 */
public class UpFileAdapter extends RecyclerView.Adapter<UpFileAdapter.UpFileHolder> {



    private List<InvoiceInfo> mLocalList;
    private List<InvoiceInfo> mServiceList;
    private Activity mContext;
    private ClickCall mCall;
    private String mCardbagID;
    /**
     * Positions below this value index mLocalList; positions at or above it index mServiceList
     * after subtracting it. setmLocalList, addData, deleteItem and every getItemCount call refresh
     * it.
     */
    private int mLocalSize = 0;

    /**
     * The Activity serves Glide requests, string lookups and the delete dialog. cardbagID is
     * passed to CardbagFileUtil.pauseUpload. call may be null, and in that case every callback
     * action is skipped.
     */
    public UpFileAdapter(Activity mContext, String cardbagID, ClickCall call) {
        this.mContext = mContext;
        mCardbagID = cardbagID;
        mCall = call;
    }

    public List<InvoiceInfo> getmLocalList() {
        return mLocalList;
    }

    /**
     * A null argument is replaced by an empty list so later size and get calls work. A non-null
     * list is kept as the same reference. No notify is issued here, so the caller must refresh the
     * view.
     */
    public void setmLocalList(List<InvoiceInfo> mLocalList) {
        this.mLocalList = mLocalList;
        if(getmLocalList() == null){
            this.mLocalList = new ArrayList<>();
        }
        mLocalSize = getmLocalList().size();
    }

    public List<InvoiceInfo> getmServiceList() {
        return mServiceList;
    }

    /**
     * Same null handling as setmLocalList. The list is kept by reference and no notify is issued.
     */
    public void setmServiceList(List<InvoiceInfo> mServiceList) {
        this.mServiceList = mServiceList;
        if(getmServiceList() == null){
            this.mServiceList = new ArrayList<>();
        }
    }

    /**
     * Appends to the end of the local section, so the new item lands at adapter position
     * mLocalSize - 1, ahead of every server item. setmLocalList must have run first. No notify is
     * issued.
     */
    public void addData(InvoiceInfo info){
        mLocalList.add(info);
        mLocalSize = getmLocalList().size();
    }

    public void reFrshData(InvoiceInfo item){

    }

    @Override
    public UpFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardbag_upfile, parent, false);
        return new UpFileHolder(view);
    }

    @Override
    public void onBindViewHolder(UpFileHolder holder, final int position) {
        // Local items come first, followed by the items from the server
        final InvoiceInfo item = position < mLocalSize ? mLocalList.get(position) : mServiceList.get(position - mLocalSize);
        holder.tvTitle.setText(item.getFileName());

        // Pictures load the small path when it is non-null and fall back to the full path. Every
        // other file type shows the fixed card_file_icon. Both branches apply the same
        // BTransformation and show card_file_error if loading fails.
        if(CardbagFileUtil.isPicture(item.getFileType())){
            RequestOptions options = new RequestOptions().transform(new BTransformation(8));
            RequestBuilder builder = Glide.with(mContext).load(item.getSmallFilePath() == null? item.getFilePath() : item.getSmallFilePath()).apply(options).error(R.drawable.card_file_error);
            builder.into(holder.ivIcon);
        }else{
            RequestOptions options = new RequestOptions().transform(new BTransformation(8));
            RequestBuilder builder = Glide.with(mContext).load(R.drawable.card_file_icon).apply(options).error(R.drawable.card_file_error);
            builder.into(holder.ivIcon);
        }

        // Show error text, progress and action icon according to the upload state
        switch (item.getUpType()){
            // Each listed case sets the visibility of all four status views because holders are
            // recycled. An upType not listed here, such as 0, changes none of them, so the row
            // keeps whatever the previously bound item left. This case shows the
            // card_item_type_pause string with the card_item_file_up icon.
            case -6:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvError.setText(mContext.getString(R.string.card_item_type_pause));
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_up);
                break;
            // -5 and -4 both show an error string with the card_item_file_reup icon and differ
            // only in which string they show.
            case -5:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvError.setText(mContext.getString(R.string.card_item_type_up_error));
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_reup);
                break;
            case -4:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvError.setText(mContext.getString(R.string.card_item_type_sub_error));
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_reup);
                break;
            // -3, -2 and -1 show the progress bar at 30, 60 and 80 with the pause icon. -1 uses
            // the checking string instead of the uploading one.
            case -3:
                holder.tvError.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tvType.setVisibility(View.VISIBLE);
                holder.pb.setProgress(30);
                holder.tvType.setText(mContext.getString(R.string.card_item_type_uping));
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_pause);
                break;
            case -2:
                holder.tvError.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tvType.setVisibility(View.VISIBLE);
                holder.pb.setProgress(60);
                holder.tvType.setText(mContext.getString(R.string.card_item_type_uping));
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_pause);

                break;
            case -1:
                holder.tvError.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tvType.setVisibility(View.VISIBLE);
                holder.pb.setProgress(80);
                holder.tvType.setText(mContext.getString(R.string.card_item_type_checking));
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_pause);

                break;
            // Cases 1 to 8 take their text from getTaskStatusDisplay instead of a resource. Cases
            // 1, 3, 7 and 8 use INVISIBLE for the action icon, so it keeps its layout space but
            // cannot be seen.
            case 1:
                holder.tvError.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);

                holder.tvType.setVisibility(View.VISIBLE);
                holder.pb.setProgress(30);
                holder.tvType.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.INVISIBLE);

                break;
            case 2:
                holder.tvError.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tvType.setVisibility(View.VISIBLE);
                holder.pb.setProgress(30);
                holder.tvType.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_pause);
                break;
            case 3:
                holder.tvError.setVisibility(View.GONE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.INVISIBLE);

                break;
            case 4:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvError.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_reup);
                break;
            case 5:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvError.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_up);
                break;
            case 6:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvError.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.card_item_file_pause);


                break;
            case 7:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.tvError.setText(item.getTaskStatusDisplay());
                holder.ivType.setVisibility(View.INVISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                break;
            case 8:
                holder.tvError.setVisibility(View.VISIBLE);
                holder.tvError.setText(item.getTaskStatusDisplay());
                holder.pb.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.ivType.setVisibility(View.INVISIBLE);
                break;
        }
        // Each listener captures the position and item from this bind and is replaced on the next
        // bind of the holder.
        holder.ivDelete.setOnClickListener(v -> {
            deleteItem(position,item);
        });

        holder.ivType.setOnClickListener(v -> {
            todoItem(position,item);
        });

        // The preview tap sends ACTION_UPFILE_LOOK for pictures and ACTION_UPFILE_LOOK_FILE
        // otherwise. The item argument is null, so the host has to resolve the file from the
        // position.
        holder.ivIcon.setOnClickListener(v -> {
            if(mCall != null){
                mCall.call(CardbagFileUtil.isPicture(item.getFileType()) ?
                        ClickCall.ACTION_UPFILE_LOOK : ClickCall.ACTION_UPFILE_LOOK_FILE,position,null);
            }
        });

    }

    /**
     * The adapter handles -6, -5, -4, -3 and -2 itself. -1, 1, 2 and 6 go to the host as
     * ACTION_UPFILE_PAUSE. 5, 4 and 7 go as ACTION_UPFILE_RESTART. 3 and 8 do nothing.
     */
    private void todoItem(int position, InvoiceInfo item) {
        switch (item.getUpType()){

            case -6:
                // upType is set before the upload call and the redraw, so the row immediately
                // shows the -3 layout: progress 30 and the pause icon.
                item.setUpType(-3);
                CardbagFileUtil.getInstance().uploadFileObj2service(item);
                notifyItemChanged(position);
                break;
            // Re-uploads without changing upType or redrawing, so the row keeps the -5 error
            // layout until something else updates the item.
            case -5:
                CardbagFileUtil.getInstance().uploadFileObj2service(item);
                break;
            case -4:
                // Moves the row to -2 before resubmitting, so it redraws with progress 60 and the
                // pause icon.
                item.setUpType(-2);
                CardbagFileUtil.getInstance().submit2service(item);
                notifyItemChanged(position);

                break;
            case -3:
            case -2:
                pauseUpload(position, item);
                break;
            case -1:
            case 1:
            case 2:
            case 6:
                reSetByPause(position,item,true);
                break;
            case 4:
            case 7:
                resetCheck(position,item);
                break;
            case 5:
                reSetByPause(position,item,false);
                break;
        }
    }

    /**
     * When isUpload is true this sends ACTION_UPFILE_PAUSE, and when false it sends
     * ACTION_UPFILE_RESTART. The item is passed along so the host can act on it.
     */
    private void reSetByPause(int position, InvoiceInfo item,boolean isUpload) {
        if(mCall != null){
            mCall.call(isUpload ? ClickCall.ACTION_UPFILE_PAUSE : ClickCall.ACTION_UPFILE_RESTART,position,item);
        }
    }

    /**
     * Sends ACTION_UPFILE_RESTART, the same action reSetByPause sends with false.
     */
    private void resetCheck(int position, InvoiceInfo item) {
        if(mCall != null){
            mCall.call(ClickCall.ACTION_UPFILE_RESTART,position,item);
        }
    }

    /**
     * The item moves to -6 and is redrawn only when CardbagFileUtil reports that the pause
     * succeeded. On false the row stays in its current upload state.
     */
    private void pauseUpload(int position, InvoiceInfo item) {
        if(CardbagFileUtil.getInstance().pauseUpload(item,mCardbagID)){
            item.setUpType(-6);
            notifyItemChanged(position);
        }
    }

    /**
     * The delete runs inside the dialog callback, after confirmation.
     */
    private void deleteItem(int position, InvoiceInfo item) {
        CardbagSureDialogUtil.showMsgDialog(mContext, mContext.getString(R.string.card_delete_upfile_item), true,true, isOk -> {
            // mLocalSize is read when the callback runs, not when the row was bound.
            if (position < mLocalSize) {
                // The list entry is removed only if CardbagRealUtil reports that the stored object
                // was deleted. The refresh is a full one because every later position, including
                // all server rows, shifts down by one.
                if (CardbagRealUtil.deleteUpFileRealmObj(item)) {
                    mLocalList.remove(position);
                    mLocalSize = mLocalList.size();
                    notifyDataSetChanged();
                }
            } else {
                // Server rows are not removed here. The host receives ACTION_UPFILE_DELETE with
                // the item, and serviceDelete is this adapter's way to remove it afterwards.
                if(mCall != null){
                    mCall.call(ClickCall.ACTION_UPFILE_DELETE,position,item);
                }
            }
        });
    }


    /**
     * Removes the item by equals through List.remove(Object). If no element matches, the list is
     * unchanged but the view is still fully refreshed.
     */
    public void serviceDelete(InvoiceInfo item){
        mServiceList.remove(item);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // mLocalSize is recomputed on every call so the split point follows changes made directly
        // to the list returned by getmLocalList. For example, 2 local and 3 server items give a
        // count of 5, and position 3 binds mServiceList.get(1).
        mLocalSize = mLocalList.size();
        return mLocalSize + mServiceList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows shift, for example after a local
     * delete.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The host's callback. type is one of the constants below, position is the adapter position at
     * bind time, and fileBean may be null for preview taps.
     */
    public interface ClickCall{
        int ACTION_UPFILE_DELETE = 1;
        int ACTION_UPFILE_LOOK = 2;
        int ACTION_UPFILE_ROOT = 3;
        int ACTION_UPFILE_PAUSE = 4;
        int ACTION_UPFILE_RESTART = 5;
        int ACTION_UPFILE_LOOK_FILE = 6;
        void call(int type, int position, InvoiceInfo fileBean);
    }

    /**
     * Views are looked up once per inflated row so that binding only reuses them. The ids come
     * from item_cardbag_upfile.
     */
    class UpFileHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;
        TextView tvError;
        TextView tvType;
        ImageView ivIcon;
        ImageView ivType;
        ProgressBar pb;
        ImageView ivDelete;

        public UpFileHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_upfile_name);
            tvError = itemView.findViewById(R.id.tv_item_upfile_error);
            tvType = itemView.findViewById(R.id.tv_item_upfile_pb);
            ivIcon = itemView.findViewById(R.id.iv_item_cardbag_upfilelist_icon);
            ivType = itemView.findViewById(R.id.iv_item_cardbag_upfilelist_type);
            pb = itemView.findViewById(R.id.pb_item_cardbag_upflie);
            ivDelete = itemView.findViewById(R.id.iv_item_cardbag_home_delete);
        }
    }

}
