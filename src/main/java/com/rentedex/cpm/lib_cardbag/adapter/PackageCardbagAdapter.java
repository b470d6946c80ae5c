/*
 * Shows a list of invoices in which main invoices and their deputy invoices, linked by
 * relationInvoiceId, are drawn as date-grouped cards. setDataList and removeData refresh the view,
 * while addDataList and addData only append and leave the refresh to the caller. onBindViewHolder
 * reads the neighbouring rows and, through groupDate, walks back to the start of the current
 * group. A deputy must therefore sit directly after its main invoice, or after another deputy of
 * the same main, to be drawn inside that card. Edit mode, set through setEdit, shows the status
 * labels and the delete and move menu, and taps go back through ClickCall with the bound position.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.cmp.lib_http.glide.BTransformation;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.widget.locktableview.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageCardbagAdapter extends RecyclerView.Adapter<PackageCardbagAdapter.DefaultCardbagHolder> {

    /**
     * Rows in display order; null until the first set or add call, which getItemCount treats as an
     * empty list.
     */
    private ArrayList<InvoiceData> dataList;
    private Context context;
    /**
     * Receives every row tap; the click listeners call it without a null check, so a non-null
     * callback is needed once rows can be clicked.
     */
    private ClickCall mCall;
    // 是否是编辑模式
    private boolean isEdit = false;

    public PackageCardbagAdapter(Context context, ClickCall call) {
        this.context = context;
        this.mCall = call;
    }


    /**
     * Takes effect only at the next bind; callers notify the adapter themselves to redraw the
     * visible rows.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    /**
     * Replaces the contents in place, keeping the same list object, then redraws every row.
     */
    public void setDataList(List<InvoiceData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);

        notifyDataSetChanged();
    }

    /**
     * Appends without notifying the view, so new rows appear only after the caller triggers a
     * refresh.
     */
    public void addDataList(List<InvoiceData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(dataList);

    }

    /**
     * Appends a single row; as with addDataList, no refresh is triggered.
     */
    public void addData(InvoiceData dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.add(dataList);

    }

    /**
     * The index must lie within dataList, and the list must already exist.
     */
    public InvoiceData getDataByPostion(int postion) {
        return dataList.get(postion);
    }


    /**
     * Removes a main invoice together with every deputy that points at it. invoiceId must be a
     * decimal number, because Long.parseLong throws otherwise. Matches are collected first and
     * removed in a second loop, so removals do not shift indices during the scan. For example,
     * with invoiceId "12" the rows with id 12 go, and so do the rows whose relationInvoiceId is
     * exactly the string "12".
     */
    public void removeData(String invoiceId) {
        ArrayList<InvoiceData> removeList = new ArrayList<>();
        // key: invoiceId
        long key = Long.parseLong(invoiceId);
        for (int i = 0; i < dataList.size(); i++) {
            InvoiceData cardbagData = dataList.get(i);
            if (key == cardbagData.getId()) {
                // 如果是删除的正票据，同时删除所有副票
                removeList.add(cardbagData);
            } else {
                if (cardbagData.getRelationInvoiceId() != null && cardbagData.getRelationInvoiceId().equals(invoiceId)) {
                    removeList.add(cardbagData);
                }
            }
        }

        for (InvoiceData removeCb : removeList) {
            dataList.remove(removeCb);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one card; onBindViewHolder reads and styles these fields directly.
     */
    class DefaultCardbagHolder extends RecyclerView.ViewHolder {

        private String item;
        private Context context;
        private ImageView icon;
        private TextView title;
        private TextView date;

        // 操作
        private View menu;
        private ImageView ivDelete;
        private ImageView ivMove;
        private TextView tvSataus;
        private TextView tvTag;
        private TextView tvMoney;
        private TextView decoration;
        private View lineView;
        private View baView;
        private View verticalLineView;

        /**
         * Adapter position of the last bind, or -1 before the first bind.
         */
        private int position = -1;

        public void setPosition(int position) {
            this.position = position;
        }

        public DefaultCardbagHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            icon = itemView.findViewById(R.id.iv_item_cardbag_package);
            title = itemView.findViewById(R.id.tv_item_cardbag_package_name);
            date = itemView.findViewById(R.id.tv_item_cardbag_package_date);
            decoration = itemView.findViewById(R.id.tv_item_cardbag_package_decoration);
            baView = itemView.findViewById(R.id.ll_cardbag_package_item);
            ivMove = itemView.findViewById(R.id.iv_item_cardbag_package_move);
            ivDelete = itemView.findViewById(R.id.iv_item_cardbag_package_delete);
            tvSataus = itemView.findViewById(R.id.tv_item_cardbag_package_status);
            tvTag = itemView.findViewById(R.id.tv_item_cardbag_main_tag);
            tvMoney = itemView.findViewById(R.id.tv_item_cardbag_package_money);
            lineView = itemView.findViewById(R.id.tv_item_cardbag_package_decoration_1);
            verticalLineView = itemView.findViewById(R.id.v_package_list_item_line);
            menu = itemView.findViewById(R.id.ll_item_cardbag_home_menu);
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void refreshView() {
            title.setText(item);
            date.setText(item);
        }

    }


    @Override
    public DefaultCardbagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardbag_package, parent, false);
        DefaultCardbagHolder holder = new DefaultCardbagHolder(context, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DefaultCardbagHolder holder, int position) {
        // Binding depends on the previous row's group date, which is worked out from dataList
        // itself, so the order of dataList decides the grouping.
        InvoiceData data = dataList.get(position);

        // A null or empty file type becomes "", so isPicture always gets a string; rows whose file
        // is not a picture show the generic file icon.
        String fileType = TextUtils.isEmpty(data.getFileType()) ? "" : data.getFileType();
        // 附件如果是图片就显示图片， 其他则显示附件
        if (CardbagFileUtil.isPicture(fileType)) {
            RequestOptions options = new RequestOptions()
                    .transform(new BTransformation(8));
            Glide.with(context)
                    .load(data.getFilePath())
                    .apply(options)
                    .error(R.drawable.card_file_error)
                    .into(holder.icon);
        } else {
            Glide.with(context)
                    .load(R.drawable.card_file_icon)
                    .apply(new RequestOptions().transform(new BTransformation(8)))
                    .error(R.drawable.card_file_error)
                    .into(holder.icon);
        }

        holder.tvSataus.setText(data.getConfirmStatusDisplay());

        holder.date.setText(data.getCreateDateDisplay());
        holder.title.setText(data.getModelName());

        // Tag 1 marks a main invoice: the label is shown and the row gets a white background.
        if (data.getMainDeputyTag() == 1) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

        holder.tvMoney.setText("￥ " + data.getTotal());
        // Confirm status "0" gets orange styling; any other value, including null, gets blue.
        if ("0".equals(data.getConfirmStatus())) {
            holder.tvSataus.setTextColor(context.getResources().getColor(R.color.card_text_orange));
            holder.tvSataus.setBackgroundResource(R.drawable.card_bg_radius_orange_0808);
        } else {
            holder.tvSataus.setTextColor(context.getResources().getColor(R.color.card_text_blue));
            holder.tvSataus.setBackgroundResource(R.drawable.card_bg_radius_blue_0808);
        }

        if (!isEdit) {
            holder.tvSataus.setVisibility(View.GONE);
        } else {
            holder.tvSataus.setVisibility(View.VISIBLE);
        }

        // The current row's create date is the text used for its group header.
        String curMainDeputy = data.getCreateDate();
        String curRelationId = data.getRelationInvoiceId();

        // The first row always opens a group with a 30dp date header, whatever its relation id.
        if (position == 0) {
            data.setMainDeputyDate(data.getCreateDate());
            // 第一条数据
            holder.decoration.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.decoration.setText(curMainDeputy);
            holder.baView.setBackgroundResource(R.color.white);

            LinearLayout.LayoutParams bLayout = (LinearLayout.LayoutParams) holder.baView.getLayoutParams();
            bLayout.setMargins(0, 0, 0, 0);
            holder.baView.setLayoutParams(bLayout);
            holder.baView.setPadding(DisplayUtil.dip2px(context, 14), DisplayUtil.dip2px(context, 14),
                    DisplayUtil.dip2px(context, 14), DisplayUtil.dip2px(context, 14));

            ViewGroup.LayoutParams layoutParams = holder.decoration.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(context, 30);
            holder.decoration.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams lineParams = holder.lineView.getLayoutParams();
            lineParams.height = DisplayUtil.dip2px(context, 30);
            holder.lineView.setLayoutParams(lineParams);
        } else {
            // 上一条数据
            String preMainDeputy = groupDate(position - 1);
            // preMainDeputy is the group date of the previous row, or null when that row is a
            // deputy that does not follow its main. The previous row's id and relation id decide
            // below whether the current deputy joins that card.
            String preRelationId = dataList.get(position - 1).getRelationInvoiceId();
            String preMainId = String.valueOf(dataList.get(position - 1).getId());
            LinearLayout.LayoutParams bLayout = (LinearLayout.LayoutParams) holder.baView.getLayoutParams();

            // An empty relation id marks a main invoice, which starts a new card.
            if (TextUtils.isEmpty(curRelationId)) {
                // 当前数据是正票据
                data.setMainDeputyDate(data.getCreateDate());
                holder.baView.setBackgroundResource(R.color.white);
                holder.decoration.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);

                bLayout.setMargins(0, 0, 0, 0);
                holder.baView.setLayoutParams(bLayout);
                // 当前数据的日期和上一条数据的日期相同
                if (curMainDeputy.equals(preMainDeputy)) {
                    // The date matches the previous group, so the header collapses to an empty
                    // 10dp spacer and cards of one date sit together. A null preMainDeputy never
                    // matches, so it gets a full header.
                    holder.decoration.setText("");
                    ViewGroup.LayoutParams layoutParams = holder.decoration.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(context, 10);
                    holder.decoration.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams lineParams = holder.lineView.getLayoutParams();
                    lineParams.height = DisplayUtil.dip2px(context, 10);
                    holder.lineView.setLayoutParams(lineParams);
                } else {
                    // A new date is shown in a full 30dp header.
                    holder.decoration.setText(curMainDeputy);
                    ViewGroup.LayoutParams layoutParams = holder.decoration.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(context, 30);
                    holder.decoration.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams lineParams = holder.lineView.getLayoutParams();
                    lineParams.height = DisplayUtil.dip2px(context, 30);
                    holder.lineView.setLayoutParams(lineParams);
                }
            } else {
                // 当前数据是正票据的辅票
                if (curRelationId.equals(preRelationId) || curRelationId.equals(preMainId)) {
                    // The deputy joins the card when the row above is its main (its relation id
                    // equals that row's id) or is another deputy of the same main. It then takes
                    // over the group date, hides its header and is inset 10dp on each side in
                    // grey.
                    data.setMainDeputyDate(preMainDeputy);
                    holder.decoration.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                    holder.baView.setBackgroundResource(R.color.gray_bgc);
                    bLayout.setMargins(DisplayUtil.dip2px(context, 10),
                            0, DisplayUtil.dip2px(context, 10), 0);

                    // A deputy directly after its main invoice gets rounded top corners.
                    if (TextUtils.isEmpty(preRelationId)) {
                        holder.baView.setBackgroundResource(R.drawable.card_bg_circular_half_top_8_grey);
                    }

                    // If the next row starts a new card, or there is no next row, the deputy
                    // closes the card with rounded bottom corners and a 14dp bottom margin. This
                    // check runs after the top-corner one, so a lone deputy ends up with only the
                    // bottom-rounded background.
                    if (position + 1 < dataList.size()) {
                        // 有下个对象
                        String nextRelationId = dataList.get(position + 1).getRelationInvoiceId();
                        if (TextUtils.isEmpty(nextRelationId)) {
                            holder.baView.setBackgroundResource(R.drawable.card_bg_circular_half_bottom_8_grey);
                            bLayout.setMargins(DisplayUtil.dip2px(context, 10),
                                    0, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 14));
                            holder.baView.setLayoutParams(bLayout);
                        }
                    } else {
                        // 没有下个对象
                        holder.baView.setBackgroundResource(R.drawable.card_bg_circular_half_bottom_8_grey);
                        bLayout.setMargins(DisplayUtil.dip2px(context, 10),
                                0, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 14));
                        holder.baView.setLayoutParams(bLayout);
                    }
                }
            }
        }

        // The menu shows only in edit mode, and never for rows with tag 2.
        if (isEdit) {
            if (data.getMainDeputyTag() == 2) {
                holder.menu.setVisibility(View.GONE);
            } else {
                holder.menu.setVisibility(View.VISIBLE);
            }
        } else {
            holder.menu.setVisibility(View.GONE);
        }

        // 删除
        holder.ivDelete.setOnClickListener(v -> mCall.call(ClickCall.ACTION_DELETE, position));
        // 移动
        holder.ivMove.setOnClickListener(v -> mCall.call(ClickCall.ACTION_MOVE, position));
        // 查看
        holder.itemView.setOnClickListener(v -> mCall.call(ClickCall.ACTION_ROOT, position));
        // The listeners above capture this bind's position, so each callback reports the index the
        // row had when it was last bound.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Finds the create date of the card that a row belongs to by walking back over deputies. A row
     * with an empty relation id returns its own date. A deputy moves on to the previous row only
     * if that row is its main or a deputy of the same main; otherwise the chain is broken and the
     * method returns null. Row 0 is never tested and supplies the date when the walk reaches it.
     * Example: for rows A(id 5, date D), B(relation "5") and C(relation "5"), groupDate(2) steps
     * from C to B to A and returns D.
     */
    private String groupDate(int position) {
        for (int i = position; i > 0; i--) {
            InvoiceData d = dataList.get(i);
            String rel = d.getRelationInvoiceId();
            if (TextUtils.isEmpty(rel)) {
                return d.getCreateDate();
            }
            InvoiceData p = dataList.get(i - 1);
            if (!rel.equals(p.getRelationInvoiceId()) && !rel.equals(String.valueOf(p.getId()))) {
                return null;
            }
        }
        return dataList.get(0).getCreateDate();
    }

    /**
     * Actions arrive as these strings together with the row's bound position.
     */
    public interface ClickCall {
        String ACTION_DELETE = "delete";
        String ACTION_MOVE = "move";
        String ACTION_ROOT = "itemRoot";

        void call(String action, int position);
    }
}
