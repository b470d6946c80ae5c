/*
 * Parcelable value object holding a template entry's ids, name, sort number and two int flags.
 * writeToParcel flattens the fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. This is what lets an instance be
 * passed in an Intent or Bundle and rebuilt on the other side.
 */
package com.rentedex.rongyun.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TabData implements Parcelable {

    private long id;
    private String templateName;
    private long templateId;
    private long formId;
    private long sortNO;
    //常用表单标识
    private int isOften;
    //最近使用标识
    private int lastUsedTag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getSortNO() {
        return sortNO;
    }

    public void setSortNO(long sortNO) {
        this.sortNO = sortNO;
    }

    public int getIsOften() {
        return isOften;
    }

    public void setIsOften(int isOften) {
        this.isOften = isOften;
    }

    public int getLastUsedTag() {
        return lastUsedTag;
    }

    public void setLastUsedTag(int lastUsedTag) {
        this.lastUsedTag = lastUsedTag;
    }

    /**
     * Returns the same static CREATOR. Android itself reads the public static CREATOR field, so
     * this getter is only a convenience.
     */
    public static Creator<TabData> getCREATOR() {
        return CREATOR;
    }

    /**
     * Leaves all numbers at 0 and templateName null.
     */
    public TabData() {

    }

    /**
     * Parcel reads are positional. Reading in another order, for example swapping templateId and
     * formId, would silently swap their values, because both are longs and no error is raised.
     */
    protected TabData(Parcel in) {
        // same order as writeToParcel
        id = in.readLong();
        templateName = in.readString();
        templateId = in.readLong();
        formId = in.readLong();
        sortNO = in.readLong();
        isOften = in.readInt();
        lastUsedTag = in.readInt();
    }

    public static final Creator<TabData> CREATOR = new Creator<TabData>() {
        @Override
        public TabData createFromParcel(Parcel in) {
            return new TabData(in);
        }

        @Override
        public TabData[] newArray(int size) {
            return new TabData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Writes long, String, long, long, long, int, int. A new field must be written here and read
     * in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(templateName);
        dest.writeLong(templateId);
        dest.writeLong(formId);
        dest.writeLong(sortNO);
        dest.writeInt(isOften);
        dest.writeInt(lastUsedTag);
    }
}
