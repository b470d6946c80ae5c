/*
 * Builds a watermark text from the stored app config and the current user, and tracks per-group
 * file permissions and audio/video call rights. getZhixinConfig fetches a group's send/receive
 * file grants and other config entries from the server, stores the grants in the static zxAuthMap
 * keyed by group id, and also saves that map under "zx_config" so it survives restarts.
 * getCanSendFile and getCanReceiveFile read the map through getAuthByKey, which reloads it from
 * storage when it is still null. getVideoConfig queries a separate endpoint and reports the result
 * only through its callback.
 */
package com.rentedex.rongyun.zx;

import android.text.TextUtils;

import com.dkzn.cmp.R;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.rongyun.entity.UCConfigModel;

import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhixinConfigUtile {

    /**
     * Group target id to its granted permission items; only grants whose server value is "true"
     * are added, so a missing item means denied; created lazily in getZhixinConfig or restored
     * from storage in getAuthByKey.
     */
    private static Map<String,List<ZXAuthItem>> zxAuthMap;

    /**
     * 获取水印配置
     * */
    public static String getMarkString(){
        // Every flag starts false, so a missing config, a missing "data" object or a parse error
        // leaves the watermark off.
        boolean materMarkEnable = false;
        boolean materMarkTimeEnable = false;
        boolean materMarkNameEnable = false;
        boolean materMarkDeptEnable = false;
        boolean materMarkZxEnable = false; //致信水印开关

        try{
            // The config is parsed again for each flag; any exception is swallowed, and flags read
            // before the failure keep their values.
            String config = LocalDataUtile.getDataForKey("config_key",true,true);
            if(TextUtils.isEmpty(config)) {
                return null;
            }

            //是否启用水印
            materMarkEnable = new JSONObject(config).getJSONObject("data").optBoolean("materMarkEnable",false);

            //水印时间
            materMarkTimeEnable = new JSONObject(config).getJSONObject("data").optBoolean("materMarkTimeEnable",false);

            //水印成员姓名
            materMarkNameEnable = new JSONObject(config).getJSONObject("data").optBoolean("materMarkNameEnable",false);

            //水印成员部门
            materMarkDeptEnable = new JSONObject(config).getJSONObject("data").optBoolean("materMarkDeptEnable",false);

            //致信水印开关
            materMarkZxEnable = new JSONObject(config).getJSONObject("data").optBoolean("materMarkZxEnable",false);
        }catch (Exception e){

        }

        // Null means no watermark at all, while an enabled watermark with every part off yields an
        // empty string instead.
        if(!materMarkEnable)  // 未启用水印，直接返回空
            return null;

       // When versionCompare passes for V_7_1, the separate chat watermark switch must also be on.
       if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)){
           if(!materMarkZxEnable){  //7.1.0起还需开启致信水印
               return null;
           }
       }

        //水印时间
        String markTime = "";
        // Date only, as year-month-day joined by dashes, with no time of day.
        if(materMarkTimeEnable)
            markTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime());
        // A null user leaves both name and department empty even when their flags are on.
        UserInfo object = CMPUserInfoManager.getUserInfo();

        //水印成员姓名
        String memberName = "";
        if(materMarkNameEnable) {
            if(object!=null)
                memberName = object.getUserName();
        }

        //水印成员部门
        String deptName = "";
        if(materMarkDeptEnable && object!=null)
            deptName = object.getAccShortName();
        // Parts come in the order name, department, date, each followed by six spaces; with name
        // "A" and date on but department off, the result is "A", six spaces, the date, six spaces.
        String spString =  new StringBuilder()
                .append(TextUtils.isEmpty(memberName)?"":memberName+"      ")
                .append(TextUtils.isEmpty(deptName)?"":deptName+"      ")
                .append(TextUtils.isEmpty(markTime)?"":markTime+"      ")
                .toString();
        return spString;
    }

    /**
     *
     *  获取 读写权限
     *  回调 群的配置项列表（成功即权限已记录）
     *
     */
    public static void getZhixinConfig(final Conversation.ConversationType type, final String targetId,final CMPResultCallback<List<UCConfigModel>> callback){
        // Below the V_7_0_SP1 threshold no request is made and the caller gets an empty list.
        if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP1)){   //7.0sp1版本以后才有
            // Only group conversations fetch settings; any other type succeeds at once with an
            // empty list.
            if(!type.equals(Conversation.ConversationType.GROUP)){  //单聊的判断类型没有开放
                callback.onSuccess(new ArrayList<UCConfigModel>());
                return;
            }

            if(zxAuthMap==null)
                zxAuthMap = new HashMap<>();

            List<ZXAuthItem> zxAuthItems = zxAuthMap.get(targetId);
            if(zxAuthItems==null) {
                zxAuthItems = new ArrayList<>();
                zxAuthMap.put(targetId,zxAuthItems);
            }
            // The group's old grants are cleared before the request, so until a successful
            // response arrives getAuthByKey finds nothing for this group and returns false.
            zxAuthItems.clear();
            String postParam = "{\"groupId\":\""+targetId+"\",\"memberId\":\""+ CMPUserInfoManager.getUserInfo().getUserID()+"\",\"groupAuthType\":\""+""+"\"}";
            OkHttpRequestUtil.postAsync(M3UrlUtile.getRequestV5Path("/rest/m3/individual/zx/getGroupAuth"), postParam, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    if (TextUtils.isEmpty(s)) {
                        callback.onError(new CMPErrorCode(500, ResourcesUtile.getStringByResourcesId(R.string.result_error), "返回数据结果为空"));
                        return;
                    }
                    try {
                        // Gson turns JSON numbers into Double for untyped maps, which is why the
                        // code is parsed and compared as a double.
                        Map<String,Object> responseMap = (Map<String,Object>) GsonUtil.fromJson(s, new TypeToken<Map<String,Object>>() {}.getType());
                        double resultCode = Double.valueOf(responseMap.get("code").toString());
                        if(200==resultCode){
                            Map<String,Object> dataMap = (Map<String, Object>) responseMap.get("data");
                            // Both SENDFILE and RECEIVEFILE entries are required; if either is
                            // absent the resulting exception is caught and the caller gets the
                            // parse error.
                            Map<String,Object> sendMap = (Map<String, Object>) dataMap.get("SENDFILE");
                            Map<String,Object> receiveMap = (Map<String, Object>) dataMap.get("RECEIVEFILE");
                            String sendAuthValue = sendMap.get("data").toString();
                            String receiveAuthValue = receiveMap.get("data").toString();
                            // The list is looked up again by target id inside the response
                            // handler, where the grants are appended to it.
                            List<ZXAuthItem> zxAuthItems = zxAuthMap.get(targetId);
                            if("true".equals(sendAuthValue)){
                                ZXAuthItem zxAuthItem = new ZXAuthItem();
                                zxAuthItem.setAuthKey("SENDFILE");
                                zxAuthItem.setAuthValue("true");
                                zxAuthItems.add(zxAuthItem);
                            }

                            if("true".equals(receiveAuthValue)){
                                ZXAuthItem zxAuthItem = new ZXAuthItem();
                                zxAuthItem.setAuthKey("RECEIVEFILE");
                                zxAuthItem.setAuthValue("true");
                                zxAuthItems.add(zxAuthItem);
                            }

                            // The whole map, every group included, is persisted so getAuthByKey
                            // can rebuild it after a restart.
                            LocalDataUtile.saveDataForKey("zx_config",GsonUtil.toJson(zxAuthMap),true,true);
                            // The other entries of the group's configuration (input bar icons and the like).
                            List<UCConfigModel> configModels = new ArrayList<>();
                            // Every map-valued entry of data, SENDFILE and RECEIVEFILE included,
                            // is converted to a UCConfigModel by a JSON round trip; non-map values
                            // are skipped.
                            for (Object value : dataMap.values()) {
                                if (value instanceof Map) {
                                    configModels.add(GsonUtil.fromJson(GsonUtil.toJson(value), UCConfigModel.class));
                                }
                            }
                            callback.onSuccess(configModels);
                            return;
                        }
                    }catch (Exception e){
                        LogUtils.e("获取致信操作权限错误");
                        e.printStackTrace();

                    }
                    // Reached for any code other than 200 and for any exception while parsing.
                    callback.onError(new CMPErrorCode(500, ResourcesUtile.getStringByResourcesId(R.string.result_error), "解析数据结果错误"));
                }

                @Override
                public void onError(JSONObject jsonError) {
                    // Transport errors are converted by CMPToJsErrorEntityUtile and the grant list
                    // stays empty.
                    callback.onError(CMPToJsErrorEntityUtile.getCMPError(jsonError));
                }
            });
        }else{
            // Older servers get an empty config list, and getAuthByKey grants everything to them.
            callback.onSuccess(new ArrayList<UCConfigModel>());
        }
    }

    /**
     * 获取音视频权利
     * */
    public static void getVideoConfig(final Conversation.ConversationType conversationType, final String targetId, final CMPResultCallback<ArrayList<String>> callback){
        // Below V_7_1_SP1 the caller gets onError with a null error, the same signal used for a
        // denial.
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {//7.1.1以后
           callback.onError(null);
           return;
        }

        String url = "";
        // Group and private chats use different endpoints with the target id appended; any other
        // conversation type fails at once.
        if(conversationType.equals(Conversation.ConversationType.GROUP)){
            url = "/rest/uc/rong/video/group/auth/" + targetId; // 群聊
        }else if(conversationType.equals(Conversation.ConversationType.PRIVATE)){
            url = "/rest/uc/rong/video/personal/auth/" + targetId; // 单聊
        }else{
            callback.onError(null);
            return;
        }

        OkHttpRequestUtil.getAsync(M3UrlUtile.getRequestV5Path(url), new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if(conversationType.equals(Conversation.ConversationType.GROUP)){
                        ArrayList<String> groupVideoAuth = new ArrayList<>();
                        // For groups, data must be an array of strings; an empty array counts as
                        // no right, and a missing array throws and ends in onError.
                        JSONArray jsonArray = resultJson.optJSONArray("data");
                        for(int i = 0;i<jsonArray.length();i++){
                            groupVideoAuth.add(jsonArray.getString(i));
                        }
                        if(groupVideoAuth.size()>0)
                        callback.onSuccess(groupVideoAuth); // 群聊
                        else
                        callback.onError(null);
                    }else{
                        // For private chats, only the string "1" grants the right, and success is
                        // then reported with a null list.
                        String personalVideoAuth = resultJson.optString("data");
                        if("1".equals(personalVideoAuth)) {
                            callback.onSuccess(null); // 单聊
                        }else {
                            callback.onError(null);
                        }
                    }
                }catch (Exception e){callback.onError(null);}
            }


            @Override
            public void onError(JSONObject jsonError) {
                // Network failures are also reported as a null error, so callers cannot tell them
                // apart from a denial.
                callback.onError(null);
            }
        });
    }



    /**
     * Requires both the global upload switch and this group's SENDFILE grant.
     */
    public static boolean getCanSendFile(Conversation.ConversationType type,String targetId){
        return getCanSendMediaEnable() && getAuthByKey(type,targetId,"SENDFILE");
    }

    /**
     * 是否能录音，选择文件，拍摄，相册
     * */
    public static boolean getCanSendMediaEnable(){
        // Defaults to "1" when unset, so only an explicit "0" disables recording, file picking,
        // the camera and the album.
        String uc_config = CMPUserInfoManager.getUcConfig("fileUploadEnable","1");
        return  !"0".equals(uc_config);
    }

    public static boolean getCanReceiveFile(Conversation.ConversationType type,String targetId){
        return getAuthByKey(type,targetId,"RECEIVEFILE");
    }

    /**
     * Returns true, meaning unrestricted, on servers below V_7_0_SP1 and for non-group
     * conversations.
     */
    private static boolean getAuthByKey(Conversation.ConversationType type, final String targetId, String key ){
        if(!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP1)){
                return true;
        }
        if(!type.equals(Conversation.ConversationType.GROUP)){  //单聊的判断类型没有开放
            return true;
        }

        // Restores the map from storage on first use; if nothing was stored or it is empty the
        // answer is false, and a null result leaves the map null so the next call reads storage
        // again.
        if(zxAuthMap==null){
            String webJSON = LocalDataUtile.getDataForKey("zx_config",true);
            zxAuthMap = (Map<String,List<ZXAuthItem>>) GsonUtil.fromJson(webJSON, new TypeToken<Map<String,List<ZXAuthItem>>>() {}.getType());
            if(zxAuthMap==null||zxAuthMap.size()==0)
                return false;
        }

        // A group never fetched or restored has no list and is denied.
        List<ZXAuthItem> zxAuthItems = zxAuthMap.get(targetId);
        if(zxAuthItems==null){
            return false;
        }
        // A grant counts only when both the key and the value "true" match.
        for(ZXAuthItem zxAuthItem:zxAuthItems){
            if(key.equals(zxAuthItem.getAuthKey())&&"true".equals(zxAuthItem.getAuthValue())){
               return true;
            }
        }
        return false;

    }
}
