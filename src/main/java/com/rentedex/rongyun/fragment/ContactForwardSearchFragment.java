/*
 * Lets the user type a keyword, searches contacts, and returns the picked contact to the host
 * activity as a forwarding target. Each text change reaches ContactHandler, which after a 500 ms
 * delay reads the field, resets paging and chooses between offSearch, a Realm query on locally
 * stored users, and onLineSearch, a paged REST request. Online results arrive 20 per page, and
 * scrolling onto the list footer requests the next page. The fields searchKey, pageNum,
 * pageTotalNum and trequestID are shared between the handler, the scroll listener and the HTTP
 * callbacks. Choosing a row sets RESULT_OK with headUrl, targetId and title, opens a private
 * conversation and finishes the activity.
 */
package com.rentedex.rongyun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.ResourcesUtile;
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
import com.rentedex.cmp.ui.offlinecontacts.activity.OffUserListAdapter;
import com.rentedex.cmp.ui.offlinecontacts.activity.OnlineSearchAdapter;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.utile.ContactForwardUtil;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Both result lists use the same ListView and the same empty view, so each search replaces the
 * adapter and the item click listener that the previous search installed.
 */
public class ContactForwardSearchFragment extends Fragment implements View.OnClickListener {

    /**
     * This is the page size sent to the server, while the page count computed in onSuccess divides
     * by the literal 20.0.
     */
    private static final int pageSize = 20;
    private View contentView;
    private View emptyView;
    private ListView listSearchView;
    public EditText etSearch;
    private TextView searchCancel, tvLoadNote;
    private ImageView imgSearchDel;
    private ContactHandler handler;

    private OffUserListAdapter userListAdapter = null;
    private UserInfo userInfo = null;
    private String serverID, userID, searchKey = "";

    private RealmResults<OffUserRealmObj> searchlistResults;
    private OnlineSearchAdapter onlineSearchAdapter;
    private View footer;
    /**
     * pageNum is the last page requested and pageTotalNum is the page count taken from the first
     * online response; both are reset to 1 and 0 for each new keyword.
     */
    private int pageNum = 1, pageTotalNum = 0;
    /**
     * This holds the ID of the newest online request; callbacks whose ID differs are ignored, so a
     * slow earlier response cannot overwrite newer results.
     */
    private String trequestID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created first because the text watcher below posts to it.
        handler = new ContactHandler(this);

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // The "def" server ID is used when no server info is stored; offSearch filters users by
        // this value.
        serverID = "def";
        if (serverInfo != null) {
            serverID = serverInfo.getServerID();
        }
        userInfo = CMPUserInfoManager.getUserInfo();
        userID = userInfo.getUserID();
        contentView = inflater.inflate(R.layout.content_search, null);
        emptyView = contentView.findViewById(R.id.ll_empty);
        listSearchView = (ListView) contentView.findViewById(R.id.list_search_view);
        footer = inflater.inflate(R.layout.view_list_item_pro, null);
        tvLoadNote = (TextView) footer.findViewById(R.id.tv_listitem_note);
        footer.findViewById(cn.jzvd.R.id.reg_req_code_gif_view).setVisibility(View.GONE);
        // The footer is added once here and stays in place across every later setAdapter call,
        // including setAdapter(null).
        listSearchView.addFooterView(footer);
        searchCancel = (TextView) contentView.findViewById(R.id.tv_search_cancel);
        searchCancel.setTextColor(getResources().getColor(cn.jzvd.R.color.theme_bgc));
        searchCancel.setOnClickListener(this);

        imgSearchDel = (ImageView) contentView.findViewById(R.id.img_search_del);
        imgSearchDel.setOnClickListener(this);

