/*
 * Shows the stored server sites in a list, lets the user pick one, and on save checks that server
 * before making it the active one. The host activity must implement ServerSiteOperatListener,
 * which is checked in onAttach; adding, scanning, editing, deleting and going back are all passed
 * to that listener. One list object, `lists`, is shared with the adapter, which sorts it in place,
 * so positions in the adapter match `lists`. A row tap only changes the in-memory isUse flags and
 * `currServerInfo`. Saving then verifies the server, persists it, refreshes certificates and
 * languages, and runs an update check whose callbacks finish the activity with result 1.
 */
package com.rentedex.cmp.ui.serversite.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.view.RotateProgressBar;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil;
import com.rentedex.cmp.ui.serversite.listener.ServerSiteOperatListener;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.http.utile.CertificatesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServerSiteListFragmentNew extends Fragment implements View.OnClickListener{

    /**
     * Built in onCreateView; its row taps update the selection state held by this fragment.
     */
    private SiteListAdapter mAdapter = null;
    private RecyclerView recyclerView;
    /**
     * The same list instance the adapter holds and sorts, so flag changes made here show up on the
     * next rebind.
     */
    private List<ServerInfo> lists = null;
    /**
     * Server chosen in the list, or null when no entry is marked in use; save uses null as
     * "nothing to apply" and just goes back.
     */
    private ServerInfo currServerInfo = null;

    /**
     * Takes no arguments; all data is read from ServerInfoManager when the view is created.
     */
    public static ServerSiteListFragmentNew newInstance(){
        ServerSiteListFragmentNew serverSiteListFragment = new ServerSiteListFragmentNew();
        return serverSiteListFragment;
    }

    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null.
     */
    ServerSiteOperatListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_select_new, container, false);
        recyclerView = view.findViewById(R.id.rv_server_select);

        // The two add entry points differ only in the flag passed: false for this button, true for
        // the scan icon.
        view.findViewById(R.id.img_scan_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.addServerSite(false);
                }
            }
        });

        view.findViewById(R.id.scan_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.addServerSite(true);
                }
            }
        });

        ((ImageView) view.findViewById(R.id.cancel)).setColorFilter(getResources().getColor(R.color.cont_fc));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.back();
                }
            }
        });

        // The shared login button drawable is tinted with the theme colour in SRC_ATOP mode, which
        // keeps its shape and swaps the fill colour.
        Button btnServerSelectSave = (Button) view.findViewById(R.id.btn_server_select_save);
        btnServerSelectSave.setOnClickListener(this);
        Drawable d = getResources().getDrawable(R.drawable.btn_login);
        d.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        btnServerSelectSave.setBackground(d);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Reloaded on every view creation, so edits made elsewhere show once the view is rebuilt.
        lists = ServerInfoManager.getServerInfoList();
        currServerInfo = null;
        // There is no break, so if several entries are flagged in use, the last one in stored
        // order becomes the selection.
        for (ServerInfo info : lists) {
            if (info.isUse()) {
                currServerInfo = info;
            }
        }

        // The constructor sorts `lists` in place, so this must run after the loop above, which
        // only needs the flags and not the order.
        mAdapter = new SiteListAdapter(lists);
        // A tap on a row's content makes that row the only one in use; nothing is saved until the
        // save button is pressed.
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, ServerInfo info) {
                // All flags are cleared first so that exactly one entry is checked when the rows
                // rebind.
                for (ServerInfo mInfo : lists) {
                    mInfo.setUse(false);
                }
                info.setUse(true);
                currServerInfo = info;

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemEdit(View view, String pkey) {
                if(mListener != null){
                    mListener.viewServerInfo(pkey);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException, so a host that does not implement the listener
        // cannot show this fragment.
        if(context instanceof ServerSiteOperatListener){
            this.mListener = (ServerSiteOperatListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ServerSiteOperatListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onClick(View v) {
        // The save button is the only view registered with this listener.
        if (v.getId() == R.id.btn_server_select_save) {

            if (mListener != null) {

                // With no selected server there is nothing to verify, so the screen is simply
                // closed.
                if (currServerInfo == null) {
                    mListener.back();
                    return;
                }

                //清除选项更新标志
                CMPCheckUpdate.clearOptionalUpdateFlag();

                final Dialog progressDialog = CMPDialogUtile.showProgressDialog(getActivity(), RotateProgressBar.TYPE.LITE);
                // Cancelling the progress dialog cancels the pending HTTP requests, which stops
                // the check below.
                progressDialog.setOnCancelListener(dialogInterface -> OkHttpRequestUtil.cancelRequest());

                ServerSiteCheckUtil.Params params = new ServerSiteCheckUtil.Params();
                params.context = getActivity();
                // Only the selected server's base URL is checked, together with its context path.
                params.urls = new String[]{currServerInfo.getBaseUrl()};
                params.contextPath = currServerInfo.getContextPath();
                params.verifyInUseResult = new ServerSiteCheckUtil.VerifyInUseResult() {
                    @Override
                    public void onUse(String resultUrl, String result) {
                        ServerInfo serverInfo = ServerSiteCheckUtil.getUpdateServerInfo(currServerInfo,
                                ServerSiteCheckUtil.getServerBeanFromResult(currServerInfo.getScheme(), currServerInfo.getHost(), currServerInfo.getPort(), currServerInfo.getHint(), result));
                        if (serverInfo == null) {
                            AndroidUtil.toastShort(getString(R.string.server_url_error));
                            progressDialog.dismiss();
                            return;
                        }
                        // The server is stored first; certificates, languages and the update check
                        // then run after the new selection is saved.
                        ServerInfoManager.setServerInfo(serverInfo);
                        //刷新server证书信息
                        CertificatesHelper.reFreshCertificates();
                        LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList());
                        CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
                            @Override
                            public void isDownloadFinish(boolean success) {
                                Activity activity = getActivity();
                                // The callback can arrive after the fragment has left its
                                // activity, so it returns when there is no live activity.
                                if (activity == null || activity.isDestroyed()) {
                                    return;
                                }
                                LanguageUtil.attachBaseContext(activity);
                                activity.setResult(1);
                                activity.finish();
                            }

                            @Override
                            public void isDownloadStart() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void isDownloadError(int num) {
                                Activity activity = getActivity();
                                if (activity == null || activity.isDestroyed()) {
                                    return;
                                }
                                activity.runOnUiThread(() -> {
                                    Toast.makeText(activity, getString(R.string.app_download_fail_tip), Toast.LENGTH_SHORT).show();
                                });
                                progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                        });
                        progressDialog.dismiss();
                    }
                };

                ServerSiteCheckUtil.verifyServerInUse(params);
            }
        }
    }

    /**
     * Adapter callbacks: onItemClick gets the tapped ServerInfo, onItemEdit gets an entry's pKey.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ServerInfo info);
        void onItemEdit(View view, String pkey);
    }

    /**
     * Finds an item's views and styles them once per holder, so binding only sets text, visibility
     * and backgrounds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View content;
        View delete;
        CheckBox cbSelect;
        TextView tvUrl;
        TextView tvHint;
        TextView tvFromType;
        ImageView imgSelect;
        SwipeMenuLayout swipeMenu;
        View divider;

        /**
         * The drawables are mutated with colour filters; each holder builds its own so the changes
         * stay on its own views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvFromType = (TextView) itemView.findViewById(R.id.from_type);
            tvUrl = (TextView) itemView.findViewById(R.id.tv_server_select_url);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_server_select);
            content = itemView.findViewById(R.id.content);
            delete = itemView.findViewById(R.id.delete);
            divider = itemView.findViewById(R.id.divider);
            swipeMenu = itemView.findViewById(R.id.swipeMenu);
            //删除按钮背景色
            {
                int deleteFlagColor = delete.getResources().getColor(R.color.app_bgc4);
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setColor(deleteFlagColor);
                backgroundDrawable.setShape(GradientDrawable.OVAL);
                delete.setBackground(backgroundDrawable);
            }

            //item背景色
            {
                Drawable d = tvFromType.getResources().getDrawable(R.drawable.round_top_input);
                d.setColorFilter(tvFromType.getResources().getColor(R.color.input_bg), PorterDuff.Mode.SRC_ATOP);
                tvFromType.setBackground(d);
            }

            //为CheckBox设置自定义drawable
            {
                // When checked, the box shows the tinted select icon with a tinted mask layered on
                // top; in every other state it shows the plain unselected icon.
                Drawable d1 = itemView.getResources().getDrawable(R.drawable.login_icon_server_select);
                d1.setColorFilter(itemView.getContext().getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                Drawable d2 = itemView.getResources().getDrawable(R.drawable.login_icon_server_mask);
                d2.setColorFilter(itemView.getContext().getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d1, d2});
                Drawable d3 = itemView.getResources().getDrawable(R.drawable.login_icon_server_not_select);
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, layerDrawable);
                stateListDrawable.addState(new int[]{}, d3);
                cbSelect.setButtonDrawable(stateListDrawable);
            }
            tvHint = (TextView) itemView.findViewById(R.id.tv_server_select_hint);
            imgSelect = itemView.findViewById(R.id.iv_server_select_right);
            // The arrow icon opens an entry's details and is tinted with a secondary text colour.
            imgSelect.setColorFilter(cbSelect.getResources().getColor(R.color.sup_fc3));
        }
    }

    /**
     * Adapter over the shared server list. Manually added servers come first, then those from
     * associated accounts, and each group gets an optional title row and rounded corners.
     */
    public class SiteListAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

        public List<ServerInfo> serverInfoList = null;
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        public SiteListAdapter(List<ServerInfo> serverInfoList){
            this.serverInfoList = serverInfoList;
            //排序：手动添加的在前，关联账号的在后
            Collections.sort(serverInfoList, new Comparator<ServerInfo>() {
                @Override
                public int compare(ServerInfo o1, ServerInfo o2) {
                   if(o2.isFromAssAccount()){
                       return -1;
                   } else if(o1.isFromAssAccount()){
                       return  1;
                   } else {
                       return  0;
                   }
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_server_select_new, parent, false);
            ViewHolder vh = new ViewHolder(v);
            vh.content.setOnClickListener(this);
            vh.imgSelect.setOnClickListener(this);
            // In right-to-left layouts the arrow is turned 180 degrees so it points in the reading
            // direction.
            if (DisplayUtil.isRTL()){
                vh.imgSelect.setRotation(180);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ServerInfo info = serverInfoList.get(position);
            holder.tvUrl.setText(info.getBaseUrl());

            if (TextUtils.isEmpty(info.getHint())) {
                holder.tvHint.setVisibility(View.GONE);
            } else {
                holder.tvHint.setVisibility(View.VISIBLE);
                holder.tvHint.setText(String.format(getString(R.string.server_note), info.getHint()));
            }
            // The checkbox only displays state; selection changes only through taps on the row
            // content.
            holder.cbSelect.setEnabled(false);
            holder.cbSelect.setClickable(false);
            if (info.isUse()) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }

            // Entries from associated accounts get no arrow and no pKey tag, so they cannot be
            // opened for editing; a recycled holder still keeps its old tag, but the arrow is
            // hidden.
            if(info.isFromAssAccount()){
                holder.imgSelect.setVisibility(View.GONE);
            } else {
                holder.imgSelect.setVisibility(View.VISIBLE);
                holder.imgSelect.setTag(info.getpKey());
            }

            // A ServerInfo tag makes the adapter's onClick treat a content tap as a selection.
            holder.content.setTag(info);

            boolean isFirstManual = (position == 0);//第一个条目
            // True on the first associated entry after a manual one, for example position 2 in
            // [manual A, manual B, associated C].
            boolean isFirstAss = (position > 0 && !serverInfoList.get(position - 1).isFromAssAccount());//前一个条目不是关联账号的

            //是否显示分组标题（存在关联账号的服务器时）
            boolean isTile = false;
            // The manual title only appears when the list also holds associated servers. The check
            // reads a fresh list from ServerInfoManager, not the adapter's list.
            if(isFirstManual && !info.isFromAssAccount()){
                holder.tvFromType.setText(R.string.add_by_manual);
                if (ServerInfoManager.getServerInfoList() != null) {
                    for (ServerInfo serverInfo : ServerInfoManager.getServerInfoList()) {
                        if (serverInfo.isFromAssAccount()) {
                            isTile = true;
                            break;
                        }
                    }
                }
                holder.tvFromType.setVisibility(isTile? View.VISIBLE : View.GONE);
            } else if (isFirstAss && info.isFromAssAccount()){
                holder.tvFromType.setText(R.string.add_by_ass);
                holder.tvFromType.setVisibility(View.VISIBLE);
            } else {
                holder.tvFromType.setVisibility(View.GONE);
            }

            // A lone first row has rounded corners on all sides; a first row with more rows below
            // is rounded only at the top, and a title row above removes this case.
            if(isFirstManual && !isTile){
                Drawable d;
                if(serverInfoList.size() == 1){
                    //整个列表只有一个条目
                    d = holder.content.getResources().getDrawable(R.drawable.round6_grey_bg);
                } else {
                    d = holder.content.getResources().getDrawable(R.drawable.round_top_input);
                }
                d.setColorFilter(holder.content.getResources().getColor(R.color.input_bg), PorterDuff.Mode.SRC_ATOP);
                holder.swipeMenu.setBackground(d);

            } else if (position == serverInfoList.size() -1 || serverInfoList.get(position + 1).isFromAssAccount()) {
                Drawable d = holder.content.getResources().getDrawable(R.drawable.round_bottom_input);
                d.setColorFilter(holder.content.getResources().getColor(R.color.input_bg), PorterDuff.Mode.SRC_ATOP);
                holder.swipeMenu.setBackground(d);
            } else {
                holder.swipeMenu.setBackgroundColor(holder.content.getResources().getColor(R.color.input_bg));
            }

            // The divider is hidden under the last row of each group, using the same test as the
            // rounded-bottom case.
            holder.divider.setVisibility((position == serverInfoList.size() -1 || serverInfoList.get(position + 1).isFromAssAccount())? View.GONE : View.VISIBLE);

            // Only manual entries can be swiped to reveal the delete button.
            holder.swipeMenu.setSwipeEnable(!info.isFromAssAccount());//是否允许侧滑
            // Throttled so a quick double tap opens only one confirmation dialog.
            AndroidUtil.throttleFirstClick(holder.delete, v -> {
                    List<String> buttonTitles = new ArrayList<>();
                    buttonTitles.add(getActivity().getString(R.string.common_cancel));
                    buttonTitles.add(getActivity().getString(R.string.common_sure));
                    CMPDialogEntity entity = new CMPDialogEntity();
                    entity.setTitle(getActivity().getString(R.string.common_confirm));
                    entity.setButtonTitles(buttonTitles);
                    entity.setMessage(getActivity().getString(R.string.server_delete_message));
                    // The button index follows the order of buttonTitles: 0 is cancel, 1 is
                    // confirm.
                    CMPDialogUtile.showAlertView(getActivity(), entity, new CMPDialogUtil.DilagOnClickButton() {
                        @Override
                        public void buttonOnClick(Dialog dialog, int which) {
                            if (which == 1) {
                                if (mListener != null) {
                                    // Removal is handed to the listener; this adapter does not
                                    // change its own list here.
                                    mListener.deleteServerInfo(info.getpKey());
                                }
                            }
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return serverInfoList == null ? 0 : serverInfoList.size();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
            this.mOnItemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null){
                Object tag = v.getTag();
                if(tag == null){
                    return;
                }
                if(tag instanceof ServerInfo){
                    mOnItemClickListener.onItemClick(v, (ServerInfo)tag);
                } else  {
                    mOnItemClickListener.onItemEdit(v, tag.toString());
                }
            }
        }
    }
}
