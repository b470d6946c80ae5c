/*
 * Business-card message content registered with Rong IM under the tag "OA:BusinessCard". It holds
 * five optional strings: name, department, post, personnelId and extraData. It travels as a UTF-8
 * JSON object with those same keys: encode writes the object, and the byte[] constructor reads it
 * back. Android parcels carry the fields in a fixed order instead.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string is what the receiving side matches to pick this class when decoding; flag 3 is
 * passed to the SDK unchanged.
 */
@MessageTag(value = "OA:BusinessCard", flag = 3)
public class BusinessCardMessage extends MessageContent {
    /** 用户名称 */
    private String name;
    /** 部门名称*/
    private String department;
    /** 职位名称 */
    private String post;
    private String personnelId;
    private String extraData;

    /**
     * Factory for outgoing cards; any argument may be null, and a null field is then left out of
     * the JSON.
     */
    public static BusinessCardMessage obtain(String name, String department, String post, String personnelId, String extraData) {
        BusinessCardMessage model = new BusinessCardMessage();
        model.setName(name);
        model.setDepartment(department);
        model.setPost(post);
        model.setPersonnelId(personnelId);
        model.setExtraData(extraData);
        return model;
    }

    /**
     * Fields whose key is absent stay null. If the bytes are not a JSON object, the JSONException
     * is printed and every field stays null instead of the constructor failing.
     */
    public BusinessCardMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("name")) {
                this.setName(jsonObject.optString("name"));
            }

            if (jsonObject.has("department")) {
                this.setDepartment(jsonObject.optString("department"));
            }

            if (jsonObject.has("post")) {
                this.setPost(jsonObject.optString("post"));
            }

            if (jsonObject.has("personnelId")) {
                this.setPersonnelId(jsonObject.optString("personnelId"));
            }

            if (jsonObject.has("extraData")) {
                this.setExtraData(jsonObject.optString("extraData"));
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (getName() != null)
                jsonObj.put("name", getName());
            if (getDepartment() != null)
                jsonObj.put("department", getDepartment());
            if (getPost() != null)
                jsonObj.put("post", getPost());
            if (getPersonnelId() != null)
                jsonObj.put("personnelId", getPersonnelId());
            if (getExtraData() != null)
                jsonObj.put("extraData", getExtraData());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // UTF-8 is a charset every Java platform must support, so the null return is only reached
        // if getBytes throws.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in the Parcel constructor exactly; reordering either
     * side shifts every field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getName());
        dest.writeString(this.getDepartment());
        dest.writeString(this.getPost());
        dest.writeString(this.getPersonnelId());
        dest.writeString(this.getExtraData());
    }

    /**
     * Required by Parcelable so the SDK can rebuild this exact subclass from a parcel.
     */
    public static final Parcelable.Creator<BusinessCardMessage> CREATOR = new Parcelable.Creator<BusinessCardMessage>() {
        @Override
        public BusinessCardMessage createFromParcel(Parcel source) {
            return new BusinessCardMessage(source);
        }

        @Override
        public BusinessCardMessage[] newArray(int size) {
            return new BusinessCardMessage[size];
        }
    };

    public BusinessCardMessage(Parcel dest) {
        this.name = dest.readString();
        this.department = dest.readString();
        this.post = dest.readString();
        this.personnelId = dest.readString();
        this.extraData = dest.readString();
    }

    /**
     * Private so that outside code builds cards through obtain.
     */
    private BusinessCardMessage() {}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPersonnelId() {
        return personnelId;
    }

    public void setPersonnelId(String personnelId) {
        this.personnelId = personnelId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
