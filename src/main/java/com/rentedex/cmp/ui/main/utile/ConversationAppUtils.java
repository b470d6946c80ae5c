/*
 * Maps app and message-group ids to display data for conversation entries: a string resource, a
 * hex colour string and an icon drawable. getInstance builds one shared instance and fills the map
 * once through initAppConfig. getConversationApp looks up an id and falls back to the "def" entry.
 * Two static helpers load an icon font from app "53" and turn a hex code point into a string.
 */
package com.rentedex.cmp.ui.main.utile;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;

import com.rentedex.cmp.R;
import com.rentedex.cmp.entity.ConversationApp;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.manager.MAppManager;

public class ConversationAppUtils {

    /**
     * Keyed by id string and filled only by initAppConfig; later puts for the same key replace
     * earlier ones.
     */
    private ArrayMap<String , ConversationApp> mapAppidToFace;
    /**
     * Shared instance, created on the first getInstance call and then reused.
     */
    private static ConversationAppUtils conversationAppUtils;

    public ConversationAppUtils(){
        // A directly constructed instance stays empty because initAppConfig is private, so
        // getConversationApp on it returns null for every id.
        mapAppidToFace = new ArrayMap<>();
    }

    public static ConversationAppUtils getInstance(){
        if(conversationAppUtils == null){
            conversationAppUtils = new ConversationAppUtils();
            conversationAppUtils.initAppConfig();
        }
        return conversationAppUtils;
    }

