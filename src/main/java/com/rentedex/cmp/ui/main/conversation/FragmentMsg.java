/*
 * Shows the conversation list in a pull-to-refresh RecyclerView that is wrapped by a header
 * adapter, with status headers above it for network errors, logins on other devices, app download
 * progress and associated-account messages. onCreateView inflates the layout once and reuses it,
 * styles the toolbar by server version and host activity, registers with the connection,
 * conversation-data, device-online and update sources, and loads the first list. Conversation data
 * changes are batched into one reload after a 500 ms delay. Network and device changes go through
 * dealNetworkStatus and dealOnlineDevHeader, which both drive one shared header through
 * showHeader, and handleClickThrow blocks most clicks while an update is running.
 */
package com.rentedex.cmp.ui.main.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.view.BubbleDragView;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.plugins.uc.CMPChatPlugin;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.ui.adapter.ConversationAdapter;
import com.rentedex.cmp.ui.adapter.OnBubbleListener;
import com.rentedex.cmp.ui.adapter.swiperefreshendless.HeaderViewRecyclerAdapter;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.V5DataSourceProvide;
import com.rentedex.cmp.ui.main.conversation.listenner.OnConversationInfoDataChangeListenner;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import static com.rentedex.cmp.ui.main.conversation.manager.operat.IOperateClickCallBack.TYPE_CLEAR;
import static com.rentedex.cmp.ui.main.conversation.manager.operat.IOperateClickCallBack.TYPE_DELETE;
import static com.rentedex.cmp.ui.main.conversation.manager.operat.IOperateClickCallBack.TYPE_REFRESH;
import com.rentedex.cmp.ui.main.dialog.MultiDevicesLoginDialog;
import com.rentedex.cmp.ui.main.ftagment.PopKJDialog;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.ui.serversite.AccountMsgManager;
import com.rentedex.cmp.ui.serversite.AssMsgListActivity;
import com.rentedex.cmp.utiles.OnlineDevUtil;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.cmp.utiles.toast.ToastUtils;
import com.rentedex.cmp.view.CMPPullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPPullToRefreshView;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.uc.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description  :消息页面
 */

