/*
 * Provides a contact search screen. It takes the query from a text field and, about half a second
 * after each edit, searches either the server's member search endpoint page by page or a local
 * Realm store of offline users. The handler chooses the source from the scope flag, the offline
 * login state, the network state, a cached config flag and the server version. A failed online
 * request falls back to the local search. The handler, the scroll listener and the request
 * callbacks share the paging fields and searchKey, and trequestID makes responses to older
 * requests be ignored. Tapping a result opens a person page in a web view.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.ServerSearchMemberEntity;
import com.rentedex.cmp.lib_offlinecontact.entity.ServerSearchMemberResultEntity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 离线联系人搜索页面
 */

public class ContactSearchFragmentDialog extends LifecycleFragment implements View.OnClickListener {
    private static final String TAG = "ContactSearchFragmentDi";

    private View emptyView;
    public EditText etSearch;
    private ListView listSearchView;
    private TextView searchCancel;
    private View contentView;
    /**
     * Adapter for local Realm results; it is rebuilt on every offline search.
     */
    private OffUserListAdapter userListAdapter = null;
    private ImageView imgSearchDel;
    // 用户
    private UserInfo userInfo = null;
    private String userID;
    // 服务器ID
    private String serverID;
    // 搜索关键字
    private String searchKey = "";
    /**
     * Opened lazily by offSearch and reopened there if it has been closed; onDestroy closes it.
     */
    private Realm realm;
    /**
     * Live results behind both the offline adapter and its item click listener, so positions in
     * the list match indexes here.
     */
    private RealmResults<OffUserRealmObj> searchlistResults;
    private TextView tvLoadNote;
    private View footer;
    private ContactHandler handler;

    /**
     * Rows per server page; it is sent as the pageSize query parameter.
     */
    private static final int pageSize = 20;
    /**
     * 1-based page last requested. The handler resets it to 1 for each new search, and the scroll
     * listener increments it before asking for the next page.
     */
    private int pageNum = 1;
    private int pageTotalNum = 0;// 总页数
    /**
     * Set when an online request starts and cleared by its callbacks; while it is true, reaching
     * the list end requests nothing.
     */
    private boolean isLoadingMore = false;
    private OnlineSearchAdapter onlineSearchAdapter;
    /**
     * Read from the "scope" intent extra. When true, the handler always searches online, and the
     * request sends businessId as accId instead of "-1".
     */
    public boolean scope = false;
    private String businessId;

    /**
     * Makes the global layout listener in showKeyBork request the keyboard only on the first
     * layout pass.
     */
    private boolean showKeyboardOnce = false;
    /**
     * Id of the latest online request. Callbacks carrying any other id return early, so a slow
     * answer to an old query cannot overwrite newer results.
     */
    private String trequestID = "";

    public ContactSearchFragmentDialog() {
        setSingleTop(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the text watcher is added, because every edit posts work to this handler.
        handler = new ContactHandler(ContactSearchFragmentDialog.this);
        ServerInfo info = ServerInfoManager.getServerInfo();
        // Offline rows are filtered by this id, so "def" is used when no server info is stored.
        serverID = "def";
        if (info != null) {
            serverID = info.getServerID();
        }
        userInfo = CMPUserInfoManager.getUserInfo();
        userID = userInfo.getUserID();
        Intent inn = getIntent();
        if (inn != null) {
            this.scope = inn.getBooleanExtra("scope", false);
            this.businessId = inn.getStringExtra("businessId");
        }
        contentView = inflater.inflate(R.layout.content_search, null);
        emptyView = contentView.findViewById(R.id.ll_empty);
        listSearchView = (ListView) contentView.findViewById(R.id.list_search_view);
        // The footer shows the paging note. Because a footer exists, ListView wraps any adapter
        // set later in a HeaderViewListAdapter, and onResume relies on that for its cast.
        footer = inflater.inflate(R.layout.view_list_item_pro, null);// 底部
        tvLoadNote = (TextView) footer.findViewById(R.id.tv_listitem_note);
        footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.GONE);
        listSearchView.addFooterView(footer);
        searchCancel = (TextView) contentView.findViewById(R.id.tv_search_cancel);
        searchCancel.setTextColor(getResources().getColor(R.color.theme_bgc));
        searchCancel.setOnClickListener(this);
        imgSearchDel = (ImageView) contentView.findViewById(R.id.img_search_del);
        imgSearchDel.setOnClickListener(this);

        etSearch = (EditText) contentView.findViewById(R.id.et_search_input);

        String hint = ResourcesUtile.getStringByResourcesId(R.string.contacts_search_hit);

        // When the version check passes, extra hint text is appended, matching the pinyin fields
        // that offSearch searches only under the same check.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            hint = hint + ResourcesUtile.getStringByResourcesId(R.string.contacts_search_hit2);
        }