    /**
     * Returns null when app "53" is not found or when building the font throws.
     */
    public static Typeface getTypeface(){
        try {
            AppBean info = MAppManager.getAppInfo("53");
            if(info != null){
                String path = info.getAppPath();
                // Drops the first seven characters of the app path before appending the font file
                // path; a path shorter than seven characters throws, and the catch turns that into
                // a null return.
                String fontPath = path.substring(7, path.length()) + "/fonts/iconfont.ttf";
                return Typeface.createFromFile(fontPath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public ConversationApp getConversationApp(String appId){
        // An unknown id falls back to the "def" entry. For example, "48" gives the query-report
        // entry, while "1000" gives the unknown-app entry with icon ic_app_bul.
        return mapAppidToFace.get(appId) == null ? mapAppidToFace.get("def"): mapAppidToFace.get(appId);
    }


    /**
     * Base entries are put first, so the version-dependent block at the end can overwrite some of
     * them by key.
     */
    private void initAppConfig(){

        mapAppidToFace.put("1", new ConversationApp(R.string.app_string_coll, "#3CBAFF", R.drawable.ic_app_coll));
        mapAppidToFace.put("4",new ConversationApp(R.string.app_string_edoc, "#FFD318",R.drawable.ic_app_edoc));
        mapAppidToFace.put("7",new ConversationApp(R.string.app_string_bul, "#F7C028", R.drawable.ic_app_bul));
        mapAppidToFace.put("10",new ConversationApp(R.string.app_string_inquire, "#4788D8", R.drawable.ic_app_inquire));
        mapAppidToFace.put("8",new ConversationApp(R.string.app_string_news, "#FF4848", R.drawable.ic_app_news));
        mapAppidToFace.put("6",new ConversationApp(R.string.app_string_meeting, "#A1C700", R.drawable.ic_app_meeting));
        mapAppidToFace.put("3",new ConversationApp(R.string.app_string_doc, "#4DD3FB", R.drawable.ic_app_doc));
        mapAppidToFace.put("17",new ConversationApp(R.string.app_string_wages, "#FFB400", R.drawable.ic_app_wages));
        mapAppidToFace.put("9",new ConversationApp(R.string.app_string_bbs, "#8DB1FF", R.drawable.ic_app_bbs));
        mapAppidToFace.put("48",new ConversationApp(R.string.app_string_queyreport, "#27E0B8", R.drawable.ic_app_queyreport));
        mapAppidToFace.put("61",new ConversationApp(R.string.app_string_zhixin, "#27E0B8", R.drawable.ic_app_zhixin));
        mapAppidToFace.put("9999",new ConversationApp(R.string.app_string_offlineDoc, "#f04a49", R.drawable.ic_app_offlinedoc));
        mapAppidToFace.put("11",new ConversationApp(R.string.app_string_schedule, "#3cbaff", R.drawable.ic_app_schedule));
        mapAppidToFace.put("40",new ConversationApp(R.string.app_string_show, "#FF7FAA", R.drawable.ic_app_show));
        mapAppidToFace.put("42",new ConversationApp(R.string.app_string_BehaviorPerformance, "#31D2EA", R.drawable.ic_app_behaviorperformance));
        mapAppidToFace.put("12",new ConversationApp(R.string.app_string_SystemMsg, "#1ECAA5", R.drawable.ic_app_systemmsg));
        mapAppidToFace.put("5",new ConversationApp(R.string.app_string_plan, "#ffad74", R.drawable.ic_app_plan));
        mapAppidToFace.put("26",new ConversationApp(R.string.app_string_IntegratedOffice, "#A98FED", R.drawable.ic_app_integratedoffice));
        mapAppidToFace.put("2",new ConversationApp(R.string.app_string_form, "#17B3C3", R.drawable.ic_app_form));
        mapAppidToFace.put("30", new ConversationApp(R.string.app_string_task, "#5FA2E5", R.drawable.ic_app_task));
        mapAppidToFace.put("14",new ConversationApp(R.string.app_string_project, "#5FA2E5", R.drawable.ic_app_project));
        mapAppidToFace.put("36",new ConversationApp(R.string.app_string_attendance, "#5FA2E5", R.drawable.ic_app_attendance));
        mapAppidToFace.put("99",new ConversationApp(R.string.app_string_out, "#5FA2E5", R.drawable.ic_app_wai));
        mapAppidToFace.put("70",new ConversationApp(R.string.app_report_center, "#4CB8FF", R.drawable.ic_app_reportcenter));
        // "uc" reuses exactly the same string, colour and icon as "61".
        mapAppidToFace.put("uc",new ConversationApp(R.string.app_string_zhixin, "#27E0B8", R.drawable.ic_app_zhixin));
        //消息分组
        mapAppidToFace.put("groupMessage",new ConversationApp(R.string.mes_group_message, "#5499FC", R.drawable.ic_group_mes));
        mapAppidToFace.put("intelligent",new ConversationApp(R.string.mes_group_smart, "#708DFF", R.drawable.ic_app_smart));
        mapAppidToFace.put("leadership",new ConversationApp(R.string.mes_group_myleader, "#3CBAFF", R.drawable.ic_app_myleader));
        mapAppidToFace.put("at_me",new ConversationApp(R.string.mes_group_tipme, "#B6D91D", R.drawable.ic_app_tipme));
        mapAppidToFace.put("track", new ConversationApp(R.string.mes_group_track, "#99dfba", R.drawable.ic_app_track));
        //AppMessage
        mapAppidToFace.put("AppMessage", new ConversationApp(R.string.mes_group_app, "#6099E2",R.drawable.ic_app_app));

        //默认
        mapAppidToFace.put("def", new ConversationApp(R.string.app_string_unknow, "#6099E2",R.drawable.ic_app_bul));


		// When versionCompare passes for V_7_0_SP3, these puts replace four group entries. "at_me"
		// is put again with identical values, so only "intelligent", "leadership" and "track"
		// actually change.
		if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)){
            //"智能提醒" App - Android移动端智能提醒-圆形
            mapAppidToFace.put("intelligent",new ConversationApp(R.string.mes_group_smart, "#6FC5FF", R.drawable.ic_app_smart_v2));
            //"Android-移动端新智能协同-我的领导-icon
            mapAppidToFace.put("leadership",new ConversationApp(R.string.mes_group_myleader, "#8CADF0", R.drawable.ic_app_myleader_v2));
            mapAppidToFace.put("at_me",new ConversationApp(R.string.mes_group_tipme, "#B6D91D", R.drawable.ic_app_tipme));
            mapAppidToFace.put("track", new ConversationApp(R.string.mes_group_track, "#6099E2",R.drawable.ic_app_track_v2));
		}
	}

    /**
     * 将十六进制的unicode码点转为对应字符串
     */
    public static String parse2UnicodeStr(String str){
        StringBuilder sb = new StringBuilder();
        // Parses base 16, then Character.toChars gives one char, or a surrogate pair above 0xFFFF.
        // For example, "e6a1" becomes the single char U+E6A1, while non-hex input throws
        // NumberFormatException.
        sb.append(Character.toChars(Integer.parseInt(str, 16)));
        return sb.toString();
    }

}
