/*
 * Lets a list of LocalFileData travel in a Parcel: writeToParcel writes the list, and CREATOR
 * rebuilds the object through the Parcel constructor.
 */
package com.rentedex.cpm.lib_cardbag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LocalFileInfo implements Parcelable {
    private List<LocalFileData> list;

    public static final Parcelable.Creator<LocalFileInfo> CREATOR = new Parcelable.Creator<LocalFileInfo>() {
        public LocalFileInfo createFromParcel(Parcel source) {
            LocalFileInfo note = new LocalFileInfo(source);
            return note;
        }

        public LocalFileInfo[] newArray(int size) {
            return new LocalFileInfo[size];
        }
    };

    public LocalFileInfo() {
    }

    protected LocalFileInfo(Parcel in) {
        // Uses LocalFileData's class loader to restore the elements; a list written as null comes
        // back null.
        this.list = in.readArrayList(LocalFileData.class.getClassLoader());
    }

    public List<LocalFileData> getList() {
        return list;
    }

    public void setList(List<LocalFileData> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the single read in the Parcel constructor, since nothing else is written.
        dest.writeList(this.list);
    }
}
