/*
 * Defines a message type under the tag OA:ShakeWinMessage that adds no fields of its own. Decoding
 * from bytes or a parcel goes to the matching OABaseMessage constructors. obtain builds an
 * instance by calling the inherited setters.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

@MessageTag(value = "OA:ShakeWinMessage", flag = MessageTag.ISPERSISTED)
public class ShakeWinMessage extends OABaseMessage {

    public static final Parcelable.Creator<ShakeWinMessage> CREATOR = new Parcelable.Creator<ShakeWinMessage>() {
        @Override
        public ShakeWinMessage createFromParcel(Parcel source) {
            return new ShakeWinMessage(source);
        }

        @Override
        public ShakeWinMessage[] newArray(int size) {
            return new ShakeWinMessage[size];
        }
    };

    public ShakeWinMessage(Parcel in){super(in);}
    public ShakeWinMessage(byte[] data){super(data);}

    public ShakeWinMessage(){}


    /**
     * Fills a new instance through one inherited setter per argument. No argument is checked here,
     * so null values reach the setters as given.
     */
    public static ShakeWinMessage obtain(String title, String content, String type, String imgURL, String sendName, String sendTime,
                                         String mobilePassURL, String pcPassURL, String extra, String appId, String actionType) {
        ShakeWinMessage shakeWinMessage = new ShakeWinMessage();
        shakeWinMessage.setTitle(title);
        shakeWinMessage.setContent(content);
        shakeWinMessage.setType(type);
        shakeWinMessage.setImgURL(imgURL);
        shakeWinMessage.setSendName(sendName);
        shakeWinMessage.setSendTime(sendTime);
        shakeWinMessage.setMobilePassURL(mobilePassURL);
        shakeWinMessage.setPCPassURL(pcPassURL);
        shakeWinMessage.setExtra(extra);
        shakeWinMessage.setAppId(appId);
        shakeWinMessage.setActionType(actionType);
        return shakeWinMessage;
    }
}
