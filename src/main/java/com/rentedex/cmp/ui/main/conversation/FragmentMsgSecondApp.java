/*
 * Shows one second-level group of conversations, chosen by an id passed in through the fragment
 * arguments, as a pull-to-refresh list with a back button. onCreateView builds the toolbar, hides
 * the avatar, search and add icons, registers for data changes with ConversationInfoManager and
 * starts a first load. onRefresh asks that manager for the group's list, shows either the empty
 * placeholder or the list, and then ends the pull animation. A tap on a row opens the conversation
 * through the manager and clears the item when that succeeds. The change listener is removed again
 * in onDestroyView.
 */
package com.rentedex.cmp.ui.main.conversation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.ui.adapter.ConversationAdapter;
import com.rentedex.cmp.ui.adapter.swiperefreshendless.HeaderViewRecyclerAdapter;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.listenner.OnConversationInfoDataChangeListenner;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.cmp.ui.main.ftagment.PopKJDialog;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.cmp.utiles.toast.ToastUtils;
import com.rentedex.cmp.view.CMPPullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPPullToRefreshView;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;

import java.util.ArrayList;
import java.util.List;

public class FragmentMsgSecondApp extends LifecycleFragment implements View.OnClickListener, View.OnLongClickListener, OnConversationInfoDataChangeListenner {
    private ImageView ivAvatar;// 头像
    private ImageView imgSearch;//搜索
    private ImageView imgAdd;//新建
    private View view = null;

    private TextView title;
    private RecyclerView mRecyclerView;
    private ConversationAdapter mConversationAdapter;
    private List<UIConversationInfo> uiConversationInfos = new ArrayList<>();
    /**
     * Both values are read once, when the fragment object is constructed, not each time the view
     * is created. userInfo supplies the user id for the avatar.
     */
    ServerInfo serverInfo = ServerInfoManager.getServerInfo();
    UserInfo userInfo = CMPUserInfoManager.getUserInfo();
    private HeaderViewRecyclerAdapter footerAdapter;// 下拉加载更多
    //下拉刷新
    private CMPPullToRefreshView mCmpRefreshLayout;

    /**
     * Key for both the argument and the intent extra. MessageSecondActivity reads its extra under
     * this same key and passes the value to newInstance.
     */
    public static final String C_sConversation_sKey = "c_cID";

    /**
     * The group id sent to getSecondConfigurationList. It stays null when the fragment is created
     * without arguments.
     */
    private String cID = null;

