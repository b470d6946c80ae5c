/*
 * Shows a list of CardbagData rows in a RecyclerView, each with a name, an invoice amount and a
 * check box, and reports taps on a row's edit, delete, root area or check box to a ClickCall along
 * with the row position. The adapter owns dataList: the mutators copy caller lists into it, and
 * most of them call notifyDataSetChanged so the RecyclerView rebinds. onBindViewHolder stores the
 * bound position in the holder. The holder's click handler then uses that position both to update
 * dataList and to tell the callback which row was hit.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;

import java.util.ArrayList;
import java.util.List;

public class DefualtCardbagAdapter extends RecyclerView.Adapter<DefualtCardbagAdapter.DefaultCardbagHolder> {
    private Context context;
    /**
     * Receives every tap event; when it is null, onClick ignores all taps.
     */
    private ClickCall mCall;
    private List<CardbagData> dataList;

    public DefualtCardbagAdapter(Context context, ClickCall mCall) {
        this.context = context;
        this.mCall = mCall;
        dataList = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's reference,
     * so later changes to the caller's list are not seen; the argument must not be null.
     */
    public void setDataList(List<CardbagData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public void addDataList(List<CardbagData> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike the other mutators this does not notify the RecyclerView, so the caller must trigger
     * a refresh for the new row to appear.
     */
    public void addData(CardbagData cardbagData) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.add(cardbagData);
    }

    /**
     * Returns null for an index at or past the end; pos must still be non-negative.
     */
    public CardbagData getDataByPos(int pos) {
        if (dataList == null || dataList.size() <= pos) {
            return null;
        }
        return this.dataList.get(pos);
    }

    /**
     * Returns the adapter's live list, not a copy, so changes made through it skip notification.
     */
    public List<CardbagData> getDataList() {
        return dataList;
    }

    /**
     * Refreshes the whole list even when pos is out of range and nothing changed.
     */
    public void setCardbagChecked(int pos, boolean check) {
        if (dataList != null && dataList.size() > pos) {
            this.dataList.get(pos).setChecked(check);
        }
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index for ArrayList.remove; every later row shifts up by one, so
     * positions held elsewhere point to the next item afterwards.
     */
    public void removeData(int pos) {
        if (this.dataList != null) {
            this.dataList.remove(pos);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public DefaultCardbagHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cardbag_default, parent, false);
        DefaultCardbagHolder holder = new DefaultCardbagHolder(context, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DefaultCardbagHolder holder, final int position) {
        // Every fifth row, starting with the first (positions 0, 5, 10 and so on), shows the
        // decoration view; the else branch hides it again because holders are recycled between
        // rows.
        if (position % 5 == 0) {
            holder.decoration.setVisibility(View.VISIBLE);
        } else {
            holder.decoration.setVisibility(View.GONE);
        }
        holder.title.setText(dataList.get(position).getName());
        holder.tvMoney.setText(String.valueOf(dataList.get(position).getInvoiceAmount()));
        // The check box is set from the item's flag on every bind, so a recycled holder never
        // keeps another row's state.
        if (dataList.get(position).isChecked()) {
            holder.cbSelect.setChecked(true);
        } else {
            holder.cbSelect.setChecked(false);
        }
        // The click handler reads this position later, so it must be refreshed on every bind.
        holder.setPosition(position);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Action strings passed as the first argument of call; select is true only for ACTION_SELECT
     * when the box is now checked, and false for every other action.
     */
    public interface ClickCall {
        String ACTION_ONE_UP = "yijianbaoxiao";
        String ACTION_EDIT = "edit";
        String ACTION_ROOT = "itemRoot";
        String ACTION_SELECT = "select";
        String ACTION_DELETE = "delete";

        void call(String action, int pos, boolean select);
    }

    /**
     * Looks up its child views once and registers itself as the click listener for the check box,
     * delete, edit and root views.
     */
    class DefaultCardbagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private ImageView icon;
        private TextView decoration;
        private TextView title;
        private CheckBox cbSelect;
        private ImageView ivMove;
        private ImageView ivDelete;
        private TextView date;
        private TextView tvMoney;
        /**
         * Stays -1 until the first bind.
         */
        private int position = -1;
        private String item;

        public void setPosition(int position) {
            this.position = position;
        }

        public DefaultCardbagHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
            icon = itemView.findViewById(R.id.iv_item_cardbag_default);
            title = itemView.findViewById(R.id.tv_item_cardbag_default_name);
            date = itemView.findViewById(R.id.tv_item_cardbag_default_date);
            decoration = itemView.findViewById(R.id.tv_item_cardbag_default_decoration);
            cbSelect = itemView.findViewById(R.id.cb_cardbag_default_selected);
            tvMoney = itemView.findViewById(R.id.tv_item_cardbag_default_price);
            cbSelect.setOnClickListener(this);
            itemView.findViewById(R.id.iv_item_cardbag_default_delete).setOnClickListener(this);
            itemView.findViewById(R.id.iv_item_cardbag_default_edit).setOnClickListener(this);
            itemView.findViewById(R.id.ll_item_cardbag_default_root).setOnClickListener(this);


        }

        public void setItem(String item) {
            this.item = item;
        }

        public void refreshView() {
            title.setText(item);
            date.setText(item);
        }

        /**
         * Dispatches on the clicked view id; each branch forwards the position captured at bind
         * time.
         */
        @Override
        public void onClick(View v) {
            if (mCall == null) {
                return;
            }
            if (v.getId() == R.id.tv_item_cardbag_home_btn) {
                mCall.call(ClickCall.ACTION_ONE_UP, position, false);
            } else if (v.getId() == R.id.iv_item_cardbag_default_edit) {
                mCall.call(ClickCall.ACTION_EDIT, position, false);
            } else if (v.getId() == R.id.iv_item_cardbag_default_delete) {
                mCall.call(ClickCall.ACTION_DELETE, position, false);
            } else if (v.getId() == R.id.ll_item_cardbag_default_root) {
                mCall.call(ClickCall.ACTION_ROOT, position, false);
            } else if (v.getId() == R.id.cb_cardbag_default_selected) {
                // The check box has already toggled itself when the click arrives, so isChecked
                // gives the new value; writing it into dataList makes the next bind show the same
                // state.
                boolean checked = cbSelect.isChecked();
                if (mCall != null) {
                    dataList.get(position).setChecked(checked);
                    mCall.call(ClickCall.ACTION_SELECT, position, checked);
                }
            }


        }


    }
}
