/*
 * Binds offline contact rows from a Realm collection into the shared item layout, reusing views
 * through a ViewHolder kept as the row tag. Each bind fills the avatar, name and post, then a
 * department line. That line starts short and expands to the full parent-department path when its
 * arrow icon is tapped, and the ids of expanded users are kept in a set owned by the adapter. When
 * isShowS is true, a letter header appears above the first row of each run of equal getNameFpell
 * values and divider lines mark where groups end.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.OffUnit;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OffUserListAdapter extends RealmBaseAdapter<OffUserRealmObj> {

    private Context context;

    /**
     * When false, group headers never show and every row gets the bottom divider tvLine2.
     */
    private boolean isShowS;
    /**
     * Ids of users whose full department path is expanded. It only grows and lives as long as the
     * adapter, so expansion is reset only by building a new adapter.
     */
    private Set<String> sets;

    public OffUserListAdapter(Context context, OrderedRealmCollection<OffUserRealmObj> adapterData,boolean isShowS) {
        super(adapterData);
        this.context = context;
        this.isShowS = isShowS;
        sets = new HashSet<String>();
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
        ImageView ivPostion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
            viewHolder.llGroup = convertView.findViewById(R.id.ll_contact_item_title);
            viewHolder.groupTitle = convertView.findViewById(R.id.group_title);
            viewHolder.imgHander = convertView.findViewById(R.id.img_contact_header);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.postion = convertView.findViewById(R.id.position);
            viewHolder.postionDes = convertView.findViewById(R.id.position_des);
            viewHolder.tvLine1 = convertView.findViewById(R.id.tv_contact_item_line_1);
            viewHolder.tvLine2 = convertView.findViewById(R.id.tv_contact_item_line_2);
            viewHolder.llPostionDes = convertView.findViewById(R.id.ll_position_des);
            viewHolder.ivPostion = convertView.findViewById(R.id.iv_position_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final OffUserRealmObj offUser = adapterData.get(position);
            // Keeps the bound user on the row under its own key, beside the ViewHolder tag, so
            // code holding only the row view can read its user.
            convertView.setTag(R.id.contacts_item_tag, offUser);
            GlideUtils.loadHandler(context, offUser.getId(), viewHolder.imgHander,true);
            String name = offUser.getName();
            viewHolder.name.setText(name);
            viewHolder.postion.setText(offUser.getPostName());
            // Null or empty when getParentDepts finds no units or fails, which hides the whole
            // department line.
            final String postionDes = getParentDepts(offUser.getParentDepts());
            if (TextUtils.isEmpty(postionDes)) {
                viewHolder.llPostionDes.setVisibility(View.GONE);
            } else  {
                viewHolder.llPostionDes.setVisibility(View.VISIBLE);
                // Rows are recycled, so the expanded state is read from the set on every bind
                // rather than from the view.
                if(sets.contains(offUser.getId())){
                    viewHolder.postionDes.setText(postionDes);
                    viewHolder.ivPostion.setVisibility(View.GONE);
                }else{
                    viewHolder.postionDes.setText(offUser.getDepName());//缩写
                    viewHolder.ivPostion.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind so it captures this row's user and path.
                    // A tap records the id and swaps the short name for the full path in place.
                    viewHolder.ivPostion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sets.add(offUser.getId());
                            viewHolder.postionDes.setText(postionDes);
                            viewHolder.ivPostion.setVisibility(View.GONE);
                        }
                    });
                }
            }
            String groupTitle = offUser.getNameFpell();
            // For example, if the previous row's getNameFpell is "A" and this row's is "B", this
            // row starts a group. Position 0 always starts one, so the previous row is never read
            // at index -1.
            boolean isFirstItem = position == 0 || !groupTitle.equals(adapterData.get(position - 1).getNameFpell());
            if (isFirstItem && isShowS) {
                viewHolder.llGroup.setVisibility(View.VISIBLE);
                String szm = offUser.getNameFpell();
                if (szm.equals("ZZ")) {
                    viewHolder.groupTitle.setText("#");
                } else {
                    viewHolder.groupTitle.setText(szm);
                }
            } else {
                viewHolder.llGroup.setVisibility(View.GONE);
            }
            // The last row shows the closing divider tvLine2. A row whose next neighbour has the
            // same key shows tvLine1 instead, and a row ending a group mid-list only hides
            // tvLine1.
            boolean isLastItem = position == adapterData.size() - 1;
            if (isLastItem) {
                viewHolder.tvLine2.setVisibility(View.VISIBLE);
                viewHolder.tvLine1.setVisibility(View.INVISIBLE);
            } else if (adapterData.get(position + 1).getNameFpell().equals(groupTitle)) {
                viewHolder.tvLine2.setVisibility(View.INVISIBLE);
                viewHolder.tvLine1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLine1.setVisibility(View.INVISIBLE);
            }
            // Without groups, the choice above is overridden so every row looks like a group end.
            if(!isShowS){
                viewHolder.tvLine2.setVisibility(View.VISIBLE);
                viewHolder.tvLine1.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(this.getClass().getName(), "列表数据可能已被服务删除");
        }
        return convertView;
    }

    /**
     * Parses a JSON array of OffUnit and joins the department names with ">" in list order; units
     * named X then Y give "X>Y". Returns null when the list is empty or null, or when parsing
     * throws.
     */
    private String getParentDepts(String parentDepts) {
        try {
            List<OffUnit> units = (List<OffUnit>) GsonUtil.fromJson(parentDepts, new TypeToken<ArrayList<OffUnit>>() {
            }.getType());
            if (units != null && units.size() > 0) {
                StringBuilder sb = new StringBuilder();
                boolean isFirst = true;
                for (OffUnit unit : units) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        sb.append(">");
                    }
                    sb.append(unit.getDepartmentName());
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
