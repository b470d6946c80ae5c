/*
 * Builds the UI conversation lists from the ConversationInfo rows stored in ConversationInfoDao
 * and routes clicks and clearing to a per-type operator. Each row's integer type picks an operator
 * from a static cache; the operator turns the row into a UIConversationInfo, and version flags,
 * local config and content decide whether it is shown. The first-level list may also insert
 * synthetic small-broadcast and IM rows into the DAO. The manager registers itself as the DAO's
 * realm listener and forwards each change to its own listener list. Badge state is fetched over
 * HTTP and reported by broadcast intent.
 */
package com.rentedex.cmp.ui.main.conversation.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.broadcast.ShowNavBroadReciever;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.V5DataSourceProvide;
import com.rentedex.cmp.ui.main.conversation.listenner.OnConversRealmDataChangeListenner;
import com.rentedex.cmp.ui.main.conversation.listenner.OnConversationInfoDataChangeListenner;
import com.rentedex.cmp.ui.main.conversation.manager.operat.APPConversationOperat;
import com.rentedex.cmp.ui.main.conversation.manager.operat.CustomConversationOperator;
import com.rentedex.cmp.ui.main.conversation.manager.operat.IConversationOperatInterface;
import com.rentedex.cmp.ui.main.conversation.manager.operat.IOperateClickCallBack;
import com.rentedex.cmp.ui.main.conversation.manager.operat.RongConversationOperat;
import com.rentedex.cmp.ui.main.conversation.manager.operat.UCConversationOperat;
import com.rentedex.cmp.ui.main.conversation.manager.operat.V5ConversationOperat;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.uc.AppContext;

import io.realm.RealmResults;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; the operator cache and listener list are static, so they are shared
 * across instances created by resetInstance.
 */
public class ConversationInfoManager implements OnConversRealmDataChangeListenner {
    private static ConversationInfoManager conversationInfoManager;
    
    /**
     * Caches one operator per type, keyed by the type as a decimal string; resetInstance does not
     * clear it, so operators survive a reset.
     */
    private static ArrayMap<String,IConversationOperatInterface> conversationOperatMap=new ArrayMap<>();
    private static List<OnConversationInfoDataChangeListenner> onConversationInfoDataChangeListennerList;

    /**
     * Each call hands the current singleton to the DAO as its realm listener, so DAO changes reach
     * onConversationInfoDataChange and fan out to this list; the list is created lazily on the
     * first add.
     */
    public void addOnConversationInfoDataChangeListenner(OnConversationInfoDataChangeListenner listenner) {
        ConversationInfoDao.getInstance().addOnConversRealmDataChangeListenner(conversationInfoManager);
        if (onConversationInfoDataChangeListennerList == null) {
            onConversationInfoDataChangeListennerList = new ArrayList<>();
        }
        onConversationInfoDataChangeListennerList.add(listenner);
    }

    public void removeOnConversationInfoDataChangeListenner(OnConversationInfoDataChangeListenner listenner) {
        if (onConversationInfoDataChangeListennerList != null) {
            onConversationInfoDataChangeListennerList.remove(listenner);
        }
    }


    /**
     * Replaces the singleton, drops every registered listener and resets the DAO, while cached
     * operators are kept.
     */
    public static void resetInstance() {
        conversationInfoManager = new ConversationInfoManager();
        onConversationInfoDataChangeListennerList = new ArrayList<>();
        ConversationInfoDao.resetInstance();
    }

    public static ConversationInfoManager getInstance() {
        if (conversationInfoManager == null) {
            conversationInfoManager = new ConversationInfoManager();
        }
        return conversationInfoManager;
    }