        etSearch.setHint(hint);
        showKeyBork(etSearch);


        //给搜索文本输入框 增加 监听事件以及监听 内容变化的方法实现
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts its own delayed message 0. The handler reads the field when the
                // message arrives, not when the edit happened, so every pending message searches
                // the text as it is 500 ms after its edit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 500);
            }
        });

        listSearchView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when scrolling stops with the last row visible; getCount
                // includes the footer, so that row is the footer itself.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (isLoadingMore) {
                            return;
                        }

                        // Worked example: after an offline search the handler has left pageNum 1
                        // and pageTotalNum 0, so 1 > 0 and the footer only shows the all-loaded
                        // note instead of calling the server.
                        if (pageNum > pageTotalNum) {
                            tvLoadNote.setText(R.string.common_loadmored);
                            footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.GONE);
                            return;
                        }
                        // The page number is advanced before the request, and the stored searchKey
                        // keeps later pages on the same query even if the field has changed since.
                        pageNum++;// 下一页
                        tvLoadNote.setText(R.string.common_loadmoreing);
                        footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.VISIBLE);
                        onLineSearch(ContactSearchFragmentDialog.this, searchKey, pageNum);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Asks the window to show the soft keyboard when this screen gets focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        return contentView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel hides the keyboard and then runs the same close logic as the back key. A tablet
        // host is also told to clear its detail pane.
        if (id == R.id.tv_search_cancel) {
            hideKeyBord();
            handlePhysicalBack();
            if (getActivity() instanceof PadMainActivity) {
                ((PadMainActivity) getActivity()).clearCurDetail(this);
            }
        } else if (id == R.id.img_search_del) {
            // The adapter is dropped first; clearing the text then triggers the watcher, and the
            // handler hides the list and the delete icon for the empty key.
            listSearchView.setAdapter(null);
            etSearch.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listSearchView != null) {
            if (listSearchView.getAdapter() != null) {
                // The cast holds because the footer added in onCreateView makes ListView wrap the
                // adapter; refreshing it redraws rows that may have changed while the screen was
                // paused.
                if (((HeaderViewListAdapter) listSearchView.getAdapter()).getWrappedAdapter() != null) {
                    BaseAdapter wrappedAdapter = (BaseAdapter) ((HeaderViewListAdapter) listSearchView.getAdapter()).getWrappedAdapter();
                    wrappedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 关闭 软键盘
     */
    private void hideKeyBord() {
        // Focus is requested first so that etSearch has a window token to pass to the input method
        // manager.
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }


    /**
     * 显示软键盘
     */
    private void showKeyBork(EditText et) {
        // The layout listener stays registered and fires on every layout pass, so showKeyboardOnce
        // limits the keyboard request to the first pass, once the field is laid out.
        et.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!showKeyboardOnce) {
                showKeyboardOnce = true;
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0x0002);
            }
        });
    }

    /**
     * 跳转人员详细页面
     */
    private void toPerson(Object object) {
        hideKeyBord();
        String memberId = "";
        // Offline rows give the member id through getId and online entities through getI. Any
        // other item type shows a toast and opens nothing.
        if (object instanceof OffUserRealmObj) {
            memberId = ((OffUserRealmObj) object).getId();
        } else if (object instanceof ServerSearchMemberEntity) {
            memberId = ((ServerSearchMemberEntity) object).getI();
        } else {
            Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("isH5", true);
        String url = "http://my.m3.cmp/v/layout/my-person.html?page=search-next&id=" + memberId + "&from=contacts&enableChat=true";
        // The page address is built with the member id and then passed through
        // M3UrlUtile.getM3LocalUrl before being handed to the web view activity.
        url = M3UrlUtile.getM3LocalUrl(url, 3);
        intent.putExtra("url", url);
        CMPIntentUtil.startWebViewActivity(getActivity(),this, intent);
    }

    /**
     * Holds the screen weakly so that delayed search messages do not keep a closed screen alive.
     * Messages are dropped once the screen is collected or detached, when getContext is null.
     */
    private static class ContactHandler extends Handler {
        WeakReference<ContactSearchFragmentDialog> wcontactFragment;

        public ContactHandler(ContactSearchFragmentDialog contactFragment) {
            wcontactFragment = new WeakReference<>(contactFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactSearchFragmentDialog contactFragment = wcontactFragment.get();
            if (contactFragment == null)
                return;
            if (contactFragment.getContext() == null)
                return;
            if (msg.what == 0) {
                String keystr = contactFragment.etSearch.getText().toString();
                // Spaces are removed only when the stripped text passes the phone check. In that
                // case a spaced number is searched without its spaces, while names keep their
                // spaces.
                String phoneLegal = keystr.replace(" ", "");
                if (StringUtils.isPhoneLegal(phoneLegal)) {
                    keystr = phoneLegal;
                }

                // An empty key hides the delete icon, the empty view and the list, and drops the
                // adapter without any search.
                if (TextUtils.isEmpty(keystr)) {
                    contactFragment.imgSearchDel.setVisibility(View.GONE);
                    contactFragment.emptyView.setVisibility(View.GONE);
                    contactFragment.listSearchView.setVisibility(View.GONE);
                    contactFragment.listSearchView.setAdapter(null);
                    return;
                } else {
                    contactFragment.imgSearchDel.setVisibility(View.VISIBLE);
                }

                // A new key restarts paging so the scroll listener counts pages from 1 for this
                // query.
                contactFragment.pageNum = 1;
                contactFragment.pageTotalNum = 0;// 总页数
                contactFragment.searchKey = keystr;// 记录关键字,下次翻页时使用
                boolean hasAddressBookIndex = false;
                try {
                    // Any failure here, such as missing config or a missing "data" object, is
                    // caught and leaves hasAddressBookIndex false.
                    String configJson = LocalDataUtile.getDataForKey("config_key", true, true);
                    JSONObject jsonObject = (new JSONObject(configJson)).optJSONObject("data");
                    if (jsonObject.has("hasAddressBookIndex") && jsonObject.optBoolean("hasAddressBookIndex")) {
                        hasAddressBookIndex = true;
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "read config failed");
                }
                // 优先选择在线,失败时采用离线搜索
                if (!contactFragment.scope && (CMPUserInfoManager.isOffLineLogin() || !NetworkUtils.isConnected(contactFragment.getContext()) ||
                        (!hasAddressBookIndex && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)))) {
                    // Unless the search is scoped, the local store is used on offline login,
                    // without a network, or when the config lacks the index flag and the version
                    // check fails. Otherwise the search goes online from page 1.
                    contactFragment.offSearch(contactFragment, keystr);
                } else {
                    contactFragment.onLineSearch(contactFragment, keystr, 1);
                }

            }
            super.handleMessage(msg);
        }
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // Returns null before the view exists, since the fake status bar is looked up in it.
        return getView() == null ? null : new FakeStatusHolder(getView().findViewById(R.id.fake_status_bar), getResources().getColor(R.color.white_bg1));
    }

    @Override
    public boolean handlePhysicalBack() {
        // The base class gets the first chance to consume the back action.
        if (super.handlePhysicalBack()) {
            return true;
        }

        // The tablet host is only notified, the phone main activity removes this fragment and then
        // notifies, and any other host finishes the activity. commitAllowingStateLoss lets the
        // removal run even after the activity state has been saved.
        if (getActivity() instanceof PadMainActivity) {
            if (getOnRootRemoveNotifier() != null) {
                getOnRootRemoveNotifier().onRemove(0, 0, null);
            }
        } else if (getActivity() instanceof MainActivity) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
            if (getOnRootRemoveNotifier() != null) {
                getOnRootRemoveNotifier().onRemove(0, 0, null);
            }
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Always reports the back action as consumed.
        return true;
    }

    @Override
    public String getScreenShotPageTitle() {
        return getString(R.string.contact_search);
    }

    private void onLineSearch(ContactSearchFragmentDialog contactFragment, final String key, int pageNum) {
        isLoadingMore = true;
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp becomes the request id. Starting a newer search overwrites it, which is
        // how callbacks spot stale responses.
        trequestID = currentTimeMillis + "";//通过时间戳赋值请求id
        String path = M3UrlUtile.getRequestV5Path("/rest/addressbook/searchMember?" +
                "pageNo=" + pageNum +
                "&pageSize=" + pageSize);

        // If building the body fails, the request is still sent with an empty body.
        String dataStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accId", this.scope ? this.businessId : "-1");
            jsonObject.put("key", key);
            jsonObject.put("type", "Name,Telnum");
            dataStr = jsonObject.toString();
        } catch (Exception e) {
        }


        OkHttpRequestUtil.postAsync(trequestID, path, dataStr, new CMPStringHttpResponseRequestIdHandler() {

                    @Override
                    public void onSuccess(String response, String requestID) {

                        // The footer note is cleared before the stale check, so even an ignored
                        // response resets the loading note.
                        tvLoadNote.setText("");
                        footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.GONE);
                        if (!trequestID.equals(requestID)) {
                            return;
                        }
                        if (TextUtils.isEmpty(response))
                            return;
                        ServerSearchMemberResultEntity serverSearchMemberBean = GsonUtil.fromJson(response, ServerSearchMemberResultEntity.class);
                        if (serverSearchMemberBean == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            listSearchView.setVisibility(View.GONE);
                            Toast.makeText(contactFragment.getActivity(), "服务器返回结果异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // total arrives as a string. A value that cannot be parsed is caught
                            // below and shown as the server-error toast.
                            long total = Long.parseLong(serverSearchMemberBean.getTotal());
                            // pageNum here is this method's parameter, not the field: 1 means a
                            // fresh search, and any larger value appends a page.
                            if (pageNum == 1) {
                                //第一页
                                if (total == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listSearchView.setVisibility(View.GONE);
                                    return;
                                } else {
                                    // 总页数
                                    pageTotalNum = (int) Math.ceil(total / pageSize);
                                    emptyView.setVisibility(View.GONE);
                                    listSearchView.setVisibility(View.VISIBLE);
                                    // If the first page is already the last one, the all-loaded
                                    // note is shown at once.
                                    if (pageNum > pageTotalNum) {
                                        tvLoadNote.setText(R.string.common_loadmored);
                                    }
                                    onlineSearchAdapter = new OnlineSearchAdapter(contactFragment.getContext(), serverSearchMemberBean.getChildren());
                                    listSearchView.setAdapter(onlineSearchAdapter);
                                    listSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The bounds check ignores taps outside the adapter's
                                            // rows, such as on the footer.
                                            if (onlineSearchAdapter.getCount() > position && position >= 0) {
                                                toPerson(onlineSearchAdapter.getItem(position));
                                            }
                                        }
                                    });
                                }
                            } else {
                                //翻页的情况，增加数据
                                if (serverSearchMemberBean.getChildren() == null) {
                                    return;
                                }
                                // Later pages extend the adapter created for page 1 instead of
                                // replacing it.
                                onlineSearchAdapter.add(serverSearchMemberBean.getChildren());
                                onlineSearchAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Toast.makeText(contactFragment.getActivity(), "服务器返回结果异常", Toast.LENGTH_SHORT).show();
                        }

                        isLoadingMore = false;
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        String requestID;
                        // A missing id becomes "", which never equals a timestamp id, so such
                        // errors are ignored and do not trigger the fallback.
                        if (jsonObject.isNull("requestID")) {
                            requestID = "";
                        } else {
                            requestID = jsonObject.optString("requestID");
                        }
                        if (!trequestID.equals(requestID)) {
                            return;
                        }
                        // The fallback searches the local store with the same key used for the
                        // online request.
                        offSearch(contactFragment, key);
                        isLoadingMore = false;
                    }
                }
        );
    }

    private void offSearch(ContactSearchFragmentDialog contactFragment, String key) {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // Rows are limited to the current server and user, and the key may match either the name
        // or the mobile phone inside one group, so the OR does not escape the server and user
        // filters.
        RealmQuery<OffUserRealmObj> realmQuery = realm.where(OffUserRealmObj.class).equalTo("serverID", contactFragment.serverID)
                .equalTo("userID", contactFragment.userID).beginGroup().contains("name", key).or().contains("mobilePhone", key);
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            // When the version check passes, the spelling fields are also searched, using the
            // lowercased key.
            realmQuery = realmQuery.or().contains("nameChartFSpell", key.toLowerCase()).or().contains("nameSpell", key.toLowerCase());
        }
        realmQuery = realmQuery.endGroup();
        contactFragment.searchlistResults = realmQuery.findAll();

        if (searchlistResults.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listSearchView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listSearchView.setVisibility(View.VISIBLE);
        }
        // The adapter is built and set even for empty results, so a stale list from an earlier
        // query is replaced.
        contactFragment.userListAdapter = new OffUserListAdapter(contactFragment.getActivity(), contactFragment.searchlistResults, false);
        listSearchView.setAdapter(userListAdapter);
        listSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check uses the live results, which also excludes taps on the footer
                // row.
                if (searchlistResults.size() > position && position >= 0) {
                    toPerson(searchlistResults.get(position));
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance that offSearch opened on this thread.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
