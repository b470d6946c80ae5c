/*
 * Shows a list of InvoiceData rows in which consecutive rows linked by relation id are drawn as
 * one group. The first row of a group gets a checkbox, a menu and a date header, while the linked
 * rows after it are indented, gray, and have no checkbox or header. Selection lives in each
 * InvoiceData's check flag: setSelectDataList and notifySelectDataList copy a selection list onto
 * the rows by id, and checkbox taps write the flag straight into dataList. Grouping is decided at
 * bind time by comparing each row with the one before it, and groupDate finds the date of the
 * group a row belongs to.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.lib_http.glide.BTransformation;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.widget.locktableview.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultInvoiceListAdapter extends RecyclerView.Adapter<DefaultInvoiceListAdapter.DefaultCardbagHolder> {


    private Context context;
    private ClickCall mCall;
    private ArrayList<InvoiceData> dataList;
    /**
     * Items chosen by the host; it stays null until setSelectDataList is called, which
     * notifySelectDataList depends on.
     */
    private List<InvoiceData> selectDataList;

    public DefaultInvoiceListAdapter(Context context, ClickCall call) {
        this.context = context;
        this.mCall = call;
        dataList = new ArrayList<>();
    }

    /**
     * Carries the current selection into new data: each incoming row whose id matches a selected
     * item is checked before the rows replace the old contents. The selected items themselves have
     * their flag cleared, and incoming rows that match nothing keep whatever flag they arrived
     * with.
     */
    public void setDataList(List<InvoiceData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(selectDataList)) {
            for (InvoiceData invoiceData : selectDataList) {
                invoiceData.setCheck(false);
                for (InvoiceData invoiceDataNew : dataList) {
                    if (invoiceData.getId()==invoiceDataNew.getId()){
                        invoiceDataNew.setCheck(true);
                    }
                }
            }
        }
        // Clear plus addAll keeps the same ArrayList object, so a list obtained earlier from
        // getDataList is still the adapter's list.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        notifyDataSetChanged();
    }

    /**
     * Every row whose id matches any selected item is checked; all other rows are unchecked.
     * For example, selecting ids 1 and 2 against rows 1 and 2 leaves both rows checked.
     */
    public void setSelectDataList(List<InvoiceData> selectDataList) {
        // The list is kept by reference, so later changes to it are seen by notifySelectDataList;
        // a null list makes the loop below throw.
        this.selectDataList = selectDataList;
        for (InvoiceData invoiceDataInit : dataList) {
            invoiceDataInit.setCheck(false);
            for (InvoiceData invoiceData : selectDataList) {
                if (invoiceData.getId() == invoiceDataInit.getId()) {
                    invoiceDataInit.setCheck(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Re-applies the stored selection to every row by id and redraws; setSelectDataList must have
     * run first, because the inner loop reads selectDataList.
     */
    public void notifySelectDataList() {
        for (InvoiceData invoiceData : dataList) {
            invoiceData.setCheck(false);
            for (InvoiceData invoiceDataSelect : selectDataList) {
                if (invoiceDataSelect.getId() == invoiceData.getId()) {
                    invoiceData.setCheck(true);
                }
            }
        }
        if (dataList != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rows and redraws everything, which also rebinds the row just before the new ones,
     * since its bottom rounding depends on the row after it.
     */
    public void addDataList(List<InvoiceData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }


    /**
     * Adds without notifying, so the caller triggers the redraw.
     */
    public void addData(InvoiceData dataModel) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.add(dataModel);
    }


    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public InvoiceData getDataByPos(int position) {
        if (dataList == null || dataList.size() <= position) {
            return null;
        }
        return dataList.get(position);
    }

    public ArrayList<InvoiceData> getDataList() {
        return dataList;
    }

    /**
     * An out-of-range position is ignored, but the whole list is still redrawn.
     */
    public void setCardbagChecked(int position, boolean isCheck) {
        if (dataList != null && dataList.size() > position) {
            dataList.get(position).setCheck(isCheck);
        }

        notifyDataSetChanged();
    }

    /**
     * Redrawing the whole list rebinds every row, which refreshes the positions captured by the
     * click listeners and the group layout of the rows around the removed one.
     */
    public void removeData(int position) {
        if (dataList != null) {
            dataList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list, so with duplicate ids the last match is removed: ids [4, 9, 4] with
     * invoiceId 4 remove index 2. Nothing is redrawn here.
     */
    public void removeDataById(long invoiceId) {
        if (dataList != null) {
            int index = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId() == invoiceId) {
                    index = i;
                }
            }
            if (index != -1) {
                dataList.remove(index);
            }
        }
    }

    class DefaultCardbagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private TextView date;
        private TextView decoration;
        private TextView tvMoney;
        private TextView tvSataus;
        private TextView tvTag;
        private CheckBox cbSelect;
        private View menu;
        private View lineView;
        private View baView;
        private View rootView;

        private Context context;
        private String item;
        /**
         * Adapter position of the bound row, set at the end of each bind and used as the index for
         * clicks; it is -1 until the first bind.
         */
        private int position = -1;

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * The edit, delete, checkbox and root listeners are set once here and routed through
         * onClick by view id; the root listener is replaced on each bind.
         */
        public DefaultCardbagHolder(Context context, final View view) {
            super(view);
            this.context = context;
            icon = view.findViewById(R.id.iv_item_cardbag_default);
            title = view.findViewById(R.id.tv_item_cardbag_default_name);
            date = view.findViewById(R.id.tv_item_cardbag_default_date);
            decoration = view.findViewById(R.id.tv_item_cardbag_default_decoration);
            cbSelect = view.findViewById(R.id.cb_cardbag_default_selected);
            tvMoney = view.findViewById(R.id.tv_item_cardbag_default_price);
            tvSataus = view.findViewById(R.id.tv_item_cardbag_default_status);
            tvTag = view.findViewById(R.id.tv_item_cardbag_main_tag);
            lineView = view.findViewById(R.id.tv_item_cardbag_default_decoration_1);
            view.findViewById(R.id.iv_item_cardbag_default_edit).setOnClickListener(this);
            view.findViewById(R.id.iv_item_cardbag_default_delete).setOnClickListener(this);
            cbSelect.setOnClickListener(this);
            view.findViewById(R.id.ll_item_cardbag_default_root).setOnClickListener(this);

            menu = view.findViewById(R.id.ll_item_cardbag_home_menu);
            baView = view.findViewById(R.id.ll_cardbag_default_item);
            rootView = view.findViewById(R.id.ll_item_cardbag_default_root);
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void refreshView() {
            title.setText(item);
            date.setText(item);
        }

        @Override
        public void onClick(View v) {
            if (mCall == null) {
                return;
            }
            if (v.getId() == R.id.tv_item_cardbag_home_btn) {
                //报销按钮不做处理
            } else if (v.getId() == R.id.iv_item_cardbag_default_edit) {
                //编辑
                mCall.call(ClickCall.ACTION_EDIT, position, false);
            } else if (v.getId() == R.id.iv_item_cardbag_default_delete) {
                //删除
                mCall.call(ClickCall.ACTION_DELETE, position, false);
            } else if (v.getId() == R.id.ll_item_cardbag_default_root) {
                //卡包详情
                mCall.call(ClickCall.ACTION_ROOT, position, false);
            } else if (v.getId() == R.id.cb_cardbag_default_selected) {

                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // state; it is stored in the row before the callback so that a rebind shows the
                // same state.
                boolean isSelect = cbSelect.isChecked();
                //选择
                if (mCall != null) {
                    dataList.get(position).setCheck(isSelect);
                    mCall.call(ClickCall.ACTION_SELECT, position, isSelect);
                }
            }
        }


    }


    @Override
    public DefaultInvoiceListAdapter.DefaultCardbagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        // the fragment may have made this adapter before it was attached (setSelectList), without a context
        context = parent.getContext();
        // Inflating with the parent's context also replaces the context that onBindViewHolder
        // later uses for Glide and resources.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardbag_default, parent, false);
        return new DefaultInvoiceListAdapter.DefaultCardbagHolder(context, view);
    }


    @Override
    public void onBindViewHolder(DefaultCardbagHolder holder, int position) {
        // Binding fills the content first, then decides the group layout from the row before and,
        // for linked rows, the row after.
        InvoiceData model = dataList.get(position);
        //图片文件显示图片，其它显示默认文件图标
        String ext = TextUtils.isEmpty(model.getFileType()) ? "" : model.getFileType();
        // A null file type becomes an empty string before isPicture is called.
        boolean isImg = CardbagFileUtil.isPicture(ext);
        // Picture files load from their path, and other files get the bundled file icon; both use
        // the same transform and error drawable.
        if (isImg) {
            RequestOptions mRequestOptions = new RequestOptions().transform(new BTransformation(8));
            Glide.with(context)
                    .load(model.getFilePath())
                    .apply(mRequestOptions)//图片圆角
                    .error(R.drawable.card_file_error)
                    .into(holder.icon);


        } else {
            RequestOptions mRequestOptions = new RequestOptions().transform(new BTransformation(8));
            Glide.with(context)
                    .load(R.drawable.card_file_icon)
                    .apply(mRequestOptions)//图片圆角
                    .error(R.drawable.card_file_error)
                    .into(holder.icon);

        }

        //设置审核标识
        holder.tvSataus.setText(model.getConfirmStatusDisplay());
        holder.date.setText(model.getCreateDateDisplay());
        holder.title.setText(model.getModelName());
        if (model.getMainDeputyTag() == 1) {
            //主卡
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

        // The checkbox is set from the row's check flag on every bind, because a recycled view
        // still holds the previous row's state.
        if (model.isCheck()) {
            holder.cbSelect.setChecked(true);
        } else {
            holder.cbSelect.setChecked(false);
        }

        // Confirm status is compared as the string "0"; any other value, including null, takes the
        // blue styling.
        if ("0".equals(model.getConfirmStatus())) {
            holder.tvSataus.setTextColor(context.getResources().getColor(R.color.card_text_orange));
            holder.tvSataus.setBackgroundResource(R.drawable.card_bg_radius_orange_0808);
        } else {
            holder.tvSataus.setTextColor(context.getResources().getColor(R.color.card_text_blue));
            holder.tvSataus.setBackgroundResource(R.drawable.card_bg_radius_blue_0808);
        }
        //金额
        holder.tvMoney.setText("￥ " + model.getTotal());
        // date is this row's own create date, and relationId is the id that links it into a group.
        String date = model.getCreateDate();
        String relationId = model.getRelationInvoiceId();

        // The first row always shows its date header.
        if (position == 0) {
            //第一条一定显示日期标题
            //刷新checkbox显示

            holder.menu.setVisibility(View.VISIBLE);
            // Row 0 always starts a group: a white card with 14dp padding and no margins, a 30dp
            // date header, and its own date as its main-deputy date.
            holder.cbSelect.setVisibility(View.VISIBLE);
            model.setMainDeputyDate(model.getCreateDate());
            holder.decoration.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            //日期放置title
            holder.decoration.setText(date);
            holder.baView.setBackgroundResource(R.color.white);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.baView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.baView.setLayoutParams(params);
            holder.baView.setPadding(DisplayUtil.dip2px(context, 14), DisplayUtil.dip2px(context, 14), DisplayUtil.dip2px(context, 14), DisplayUtil.dip2px(context, 14));

            ViewGroup.LayoutParams layoutParams = holder.decoration.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(context, 30);
            holder.decoration.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParamsLine = holder.lineView.getLayoutParams();
            layoutParamsLine.height = DisplayUtil.dip2px(context, 30);
            holder.lineView.setLayoutParams(layoutParamsLine);

        } else {
            // The date and relation data come from the previous row. Its group date is worked out
            // from dataList itself, so the order of binding does not matter.
            String dateNext = groupDate(position - 1);
            // Both the previous row's relation id and its own id count as a link: a row joins the
            // group if it shares the previous row's relation id or points at the previous row's
            // id.
            String relationNext = dataList.get(position - 1).getRelationInvoiceId();

            String modelId = String.valueOf(dataList.get(position - 1).getId());
            // Example: row 4 has id 20 and no relation, and row 5 has relation "20", so row 5
            // points at row 4's id and joins row 4's group; a row 6 with relation "20" shares row
            // 5's relation id and joins too.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.baView.getLayoutParams();
            // A row with no relation, or one not related to the previous row, starts a new group:
            // its checkbox and menu are visible, and there is no indent.
            if (TextUtils.isEmpty(relationId) || !(relationId.equals(relationNext) || relationId.equals(modelId))) {
                //没有关联
                //刷新checkbox显示
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.menu.setVisibility(View.VISIBLE);

                // A group start records its own date, which groupDate also returns for every row
                // in its group.
                model.setMainDeputyDate(model.getCreateDate());
                holder.baView.setBackgroundResource(R.color.white);
                holder.decoration.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);

                params.setMargins(0, 0, 0, 0);
                holder.baView.setLayoutParams(params);

                //与上一条日期相同时不重复显示日期
                if (date.equals(dateNext)) {
                    // If the previous row's group date equals this date, the header text is
                    // cleared and shrunk to a 10dp gap; otherwise the header shows the date at
                    // 30dp.
                    holder.decoration.setText("");
                    ViewGroup.LayoutParams layoutParams = holder.decoration.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(context, 10);
                    holder.decoration.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParamsLine = holder.lineView.getLayoutParams();
                    layoutParamsLine.height = DisplayUtil.dip2px(context, 10);
                    holder.lineView.setLayoutParams(layoutParamsLine);

                } else {
                    holder.decoration.setText(date);
                    ViewGroup.LayoutParams layoutParams = holder.decoration.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(context, 30);
                    holder.decoration.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParamsLine = holder.lineView.getLayoutParams();
                    layoutParamsLine.height = DisplayUtil.dip2px(context, 30);
                    holder.lineView.setLayoutParams(layoutParamsLine);
                }

            } else {
                //有关联
                if (relationId.equals(relationNext) || relationId.equals(modelId)) {
                    //title无标题
                    //隐藏checkbox
                    holder.cbSelect.setVisibility(View.GONE);
                    // Linked rows hide the checkbox, menu and header, take the group date, and are
                    // indented 52dp on the left and 10dp on the right on gray.
                    holder.menu.setVisibility(View.GONE);
                    model.setMainDeputyDate(dateNext);

                    holder.decoration.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                    holder.baView.setBackgroundResource(R.color.gray_bgc);
                    params.setMargins(DisplayUtil.dip2px(context, 52), 0, DisplayUtil.dip2px(context, 10), 0);
                    // When the previous row has no relation id, this row is the first linked row
                    // under a plain group start, so its top corners are rounded.
                    if (TextUtils.isEmpty(relationNext)) {
                        holder.baView.setBackgroundResource(R.drawable.card_bg_circular_half_top_8_grey);
                    }
                    // The row ends its group when the next row has no relation id or when it is
                    // the last row: its bottom corners are rounded and a 14dp bottom margin
                    // separates it from the next card. The bounds check keeps get(position + 1) in
                    // range.
                    if (position + 1 < dataList.size()) {
                        if (TextUtils.isEmpty(dataList.get(position + 1).getRelationInvoiceId())) {
                            //取下一条数据
                            holder.baView.setBackgroundResource(R.drawable.card_bg_circular_half_bottom_8_grey);
                            params.setMargins(DisplayUtil.dip2px(context, 52), 0, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 14));
                            holder.baView.setLayoutParams(params);
                        }
                    } else {
                        holder.baView.setBackgroundResource(R.drawable.card_bg_circular_half_bottom_8_grey);
                        params.setMargins(DisplayUtil.dip2px(context, 52), 0, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 14));
                        holder.baView.setLayoutParams(params);
                    }
                }
            }

        }
        // This replaces the root listener set in the holder constructor, so root taps call mCall
        // directly with this bind's position, without the null check in the holder's onClick.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //卡包详情
                mCall.call(ClickCall.ACTION_ROOT, position, false);
            }
        });

        // Stored last, so the holder's onClick uses this bind's position for edit, delete and
        // checkbox taps.
        holder.setPosition(position);


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Walks back from the given row to the start of its group and returns that row's create date;
     * a row starts a group when it has no relation id, or is linked to the row before it neither
     * by relation id nor by id. Example: row 0 (id 5, date A), row 1 (relation "5", date B) and
     * row 2 (relation "5", date C) give groupDate(2) = A: rows 2 and 1 are passed, and row 0 is
     * the fallback once the loop reaches index 0.
     */
    private String groupDate(int position) {
        for (int i = position; i > 0; i--) {
            InvoiceData d = dataList.get(i);
            String rel = d.getRelationInvoiceId();
            InvoiceData p = dataList.get(i - 1);
            if (TextUtils.isEmpty(rel) || !(rel.equals(p.getRelationInvoiceId()) || rel.equals(String.valueOf(p.getId())))) {
                return d.getCreateDate();
            }
        }
        return dataList.get(0).getCreateDate();
    }

    /**
     * Actions passed to call with the row position; isSelect carries the checkbox state for
     * ACTION_SELECT and is false for the other actions sent from this adapter.
     */
    public interface ClickCall {
        String ACTION_ROOT = "itemRoot";
        String ACTION_EDIT = "edit";
        String ACTION_DELETE = "delete";
        String ACTION_SELECT = "select";
        String ACTION_MOVE = "move";

        void call(String action, int pos, boolean isSelect);
    }
}