    /**
     * 根据配置类型获取数据操作处理类
     */
    public static IConversationOperatInterface getConversationOperat(int type) {
        // A type is resolved once: type 2 builds a RongConversationOperat on the first call and
        // every later call returns that same object. Unknown types put null into the cache and
        // return null, which list builders treat as "skip this row".
        IConversationOperatInterface operator = conversationOperatMap.get("" + type);
        if (operator==null) {
            switch (type) {
                case 0:
                    operator = new V5ConversationOperat();
                    break;
                case 2:
                    operator = new RongConversationOperat();
                    break;
                case 5:
                    operator = new CustomConversationOperator();
                    break;
                case 3:
                    operator = new UCConversationOperat();
                    break;
                case 4:
                    operator=new APPConversationOperat();
                    break;
                default:
                    break;
            }
            conversationOperatMap.put("" + type,operator);
        }
        return operator;
    }

    public void refreshDataFromV5(final CMPResultCallback<String> resultCallback) {
        V5DataSourceProvide.getMessageList(false, resultCallback);
    }

    /**
     * 根据配置类型获取一级列表
     */
    public void getFirstConfigurationList(Activity activity, CMPResultCallback<List<UIConversationInfo>> resultCallback) {
        RealmResults<ConversationInfo> configurationInfolist = ConversationInfoDao.getInstance().getConfigurationListByPath(null);
        int localTopCount = 0;
        List<UIConversationInfo> UIconfList = new ArrayList<>();

        //分级显示——领导消息
        boolean showLeaderMsg = true;
        // Set when a stored type-5 row with subType "1" exists, even if its operator later yields
        // no UI item, which stops a second small-broadcast row from being created.
        boolean hasSmallBroadCast = false;
        try {
            // hideLeaderMessage equal to 1 inside the config's data object hides leader messages;
            // a missing key, an unreadable config or a missing data object (the NPE is caught as
            // Exception) all leave them shown.
            String config = LocalDataUtile.getDataForKey("config_key", true, true);
            JSONObject json = new JSONObject(config).optJSONObject("data");
            if (json.has("hideLeaderMessage")){
                if (json.optInt("hideLeaderMessage") == 1) {
                    showLeaderMsg = false;
                }
            }else {
                showLeaderMsg = true;
            }
        } catch (Exception e) {
            showLeaderMsg = true;
        }

        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (configurationInfolist != null) {
            for (ConversationInfo config : configurationInfolist) {
                IConversationOperatInterface operat = getConversationOperat(config.getType());
                if(operat==null){
                    continue;
                }
                if (config.getType() == 5) {
                    if ("1".equals(config.getSubType())) {
                        hasSmallBroadCast = true;
                    }
                }
                UIConversationInfo uiConversationInfo = operat.getUiConversationInfo(config);
                //是否强制显示分级会话
                boolean isForceShow = false;
                if (uiConversationInfo == null) {
                    continue;
                }
                String cid = uiConversationInfo.getC_id();
                // Forced rows are shown even without content: none when versionCompare(V_7_1_SP1)
                // is true; else, when versionCompare(V_7_0_SP3) is true, "leadership" (only if
                // leader messages are shown), "at_me" and "track"; otherwise "leadership" and
                // "intelligent".
                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
                    isForceShow = false;
                } else {
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
                        // Because && binds tighter than ||, showLeaderMsg only gates "leadership",
                        // while "at_me" and "track" are forced regardless.
                        isForceShow = (showLeaderMsg && "leadership".equals(cid)
                                || "at_me".equals(cid)
                                || "track".equals(cid));
                    } else {
                        isForceShow = "leadership".equals(cid)
                                || "intelligent".equals(cid);
                    }
                }
                // A row is kept if forced, of type 2, marked, or if its content is non-null and
                // differs from the localized "no content" string; the last two conditions form a
                // single && group.
                if (isForceShow || uiConversationInfo.getType() == 2 || uiConversationInfo.isMark() || uiConversationInfo.getContent() != null && !uiConversationInfo.getContent().toString().equals(ResourcesUtile.getStringByResourcesId(R.string.mes_not_content))) {
                    if (uiConversationInfo.getTop() > 0) {
                        // Counts pinned rows so synthetic rows can be inserted directly after
                        // them; this assumes the DAO returns pinned rows first.
                        localTopCount++;
                    }
                    UIconfList.add(uiConversationInfo);
                }

            }
        }
        //非容错情况下添加
        if (!hasSmallBroadCast && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)&&ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            // The small-broadcast row is persisted with timestamp 1 so the next query finds it and
            // hasSmallBroadCast prevents inserting it again.
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setType(5);
            conversationInfo.setSubType("1");
            conversationInfo.setTimestamp(1);
            conversationInfo.setcId("smallBroadcast");
            ConversationInfoDao.getInstance().insertConversation(conversationInfo);
            UIConversationInfo uiCi = getConversationOperat(conversationInfo.getType()).getUiConversationInfo(conversationInfo);
            if (uiCi != null) {
                // With two pinned rows, localTopCount is 2 and the small-broadcast item lands at
                // index 2, right after them.
                UIconfList.add(localTopCount, uiCi);
            }
        }
        // The user's own IM conversation, keyed by their user ID, is created only when the DAO has
        // no row with that ID, under the same version and "uc" permission checks as the small
        // broadcast.
        if (userInfo != null && !ConversationInfoDao.getInstance().isExist(userInfo.getUserID()) && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)&&ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            //添加im
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setType(2);
            conversationInfo.setTimestamp(2);
            conversationInfo.setcId(userInfo.getUserID());
            conversationInfo.setSubType(Conversation.ConversationType.PRIVATE.getName());
            ConversationInfoDao.getInstance().insertConversation(conversationInfo);
            UIConversationInfo uiCi = getConversationOperat(conversationInfo.getType()).getUiConversationInfo(conversationInfo);
            if (uiCi != null) {
                // Inserted at the same index as the small broadcast, so if both are added the IM
                // item ends up first; with two pinned rows it sits at index 2 and the broadcast
                // moves to 3.
                UIconfList.add(localTopCount, uiCi);
            }
        }
        resultCallback.onSuccess(UIconfList);
    }

    /**
     * Lists rows under the given path and keeps only those whose operator yields an item with real
     * content; unlike the first level there are no forced, marked or synthetic rows.
     */
    public void getSecondConfigurationList(String path, CMPResultCallback<List<UIConversationInfo>> resultCallback) {
        RealmResults<ConversationInfo> configurationInfolist = ConversationInfoDao.getInstance().getConfigurationListByPath(path);
        List<UIConversationInfo> UIconfList = new ArrayList<>();
        if (configurationInfolist != null) {
            for (ConversationInfo config : configurationInfolist) {
                IConversationOperatInterface operat = getConversationOperat(config.getType());
                if(operat==null){
                    continue;
                }
                UIConversationInfo uiConversationInfo = operat.getUiConversationInfo(config);
                if (uiConversationInfo == null || uiConversationInfo.getContent() == null || uiConversationInfo.getContent().toString().equals(ResourcesUtile.getStringByResourcesId(R.string.mes_not_content))) {
                    continue;
                }
                UIconfList.add(uiConversationInfo);
            }

        }
        resultCallback.onSuccess(UIconfList);
    }

    //获取最近联系人列表
    public void getLatestConfigurationList(Activity activity, CMPResultCallback<List<UIConversationInfo>> resultCallback) {
        // Recent contacts use only type-2 rows from the top level, with no content filter.
        RealmResults<ConversationInfo> configurationInfolist = ConversationInfoDao.getInstance().getConfigurationListByPath(null);
        List<UIConversationInfo> UIconfList = new ArrayList<>();
        if (configurationInfolist != null) {
            for (ConversationInfo config : configurationInfolist) {
                //最近联系人暂时只显示im
                if (2 == config.getType()) {
                    IConversationOperatInterface operat = getConversationOperat(config.getType());
                    if(operat==null){
                        continue;
                    }
                    UIConversationInfo uiConversationInfo = operat.getUiConversationInfo(config);
                    if (uiConversationInfo == null) {
                        continue;
                    }
                    // A C_id of "-2" marks the point-to-point entry, which is not a contact and is
                    // dropped.
                    if ("-2".equals(uiConversationInfo.getC_id())) {//过滤p2p对话框
                        continue;
                    }
                    UIconfList.add(uiConversationInfo);
                }
            }
        }
        resultCallback.onSuccess(UIconfList);
    }

    /**
     * 第一级消息的点击事件
     */
    public void onItemClick(Activity activity, UIConversationInfo uiConversationInfo, final CMPResultCallback resultCallback) {
        int type = uiConversationInfo.getType();
        IConversationOperatInterface operatInterface = getConversationOperat(type);
        operatInterface.onClickUiConversation(activity, uiConversationInfo, resultCallback);
    }

    /**
     * 第一级消息的长按事件
     */
    public void onLongClick(Activity activity, UIConversationInfo uiConversationInfo, IOperateClickCallBack callBack) {
        int type = uiConversationInfo.getType();
        IConversationOperatInterface operatInterface = getConversationOperat(type);
        operatInterface.onLongClickUiConversation(activity, uiConversationInfo, callBack);
    }


    /**
     * 清除融云未读数
     */
    public void clearUpdataRongUnRead(String cId, CMPResultCallback<Boolean> resultCallback) {
        // Type 2 is the Rong operator, so the unread reset applies to the Rong conversation with
        // this cId.
        IConversationOperatInterface rongOperat = getConversationOperat(2);
        rongOperat.clearConversationUnReadByCID(cId, resultCallback);
    }

    //清空融云消息
    public void clearRongMessage(String cId) {
        IConversationOperatInterface rongOperat = getConversationOperat(2);
        // The null callback means the caller gets no result or failure report.
        rongOperat.clearConversationContentByCID(cId, null);
    }

    /**
     * Accepts a JSON string such as {"appId":"x","changeType":"deleteAll"}; malformed JSON or a
     * missing key returns silently, and any changeType other than "deleteAll" does nothing.
     */
    public void clearContentFromH5(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (!jsonObject.has("appId") || !jsonObject.has("changeType")) {
            return;
        }
        try {
            String appId = jsonObject.getString("appId");
            String changeType = jsonObject.getString("changeType");
            if ("deleteAll".equals(changeType)) {
                //清空数据并删除
                getConversationOperat(0).clearConversationContentByCID(appId, null);
                refreshDataFromV5(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when versionCompare(V_8_0) is true; otherwise it asks the server asynchronously
     * whether anything is pending and ignores request errors.
     */
    public static void setConversationBadge() {
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            return;
        }

        OkHttpRequestUtil.getAsync(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/m3/common/hasPendingAndMessage", new CMPStringHttpResponseRequestIdHandler() {
            @Override
            public void onError(JSONObject jsonObject) {
            }

            @Override
            public void onSuccess(String data, String requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject dataJSON = jsonObject.optJSONObject("data");
                        if (dataJSON != null) {
                            // Only "pending" affects the UI: when it is true a broadcast asks the
                            // navigation receiver to show a badge for app ID "58". The "message"
                            // flag is parsed but does not change anything.
                            boolean pending = dataJSON.optBoolean("pending", false);
                            boolean message = dataJSON.optBoolean("message", false);
                            if (pending) {
                                Intent intent = new Intent("CMP.ShowNavBroadReciever");
                                intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
                                intent.putExtra("appID", "58");
                                intent.putExtra("show", true);
                                AppContext.getInstance().sendBroadcast(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置置顶
     */
    public boolean setTop(String cId, boolean topFlag) {
        // Pinning is stored in the DAO; the pinned order in the first-level list depends on that
        // stored flag.
        return ConversationInfoDao.getInstance().setTop(cId, topFlag);
    }

    /**
     * 判断是否置顶
     */
    public boolean isTop(String cId) {
        return ConversationInfoDao.getInstance().isTop(cId);
    }
    //data change
    @Override
    public void onConversationInfoDataChange(RealmResults<ConversationInfo> conversationInfoRealmResults) {
        if (onConversationInfoDataChangeListennerList != null) {
            for (OnConversationInfoDataChangeListenner listenner : onConversationInfoDataChangeListennerList) {
                listenner.onConversationInfoDataChange();
            }
        }
    }
}