    /**
     * The id is kept in the arguments bundle rather than in a field, so it comes back with the
     * fragment and onCreate reads it from there.
     */
    public static FragmentMsgSecondApp newInstance(String sID) {

        FragmentMsgSecondApp lFragmentMsgSecond = new FragmentMsgSecondApp();
        Bundle lArguments = new Bundle();
        lArguments.putString(C_sConversation_sKey, sID);
        lFragmentMsgSecond.setArguments(lArguments);
        return lFragmentMsgSecond;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cID = getArguments().getString(C_sConversation_sKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_conversation, container, false);
        mCmpRefreshLayout = view.findViewById(R.id.with_long_press_list_view_frame);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        title = view.findViewById(R.id.toolbar_title);
        title.setText(R.string.mes_group_app);
        view.findViewById(R.id.toolbar_back).setVisibility(View.VISIBLE);
        // Kept so the back label can be bolded below. The next two statements tint that same label
        // and the back arrow with the default title colour.
        TextView TextView = view.findViewById(R.id.action_back_text);
        ((TextView) view.findViewById(R.id.action_back_text))
                .setTextColor(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        ((ImageView) view.findViewById(R.id.action_back_img))
                .setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        view.findViewById(R.id.toolbar_back).setOnClickListener(this);

        ivAvatar = view.findViewById(R.id.msg_iv_avatar);
        ivAvatar.setVisibility(View.GONE);
        imgSearch = view.findViewById(R.id.msg_img_search);
        imgSearch.setVisibility(View.GONE);
        imgAdd = view.findViewById(R.id.msg_img_add);
        imgAdd.setVisibility(View.GONE);

        // The title and back label are bolded only when versionCompare returns true for V_7_0_SP3.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }


        // Registered here and removed in onDestroyView, so change callbacks arrive only while the
        // view exists. Each one leads to onRefresh.
        ConversationInfoManager.getInstance().addOnConversationInfoDataChangeListenner(this);

        mCmpRefreshLayout.setCMPPullToRefreshHandler(new CMPPullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPPullToRefreshView pull) {
                FragmentMsgSecondApp.this.onRefresh();
            }
        });
        // The adapter starts on the empty field list, and later results reach it through
        // setUIConversationInfos. It is wrapped in HeaderViewRecyclerAdapter, and the RecyclerView
        // gets the wrapper.
        mConversationAdapter = new ConversationAdapter(getActivity(), uiConversationInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getInstance());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Rows carry their UIConversationInfo in the view tag. The default branch of onClick and
        // onLongClick read it from there.
        mConversationAdapter.setOnItemClickListener(this);
        mConversationAdapter.setOnItemLongClickListener(this);
        footerAdapter = new HeaderViewRecyclerAdapter(getActivity(), mRecyclerView, mConversationAdapter);
        mRecyclerView.setAdapter(footerAdapter);
        RongUtile.getAllConversationNStatus();
        // A first load runs as soon as the view is built, before any pull gesture.
        onRefresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only reloads the avatar; the conversation list is reloaded by onRefresh.
     */
    public void refreshPageData() {
        loadAvatar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConversationInfoManager.getInstance().removeOnConversationInfoDataChangeListenner(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        LogUtils.i("开始刷新");
        // The callback touches view, mRecyclerView and mConversationAdapter, so onCreateView must
        // have run first. On a null or empty result only the visibility changes: the adapter keeps
        // its earlier items, hidden behind the placeholder.
        ConversationInfoManager.getInstance().getSecondConfigurationList(cID, new CMPResultCallback<List<UIConversationInfo>>() {
            @Override
            public void onSuccess(List<UIConversationInfo> list) {
                FragmentMsgSecondApp.this.uiConversationInfos = list;
                if (list == null || list.size() == 0) {
                    view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.view_empty).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mConversationAdapter.setUIConversationInfos(list);
                }
                // The adapter is notified on both branches, and then onSuccess ends the pull
                // animation.
                mConversationAdapter.notifyDataSetChanged();
                FragmentMsgSecondApp.this.onSuccess();
            }

            @Override
            public void onError(CMPErrorCode pCMPErrorCode) {
                FragmentMsgSecondApp.this.onError(pCMPErrorCode);
            }
        });
    }
    /**
     * 加载头像
     */
    private void loadAvatar() {
        // When versionCompare returns true for V_6_1_SP2, the avatar is hidden and has no click
        // listener. Otherwise the stored show_hander value decides: only the exact string "true"
        // loads the image for the current user id and attaches this click listener.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            ivAvatar.setVisibility(View.GONE);
            ivAvatar.setOnClickListener(null);
        } else {
            boolean show_hander = "true".equals(LocalDataUtile.getDataForKey("show_hander", true));
            if (show_hander) {
                String lSaveName = userInfo.getUserID();
                GlideUtils.loadHandler(getActivity(), lSaveName, ivAvatar, true);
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
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch. Only the avatar and search cases fill its url extra and
        // open a web view.
        Intent lIntent = new Intent();
        switch (v.getId()) {
            case R.id.msg_iv_avatar:
                //打开我的信息
                lIntent.putExtra("url", "http://my.m3.cmp/v1.0.0/layout/my-index.html");
                CMPIntentUtil.startWebViewActivity(getActivity(), this, lIntent);
                break;
            case R.id.msg_img_search:
                lIntent.putExtra("url", "http://todo.m3.cmp/v1.0.0/layout/all-search.html");
                CMPIntentUtil.startWebViewActivity(getActivity(), this, lIntent);
                break;
            case R.id.msg_img_add:
                PopKJDialog kjDialog = new PopKJDialog(getActivity());
                kjDialog.show();
                break;
            case R.id.toolbar_back:
                this.handlePhysicalBack();
                break;
            // Any other view is treated as a list row. A tag that is not a UIConversationInfo does
            // nothing.
            default:
                Object tag = v.getTag();
                if (tag instanceof UIConversationInfo) {
                    onItemClick(v, (UIConversationInfo) tag);
                }
                break;
        }
    }

    @Override
    public boolean handlePhysicalBack() {
        // The base class gets the first chance to consume the press. If it does not, on
        // PadMainActivity the root-remove notifier is asked to remove this page, and in any other
        // activity the activity is finished. Either way the press counts as handled.
        if (super.handlePhysicalBack()) return true;

        if (getActivity() instanceof PadMainActivity) {
            if (this.getOnRootRemoveNotifier() != null) {
                this.getOnRootRemoveNotifier().onRemove(0, 0, null);
            }
        } else {
            if (this.getActivity() != null)
                this.getActivity().finish();
        }

        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is cast without a type check, so this listener suits only views whose tag is a
        // UIConversationInfo or null.
        UIConversationInfo lUIConversationInfo = (UIConversationInfo) v.getTag();
        ConversationInfoManager.getInstance().onLongClick(getActivity(), lUIConversationInfo, null);
        return true;
    }

    //刷新成功时调用
    public void onSuccess() {
        if (mCmpRefreshLayout != null) {
            mCmpRefreshLayout.refreshComplete();
            LogUtils.i("刷新结束");
        }
    }

    //刷新失败时调用
    public void onError(CMPErrorCode pCMPErrorCode) {
        LogUtils.i("刷新结束");
        if (mCmpRefreshLayout != null) {
            mCmpRefreshLayout.refreshComplete();
        }
        ToastUtils.showTopToast(getActivity(),pCMPErrorCode.getMessage());
    }


    private void onItemClick(View v, UIConversationInfo uiConversationInfo) {
        ConversationInfoManager.getInstance().onItemClick(getActivity(), uiConversationInfo, new CMPResultCallback() {
            @Override
            public void onSuccess(Object pResult) {
                // On success, the tapped conversation is passed to the adapter's clearItem.
                mConversationAdapter.clearItem(uiConversationInfo);
            }

            @Override
            public void onError(CMPErrorCode pCMPErrorCode) {
                AndroidUtil.toastShort(pCMPErrorCode.getMessage());
            }
        });
    }

    /**
     * 会话列列表发生了变动
     */
    @Override
    public void onConversationInfoDataChange() {
        // The refresh touches views, so it is posted to the UI thread. It is skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //列表在发生改变
                    onRefresh();
                }
            });
        }

    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // Returns null until onCreateView has inflated the layout. After that it pairs the fake
        // status bar view with the white_bg1 colour.
        if (view == null) return null;
        return new FakeStatusHolder(view.findViewById(R.id.fake_status_bar),
                getResources().getColor(R.color.white_bg1));
    }

    @Override
    public String getScreenShotPageTitle() {
        // Reads the toolbar title, so onCreateView must have run first.
        return title.getText().toString();
    }
}
