/*
 * Lists invoices that can be related to one main invoice, given by mainInvoiceId, with a checkbox
 * on each row in edit mode. setDataList pre-checks the main invoice and the invoices already
 * related to it. A checkbox tap writes the new state onto the row's InvoiceData and reports it
 * through ClickCall, and getSelestDataList collects the checked rows. The check state lives on the
 * InvoiceData objects themselves, so it survives rebinds and is shared with any other holder of
 * those objects.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.cmp.lib_http.glide.BTransformation;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;

import java.util.ArrayList;
import java.util.List;

public class RelevanceCardbagAdapter extends RecyclerView.Adapter<RelevanceCardbagAdapter.RelevanceCardbagHolder> {

    private List<InvoiceData> dataList;
    private Context context;
    private ClickCall mCall;
    // 是否是编辑模式
    private boolean isEdit = false;

    /**
     * Id of the main invoice; the checkbox on its own row cannot be toggled.
     */
    private long mainInvoiceId;

    public RelevanceCardbagAdapter(Context context, long mainInvoiceId, ClickCall call) {
        this.context = context;
        this.mCall = call;
        // Allocated up front, and no method here sets it back to null, so getItemCount reads its
        // size directly.
        dataList = new ArrayList<>();
        this.mainInvoiceId = mainInvoiceId;
    }


    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    /**
     * Copies the rows into the existing list and marks as checked the main invoice and every
     * invoice whose relation id parses to mainInvoiceId. Other rows keep whatever check state
     * their objects already had. A non-numeric relation id makes Long.parseLong throw.
     */
    public void setDataList(List<InvoiceData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        for (InvoiceData data : dataList) {

            // 主票、已关联
            if (data.getId() == mainInvoiceId
                    || (!TextUtils.isEmpty(data.getRelationInvoiceId()) && Long.parseLong(data.getRelationInvoiceId()) == mainInvoiceId)) {
                data.setCheck(true);
            }

            this.dataList.add(data);
        }


        notifyDataSetChanged();
    }

    /**
     * Appends and refreshes; unlike setDataList, it does not mark related rows as checked.
     */
    public void addDataList(List<InvoiceData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(dataList);

        notifyDataSetChanged();
    }

    /**
     * Appends one row without refreshing the view.
     */
    public void addData(InvoiceData dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.add(dataList);

    }

    /**
     * Returns null when pos is at or past the end of the list.
     */
    public InvoiceData getDataByPos(int pos) {
        if (dataList != null && dataList.size() > pos) {
            return dataList.get(pos);
        }
        return null;
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what is shown.
     */
    public List<InvoiceData> getDataList() {
        return dataList;
    }

    /**
     * Builds a new list of the checked rows, in display order.
     */
    public List<InvoiceData> getSelestDataList() {
        ArrayList<InvoiceData> newDataList = new ArrayList<>();

        for (InvoiceData data : dataList) {
            if (data.isCheck()) {
                newDataList.add(data);
            }
        }
        return newDataList;
    }

    /**
     * Sets the check state on every row with this id, then redraws.
     */
    public void setCardbagChecked(long id, boolean isChecked) {
        if (dataList != null) {
            for (InvoiceData data : dataList) {
                if (data.getId() == id) {
                    data.setCheck(isChecked);
                }
            }
        }

        notifyDataSetChanged();
    }


    /**
     * pos must be a valid index into dataList.
     */
    public void removeData(int pos) {
        if (dataList != null) {
            dataList.remove(pos);
        }

        notifyDataSetChanged();
    }



    /**
     * Row views plus the position of the last bind, which onClick uses to find the row's data.
     */
    class RelevanceCardbagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String item;
        private Context context;
        private ImageView icon;
        private TextView title;
        private TextView date;
        private CheckBox checkBox;
        private TextView money;
        // 审核状态
        private TextView status;
        private TextView decoration;
        // 正票据
        private TextView tvMainTag;

        private int position = -1;

        public void setPosition(int position) {
            this.position = position;
        }

        public RelevanceCardbagHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            icon = itemView.findViewById(R.id.iv_item_cardbag_relevance);
            title = itemView.findViewById(R.id.tv_item_cardbag_relevance_name);
            date = itemView.findViewById(R.id.tv_item_cardbag_relevance_date);
            checkBox = itemView.findViewById(R.id.cbk_item_cardbag_releta);
            money = itemView.findViewById(R.id.tv_item_cardbag_relevance_money);
            status = itemView.findViewById(R.id.tv_item_cardbag_relevance_status);
            decoration = itemView.findViewById(R.id.tv_item_cardbag_relevance_decoration);
            tvMainTag = itemView.findViewById(R.id.tv_item_cardbag_main_tag);

            checkBox.setOnClickListener(this);
            itemView.findViewById(R.id.ll_item_cardbag_relevance_root).setOnClickListener(this);
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void refreshView() {
            title.setText(item);
            date.setText(item);
        }

        /**
         * Only a checkbox tap has an effect here. The new state is stored on the bound row before
         * the callback sees it, so a later bind draws the row the same way.
         */
        @Override
        public void onClick(View v) {
            if (mCall == null) {
                return;
            }

            int resId = v.getId();
            if (resId == R.id.cbk_item_cardbag_releta) {
                boolean check = checkBox.isChecked();
                if (mCall != null) {
                    dataList.get(position).setCheck(check);
                    mCall.call(ClickCall.ACTION_SELECT, position, check, dataList.get(position));
                }
            }
        }
    }


    @Override
    public RelevanceCardbagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardbag_relevance, parent, false);
        RelevanceCardbagHolder holder = new RelevanceCardbagHolder(context, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RelevanceCardbagHolder holder, int position) {
        InvoiceData data = dataList.get(position);


        String fileType = TextUtils.isEmpty(data.getFileType()) ? "" : data.getFileType();
        // 附件如果是图片就显示图片， 其他则显示附件
        if (CardbagFileUtil.isPicture(fileType)) {
            RequestOptions options2 = new RequestOptions()
                    .transform(new BTransformation(8));
            Glide.with(context)
                    .load(data.getFilePath())
                    .apply(options2)
                    .error(R.drawable.card_file_error)
                    .into(holder.icon);
        } else {
            Glide.with(context)
                    .load(R.drawable.card_file_icon)
                    .apply(new RequestOptions().transform(new BTransformation(8)))
                    .error(R.drawable.card_file_error)
                    .into(holder.icon);
        }

        // Checkboxes show only in edit mode; the checked state is still restored from the data on
        // each bind, so a recycled view does not carry over another row's state.
        if (isEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (data.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The main invoice's checkbox cannot be toggled, so it stays as setDataList marked it.
        if (data.getId() == mainInvoiceId) {
            holder.checkBox.setClickable(false);
        } else {
            holder.checkBox.setClickable(true);
        }

        if (data.getMainDeputyTag() == 1) {
            holder.tvMainTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvMainTag.setVisibility(View.GONE);
        }

        holder.status.setText(data.getConfirmStatusDisplay());
        // Status "0" is styled orange; any other value is styled blue.
        if ("0".equals(data.getConfirmStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.card_text_orange));
            holder.status.setBackgroundResource(R.drawable.card_bg_radius_orange_0808);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.card_text_blue));
            holder.status.setBackgroundResource(R.drawable.card_bg_radius_blue_0808);
        }

        holder.title.setText(data.getModelName());
        holder.date.setText(data.getCreateDateDisplay());
        holder.money.setText(data.getTotal());
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ClickCall {
        String ACTION_DELETE = "delete";
        String ACTION_EDIT = "edit";
        String ACTION_ROOT = "itemRoot";
        String ACTION_SELECT = "select";

        void call(String action, int position, boolean isSelect, InvoiceData data);
    }
}
