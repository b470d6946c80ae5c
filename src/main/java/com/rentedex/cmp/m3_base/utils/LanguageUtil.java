/*
 * Chooses the app's UI language and applies it to a Context.
 * reFreshLocalServerIntersectionLanguages intersects the server's supported-language list with a
 * fixed local list. attachBaseContext then picks the saved tag, the system language or the list's
 * default, and hands the resulting Locale to setLocale. Saved tags and the supported list are
 * stored on ServerInfo records through ServerInfoManager, and a cached i18n flag from the server
 * result feeds the decision to force English. If the intersection list is still empty when
 * attachBaseContext runs, the saved or system tag is used without checking.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONObject;

/***
 * 移动多国语言
 */
public class LanguageUtil {
    //系统的语言tag
    private static String systemDef = "";

    /**
     * One entry of the server's language list, filled from JSON; lang holds a tag such as 'zh_CN'
     * or 'en'.
     */
    public static class LanguageBean {
        String lang;
        String name;
        /**
         * The JSON key 'default' is a Java keyword, so it maps onto the field ddefault.
         */
        @SerializedName("default")
        boolean ddefault;
    }

    //本地支持的语言列表
    private static final String[] LocaleSupportLanguages = new String[]{
            "zh_CN", "zh_TW", "en", "ko", "ru", "ja", "ms", "ar", "lo"
    };

    //本地支持，并且服务端支持的语言列表
    private static ArrayList<LanguageBean> localServerIntersectionLanguages = new ArrayList<>();

    public static Context attachBaseContext(Context base) {
        String curLocale; //要从服务器信息中取
        // systemDef is worked out once. Chinese gets a region suffix: script Hant gives zh_TW and
        // Hans gives zh_CN; with no script, the country decides, so zh-SG becomes zh_TW and zh-CN
        // becomes zh_CN. Other languages keep the bare code, e.g. 'fr'.
        if(systemDef.isEmpty()){
            systemDef = Locale.getDefault().getLanguage();

            if(Locale.getDefault().getLanguage().equals("zh")){
                if (Build.VERSION.SDK_INT >= 21) {
                    if(Locale.getDefault().getScript().toLowerCase().contains("hant")){
                        systemDef = systemDef + "_TW";
                    }else if(Locale.getDefault().getScript().toLowerCase().contains("hans")){
                        systemDef = systemDef + "_CN";
                    }else {
                        if(!Locale.getDefault().getCountry().equals("CN")){
                            systemDef = systemDef + "_TW";
                        }else {
                            systemDef = systemDef + "_CN";
                        }
                    }
                }else{
                    if(!Locale.getDefault().getCountry().equals("CN")){
                        systemDef = systemDef + "_TW";
                    }else {
                        systemDef = systemDef + "_CN";
                    }
                }
            }
        }
        //低版本服务器且未开启多语言时，非中文系统强制英文
        if (!(ServerInfoManager.getServerInfo() != null && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1) && !isLowSupport() && !systemDef.startsWith("zh")) ) {
            curLocale = getCurLanguageTag();
            //当前保存的语言可能不在服务器支持的语言列表中，需要丢弃已保存的值，重新用default
            boolean isIn = false;
            if(curLocale.isEmpty()){
                curLocale = systemDef;
            }
            for (LanguageBean languageBean : getLocalServerIntersectionLanguages()) {
                if (languageBean.lang.equals(curLocale)) {
                    isIn = true;
                    break;
                }
            }
            // A tag not in a non-empty list is replaced by the server default and the saved value
            // is cleared, so later calls start again from systemDef.
            if (!isIn && getLocalServerIntersectionLanguages().size() > 0) {
                curLocale = getDef(getLocalServerIntersectionLanguages()).lang;
                saveLanguageTag("");
            }
            // The chosen tag is published as '(cmpLanguage:<tag>)', e.g. '(cmpLanguage:zh_CN)';
            // the forced-English branch leaves languageTag unchanged.
            CordovaWebViewImpl.languageTag = "(cmpLanguage:" + curLocale + ")";
        } else {
            curLocale = "en";
        }


