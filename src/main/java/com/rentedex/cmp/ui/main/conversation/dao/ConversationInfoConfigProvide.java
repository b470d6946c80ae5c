/*
 * Keeps per-conversation settings (remind flag, aggregation parent, sort, pin state and pin time)
 * in a static map keyed by conversation ID, mirrored as JSON on disk under the key
 * "conversation_config". getConversationInfoConfigFrom re-reads that disk copy and reports it at
 * once, then fetches the server list. It replaces or merges the map with that list, writes it back
 * to disk and, depending on server version, copies the pin state into the Realm conversation
 * table. The setters send one setting or a batch to the server and update the map and disk copy,
 * either after the server accepts (remind) or before the request (aggregation). Readers go through
 * getConversationInfoConfigFromCache, which loads the map lazily so settings are available before
 * any fetch has run.
 */
package com.rentedex.cmp.ui.main.conversation.dao;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.uc.common.TimeUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取对应会话的配置属性
 * 配置保存在内存缓存中，并同步保存到本地磁盘缓存
 */
public class ConversationInfoConfigProvide {
    /**
     * Shared cache for every method here; null means "not loaded yet", which makes
     * getConversationInfoConfigFromCache read the disk copy on the next access. The map handed out
     * by the cache getter is this same object, so changes made through it land directly in the
     * cache.
     */
    private static Map<String, ConversationInfoConfig> conversationInfoConfigs;
    //获取消息配置列表
    private static final String C_sConvInfo_getSettingUrl = "/rest/m3/config/user/message/setting/list";
    //保存消息配置
    private static final String C_sConvInfo_saveSettingUrl = "/rest/m3/config/user/message/setting";


    /**
     * 获取对应会话的消息是否提醒
     *
     * @param cID 对应的会话ID
     * @return true 提醒    false 不提醒
     */
    public static boolean getConversationInfoIsRemind(String cID) {
        // A missing config counts as remind on; an existing item reminds only when its string is
        // exactly "1", so "0", "" or null all mean off.
        ConversationInfoConfig infoConfig = getConversationConfigItem(cID);
        boolean isRemind = infoConfig == null || "1".equals(infoConfig.getRemind());
        // The per-conversation flag is combined with the global push settings: the result is true
        // only when receiving is enabled, the current time is outside the quiet window and the
        // conversation itself reminds. Example: remind "1" but inside quiet time gives false.
        PushConfigParm configParm = PushUtile.getPushTipParm(SpeechApp.getInstance());
        //是否在免打扰时间内，是否选择接受推送
        return configParm.isUseReceive() && !TimeUtil.isInQuietTime(configParm.getStartReceiveTime(), configParm.getEndReceiveTime()) && isRemind;
    }

