package com.rentedex.cmp.speech.ui.model;

/**
 * One row of a rendered result list: what it shows and how it opens.
 */
public class ListViewItemModel {
    public String title;
    public String name;
    public String icon;
    /**
     * Begin and end time stay as the text they came in; nothing here parses them or checks their
     * order.
     */
    public String beginTime;
    public String endTime;
    /**
     * openType, openApi and openParams say how a tap opens the row; this class keeps them as plain
     * strings and gives them no meaning.
     */
    public String openType;
    public String openApi;
    public String openParams;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenApi() {
        return openApi;
    }

    public void setOpenApi(String openApi) {
        this.openApi = openApi;
    }

    public String getOpenParams() {
        return openParams;
    }

    public void setOpenParams(String openParams) {
        this.openParams = openParams;
    }
}
