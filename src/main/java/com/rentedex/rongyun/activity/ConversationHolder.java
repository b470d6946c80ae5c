/*
 * Hosts one chat conversation as a fragment. It reads the target id, title and conversation type
 * from the launching intent's data URI, builds the title bar, and shows a chat fragment in a child
 * container. For group chats, when ServerInfoManager.versionCompare(V_8_0) holds, it also fetches
 * board tabs and switches between the chat fragment and web pages through loadFragmentWeb, which
 * caches one child per board and hides the previous one. It installs the chat library's global
 * behaviour, send and group-member listeners, and enriches each outgoing message with sender and
 * target fields. While started, it handles recall and delete events from the library's event bus.
 */
package com.rentedex.rongyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.AllowNoticeUtils;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.FullScreenKeyBoardResizeHelper;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.view.OptionDialog;
import com.rentedex.cmp.m3_base.view.SimpleDialog;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.dao.RongDataSourceProvide;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.ZhixinUtile;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.entity.GroupBoard;
import com.rentedex.rongyun.entity.GroupInfo;
import com.rentedex.rongyun.entity.UCConfigModel;
import com.rentedex.rongyun.event.CMPMessageRecallEvent;
import com.rentedex.rongyun.fragment.RongConversationFragment;
import com.rentedex.rongyun.listener.GroupNotifacationListener;
import com.rentedex.rongyun.message.CMPReadedMessage;
import com.rentedex.rongyun.message.GroupNotificationMessageExtra;
import com.rentedex.rongyun.plugin.AudioAndVideoPlugin;
import com.rentedex.rongyun.plugin.FilePlugin;
import com.rentedex.rongyun.plugin.ImageAndPhotoPlugin;
import com.rentedex.rongyun.plugin.LocationPlugin;
import com.rentedex.rongyun.plugin.UCPluginModule;
import com.rentedex.rongyun.utile.ContactForwardUtil;
import com.rentedex.rongyun.utile.GroupMessageUtile;
import com.rentedex.rongyun.utile.RongUserInfoUtil;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.rongyun.widget.NiceViewPagerIndicator;
import com.rentedex.rongyun.zx.ZhixinConfigUtile;

import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.model.Event;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utils.QuoteManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云聊天界面
 */
public class ConversationHolder extends LifecycleFragment implements GroupNotifacationListener {

    /**
     * Replaced by the type parsed from the intent in getIntentDate, and again by enterFragment's
     * argument; PRIVATE holds only until then.
     */
    Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
    TitledLinearLayout titledLinearLayout;

    /**
     * Shared by every instance of this class. When it is true at onResume the tab bar is rebuilt,
     * and initPageSelector always resets it to false first.
     */
    public static boolean needRefreshGroupBoard = false;

    private ImageView detailImgView;
    private TextView mTitle;
    private String conversationName;
    private int groupNum;
    private TextView groupNumTv;
    private TextView titleDeptTv;
    private RelativeLayout titleRelativeLayout;
    /**
     * Set from the intent URI's targetId parameter before most other steps run; many later calls
     * use it without a null check.
     */
    String mTargetId;

    NiceViewPagerIndicator newTabView;
    RadioGroup pageSelector;
    /**
     * Reset to false by disIntent; while false, a tap on a file message only shows the permission
     * notice (see onMessageClick).
     */
    boolean isLoadAuth = false;
    //数据准备
    private Map<GroupBoard, Fragment> fragmentMap;
    /**
     * The child fragment shown at the moment; loadFragmentWeb hides it before showing another one
     * and then replaces it.
     */
    private Fragment currentFragment;
    /**
     * Set only by getRongConversationFragment, so it stays null until the chat child has been
     * created; refreshGroupNum and getFragment read it.
     */
    private RongConversationFragment rongFragment;

    /**
     * The board entry for the chat page itself; loadFragmentWeb compares against this exact
     * instance to decide whether to build the chat fragment instead of a web page.
     */
    GroupBoard ucGroupBoardData;
    ArrayList<String> videoGroupList;

