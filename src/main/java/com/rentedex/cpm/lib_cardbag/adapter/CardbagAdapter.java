/*
 * Binds a list of CardbagData entries to RecyclerView rows. Each row shows the entry's name,
 * amount and count text, plus a status label and an action button whose look depends on the
 * numeric status. Callers fill the list through clearList, addListData or addDat, and none of
 * these notify the adapter, so the caller must refresh it. A tap on a row, its edit image, its
 * delete image or its action button is passed to the ClickCall given at construction, as an action
 * string plus the row position.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包初始页
 */
public class CardbagAdapter extends RecyclerView.Adapter<CardbagAdapter.RecycleViewHolder> {

    /**
     * Used both to inflate rows and to look up the button and description strings.
     */
    private Context context;
    private ClickCall mCall;
    private List<CardbagData> mList;

    /**
     * Returns the same list the adapter renders, so changes made through it appear after the
     * caller's next refresh.
     */
    public List<CardbagData> getList() {
        return mList;
    }

    public CardbagAdapter(Context context, ClickCall call) {
        this.context = context;
        this.mCall = call;
        mList = new ArrayList<>();
    }

    /**
     * Clears in place when the list exists, so a list obtained earlier from getList stays the live
     * one. A new list is created only when the field is null.
     */
    public void clearList() {
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<>();
        }
    }

    /**
     * Appends to the end. A null argument makes ArrayList.addAll throw a NullPointerException.
     */
    public void addListData(List<CardbagData> list) {
        if (mList != null) {
            mList.addAll(list);

        }
    }

    public void addDat(CardbagData data) {
        mList.add(data);
    }

    /**
     * The adapter has a single row layout, so viewType is ignored.
     */
    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_cardbag_home, null);

        return new RecycleViewHolder(context, inflate);
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int position) {

        CardbagData data = mList.get(position);
        // Listeners are set on every bind because holders are recycled. Each one replaces the
        // previous listener and captures the position of this bind.
        holder.itemView.findViewById(R.id.ll_item_cardbag_home_root).setOnClickListener(v -> {
            mCall.call(ClickCall.ACTION_ROOT, position);
        });
        holder.ivEdit.setOnClickListener(v -> {
            mCall.call(ClickCall.ACTION_EDIT, position);
        });
        holder.ivDelete.setOnClickListener(v -> {
            mCall.call(ClickCall.ACTION_DELETE, position);
        });
        holder.icon.setOnClickListener(v -> {
            mCall.call(ClickCall.ACTION_ONE_UP, position);
        });
        // The label text and a default style are set before the switch. A status not listed below
        // keeps this text and style, and the button keeps whatever state the reused holder already
        // had.
        holder.status.setText(data.getStatusDisplay());
        holder.status.setBackgroundResource(R.drawable.card_bg_radius_gray_12);
        holder.status.setTextColor(Color.parseColor("#FF9900"));
        // Status 0 hides the label and shows a grey, disabled one-click button. Statuses 1, 5 and
        // 6 show the label with their own background and hide the button. Statuses 2, 3 and 4 show
        // the label and an enabled re-click button. Status 7 hides the label and shows an enabled
        // one-click button.
        switch (data.getStatus()) {
            case 0:
                holder.status.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(R.drawable.card_btn_radius_gray_12_null);
                holder.icon.setTextColor(Color.parseColor("#999999"));
                holder.icon.setText(context.getString(R.string.card_bag_one_click));// 一键报销
                // A disabled view does not perform clicks, so ACTION_ONE_UP is not sent for status
                // 0.
                holder.icon.setEnabled(false);
                break;
            case 1:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_1);
                holder.status.setTextColor(Color.parseColor("#FF9900"));
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift between statuses.
                holder.icon.setVisibility(View.INVISIBLE);
                break;
            case 5:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_5);
                holder.status.setTextColor(Color.parseColor("#58C195"));
                holder.icon.setVisibility(View.INVISIBLE);
                break;
            case 3:
            case 4:
            case 2:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_2);
                holder.status.setTextColor(Color.parseColor("#FF7979"));
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(R.drawable.card_btn_radius_blue_12_null);
                holder.icon.setTextColor(Color.parseColor("#297FFB"));
                holder.icon.setText(context.getString(R.string.card_bag_re_click));
                holder.icon.setEnabled(true);
                break;
            case 6:
                holder.icon.setVisibility(View.INVISIBLE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_6);
                holder.status.setTextColor(Color.parseColor("#999999"));
                break;
            case 7:
                holder.status.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(R.drawable.card_btn_radius_blue_12_null);
                holder.icon.setTextColor(Color.parseColor("#297FFB"));
                holder.icon.setText(context.getString(R.string.card_bag_one_click));
                holder.icon.setEnabled(true);
                break;
        }
        holder.title.setText(mList.get(position).getName());
        // The amount is concatenated after the currency sign exactly as its string form prints.
        holder.money.setText("¥" + mList.get(position).getInvoiceAmount());
        // The invoice count is passed as the format argument of the description string resource.
        holder.desc.setText(context.getString(R.string.card_bag_home_list_des, mList.get(position).getInvoiceCount()));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once per inflated view, so binds reuse the references.
     */
    class RecycleViewHolder extends RecyclerView.ViewHolder {

        private String item;
        private Context context;
        private TextView icon;
        private TextView title;
        private TextView status;
        private TextView money;
        private TextView desc;
        private LinearLayout llMenu;
        private ImageView ivEdit;
        private ImageView ivDelete;

        public void setItem(String item) {
            this.item = item;
        }


        public RecycleViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            icon = itemView.findViewById(R.id.tv_item_cardbag_home_btn);
            title = itemView.findViewById(R.id.tv_item_cardbag_home_title);
            status = itemView.findViewById(R.id.tv_item_cardbag_home_status);
            money = itemView.findViewById(R.id.tv_item_cardbg_home_money);
            desc = itemView.findViewById(R.id.tv_item_cardbag_home_desc);

            llMenu = itemView.findViewById(R.id.ll_item_cardbag_home_menu);
            ivEdit = itemView.findViewById(R.id.iv_item_cardbag_home_edit);
            ivDelete = itemView.findViewById(R.id.iv_item_cardbag_home_delete);


        }
    }

    /**
     * Interface fields are implicitly public static final. Receivers compare the action argument
     * against these four strings.
     */
    public interface ClickCall {


        final String ACTION_DELETE = "delete";  // 删除
        final String ACTION_EDIT ="edit"; // 编辑
        final String ACTION_ONE_UP="yijianbaoxiao"; // 一键报销
        final String ACTION_ROOT="itemRoot";

        void call(String action, int position);
    }

}
