package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A check-in (sign) card shared into a chat: who signed, the kind of sign, where (address and coordinates) and
 * when, with the app it belongs to and the parameters that open it.
 */
@MessageTag(value = "OA:SignMsg", flag = MessageTag.ISCOUNTED)
public class SignMessage extends MessageContent {
    private String name;
    private String signType;
    private String address;
    private double latitude;
    private double longitude;
    private long signTime;
    private String messageCategory;
    private String mobileUrlParam;

    public SignMessage() {
    }

    public SignMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name", null);
            signType = json.optString("signType", null);
            address = json.optString("address", null);
            // Missing coordinates or time read as 0, which is indistinguishable from a real zero.
            latitude = json.optDouble("latitude", 0);
            longitude = json.optDouble("longitude", 0);
            signTime = json.optLong("signTime");
            messageCategory = json.optString("messageCategory", null);
            mobileUrlParam = json.optString("mobileUrlParam", null);
        } catch (JSONException e) {
            RLog.e("SignMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * The read order must match writeToParcel: three strings, two doubles, one long, then two
     * strings.
     */
    public SignMessage(Parcel in) {
        name = ParcelUtils.readFromParcel(in);
        signType = ParcelUtils.readFromParcel(in);
        address = ParcelUtils.readFromParcel(in);
        latitude = in.readDouble();
        longitude = in.readDouble();
        signTime = in.readLong();
        messageCategory = ParcelUtils.readFromParcel(in);
        mobileUrlParam = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.putOpt("signType", signType);
            json.putOpt("address", address);
            // JSONObject.put rejects a NaN or infinite double with a JSONException. The exception
            // is logged, and the bytes then hold only the three strings before it.
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("signTime", signTime);
            json.putOpt("messageCategory", messageCategory);
            json.putOpt("mobileUrlParam", mobileUrlParam);
        } catch (JSONException e) {
            RLog.e("SignMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getName() { return name; }
    public String getSignType() { return signType; }
    public String getAddress() { return address; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public long getSignTime() { return signTime; }
    public String getMessageCategory() { return messageCategory; }
    public String getMobileUrlParam() { return mobileUrlParam; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, signType);
        ParcelUtils.writeToParcel(dest, address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(signTime);
        ParcelUtils.writeToParcel(dest, messageCategory);
        ParcelUtils.writeToParcel(dest, mobileUrlParam);
    }

    public static final Parcelable.Creator<SignMessage> CREATOR = new Parcelable.Creator<SignMessage>() {
        public SignMessage createFromParcel(Parcel source) { return new SignMessage(source); }
        public SignMessage[] newArray(int size) { return new SignMessage[size]; }
    };
}
