/*
 * Lists contact members who share a name, each with an avatar, name, department and checkbox. When
 * XiaoZhiUtil.isSupportMultChoose is true, a tap toggles the row in a SparseArray keyed by
 * position. The listener is then told to show the confirm control while any row is selected, or to
 * hide it when none is. Otherwise a tap picks that member directly through selectPeople. The
 * selection array can be read or replaced from outside, and each bind sets the checkbox from it so
 * recycled rows show the right state.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.util.List;

/**
 * 重名-ItemAdapter
 */
public class SameNameAdapter extends RecyclerView.Adapter<SameNameAdapter.MyHolder> {
    private List<CMPOfflineContactMember> memberList;
    private Context mContext;
    /**
     * Selected members keyed by adapter position at bind time; a missing key means the row is not
     * selected.
     */
    private SparseArray<CMPOfflineContactMember>selectedArray=new SparseArray<>();
    private SameNameListener listener;

    public SameNameAdapter(List<CMPOfflineContactMember> list, Context mContext) {
        this.memberList = list;
        this.mContext = mContext;
    }

    public void setListener(SameNameListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_same_name_new, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        LogUtils.i("wujie",()->"onBindViewHolder"+position);
        CMPOfflineContactMember member = memberList.get(position);
        GlideUtils.loadHandler(mContext,member.getOrgID(), holder.userIcon,true);
        holder.userName.setText(member.getName());
        holder.userDepart.setText(member.getDeptName());

        //item点击响应
        holder.itemView.setOnClickListener(view -> {
            if(XiaoZhiUtil.isSupportMultChoose()){
                // Selection is judged from the array, not from the checkbox, and the checkbox is
                // then set to match the new state.
                boolean isChecked = selectedArray.get(position)!=null;
                //当前状态是否被选中
                if(isChecked){
                    selectedArray.remove(position);
                }else{
                    selectedArray.put(position,member);
                }
                holder.userCheck.setChecked(!isChecked);
                // Visibility follows the count after this toggle: the first selection shows the
                // confirm control and removing the last one hides it.
                if(selectedArray.size()>0){
                    listener.setConfirmVisibility(View.VISIBLE);
                }else {
                    listener.setConfirmVisibility(View.GONE);
                }
            }else {
                listener.selectPeople(member);
            }
        });
        //根据状态记录
        if(selectedArray.get(position)!=null){
            holder.userCheck.setChecked(true);
        }else {
            holder.userCheck.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView userName;
        private TextView userDepart;
        private CheckBox userCheck;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.same_name_iv_icon);
            userName = itemView.findViewById(R.id.same_name_tv_name);
            userDepart = itemView.findViewById(R.id.same_name_tv_depart);
            userCheck = itemView.findViewById(R.id.same_name_cb);
        }
    }

    public interface SameNameListener{
        void selectPeople(CMPOfflineContactMember member);
        void setConfirmVisibility(int visibility);
    }

    /**
     * Replacing the array does not refresh rows already shown; they pick up the new state when
     * they are next bound.
     */
    public void setSelectedArray(SparseArray<CMPOfflineContactMember> selectedArray) {
        this.selectedArray = selectedArray;
    }

    public SparseArray<CMPOfflineContactMember> getSelectedArray() {
        return selectedArray;
    }
}
