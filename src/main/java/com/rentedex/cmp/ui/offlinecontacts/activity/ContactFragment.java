/*
 * Shows an offline contacts list read from Realm, with a header row whose entries open H5 pages in
 * a web view activity. newInstance stores the back-button flag in the arguments, onCreate reads
 * it, and onCreateView opens Realm, reuses or inflates the content view, registers a broadcast
 * receiver and wires up the header, search box and letter sidebar. onViewCreated then calls
 * loadDate, which picks one of two Realm queries by server version and binds an adapter whose
 * change listener refreshes the rows and the sidebar. The download service callbacks
 * offContactsStart and offContactsComplie switch the loading area using OffContactService's shared
 * flags. onDestroy unregisters the receiver and closes the Realm.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.receiver.SpeechRobotBReceiver;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.utiles.ZhixinUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 根据参数参数判断 是否需要【BACK】
 */
public class ContactFragment extends LifecycleFragment implements View.OnClickListener,
        SpeechRobotBReceiver.OnSpeechRobotSettingListener {
    private boolean isShowBack = false;//是否显示【返回键】
    private ListView myListView;
    private ImageView imgHander;
    private RealmResults<OffUserRealmObj> listResults;
    private RealmResults<OffFrequentContactsRealmObj> frequentListResults;
    private OffUserListAdapter baseAdapter;
    private FrequentContactsAdapter frequentContactsAdapter = null;
    private View contentView;
    private View listHead;
    private TextView contact_loading, contact_btn_reload;
    private LinearLayout contact_ll_loading;
    private String serverID;
    private String userID;
    private LinearLayout groupChat;
    /**
     * Time in milliseconds of the last sidebar jump that was carried out; later jumps within 100
     * ms of it are dropped.
     */
    private long listScorllTime = 0;
    private Realm realm;
    private ContactRightView contactRightView;
    /**
     * Candidate sidebar entries, each queried against nameFpell by initRightBarData; the "ZZ"
     * bucket is shown to the user as "#".
     */
    private String[] letters = new String[]{"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "ZZ"};

    /**
     * Created and registered at most once per fragment instance in onCreateView, and unregistered
     * in onDestroy.
     */
    private SpeechRobotBReceiver offBrodcast;

    /**
     * 构造方法
     */
    public static ContactFragment newInstance(boolean isShowBack) {
        // The flag travels in the arguments Bundle rather than a field, so onCreate can read it
        // again when the system recreates the fragment.
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowBack", isShowBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isShowBack = getArguments().getBoolean("isShowBack", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This Realm backs every query in loadDate and loadDate_180 and is closed in onDestroy.
        realm = Realm.getDefaultInstance();

        // The content view is kept across view recreation; a reused view must be detached from its
        // old parent first, because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.content_main, null);
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        if (isShowBack) {
            contentView.findViewById(R.id.rl_contact_back).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rl_contact_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        // The null check keeps a second onCreateView on the same instance from registering the
        // receiver again.
        if (offBrodcast == null) {
            offBrodcast = new SpeechRobotBReceiver();
            offBrodcast.addOnSpeechRobotSettingListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("CMP.SpeechRobotBReceiver");
            getActivity().registerReceiver(offBrodcast, filter);
        }


        imgHander = (ImageView) contentView.findViewById(R.id.img_contact_header);
        myListView = (ListView) contentView.findViewById(R.id.list_view);
        contact_loading = (TextView) contentView.findViewById(R.id.contact_loading);
        contact_ll_loading = (LinearLayout) contentView.findViewById(R.id.contact_ll_loading);
        contact_btn_reload = (TextView) contentView.findViewById(R.id.contact_btn_reload);

        // Loading widgets start hidden; loadDate and the service callbacks decide whether they
        // show.
        contact_loading.setVisibility(View.GONE);
        contact_ll_loading.setVisibility(View.GONE);
        contact_btn_reload.setVisibility(View.GONE);

        // The header is added once and reused with the retained list view; row positions assume
        // exactly one.
        View head = listHead;
        if (head == null) {
            head = inflater.inflate(R.layout.list_head, null);
            listHead = head;
            myListView.addHeaderView(head);
        }
        myListView.requestFocus();

        LinearLayout constructContactView = (LinearLayout) head.findViewById(R.id.ll_contacts_construct);
        constructContactView.setOnClickListener(this);

        LinearLayout projectContactView = (LinearLayout) head.findViewById(R.id.ll_contacts_project);
        projectContactView.setOnClickListener(this);

        // The same version check also picks the data source in loadDate and hides the avatar in
        // loadAvatar, so on newer servers the associate entry replaces the favorite one.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            head.findViewById(R.id.ll_contacts_associate).setOnClickListener(this);
            head.findViewById(R.id.ll_contacts_associate).setVisibility(View.VISIBLE);
            head.findViewById(R.id.ll_contacts_favorite).setVisibility(View.GONE);
        } else {
            LinearLayout favoriteContactView = (LinearLayout) head.findViewById(R.id.ll_contacts_favorite);
            favoriteContactView.setVisibility(View.VISIBLE);
            head.findViewById(R.id.ll_contacts_associate).setVisibility(View.GONE);
            favoriteContactView.setOnClickListener(this);
        }

        groupChat = (LinearLayout) head.findViewById(R.id.ll_contacts__mygc);
        // Group chat is shown only with the "uc" app permission; offContactsComplie checks it
        // again once a download ends.
        boolean flag = ServerAppInfoManager.hasPermissionsByAppKey("uc");
        if (flag) {
            groupChat.setVisibility(View.VISIBLE);
        } else {
            groupChat.setVisibility(View.GONE);
        }
        groupChat.setOnClickListener(this);

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Falls back to "def" when no server info exists; serverID then filters both Realm
        // queries.
        serverID = "def";
        if (null == serverInfo) {
            serverID = "def";
        } else {
            serverID = serverInfo.getServerID();
        }
        userID = CMPUserInfoManager.getUserInfo().getUserID();

        loadAvatar();

        // The row is resolved from the tag stored on its view, not from position, so the header
        // offset does not matter here; a tag that is neither Realm type makes toPerson return
        // without opening anything.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Object item = view.getTag(R.id.contacts_item_tag);
                toPerson(item);
            }
        });

        LinearLayout search = (LinearLayout) head.findViewById(R.id.ll_search_btn);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), ContactSearchActivity.class);
                startActivity(intent2);
            }
        });

        // Newer servers get a second hint string appended to the search hint.
        String inputBoxText = ResourcesUtile.getStringByResourcesId(R.string.contacts_search_hit);
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2))
            inputBoxText = inputBoxText + ResourcesUtile.getStringByResourcesId(R.string.contacts_search_hit2);

        TextView editText = (TextView) head.findViewById(R.id.tv_search_input);
        editText.setText(inputBoxText);

        contactRightView = (ContactRightView) contentView.findViewById(R.id.contact_right_view);
        // Sidebar callback: null or empty scrolls to the top; any other letter is throttled to one
        // jump per 100 ms, "#" becomes "ZZ", and the list jumps to the first user with that
        // nameFpell. For example, if that user has index 3 in listResults, setSelection(4) is
        // called, the extra 1 accounting for the header row.
        contactRightView.setUpdateListView(new ContactRightView.UpdateListView() {
            @Override
            public void updateListView(String letter) {
                if (letter == null || "".equals(letter)) {
                    myListView.setSelection(0);
                    return;
                }
                long current = System.currentTimeMillis();
                if (current - listScorllTime < 100) {
                    return;
                }
                listScorllTime = current;
                if ("#".equals(letter)) {
                    letter = "ZZ";
                }
                // Only the old-server path assigns listResults; the new-server path hides this
                // sidebar in loadDate_180.
                RealmResults<OffUserRealmObj> users = listResults.where().equalTo("nameFpell", letter).findAll();
                if (users == null || users.size() == 0) {
                } else {
                    OffUserRealmObj user = users.first();
                    int pos = listResults.indexOf(user);
                    myListView.setSelection(pos + 1);//加上head
                }
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadDate runs here rather than in onCreateView because it needs the loading views and
        // list view already found.
        loadDate();
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // Returns null before any view exists, so callers must handle a missing holder.
        if (contentView == null) return null;
        return new FakeStatusHolder(contentView.findViewById(R.id.fake_status_bar), getResources().getColor(R.color.white_bg1));
    }

    @Override
    public void refresh() {
        loadAvatar();
    }

    @Override
    public void loginIn() {
    }

    @Override
    public void loginOut() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onCreateView.
        if (offBrodcast != null) {
            getActivity().unregisterReceiver(offBrodcast);
        }
        if (null != realm && !realm.isClosed())
            realm.close();
    }


    @Override
    public void onClick(View mView) {

        // Each header entry opens its H5 page through M3UrlUtile.getM3LocalUrl(..., 3) in the web
        // view activity, with isH5 set to true.
        switch (mView.getId()) {

            case R.id.ll_contacts__mygc:
                // When ZhixinUtile.checkUcCanUse reports false, the click does nothing further.
                if(!ZhixinUtile.checkUcCanUse(getActivity())){
                    break;
                }

                Intent groupChatIntent = new Intent();
                groupChatIntent.putExtra("isH5", true);
                // A "local" uc type opens the group list page; any other value opens the paged
                // variant.
                if ("local".equals(CMPUserInfoManager.getUcType())) {
                    groupChatIntent.putExtra("url", M3UrlUtile.getM3LocalUrl("http://uc.v5.cmp/v/html/ucGroupList.html", 3));
                } else
                    groupChatIntent.putExtra("url", M3UrlUtile.getM3LocalUrl("http://uc.v5.cmp/v/html/ucGroupListPage.html", 3));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, groupChatIntent);
                break;

            case R.id.ll_contacts_construct:
                Intent intent = new Intent();
                intent.putExtra("isH5", true);
                intent.putExtra("url", M3UrlUtile.getM3LocalUrl("http://search.m3.cmp/v1.0.0/layout/organization.html", 3));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent);
                break;
            case R.id.ll_contacts_associate:
                Intent intent6 = new Intent();
                intent6.putExtra("isH5", true);
                intent6.putExtra("url", M3UrlUtile.getM3LocalUrl("http://search.m3.cmp/v1.0.0/layout/aspersonnel.html", 3));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent6);
                break;
            case R.id.ll_contacts_favorite:
                Intent intent4 = new Intent();
                intent4.putExtra("isH5", true);
                intent4.putExtra("url", M3UrlUtile.getM3LocalUrl("http://search.m3.cmp/v1.0.0/layout/frequent-contacts.html", 3));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent4);
                break;
            case R.id.ll_contacts_project:
                // Image loading for this activity is paused before the project team page opens.
                Glide.with(getActivity()).pauseRequests();
                Intent intent2 = new Intent();
                intent2.putExtra("isH5", true);
                intent2.putExtra("url", M3UrlUtile.getM3LocalUrl("http://search.m3.cmp/v1.0.0/layout/project-team.html", 3));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent2);
                break;
            // Clicks arrive here only while loadAvatar has made the avatar visible and set this
            // listener.
            case R.id.img_contact_header:
                Intent intent3 = new Intent();
                intent3.putExtra("isH5", true);
                intent3.putExtra("url", M3UrlUtile.getM3LocalUrl("http://my.m3.cmp/v/layout/my-index.html", 3));
                CMPIntentUtil.startWebViewActivity(getActivity(), this, intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Newer servers never show the avatar; older ones show it only when the stored "show_hander"
     * value equals "true", then load the current user's image and make it clickable. The hidden
     * branches clear the listener as well, so a hidden avatar cannot be clicked.
     */
    private void loadAvatar() {
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            imgHander.setVisibility(View.GONE);
            imgHander.setOnClickListener(null);
        } else {

            //判断是否需要显示默认头像
            String show_avatarimg = LocalDataUtile.getDataForKey("show_hander", true);
            if (!"true".equals(show_avatarimg)) {
                imgHander.setVisibility(View.GONE);
                imgHander.setOnClickListener(null);
            } else {
                imgHander.setVisibility(View.VISIBLE);
                GlideUtils.loadHandler(getActivity(), userID, imgHander, false);
                imgHander.setOnClickListener(this);
            }
        }
    }

    /**
     * Only the two Realm contact types carry an id; anything else, including a null tag, returns
     * early. The id goes into the person page URL as a query parameter.
     */
    private void toPerson(Object item) {
        String id = null;
        if (item instanceof OffUserRealmObj) {
            id = ((OffUserRealmObj) item).getId();
        } else if (item instanceof OffFrequentContactsRealmObj) {
            id = ((OffFrequentContactsRealmObj) item).getId();
        } else
            return;
        Intent intent = new Intent();
        intent.putExtra("isH5", true);
        intent.putExtra("url", M3UrlUtile.getM3LocalUrl("http://my.m3.cmp/v/layout/my-person.html?page=search-next&id=" + id + "&from=contacts&enableChat=true", 3));
        CMPIntentUtil.startWebViewActivity(getActivity(), this, intent);
    }

    /**
     * 开始下载完整的用户库
     */
    @Override
    public void offContactsStart() {
        // The null check covers a callback that arrives before onCreateView has found the views.
        if (null != contact_loading) {
            contact_loading.setVisibility(View.VISIBLE);
            contact_ll_loading.setVisibility(View.VISIBLE);
            contact_loading.setText(ResourcesUtile.getStringByResourcesId(R.string.contacts_search_downloading));
        }
    }

    /**
     * 结束下载完整的用户库
     * 如果有错误,再次提示用户下载
     */
    @Override
    public void offContactsComplie() {
        //如果还在上传,就直接返回
        if (OffContactService.isUploading.get()) {
            return;
        }

        boolean flag = ServerAppInfoManager.hasPermissionsByAppKey("uc");
        if (flag) {
            groupChat.setVisibility(View.VISIBLE);
        } else {
            groupChat.setVisibility(View.GONE);
        }
        // On error the message and a reload button appear; reload restarts OffContactService,
        // ignores any exception thrown while starting it, and shows the downloading text again.
        if (OffContactService.isError.get()) {
            if (null != contact_loading) {
                contact_loading.setVisibility(View.VISIBLE);
                contact_ll_loading.setVisibility(View.VISIBLE);
                contact_btn_reload.setVisibility(View.VISIBLE);
                contact_loading.setText(getString(R.string.contacts_download_error2));
                contact_btn_reload.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contact_btn_reload.setVisibility(View.GONE);
                        try {
                            Intent serviceIntent = new Intent(getActivity(), OffContactService.class);
                            getActivity().startService(serviceIntent);
                        } catch (Exception e) {

                        }
                        contact_loading.setText(getString(R.string.contacts_search_downloading));
                        contact_loading.setOnClickListener(null);
                    }
                });
            }
        } else {
            // A successful finish hides the whole loading area.
            if (null != contact_loading) {
                contact_loading.setVisibility(View.GONE);
                contact_ll_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Upload state sets the loading text's visibility first, and an error then forces it visible
     * with the error message, so the error state wins over the plain upload state.
     */
    private void loadDate() {
        if (OffContactService.isUploading.get()) {
            contact_loading.setVisibility(View.VISIBLE);
        } else {
            contact_loading.setVisibility(View.GONE);
        }
        if (OffContactService.isError.get()) {
            contact_loading.setVisibility(View.VISIBLE);
            contact_loading.setText(getString(R.string.contacts_download_error2));
        }

        //开始读取数据
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            loadDate_180();
        } else {
            // Async query scoped to this server and user; the results fill in later and each
            // update fires the change listener below.
            listResults = realm.where(OffUserRealmObj.class)
                    .equalTo("serverID", serverID)
                    .equalTo("userID", userID)
                    .findAllAsync();
            listResults.addChangeListener(new RealmChangeListener<RealmResults<OffUserRealmObj>>() {
                @Override
                public void onChange(RealmResults<OffUserRealmObj> element) {
                    // The listener is added before baseAdapter is assigned, but Realm delivers
                    // async changes on the looper after this method returns, so baseAdapter is set
                    // by then.
                    baseAdapter.notifyDataSetChanged();
                    if (element != null) {
                        if (element.size() < 1) {
                            contactRightView.setVisibility(View.GONE);
                        } else {
                            // The sidebar is rebuilt on every change so it lists only letters that
                            // still have users.
                            String[] letters = initRightBarData();
                            contactRightView.setLetters(letters);
                            contactRightView.setVisibilityWithOrientation(View.VISIBLE);
                        }
                    }
                }
            });
            // If the results are still empty at this point, the sidebar is made visible anyway;
            // the listener hides it once loaded results prove empty.
            if (listResults == null || listResults.size() == 0) {
                contactRightView.setVisibilityWithOrientation(View.VISIBLE);
            }
            baseAdapter = new OffUserListAdapter(getActivity(), listResults, true);
            myListView.setAdapter(baseAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the sidebar's last visibility through its orientation-aware setter after
        // rotation or another configuration change.
        contactRightView.setVisibilityWithOrientation(contactRightView.getLastVisibility());
    }

    /**
     * New-server path: shows frequent contacts whose ext1 equals serverID, hides the letter
     * sidebar and shows the frequent title; the list adapter is replaced accordingly.
     */
    private void loadDate_180() {
        contactRightView.setVisibility(View.GONE);
        contentView.findViewById(R.id.ll_contact_frequent_title).setVisibility(View.VISIBLE);
        frequentListResults = realm.where(OffFrequentContactsRealmObj.class)
                .equalTo("ext1", serverID)
                .findAllAsync();
        frequentListResults.addChangeListener(new RealmChangeListener<RealmResults<OffFrequentContactsRealmObj>>() {
            @Override
            public void onChange(RealmResults<OffFrequentContactsRealmObj> element) {
                frequentContactsAdapter.notifyDataSetChanged();

            }
        });
        frequentContactsAdapter = new FrequentContactsAdapter(getActivity(), frequentListResults);
        myListView.setAdapter(frequentContactsAdapter);
    }


    /**
     * Runs one query per entry of letters and keeps only entries that have users, in array order,
     * after a leading empty entry. For example, users only under "B" and "ZZ" give ["", "B", "#"].
     * Returns null when listResults was never assigned.
     */
    private String[] initRightBarData() {
        if (listResults != null) {
            List<String> cons = new ArrayList<>();
            cons.add("");
            for (String letter : letters) {
                RealmResults<OffUserRealmObj> users = listResults.where().equalTo("nameFpell", letter).findAll();
                if (users != null && users.size() > 0) {
                    if ("ZZ".equals(letter))
                        cons.add("#");
                    else
                        cons.add(letter);
                }
            }
            String[] consA = cons.toArray(new String[cons.size()]);
            return consA;
        }
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        // Reads the title from the fragment's view, so it needs onCreateView to have run;
        // ContactActivity forwards its screenshot title request here.
        TextView titleView = (TextView) getView().findViewById(R.id.tv_contect_title);
        return titleView.getText().toString();
    }

    @Override
    public void onSettingChange(SpeechRobotSettingEntity setting) {

    }
}
