/*
 * Offers nine fixed leave categories as a single-choice list that locks once a choice is made.
 * Until seletString is set, rows get click handlers, and the first tap stores that category and
 * reports it to LeaveCategorySelectListener. Once a choice exists, whether from a tap or from
 * setSeletString before binding, rows are disabled and drawn with the chosen one dark and the rest
 * light grey.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 请假类别选中界面 适配器
 */
public class LeaveCategoryAdapter extends RecyclerView.Adapter<LeaveCategoryAdapter.MyHolder> {

    private Context mContext;
    private List<String> list;

    private LeaveCategorySelectListener listener;

    /**
     * The empty string means nothing is chosen yet; any non-empty value switches rows to the
     * locked display the next time they are bound.
     */
    private String seletString = "";
    /**
     * Default row layout; setLayout takes effect only for rows created after it is called.
     */
    private int layoutId = R.layout.item_speech_leave_category_tv;

    public String getSeletString() {
        return seletString;
    }

    public void setSeletString(String seletString) {
        this.seletString = seletString;
    }

    public LeaveCategoryAdapter(Context context){
        this.mContext = context;
        this.list = new ArrayList<>();
        list.add("事假");
        list.add("病假");
        list.add("婚假");
        list.add("产假");
        list.add("年假");
        list.add("调休");
        list.add("陪产假");
        list.add("丧假");
        list.add("产检假");
    }

    public void setListener(LeaveCategorySelectListener listener) {
        this.listener = listener;
    }

    public void setLayout(int layoutId){
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        holder.cateGroyTv.setText(list.get(position));

        //如果还没有选中项目，则可以选中
        if (TextUtils.isEmpty(seletString)){
            // The inner empty check blocks a second choice: rows bound before the first tap keep
            // their handlers, but once seletString is set, further taps do nothing.
            holder.cateGroyTv.setOnClickListener(v -> {
                if (TextUtils.isEmpty(seletString)){
                    // The lambda captures the index from the bind call; the list never changes, so
                    // it still names the tapped category.
                    seletString = list.get(position);
                    listener.categorySelect(seletString);
                }
            });
        }else {
            //选中后，则不可点击
            holder.cateGroyTv.setEnabled(false);
            //选中项目深色显示，其余浅色
            if (seletString.equals(list.get(position))){
                holder.cateGroyTv.setTextColor(mContext.getResources().getColor(R.color.speech_dark_grey));
            }else {
                holder.cateGroyTv.setTextColor(mContext.getResources().getColor(R.color.speech_light_grey));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private TextView cateGroyTv;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            cateGroyTv = (TextView) itemView.findViewById(R.id.tv_speech_leave_category);
        }
    }

    public interface LeaveCategorySelectListener{
        void categorySelect(String selectCategory);
    }
}