    /**
     * The chat board entry is built here rather than at field initialization because it needs
     * getString, which needs the fragment's resources.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ucGroupBoardData = new GroupBoard(getString(R.string.uc_comunication), "uc", null);
    }

    /**
     * Builds the view, then installs the listeners before disIntent, because disIntent may already
     * create the chat fragment. The private-chat name lookup comes after disIntent, because it
     * needs the mTargetId that disIntent sets.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 检测融云有没有连接
        CMPBackgroundRequestsManager.checkRongConnection(getActivity());

        View view = inflater.inflate(R.layout.conversation, null, false);
        // Keyboard resizing is set up only when this fragment sits directly in an activity; a
        // nested instance leaves it to its parent.
        if (getParentFragment() == null) {
            FullScreenKeyBoardResizeHelper.assistRoot(view, !CMPStatusBarUtiles.isFullScreen(getActivity()));
        }

        titledLinearLayout = view.findViewById(R.id.conversation_title_ll);
        pageSelector = view.findViewById(R.id.page_selector);

        mTitle = titledLinearLayout.getTitleTv();
        // The detail button is built in code and added to the title bar's right area;
        // getIntentDate later chooses its icon and tint, and setActionBar gives it its click
        // action.
        detailImgView = new ImageView(getContext());
        LinearLayout.LayoutParams detailImgViewLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(42), DisplayUtil.dip2px(42));
        detailImgViewLayoutParams.gravity = Gravity.CENTER;
        int padding = DisplayUtil.dip2px(10);
        detailImgView.setPadding(padding, padding, 0, padding);
        detailImgView.setLayoutParams(detailImgViewLayoutParams);
        titledLinearLayout.getRightLL().addView(detailImgView);

        // These are global chat-library settings, so the last screen that sets them wins; onResume
        // sets the send listener again for that reason.
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener(getActivity()));
        onSendMessageListener = new MySendMessageListener();
        RongIM.getInstance().setSendMessageListener(onSendMessageListener);
        GroupMessageUtile.addGroupNotifacationListener(this);
        // Group members are loaded from the server by group id; a null list is not passed back,
        // and errors are ignored, so the library gets no answer in either case.
        RongIM.getInstance().setGroupMembersProvider((s, result) -> {
            RongUserInfoUtil.getGroupMemberByGID(s, new CMPResultCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> data) {
                    if (data != null) {
                        result.onGetGroupMembersResult(data);
                    }
                }

                @Override
                public void onError(CMPErrorCode error) {
                }
            });
        });
        // Must run before the check below and before initPageSelector, because it fills mTargetId,
        // mConversationType and conversationName and builds the title views.
        disIntent(getIntent());
        // The server lookup runs only for a private chat with someone other than the current user.
        // A chat with oneself keeps the title from the intent.
        if (mConversationType == Conversation.ConversationType.PRIVATE && !mTargetId.equals(CMPUserInfoManager.getUserInfo()
                .getUserID())) {
            RongUserInfoUtil.getUserInfoByServer(mTargetId, new CMPResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    // The server name replaces the intent title only when it differs. A missing
                    // intent title counts as different.
                    if (TextUtils.equals(conversationName, data.getName())) {
                        return;
                    }
                    conversationName = data.getName();
                    getActivity().runOnUiThread(() -> {
                        if (mTitle != null) {
                            mTitle.setText(conversationName);
                        }
                    });
                }

                @Override
                public void onError(CMPErrorCode error) {
                }
            });
        }

        // The tab indicator is configured here but hidden by initPageSelector for group chats on
        // the newer server path.
        newTabView = view.findViewById(R.id.sl_tab_new);
        newTabView.setIndicatorLengthType(NiceViewPagerIndicator.IndicatorType.EQUAL_TEXT).setIndicatorShapeType(NiceViewPagerIndicator.IndicatorShape.LINEAR);
        initPageSelector();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Colors the status bar and title bar. For a group chat where versionCompare(V_8_0) holds, it
     * also shows the chat child and rebuilds the board tabs from the server. Any other
     * conversation gets only the coloring here; its chat child comes from isReconnect or
     * reconnect.
     */
    private void initPageSelector() {
        // Cleared before rebuilding, so a flag set while this screen was hidden triggers exactly
        // one rebuild at the next onResume.
        needRefreshGroupBoard = false;
        //设置状态栏
        setStatusBarColorRes(R.color.liactive_bgc_no_black);
        titledLinearLayout.getTitleBar().setBackgroundColor(getResources().getColor(R.color.liactive_bgc_no_black));

        titledLinearLayout.setBackgroundColor(getResources().getColor(R.color.liactive_bgc_no_black));
        titledLinearLayout.getTitleTv().setTextColor(getResources().getColor(R.color.main_fc_no_balck));
        titledLinearLayout.getDivider().setBackgroundColor(getResources().getColor(R.color.cmp_line_no_black));
        // The chat child is shown at once and the tabs follow asynchronously. Calling
        // enterFragment again later does nothing, because loadFragmentWeb returns early when the
        // cached chat fragment is already current.
        if (mConversationType == Conversation.ConversationType.GROUP && ServerInfoManager.versionCompare(ServerInfoManager
                .VERSION.V_8_0)) {
            //隐藏tab
            newTabView.setVisibility(View.GONE);
            //拿到融云fragment
            enterFragment(mConversationType, mTargetId);
            // Runs off the main thread's ordering: the callback rebuilds pageSelector from scratch
            // each time, so a repeated call replaces the earlier tabs rather than adding to them.
            ZhixinUtile.getGroupBoardConfig(mTargetId, new CMPResultCallback<List<GroupBoard>>() {
                @Override
                public void onSuccess(List<GroupBoard> groupDatas) {
                    //先按tabId排序
                    List<GroupBoard> list = new ArrayList<>();
                    list.addAll(groupDatas);
                    // Sorts a copy, so the list passed in is left as it is. Every tabId must parse
                    // as an int, or parseInt throws.
                    Collections.sort(list, new Comparator<GroupBoard>() {
                        @Override
                        public int compare(GroupBoard o1, GroupBoard o2) {

                            // Ascending by numeric tabId; for example tabIds "3" and "10" compare
                            // as 3 - 10 = -7, so "3" comes first, unlike a string comparison.
                            return Integer.parseInt(o1.tabId) - Integer.parseInt(o2.tabId);
                        }
                    });
                    // Clears old tabs first, so rebuilding after onResume does not double them.
                    pageSelector.removeAllViews();
                    // Stays -1 when no shown entry is marked default. check(-1) then clears the
                    // selection, so no board page is loaded and the chat child already shown
                    // stays.
                    int checkId = -1;
                    for (int i = 0, len = list.size(); i < len; i++) {
                        GroupBoard temp = list.get(i);
                        // Entries that fail checkH5inforDataLegal get no tab. The duplicate check
                        // below still compares against the previous list entry, whether or not
                        // that entry got a tab.
                        if (!ZhixinUtile.checkH5inforDataLegal(temp)) {//略过非法数据
                            continue;
                        }
                        // Each tab is inflated on its own from con_rb_tab and carries its
                        // GroupBoard as its tag; the checked-change listener reads that tag back
                        // to choose the page.
                        RadioButton tab = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.con_rb_tab, null);
                        tab.setText(temp.appName);

                        tab.setTag(temp);
                        //设置id
                        tab.setId(Integer.parseInt(temp.tabId));
                        //设置宽
                        RadioGroup.LayoutParams tll = new RadioGroup.LayoutParams(DisplayUtil.dip2px(96), -1);
                        tll.gravity = Gravity.CENTER;
                        // The tab is added before the duplicate test, so a repeated tabId still
                        // has a view in the group but gets zero width, which hides it. Its id
                        // equals the earlier tab's, and findViewById returns the first match.
                        pageSelector.addView(tab, tll);
                        //与上一项tabId相同的标签宽度置0，不显示
                        if (i != 0 && list.get(i - 1).tabId.equals(temp.tabId)) {
                            tll.width = 0;
                            continue;
                        }
                        //设置默认选中项目
                        if (temp.isDefault) {
                            // Later defaults overwrite earlier ones, so with several default
                            // entries the last one in tabId order is selected.
                            checkId = Integer.parseInt(temp.tabId);
                        }
                    }
                    // Read once per rebuild and captured by the listener below, so the color
                    // choice cannot change between tab switches.
                    boolean isBlack = ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0);
                    //监听切换事件
                    pageSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            //重置字体
                            View childAt = pageSelector.getChildAt(i - 1);
                            // The view reset here is taken by child index i - 1, using the newly
                            // checked id as if it were an index; any TextView found there gets the
                            // unselected color.
                            if (childAt != null && childAt instanceof TextView) {
                                ((TextView) childAt).setTextColor(isBlack ? getResources().getColor(R.color.main_fc_no_balck)
                                        : getResources().getColor(R.color.theme_bgc));
                            }
                            //设置当前checked的字体颜色
                            RadioButton rb = radioGroup.findViewById(i);
                            // findViewById returns null if the checked id is -1 or has no tab;
                            // nothing is changed then.
                            if (rb == null) {
                                return;
                            }
                            rb.setTextColor(isBlack ? getResources().getColor(R.color.main_bg_no_black) : getResources().getColor(R
                                    .color.white));
                            //切换到选中标签对应的页面
                            GroupBoard checkedData = (GroupBoard) rb.getTag();
                            loadFragmentWeb(checkedData);
                        }
                    });
                    // Checking a real id fires the listener above, which colors that tab and loads
                    // its page through loadFragmentWeb.
                    pageSelector.check(checkId);
                }

                @Override
                public void onError(CMPErrorCode error) {
                }
            });
        }

    }

    /**
     * Shows the page for one board inside R.id.conversation and caches one fragment per board in
     * fragmentMap, so switching back reuses the page and its state. If the board's fragment is
     * already current it returns without a transaction.
     */
    final void loadFragmentWeb(GroupBoard data) {
        if (fragmentMap == null) {
            fragmentMap = new HashMap<>();
        }
        Fragment tempFra;
        // Lookup depends on GroupBoard's equals and hashCode; the cached fragment is reused as it
        // is and not rebuilt from the new board's data.
        if (fragmentMap.containsKey(data)) {
            tempFra = fragmentMap.get(data);
            if (currentFragment == tempFra) {
                return;
            }
        } else {
            // Identity comparison: only the ucGroupBoardData instance itself yields the chat
            // fragment; any other board, even one with equal fields, becomes a web page.
            if (data == ucGroupBoardData) {
                tempFra = getRongConversationFragment();
                fragmentMap.put(data, tempFra);
            } else {
                // Web boards open their app through a start-page entry built from appId and param;
                // a null param is sent as the empty JSON object "{}".
                tempFra = new FragmentWeb();
                ((FragmentWeb) tempFra).setActivity(getActivity());
                StackPageInfo startPageInfo = CMPIntentUtil.getStartAppPageInfo(data.appId, data.param == null ? "{}" : data
                        .param.toString(), "", "openApp", "m3ShowGroupBoard");
                startPageInfo.setUserNativebanner(false);
                ((FragmentWeb) tempFra).replaceTop(startPageInfo);
                fragmentMap.put(data, tempFra);
            }
        }
        // One transaction hides the old child, adds the new one if needed, and shows it, so both
        // changes take effect together.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        //如果没有被添加过才执行add
        if (!tempFra.isAdded()) {
            // A cached fragment is added only once; adding it again would fail, so later switches
            // only hide and show it.
            fragmentTransaction.add(R.id.conversation, tempFra);
        }
        fragmentTransaction.show(tempFra);
        currentFragment = tempFra;

        // Allows the commit after the state is saved, since the board callback can arrive while
        // the screen is in the background; such a change may be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Applies an incoming intent in a fixed order: parse the URI fields, build the title, connect
     * or enter the chat, refresh the member count, then send the read receipt. Each step after the
     * first reads the fields the first one sets.
     */
    private void disIntent(Intent intent) {
        // Throws if the intent has no data URI or its last path segment is not a conversation type
        // name, so the intent must be a conversation URI.
        getIntentDate(intent);
        setActionBar();
        isLoadAuth = false;
        RongyunManager.setDefExtensionModule();
        // May show the chat fragment at once, or only after an asynchronous reconnect succeeds.
        isReconnect(intent);
        ContactForwardUtil.getInstance().obtain(getActivity());
        RongMessageItemLongClickActionManager.getInstance().setManager(false);
        refreshGroupNum();
        // Sends a read notice for this conversation each time an intent is handled.
        RongyunManager.sendCMPReadedMessage(mTargetId, mConversationType.getName());
        // A share flow launches this screen with isShare=true; the dialog then lets the user go
        // back or stay.
        boolean isShare = intent.getBooleanExtra("isShare", false);
        if (isShare) {
            showShareDialog();
        }
    }

    /**
     * Option 1 finishes the hosting activity; option 2, or closing the dialog, leaves the user on
     * the chat.
     */
    private void showShareDialog() {
        //分享完成后选择返回上一页或留在当前页
        List<OptionDialog.Option> datas = new ArrayList<>();
        datas.add(new OptionDialog.Option(1, getString(R.string.back_to_prev)));
        datas.add(new OptionDialog.Option(2, getString(R.string.stay_current_page)));
        new SimpleDialog(getActivity(), getString(R.string.already_send), datas, data -> {
            if (1 == (Integer) data.data) {
                getActivity().finish();
            }
        }).show();
    }


    /**
     * Registers with the chat library's event bus so the onEventMainThread handlers run only while
     * the fragment is started; the isRegistered check prevents registering twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!io.rong.eventbus.EventBus.getDefault().isRegistered(this)) {
            io.rong.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts this screen's send listener back in place, since the listener is global and another
        // chat screen may have set its own while this one was hidden.
        if (onSendMessageListener != null) {
            RongIM.getInstance().setSendMessageListener(onSendMessageListener);
        }
        //回退下刷新界面
        if (ConversationHolder.needRefreshGroupBoard) {
            // Rebuilds the board tabs when some other code set the static flag while this screen
            // was away.
            initPageSelector();
        }
    }

    @Override
    public void onStop() {

        // Unregisters before super.onStop, the reverse of onStart, so no event reaches a stopped
        // fragment.
        if (io.rong.eventbus.EventBus.getDefault().isRegistered(this)) {
            io.rong.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears this conversation's stored unread count when the fragment goes away; skipped if
        // no target id was ever parsed.
        if (mTargetId != null) {
            ConversationInfoManager.getInstance().clearUpdataRongUnRead(mTargetId, null);
        }
        // Removes the group-notification listener added in onCreateView, so a destroyed screen no
        // longer receives rename or member updates.
        GroupMessageUtile.removeGroupNotifacationListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On tablets, results are passed on to the visible child page, once one is attached.
        if (getActivity() instanceof PadMainActivity && currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Result codes above 20000 are passed up to the hosting activity one lower, which then
        // finishes; for example 20001 becomes 20000. Codes of 20000 or less only reach the child
        // forwarding above.
        if (resultCode > 20000) {
            getActivity().setResult(resultCode - 1, data);
            getActivity().finish();
            return;
        }
    }

    private void getIntentDate(Intent intent) {

        // The URI carries targetId and title as query parameters, and the conversation type as its
        // last path segment. For example, a last segment "group" is uppercased with the English
        // locale to GROUP before valueOf; an unknown name throws IllegalArgumentException.
        mTargetId = intent.getData().getQueryParameter("targetId");
        conversationName = intent.getData().getQueryParameter("title");
        //获得会话类型
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ENGLISH));
        com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo ui = CMPUserInfoManager.getUserInfo();
        // In a chat with oneself the right-hand detail area is hidden.
        if (ui != null && mTargetId.equals(ui.getUserID())) {
            titledLinearLayout.getRightLL().setVisibility(View.GONE);
        }
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            detailImgView.setImageResource(R.drawable.group_detail);
        } else {
            detailImgView.setImageResource(R.drawable.people_detail);
        }

        // The tint follows the same versionCompare(V_8_0) test used for the title-bar colors, so
        // icons and back arrow match the color scheme.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            detailImgView.setColorFilter(getResources().getColor(R.color.main_fc_no_balck));
            titledLinearLayout.getBackIv().setColorFilter(getResources().getColor(R.color.main_fc_no_balck));
        } else {
            detailImgView.setColorFilter(getResources().getColor(R.color.theme_bgc));
            titledLinearLayout.getBackIv().setColorFilter(getResources().getColor(R.color.theme_bgc));
        }
    }

    /**
     * Stores the type and target, then shows the chat board. A null target id makes it do nothing,
     * which leaves the container empty.
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        if (mTargetId == null) {
            return;
        }
        this.mConversationType = mConversationType;
        this.mTargetId = mTargetId;
        {
            // Goes through loadFragmentWeb, so the chat fragment is built once and cached;
            // repeated calls from isReconnect, reconnect and initPageSelector do not stack copies.
            loadFragmentWeb(ucGroupBoardData);
        }
    }

    private RongConversationFragment getRongConversationFragment() {
        RongConversationFragment fragment = new RongConversationFragment();
        // Runs when the fragment hands over its extension. The plugin changes below all act on
        // that one extension, some at once and some in callbacks.
        fragment.setOnRongExtensionInterface(extension -> {
            //和自己聊天时只保留图片、文件、位置插件
            com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo ui = CMPUserInfoManager.getUserInfo();
            // Self-chat: every plugin that is not image, file or location is collected first and
            // removed afterwards, so the list is not changed while it is being iterated.
            if (ui != null && ui.getUserID().equals(mTargetId)) {
                List<IPluginModule> iPluginModules = new ArrayList<>();
                List<IPluginModule> pluginModules = extension.getPluginModules();
                for (IPluginModule pm : pluginModules) {
                    if (!(pm instanceof ImageAndPhotoPlugin) && !(pm instanceof FilePlugin) && !(pm instanceof LocationPlugin)) {
                        iPluginModules.add(pm);
                    }
                }
                for (IPluginModule ip : iPluginModules) {
                    extension.removePlugin(ip);
                }
            }

            // Only config entries of code type FRONT_TYPE_ICON become plugins. They are added each
            // time the extension bar is shown and removed each time it is hidden, so they do not
            // pile up.
            ZhixinConfigUtile.getZhixinConfig(mConversationType, mTargetId, new CMPResultCallback<List<UCConfigModel>>() {
                @Override
                public void onSuccess(List<UCConfigModel> ucConfigModels) {
                    if (ucConfigModels == null) {
                        return;
                    }
                    List<IPluginModule> pluginModules = new ArrayList<>();
                    for (UCConfigModel ucConfigModel : ucConfigModels) {
                        if (UCConfigModel.CodeType.FRONT_TYPE_ICON.equals(ucConfigModel.getCodeType())) {
                            pluginModules.add(UCPluginModule.getInstance().getPluginModule(ucConfigModel));
                        }
                    }
                    extension.setExtensionBarListener(new RongExtension.OnExtensionBarShowListener() {
                        @Override
                        public void onExtensionBarShown() {
                            for (IPluginModule ipm : pluginModules) {
                                extension.addPlugin(ipm);
                            }
                        }

                        @Override
                        public void onExtensionBarHide() {
                            for (IPluginModule ipm : pluginModules) {
                                extension.removePlugin(ipm);
                            }
                        }
                    });
                }

                @Override
                public void onError(CMPErrorCode error) {

                }
            });
            // Both settings default to "0" when missing. Audio and video stay only when both are
            // "1" and the video config lookup returns null; they are removed when it returns any
            // list, or at once when either setting is not "1".
            String videoEnable = CMPUserInfoManager.getUcConfig("video_enable", "0");
            String videoStatus = CMPUserInfoManager.getUcConfig("video_status", "0");
            if ("1".equals(videoEnable) && "1".equals(videoStatus)) {
                ZhixinConfigUtile.getVideoConfig(mConversationType, mTargetId, new CMPResultCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> ucConfigModel) {
                        if (ucConfigModel == null) {
                            return;
                        }
                        removePlugin(extension, AudioAndVideoPlugin.class);
                    }

                    @Override
                    public void onError(CMPErrorCode error) {

                    }
                });
            } else {
                removePlugin(extension, AudioAndVideoPlugin.class);
            }
            //限制是否可以发送文件
            if (!ZhixinConfigUtile.getCanSendMediaEnable()) {
                // With media sending disabled, image and file plugins are removed in one pass.
                Set<Class> classes = new HashSet<>();
                classes.add(ImageAndPhotoPlugin.class);
                classes.add(FilePlugin.class);
                removePlugin(extension, classes);
            }
            // Only taps on the audio/video plugin are examined. For any other plugin this returns
            // false, and it returns true only after showing the expiry reminder dialog.
            extension.setRongExtensionClickIntercepter(iPluginModule -> {
                if (!(iPluginModule instanceof AudioAndVideoPlugin)) {
                    return false;
                }
                String videoExpirationRemindSet = CMPUserInfoManager.getUcConfig("videoExpirationRemindSet", "0");
                String videoExpirationRemindMsg = CMPUserInfoManager.getUcConfig("videoExpirationRemindMsg", ""); // 提示内容
                String videoExpirationDays = CMPUserInfoManager.getUcConfig("videoExpirationDays", "-1"); // 有效期天数，为0则不限时
                // The reminder runs only when videoExpirationRemindSet is "1"; any other value,
                // including the default "0", skips it.
                if ("1".equals(videoExpirationRemindSet)) {
                    // 格式化日期
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Date date = new Date(System.currentTimeMillis());
                    String todayDateStr = format.format(date);
                    LogUtils.d("ConversationHolder", "today is " + todayDateStr);
                    // The shown-today marker is keyed by the date string. For example, on a day
                    // formatted as 20240102 the key is "videoExpirationRemind20240102", so a new
                    // day gets a new key and the reminder shows again.
                    String dataForKey = LocalDataUtile.getDataForKey("videoExpirationRemind" + todayDateStr, false, true);
                    // 今天尚未提示过
                    if (!"1".equals(dataForKey)) {
                        // 不限时则不记录，每次点击都提示
                        if (!"0".equals(videoExpirationDays)) {
                            // When videoExpirationDays is "0" nothing is saved, so the marker
                            // never reads "1" and the reminder appears on every tap.
                            LocalDataUtile.saveDataForKey("videoExpirationRemind" + todayDateStr, "1", true, false, true);
                        }
                        // The dialog has one positive button and no click handler.
                        CMPDialogEntity dialogEntity = new CMPDialogEntity();
                        dialogEntity.setMessage(videoExpirationRemindMsg);
                        List<String> list = new ArrayList<>();
                        list.add(getActivity().getResources().getString(R.string.dialog_positive));
                        dialogEntity.setButtonTitles(list);
                        CMPDialogUtil.showAlertView(getActivity(), dialogEntity, null);
                        return true;
                    }
                }
                return false;
            });
        });

        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase()).appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);

        this.rongFragment = fragment;
        return fragment;
    }

    /**
     * 移除属于指定类型的插件
     *
     * @param extension 需要删除插件的主杆控件
     * @param clazzs    需要删除的Plugin类型
     */
    private synchronized void removePlugin(RongExtension extension, Set<Class> clazzs) {
        // Removes from the list returned by getPluginModules each module that is an instance of
        // any class in the set. The break ends the inner loop after one match, so iter.remove is
        // called at most once per module. An empty set removes nothing.
        List<IPluginModule> pluginModules = extension.getPluginModules();
        Iterator<IPluginModule> iter = pluginModules.iterator();
        while (iter.hasNext()) {
            IPluginModule iPluginModule = iter.next();
            for (Class clazz : clazzs) {
                if (clazz.isInstance(iPluginModule)) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Single-class form; wraps the class in a set and delegates. Both overloads are synchronized
     * on this fragment.
     */
    private synchronized void removePlugin(RongExtension extension, Class clazz) {
        Set<Class> set = new HashSet<>();
        set.add(clazz);
        removePlugin(extension, set);
    }

    /**
     * Decides how to reach the chat fragment for an intent. It acts only when the data URI scheme
     * is "rong"; any other scheme shows nothing here.
     */
    private void isReconnect(Intent intent) {

        // The stored token key joins "TOKEN", the server id and the user id; when no value is
        // stored, the string "default" is passed on.
        String token = null;
        // Without the app instance or server info the token stays null; the user-info lookup
        // inside is not null-checked.
        if (SpeechApp.getInstance() != null && ServerInfoManager.getServerInfo() != null) {
            token = SpeechApp.getInstance().getSharedPreferences().getString("TOKEN" + ServerInfoManager.getServerInfo()
                    .getServerID() + CMPUserInfoManager.getUserInfo().getUserID(), "default");
        }

        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {

            // A push=true parameter always reconnects before entering; otherwise it reconnects
            // only when RongIM.getInstance() returns null and enters the chat at once in every
            // other case.
            if (intent.getData().getQueryParameter("push") != null && intent.getData().getQueryParameter("push").equals("true")) {

                reconnect(token);
            } else {
                if (RongIM.getInstance() == null) {
                    reconnect(token);
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            }
        }
    }

    /**
     * For groups, fetches the member map and the show-post-name setting; for other types it sets
     * the count to 1 and makes no request.
     */
    private void refreshGroupNum() {
        //刷新人数
        if (mConversationType == Conversation.ConversationType.GROUP) {
            RongUserInfoUtil.getGroupMemberByGID2(mTargetId, new CMPResultCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    // The member count is read from the map's "mc" entry and must parse as an
                    // integer.
                    groupNum = Integer.valueOf(map.get("mc"));
                    if (groupNumTv != null) {
                        // The title layout is resized on the UI thread because the callback may
                        // arrive on another thread. groupNumTv is null for non-group titles, so
                        // that branch is skipped.
                        getActivity().runOnUiThread(() -> {
                            groupNumTv.setText("(" + groupNum + ")");
                            groupNumTv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            titledLinearLayout.getTitleTv().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            titleDeptTv.measure(View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) titleRelativeLayout
                                    .getLayoutParams();
                            LogUtils.d("huohuohuo", String.format("title = %s, titleDeptTv = %s , groupNumTv = %s", titledLinearLayout
                                            .getTitleTv().getMeasuredWidth(),
                                    titleDeptTv.getMeasuredWidth(), groupNumTv.getMeasuredWidth()));
                            // The new width is the sum of the measured widths of the title view,
                            // the count and the department tag, plus 9dp when the tag is visible.
                            // For example, 120 + 30 + 40 + 9dp gives 190px plus 9dp.
                            relativeLayoutParam.width = titledLinearLayout.getTitleTv().getMeasuredWidth() + groupNumTv
                                    .getMeasuredWidth() + titleDeptTv.getMeasuredWidth() + (titleDeptTv.getVisibility() == View
                                    .VISIBLE ? DisplayUtil.dip2px(9) : 0);
                            titleRelativeLayout.setLayoutParams(relativeLayoutParam);
                        });
                    }
                    // rongFragment is null until a conversation fragment has been created, so a
                    // quick result is not passed to its adapter.
                    if (rongFragment != null && rongFragment.getMessageAdapter() != null) {
                        rongFragment.getMessageAdapter().setMapData(map);
                        rongFragment.getMessageAdapter().setmTargetId(mTargetId);
                    }

                }

                @Override
                public void onError(CMPErrorCode error) {

                }
            });
            RongUserInfoUtil.getShowPostNameByGID(mTargetId, new CMPResultCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    // Only the exact value "0" turns post names off for this group; any other
                    // value turns them on, and a failed request turns them off.
                    if ("0".equals(data)) {
                        AllowNoticeUtils.setMaps_post(mTargetId, false);
                    } else {
                        AllowNoticeUtils.setMaps_post(mTargetId, true);
                    }
                }

                @Override
                public void onError(CMPErrorCode error) {
                    AllowNoticeUtils.setMaps_post(mTargetId, false);
                }
            });
        } else {
            groupNum = 1;
        }
    }

    /**
     * 设置标题栏
     */
    private void setActionBar() {

        // Sets the original title first. For groups, mTitle is then pointed at a view inside the
        // custom title layout, so later setText calls, such as renames, update that view.
        mTitle.setText(conversationName);

        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            GroupInfo groupInfo = RongUtile.getGroupInfo(mTargetId);

            // A group title is a separate layout holding the name, a department tag and the member
            // count.
            titleRelativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.conversation_title_layout, null);
            titleDeptTv = titleRelativeLayout.findViewById(R.id.dept_tv);
            groupNumTv = titleRelativeLayout.findViewById(R.id.group_num_tv);
            mTitle = titleRelativeLayout.findViewById(R.id.title_tv);
            mTitle.setText(conversationName);

            // A department group keeps its tag, with a theme-color background at alpha 25 of 255.
            // Other groups hide the tag and pin the count to the layout's end.
            if (groupInfo != null && groupInfo.getType() == GroupInfo.GroupType.DEPARTMENT) {
                ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.theme_bgc));
                drawable.setAlpha(25);
                titleDeptTv.setBackground(drawable);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupNumTv.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                groupNumTv.setLayoutParams(layoutParams);
                titleDeptTv.setVisibility(View.GONE);
            }
            // The new views copy size, color and typeface from the bar's own title before it is
            // removed, so the group title looks the same.
            TextView tv = titledLinearLayout.getTitleTv();
            groupNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
            groupNumTv.setTextColor(getResources().getColor(R.color.main_fc_no_balck));
            groupNumTv.setTypeface(tv.getTypeface());

            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
            mTitle.setTextColor(tv.getTextColors());
            mTitle.setTypeface(tv.getTypeface());

            // Removes the bar's original title view so only the custom layout shows in the title
            // container.
            AndroidKt.safetyRemoveFromParent(tv);

            mTitle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            titleDeptTv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // The initial width leaves out the count, which is not known yet; refreshGroupNum adds
            // it after the member request returns. For example, 100px name + 40px tag + 9dp gap.
            layoutParams.width = mTitle.getMeasuredWidth() + titleDeptTv.getMeasuredWidth() + (titleDeptTv.getVisibility() == View
                    .VISIBLE ? DisplayUtil.dip2px(9) : 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titledLinearLayout.getTitleContainer().addView(titleRelativeLayout, layoutParams);
        }
        //自定义右上角设置
        detailImgView.setOnClickListener(view -> {
            // The keyboard is hidden before leaving for the detail page; any failure there is
            // swallowed so the navigation below still runs.
            try {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                // 这里只是隐藏键盘，崩溃捕获下不影响功能
            }

            // Groups open the group info page with the group id and current user id; other chats
            // open the chat detail page with the target id and title. Both use request code 100
            // through this fragment.
            if (mConversationType.equals(Conversation.ConversationType.GROUP)) {//群设置
                Intent intent = new Intent();
                String ucUrl = "http://uc.v5.cmp/v1.0.0/html/ucGroupInfoPage.html";
                Uri uri = Uri.parse(ucUrl).buildUpon().appendQueryParameter("targetGroupId", mTargetId).appendQueryParameter("userId",
                        RongIM.getInstance().getCurrentUserId()).build();
                String localUrl = M3UrlUtile.getM3LocalUrl(uri.toString(), 4);
                intent.putExtra("url", localUrl);
                intent.addFlags(65536);
                CMPIntentUtil.startWebViewActivityForResult(getActivity(), this, intent, 100);
            } else {//用户设置
                Intent intent = new Intent();
                String ucUrl = "http://uc.v5.cmp/v1.0.0/html/ucChatDetailPage.html";
                Uri uri = Uri.parse(ucUrl).buildUpon().appendQueryParameter("targetId", mTargetId).appendQueryParameter("userId",
                        mTargetId).appendQueryParameter("userName", conversationName).build();
                String localUrl = M3UrlUtile.getM3LocalUrl(uri.toString(), 4);
                intent.putExtra("url", localUrl);
                intent.addFlags(65536);
                CMPIntentUtil.startWebViewActivityForResult(getActivity(), this, intent, 100);
            }
        });
        //返回键
        titledLinearLayout.getBackLL().setOnClickListener(v -> handlePhysicalBack());
    }


    /**
     * Returns true on every path. The chat fragment gets the first chance to handle back, then a
     * tablet host is told to remove the root page, and otherwise the activity finishes.
     */
    @Override
    public boolean handlePhysicalBack() {
        if (super.handlePhysicalBack()) {
            return true;
        }
        // Only the chat child is asked; a web board page showing at the moment is not asked here.
        if (currentFragment instanceof RongConversationFragment && ((RongConversationFragment) currentFragment).onBackPressed()) {
            return true;
        }
        //如果是平板,单独处理返回按钮
        if (getActivity() instanceof PadMainActivity) {
            // On tablets the screen does not finish the activity; the remove notifier, when set,
            // removes it, with 0, 0 and null as arguments.
            if (getOnRootRemoveNotifier() != null) {
                getOnRootRemoveNotifier().onRemove(0, 0, null);
            }
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }


    /**
     * Connects with the given token, but only when running in the process named after the package;
     * in any other process nothing happens.
     */
    private void reconnect(String token) {

        if (getActivity().getApplicationInfo().packageName.equals(SpeechApp.getCurProcessName(getActivity().getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {

                }

                @Override
                public void onSuccess(String userId) {
                    // The chat fragment appears only after a successful connect; connection errors
                    // and database status are ignored, so a failed connect leaves the container
                    // empty.
                    enterFragment(mConversationType, mTargetId);

                }


                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

                }
            });
        }

    }

    /**
     * Runs on the main thread for recall events while the screen is started. For a recalled image
     * with a remote URI, it asks the server to remove that file; the reply and any failure are
     * ignored.
     */
    public final void onEventMainThread(CMPMessageRecallEvent event) {
        RLog.d("ConversationActivity", "CMPMessageRecallEvent");
        Message msg = event.getMessage();
        if (msg != null && (msg.getContent() instanceof ImageMessage)) {
            ImageMessage rcMsg = (ImageMessage) msg.getContent();
            String fileDownLoadUrl = null;
            if (rcMsg.getRemoteUri() != null) {
                fileDownLoadUrl = rcMsg.getRemoteUri().toString();
            }
            if (fileDownLoadUrl != null) {
                // The remove request URL is the server base, then /rest/attachment/removeFile/,
                // then the full remote URI string.
                String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/removeFile/" +
                        fileDownLoadUrl;
                OkHttpRequestUtil.getAsync(url, new ICMPHttpResponseHandler() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Response status) {

                    }
                });
            }
        }
    }

    /**
     * 删除消息时会触发此事件
     *
     * @param deleteEvent
     */
    public final void onEventMainThread(Event.MessageDeleteEvent deleteEvent) {
        // After any message deletion, the newest remaining message of this conversation is stored
        // again, so the local conversation summary follows the deletion.
        RLog.d("ConversationActivity", "deleteEvent");
        // Asks for only one message. An empty result stores nothing, and errors are ignored.
        RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, 1, new RongIMClient.ResultCallback<List<Message>>
                () {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && messages.size() > 0) {
                    //消息入库存
                    RongDataSourceProvide.addRongMessage(messages.get(0), 0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Handles group notifications for this conversation only; notifications for other targets
     * return at once.
     */
    @Override
    public void onReceived(Message message) {

        //判断通知的是否是自己的群
        if (!mTargetId.equals(message.getTargetId())) {
            return;
        }
        // Only GroupNotificationMessage content is handled: "Rename" updates the title, and
        // "Kicked", "Quit" or "Add" refreshes the member count. Other operations are ignored.
        if (message.getContent() instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotification = (GroupNotificationMessage) message.getContent();

            String operation = groupNotification.getOperation();
            /**
             * 修改群的名字
             */
            if ("Rename".equals(operation)) {

                GroupNotificationMessageExtra extra;
                try {
                    // A malformed extra ends handling here, so the title is left unchanged.
                    extra = GsonUtil.fromJson(groupNotification.getExtra(), GroupNotificationMessageExtra.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The name is stored before the UI update, so getConversationName and the send
                // listener use the new name at once.
                conversationName = extra.getGroupName();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mTitle != null) {
                            mTitle.setText(conversationName);
                        }
                    }
                });
            }
            //刷新群人数
            if ("Kicked".equals(operation) || "Quit".equals(operation) || "Add".equals(operation)) {
                // Reloads the member count so the title shows the new count after a member change.
                refreshGroupNum();
            }
        }
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        // Null until onCreateView has set titledLinearLayout.
        return titledLinearLayout == null ? null : titledLinearLayout.getFakeStatusBar();
    }

    @Override
    public String getScreenShotPageTitle() {
        // Reads the bar's title view, which setActionBar removes from the bar for group chats; the
        // custom group title is a different view.
        return titledLinearLayout.getTitleTv().getText().toString();
    }

    /**
     * Handles taps in the chat list: portraits open a person page, file taps are checked against
     * load and receive permissions, and image taps open the picture pager. Returning true stops
     * the library's own handling; false lets it go on.
     */
    private class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
        private Activity activity;

        public MyConversationBehaviorListener(FragmentActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo
                userInfo) {
            // The person page gets enableChat=true only when the tap came from a group
            // conversation.
            boolean isGroup = Conversation.ConversationType.GROUP == conversationType;
            Intent intent = new Intent();
            intent.putExtra("isH5", true);
            String url = "http://my.m3.cmp/v/layout/my-person.html?page=search-next&id=" + userInfo.getUserId()
                    + "&from=contacts&enableChat=" + isGroup;
            intent.putExtra("url", M3UrlUtile.getM3LocalUrl(url, 4));
            CMPIntentUtil.startWebViewActivity(activity, ConversationHolder.this, intent);
            return true;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo
                userInfo) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            // File taps pass two checks in order. While isLoadAuth is false the load-permission
            // notice is shown; otherwise, without receive permission the no-permission notice is
            // shown. Both return true, and only a permitted file returns false.
            if (message.getContent() instanceof FileMessage) {
                if (!isLoadAuth) {
                    CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                    cmpDialogEntity.setTitle(getString(R.string.zx_promiss_tip));
                    cmpDialogEntity.setMessage(getString(R.string.zx_load_promiss));
                    CMPDialogUtile.showAlertView(activity, cmpDialogEntity, new CMPDialogUtil.DilagOnClickButton() {
                        @Override
                        public void buttonOnClick(Dialog d, int buttonIndex) {
                            d.dismiss();
                        }
                    });
                    return true;
                }
                // 直接点击打开文件
                if (!ZhixinConfigUtile.getCanReceiveFile(mConversationType, message.getTargetId())) {
                    // 无权限下载
                    CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                    cmpDialogEntity.setTitle(getString(R.string.zx_promiss_tip));
                    cmpDialogEntity.setMessage(getString(R.string.zx_no_promiss));
                    CMPDialogUtile.showAlertView(activity, cmpDialogEntity, new CMPDialogUtil.DilagOnClickButton() {
                        @Override
                        public void buttonOnClick(Dialog d, int buttonIndex) {
                            d.dismiss();
                        }
                    });
                    return true;
                } else {
                    return false;// 不强制阻断默认点击行为
                }
            } else if (message.getContent() instanceof ImageMessage) {
                // The picture pager is opened by action name, limited to this app's package so no
                // other app can receive the intent.
                Intent intent = new Intent("io.rong.imkit.intent.action.picturepagerview2");
                intent.setPackage(view.getContext().getPackageName());
                intent.putExtra("message", message);
                view.getContext().startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String s) {
            return false;
        }
    }

    /**
     * Kept as a field so onResume can set the same listener again.
     */
    private RongIM.OnSendMessageListener onSendMessageListener;

    /**
     * Adds sender and target fields to each outgoing message before sending, and stores each
     * message that was sent without error.
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        /**
         * Returns the same message, changed in place, or null when no user is signed in. For a
         * null message it returns null as well.
         */
        @Override
        public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {//RongIM.getInstance().setOnSendMessageListener方法设置

            if (message != null) {

                //向Message 中添加 String KEY,String VALUE 格式的自定义字段
                Map<String, String> map = new HashMap<>();
                // Each message's extra map gets userId, userName, toId, toName, msgId and from_c;
                // quote messages also get the quoted message's fields.
                com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                //未登录时不发送
                if (userInfo != null) {

                    map.put("userId", userInfo.getUserID());
                    map.put("userName", userInfo.getUserName());
                    // While a forward is active, the target fields come from the forward helper
                    // instead of this conversation.
                    if (ContactForwardUtil.getInstance().isForward()) {
                        //获取转发聊天或者组织要转发到融云的id
                        map.put("toId", ContactForwardUtil.getInstance().getmTargetId());
                        map.put("toName", ContactForwardUtil.getInstance().getmTitle());
                    } else {
                        map.put("toId", mTargetId);
                        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                            map.put("toName", conversationName);
                        } else {
                            map.put("toName", conversationName);
                        }
                    }
                    // msgId is the current time in milliseconds, so two messages sent in the same
                    // millisecond get the same msgId.
                    map.put("msgId", "" + System.currentTimeMillis());
                    map.put("from_c", "android");
                    // A quote takes its fields from its own extra when that is set, and otherwise
                    // from the extra stored in QuoteManager. optString turns missing keys into
                    // empty strings, and a parse failure leaves all six fields out.
                    if (message.getContent() instanceof QuoteMessage) {
                        if (!TextUtils.isEmpty(((QuoteMessage) message.getContent()).getExtra())) {
                            try {
                                JSONObject jsonObject = new JSONObject(((QuoteMessage) message.getContent()).getExtra());
                                map.put("messageUId", jsonObject.optString("messageUId"));
                                map.put("messageType", jsonObject.optString("messageType"));
                                map.put("messageId", jsonObject.optString("messageId"));
                                map.put("content", jsonObject.optString("content"));
                                map.put("name", jsonObject.optString("name"));
                                map.put("mentionedInfo", jsonObject.optString("mentionedInfo"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String mExtra = QuoteManager.getInstance().getmExtra();
                            try {
                                JSONObject jsonObject = new JSONObject(mExtra);
                                map.put("messageUId", jsonObject.optString("messageUId"));
                                map.put("messageType", jsonObject.optString("messageType"));
                                map.put("messageId", jsonObject.optString("messageId"));
                                map.put("content", jsonObject.optString("content"));
                                map.put("name", jsonObject.optString("name"));
                                map.put("mentionedInfo", jsonObject.optString("mentionedInfo"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (message.getContent() instanceof TextMessage) {
                        // Text messages lose trailing whitespace and control characters before
                        // sending; leading characters are kept.
                        TextMessage text = (TextMessage) message.getContent();
                        text.setContent(trimRight(text.getContent()));
                    }
                    // Writes the collected map onto the message.
                    RongUtile.setMessageExp(message, map);
                } else {
                    message = null;
                }
            }
            return message;

        }

        /**
         * Stores a successfully sent message, skipping read notices, and always returns false.
         */
        @Override
        public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {//消息发送完成

            // A null error code means the send succeeded; failed sends are not stored.
            if (sentMessageErrorCode == null) {
                if (message.getContent() instanceof CMPReadedMessage) {
                    return false;
                }
                //消息入库-我自己发的消息
                RongDataSourceProvide.addRongMessage(message, 0);
            }
            return false;
        }
    }

    /**
     * Returns the string without trailing characters whose code is at or below space, which covers
     * spaces, tabs and newlines. For example, "hi \n" becomes "hi", "   " becomes "", and null or
     * "" are returned as they are.
     */
    public static String trimRight(String str) {
        if (str == null || str.length() < 1) {
            return str;
        }
        char[] val = str.toCharArray();
        int len = val.length;

        // Walks back from the end while the last kept character is at or below ' '; len can reach
        // 0.
        while ((0 < len) && (val[len - 1] <= ' ')) {
            len--;
        }
        // Returns the original instance when nothing was trimmed, so no new string is made.
        return (len < val.length) ? str.substring(0, len) : str;
    }

    /**
     * Null until the chat fragment has been created.
     */
    public RongConversationFragment getFragment() {
        return rongFragment;
    }

    public String getConversationName() {
        return conversationName;
    }

    final void hideKeyBoard(View v) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Assumes a context is present; the window token of the given view decides which window's
        // keyboard is closed.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
