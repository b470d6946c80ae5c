/*
 * Shows a list of CardbagData rows in a RecyclerView, inflating item_cardbag_my for each row and
 * filling in the name, amount, invoice count and a status label from the row's data. The host
 * fills the backing list through getList, clearList, addListData and addDat, and none of these
 * notify the RecyclerView, so the host calls a notify method afterwards. Taps on the row, its edit
 * or delete icon, or its icon button go to the ClickCall given at construction, as an action
 * string plus the adapter position captured when the row was bound.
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
 * 描    述: 卡包-我的 adapter
 */
public class CardbagMyAdapter extends RecyclerView.Adapter<CardbagMyAdapter.RecycleViewHolder> {

    /**
     * Backing list read by onBindViewHolder and getItemCount; it is created empty in the
     * constructor and this class never sets it to null.
     */
    private List<CardbagData> mList;
    private Context context;
    private ClickCall mCall;


    public CardbagMyAdapter(Context context, ClickCall call) {

        this.context = context;
        this.mCall = call;
        this.mList = new ArrayList<>();
    }


    /**
     * Returns the live list rather than a copy, so changes made through it show up at the next
     * bind or notify.
     */
    public List<CardbagData> getList() {
        return mList;
    }


    /**
     * Empties the list in place, so a reference handed out earlier by getList keeps pointing at
     * the adapter's list; the null branch only re-creates it.
     */
    public void clearList() {
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<>();
        }
    }

    /**
     * Appends all given rows; a null argument makes addAll throw.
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
     * Holds the views of one item_cardbag_my row, looked up once here so binding does not search
     * the view tree for them again.
     */
    class RecycleViewHolder extends RecyclerView.ViewHolder {
        private TextView icon;
        private TextView title;
        private TextView status;
        private TextView desc;
        private TextView money;
        private LinearLayout llMenu;
        private ImageView ivEdit;
        private ImageView ivDelete;
        private Context context;
        private String item;

        public RecycleViewHolder(Context context, final View view) {
            super(view);
            this.context = context;
            icon = view.findViewById(R.id.tv_item_cardbag_home_btn);
            title = view.findViewById(R.id.tv_item_cardbag_home_title);
            status = view.findViewById(R.id.tv_item_cardbag_home_status);
            money = view.findViewById(R.id.tv_item_cardbg_home_money);
            desc = view.findViewById(R.id.tv_item_cardbag_home_desc);
            llMenu = view.findViewById(R.id.ll_item_cardbag_home_menu);
            ivEdit = view.findViewById(R.id.iv_item_cardbag_home_edit);
            ivDelete = view.findViewById(R.id.iv_item_cardbag_home_delete);

        }

        public void setItem(String item) {
            this.item = item;
        }
    }

    /**
     * Receiver of row taps: each action constant names the part of the row that was tapped, and
     * position is the adapter position at the time the row was bound.
     */
    public interface ClickCall {
        String ACTION_ROOT = "itemRoot";
        String ACTION_EDIT = "edit";
        String ACTION_DELETE = "delete";
        String ACTION_ONE_UP = "yijianbaoxiao";

        void call(String action, int position);
    }


    @Override
    public CardbagMyAdapter.RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardbag_my, parent, false);
        return new CardbagMyAdapter.RecycleViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(CardbagMyAdapter.RecycleViewHolder holder, final int position) {
        CardbagData cardbagData = mList.get(position);
        // The listeners capture the position of this bind, so after inserts or removals the host
        // must notify, so that rows rebind and the captured positions stay in step with mList.
        holder.itemView.findViewById(R.id.ll_item_cardbag_home_root).setOnClickListener((v) -> mCall.call(ClickCall.ACTION_ROOT, position));
        holder.ivEdit.setOnClickListener((v) -> mCall.call(ClickCall.ACTION_EDIT, position));
        holder.ivDelete.setOnClickListener((v) -> mCall.call(ClickCall.ACTION_DELETE, position));
        // The menu container is hidden on every bind.
        holder.llMenu.setVisibility(View.GONE);

        //状态7时一键报销按钮高亮
        if (cardbagData.getStatus() == 7) {
            // Only status 7 gets the blue-named drawable; every other status falls to the gray one
            // in the else branch, and the icon is then hidden on every bind.
            holder.icon.setBackgroundResource(R.drawable.card_btn_radius_blue_12_null);
            holder.icon.setTextColor(Color.parseColor("#297FFB"));
        } else {
            holder.icon.setBackgroundResource(R.drawable.card_btn_radius_gray_12_null);
            holder.icon.setTextColor(Color.parseColor("#999999"));
        }

        //隐藏一键报销按钮
        holder.icon.setVisibility(View.GONE);

        // The label starts from a default gray background and text color, and the switch then
        // overrides them by status. Example: status 3 shares the case with 2 and 4 and gets
        // card_bg_radius_status_2; statuses 0 and 7 hide the label; any other value keeps the
        // defaults and leaves the visibility as it was on the recycled view.
        holder.status.setText(cardbagData.getStatusDisplay());
        holder.status.setBackgroundResource(R.drawable.card_bg_radius_gray_12);
        holder.status.setTextColor(Color.parseColor("#FF9900"));
        switch (cardbagData.getStatus()) {
            case 0:
                holder.status.setVisibility(View.GONE);
                break;
            case 1:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_1);
                holder.status.setTextColor(Color.parseColor("#FF9900"));
                break;
            case 2:
            case 3:
            case 4:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_2);
                holder.status.setTextColor(Color.parseColor("#FF7979"));
                break;
            case 5:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_5);
                holder.status.setTextColor(Color.parseColor("#58C195"));
                break;
            case 6:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.card_bg_radius_status_6);
                holder.status.setTextColor(Color.parseColor("#999999"));
                break;
            case 7:
                holder.status.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // An icon tap reports ACTION_ONE_UP with the bound position.
        holder.icon.setOnClickListener((v) -> mCall.call(CardbagMyAdapter.ClickCall.ACTION_ONE_UP, position));

        //标题
        holder.title.setText(mList.get(position).getName());
        //金额
        holder.money.setText("¥" + mList.get(position).getInvoiceAmount());
        //张数
        holder.desc.setText(context.getString(R.string.card_bag_home_list_des, mList.get(position).getInvoiceCount()));
    }


    @Override
    public int getItemCount() {
        // Counts rows straight from mList, so the count matches the list only once the host has
        // notified after changing it.
        return mList.size();
    }
}
