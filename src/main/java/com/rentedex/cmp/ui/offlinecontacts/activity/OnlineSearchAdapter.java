/*
 * Shows server search results from a plain list in the same item layout as the offline contacts,
 * with no group headers and always with the bottom divider tvLine2. Rows are recycled through a
 * ViewHolder tag. Each member's expanded department path is remembered on the entity itself
 * through setShowDfn, so the choice survives scrolling as long as the same entity objects stay in
 * the list. add appends more results.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.ServerSearchMemberEntity;

import java.util.List;

public class OnlineSearchAdapter extends BaseAdapter {
    private Context context;
    private List<ServerSearchMemberEntity> listMember;

    public OnlineSearchAdapter(Context context, List<ServerSearchMemberEntity> entities) {
        this.context = context;
        this.listMember = entities;
    }

    /**
     * Appends in place to the list the adapter reads, without notifying. The list view shows the
     * new rows only after notifyDataSetChanged is called.
     */
    public void add(List<ServerSearchMemberEntity> list) {
        listMember.addAll(list);
    }

    @Override
    public int getCount() {
        return listMember == null ? 0 : listMember.size();
    }

    @Override
    public Object getItem(int position) {
        return listMember.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from parsing getI() as a long. Any value that fails to parse, including
        // null, yields 0, so several rows can share id 0.
        try {
            return Long.parseLong(listMember.get(position).getI());
        } catch (Exception e) {
            return 0;
        }
    }

    static class ViewHolder {
        View llGroup;
        TextView groupTitle;
        ImageView imgHander;
        TextView name;
        TextView postion;
        TextView postionDes;
        TextView tvLine1;
        TextView tvLine2;
        LinearLayout llPostionDes;
        ImageView ivPostionDes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
            viewHolder.llGroup = convertView.findViewById(R.id.ll_contact_item_title);
            viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            viewHolder.imgHander = (ImageView) convertView.findViewById(R.id.img_contact_header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.postion = (TextView) convertView.findViewById(R.id.position);
            viewHolder.postionDes = (TextView) convertView.findViewById(R.id.position_des);
            viewHolder.tvLine1 = (TextView) convertView.findViewById(R.id.tv_contact_item_line_1);
            viewHolder.tvLine2 = (TextView) convertView.findViewById(R.id.tv_contact_item_line_2);
            viewHolder.llPostionDes = (LinearLayout) convertView.findViewById(R.id.ll_position_des);
            viewHolder.ivPostionDes = (ImageView) convertView.findViewById(R.id.iv_position_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ServerSearchMemberEntity member = listMember.get(position);
        // Stores the member on the row under its own key beside the ViewHolder tag, so code
        // holding the row view can read its member.
        convertView.setTag(R.id.contacts_item_tag, member);
        GlideUtils.loadHandler(context, member.getI(), viewHolder.imgHander,true);
        String name = member.getN();
        viewHolder.name.setText(name);
        viewHolder.postion.setText( member.getPN());
        // Search results are flat, so headers stay hidden on both new and reused rows.
        viewHolder.llGroup.setVisibility(View.GONE);
        viewHolder.tvLine2.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(member.getDfn())) {
            viewHolder.llPostionDes.setVisibility(View.GONE);
        } else  {
            viewHolder.llPostionDes.setVisibility(View.VISIBLE);
            // Expanded rows show getDfn() with every "/" turned into ">", so "X/Y" becomes "X>Y".
            // Other rows show getDN() plus the expand icon.
            if(member.isShowDfn()){
                viewHolder.postionDes.setText(member.getDfn().replace("/", ">"));
                viewHolder.ivPostionDes.setVisibility(View.GONE);
            }else{
                viewHolder.postionDes.setText(member.getDN());//缩写
                viewHolder.ivPostionDes.setVisibility(View.VISIBLE);
                viewHolder.ivPostionDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap marks the member as expanded on the entity, then updates this
                        // row directly so no full rebind is needed.
                        member.setShowDfn(true);
                        viewHolder.postionDes.setText(member.getDfn().replace("/", ">"));
                        viewHolder.ivPostionDes.setVisibility(View.GONE);
                    }
                });
            }
        }
        return convertView;
    }
}
