/*
 * Checks candidate server addresses by posting a fixed environment-check request to each one, then
 * turns the first successful reply into a server record and reconciles it with the servers already
 * stored locally. verifyServer puts its own VerifyInUseResult on the Params and then calls
 * verifyServerInUse, so the network step feeds directly into the merge step, and callers of
 * verifyServer get only VerifyResult callbacks. verifyServerInUse sends one asynchronous request
 * per URL and shares a first-success flag among them. It reports an error only after the static
 * errCount shows that every URL has failed. getServerBeanFromResult builds the record from the
 * reply JSON, and getUpdateServerInfo copies locally kept settings onto a freshly built record.
 */
package com.rentedex.cmp.ui.serversite;

import android.content.Context;
import android.text.TextUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.HttpsHelper;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;

import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSiteCheckUtil {

    /**
     * Used when a reply cannot be turned into a server record, or when a failure reply has no
     * usable code or message.
     */
    public static final int ERROR_ANALYSIS = -998;
    /**
     * Used when the server already exists locally and adding it again is refused.
     */
    public static final int ERROR_ADDED = -997;

    /**
     * The addType values pick which reconciliation branch in verifyServer runs; any other value
     * skips both the save and the JSON rewrite.
     */
    public static final String TYPE_MANUAL = "manual";
    public static final String TYPE_FROMCLOUD = "fromCloud";
    public static final String TYPE_FROMASSACCOUNT = "fromAssAccount";

    /**
     * Low-level callback of verifyServerInUse: onUse gets the exact URL that answered, including
     * the check path, and the raw reply body.
     */
    public interface VerifyInUseResult{
        void onUse(String serverUrl, String result);
        void onError(int code, String errorHint);
    }

    /**
     * onSuccess receives null when an existing stored server was switched to or overwritten, and a
     * fresh object otherwise.
     */
    public interface VerifyResult{
        void onSuccess(ServerInfoRealmObject serverInfoRealmObject);
        void onError(int code, String errorHint);
    }

    /**
     * One verification job; the urls are alternative addresses, and only the first one that
     * answers is used.
     */
    public static class Params{
        public String[] urls;
        public String hint = "";
        public String updateServerKey = "";//需要更新的服务器Key
        public boolean presetSwitchIfExists;//如果服务器地址已经存在，是否直接切换到已经存在的服务器
        public String addType = TYPE_MANUAL;
        /**
         * Left at "/rentedex", the check goes to the mobile_portal endpoint; any other value is
         * put in front of the rest endpoint path.
         */
        public String contextPath = "/rentedex";
        public Context context;
        public VerifyResult verifyResult;
        public VerifyInUseResult verifyInUseResult;
    }

    /**
     * Number of failed addresses in the current run; it is static and reset at the start of each
     * verifyServerInUse call.
     */
    private static int errCount = 0;
    /**
     * 验证url是否可用
     * @param params Params
     */
    public static void verifyServerInUse(Params params){
        errCount = 0;
        // A one-element array so the anonymous handlers can set it; later successes after the
        // first one are ignored.
        final boolean[] serverCheckAlreadySuccess = {false};
        for (String url : params.urls) {
            // For each request, the SSL-check flag is cleared and the cached client dropped before
            // the request is built; the flag is set back to true right after postAsync returns.
            HttpsHelper.checkSSL=false;
            OkHttpUtil.clientt = null;
            url = url.replace(" ","");
            final String fUrl = "/rentedex".equals(params.contextPath)?url+ "/mobile_portal/api/verification/checkEnv":url+ params.contextPath+ "/rest/m3/appManager/checkEnv";
            OkHttpRequestUtil.postAsync(true, fUrl
                    , "{\"cmpVersion\":\"v1.0\",\"identifier\":\"\",\"client\":\"androidphone\"}", 10000,
                    new CMPStringHttpResponseRequestIdHandler() {
                        @Override
                        public void onSuccess(String s, String requestId) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optInt yields 0 when there is no code, so only an explicit 302
                                // in the body takes the redirect branch.
                                int code = jsonObject.optInt("code");
                                /* 302重定向 重新拼接地址后请求 */
                                if(code == 302){
                                    String urlRe = fUrl.split("/mobile_portal")[0]+params.contextPath + "/rest/m3/appManager/checkEnv";
                                    HttpsHelper.checkSSL=false;
                                    OkHttpRequestUtil.postAsync(true,  urlRe
                                            , "{\"cmpVersion\":\"v1.0\",\"identifier\":\"\",\"client\":\"androidphone\"}", 10000,
                                            new CMPStringHttpResponseRequestIdHandler() {
                                                @Override
                                                public void onSuccess(String s, String requestId) {
                                                    if(onErrorIfCodeNot200(s)){
                                                        return;
                                                    }
                                                    // Shares the flag with the first-level requests, so
                                                    // a redirected success competes with the other
                                                    // addresses.
                                                    if (!serverCheckAlreadySuccess[0]){
                                                        params.verifyInUseResult.onUse(urlRe, s);
                                                    }
                                                    serverCheckAlreadySuccess[0] = true;
                                                }

                                                @Override
                                                public void onError(JSONObject resultObj) {
                                                    // Failures of the redirected request count toward
                                                    // the same total that is compared with urls.length.
                                                    errCount++;
                                                    String message = null;
                                                    int errorCode = ERROR_ANALYSIS;
                                                    // For code -1001 or a missing code, the message
                                                    // stays null and the code stays ERROR_ANALYSIS until
                                                    // the final fallback below.
                                                    if (resultObj.has("code") && resultObj.optInt("code") != -1001) {
                                                        try {
                                                            message = resultObj.getString("message");
                                                            errorCode = resultObj.optInt("code");
                                                        } catch (JSONException e) {

                                                        }
                                                    }
                                                    //所有可以尝试的地址全部都无法使用，才执行错误信息显示
                                                    if (errCount == params.urls.length) {
                                                        // On the last failure the message is read even for
                                                        // -1001; if getString throws, errorCode keeps
                                                        // ERROR_ANALYSIS, because the optInt assignment
                                                        // comes after it.
                                                        if (message == null) {
                                                            try {
                                                                message = resultObj.getString("message");
                                                                errorCode = resultObj.optInt("code");
                                                            } catch (Exception e) {
                                                                message = params.context.getString(R.string.server_url_error);
                                                            }
                                                        }
                                                        params.verifyInUseResult.onError(errorCode, message);
                                                    }
                                                }
                                            });
                                    // The return skips the normal success handling, so the body
                                    // carrying 302 is never passed to onUse.
                                    HttpsHelper.checkSSL=true;
                                    return;
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON falls through to the same handling as a
                                // non-302 reply.
                                e.printStackTrace();
                            }
                            if(onErrorIfCodeNot200(s)){
                                return;
                            }
                            if (!serverCheckAlreadySuccess[0]){
                                params.verifyInUseResult.onUse(fUrl, s);
                            }
                            serverCheckAlreadySuccess[0] = true;

                        }

                        @Override
                        public void onError(JSONObject resultObj) {
                            // A -10086 failure is neither counted nor reported, so if every
                            // address fails this way onError is never called.
                            if (resultObj.has("code") && resultObj.optInt("code") == -10086 ){
                                return;
                            }
                            // The static counter is shared by all requests of this run, whatever
                            // order their replies come in.
                            errCount++;
                            String message = null;
                            int errorCode = ERROR_ANALYSIS;
                            // The same extraction as in the redirect handler: a message is kept
                            // only for a present code other than -1001.
                            if (resultObj.has("code") && resultObj.optInt("code") != -1001) {
                                try {
                                    message = resultObj.getString("message");
                                    errorCode = resultObj.optInt("code");
                                } catch (JSONException e) {

                                }
                            }
                            //所有可以尝试的地址全部都无法使用，才执行错误信息显示
                            if (errCount == params.urls.length) {
                                if (message == null) {
                                    try {
                                        message = resultObj.getString("message");
                                        errorCode = resultObj.optInt("code");
                                    } catch (Exception e) {
                                        message = params.context.getString(R.string.server_url_error);
                                    }
                                }
                                // Only the failure that brings errCount up to urls.length reaches
                                // the caller; the earlier ones are only counted.
                                params.verifyInUseResult.onError(errorCode, message);
                            }
                        }
                    });
            HttpsHelper.checkSSL=true;
        }
    }

    /**
     * Expects a body whose "data" object has "identifier" and "version"; if either is missing it
     * throws, and the method returns null. model and ip must be non-null for the key built below.
     */
    public static ServerInfo getServerBeanFromResult(String model, String ip, String port, String hint, String string){
        try {
            JSONObject data = new JSONObject(string);
            JSONObject jsonObject = data.getJSONObject("data");
            String identifier = jsonObject.getString("identifier");
            jsonObject.put("serverID", identifier);
            jsonObject.put("serverVersion", jsonObject.getString("version"));
            String url = ServerInfoManager.getServerUrl(model, ip, port, jsonObject.optString("version"));
            jsonObject.put("serverurl", url);
            // optJSONObject gives null when there is no updateServer, and org.json's put with a
            // null value removes the key instead of storing null.
            jsonObject.put("shellUpdateSever", jsonObject.optJSONObject("updateServer"));
            /* 缺少推送消息处理应用信息时补充默认值 */
            if(!jsonObject.has("handlePushMsgAppInfo")){
                JSONObject handlePushApp = new JSONObject();
                handlePushApp.put("appId", "55");
                handlePushApp.put("version", "1.0.0");
                jsonObject.put("handlePushMsgAppInfo", handlePushApp);
            }
            if(hint != null) {
                jsonObject.put("hint", hint);
            }
            jsonObject.put("ip", ip);
            jsonObject.put("port", port);
            jsonObject.put("model", model);
            // A snapshot of the object at this point; it does not contain itself, since the key is
            // added after toString runs.
            jsonObject.put("serverResult", jsonObject.toString());

            ServerInfoRealmObject realRealmObject = new ServerInfoRealmObject();
            String pKey = identifier + "_" + model.toLowerCase() + "://" + ip.toLowerCase() + ":" + port;
            realRealmObject.setServerID(pKey);
            realRealmObject.setJsonString(jsonObject.toString());

            return realRealmObject.getServerInfo();
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 验证服务器
     * @param params Params
     */
    public static void verifyServer(Params params){
        // Strips line breaks so the label stays on one line, e.g. "My\nServer" becomes "MyServer".
        if(!TextUtils.isEmpty(params.hint)){
            params.hint = params.hint.replaceAll("\\n|\\r", "");
        }
        // Replaces any VerifyInUseResult the caller set, so only VerifyResult reaches the caller.
        params.verifyInUseResult = new VerifyInUseResult() {
            @Override
            public void onUse(String serverUrl, String string) {
                LanguageUtil.clear();
                if(TextUtils.isEmpty(string)){
                    params.verifyResult.onError(ERROR_ANALYSIS, params.context.getString(R.string.server_url_error));
                    return;
                }
                // serverUrl is the full check URL; only its scheme, host and port are used below.
                HttpUrl url = HttpUrl.parse(serverUrl);
                if(url == null){
                    params.verifyResult.onError(ERROR_ANALYSIS, params.context.getString(R.string.server_url_error));
                    return;
                }
                String host = ""+url.host();
                // IPv6 literal hosts get brackets so the key and the rebuilt URL are valid, e.g.
                // "::1" becomes "[::1]".
                if (host.contains(":")) {
                    host = "[" + host + "]";
                }
                // HttpUrl.port() returns the scheme's default port when none is written, e.g. 443
                // for https, so the key always contains a port.
                String port = ""+url.port();
                String scheme = ""+url.scheme();
                ServerInfo serverInfo = getServerBeanFromResult(scheme, host, port, params.hint, string);
                if(serverInfo == null){
                    params.verifyResult.onError(ERROR_ANALYSIS, params.context.getString(R.string.server_url_error));
                    return;
                }
                // The new hint is copied onto the stored record first, because getUpdateServerInfo
                // would otherwise bring back the old hint.
                ServerInfo dbServerInfo = ServerInfoManager.getServerInfo(serverInfo.getpKey());
                if(dbServerInfo != null){
                    dbServerInfo.setHint(serverInfo.getHint());
                }
                serverInfo = getUpdateServerInfo(dbServerInfo, serverInfo);

                // Taken before serverInfo is reassigned below; for the three known addTypes its
                // JSON is rewritten from the final serverInfo before it is returned.
                ServerInfoRealmObject realRealmObject = serverInfo.getRealmObj();
                List<ServerInfo> serverInfoList = ServerInfoManager.getServerInfoList();
                //判断是否已经存在同样服务器, 相同的服务器直接覆盖
                for (ServerInfo dbServer : serverInfoList) {
                    if(dbServer.getServerID().equals(serverInfo.getServerID())){
                        //使用之前的多语言设置
                        if(!StringUtils.isEmpty(dbServer.getLanguageTag()) && StringUtils.isEmpty(serverInfo.getLanguageTag())){
                            serverInfo.setLanguageTag(dbServer.getLanguageTag());
                        }
                        //服务器已存在时，直接切换到已存在的服务器
                        if(params.presetSwitchIfExists){
                            // Saves the merged record and reports success with null instead of a
                            // new object.
                            ServerInfoManager.setServerInfo(getUpdateServerInfo(dbServer, serverInfo));
                            params.verifyResult.onSuccess(null);
                            return;
                        }
                        //如果是从绑定账号来的，并且没有指定更新服务器的Key时，判断本地是否存在服务器
                        if(TYPE_FROMASSACCOUNT.equals(params.addType) && (StringUtils.isEmpty(params.updateServerKey))){

                            // The refusal message depends on whether the stored copy came from
                            // account binding.
                            if (dbServer.isFromAssAccount()){
                                params.verifyResult.onError(ERROR_ADDED, params.context.getString(R.string.server_added_hint));
                            } else {
                                params.verifyResult.onError(ERROR_ADDED, params.context.getString(R.string.already_added_hint));
                            }
                            return;
                        }
                        //如果是手动添加， 并且本地已经存在服务器地址了
                        if(TYPE_MANUAL.equals(params.addType)) {
                            //如果手动添加时，缓存中已经存在绑定账号添加的服务器，就不允许添加
                            if(dbServer.isFromAssAccount()){
                                params.verifyResult.onError(ERROR_ADDED, params.context.getString(R.string.server_added_hint));
                                return;
                            //如果添加完成后的地址和已存在的服务器地址一样，就覆盖已经存在的服务器数据
                            } else if (dbServer.isFromCloud()
                                    && dbServer.getServerurl().equals(ServerInfoManager.getServerUrl(scheme, host, port, dbServer.getServerVersion()))){
                                ServerInfoManager.setServerInfo(getUpdateServerInfo(dbServer, serverInfo));
                                params.verifyResult.onSuccess(null);
                                return;
                            }
                        }
                    }
                }

                //手动添加并指定了要更新的服务器时，移除原服务器
                if(TYPE_MANUAL.equals(params.addType) && !StringUtils.isBlank(params.updateServerKey)){
                    // Runs only after the duplicate checks above, so a refused edit leaves the old
                    // entry in place.
                    ServerInfoManager.deleteServerInfo(params.updateServerKey);
                }


                //绑定账号来的，插入到本地服务器
                if (TYPE_FROMASSACCOUNT.equals(params.addType)){
                    // Account-bound servers are not saved here; they are only marked and
                    // serialized into the returned object.
                    serverInfo.setFromAssAccount(true);
                    //更新对象中的Json对象
                    realRealmObject.setJsonString(GsonUtil.toJson(serverInfo));
                } else if (TYPE_FROMCLOUD.equals(params.addType) || TYPE_MANUAL.equals(params.addType)){//手动添加或者从云端得来

                    boolean sameAdd = false;//添加的服务器地址是不是已经存在了
                    // Second pass: compares whole server URLs, and the first match ends the loop.
                    for (ServerInfo dbServer : ServerInfoManager.getServerInfoList()) {
                        //判断地址是否相同
                        if(dbServer.getServerurl().equals(serverInfo.getServerurl())){
                            sameAdd = true;
                            //如果服务器地址相同，但是服务器Key不同， 然后修改该服务器地址信息
                            if (!serverInfo.getpKey().equals(dbServer.getpKey())){
                                // Same address with a different key: stored settings are carried
                                // over, the old row is deleted, and associated accounts are moved
                                // to the new key.
                                String lastKey = dbServer.getpKey();
                                serverInfo = getUpdateServerInfo(dbServer, serverInfo);
                                ServerInfoManager.deleteServerInfo(lastKey);
                                //修改服务器同时，切換已同步账号到新的服务器
                                AssociatedAccountManager.updateAssociatedAccountOfServerKeyToNewKey(lastKey,serverInfo.getpKey());
                            } else {
                                // Identical key: the stored record is used as it is, so fields
                                // from the new reply do not reach the returned object.
                                serverInfo = dbServer;
                            }
                            break;
                        }
                        //如果地址不同，但是服务器id相同且来自绑定账号
                        if(dbServer.getServerID().equals(serverInfo.getServerID())
                            && dbServer.isFromAssAccount()){

                            // Different address with the same serverID bound to an account: the
                            // binding flag is kept on the new record.
                            sameAdd = true;
                            //保留绑定账号
                            serverInfo.setFromAssAccount(true);
                            break;
                        }
                    }
                    // Only manual additions are saved here; cloud entries are just flagged and
                    // returned to the caller.
                    if(TYPE_MANUAL.equals(params.addType)) {
                        //手动添加，保存服务器
                        ServerInfoManager.setServerInfo(serverInfo);
                    } else if(!sameAdd){//从云端得来且本地不存在，标记为云端服务器
                        serverInfo.setFromCloud(true);
                    }
                    //更新对象中的Json对象
                    realRealmObject.setJsonString(GsonUtil.toJson(serverInfo));

                }
                // Every path that did not return early ends here with the object built from the
                // reply.
                params.verifyResult.onSuccess(realRealmObject);
            }

            @Override
            public void onError(int code, String errorHint) {
                params.verifyResult.onError(code, errorHint);
            }
        };
        // Starts the requests; the results arrive later through the handler set above.
        verifyServerInUse(params);
    }

    /**
     * Changes newServerInfo in place and returns it: the address and data from the server reply
     * are kept, while the flags, hint, language, phone number, context path and other local
     * settings come from the stored record.
     */
    public static ServerInfo getUpdateServerInfo(ServerInfo dbServerInfo, ServerInfo newServerInfo) {
        if (newServerInfo == null) {
            return null;
        }
        if (dbServerInfo == null) {
            return newServerInfo;
        }
        //将数据库中的信息更新进去
        newServerInfo.setFromCloud(dbServerInfo.isFromCloud());
        newServerInfo.setHint(dbServerInfo.getHint());
        newServerInfo.setFromAssAccount(dbServerInfo.isFromAssAccount());
        newServerInfo.setCloudId(dbServerInfo.getCloudId());
        newServerInfo.setLanguageTag(dbServerInfo.getLanguageTag());
        newServerInfo.setPhoneNumber(dbServerInfo.getPhoneNumber());
        newServerInfo.setUse(dbServerInfo.isUse());
        newServerInfo.setContextPath(dbServerInfo.getContextPath());
        newServerInfo.setOrgCode(dbServerInfo.getOrgCode());
        newServerInfo.forceSystemWebview = dbServerInfo.forceSystemWebview;
        newServerInfo.setAllowRotation(dbServerInfo.isAllowRotation());
        return newServerInfo;
    }
}
