/*
 * Shows a bottom popup offering three fixed sources for a file: camera, album and phone files. The
 * adapter builds those three labels from string resources in a fixed order. The item click passes
 * the clicked row position straight to SelectCall, so the position matches the list order set in
 * the adapter. A cancel button closes the popup without calling back.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cpm.lib_cardbag.R;

import java.util.ArrayList;
import java.util.List;

//拍照，相册，手机文件的底部弹出框
public class CardSeletDialogUtil {
    private SelectCall mCall;
    private Context context;

    public void showSelectDialog(Activity context,View v,SelectCall call){
        this.context = context;
        mCall = call;
        // Only the width is given, matching the screen width; no height is set here.
        SharedPopupWindow popWindow = new SharedPopupWindow(context,DisplayUtil.getScreenWidth(context));
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popWindow.setClippingEnabled(false);
    }

    //弹出框
    public class SharedPopupWindow extends PopupWindow {

        public SharedPopupWindow(Context context, int width) {
            super(context);
            setWidth(width);
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(context.getResources().getDrawable(io.rong.imkit.R.drawable.share_dialog_bg));
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_card_select,null);
            ListView listView = (ListView) view.findViewById(R.id.lv_dialog_card_select);
            // A zero divider height removes the separators between the three rows.
            listView.setDividerHeight(0);
            listView.setAdapter(new SelectAdapter(context));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The callback runs before dismiss, and the popup closes even when no callback
                    // was supplied.
                    if(mCall!=null){
                        mCall.call(position);
                    }
                    dismiss();
                }
            });
            view.findViewById(R.id.tv_dialog_card_select_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(view);
        }
    }


    public class SelectAdapter extends BaseAdapter{

        private List<String> mList = null;
        private Context mContext;


        /**
         * Label order here defines the positions reported to SelectCall: camera 0, album 1, file
         * 2.
         */
        public SelectAdapter(Context context){
            mContext=context;
            mList = new ArrayList<>();
            mList.add(mContext.getString(R.string.card_camera));
            mList.add(mContext.getString(R.string.card_album));
            mList.add(mContext.getString(R.string.card_file));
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
            // A new row is inflated on every call and convertView is not reused, which costs
            // little with only three rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cardbag_select,null);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_item_cardbag_select);
            textView.setText(mList.get(position));
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item_cardbag_select);
            // The icon follows the same positions as the labels; any other position would keep the
            // layout's default background.
            switch (position){
                case 0:
                    iv.setBackgroundResource(R.drawable.card_item_camera);
                    break;
                case 1:
                    iv.setBackgroundResource(R.drawable.card_item_alubm);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.card_item_file);
                    break;
            }
            return convertView;
        }

    }


    public interface SelectCall{
        /**
         *
         * @param position
         *            0 拍照； 1 相册； 2 文件；
         */
        void call(int position);
    }


}
