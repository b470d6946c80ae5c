/*
 * Builds request addresses by adding fixed REST paths to the server base address, then sends them
 * as asynchronous HTTP calls. The caller's handler is passed straight through, so all results
 * arrive there, and no state is kept between calls.
 */
package com.rentedex.rongyun.utile;

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

public class CardMessageUtil {

    /**
     * Used on its own for the quick-process POST, and with two extra path segments for the GET of
     * the list.
     */
    private static String  QUICK_PROCESS       = "/rest/uc/rong/quickprocess";
    private static String  SEND_CARD_MESSAGE_URL = "/rest/uc/rong/appcard/send";

    public static void sendMessageCard(String params, CMPStringHttpResponseHandler callBack){
        String  url = ServerInfoManager.getServerInfo().getServerurlForRentedex()+ SEND_CARD_MESSAGE_URL;
        OkHttpRequestUtil.postAsync(url,params , callBack);
    }

    public static void getQuickProcessList(String templeCode, String operation, CMPStringHttpResponseHandler callBack){
        // Both arguments become path segments: for example, "A" and "B" give base +
        // /rest/uc/rong/quickprocess/A/B.
        String  url = ServerInfoManager.getServerInfo().getServerurlForRentedex()+ QUICK_PROCESS+"/"+templeCode+"/"+operation;
        OkHttpRequestUtil.getAsync(url , callBack);
    }

    public static void quickProcess(String params, CMPStringHttpResponseHandler callBack){
        String  url = ServerInfoManager.getServerInfo().getServerurlForRentedex()+ QUICK_PROCESS;
        OkHttpRequestUtil.postAsync (url,params , callBack);
    }


}
