package com.almetix.pdfservice;

import android.graphics.Bitmap;

/**
 * An annotation as the viewer reports it: kind (styleName), author, page (1-based), position and
 * size in page units, times, and the content of its kind.
 */
public class Annotation {
    /** image of a signature annotation, when one is loaded */
    public Bitmap annotSignature;
    private String annoContent;
    private String authorName;
    private String authorId;
    /**
     * The page and geometry are kept as text as reported, so callers must parse them.
     */
    private String pageNo;
    private String styleName;
    private String x;
    private String y;
    private String width;
    private String height;
    /**
     * Both times are stored as text in whatever form the viewer gave.
     */
    private String createTime;
    private String curDateTime;
    private String annotId;
    private String unType;
    /**
     * The handle stays 0 until it is set.
     */
    private long annotHandle;
    /**
     * The sound fields stay 0 and null unless set. Rate, channels and bits per sample describe the
     * samples in soundData.
     */
    private int soundRate;
    private int soundChannels;
    private int soundBitspersample;
    /**
     * Stored and returned without a copy, so changes the caller makes to the array show here.
     */
    private byte[] soundData;

    public String getAnnoContent() {
        return annoContent;
    }

    public void setAnnoContent(String annoContent) {
        this.annoContent = annoContent;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurDateTime() {
        return curDateTime;
    }

    public void setCurDateTime(String curDateTime) {
        this.curDateTime = curDateTime;
    }

    public String getAnnotId() {
        return annotId;
    }

    public void setAnnotId(String annotId) {
        this.annotId = annotId;
    }

    public String getUnType() {
        return unType;
    }

    public void setUnType(String unType) {
        this.unType = unType;
    }

    public long getAnnotHandle() {
        return annotHandle;
    }

    public void setAnnotHandle(long annotHandle) {
        this.annotHandle = annotHandle;
    }

    public int getSoundRate() {
        return soundRate;
    }

    public void setSoundRate(int soundRate) {
        this.soundRate = soundRate;
    }

    public int getSoundChannels() {
        return soundChannels;
    }

    public void setSoundChannels(int soundChannels) {
        this.soundChannels = soundChannels;
    }

    public int getSoundBitspersample() {
        return soundBitspersample;
    }

    public void setSoundBitspersample(int soundBitspersample) {
        this.soundBitspersample = soundBitspersample;
    }

    public byte[] getSoundData() {
        return soundData;
    }

    /**
     * The caller's array is kept as it is.
     */
    public void setSoundData(byte[] soundData) {
        this.soundData = soundData;
    }
}