public class FragmentMsg extends LifecycleFragment implements View.OnClickListener
        , OnConversationInfoDataChangeListenner
        , M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener
        , V5DataSourceProvide.OnDevOnlineChangeListener {
    /**
     * Cached root view that survives onDestroyView, so a later onCreateView detaches it from its
     * old parent instead of inflating a new one.
     */
    View view = null;

    //消息
    private static String KEY_FROM_ROOT = "key_from_root";
    ConversationAdapter mConversationAdapter;
    RecyclerView mRecyclerView;
    private ImageView imgSearch;
    private ImageView imgAdd;
    private ImageView ivAvatar;


    private View msgFromOtherCompany;
    private AccountMsgManager.OnChangeListener onChangeListener;
    private HeaderViewRecyclerAdapter footerAdapter;
    private BroadcastReceiver fontSettingReceiver;
    private TextView msg_tv_offline;
    private RelativeLayout msg_ll_offline;
    private ImageView headerIcon;
    private TextView title;
    /**
     * Read once when the fragment is constructed; loadAvatar uses its user ID to load the avatar
     * image.
     */
    UserInfo userInfo = CMPUserInfoManager.getUserInfo();
    private CMPCheckUpdate.UpdateListener updateListener;

    //下载提示
    private View downloadingRl;
    private View downloadToast;
    private View downloadToastImg;
    private View downloadToastProgress;
    private TextView downloadToastText;
    private View downloadToastRetry;
    private View downloadErrorExit;
    private View downloadErrorViews;

    //正在被拖拽的气泡位置
    private int dragingBubble = 0;
    boolean draging = false;
    private CMPPullToRefreshView cmpRefreshLayout;
    /**
     * Snapshot of whether the login was offline when the view was created; handleClickThrow clears
     * it the first time network and server are both up and starts one update check.
     */
    private boolean offLineWhenCreate;
    private ImageView iconApps;
    /**
     * Header kinds for showHeader; the network-error and online-device kinds share the same
     * msg_ll_offline row, so only one of them can show at a time.
     */
    private static final int HEADER_TYPE_NET_ERROR = 0;
    private static final int HEADER_TYPE_ONLINE_DEV = 1;
    private static final int HEADER_TYPE_DOWNLOADING = 2;


    /**
     * The flag is saved as a string argument, which onCreateView compares against "false".
     */
    public static FragmentMsg newInstance(boolean fromRoot) {
        FragmentMsg fragment = new FragmentMsg();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FROM_ROOT, fromRoot ? "true" : "false");
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentMsg() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recomputed on every view creation, so a recreated view starts from the current offline
        // state.
        offLineWhenCreate = CMPUserInfoManager.isOffLineLogin();
        // The view is inflated only the first time; later calls reuse it, and it must be removed
        // from its previous parent before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Registered on every onCreateView and removed in onDestroyView, which keeps registration
        // and removal paired across view recreation.
        M3AppOnlineStatusObserver.addOnM3AppOnlineStatusChangeListener(this);

        cmpRefreshLayout = (CMPPullToRefreshView) view.findViewById(R.id.with_long_press_list_view_frame);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ImageView actionBackImg = view.findViewById(R.id.action_back_img);
        actionBackImg.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        title = (TextView) view.findViewById(R.id.toolbar_title);
        // On V_8_0 servers inside MainActivity the toolbar is forced to 60dp high.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) && getActivity() instanceof MainActivity) {
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.id_toolbar).getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(60);
        }
        title.setText(R.string.app_string_msgTitle);
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
            // The back button is shown when the host is not a MainActivity, or when the host is a
            // PadMainActivity and the fromRoot argument is "false"; in every other case the else
            // branch left-aligns the title instead.
            if (!(getActivity() instanceof MainActivity) ||
                    (getActivity() instanceof PadMainActivity && getArguments() != null && "false".equals(getArguments().getString(KEY_FROM_ROOT)))) {
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                TextView actionBackText = view.findViewById(R.id.action_back_text);
                actionBackText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                View toolbarBack = view.findViewById(R.id.toolbar_back);
                toolbarBack.setVisibility(View.VISIBLE);
                actionBackText.setText(R.string.back_text);
                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                    actionBackText.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = actionBackImg.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(20);
                    layoutParams.height = DisplayUtil.dip2px(20);
                    actionBackImg.setLayoutParams(layoutParams);
                }
                // The toolbar back tap goes through handlePhysicalBack, so it behaves the same as
                // the hardware back key.
                AndroidUtil.throttleFirstClick(toolbarBack, v -> handlePhysicalBack());
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                // RelativeLayout.LayoutParams.removeRule exists only from API 17, so on older
                // devices the CENTER_IN_PARENT rule stays set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                }
                layoutParams.setMarginStart(DisplayUtil.dip2px(TitledLinearLayout.getLeftTitleTvLeftPadding()));
                title.setLayoutParams(layoutParams);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TitledLinearLayout.getLeftTitleTvDefSize());
            }
        }
        ((TextView) view.findViewById(R.id.action_back_text)).setTextColor(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        ivAvatar = (ImageView) view.findViewById(R.id.msg_iv_avatar);
        imgSearch = (ImageView) view.findViewById(R.id.msg_img_search);
        imgAdd = (ImageView) view.findViewById(R.id.msg_img_add);
        imgSearch.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        imgAdd.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));

        // On the tablet host, search and add are hidden, but their throttled click handlers are
        // still attached.
        if (getActivity() instanceof PadMainActivity) {
            imgSearch.setVisibility(View.GONE);
            imgAdd.setVisibility(View.GONE);
        }

        AndroidUtil.throttleFirstClick(imgSearch, this);
        AndroidUtil.throttleFirstClick(imgAdd, this);
        loadAvatar();

        //设置刷新
        cmpRefreshLayout.setCMPPullToRefreshHandler(new CMPPullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPPullToRefreshView view) {
                FragmentMsg.this.onRefresh();
                AccountMsgManager.startPollAssociatedMsg();
            }
        });

        // The adapter starts empty and is filled by the getFirstConfigurationList callback further
        // down.
        mConversationAdapter = new ConversationAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(100);
        itemAnimator.setRemoveDuration(100);
        mRecyclerView.setItemAnimator(itemAnimator);

        // Swaps the dragged child with the last one in drawing order so the dragged bubble draws
        // on top of every other row. Example: with 5 children and dragingBubble 2, i=2 returns 4,
        // i=4 returns 2, and every other i returns itself. An out-of-range index falls back to 0.
        mRecyclerView.setChildDrawingOrderCallback((childCount, i) -> {
            int index = dragingBubble;
            if (index < 0 || index > childCount - 1) {
                index = 0;
            }
            if (i == index) {
                return childCount - 1;
            } else if (i == childCount - 1) {
                return index;
            }
            return i;
        });

        mConversationAdapter.setOnItemClickListener(this);
        mConversationAdapter.setOnbubbleListener(new OnBubbleListener() {
            @Override
            public void onDrag(int position, View bubble) {
                draging = true;
                // Pull-to-refresh touch is turned off while a bubble is dragged, so a downward
                // drag does not start a refresh; onRestore and onDismiss turn it back on.
                cmpRefreshLayout.setTouchEnable(false);
                int index = mRecyclerView.indexOfChild(bubble);
                // The list is invalidated only when the dragged child changes, so the drawing
                // order is rebuilt for the new index.
                if (index != dragingBubble) {
                    dragingBubble = index;
                    mRecyclerView.invalidate();
                }
            }

            @Override
            public void onRestore(int position) {
                draging = false;
                cmpRefreshLayout.setTouchEnable(true);
            }

            @Override
            public void onDismiss(int position, UIConversationInfo uiConversationInfo) {
                draging = false;
                cmpRefreshLayout.setTouchEnable(true);
                // Dropping a bubble clears that conversation's unread count through the operator
                // chosen by its type.
                ConversationInfoManager.getConversationOperat(uiConversationInfo.getType()).clearConversationUnRead(uiConversationInfo, true, null);
            }

            @Override
            public void onMove(int position) {
            }
        });
        // The wrapper puts header views above the conversation rows, and it is the wrapper that is
        // set on the RecyclerView, so header changes must notify footerAdapter.
        footerAdapter = new HeaderViewRecyclerAdapter(getActivity(), mRecyclerView, mConversationAdapter);
        //添加header，显示断线，网络异常情况
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation_net_error_header,
                    mRecyclerView, false);
            msg_tv_offline = (TextView) headerView.findViewById(R.id.msg_tv_offline);
            msg_ll_offline = (RelativeLayout) headerView.findViewById(R.id.msg_ll_offline);
            headerIcon = headerView.findViewById(R.id.header_icon);
            ViewGroup.LayoutParams layoutParams = msg_ll_offline.getLayoutParams();
            // Starts collapsed to 1px and GONE; showHeader sets it to 40dp when it shows a
            // message.
            layoutParams.height = 1;
            msg_ll_offline.setLayoutParams(layoutParams);
            msg_ll_offline.setVisibility(View.GONE);
            // The current status is applied before the header is attached, so its first bind
            // already reflects the connection state.
            dealNetworkStatus(ConnectionManager.getCmpNetinfo());
            footerAdapter.addHeaderView(headerView);
        }

        //字号变化广播
        fontSettingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mRecyclerView.setAdapter(null);
                mRecyclerView.setLayoutManager(null);
                mRecyclerView.setAdapter(footerAdapter);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                footerAdapter.notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fontSettingReceiver, new IntentFilter("com.rentedex.cmp.fontSetBroadcast"));

        //添加header，显示下载进度提示
        downloadingRl = LayoutInflater.from(getActivity()).inflate(R.layout.layout_download_app_hint, mRecyclerView, false);
        downloadToast = downloadingRl.findViewById(R.id.download_toast);
        downloadToastImg = downloadingRl.findViewById(R.id.download_toast_img);
        downloadToastProgress = downloadingRl.findViewById(R.id.download_toast_progress);
        downloadToastText = downloadingRl.findViewById(R.id.download_toast_text);
        downloadToastRetry = downloadingRl.findViewById(R.id.download_toast_retry);
        downloadErrorExit = downloadingRl.findViewById(R.id.download_error_exit);
        downloadErrorViews = downloadingRl.findViewById(R.id.ll_download_error);
        ViewGroup.LayoutParams downloadParams = downloadingRl.getLayoutParams();
        downloadParams.height = DisplayUtil.dip2px(1);
        downloadingRl.setLayoutParams(downloadParams);
        downloadingRl.setVisibility(View.GONE);
        footerAdapter.addHeaderView(downloadingRl);

        mRecyclerView.setAdapter(footerAdapter);

        // The data-change listener is registered before the first load, so changes that arrive
        // during loading still schedule a reload.
        ConversationInfoManager.getInstance().addOnConversationInfoDataChangeListenner(this);
        ConversationInfoManager.getInstance().getFirstConfigurationList(getActivity(), new CMPResultCallback<List<UIConversationInfo>>() {
            @Override
            public void onSuccess(List<UIConversationInfo> data) {
                // The list stays visible even with no conversations when an associated account or
                // a running update needs its header row; only when none of these holds is the
                // empty view shown and the list made INVISIBLE.
                if ((data != null && data.size() != 0) || AssociatedAccountManager.hasAssociatedAccount() || CMPCheckUpdate.isUpdating()) {
                    view.findViewById(R.id.view_empty).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mConversationAdapter.setUIConversationInfos(data);
                    mConversationAdapter.notifyDataSetChanged();
                } else {
                    view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
            }
        });

        registerDownloadListener();

        // The device-online listener is used only on V_7_1_SP1+ servers; the same check guards its
        // removal in onDestroyView.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
            V5DataSourceProvide.addDevOnlineListener(this);
        }

        // If the tab bar already has a button whose app id is "-20000", the add button is hidden
        // when the host is MainActivity.
        if (NavBarUtile.staticTabSetting != null) {
            boolean hasScan = false;
            for (BarInfo barInfo : NavBarUtile.staticTabSetting.getBarButtons()) {
                if ("-20000".equals(barInfo.getAppId())) {
                    hasScan = true;
                    break;
                }
            }
            if (hasScan && getActivity() instanceof MainActivity) {
                imgAdd.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Order matters: the base class handles back first; a tablet host then asks the root-remove
     * notifier to drop this page; a host that is not MainActivity is finished; inside MainActivity
     * false is returned so the activity handles back itself.
     */
    @Override
    public boolean handlePhysicalBack() {
        if (super.handlePhysicalBack()) {
            return true;
        }
        if (getActivity() instanceof PadMainActivity) {
            if (getOnRootRemoveNotifier() != null) {
                getOnRootRemoveNotifier().onRemove(0, 0, null);
                return true;
            }
        } else if (getActivity() != null) {
            if (!(getActivity() instanceof MainActivity)) {
                getActivity().finish();
                return true;
            }
        }
        return false;
    }

    //注册下载进度监听
    public void registerDownloadListener() {
        if (updateListener != null && CMPCheckUpdate.hasUpdateListener(updateListener)) {
            return;
        }
        updateListener = new CMPCheckUpdate.UpdateListener() {

            // Last progress text received; showUpdating appends "%" to it, so "42" shows as "42%"
            // and null shows as "0%".
            private String progress;

            @Override
            public void onChange(int max, int progressInt, String progress) {
                this.progress = progress;
                // Views are only touched inside AndroidUtil.runOnUiThread with this fragment, and
                // every callback routes its UI work through it.
                AndroidUtil.runOnUiThread(FragmentMsg.this, () -> showUpdating());
            }

            @Override
            public void onFinish() {
                AndroidUtil.runOnUiThread(FragmentMsg.this, () -> onDone());
            }


            @Override
            public void onError(String errorMessage) {
                // Switches the download header to its error style, expanding it first if it was
                // collapsed, and shows retry and exit. Retry restores the progress style and calls
                // CMPCheckUpdate.retry; exit logs out, opens the login screen and finishes the
                // activity.
                AndroidUtil.runOnUiThread(FragmentMsg.this, () -> {
                    //显示的空间不够，需要扩大
                    if (downloadingRl.getVisibility() == View.GONE) {
                        ViewGroup.LayoutParams downloadParams = downloadingRl.getLayoutParams();
                        downloadParams.height = DisplayUtil.dip2px(29);
                        downloadingRl.setLayoutParams(downloadParams);
                        downloadingRl.setVisibility(View.VISIBLE);
                        downloadingRl.postInvalidate();
                    }

                    downloadToast.setBackgroundColor(getResources().getColor(R.color.errormask_bgc));
                    downloadToastImg.setVisibility(View.VISIBLE);
                    downloadToastProgress.setVisibility(View.GONE);
                    downloadToastText.setText(R.string.app_update_error_hint);
                    downloadToastText.setTextColor(getResources().getColor(R.color.hl_bgc3));

                    downloadErrorViews.setVisibility(View.VISIBLE);
                    AndroidUtil.throttleFirstClick(downloadToastRetry, view -> {
                        showUpdating();
                        CMPCheckUpdate.retry();
                    });
                    AndroidUtil.throttleFirstClick(downloadErrorExit, view -> {
                        CMPChatPlugin.doLogoutThings(getActivity(), true);
                        CMPIntentUtil.toLoginActivity(getActivity(), true, false);
                        getActivity().finish();
                    });
                });
                // Runs outside the UI post and only while the fragment still has a context.
                if (getContext() != null) {
                    XiaoZhiUtil.hideRobot(getContext());
                    XiaoZhiUtil.stopWeakUp(getContext());
                }
            }

            // The header is grown from collapsed to 29dp only when it is GONE, so repeated
            // progress ticks just update the style and text.
            private void showUpdating() {
                //显示的空间不够，需要扩大
                if (downloadingRl.getVisibility() == View.GONE) {
                    ViewGroup.LayoutParams downloadParams = downloadingRl.getLayoutParams();
                    downloadParams.height = DisplayUtil.dip2px(29);
                    downloadingRl.setLayoutParams(downloadParams);
                    downloadingRl.setVisibility(View.VISIBLE);
                    downloadingRl.postInvalidate();
                }

                downloadToast.setBackgroundColor(getResources().getColor(R.color.theme_bgc));
                downloadToastImg.setVisibility(View.GONE);
                if (downloadToastProgress.getVisibility() != View.VISIBLE) {
                    downloadToastProgress.setVisibility(View.VISIBLE);
                }
                String s = progress == null ? "0%" : progress + "%";
                downloadToastText.setText(getString(R.string.download_hint, s));
                downloadToastText.setTextColor(getResources().getColor(R.color.reverse_fc));

                downloadErrorViews.setVisibility(View.GONE);
            }

            // Collapses the header back to 1px and GONE, then enables long-press actions and
            // reloads through doOnDownloadFinish.
            private void onDone() {
                AndroidUtil.runOnUiThread(FragmentMsg.this, () -> {
                    ViewGroup.LayoutParams downloadParams = downloadingRl.getLayoutParams();
                    downloadParams.height = 1;
                    downloadingRl.setLayoutParams(downloadParams);
                    downloadingRl.setVisibility(View.GONE);
                    downloadingRl.postInvalidate();
                });
                doOnDownloadFinish();
            }

        };
        CMPCheckUpdate.addCMPUpdateListener(updateListener, true);
    }

    /**
     * The long-press menu on rows is installed only here, after a download finishes. Clear resets
     * the row, delete removes it and, on a tablet host, also clears the detail pane if that row
     * was selected, and refresh rebinds all rows.
     */
    private void doOnDownloadFinish() {
        mConversationAdapter.setOnItemLongClickListener(view -> {
            UIConversationInfo uiConversationInfo = (UIConversationInfo) view.getTag();
            ConversationInfoManager.getInstance().onLongClick(getActivity(), uiConversationInfo, type -> {
                switch (type) {
                    case TYPE_CLEAR:
                        mConversationAdapter.clearItem(uiConversationInfo);
                        break;
                    case TYPE_DELETE:
                        mConversationAdapter.removeItem(uiConversationInfo);
                        if (getActivity() instanceof PadMainActivity && uiConversationInfo.isSelected()) {
                            ((PadMainActivity) getActivity()).clearCurDetail(FragmentMsg.this);
                        }
                        break;
                    case TYPE_REFRESH:
                        mConversationAdapter.notifyDataSetChanged();
                        break;
                }
            });
            return true;
        });

        onRefresh();
    }

    /**
     * Returns early when the network header was never created or the fragment is detached.
     * Precedence: network type "none" shows the network error; otherwise server status "connect"
     * hides the error and, on V_7_1_SP1+, checks other devices; any other server status shows the
     * service error.
     */
    private void dealNetworkStatus(CMPNetinfo netinfo) {
        if (msg_ll_offline == null || msg_tv_offline == null || getActivity() == null) {
            return;
        }
        if ("none".equals(netinfo.getNetworkType())) {
            showHeader(HEADER_TYPE_NET_ERROR, ResourcesUtile.getStringByResourcesId(R.string.common_net_error), true
            );
        } else {
            String serverStatus = netinfo.getServerStatus();
            if ("connect".equals(serverStatus)) {
                showHeader(HEADER_TYPE_NET_ERROR, "", false);

                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
                    dealOnlineDevHeader();
                }
            } else {
                showHeader(HEADER_TYPE_NET_ERROR, ResourcesUtile.getStringByResourcesId(R.string.common_service_error), true);
            }
        }
    }

    /**
     * 处理在线设备弹窗
     */
    private void dealOnlineDevHeader() {
        String serverID = ServerInfoManager.getServerInfo().getServerID();
        boolean pcOnline = OnlineDevUtil.isPcOnline(serverID);
        boolean ucOnline = OnlineDevUtil.isUcOnline(serverID);
        boolean wechatOnline = OnlineDevUtil.isWeChatOnline(serverID);
        if (!pcOnline && !ucOnline && !wechatOnline) {
            PushUtile.setMute(false);
            showHeader(HEADER_TYPE_ONLINE_DEV, "", false);
            return;
        }
        if (!"connect".equals(ConnectionManager.getCmpNetinfo().getServerStatus())) {
            return;
        }

        String hint = OnlineDevUtil.getLoginHint(serverID, getContext());
        boolean needMute = "1".equals(LocalDataUtile.getDataForKey("multi_device_mute", true, true));
        PushUtile.setMute(needMute);
        showHeader(HEADER_TYPE_ONLINE_DEV, needMute ? hint + getString(R.string.phone_notification_close) : hint, true);
    }

    /**
     * Both visible kinds are 40dp high. The network error is full width, start-aligned, has a 25dp
     * icon and no click action; the device kind is centered, has a 14dp icon, and a tap opens the
     * multi-device dialog, whose dismissal re-runs dealOnlineDevHeader. Hiding collapses the row
     * to 1px and GONE whatever the type.
     */
    private void showHeader(int type, String content, boolean isShow) {
        ViewGroup.LayoutParams layoutParams = msg_ll_offline.getLayoutParams();
        if (isShow) {
            switch (type) {
                case HEADER_TYPE_NET_ERROR:
                    msg_tv_offline.setText(content);
                    msg_tv_offline.setTextSize(13);
                    msg_tv_offline.setTextColor(getResources().getColor(R.color.cont_fc));
                    layoutParams.height = DisplayUtil.dip2px(40);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    msg_ll_offline.setBackgroundColor(getResources().getColor(R.color.errormask_bgc));
                    msg_ll_offline.setLayoutParams(layoutParams);
                    headerIcon.setBackgroundResource(R.drawable.ic_offline);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) headerIcon.getLayoutParams();
                    layoutParams1.width = DisplayUtil.dip2px(25);
                    layoutParams1.height = DisplayUtil.dip2px(25);
                    layoutParams1.leftMargin = DisplayUtil.dip2px(8);
                    layoutParams1.rightMargin = 0;
                    msg_ll_offline.setVisibility(View.VISIBLE);
                    msg_ll_offline.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    msg_ll_offline.setOnClickListener(null);
                    break;
                case HEADER_TYPE_ONLINE_DEV:
                    msg_tv_offline.setText(content);
                    msg_tv_offline.setTextSize(14);
                    msg_tv_offline.setTextColor(getResources().getColor(R.color.cont_fc));
                    layoutParams.height = DisplayUtil.dip2px(40);
                    msg_ll_offline.setBackgroundColor(getResources().getColor(R.color.input_bg));
                    msg_ll_offline.setGravity(Gravity.CENTER);
                    msg_ll_offline.setLayoutParams(layoutParams);
                    headerIcon.setBackgroundResource(R.drawable.ic_online_dev);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) headerIcon.getLayoutParams();
                    layoutParams2.width = DisplayUtil.dip2px(14);
                    layoutParams2.height = DisplayUtil.dip2px(14);
                    layoutParams2.leftMargin = 0;
                    layoutParams2.rightMargin = DisplayUtil.dip2px(6);
                    msg_ll_offline.setVisibility(View.VISIBLE);
                    msg_ll_offline.setOnClickListener(view -> {
                        MultiDevicesLoginDialog multiDevicesLoginDialog = new MultiDevicesLoginDialog(getActivity());
                        multiDevicesLoginDialog.show();
                        multiDevicesLoginDialog.setOnDismissListener((dialog) -> {
                            dealOnlineDevHeader();
                        });
                    });
                    break;
            }
        } else {
            layoutParams.height = 1;
            msg_ll_offline.setLayoutParams(layoutParams);
            msg_ll_offline.setVisibility(View.GONE);
        }

    }

    @Override
    public void refresh() {
        loadAvatar();
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        M3AppOnlineStatusObserver.removeOnM3AppOnlineStatusChangeListener(this);
        ConversationInfoManager.getInstance().removeOnConversationInfoDataChangeListenner(this);
        CMPCheckUpdate.removeCMPUpdateListener(updateListener);
        if (fontSettingReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fontSettingReceiver);
        }
        if (onChangeListener != null) {
            AccountMsgManager.unRegisterChangeListener(onChangeListener);
        }

        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
            V5DataSourceProvide.removeDevOnlineListener(this);
        }
    }

    /**
     * 刷新消息页面
     */
    public void onRefresh() {
        ConversationInfoManager.getInstance().refreshDataFromV5(new CMPResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (cmpRefreshLayout != null) {
                    cmpRefreshLayout.refreshComplete();
                    LogUtils.i("刷新结束");
                }
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                if (cmpRefreshLayout != null) {
                    cmpRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onDo(Object o) {
                CMPIntentUtil.toMessagePopActivity(getActivity(), o);
            }
        });
    }


    /**
     * 加载图像
     */
    private void loadAvatar() {
        if (ivAvatar == null) {
            return;
        }

        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            ivAvatar.setVisibility(View.GONE);
            ivAvatar.setOnClickListener(null);
        } else {
            String isShowHander = LocalDataUtile.getDataForKey("show_hander", true);
            if ("true".equals(isShowHander)) {
                String id = userInfo.getUserID();
                GlideUtils.loadHandler(getActivity(), id, ivAvatar, true);
                ivAvatar.setOnClickListener(this);
            } else {
                ivAvatar.setVisibility(View.GONE);
                ivAvatar.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        dealMsgFromOther(AssociatedAccountManager.hasAssociatedAccount());
        showAppIcons();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showAppIcons();
        }
    }

    /**
     * Inflates a conversation row once and uses it as a header for associated-account messages. It
     * is removed when there is no associated account, and added with fixed styling when there is
     * one and it is not yet a header, first detaching it from any previous parent. The content
     * listener is created once but registered on every call.
     */
    private void dealMsgFromOther(boolean hasMsg) {
        if (hasMsg && msgFromOtherCompany == null) {
            msgFromOtherCompany = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_conversation, mRecyclerView, false);
        }
        if (msgFromOtherCompany != null &&
                footerAdapter.getmHeaderViews().contains(msgFromOtherCompany) && !hasMsg) {
            footerAdapter.getmHeaderViews().remove(msgFromOtherCompany);
            footerAdapter.notifyDataSetChanged();
            // After the header set changes, a batched list reload is requested so the empty/list
            // visibility is re-evaluated.
            onConversationInfoDataChange();
        }
        if (hasMsg && msgFromOtherCompany != null &&
                !footerAdapter.getmHeaderViews().contains(msgFromOtherCompany)) {
            if (msgFromOtherCompany.getParent() != null) {
                ((ViewGroup) msgFromOtherCompany.getParent()).removeView(msgFromOtherCompany);
            }
            msgFromOtherCompany.setBackgroundColor(getResources().getColor(R.color.input_bg));
            TextView textView = (TextView) msgFromOtherCompany.findViewById(R.id.msg_tv_name);
            textView.setText(R.string.msg_from_other_company);
            ((TextView) msgFromOtherCompany.findViewById(R.id.msg_tv_unreadcount)).setVisibility(View.INVISIBLE);
            ((BubbleDragView) msgFromOtherCompany.findViewById(R.id.msg_bubble_view)).setDraggable(false);
            ((TextView) msgFromOtherCompany.findViewById(R.id.msg_tv_time)).setVisibility(View.GONE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#12D0A0"));
            drawable.setShape(GradientDrawable.OVAL);
            ImageView iconImageView = (ImageView) msgFromOtherCompany.findViewById(R.id.msg_img_head);
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(R.drawable.ic_associate);
            iconImageView.setBackground(drawable);

            footerAdapter.addHeaderView(msgFromOtherCompany);
            footerAdapter.notifyDataSetChanged();
            msgFromOtherCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClickThrow()) {
                        Toast.makeText(getActivity(), R.string.app_string_updating_hint, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), AssMsgListActivity.class);
                    intent.putExtra("fromMsg", true);
                    startActivity(intent);
                }
            });

            onConversationInfoDataChange();
        }

        if (msgFromOtherCompany != null && onChangeListener == null) {
            TextView textViewContent = (TextView) msgFromOtherCompany.findViewById(R.id.msg_tv_content);
            BubbleDragView bubbleView = (BubbleDragView) msgFromOtherCompany.findViewById(R.id.msg_bubble_view);
            // The listener may fire off the UI thread, so UI work is posted to the activity and
            // skipped once the fragment is detached.
            onChangeListener = tips -> {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (isDetached()) {
                            return;
                        }
                        textViewContent.setText(tips);
                        // The "no new message" text hides the bubble; any other text shows a 10dp
                        // dot with a 5dp radius and no number.
                        if (tips.equals(getString(R.string.no_new_msg_hint))) {
                            bubbleView.setVisibility(View.INVISIBLE);
                        } else {
                            bubbleView.setText("");
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(10), DisplayUtil.dip2px(10));
                            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                            bubbleView.setLayoutParams(layoutParams);
                            bubbleView.setCircleRadius(DisplayUtil.dip2px(5));
                            bubbleView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
        }
        if (onChangeListener != null) {
            AccountMsgManager.registerChangeListener(onChangeListener);
        }

    }


    /**
     * Shared click handler for the toolbar icons and the conversation rows; rows are recognised in
     * the default branch by a UIConversationInfo tag.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.msg_iv_avatar:
                intent.putExtra("url", M3UrlUtile.getM3LocalUrl("http://my.m3.cmp/v1.0.0/layout/my-index.html", 1));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent);
                break;
            case R.id.msg_img_search:
                // Search and add are blocked with a toast while an update is running.
                if (handleClickThrow()) {
                    Toast.makeText(getActivity(), R.string.app_string_updating_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("url", CMPIntentUtil.getSearchPath());
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent);
                break;
            case R.id.msg_img_add:
                if (handleClickThrow()) {
                    Toast.makeText(getActivity(), R.string.app_string_updating_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown only while the activity exists and is not destroyed.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    new PopKJDialog(getActivity()).show();
                }
                break;
            default:
                Object tag = view.getTag();
                if (tag instanceof UIConversationInfo) {
                    onItemClick(view, (UIConversationInfo) tag);
                }
        }
    }


    /**
     * Same completion handling as the success callback in onRefresh: stops the refresh animation
     * if the layout exists.
     */
    public void onSuccess(String data) {
        if (cmpRefreshLayout != null) {
            cmpRefreshLayout.refreshComplete();
            LogUtils.i("刷新结束");
        }
    }

    /**
     * Stops the refresh animation and also shows the error message as a top toast.
     */
    public void onError(CMPErrorCode errorCode) {
        LogUtils.i("刷新结束");
        if (cmpRefreshLayout != null) {
            cmpRefreshLayout.refreshComplete();
        }
        ToastUtils.showTopToast(getActivity(), errorCode.getMessage());
    }

    //点击事件判断下载中or断线
    private boolean handleClickThrow() {
        if (getActivity() == null) {
            return false;
        }
        CMPNetinfo cmpNetinfo = ConnectionManager.getCmpNetinfo();
        if (offLineWhenCreate && !"none".equals(cmpNetinfo.getNetworkType()) && "connect".equals(cmpNetinfo.getServerStatus())) {
            offLineWhenCreate = false;
            CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
                @Override
                public void isDownloadFinish(boolean hasUpdate) {
                    registerDownloadListener();
                }

                @Override
                public void isDownloadError(int i) {
                }

                @Override
                public void isDownloadStart() {
                }
            });
        }
        if (CMPCheckUpdate.isUpdating()) {
            registerDownloadListener();
        }
        return CMPCheckUpdate.isUpdating();
    }

    /**
     * Clears only the first selected row found and rebinds its position, relying on at most one
     * row being selected.
     */
    public void cancelSelect() {
        if (mConversationAdapter != null) {
            for (UIConversationInfo uiConversationInfo : mConversationAdapter.getAllItem()) {
                if (uiConversationInfo.isSelected()) {
                    uiConversationInfo.setSelected(false);
                    mConversationAdapter.notifyItemChanged(mConversationAdapter.getAllItem().indexOf(uiConversationInfo));
                    break;
                }
            }
        }
    }


    /**
     * Blocked while updating. Because && binds tighter than ||, types 2 and 3 always need the "uc"
     * permission, and type 5 needs it only when its subType is "1"; without that permission a
     * toast is shown and the click ends.
     */
    private void onItemClick(View view, UIConversationInfo uiConversationInfo) {
        if (handleClickThrow()) {
            Toast.makeText(getActivity(), R.string.app_string_updating_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ServerAppInfoManager.hasPermissionsByAppKey("uc") && (
                uiConversationInfo.getType() == 2
                        || uiConversationInfo.getType() == 3
                        || uiConversationInfo.getType() == 5 && "1".equals(uiConversationInfo.getSubType())
        )) {
            String hint;
            if (!ServerAppInfoManager.hasUCService()) {
                hint = getString(R.string.share_error_hint_no_uc_permission);
            } else {

                hint =getString(R.string.share_error_hint_no_uc_permission);
            }
            Toast.makeText(getActivity(),hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the clicked row is reset through clearItem.
        ConversationInfoManager.getInstance().onItemClick(getActivity(), uiConversationInfo, new CMPResultCallback() {
            @Override
            public void onSuccess(Object data) {
                mConversationAdapter.clearItem(uiConversationInfo);
            }

            @Override
            public void onError(CMPErrorCode errorCode) {

            }
        });
    }

    /**
     * Batches data-change events: compareAndSet lets only the first call schedule the delayed
     * reload. Example: changes at 0, 100 and 300 ms produce a single reload at about 500 ms.
     */
    private AtomicBoolean needRefresh = new AtomicBoolean(false);

    @Override
    public void onConversationInfoDataChange() {
        if (needRefresh.compareAndSet(false, true)) {
            AndroidUtil.delayThenRunOnUiThread(500, () -> {
                // The flag is reset before the activity check, so events after this point schedule
                // a new reload even if this one is skipped.
                needRefresh.set(false);
                if (getActivity() == null) {
                    return;
                }
                LogUtils.i("刷新消息列表页面");
                ConversationInfoDao.getInstance().setConversationBadgeByRealm();
                ConversationInfoManager.getInstance().getFirstConfigurationList(getActivity(), new FragmentMsgConversationListCallback(this));
            });
        }
    }

    /**
     * Rows are rebound so they reflect the new online status, and the status header is updated.
     */
    @Override
    public void OnM3AppOnlineStatusChange(CMPNetinfo netinfo) {
        if (mConversationAdapter != null) {
            mConversationAdapter.notifyDataSetChanged();
        }
        dealNetworkStatus(netinfo);
    }

    /**
     * Never runs on a tablet host. The apps icon is shown only in MainActivity when the tab
     * setting asks for it, using the V_8_0 artwork on V_8_0 servers; its click opens the
     * application page with the native banner. In every other case it is hidden if it was created.
     */
    public void showAppIcons() {
        if (getActivity() instanceof PadMainActivity) {
            return;
        }
        if (NavBarUtile.staticTabSetting != null && NavBarUtile.staticTabSetting.isShowApps() && getActivity() instanceof MainActivity) {
            iconApps = view.findViewById(R.id.msg_img_apps);
            iconApps.setImageResource(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ? R.drawable.icon_apps_80 : R.drawable.icon_apps);
            iconApps.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
            AndroidUtil.throttleFirstClick(iconApps, view1 -> {
                Intent intent = new Intent();
                intent.putExtra("url", "http://application.m3.cmp/v/layout/app-application.html");
                intent.putExtra("useNativebanner", true);
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent);
            });
            iconApps.setVisibility(View.VISIBLE);
        } else {
            if (iconApps != null) {
                iconApps.setVisibility(View.GONE);
            }
        }
    }

    public void hideAppIcons() {
        if (iconApps != null) {
            iconApps.setVisibility(View.GONE);
        }
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        return view == null ? null : new FakeStatusHolder(view.findViewById(R.id.fake_status_bar)
                , getResources().getColor(R.color.white_bg1)
        );
    }

    /**
     * Ignored unless the server is connected and no update is running.
     */
    @Override
    public void onDevOnlineChange() {
        if (!"connect".equals(ConnectionManager.getCmpNetinfo().getServerStatus())) {
            return;
        }
        if (handleClickThrow()) {
            return;
        }
        dealOnlineDevHeader();
    }

    @Override
    public String getScreenShotPageTitle() {
        return title.getText().toString();
    }
}
