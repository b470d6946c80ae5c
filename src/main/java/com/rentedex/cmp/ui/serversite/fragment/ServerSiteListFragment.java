/*
 * Shows the saved server sites, lets the user mark one as current, and checks that server before
 * leaving. onCreateView loads the entries from ServerInfoManager and hands the same list to
 * SiteListAdapter, which sorts it in place. Taps on rows go through the adapter's onClick to the
 * item listener, which moves the in-use flag onto the tapped entry and records it in
 * currServerInfo. The save button calls verifyServerInUse on that entry; on success it stores the
 * updated info, refreshes certificates and languages, runs the update check and then finishes the
 * host activity. The host must implement ServerSiteOperatListener, as onAttach enforces.
 */
package com.rentedex.cmp.ui.serversite.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil;
import com.rentedex.cmp.ui.serversite.listener.ServerSiteOperatListener;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.http.utile.CertificatesHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServerSiteListFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach; every use checks for null because a
     * click can still arrive after detaching.
     */
    private ServerSiteOperatListener mListener;
    private SiteListAdapter mAdapter = null;
    /**
     * The same list object the adapter displays, so setUse changes made here show up once the
     * adapter rebinds.
     */
    private List<ServerInfo> lists = null;
    private RecyclerView recyclerView;
    /**
     * Entry to verify on save; null means no entry is flagged in use, and save then just goes
     * back.
     */
    private ServerInfo currServerInfo = null;
    private TitledLinearLayout titledLL;

    public ServerSiteListFragment() {

    }

    public static ServerSiteListFragment newInstance() {
        return new ServerSiteListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_select, container, false);
        recyclerView =  view.findViewById(R.id.rv_server_select);
        // The layout's root view is cast directly, so fragment_server_select must have a
        // TitledLinearLayout as its root or this throws ClassCastException.
        titledLL = (TitledLinearLayout) view;
        titledLL.getRightDefaultTv().setText(R.string.server_tv_add);

        titledLL.getRightDefaultTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addServerSite(false);
                }
            }
        });

        titledLL.getBackLL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.back();
                }
            }
        });
        titledLL.getTitleTv().setText(R.string.server_select_title);

        Button saveBtn = view.findViewById(R.id.btn_server_select_save);
        saveBtn.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_login);
        titledLL.setDefTextColor(getResources().getColor(R.color.theme_bgc));
        // SRC_ATOP paints the theme colour over the drawable's opaque pixels and keeps its shape.
        drawable.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        saveBtn.setBackground(drawable);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        lists = ServerInfoManager.getServerInfoList();

        currServerInfo = null;
        // If several entries are flagged in use, the last one wins; if none are, currServerInfo
        // stays null.
        for (ServerInfo serverInfo : lists) {
            if (serverInfo.isUse()) {
                currServerInfo = serverInfo;
            }
        }

        // The constructor reorders lists in place, so positions here and in the adapter refer to
        // the same entries.
        mAdapter = new SiteListAdapter(lists);
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, ServerInfo serverInfo) {
                // Clearing every flag before setting the tapped one leaves at most one entry in
                // use. The change is only in memory; notifyDataSetChanged rebinds every row so the
                // old checkbox unticks.
                for (ServerInfo info : lists) {
                    info.setUse(false);
                }
                serverInfo.setUse(true);
                currServerInfo = serverInfo;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemEdit(View view, String pKey) {
                if (mListener != null) {
                    mListener.viewServerInfo(pKey);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ServerSiteOperatListener) {
            mListener =  (ServerSiteOperatListener)context;
        } else {
            // Fails fast so the listener calls elsewhere can rely on the host's type.
            throw new RuntimeException(context.toString() + " must implement ServerSiteOperatListener");
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_server_select_save:
                if (mListener != null) {
                    if (currServerInfo == null) {
                        mListener.back();
                        return;
                    }

                    // Cleared before the check so the update prompt for the newly chosen server is
                    // not suppressed.
                    CMPCheckUpdate.clearOptionalUpdateFlag();
                    final Dialog progress = CMPDialogUtile.showProgressDialog(getActivity());
                    // Backing out of the progress dialog also cancels the pending verification
                    // request.
                    progress.setOnCancelListener(dialog -> OkHttpRequestUtil.cancelRequest());
                    ServerSiteCheckUtil.Params params = new ServerSiteCheckUtil.Params();
                    params.context = getActivity();
                    params.urls = new String[]{currServerInfo.getBaseUrl()};
                    params.contextPath = currServerInfo.getContextPath();

                    params.verifyInUseResult = new ServerSiteCheckUtil.VerifyInUseResult() {
                        @Override
                        public void onUse(String url, String result) {
                            // Builds a server bean from the response using the stored scheme,
                            // host, port and hint, then merges it into the current entry; a null
                            // result means the response could not be used.
                            ServerInfo info = ServerSiteCheckUtil.getUpdateServerInfo(currServerInfo, ServerSiteCheckUtil.getServerBeanFromResult(currServerInfo.getScheme(), currServerInfo.getHost(), currServerInfo.getPort(), currServerInfo.getHint(), result));
                            if (info == null) {
                                AndroidUtil.toastShort(getString(R.string.server_url_error));
                                return;
                            }
                            // The new server is stored first, because the certificate and language
                            // refreshes that follow run after it.
                            ServerInfoManager.setServerInfo(info);
                            CertificatesHelper.reFreshCertificates();
                            LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList());
                            CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
                                @Override
                                public void isDownloadFinish(boolean isSUCCESS) {

                                    // The update check can finish after the fragment has left its
                                    // activity, so the activity is re-read and checked before
                                    // finishing; result code 1 is what the starting screen
                                    // receives.
                                    final Activity activity = getActivity();
                                    if (activity != null && !activity.isDestroyed()) {
                                        LanguageUtil.attachBaseContext(activity);
                                        activity.setResult(1);
                                        activity.finish();
                                    }
                                }

                                @Override
                                public void isDownloadStart() {
                                    // The progress dialog closes once a download begins, since the
                                    // download shows its own progress.
                                    if (progress.isShowing())
                                        progress.cancel();
                                }

                                @Override
                                public void isDownloadError(int e) {
                                    final Activity activity = getActivity();
                                    if (activity != null && !activity.isDestroyed()) {
                                        // The toast is posted to the UI thread so it works
                                        // whichever thread reports the error.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, getString(R.string.app_download_fail_tip), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    if (progress.isShowing())
                                        progress.cancel();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            Activity activity = getActivity();
                            // The dialog is dismissed only while the activity is still alive.
                            if (activity != null && !activity.isDestroyed()) {
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                progress.dismiss();
                            }
                        }
                    };
                    ServerSiteCheckUtil.verifyServerInUse(params);
                }
                break;
        }
    }

    /**
     * onItemClick receives the row's ServerInfo; onItemEdit receives only the pKey from the arrow
     * image.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ServerInfo serverInfo);

        void onItemEdit(View view, String pKey);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbSelect;
        public TextView tvHint;
        public TextView tvUrl;
        public TextView tvFromType;
        public ImageView imgSelect;

        public ViewHolder(View v) {
            super(v);
            tvFromType = v.findViewById(R.id.from_type);
            tvUrl = v.findViewById(R.id.tv_server_select_url);
            cbSelect = v.findViewById(R.id.cb_server_select);
            Drawable drawableA =  itemView.getResources().getDrawable(R.drawable.login_icon_server_select);
            drawableA.setColorFilter(itemView.getContext().getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);

            Drawable drawableB = itemView.getResources().getDrawable(R.drawable.login_icon_server_mask);
            drawableB.setColorFilter(itemView.getContext().getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
            // The checked look is the select icon with the mask drawn over it, both tinted with
            // the theme colour.
            LayerDrawable checkDrawable = new LayerDrawable(new Drawable[]{drawableA, drawableB});

            Drawable drawableC = itemView.getResources().getDrawable(R.drawable.login_icon_server_not_select);
            StateListDrawable selector = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so the checked state must be
            // added before the empty set, which matches every state.
            selector.addState(new int[]{android.R.attr.state_checked}, checkDrawable);
            selector.addState(new int[]{},drawableC);
            cbSelect.setButtonDrawable(selector);
            tvHint = v.findViewById(R.id.tv_server_select_hint);
            imgSelect = v.findViewById(R.id.iv_server_select_right);
        }
    }

    /**
     * Not static, because binding uses the fragment's getString.
     */
    public class SiteListAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {
        public List<ServerInfo> serverInfoList = null;
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        public SiteListAdapter(List<ServerInfo> myDataSet) {
            serverInfoList = myDataSet;

            // Moves entries from an associated account behind the manual ones. For example, with
            // manual A and associated B, compare(A, B) returns -1 and compare(B, A) returns 1, so
            // A sorts first. Two manual entries compare as 0 and keep their order.
            Collections.sort(serverInfoList, new Comparator<ServerInfo>() {
                @Override
                public int compare(ServerInfo o1, ServerInfo o2) {
                    //关联账号带来的服务器排在后面
                    return o2.isFromAssAccount() ? -1 : o1.isFromAssAccount() ? 1 : 0;
                }
            });


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_select, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            // The row and the arrow share this adapter as their click listener; their different
            // tags decide which callback runs.
            v.setOnClickListener(this);
            viewHolder.imgSelect.setOnClickListener(this);
            if (DisplayUtil.isRTL()) {
                // Mirrors the arrow for right-to-left layouts.
                viewHolder.imgSelect.setRotation(180);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ServerInfo serverInfo = serverInfoList.get(position);
            holder.tvUrl.setText(serverInfo.getBaseUrl());
            if (TextUtils.isEmpty(serverInfo.getHint())) {
                holder.tvHint.setVisibility(View.GONE);
            } else {
                holder.tvHint.setVisibility(View.VISIBLE);
                holder.tvHint.setText(String.format(getString(R.string.server_note), serverInfo.getHint()));
            }

            // The checkbox only reflects isUse. Disabling it makes a tap on the row the only way
            // to change the selection.
            holder.cbSelect.setEnabled(false);
            holder.cbSelect.setClickable(false);

            if (serverInfo.isUse()) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }

            // Only manually added entries get the edit arrow, tagged with their pKey;
            // associated-account entries cannot be opened.
            if (!serverInfo.isFromAssAccount()) {
                holder.imgSelect.setVisibility(View.VISIBLE);
                holder.imgSelect.setTag(serverInfo.getpKey());
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }

            // Tagging the whole row with the ServerInfo is how onClick tells a row tap from an
            // arrow tap.
            holder.itemView.setTag(serverInfo);

            // The sort puts manual entries first, so headers mark where each group starts. For
            // [M1, M2, A1]: position 0 is manual and gets the manual header, M2 gets none, and A1
            // follows a manual entry so it gets the associated header. If every entry is
            // associated, no header is shown.
            boolean header = position == 0 ? true : false;
            boolean enter = position > 0 && !serverInfoList.get(position - 1).isFromAssAccount();
            //绑定tag标题
            if (header && !serverInfo.isFromAssAccount()) {
                holder.tvFromType.setText(R.string.add_by_manual);
                holder.tvFromType.setVisibility(View.VISIBLE);
            } else if (enter && serverInfo.isFromAssAccount()) {
                holder.tvFromType.setText(R.string.add_by_ass);
                holder.tvFromType.setVisibility(View.VISIBLE);
            } else {
                holder.tvFromType.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty list view instead of an exception.
            return serverInfoList == null ? 0 : serverInfoList.size();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
            mOnItemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // A null tag is ignored. A ServerInfo tag means a row tap; any other tag is an
                // arrow tap and is passed on as a pKey string.
                Object object = v.getTag();
                if (object == null) {
                    return;
                }
                if (object instanceof ServerInfo) {
                    ServerInfo serverInfo = (ServerInfo)object;
                    mOnItemClickListener.onItemClick(v, serverInfo);
                } else {
                    mOnItemClickListener.onItemEdit(v, object.toString());
                }
            }
        }
    }
}
