/*
 * Forwarded-content message registered under the tag "OA:TransmitMessage". All fields, encoding
 * and parcel layout are inherited from OABaseMessage; this class adds only the tag, a CREATOR, and
 * an obtain factory that fills eleven inherited fields through their setters. Its byte[] and
 * Parcel constructors hand the data to OABaseMessage unchanged, so both wire formats are whatever
 * the base class defines.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

@MessageTag(value = "OA:TransmitMessage", flag = 3)
public class ForwarderMessage extends OABaseMessage {

    /**
     * Lets parcels rebuild as ForwarderMessage rather than as the base type.
     */
    public static final Parcelable.Creator<ForwarderMessage> CREATOR = new Parcelable.Creator<ForwarderMessage>() {
        @Override
        public ForwarderMessage createFromParcel(Parcel source) {
            return new ForwarderMessage(source);
        }

        @Override
        public ForwarderMessage[] newArray(int size) {
            return new ForwarderMessage[size];
        }
    };

    /**
     * Protected so that callers build instances through obtain, which fills every field.
     */
    protected ForwarderMessage() {}

    /**
     * Arguments are passed straight to the setters in order; note that pcPassURL goes to
     * setPCPassURL.
     */
    public static ForwarderMessage obtain(String title, String content, String type, String imgURL, String sendName, String sendTime,
                                         String mobilePassURL, String pcPassURL, String extra, String appId, String actionType) {
        ForwarderMessage model = new ForwarderMessage();
        model.setTitle(title);
        model.setContent(content);
        model.setType(type);
        model.setImgURL(imgURL);
        model.setSendName(sendName);
        model.setSendTime(sendTime);
        model.setMobilePassURL(mobilePassURL);
        model.setPCPassURL(pcPassURL);
        model.setExtra(extra);
        model.setAppId(appId);
        model.setActionType(actionType);
        return model;
    }

    public ForwarderMessage(byte[] data) {
        super(data);
    }

    public ForwarderMessage(Parcel in) {
        super(in);
    }
}
