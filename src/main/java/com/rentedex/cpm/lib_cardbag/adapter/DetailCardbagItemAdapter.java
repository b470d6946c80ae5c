/*
 * Renders a list of InvoiceDetails as a form, choosing a header, text input, picker-style row or
 * jump row for each entry from its type code. Text entries write user edits straight into the
 * bound InvoiceDetails. Date and time entries hold epoch milliseconds: setData produces them from
 * picker text, and onBindViewHolder formats them back for display. Every row reports taps with its
 * type and position to a DetailCardbagItemAdapterCall, and getInvoicedetailList later collects the
 * data-bearing entries (types 0 to 7). canEdit is fixed at construction and decides whether input
 * rows accept typing.
 */
package com.rentedex.cpm.lib_cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailCardbagItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they are
     * separate from the item type codes in DetailCardbagItemAdapterType.
     */
    private static final int HEAD_VIEW = 0;
    private static final int LIST_INPUT_VIEW = 1;
    private static final int LIST_SELECT_TYPE_VIEW = 2;
    private static final int LIST_SELECT_DATE_VIEW = 3;
    private static final int LIST_JUMP_VIEW = 4;
    /**
     * Used both to parse picker text in setData and to format stored milliseconds in
     * onBindViewHolder, so parsing and display use the same pattern.
     */
    public static final String DATE_PARTTEN = "yyyy年MM月dd日";
    public static final String TIME_PARTTEN = "HH:mm";

    private Context mContext;
    private DetailCardbagItemAdapterCall mCall;

    private List<InvoiceDetails> listData;
    private boolean hasDetail = false;
    private boolean canEdit = false;

    /**
     * Kept for callers through the getter and setter; the adapter itself never reads it.
     */
    private int currentSelect = 0;

    public int getCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
    }

    public DetailCardbagItemAdapter(Context mContext, boolean canEdit, DetailCardbagItemAdapterCall mCall) {
        this.mContext = mContext;
        this.mCall = mCall;
        this.listData = new ArrayList<>();
        this.canEdit = canEdit;
    }

    /**
     * Copies the entries but does not notify, so the caller must refresh the RecyclerView
     * afterwards; the entry objects are shared, so edits made in the rows change the caller's
     * objects.
     */
    public void setDataList(List<InvoiceDetails> dataList) {
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        this.listData.clear();
        this.listData.addAll(dataList);
    }

    /**
     * listData is set in the constructor and only replaced with a new list, so pos must lie within
     * the list.
     */
    public InvoiceDetails getData(int pos) {
        return this.listData == null ? null : this.listData.get(pos);
    }

    /**
     * Keeps only entries of types 0 to 7, dropping header, select and jump entries (97 to 101);
     * order is preserved and the same objects are returned.
     */
    public List<InvoiceDetails> getInvoicedetailList() {
        List<InvoiceDetails> invoiceDetails = new ArrayList<>();
        for (InvoiceDetails item : listData) {
            switch (item.getType()) {
                case DetailCardbagItemAdapterType.TYPE_ARRAY:
                case DetailCardbagItemAdapterType.TYPE_INT:
                case DetailCardbagItemAdapterType.TYPE_LONG:
                case DetailCardbagItemAdapterType.TYPE_DOUBLE:
                case DetailCardbagItemAdapterType.TYPE_STRING:
                case DetailCardbagItemAdapterType.TYPE_ARRAY_FLAT:
                case DetailCardbagItemAdapterType.TYPE_DATE:
                case DetailCardbagItemAdapterType.TYPE_TIME:
                    invoiceDetails.add(item);
                    break;
            }
        }
        return invoiceDetails;
    }

    /**
     * Out-of-range positions and null entries are ignored. Date and time text is parsed into epoch
     * milliseconds, and text that fails to parse is stored only if it is empty or already epoch
     * milliseconds.
     */
    public void setData(int type, int pos, String dataValue) {
        // The size check guards against pos past the end; pos must still be non-negative.
        if (!ListUtils.isEmpty(listData) && listData.size() > pos) {
            if (listData.get(pos) != null) {
                InvoiceDetails invoicedetails = listData.get(pos);
                if (type == DetailCardbagItemAdapterType.TYPE_DATE) {
                    try {
                        // A successful parse yields milliseconds in the default time zone, and
                        // that number, not the picker text, becomes the stored value.
                        dataValue = String.valueOf(new SimpleDateFormat(DATE_PARTTEN).parse(dataValue).getTime());
                        invoicedetails.setValue(dataValue);
                    } catch (ParseException e) {
                        // Text is kept only when it is empty or already a number, so the value
                        // onBindViewHolder passes to Long.parseLong stays numeric; for example,
                        // "1500000000000" is stored as is, while "tomorrow" leaves the old value
                        // in place.
                        if (isMillisOrEmpty(dataValue)) {
                            invoicedetails.setValue(dataValue);
                        }
                    }
                } else if (type == DetailCardbagItemAdapterType.TYPE_TIME) {
                    try {
                        // HH:mm carries no date, so the result is an offset on the first day of
                        // the epoch; for "08:30" in a UTC zone that is 30600000 (8 × 3600000 + 30
                        // × 60000).
                        dataValue = String.valueOf(new SimpleDateFormat(TIME_PARTTEN).parse(dataValue).getTime());
                        invoicedetails.setValue(dataValue);
                    } catch (ParseException e) {
                        if (isMillisOrEmpty(dataValue)) {
                            invoicedetails.setValue(dataValue);
                        }
                    }
                } else {
                    invoicedetails.setValue(dataValue);
                }
                // Only this row is rebound, which redraws a date or time from its new stored
                // milliseconds.
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * Empty counts as storable so a cleared field can be saved; any value Long.parseLong accepts,
     * negatives included, passes.
     */
    private static boolean isMillisOrEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type that getItemViewType returns has a case here, so viewHolder is set for
        // every type this adapter produces.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case HEAD_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_detail_list_head, parent, false);
                viewHolder = new DetailHeadViewHolder(view);
                break;
            case LIST_INPUT_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_detail_list_input, parent, false);
                viewHolder = new DetailInputViewHolder(view);
                break;
            case LIST_JUMP_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_detail_list_jump, parent, false);
                viewHolder = new DetailJumpViewHolder(view);
                break;
            // Date, time and select entries share one layout and holder; onBindViewHolder tells
            // them apart by the item type.
            case LIST_SELECT_DATE_VIEW:
            case LIST_SELECT_TYPE_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_detail_list_select, parent, false);
                viewHolder = new DetailSelectViewHolder(view);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Held final so the watcher and click listener created below act on this entry.
        final InvoiceDetails invoicedetails = listData.get(position);
        if (holder instanceof DetailHeadViewHolder) {
            ((DetailHeadViewHolder) holder).tvTitle.setText(invoicedetails.getValue());
        } else if (holder instanceof DetailInputViewHolder) {
            ((DetailInputViewHolder) holder).tvkey.setText(invoicedetails.getDesc());
            ((DetailInputViewHolder) holder).edtValue.setText(invoicedetails.getValue());
            // canEdit is fixed at construction, so every input row gets the same enabled state.
            if (!canEdit) {
                ((DetailInputViewHolder) holder).edtValue.setEnabled(false);
            } else {
                ((DetailInputViewHolder) holder).edtValue.setEnabled(true);
            }
            // Copies the field text into the entry after each change.
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    invoicedetails.setValue(s.toString());
                }
            };
            ((DetailInputViewHolder) holder).edtValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The watcher is attached only while the field has focus, so the setText call
                    // during bind does not write back into the entry, and losing focus detaches it
                    // again.
                    if (hasFocus) {
                        //有焦点
                        ((DetailInputViewHolder) holder).edtValue.addTextChangedListener(watcher);
                    } else {
                        //失去焦点
                        ((DetailInputViewHolder) holder).edtValue.removeTextChangedListener(watcher);
                    }
                }
            });
        } else if (holder instanceof DetailSelectViewHolder) {
            ((DetailSelectViewHolder) holder).tvkey.setText(invoicedetails.getDesc());
            // Date and time values are stored as epoch milliseconds; Long.parseLong needs a
            // numeric string, which setData keeps by refusing non-numeric text.
            if (invoicedetails.getType() == DetailCardbagItemAdapterType.TYPE_DATE) {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_PARTTEN);
                if (!TextUtils.isEmpty(invoicedetails.getValue())) {
                    Date date = new Date();
                    date.setTime(Long.parseLong(invoicedetails.getValue()));
                    ((DetailSelectViewHolder) holder).tvValue.setText(sdf.format(date));
                } else {
                    ((DetailSelectViewHolder) holder).tvValue.setText("");
                }
            } else if (invoicedetails.getType() == DetailCardbagItemAdapterType.TYPE_TIME) {
                SimpleDateFormat sdf = new SimpleDateFormat(TIME_PARTTEN);
                if (!TextUtils.isEmpty(invoicedetails.getValue())) {
                    Date date = new Date();
                    date.setTime(Long.parseLong(invoicedetails.getValue()));
                    ((DetailSelectViewHolder) holder).tvValue.setText(sdf.format(date));
                } else {
                    ((DetailSelectViewHolder) holder).tvValue.setText("");
                }
            } else {
                ((DetailSelectViewHolder) holder).tvValue.setText(invoicedetails.getValue());
            }

        } else if (holder instanceof DetailJumpViewHolder) {
            ((DetailJumpViewHolder) holder).tvkey.setText(invoicedetails.getDesc());
            ((DetailJumpViewHolder) holder).tvValue.setText(invoicedetails.getValue());

        }
        // Set on every row type, the header included; the callback gets the item type and bound
        // position, the same pair setData takes as its type and pos.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCall != null) {
                    mCall.call(invoicedetails.getType(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps 6 and 7 to the date view, 97 to select, 98, 100 and 101 to jump, and 99 to header;
        // everything else, including types 0 to 5 and unknown codes, becomes a text input.
        int type = listData.get(position).getType();
        switch (type) {
            case DetailCardbagItemAdapterType.TYPE_DATE:
            case DetailCardbagItemAdapterType.TYPE_TIME:
                return LIST_SELECT_DATE_VIEW;
            case DetailCardbagItemAdapterType.TYPE_SELECT:
                return LIST_SELECT_TYPE_VIEW;
            case DetailCardbagItemAdapterType.TYPE_JUMP_RELETA:
            case DetailCardbagItemAdapterType.TYPE_JUMP_SCHEDULE:
            case DetailCardbagItemAdapterType.TYPE_JUMP_SOURCE:
                return LIST_JUMP_VIEW;
            case DetailCardbagItemAdapterType.TYPE_HEAD:
                return HEAD_VIEW;
            default:
                return LIST_INPUT_VIEW;
        }
    }

    /**
     * Receives the tapped entry's type code and its adapter position.
     */
    public interface DetailCardbagItemAdapterCall {
        void call(int type, int position);
    }

    /**
     * Type codes carried by InvoiceDetails.getType: 0 to 7 are data fields kept by
     * getInvoicedetailList, and 97 to 101 are display or navigation rows.
     */
    public interface DetailCardbagItemAdapterType {
        int TYPE_ARRAY = 0;
        int TYPE_INT = 1;
        int TYPE_LONG = 2;
        int TYPE_DOUBLE = 3;
        int TYPE_STRING = 4;
        int TYPE_ARRAY_FLAT = 5;
        int TYPE_DATE = 6;
        int TYPE_TIME = 7;
        int TYPE_HEAD = 99;
        int TYPE_SELECT = 97;
        int TYPE_JUMP_RELETA = 98;
        int TYPE_JUMP_SCHEDULE = 100;
        int TYPE_JUMP_SOURCE = 101;
    }


    /**
     * Row with a label for the entry's description and an edit box for its value.
     */
    class DetailInputViewHolder extends RecyclerView.ViewHolder {

        private TextView tvkey;

        private EditText edtValue;

        public DetailInputViewHolder(View view) {
            super(view);
            tvkey = (TextView) view.findViewById(R.id.ll_detail_bill_extra_key);
            edtValue = (EditText) view.findViewById(R.id.ll_detail_bill_extra_value);
        }
    }

    /**
     * Shared by date, time and select entries; shows the description and the value, formatted for
     * dates and times.
     */
    class DetailSelectViewHolder extends RecyclerView.ViewHolder {

        private TextView tvkey;
        private TextView tvValue;

        public DetailSelectViewHolder(View view) {
            super(view);
            tvkey = (TextView) view.findViewById(R.id.tv_detail_bill_type);
            tvValue = (TextView) view.findViewById(R.id.tv_detail_bill_type_key);
        }
    }

    /**
     * Header row that shows the entry's value as its title.
     */
    class DetailHeadViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public DetailHeadViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_fragment_cardbag_detail_bill);
        }
    }

    /**
     * Row that shows a jump entry's description and value as plain text.
     */
    class DetailJumpViewHolder extends RecyclerView.ViewHolder {

        private TextView tvkey;
        private TextView tvValue;

        public DetailJumpViewHolder(View view) {
            super(view);
            tvkey = (TextView) view.findViewById(R.id.tv_detail_bill_jump_key);
            tvValue = (TextView) view.findViewById(R.id.tv_detail_bill_jump_value);
        }
    }
}
