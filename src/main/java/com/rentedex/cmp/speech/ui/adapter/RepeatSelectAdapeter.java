/*
 * Lists contact members as numbered rows and reports the tapped row's displayed text to a
 * RepeatSelectListener. Taps are ignored while isCanClick is false; the caller toggles it through
 * setCanClick.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.R;

import java.util.List;

public class RepeatSelectAdapeter extends RecyclerView.Adapter<RepeatSelectAdapeter.MyHolder> {
    private Context mContext;
    private List<CMPOfflineContactMember> list;
    /**
     * Checked at tap time rather than at bind time, so toggling it also affects rows that are
     * already shown.
     */
    private boolean isCanClick = true;
    private RepeatSelectListener listener;

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    public RepeatSelectAdapeter(Context context, List<CMPOfflineContactMember> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setListener(RepeatSelectListener listener){
        this.listener = listener;
    }

    @Override
    public RepeatSelectAdapeter.MyHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_speech_select_people, parent, false);
        MyHolder holder = new MyHolder(inflate);
        return holder;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;

        MyHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView)itemView.findViewById(R.id.tv_speech_user_name);

        }
    }


    @Override
    public void onBindViewHolder(MyHolder holder,int position) {
        StringBuilder builder = new StringBuilder();
        CMPOfflineContactMember member = list.get(position);
        // Row text is the 1-based number, "、", the department name and the name, with no separator
        // between department and name. For example, position 1 gives "2、" followed by the
        // department and then the name.
        StringBuilder append = builder.append(position+1).append("、").append(member.getDeptName()).append(member.getName());
        holder.tvUserName.setText(append);
        holder.tvUserName.setOnClickListener(v -> {
            if (isCanClick) {
                // The listener receives the whole row text, including the number prefix, not only
                // the member's name.
                listener.repeatSelectClick(((TextView) v).getText().toString());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface RepeatSelectListener{
        void repeatSelectClick(String name);
    }
}