        return setLocale(base, getLocaleByLanguageTag(curLocale));
    }

    /**
     * Returns the first entry flagged default, or else the first entry, so the list passed in must
     * not be empty.
     */
    private static LanguageBean getDef(ArrayList<LanguageBean> languages) {
        LanguageBean def = null;
        for (LanguageBean languageBean : languages) {
            if (languageBean.ddefault) {
                def = languageBean;
                break;
            }
        }
        if (def == null) {
            def = languages.get(0);
        }
        return def;
    }

    /**
     * 本地与服务端都支持的语言
     *
     * @return
     */
    public static ArrayList<LanguageBean> getLocalServerIntersectionLanguages() {
        return localServerIntersectionLanguages;
    }

    /**
     * Rebuilds the shared list in server order, keeping each server entry whose lang matches a
     * local tag by isStringEqual; a null list leaves it empty. E.g. server [en, fr, zh_CN] gives
     * [en, zh_CN].
     */
    public static void reFreshLocalServerIntersectionLanguages(ArrayList<LanguageBean> server) {
        localServerIntersectionLanguages.clear();
        if(server==null){
            return;
        }
        for (LanguageBean serverItem : server) {
            for (String localItem :
                    LocaleSupportLanguages) {
                if (AndroidUtil.isStringEqual(serverItem.lang, localItem)) {
                    localServerIntersectionLanguages.add(serverItem);
                    break;
                }
            }
        }
    }


    /**
     * Sets the JVM default locale and writes the locale into both the given context's
     * configuration and the application's. On API 24 and up, a new configuration context is
     * created and returned; on older versions the context passed in is returned.
     */
    private static Context setLocale(Context ct, Locale locale) {
        Resources oldRes = ct.getResources();
        Resources applicationResources = ct.getApplicationContext().getResources();
        Configuration oldConf = oldRes.getConfiguration();
        Configuration applicationConf = applicationResources.getConfiguration();
        Locale.setDefault(locale);

        //设置多语言的核心代码
        if (Build.VERSION.SDK_INT >= 17) {
            oldConf.setLocale(locale);
            applicationConf.setLocale(locale);
        } else {
            oldConf.locale = locale;
            applicationConf.locale = locale;
        }
        //高版本上需要createConfigurationContext
        if (Build.VERSION.SDK_INT >= 24) {
            ct = ct.createConfigurationContext(oldConf);
            ct.getResources().updateConfiguration(oldConf, oldRes.getDisplayMetrics());
        }
        //修改application的语言
        ct.getApplicationContext().getResources().updateConfiguration(applicationConf, oldRes.getDisplayMetrics());

        return ct;
    }

    /**
     * 判断保存的语言值是否在支持列表中，如果不在则修改为服务端列表的default。
     *
     * @param context
     * @return 是否在支持列表中
     */
    public static boolean isLocalSaveLanguageInSupportList(Context context) {

        // No saved tag counts as not in the list and changes nothing. A saved tag missing from the
        // list applies the server default to the context, or English when the list is empty, but
        // the saved tag itself is kept.
        String curLocale = getCurLanguageTag();
        if (curLocale.isEmpty()) {
            return false;
        }
        boolean isIn = false;
        for (LanguageBean languageBean : localServerIntersectionLanguages) {
            if (languageBean.lang.equals(curLocale)) {
                isIn = true;
                break;
            }
        }
        if (!isIn) {
            setLocale(context, getLocaleByLanguageTag(localServerIntersectionLanguages.size() > 0 ? getDef(localServerIntersectionLanguages).lang : ""));
        }
        return isIn;
    }

    /**
     * 获取当前保存的语言tag，未保存时返回空串
     *
     * @return
     */
    public static String getCurLanguageTag() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null || serverInfo.getLanguageTag() == null) {
            return "";
        }
        return serverInfo.getLanguageTag();
    }

    //获取语言tag。getCurLanguageTag为空时返回系统语言
    public static String getFixedCurLanguageTag() {
        String curLocale = getCurLanguageTag();
        if (curLocale.isEmpty()) {
            curLocale = systemDef;
        }
        return curLocale;
    }


    public static void saveLanguageTag(String locale) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            return;
        }


        // Each stored server record with the current server's ID is updated and saved only when
        // its tag differs; resetServerInfo is called after the loop even if nothing changed.
        for (ServerInfo serv :
                ServerInfoManager.getServerInfoList()) {
            if (serv != null) {
                if (serv.getServerID().equals(serverInfo.getServerID())) {
                    if (!locale.equals(serv.getLanguageTag())) {
                        serv.setLanguageTag(locale);
                        ServerInfoManager.setServerInfoByRealm(serv.getRealmObj(), false);
                    }

                }
            }
        }
        ServerInfoManager.resetServerInfo();
    }

    public static void saveServerLanguageList(String supportLanguageTags) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            return;
        }

        // Writes only when the JSON string differs from the stored one.
        if (!supportLanguageTags.equals(serverInfo.getSupportLanguageTags())) {
            serverInfo.setSupportLanguageTags(supportLanguageTags);
            ServerInfoManager.setServerInfo(serverInfo);
        }
    }

    public static ArrayList<LanguageBean> getServerLanguageList() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null || serverInfo.getSupportLanguageTags() == null) {
            return new ArrayList<>();
        }
        ArrayList<LanguageBean> languageBeans = AndroidUtil.mapToObjArray(serverInfo.getSupportLanguageTags(), LanguageBean.class);
        return languageBeans;

    }

    private static Locale getLocaleByLanguageTag(String languageTag) {
        Locale locale;
        // 'zh_CN' gives Locale(zh, CN). Three parts map to language, variant and country in that
        // order, so 'a_b_c' gives language a, country c and variant b. An empty tag, or four or
        // more parts, gives English.
        String[] strings = languageTag.split("_");
        if (strings.length == 1 && !strings[0].isEmpty()) {
            locale = new Locale(strings[0]);
        } else if (strings.length == 2) {
            locale = new Locale(strings[0], strings[1]);
        } else if (strings.length == 3) {
            locale = new Locale(strings[0], strings[2], strings[1]);
        } else {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    public static boolean isLanguageTagInSupportList(String locale) {
        for (LanguageBean languageBean : getLocalServerIntersectionLanguages()) {
            // Exact string match, so 'zh_cn' does not match 'zh_CN'.
            if (languageBean.lang.equals(locale)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached i18n flag from the server result; null means it has not been read yet, and clear
     * makes the next isLowSupport read it again.
     */
    private static String i18n=null;
    public static void clear(){
        i18n=null;
    }

    public static boolean isLowSupport(){
        if(i18n==null){
            try {
                // Any failure, such as no server info or no updateServer object, is caught and
                // leaves i18n null; the lookup then retries on the next call, and the result is
                // false.
                i18n=new JSONObject(ServerInfoManager.getServerInfo().getServerResult()).optJSONObject("updateServer").optString("i18n");
            }catch (Exception e){

            }
        }
        return "1".equals(i18n);
    }
}
