/*
 * Shows a full-screen bottom popup where the user picks one card bag from a list or asks to create
 * a new one. showSelectDialog stores the list, callback and context in fields first, because the
 * inner popup and adapter read them while being built. The chosen bag is tracked as a string id in
 * cardbagID: row clicks update it, and the adapter uses it to tick the matching checkbox.
 * Confirming looks up the bag with that id and hands it to SelectbagCall.call, while the list
 * footer calls create instead.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;

import java.util.List;

//选择卡包的弹出框
public class CardSelectCardbagUtil {

    private SelectbagCall mCall;
    private List<CardbagData> mList = null;
    private Context mContext;
    /**
     * Id of the ticked bag, kept as text so it can be compared with each bag's id turned into a
     * string.
     */
    private String cardbagID = "0";

    public void showSelectDialog(Activity context,View v,List<CardbagData> list,String bagID , SelectbagCall call){
        mContext = context;
        mCall = call;
        mList = list;
        // An empty bagID preselects the first bag, so in that case the list must hold at least one
        // entry.
        cardbagID = TextUtils.isEmpty(bagID)?(list.get(0).getId()+""):bagID;
        SharedPopupWindow popWindow = new SharedPopupWindow(context,DisplayUtil.getScreenWidth(context),DisplayUtil.getScreenHeight(context));
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popWindow.setClippingEnabled(false);
    }

    //弹出框
    public class SharedPopupWindow extends PopupWindow {

        public SharedPopupWindow(Context context, int width, int height) {
            super(context);
            setWidth(width);
            setHeight(height);
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(null);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_cardbag_selectcardbag,null);
            ListView listView = (ListView) view.findViewById(R.id.lv_dialog_card_selectbag);
            View foot = LayoutInflater.from(mContext).inflate(R.layout.item_select_bag_foot,listView,false);
            SelectAdapter adapter = new SelectAdapter(context);
            listView.addFooterView(foot);
            listView.setAdapter(adapter);
            // Changes the selection only; the popup stays open until the confirm button is
            // pressed.
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                cardbagID = ""+mList.get(position).getId();
                adapter.notifyDataSetChanged();
            });

            foot.setOnClickListener(v -> {
                if(mCall!=null){
                    mCall.create();
                }
                dismiss();
            });

            // If no bag's id matches cardbagID, no callback runs, but the popup still closes.
            view.findViewById(R.id.tv_dialog_cardbag_select_sure).setOnClickListener(v -> {
                if(mCall!=null){
                    for(CardbagData data:mList){
                        if(cardbagID.equals(""+data.getId())){
                            mCall.call(data);
                            break;
                        }
                    }
                }
                dismiss();
            });
            view.findViewById(R.id.iv_dialog_cardbag_selectvardbag_back).setOnClickListener(v -> {
                dismiss();
            });
            setContentView(view);
        }
    }


    public class SelectAdapter extends BaseAdapter {

        public SelectAdapter(Context context){
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder constructor tags the new row with itself, so the holder is fetched
            // back through getTag below for both new and recycled rows.
            if(convertView ==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_selectbag,parent,false);
                new SelectAdapter.ViewHolder(convertView);
            }

            SelectAdapter.ViewHolder holder = (SelectAdapter.ViewHolder)convertView.getTag();

            holder.tv.setText(mList.get(position).getName());
            holder.cb.setChecked(cardbagID.equals(""+mList.get(position).getId()));
            // INVISIBLE rather than GONE keeps the row height the same whether or not the
            // last-used label shows.
            if ("1".equals(mList.get(position).getLastUsedTag())) {
                holder.tvDes.setVisibility(View.VISIBLE);
            } else {
                holder.tvDes.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder{
            TextView tv;
            TextView tvDes;
            CheckBox cb;
            public ViewHolder(View itemView) {
                tv = (TextView) itemView.findViewById(R.id.tv_item_card_selectcardbag_title);
                tvDes = (TextView) itemView.findViewById(R.id.tv_item_card_selectcardbag_des);
                cb = (CheckBox) itemView.findViewById(R.id.cb_item_card_selectcardbag);
                Drawable drawable_on = mContext.getResources().getDrawable(R.drawable.round_agree);
                // Tints the checked icon with the theme colour; SRC_ATOP recolours only the icon's
                // own pixels.
                drawable_on.setColorFilter(mContext.getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                Drawable drawable_off = mContext.getResources().getDrawable(R.drawable.login_icon_server_not_select);
                // Order matters: StateListDrawable uses the first matching state, and the empty
                // state set matches everything, so the checked entry must be added first.
                StateListDrawable stateListDrawable= new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_checked},drawable_on);
                stateListDrawable.addState(new int[]{},drawable_off);
                cb.setButtonDrawable(stateListDrawable);
                itemView.setTag(this);
            }

        }
    }


    public interface SelectbagCall{
        void call(CardbagData data);
        void create();
    }

}
