package com.rentedex.cmp.speech.ui.model;

import java.util.ArrayList;

/**
 * The card of the day's arrangements: the calendar items (plan) and the other things to do
 * (beyond: pending collaborations, documents, bulletins), with their headings, a footer and the
 * "more" link.
 */
public class ScheduleViewModel extends BaseViewModel {
    /**
     * Headings and footer start as empty strings, so they can be shown without a null check;
     * moreUrl, url, title and id start as null.
     */
    private String planHead = "";
    private String beyondhead = "";
    private String foot = "";
    private String moreUrl;
    private String url;
    private String title;
    private String id;
    /**
     * total is set on its own; nothing here keeps it equal to the sizes of the lists.
     */
    public String total;
    /**
     * Both lists start empty and have no setters; they are filled through their getters.
     */
    private ArrayList<SchedulePlanContent> planList = new ArrayList<>();
    private ArrayList<ScheduleBeyondContent> beyondContentList = new ArrayList<>();

    /**
     * One calendar item: when, what kind, what.
     */
    public static class SchedulePlanContent {
        /**
         * Field names are the JSON keys when this is serialized, so renaming one changes what is
         * read and written.
         */
        public String timeRange;
        public String typeName;
        public String planTitle;
        private String url;

        public String getTimeRange() {
            return timeRange;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getPlanTitle() {
            return planTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One other thing to do: its title, time and who made it ("betondcreteName").
     */
    public static class ScheduleBeyondContent {
        /**
         * SpeechMoreActivity reads these back from JSON by field name, so renaming a field here
         * breaks that screen's parsing.
         */
        public String beyondTitle;
        public String beyondTime;
        public String betondcreteName;
        private String url;
        private String type;

        public String getBeyondTitle() {
            return beyondTitle;
        }

        public String getBeyondTime() {
            return beyondTime;
        }

        public String getBetondcreteName() {
            return betondcreteName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getPlanHead() {
        return planHead;
    }

    public void setPlanHead(String planHead) {
        this.planHead = planHead;
    }

    public String getBeyondhead() {
        return beyondhead;
    }

    public void setBeyondhead(String beyondhead) {
        this.beyondhead = beyondhead;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the list itself, not a copy: adding to it changes the model.
     */
    public ArrayList<SchedulePlanContent> getPlanList() {
        return planList;
    }

    public ArrayList<ScheduleBeyondContent> getBeyondContentList() {
        return beyondContentList;
    }
}
