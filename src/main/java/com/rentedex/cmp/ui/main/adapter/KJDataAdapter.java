/*
 * Binds a list of PopKJDialog.KjEntity items to AdapterView cells, each showing an icon, a name
 * and a round background filled with that entity's own colour. getView reuses recycled cells
 * through a ViewHolder kept in the view tag. A null list is handled by every accessor: no rows, a
 * null item, an id of 0, and no binding.
 */
package com.rentedex.cmp.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.ui.main.ftagment.PopKJDialog;

import java.util.List;

public class KJDataAdapter extends BaseAdapter {
    private List<PopKJDialog.KjEntity> kjEntityList;
    private Context context;
    private LayoutInflater factory = null;

    public KJDataAdapter(Context context, List<PopKJDialog.KjEntity> kjEntityList) {
        this.context = context;
        this.kjEntityList = kjEntityList;
        this.factory = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows rather than failing, so the host view asks for no cells.
        return kjEntityList == null ? 0 : kjEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        if (kjEntityList != null) {
            return this.kjEntityList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (kjEntityList != null) {
            // The row id is the entity's own id, not its position in the list.
            return this.kjEntityList.get(position).getId();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The layout is inflated without a parent, so its root layout params are not applied.
            // The holder is stored as the tag so that recycled cells skip the three findViewById
            // lookups.
            convertView = factory.inflate(R.layout.view_kj_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_kj_menu_tp);
            viewHolder.imageViewBg = (ImageView) convertView.findViewById(R.id.img_kj_menu_bg);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_kj_menu_wz);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (kjEntityList != null) {
            PopKJDialog.KjEntity kjEntity = kjEntityList.get(position);
            viewHolder.imageView.setImageResource(kjEntity.getIcon());
            viewHolder.tvName.setText(kjEntity.getName());
            int color = kjEntity.getBgColor();
            // A new oval is built on every bind, so a recycled cell never keeps the colour of the
            // entity it showed before.
            GradientDrawable mDrawable = new GradientDrawable();
            mDrawable.setColor(color);
            mDrawable.setShape(GradientDrawable.OVAL);
            viewHolder.imageViewBg.setImageDrawable(mDrawable);
        }
        return convertView;
    }


    /**
     * Caches the three child views of one cell. It is created once per inflated cell and read back
     * from the tag when the cell is reused.
     */
    private class ViewHolder {
        public ImageView imageView;
        public ImageView imageViewBg;
        public TextView tvName;
    }
}
