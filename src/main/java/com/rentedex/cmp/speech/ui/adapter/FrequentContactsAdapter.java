/*
 * Shows up to ten frequent contacts as toggleable name chips, optionally followed by a "更多" chip
 * that opens a fuller picker. The constructor trims the list and decides from the SmartEngine
 * scene and the ScriptStepEngine script whether the extra chip belongs. It also picks background
 * and text colours according to the layout. A tap on an ordinary chip toggles an entry in
 * selectedArray, keyed by adapter position, and passes the whole array to FrequentSelectListener;
 * a tap on the trailing chip calls ClickMore instead.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 常用联系人适配器
 */
public class FrequentContactsAdapter extends RecyclerView.Adapter<FrequentContactsAdapter.MyHolder> {

    private Context mContext;
    private FrequentSelectListener selectListener;
    /**
     * Map from position to selected member; the same instance goes to the listener on every
     * change, so a receiver that keeps it sees later toggles as well.
     */
    private SparseArray<CMPOfflineContactMember> selectedArray;

    private List<CMPOfflineContactMember> frequentList;
    /**
     * True when the trailing "更多" chip was appended; it also decides whether the last position
     * acts as the more button or as an ordinary contact.
     */
    private boolean isSendCol;
    private int layoutId;

    private int selectBg,defaultBg;
    private int blackColor,blueColor;

    public FrequentContactsAdapter(Context context, FrequentSelectListener listener, ArrayList<CMPOfflineContactMember> list,int layoutId){
        this.mContext = context;
        this.selectListener = listener;
        this.frequentList = list;
        this.layoutId = layoutId;

        //如果常用联系人大于10，默认只展示前10条
        int size = frequentList.size();
        if (size>10){
            // With 14 contacts this keeps indices 0 to 9, and the chip appended below then follows
            // them, giving 11 rows.
            this.frequentList = this.frequentList.subList(0,10);
        }

        Synergy synergy = SmartEngine.getInstance(mContext).getCurScene();
        // The "更多" chip is turned on by a current scene named "发协同" or with command id 11, or by a
        // current script that is a CreateIntent.
        isSendCol = (synergy != null && ("发协同".equals(synergy.getName()) || 11 == synergy.getCommondID()))
                || ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent;

        //如果是协同场景，则姓名展示结束添加“更多”item
        if (isSendCol){
            CMPOfflineContactMember member = new CMPOfflineContactMember();
            member.setName("更多");
            // Both the original list and its subList view write through to the caller's ArrayList,
            // so the "更多" member is inserted into the list that was passed in.
            this.frequentList.add(member);
        }

        selectedArray = new SparseArray<>();

        //根据布局选择背景与文字颜色
        if (layoutId == R.layout.item_speech_select_people_new){
            selectBg = R.drawable.corners_15_light_btn_bg;
            defaultBg = R.drawable.corners_15_transparent_btn_bg;
            blackColor = context.getResources().getColor(R.color.white);
            blueColor = context.getResources().getColor(R.color.white);
        }else {
            selectBg = R.drawable.corners_12_light_blue_btn_bg;
            defaultBg = R.drawable.corners_12_white_btn_bg;
            blackColor = context.getResources().getColor(R.color.speech_user_name_black);
            blueColor = context.getResources().getColor(R.color.speech_user_name_blue);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        holder.tvUserName.setText(frequentList.get(position).getName());

        // The background is reset from the selection state on every bind because recycled rows may
        // still show another position's state.
        CMPOfflineContactMember member = selectedArray.get(position);
        holder.tvUserName.setBackgroundResource(member == null ? defaultBg : selectBg);

        // The last row gets blueColor only when it is the "更多" chip; without isSendCol it is an
        // ordinary contact and uses black.
        if (position == getItemCount()-1){
            holder.tvUserName.setTextColor(isSendCol ? blueColor: blackColor);
            if (layoutId == R.layout.item_speech_select_people_new && isSendCol){
                holder.tvUserName.setBackground(mContext.getResources().getDrawable(R.drawable.corners_15_send_btn_bg));
            }
        }else {
            holder.tvUserName.setTextColor(blackColor);
        }

        holder.tvUserName.setOnClickListener((v -> {
            // The position is read when the chip is tapped rather than taken from the bind call,
            // so it reflects where the row is at the moment of the tap.
            int adapterPosition = holder.getAdapterPosition();
            if (isSendCol && adapterPosition == getItemCount() - 1) {
                //展示更多联系人
                selectListener.ClickMore();
            } else {
                handleItemClick(holder.tvUserName,adapterPosition);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return frequentList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private TextView tvUserName;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_speech_user_name);
        }
    }

    /**
     * 处理item单击事件
     */
    private void handleItemClick(TextView textView, int position){
        //为空时，则表示没有选中过
        if (selectedArray.get(position) == null){
            // An absent key selects the member and highlights the chip, and a present key removes
            // it and restores the default background, so two taps return the chip to its starting
            // state.
            selectedArray.put(position,frequentList.get(position));
            textView.setBackgroundResource(selectBg);
        }else {
            //已选中，则取消选中
            selectedArray.remove(position);
            textView.setBackgroundResource(defaultBg);
        }

        selectListener.notifiFrequentData(selectedArray);
    }

    public interface FrequentSelectListener{
        //展示 更多 界面
        void ClickMore();

        //分发常用联系人选中人员
        void notifiFrequentData(SparseArray<CMPOfflineContactMember> array);
    }
}
