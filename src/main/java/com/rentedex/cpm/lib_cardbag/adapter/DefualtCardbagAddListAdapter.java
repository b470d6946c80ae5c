/*
 * Lays out package items two per row as a pair of radio buttons under an optional group title, and
 * keeps at most one item checked across the whole list. Row n shows list items 2n and 2n+1, so
 * list indexes and RecyclerView positions differ by a factor of two. A tap on either button
 * records that item's id in currentPackageId, checks only that item through dealCheck, and passes
 * the row position to the ClickCall. getSelectPackageId reads back the id set by a tap or by
 * either dealCheck overload.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;

import java.util.ArrayList;
import java.util.List;

public class DefualtCardbagAddListAdapter extends RecyclerView.Adapter<DefualtCardbagAddListAdapter.DefaultAddListCardbagHolder> {

    private Context context;
    private ClickCall mCall;
    private RecyclerView mRecyclerView;
    private ArrayList<PackageItemData.PackageItem> dataList;
    /**
     * Holds -1 until a tap or a dealCheck call sets it.
     */
    private long currentPackageId = -1;  //记录当前选择的ID

    public DefualtCardbagAddListAdapter(Context context, ClickCall mCall, RecyclerView mRecyclerView) {
        this.context = context;
        this.mCall = mCall;
        this.mRecyclerView = mRecyclerView;
        dataList = new ArrayList<>();
    }

    /**
     * An item whose id is -1 is treated as an empty slot: in the right-hand place its button is
     * hidden, and before a row it forces that row's title to show.
     */
    public void setDataList(List<PackageItemData.PackageItem> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    @Override
    public DefaultAddListCardbagHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cardbag_default_list, parent, false);
        DefaultAddListCardbagHolder holder = new DefaultAddListCardbagHolder(context, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DefaultAddListCardbagHolder holder, final int position) {
        PackageItemData.PackageItem pkgItem;
        PackageItemData.PackageItem twoPkgItem;
        // Row position maps to the pair at list indexes 2*position and 2*position+1; for example,
        // row 3 shows items 6 and 7.
        pkgItem = dataList.get(2 * position);
        twoPkgItem = dataList.get(2 * position + 1);
        if (position == 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(pkgItem.getTemplateName());
        } else {
            // The title is hidden when the previous row's right item (index 2n-1) is a real item
            // whose template name is empty or matches this row's left item, so consecutive rows of
            // one group share a single heading. For row 1 this compares item 1 with item 2, and an
            // id of -1 on item 1 always shows the title.
            PackageItemData.PackageItem lastItem = dataList.get(2 * position - 1);
            String groupName = lastItem.getTemplateName();
            if (lastItem.getId() != -1 && (TextUtils.isEmpty(groupName) || groupName.equals(pkgItem.getTemplateName()))) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(pkgItem.getTemplateName());
            }
        }
        // INVISIBLE rather than GONE keeps the right button's space in the row while hiding an
        // empty slot.
        if (twoPkgItem.getId() == -1) {
            holder.rbNameRight.setVisibility(View.INVISIBLE);
            holder.rbNameLeft.setText(pkgItem.getName());
        } else {
            holder.rbNameRight.setVisibility(View.VISIBLE);
            holder.rbNameLeft.setText(pkgItem.getName());
            holder.rbNameRight.setText(twoPkgItem.getName());
        }
        // Checked buttons get white text and unchecked ones black; both branches are set because
        // holders are recycled between rows.
        if (pkgItem.isChecked()) {
            holder.rbNameLeft.setChecked(true);
            holder.rbNameLeft.setTextColor(context.getResources().getColor(R.color.card_text_white));
        } else {
            holder.rbNameLeft.setChecked(false);
            holder.rbNameLeft.setTextColor(context.getResources().getColor(R.color.card_text_black));
        }
        if (twoPkgItem.isChecked()) {
            twoPkgItem.setChecked(true);
            holder.rbNameRight.setChecked(true);
            holder.rbNameRight.setTextColor(context.getResources().getColor(R.color.card_text_white));
        } else {
            holder.rbNameRight.setChecked(false);
            holder.rbNameRight.setTextColor(context.getResources().getColor(R.color.card_text_black));
        }

        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Counts rows, not items: an odd-sized list drops its last item, so 5 items give 2 rows
        // and item 4 is never shown.
        return dataList.size() == 0 ? 0 : dataList.size() / 2;
    }

    /**
     * call receives the row position, not the list index of the chosen item.
     */
    public interface ClickCall {
        String ACTION_SELECT = "select";
        String ACTION_ROOT = "itemRoot";

        void call(String action, int pos);
    }

    /**
     * pos:要选中的条目下标
     *
     * @param pos
     */
    public void dealCheck(int pos) {
        //-1表示默认点击,记录一下
        if (pos == -1) {
            // No index equals -1, so the loop below unchecks every item while the default package
            // id is recorded. For any other pos, currentPackageId is left unchanged, which is why
            // the click listeners set it themselves before calling this.
            currentPackageId = CardbagCommonType.getDefaultPackageID();
        }
        // Walks the whole list so that exactly one item, or none, stays checked.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == pos) {
                dataList.get(i).setChecked(true);
            } else {
                dataList.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 默认选择
     *
     * @param selectPkgId
     */
    public void dealCheck(long selectPkgId) {
        // Matches by id rather than by index; if no item has selectPkgId, all items end up
        // unchecked but the id is still recorded. Java picks this overload only for a long
        // argument, and an int argument calls dealCheck(int) instead.
        if (dataList != null) {
            for (PackageItemData.PackageItem next : dataList) {
                if (next.getId() == selectPkgId) {
                    next.setChecked(true);
                } else {
                    next.setChecked(false);
                }
            }
        }
        currentPackageId = selectPkgId;
        notifyDataSetChanged();
    }

    public long getSelectPackageId() {
        return currentPackageId;
    }

    /**
     * The listeners read position at tap time, so they always act on the row this holder was last
     * bound to.
     */
    class DefaultAddListCardbagHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView title;
        private RadioButton rbNameLeft;
        private RadioButton rbNameRight;
        private LinearLayout radioGroup;
        private RadioButton radioButton3;
        private RadioButton radioButton4;
        private int position = -1;
        private String item;

        public void setPosition(int position) {
            this.position = position;
        }

        public DefaultAddListCardbagHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
            title = itemView.findViewById(R.id.tv_item_cardbag_default_add_list_name);
            rbNameLeft = itemView.findViewById(R.id.rb_item_cardbag_default_left);
            rbNameRight = itemView.findViewById(R.id.rb_item_cardbag_default_right);
            rbNameLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored first because dealCheck(int) only updates currentPackageId
                    // for -1.
                    currentPackageId = dataList.get(position * 2).getId();
                    dealCheck(position * 2);
                    if (null != mCall) {
                        mCall.call(ClickCall.ACTION_SELECT, position);
                    }
                }
            });
            rbNameRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button maps to the odd list index of the row's pair, while the
                    // callback still gets the row position.
                    currentPackageId = dataList.get(position * 2 + 1).getId();
                    dealCheck(position * 2 + 1);
                    if (null != mCall) {
                        mCall.call(ClickCall.ACTION_SELECT, position);
                    }
                }
            });
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void refreshView() {
            title.setText(item);
        }


    }
}
