/*
 * Shows frequent contacts from a Realm ordered collection in a ListView, one row per contact with
 * an avatar loaded by contact id, the name and the post name. Rows are reused through a ViewHolder
 * kept in the row's default tag, while the contact object goes under a separate tag key.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

public class FrequentContactsAdapter extends RealmBaseAdapter<OffFrequentContactsRealmObj> implements ListAdapter {

    private Context context;

    public FrequentContactsAdapter(Context context, OrderedRealmCollection data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached only when no recycled row is given; otherwise
        // the cached holder is reused.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
            viewHolder.llGroup = convertView.findViewById(R.id.ll_contact_item_title);
            viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            viewHolder.imgHander = (ImageView) convertView.findViewById(R.id.img_contact_header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.postion = (TextView) convertView.findViewById(R.id.position);
            viewHolder.tvLine1 = (TextView) convertView.findViewById(R.id.tv_contact_item_line_1);
            viewHolder.tvLine2 = (TextView) convertView.findViewById(R.id.tv_contact_item_line_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OffFrequentContactsRealmObj mOffFrequentContactsRealmObj = adapterData.get(position);
        // The contact is stored under its own tag key so that code holding only the row view can
        // read it without overwriting the ViewHolder tag.
        convertView.setTag(R.id.contacts_item_tag, mOffFrequentContactsRealmObj);
        GlideUtils.loadHandler(context, mOffFrequentContactsRealmObj.getId(), viewHolder.imgHander, true);
        String name = mOffFrequentContactsRealmObj.getName();
        viewHolder.name.setText(name);
        viewHolder.postion.setText(mOffFrequentContactsRealmObj.getPostName());
        // Group headers are always hidden in this list, and the second divider line is always
        // shown.
        viewHolder.llGroup.setVisibility(View.GONE);
        viewHolder.tvLine2.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated row, not on every bind.
     */
    static class ViewHolder {
        // 分组显示字母
        TextView groupTitle;
        // 人员图片
        ImageView imgHander;
        //分组布局
        View llGroup;
        // 名称
        TextView name;
        // 职位
        TextView postion;
        //linear1
        TextView tvLine1;
        //linear2
        TextView tvLine2;
    }
}
