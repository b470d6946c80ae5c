/*
 * Holds tab bar styling and its list of buttons as a plain bean. Colors, font name and size,
 * background and paths are stored as raw strings with no parsing or checking here. The button list
 * is the one member with logic, created on first read so callers always get a list.
 */
package com.rentedex.cmp.m3_base.entity;

import java.util.ArrayList;
import java.util.List;

public class TabSetting {
    private String iconNormalColor;
    private String iconSelectedColor;
    private String titleColor;
    private String titleSelectedColor;
    private String titleFontName;
    /**
     * Font size is kept as text; any numeric conversion happens outside this class.
     */
    private String titleFontSize;
    private String classType;
    private String bgImg;
    private String bgColor;
    private String serverDef;
    private String portalID;
    /**
     * Defaults to false, so the flag is off unless setShowApps(true) is called.
     */
    private boolean isShowApps;
    private String ttfPath;
    private List<BarInfo> barButtons;


    public String getTtfPath() {
        return ttfPath;
    }

    public void setTtfPath(String ttfPath) {
        this.ttfPath = ttfPath;
    }

    public String getIconNormalColor() {
        return iconNormalColor;
    }

    public void setIconNormalColor(String iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
    }

    public String getIconSelectedColor() {
        return iconSelectedColor;
    }

    public void setIconSelectedColor(String iconSelectedColor) {
        this.iconSelectedColor = iconSelectedColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleSelectedColor() {
        return titleSelectedColor;
    }

    public void setTitleSelectedColor(String titleSelectedColor) {
        this.titleSelectedColor = titleSelectedColor;
    }

    public String getTitleFontName() {
        return titleFontName;
    }

    public void setTitleFontName(String titleFontName) {
        this.titleFontName = titleFontName;
    }

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * Creates and stores an empty ArrayList when none is set, so the result is never null and
     * items added to it stay in this object. After setBarButtons(null), the next call starts a
     * fresh empty list.
     */
    public List<BarInfo> getBarButtons() {
        if (barButtons == null) {
            barButtons = new ArrayList<>();
        }
        return barButtons;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up in
     * getBarButtons.
     */
    public void setBarButtons(List<BarInfo> barButtons) {
        this.barButtons = barButtons;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getServerDef() {
        return serverDef;
    }

    public void setServerDef(String serverDef) {
        this.serverDef = serverDef;
    }

    public String getPortalID() {
        return portalID;
    }

    public void setPortalID(String portalID) {
        this.portalID = portalID;
    }

    public boolean isShowApps() {
        return isShowApps;
    }

    public void setShowApps(boolean showApps) {
        isShowApps = showApps;
    }
}