    /**
     * 获取对应会话的配置属性
     * 优先返回缓存的数据，然后再请求接口中的数据
     * 如果已经返回了缓存数据，接口获取失败时不再回调错误
     */
    public static void getConversationInfoConfigFrom(CMPResultCallback<Map<String, ConversationInfoConfig>> cmpResultCallback) {
        // Clearing first means the disk copy is re-read below instead of trusting whatever the
        // memory map held from earlier calls.
        conversationInfoConfigs = null;
        //服务器版本低于 V_6_1_SP2 就不获取配置属性
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            conversationInfoConfigs = new HashMap<>();
            cmpResultCallback.onSuccess(conversationInfoConfigs);
            return;
        }
        try {
            // Any parse problem is swallowed and leaves the field null, which only means no cached
            // result is reported before the request.
            String dataNow = LocalDataUtile.getDataForKey("conversation_config");
            Map<String, ConversationInfoConfig> map = GsonUtil.fromJson(dataNow, new TypeToken<HashMap<String, ConversationInfoConfig>>() {
            }.getType());
            conversationInfoConfigs = map;
        } catch (Exception e) {

        }
        //是否加载了缓存数据
        boolean tLoadCache = false;
        // A loaded disk copy is delivered before the network call; fLoadCache then stops the
        // server path from reporting a second success or any error, so a caller with cached data
        // gets exactly one callback.
        if (conversationInfoConfigs != null) {
            tLoadCache = true;
            cmpResultCallback.onSuccess(conversationInfoConfigs);
        }
        final boolean fLoadCache = tLoadCache;
        OkHttpRequestUtil.getAsync(M3UrlUtile.getRequestV5Path(C_sConvInfo_getSettingUrl), -1, null, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // When versionCompare with V_8_0 is false and a map exists, server entries
                        // are merged over it so local-only entries survive; otherwise the server
                        // list replaces it. Example: cache {A,B}, server {B',C}: merge gives
                        // {A,B',C}, replace gives {B',C}.
                        if (conversationInfoConfigs != null && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                            conversationInfoConfigs.putAll(resolveConfigToJson(jsonArray));
                        } else {
                            // resolveConfigToJson returns null when "data" is absent, so in this
                            // branch the field becomes null and the next cache read falls back to
                            // the disk copy.
                            conversationInfoConfigs = resolveConfigToJson(jsonArray);
                        }
                        //当服务端返回的配置参数为null的时候，不保存数据到本地
                        if (jsonArray != null) {
                            // The disk copy and the aggregation data in ConversationInfoDao are
                            // refreshed only after a non-null list, so a missing array leaves the
                            // stored copy as it was.
                            saveConversationInfoConfigToCache(conversationInfoConfigs);
                            //当聚合配置更新变化的时候，需要更新缓存中的聚合数据
                            ConversationInfoDao.getInstance().saveAggregationInConversationInfo();
                            // Pin state is pushed into Realm only when versionCompare with
                            // V_7_1_SP1 holds, the same condition under which getPathByCID and
                            // getParentList stop using aggregation.
                            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
                                setTopStatusByServer();
                            }
                            // Fresh data reaches the caller only when no cached copy was
                            // delivered; otherwise the caller keeps the map object it already got,
                            // which reflects server entries only when putAll ran on that same
                            // object.
                            if (!fLoadCache && cmpResultCallback != null) {
                                cmpResultCallback.onSuccess(conversationInfoConfigs);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the code is not "200", "data" is missing or parsing threw; it is
                // reported only if no cached data was delivered.
                if (!fLoadCache && cmpResultCallback != null) {
                    // Error code 2000 with a fixed message is what this class uses for the errors
                    // it builds itself.
                    cmpResultCallback.onError(new CMPErrorCode(2000, "\u89e3\u6790\u6570\u636e\u9519\u8bef", "\u89e3\u6790\u6570\u636e\u9519\u8bef"));
                }
            }

            @Override
            public void onError(JSONObject errorEntity) {
                // Transport errors are converted by CMPToJsErrorEntityUtile; when that yields null
                // a generic 2000 error is sent instead, and nothing at all is reported if cached
                // data was already delivered.
                if (!fLoadCache && cmpResultCallback != null) {
                    CMPErrorCode errorCode = CMPToJsErrorEntityUtile.getCMPError(errorEntity);
                    if (errorCode != null) {
                        cmpResultCallback.onError(errorCode);
                    } else {
                        cmpResultCallback.onError(new CMPErrorCode(2000, "\u83b7\u53d6\u6d88\u606f\u8bbe\u7f6e\u9519\u8bef", "\u83b7\u53d6\u6d88\u606f\u8bbe\u7f6e\u9519\u8bef"));
                    }
                }
            }
        });
    }

    /**
     * 根据服务器返回的置顶排序配置项，设置本地的置顶属性
     * 如果服务器已经不存在该会话，就将该会话的置顶去除
     * 如果服务器里面存在该会话，就按服务器配置更新该会话的置顶状态
     */
    private static void setTopStatusByServer() {
        // Needs the map filled by the fetch; with nothing loaded there is nothing to compare local
        // pins against.
        if (conversationInfoConfigs == null) {
            return;
        }
        // Each call opens its own Realm instance on the conversation configuration and closes it
        // in the finally block; both passes run in one transaction, so a failure leaves no partial
        // pin changes.
        Realm mRealm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            mRealm.beginTransaction();
            //获取所有的置顶数据 type为0
            final RealmResults<ConversationInfo> needFlushTopIds = mRealm.where(ConversationInfo.class)
                    .equalTo("type", 0)
                    .greaterThan("topSort", 0).findAll();
            // First pass: every locally pinned type-0 conversation whose ID has no server entry is
            // unpinned and its pin time cleared. Example: local pinned C, server entries {A,B}
            // gives C topSort 0.
            if (needFlushTopIds.size() > 0) {
                for (ConversationInfo conversationInfo : needFlushTopIds) {
                    //如果服务器的配置项包含该会话项目，就不去修改置顶的排序
                    //如果服务器没有对应的会话配置文件就将该会话置顶排序改为0
                    if (!conversationInfoConfigs.containsKey(conversationInfo.getcId())) {
                        conversationInfo.setTopSort(0);
                        conversationInfo.setSetTopTimeMillis(0);
                        mRealm.copyToRealmOrUpdate(conversationInfo);
                    }
                }
            }
            //将服务器上的置顶配置更新到本地
            for (ConversationInfoConfig ft : conversationInfoConfigs.values()) {
                //如果本地不存在该会话就新建一条会话记录
                ConversationInfo newConversationInfo = mRealm.where(ConversationInfo.class)
                        .equalTo("cId", ft.getcID()).findFirst();
                // Second pass covers every server entry, pinned or not: an existing row gets
                // topSort 1 and the server topTime when top is true, otherwise 0 and 0. Example: A
                // with top true and topTime 5000 becomes topSort 1, time 5000.
                if (newConversationInfo != null) {
                    newConversationInfo.setTopSort(ft.getTop() ? 1 : 0);
                    newConversationInfo.setSetTopTimeMillis(ft.getTop() ? ft.getTopTime() : 0);
                } else {
                    // With no local row a new type-0 conversation is built with a placeholder Msg
                    // whose messageId is the conversation ID and a timestamp of now, so every
                    // server entry ends up with a local row.
                    newConversationInfo = new ConversationInfo();
                    newConversationInfo.setcId(ft.getcID());
                    newConversationInfo.setType(0);
                    newConversationInfo.setTopSort(ft.getTop() ? 1 : 0);
                    newConversationInfo.setSetTopTimeMillis(ft.getTop() ? ft.getTopTime() : 0);
                    Msg msg = new Msg();
                    msg.setMessageId(ft.getcID());
                    newConversationInfo.setLastestMsg(msg);
                    newConversationInfo.setTimestamp(System.currentTimeMillis());
                }
                mRealm.copyToRealmOrUpdate(newConversationInfo);
            }
            // Commit is reached only if both passes finish; any exception skips it and the finally
            // block cancels the open transaction.
            mRealm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (mRealm != null) {
                // isInTransaction is true here only when commit was not reached, so this rolls
                // back; after a commit only close runs.
                if (mRealm.isInTransaction()) {
                    mRealm.cancelTransaction();
                }
                mRealm.close();
            }
        }
    }


    /**
     * 设置对应会话的消息通知状态
     * 如果设置状态成功，就返回成功并更新本地缓存
     * 如果请求失败，就返回对应的错误
     */
    public static void setRemindStatusset(final String cID, final String status, final CMPResultCallback<Boolean> cmpResultCallback) {
        // The server is updated first; the memory map and disk copy change only after it answers
        // with code "200", so a failed request leaves local settings untouched.
        saveConversationInfoConfigByConversation(cID, "remind", status, new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean resultItem) {
                if (cmpResultCallback != null) {
                    // The caller is notified before the local update below, so code inside its
                    // onSuccess that reads the cache still sees the previous remind value.
                    cmpResultCallback.onSuccess(resultItem);
                }
                // getConversationConfigItem may return a new unregistered item; the put below is
                // what adds it to the map before the whole map is written to disk.
                ConversationInfoConfig infoConfig = getConversationConfigItem(cID);
                infoConfig.setRemind(status);
                conversationInfoConfigs.put(infoConfig.getcID(), infoConfig);
                saveConversationInfoConfigToCache(conversationInfoConfigs);
                //当聚合配置更新变化的时候，需要更新缓存中的聚合数据
                ConversationInfoDao.getInstance().saveAggregationInConversationInfo();
            }

            @Override
            public void onError(CMPErrorCode error) {
                if (cmpResultCallback != null) {
                    cmpResultCallback.onError(error);
                }
            }
        });
    }

    /**
     * 批量设置会话的消息通知状态
     */
    public static void batchSetRemindStatus(final Map<String, Boolean> map, final CMPResultCallback<Boolean> cmpResultCallback) {
        // Same order as the single setter: one batched server request, then on success the
        // caller's callback, then the local update of every entry.
        saveConversationInfoConfigByConversation(map, "remind", new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean resultItem) {
                if (cmpResultCallback != null) {
                    cmpResultCallback.onSuccess(resultItem);
                }
                batchSetRemindStatusLocal(map);
            }

            @Override
            public void onError(CMPErrorCode error) {
                if (cmpResultCallback != null) {
                    cmpResultCallback.onError(error);
                }
            }
        });
    }

    /**
     * Applies remind flags only locally: true becomes "1", false "0", items without an entry are
     * created through getConversationConfigItem and put into the map, and the disk copy is written
     * once after the loop rather than per entry.
     */
    public static void batchSetRemindStatusLocal(Map<String, Boolean> map) {
        for (String cID : map.keySet()) {
            ConversationInfoConfig infoConfig = getConversationConfigItem(cID);
            infoConfig.setRemind(map.get(cID) ? "1" : "0");
            conversationInfoConfigs.put(infoConfig.getcID(), infoConfig);
        }
        saveConversationInfoConfigToCache(conversationInfoConfigs);
    }


    /**
     * 聚合状态设置
     */
    public static void setAggregationStatus(final String cID, String path, final CMPResultCallback<Boolean> cmpResultCallback) {
        // A null path is stored as "", which is how this class marks "not aggregated";
        // getPathByCID returns null for it.
        if (path == null) {
            path = "";
        }
        final String fPath = path;
        // The local change and aggregation rebuild happen before the request; a server error is
        // only passed to the caller and does not undo the local value.
        setAggregationStatusLocal(cID, fPath);
        saveConversationInfoConfigByConversation(cID, "parent", fPath, new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean resultItem) {
                if (cmpResultCallback != null) {
                    cmpResultCallback.onSuccess(resultItem);
                }
            }

            @Override
            public void onError(CMPErrorCode error) {
                if (cmpResultCallback != null) {
                    cmpResultCallback.onError(error);
                }
            }
        });
    }

    /**
     * 本地操作聚合设置
     *
     * @param cID
     * @param path
     */
    public static void setAggregationStatusLocal(String cID, String path) {
        // Repeats the null-to-empty rule so direct calls store the same empty marker as
        // setAggregationStatus.
        if (path == null) {
            path = "";
        }
        ConversationInfoConfig infoConfig = getConversationConfigItem(cID);
        infoConfig.setParent(path);
        conversationInfoConfigs.put(infoConfig.getcID(), infoConfig);
        saveConversationInfoConfigToCache(conversationInfoConfigs);
        //当聚合配置更新变化的时候，需要更新缓存中的聚合数据
        ConversationInfoDao.getInstance().saveAggregationInConversationInfo();
    }

    /**
     * 保存消息设置到服务器
     *
     * @param cID
     * @param type
     * @param status
     * @param cmpResultCallback
     */
    public static void saveConversationInfoConfigByConversation(final String cID, String type, String status, final CMPResultCallback<Boolean> cmpResultCallback) {
        // Request body is one object, e.g. cID "abc", type "remind", status "0" gives
        // {"appId":"abc","type":"remind","value":"0"}; the same endpoint serves "remind" and
        // "parent".
        JSONObject requestJSondata = new JSONObject();
        try {
            requestJSondata.put("appId", cID);
            requestJSondata.put("type", type);
            requestJSondata.put("value", status);
        } catch (Exception e) {
            cmpResultCallback.onError(new CMPErrorCode(2000, "\u8bbe\u7f6e\u8bf7\u6c42\u53c2\u6570\u9519\u8bef", "\u8bbe\u7f6e\u8bf7\u6c42\u53c2\u6570\u9519\u8bef"));
            return;
        }
        OkHttpRequestUtil.postAsync("1",
                M3UrlUtile.getRequestV5Path(C_sConvInfo_saveSettingUrl),
                requestJSondata.toString(), 30 * 1000, "application/json", null,true, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String code = jsonObject.optString("code");
                            // Success means the body parses and its "code" is "200"; any other
                            // body, including one that fails to parse, becomes error 2000.
                            if ("200".equals(code)) {
                                if (cmpResultCallback != null) {
                                    cmpResultCallback.onSuccess(true);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cmpResultCallback != null) {
                            cmpResultCallback.onError(new CMPErrorCode(2000, "\u89e3\u6790\u6570\u636e\u9519\u8bef", "\u89e3\u6790\u6570\u636e\u9519\u8bef"));
                        }
                    }

                    @Override
                    public void onError(JSONObject errorEntity) {
                        // Unlike the fetch, errors here are reported whether or not cached data
                        // exists; conversion and fallback match the fetch's error path.
                        if (cmpResultCallback != null) {
                            CMPErrorCode errorCode = CMPToJsErrorEntityUtile.getCMPError(errorEntity);
                            if (errorCode != null) {
                                cmpResultCallback.onError(errorCode);
                            } else {
                                cmpResultCallback.onError(new CMPErrorCode(2000, "\u83b7\u53d6\u6d88\u606f\u8bbe\u7f6e\u9519\u8bef", "\u83b7\u53d6\u6d88\u606f\u8bbe\u7f6e\u9519\u8bef"));
                            }
                        }
                    }
                });
    }

    /**
     * 保存消息设置到服务器
     *
     * @param map
     * @param type
     * @param cmpResultCallback
     */
    public static void saveConversationInfoConfigByConversation(final Map<String, Boolean> map, String type, final CMPResultCallback<Boolean> cmpResultCallback) {
        // An empty or null map reports success without contacting the server.
        if (map == null || map.size() == 0) {
            cmpResultCallback.onSuccess(true);
            return;
        }
        // Each entry becomes one object with value "1" or "0"; e.g. {A:true,B:false} with type
        // "remind" gives
        // [{"appId":"A","type":"remind","value":"1"},{"appId":"B","type":"remind","value":"0"}] in
        // the map's iteration order, posted to the save URL with "/list" appended.
        Iterator<String> keys = map.keySet().iterator();
        JSONArray jsonArray = new JSONArray();
        while (keys.hasNext()) {
            String cID = keys.next();
            JSONObject requestJSondata = new JSONObject();
            try {
                requestJSondata.put("appId", cID);
                requestJSondata.put("type", type);
                requestJSondata.put("value", map.get(cID) ? "1" : "0");
            } catch (Exception e) {
                cmpResultCallback.onError(new CMPErrorCode(2000, "\u8bbe\u7f6e\u8bf7\u6c42\u53c2\u6570\u9519\u8bef", "\u8bbe\u7f6e\u8bf7\u6c42\u53c2\u6570\u9519\u8bef"));
                return;
            }
            jsonArray.put(requestJSondata);
        }

        OkHttpRequestUtil.postAsync("1",
                M3UrlUtile.getRequestV5Path(C_sConvInfo_saveSettingUrl + "/list"),
                jsonArray.toString(), 30 * 1000, "application/json", null, true,new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String code = jsonObject.optString("code");
                            // Same rule as the single request: only code "200" is success, and the
                            // whole batch succeeds or fails as one result.
                            if ("200".equals(code)) {
                                if (cmpResultCallback != null) {
                                    cmpResultCallback.onSuccess(true);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cmpResultCallback != null) {
                            cmpResultCallback.onError(new CMPErrorCode(2000, "\u89e3\u6790\u6570\u636e\u9519\u8bef", "\u89e3\u6790\u6570\u636e\u9519\u8bef"));
                        }
                    }

                    @Override
                    public void onError(JSONObject errorEntity) {
                        if (cmpResultCallback != null) {
                            CMPErrorCode errorCode = CMPToJsErrorEntityUtile.getCMPError(errorEntity);
                            if (errorCode != null) {
                                cmpResultCallback.onError(errorCode);
                            } else {
                                cmpResultCallback.onError(new CMPErrorCode(2000, "\u83b7\u53d6\u6d88\u606f\u8bbe\u7f6e\u9519\u8bef", "\u83b7\u53d6\u6d88\u606f\u8bbe\u7f6e\u9519\u8bef"));
                            }
                        }
                    }
                });
    }

    /**
     * 获取对应会话的配置属性
     * 优先从内存缓存中读取
     * 其次是磁盘缓存
     * 都没有时新建一个配置项（不放入缓存）
     *
     * @param cID
     * @return
     */
    public static ConversationInfoConfig getConversationConfigItem(String cID) {
        Map<String, ConversationInfoConfig> map = getConversationInfoConfigFromCache();
        ConversationInfoConfig infoConfig = map.get(cID);
        // A new item carries the defaults (remind "1", empty parent, not pinned) but is not put
        // into the map; callers that change it must put it themselves, as the setters here do.
        return infoConfig == null ? new ConversationInfoConfig(cID) : infoConfig;
    }


    /**
     * 获取本地的缓存map
     * 如果内存中有数据就返回内存中数据
     * 如果内存中没有就获取磁盘中的数据
     * 如果没有就新建一个空的Map并返回
     *
     * @return
     */
    public static Map<String, ConversationInfoConfig> getConversationInfoConfigFromCache() {
        // The result is non-null on every path, and after the first call the field is filled, so
        // later calls skip the disk.
        if (conversationInfoConfigs != null) {
            return conversationInfoConfigs;
        }
        String dataNow = LocalDataUtile.getDataForKey("conversation_config");
        // Empty storage, a parse result of null and a parse exception all end in a fresh empty
        // map, which is cached in memory but not written to disk here.
        if (TextUtils.isEmpty(dataNow)) {
            conversationInfoConfigs = new HashMap<String, ConversationInfoConfig>();
            return conversationInfoConfigs;
        }
        try {
            Map<String, ConversationInfoConfig> map = GsonUtil.fromJson(dataNow, new TypeToken<HashMap<String, ConversationInfoConfig>>() {
            }.getType());
            conversationInfoConfigs = map;
            if (conversationInfoConfigs == null) {
                conversationInfoConfigs = new HashMap<String, ConversationInfoConfig>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            conversationInfoConfigs = new HashMap<String, ConversationInfoConfig>();
        }
        return conversationInfoConfigs;
    }

    /**
     * 根据会话ID获取对应的聚合会话ID
     */
    public static String getPathByCID(String cID) {
        // When versionCompare with V_7_1_SP1 holds, aggregation is off and every ID maps to null;
        // otherwise null stands for both a missing entry and an empty parent.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
            return null;
        }
        Map<String, ConversationInfoConfig> config = getConversationInfoConfigFromCache();
        ConversationInfoConfig configItem = config.get(cID);
        if (configItem == null || TextUtils.isEmpty(configItem.getParent())) {
            return null;
        }
        return configItem.getParent();
    }

    /**
     * 获取聚合项目中的父类会话
     */
    public static List<ConversationInfoConfig> getParentList() {
        //V7.1SP1及以上版本不使用聚合
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
            // Returns null rather than an empty list in this case, so callers must check for null.
            return null;
        }
        Map<String, ConversationInfoConfig> config = getConversationInfoConfigFromCache();
        // Collects distinct non-empty parent IDs from entries that have an ID, then resolves each
        // to its own config or a default one. Example: A and B with parent "P", C with parent ""
        // give one item for "P", a new default item if "P" has no entry. The set leaves the result
        // order undefined.
        Set<String> parentCID = new HashSet<>();
        for (ConversationInfoConfig conversationInfoConfig : config.values()) {
            if (TextUtils.isEmpty(conversationInfoConfig.getcID()) || TextUtils.isEmpty(conversationInfoConfig.getParent())) {
                continue;
            }
            parentCID.add(conversationInfoConfig.getParent());
        }
        List<ConversationInfoConfig> parentList = new ArrayList<>();
        for (String parent : parentCID) {
            if (config.containsKey(parent)) {
                parentList.add(config.get(parent));
            } else {
                parentList.add(new ConversationInfoConfig(parent));
            }
        }
        return parentList;
    }


    /**
     * 将Map保存的磁盘缓存中
     *
     * @param c
     */
    private static void saveConversationInfoConfigToCache(Map<String, ConversationInfoConfig> c) {
        // Serializes the whole map under "conversation_config", the key both loading paths read;
        // any exception is dropped, so memory and disk can differ until the next successful save.
        try {
            LocalDataUtile.saveDataForKey("conversation_config", GsonUtil.toJson(c), true);
        } catch (Exception e) {
        }
    }

    /**
     * 解析服务器数据包数据为Map值
     * 单条数据解析失败时跳过该条
     */
    private static Map<String, ConversationInfoConfig> resolveConfigToJson(JSONArray array) {
        // A null array gives null rather than an empty map.
        if (array == null) {
            return null;
        }
        Map<String, ConversationInfoConfig> cs = new HashMap<>();
        ConversationInfoConfig c;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject item = array.getJSONObject(i);
                // Missing fields take the class defaults: appId "", parent "" (also for JSON
                // null), sort 0, remind "1", top false unless exactly 1, topTime 0. Example:
                // {"appId":"X","top":1,"topTime":5000} gives X pinned at 5000, reminding, with no
                // parent.
                c = new ConversationInfoConfig(item.optString("appId"));
                c.setParent(item.isNull("parent") ? "" : item.optString("parent"));
                c.setSort(item.optInt("sort"));
                c.setRemind(item.optString("remind", "1"));
                c.setTop(item.optInt("top", 0) == 1 ? true : false);
                c.setTopTime(item.optLong("topTime", 0));
                // Entries are keyed by appId, so a repeated appId keeps the last one; an element
                // that is not an object throws and is skipped.
                cs.put(c.getcID(), c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cs;
    }

    /**
     * Settings holder used both as the map value and as the JSON that GsonUtil writes to disk, so
     * renaming or retyping fields can stop previously saved data from loading into them.
     */
    public static class ConversationInfoConfig {
        private String cID;
        private boolean top;//app置顶
        /**
         * Defaulting to "1" is why conversations without a server entry remind; any other string
         * counts as off.
         */
        private String remind = "1";//app消息通知
        private int sort = 0;//app排序
        /**
         * Empty string means the conversation is not grouped under a parent.
         */
        private String parent = "";
        /**
         * Kept in the unit the server sends; it is copied to Realm only while pinned and written
         * as 0 otherwise.
         */
        private long topTime;//置顶时间

        public ConversationInfoConfig(String cID) {
            this.cID = cID;
        }

        public String getcID() {
            return cID;
        }

        public void setcID(String cID) {
            this.cID = cID;
        }

        public boolean getTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public long getTopTime() {
            return topTime;
        }

        public void setTopTime(long topTime) {
            this.topTime = topTime;
        }
    }
}