        etSearch = (EditText) contentView.findViewById(R.id.et_search_input);
        String hint = ResourcesUtile.getStringByResourcesId(R.string.contacts_search_hit);
        // The same version check also decides whether the handler searches online and whether
        // offSearch matches the spell fields, so the extra hint text shows only where those
        // searches apply.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            hint += ResourcesUtile.getStringByResourcesId(R.string.contacts_search_hit2);
        }
        etSearch.setHint(hint);
        showKeyBork(etSearch);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change posts its own delayed message, and the handler reads the field
                // only when it runs. Typing "a" then "b" quickly queues two searches, and both
                // search for "ab".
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
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the footer, so this is true only when the footer row
                        // is visible. With 20 rows it needs last position 20, which is the footer.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // For example, with 45 results pageTotalNum is 3, so at pageNum 3 only
                            // the "loaded" note is shown. After an offline search pageTotalNum
                            // stays 0, so this branch always returns and no online page is
                            // requested.
                            if (pageNum >= pageTotalNum) {
                                tvLoadNote.setText(R.string.common_loadmored);
                                footer.findViewById(cn.jzvd.R.id.reg_req_code_gif_view).setVisibility(View.GONE);
                                return;
                            }
                            // The page number is increased before the request, and searchKey is
                            // the keyword last set by the handler, not the current text.
                            pageNum += 1;
                            tvLoadNote.setText(R.string.common_loadmoreing);
                            footer.findViewById(cn.jzvd.R.id.reg_req_code_gif_view).setVisibility(View.VISIBLE);
                            onLineSearch(ContactForwardSearchFragment.this, searchKey, pageNum);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                // The keyboard is hidden while the activity still exists, then the activity closes
                // with no result set.
                hideKeyBord();
                getActivity().finish();
                break;
            case R.id.img_search_del:
                // Clearing the text afterwards fires the watcher, and the handler's empty-keyword
                // branch then hides the list, the empty view and the clear button.
                listSearchView.setAdapter(null);
                etSearch.setText("");
                break;
        }
    }

    private void hideKeyBord() {
        etSearch.requestFocus();
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    private void showKeyBork(EditText etSearch) {
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard as soon as the view is created.
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
    }

    private void toPerson(Object userInfo) {
        hideKeyBord();
        String userId = "";
        if (userInfo instanceof OffUserRealmObj) {
            OffUserRealmObj userInfoObj = (OffUserRealmObj) userInfo;
            userId = userInfoObj.getId();
        } else if (userInfo instanceof ServerSearchMemberEntity) {
            ServerSearchMemberEntity entity = (ServerSearchMemberEntity) userInfo;
            userId = entity.getI();
        } else {
            Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("isH5", true);
        intent.putExtra("url",
                M3UrlUtile.getM3LocalUrl(
                        "http://my.m3.cmp/v/layout/my-person.html" + "?page=search-next" + "&id=" + userId
                                + "&from=contacts" + "&enableChat=true",
                        3));
        CMPIntentUtil.startWebViewActivity(getActivity(), ContactForwardSearchFragment.this, intent);
    }

    private void onLineSearch(ContactForwardSearchFragment contactFragment, String searchKey, int pageNum) {
        long currentTimeMillis = System.currentTimeMillis();
        // The current time in milliseconds becomes the request ID, and the same value is passed to
        // postAsync so callbacks can be matched against it.
        trequestID = currentTimeMillis + "";
        // The page number and page size go in the query string, and the keyword goes in the JSON
        // body.
        String url = M3UrlUtile.getRequestV5Path("/rest/addressbook/searchMember?pageNo=" + pageNum + "&pageSize=" + pageSize);

        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accId", "-1");
            jsonObject.put("key", searchKey);
            // The body matches the key against the names "Name" and "Telnum" in one request.
            jsonObject.put("type", "Name,Telnum");
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        OkHttpRequestUtil.postAsync(trequestID, url, json, new CMPStringHttpResponseRequestIdHandler() {
            @Override
            public void onSuccess(String s, String requestID) {
                // The footer spinner and note are reset before the stale-response check, so a
                // discarded response still clears them.
                tvLoadNote.setText("");
                footer.findViewById(cn.jzvd.R.id.reg_req_code_gif_view).setVisibility(View.GONE);
                if (!trequestID.equals(requestID)) {
                    return;
                }
                // An empty body leaves the current list unchanged.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                ServerSearchMemberResultEntity serverSearchMemberResultEntity = GsonUtil
                        .fromJson(s, ServerSearchMemberResultEntity.class);
                if (serverSearchMemberResultEntity == null) {
                    Toast.makeText(contactFragment.getActivity(), "服务器返回结果异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    if (pageNum == 1) {
                        // Total is a string; a non-numeric value makes parseLong throw, and the
                        // catch below shows the error toast.
                        if (Long.parseLong(serverSearchMemberResultEntity.getTotal()) == 0) {
                            contactFragment.emptyView.setVisibility(View.VISIBLE);
                            contactFragment.listSearchView.setVisibility(View.GONE);
                            return;
                        }
                        // The page count is rounded up: a total of 45 gives ceil(45 / 20.0) = 3
                        // pages, and a total of 40 gives 2.
                        contactFragment.pageTotalNum = (int) Math.ceil(Long.parseLong(serverSearchMemberResultEntity.getTotal()) / 20.0);

                        contactFragment.emptyView.setVisibility(View.GONE);
                        contactFragment.listSearchView.setVisibility(View.VISIBLE);

                        // Page 1 builds a new adapter, replacing any earlier online or offline
                        // list.
                        contactFragment.onlineSearchAdapter = new OnlineSearchAdapter(contactFragment.getContext(),
                                serverSearchMemberResultEntity.getChildren());
                        contactFragment.listSearchView.setAdapter(onlineSearchAdapter);
                        contactFragment.listSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Clicking the footer gives a position equal to the adapter's
                                // count, so this guard ignores it.
                                if (contactFragment.onlineSearchAdapter.getCount() <= position || position < 0) {
                                    return;
                                }
                                ServerSearchMemberEntity userInfoObj =
                                        (ServerSearchMemberEntity) onlineSearchAdapter.getItem(position);
                                Intent resultIntent = new Intent();
                                // The avatar URL, the target ID and the title all come from the
                                // member's getI and getN values.
                                resultIntent.putExtra("headUrl", M3UrlUtile.getUserAvatarUrl(userInfoObj.getI()));
                                resultIntent.putExtra("targetId", userInfoObj.getI());
                                resultIntent.putExtra("title", userInfoObj.getN());

                                // The private conversation is prepared before the result is set
                                // and the activity is finished.
                                ContactForwardUtil.getInstance().initConversation(userInfoObj.getI(),
                                        Conversation.ConversationType.PRIVATE, userInfoObj.getN());

                                contactFragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                                contactFragment.getActivity().finish();
                            }
                        });
                    } else {
                        // Later pages are appended to the existing adapter. A page with no
                        // children ends the update, while pageNum has already advanced.
                        if (serverSearchMemberResultEntity.getChildren() == null) {
                            return;
                        }
                        contactFragment.onlineSearchAdapter.add(serverSearchMemberResultEntity.getChildren());
                        contactFragment.onlineSearchAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    Toast.makeText(contactFragment.getActivity(), "服务器返回结果异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(JSONObject error) {
                String requestID = "";
                // The request ID is read from the error object. A missing ID leaves an empty
                // string, which never matches the millisecond ID, so such errors are dropped.
                if (!error.isNull("requestID")) {
                    requestID = error.optString("requestID");
                }
                if (!trequestID.equals(requestID)) {
                    return;
                }
                tvLoadNote.setText("");
                footer.findViewById(cn.jzvd.R.id.reg_req_code_gif_view).setVisibility(View.GONE);
                // The activity can already be gone when the response arrives, so the toast is
                // skipped in that case.
                if (contactFragment.getActivity() == null) {
                    return;
                }
                // The server message is shown when present, otherwise an empty toast is shown.
                Toast.makeText(contactFragment.getActivity(), error.isNull("message") ? "" : error.optString("message"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 离线搜索
     */
    private void offSearch(ContactForwardSearchFragment contactFragment, String keyword) {
        // Each call takes the default Realm instance and searches the users stored for the current
        // server and account.
        Realm realm = Realm.getDefaultInstance();
        // Realm binds the condition chain left to right. The keyword matches are grouped, so the
        // serverID and userID filters limit every name, phone and spell match. A keyword that is
        // lowercased only for the spell fields matches names with its original case.
        RealmQuery<OffUserRealmObj> query = realm.where(OffUserRealmObj.class).equalTo("serverID", contactFragment.serverID)
                .equalTo("userID", contactFragment.userID).beginGroup().contains("name", keyword).or().contains("mobilePhone", keyword);
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            query = query.or().contains("nameChartFSpell", keyword.toLowerCase()).or()
                    .contains("nameSpell", keyword.toLowerCase());
        }
        // findAll returns Realm results, and these results are handed to the adapter and read
        // again on click.
        contactFragment.searchlistResults = query.endGroup().findAll();
        // A search with no matches still installs an adapter over the empty results, while only
        // the empty view is shown.
        if (contactFragment.searchlistResults.size() == 0) {
            contactFragment.emptyView.setVisibility(View.VISIBLE);
            contactFragment.listSearchView.setVisibility(View.GONE);
        } else {
            contactFragment.emptyView.setVisibility(View.GONE);
            contactFragment.listSearchView.setVisibility(View.VISIBLE);
        }
        contactFragment.userListAdapter =
                new OffUserListAdapter(contactFragment.getActivity(), contactFragment.searchlistResults, false);
        contactFragment.listSearchView.setAdapter(contactFragment.userListAdapter);
        contactFragment.listSearchView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The footer row has position size(), so this check keeps the click from
                        // reading past the results.
                        if (contactFragment.searchlistResults.size() <= position ||
                                position < 0) {
                            return;
                        }
                        OffUserRealmObj userInfoObj = contactFragment.searchlistResults.get(position);
                        Intent resultIntent = new Intent();
                        // Offline rows supply getId and getName in the places where online rows
                        // use getI and getN; the result extras and the conversation setup are the
                        // same for both.
                        resultIntent.putExtra("headUrl", M3UrlUtile.getUserAvatarUrl(userInfoObj.getId()));
                        resultIntent.putExtra("targetId", userInfoObj.getId());
                        resultIntent.putExtra("title", userInfoObj.getName());

                        ContactForwardUtil.getInstance().initConversation(userInfoObj.getId(),
                                Conversation.ConversationType.PRIVATE, userInfoObj.getName());

                        contactFragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        contactFragment.getActivity().finish();
                    }
                }
        );
    }

    /**
     * A static class with a weak reference means a queued delayed message does not keep the
     * fragment reachable after it is destroyed.
     */
    private static class ContactHandler extends Handler {

        WeakReference<ContactForwardSearchFragment> wcontactFragment;

        public ContactHandler(ContactForwardSearchFragment contactFragment) {
            wcontactFragment = new WeakReference<ContactForwardSearchFragment>(contactFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactForwardSearchFragment contactFragment = wcontactFragment.get();
            // A fragment that has been collected, or no longer has a context, drops the message.
            if (contactFragment == null || contactFragment.getContext() == null) {
                return;
            }
            // Message 0 is the only message handled, and only the delayed runnable from the text
            // watcher sends it.
            if (msg.what == 0) {
                String keyword = contactFragment.etSearch.getText().toString();
                // An empty field clears the list and does not search.
                if (TextUtils.isEmpty(keyword)) {
                    // 当输入框为空时, 不显示  x
                    contactFragment.imgSearchDel.setVisibility(View.GONE);
                    contactFragment.emptyView.setVisibility(View.GONE);
                    contactFragment.listSearchView.setVisibility(View.GONE);
                    contactFragment.listSearchView.setAdapter(null);
                    return;
                } else {
                    contactFragment.imgSearchDel.setVisibility(View.VISIBLE);
                }

                // The paging state is reset before either search, so the scroll listener begins
                // from page 1 of the new keyword.
                contactFragment.pageNum = 1;
                contactFragment.pageTotalNum = 0;
                contactFragment.searchKey = keyword;

                // 1、判断离线还是在线： 是否已经登录、是否联网
                if (CMPUserInfoManager.isOffLineLogin() || !NetworkUtils.isConnected(contactFragment.getContext())) { // 离线
                    // 2、离线
                    contactFragment.offSearch(contactFragment, keyword);
                } else { // 在线
                    // 3、判断版本
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) { // 高版本，在线
                        // The first page is always requested here, and the scroll listener asks
                        // for the later pages.
                        contactFragment.onLineSearch(contactFragment, keyword, 1);
                    } else {
                        // 低版本， 离线
                        contactFragment.offSearch(contactFragment, keyword);
                    }
                }

            }
            // Message 0 and any other message both fall through to the base Handler afterwards.
            super.handleMessage(msg);
        }
    }

}
