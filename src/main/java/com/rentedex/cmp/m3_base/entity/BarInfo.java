/*
 * Describes one entry of a TabSetting button list as a plain bean with two derived getters. The
 * image URL getters add the current display theme as a "theme" parameter when the server version
 * check for V_8_0 passes. getLocatTitle picks the English or Chinese title from the default
 * locale, and the other members just store and return values.
 */
package com.rentedex.cmp.m3_base.entity;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.UrlUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import java.util.Locale;

public class BarInfo {
    private String name;
    private String appId;
    private String version;
    private String chTitle;
    private String enTitle;
    private String chHansTitle;//简体中文
    private String normalImage;
    private String selectedImage;
    private int defaultImagePath;
    private int defaultSelectImagePath;
    private String classType;
    private String sortNum;
    private String app;
    private String normalImageUrl;
    private String selectedImageUrl;
    private String appKey;
    private boolean loadMidPage = false;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * chTitle and enTitle have setters but no getters; they are read only through getLocatTitle.
     */
    public void setChTitle(String chTitle) {
        this.chTitle = chTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public String getChHansTitle() {
        return chHansTitle;
    }

    public void setChHansTitle(String chHansTitle) {
        this.chHansTitle = chHansTitle;
    }

    @Deprecated
    public String getNormalImage() {
        return normalImage;
    }

    @Deprecated
    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    @Deprecated
    public String getSelectedImage() {
        return selectedImage;
    }

    @Deprecated
    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * Builds the link on each call instead of storing it. When ServerInfoManager reports the V_8_0
     * check as true, the stored URL is passed to UrlUtils.splicingUrl with the key "theme" and the
     * current theme from DisplayUtil; otherwise the stored value comes back unchanged. The field
     * itself is never altered, so a value read here may differ from the one set.
     */
    public String getNormalImageUrl() {
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            return UrlUtils.splicingUrl(normalImageUrl, "theme", DisplayUtil.getCurrentTheme(BaseApplication.getInstance()));
        }
        return normalImageUrl;
    }

    public void setNormalImageUrl(String normalImageUrl) {
        this.normalImageUrl = normalImageUrl;
    }

    /**
     * Same theme handling as getNormalImageUrl, applied to the selected-state URL; keep the two in
     * step when changing either.
     */
    public String getSelectedImageUrl() {
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            return UrlUtils.splicingUrl(selectedImageUrl, "theme", DisplayUtil.getCurrentTheme(BaseApplication.getInstance()));
        }
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public int getDefaultImagePath() {
        return defaultImagePath;
    }

    public void setDefaultImagePath(int defaultImagePath) {
        this.defaultImagePath = defaultImagePath;
    }

    public int getDefaultSelectImagePath() {
        return defaultSelectImagePath;
    }

    public void setDefaultSelectImagePath(int defaultSelectImagePath) {
        this.defaultSelectImagePath = defaultSelectImagePath;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * Returns enTitle only when the default locale language, lowercased, equals "en" and enTitle
     * is non-empty; every other case returns chTitle, and chHansTitle is not consulted. For
     * example, an English locale with enTitle "Home" gives "Home", the same locale with an empty
     * enTitle falls back to chTitle, and a French locale gives chTitle.
     */
    public String getLocatTitle() {
        if (Locale.getDefault().getLanguage().toLowerCase().equals("en") && !StringUtils.isEmpty(enTitle)) {// 状态为英文并且服务端返回了英文字段
            return enTitle;
        }
        return chTitle;
    }

    public boolean isLoadMidPage() {
        return loadMidPage;
    }

    public void setLoadMidPage(boolean loadMidPage) {
        this.loadMidPage = loadMidPage;
    }
}
