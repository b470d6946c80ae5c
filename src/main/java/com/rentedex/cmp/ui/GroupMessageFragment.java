/*
 * Lists group notifications from a conversation Realm database as a live, time-ordered list.
 * onCreateView marks notifications read, opens the Realm, queries the visible rows and binds them
 * to the adapter. A change listener keeps the adapter and the empty view in step with the data,
 * and onDestroyView removes the listener and closes the Realm. The title bar adds a delete icon
 * that asks for confirmation before clearing all notifications. Back handling either tells the pad
 * root container to remove this page or finishes the hosting Activity.
 */
package com.rentedex.cmp.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.ui.adapter.GroupMessageAdapter;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知消息
 */
public class GroupMessageFragment extends LifecycleFragment {
    private RecyclerView mRecyclerView;
    private GroupMessageAdapter groupMessageAdapter;
    private RealmResults<GroupNotifacationRealm> listResults;
    /**
     * Opened in onCreateView and closed in onDestroyView; listResults depends on it staying open.
     */
    private Realm realm;
    private View emptView;

    private TitledLinearLayout titledLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the group notifications as read as soon as the page is built.
        RongUtile.setGroupNotifacationReaded();
        realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        View view = inflater.inflate(R.layout.activity_groupmessage, null, false);
        emptView = view.findViewById(R.id.view_empty);
        // The root of the layout is itself the title-bar container, so the cast relies on that
        // layout.
        titledLL = (TitledLinearLayout)view;

        final ImageView rightIv = titledLL.getRightIvInstance();
        rightIv.setPadding(DisplayUtil.dip2px(8),DisplayUtil.dip2px(12),DisplayUtil.dip2px(8),DisplayUtil.dip2px(12));
        GlideApp.with(this).load(R.drawable.ic_delete).into(rightIv);
        titledLL.getTitleTv().setText(R.string.mes_group_message);
        rightIv.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        titledLL.getRightLL().addView(rightIv);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Live query: rows with hide false, oldest first, which puts the newest at the bottom.
        listResults = realm.where(GroupNotifacationRealm.class).equalTo("hide", false).sort("receiveTime", Sort.ASCENDING).findAll();
        titledLL.getBackLL().setOnClickListener(v -> {
            handlePhysicalBack();
        });
        rightIv.setOnClickListener(v -> {
            final CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_cancel));
            list.add(getString(R.string.common_sure));
            cmpDialogEntity.setButtonTitles(list);
            cmpDialogEntity.setMessage(getString(R.string.msg_clear_g_message));
            // Buttons are listed as cancel, then confirm, so position 0 is cancel and any other
            // position clears.
            CMPDialogUtile.showAlertView(getActivity(), cmpDialogEntity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int position) {
                    if (position != 0) {
                        //清空群通知
                        RongUtile.deleteGroupNotifacation();
                        // Also clears the matching conversation entry, keyed by "-2" as in the
                        // read message below.
                        ConversationInfoManager.getInstance().clearRongMessage("-2");
                    }
                }
            });
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getInstance());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Fires after every Realm change to these rows, refreshing the list and showing the empty
        // view when nothing remains.
        listResults.addChangeListener(groupNotifacationRealms -> {
            if (groupMessageAdapter != null) {
                groupMessageAdapter.notifyDataSetChanged();
            }
            if (groupNotifacationRealms == null || groupNotifacationRealms.size() == 0) {
                emptView.setVisibility(View.VISIBLE);
            } else {
                emptView.setVisibility(View.GONE);
            }
        });

        // Sets the empty view once for the initial data, since the listener runs only on later
        // changes.
        if (listResults == null || listResults.size() == 0) {
            emptView.setVisibility(View.VISIBLE);
        } else {
            emptView.setVisibility(View.GONE);
        }
        groupMessageAdapter = new GroupMessageAdapter(getActivity(), listResults);
        mRecyclerView.setAdapter(groupMessageAdapter);
        // Starts at the last, newest row.
        mRecyclerView.scrollToPosition(listResults.size() - 1);
        RongyunManager.sendCMPReadedMessage("-2","groupMessage");
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listResults != null) {
            listResults.removeAllChangeListeners();
        }
        // Nulled after closing so a second call does not close it again.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public boolean handlePhysicalBack() {
        boolean canRemove = super.handlePhysicalBack();
        if(canRemove){
            return true;
        }
        if(getActivity() instanceof PadMainActivity){
            if(getOnRootRemoveNotifier() != null){
                getOnRootRemoveNotifier().onRemove(0,0,null);
            }
        }else if(getActivity() != null){
            getActivity().finish();
        }
        return true;
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // Returns null before the view exists or after it is destroyed.
        return getView() == null ? null : new FakeStatusHolder(getView().findViewById(R.id.fake_status_bar),titledLL.getDefBgColor());
    }

    @Override
    public String getScreenShotPageTitle() {
        return titledLL.getTitleTv().getText().toString();
    }
}
