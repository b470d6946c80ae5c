// Stand-in for RongCloud IMLib's GIFMessage ("RC:GIFMsg"): an animated picture with its size.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED)
public class GIFMessage extends MediaMessageContent {
    private int width;
    private int height;
    private long gifDataSize;

    protected GIFMessage() {
    }

    public static GIFMessage obtain(Uri localUri) {
        GIFMessage message = new GIFMessage();
        message.setLocalPath(localUri);
        if (localUri != null && localUri.getPath() != null) message.gifDataSize = new File(localUri.getPath()).length();
        return message;
    }

    public GIFMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            readMedia(json);
            width = json.optInt("width");
            height = json.optInt("height");
            gifDataSize = json.optLong("gifDataSize");
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            RLog.e("GIFMessage", "JSONException " + e.getMessage());
        }
    }

    public GIFMessage(Parcel in) {
        readMedia(in);
        width = in.readInt();
        height = in.readInt();
        gifDataSize = in.readLong();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeMedia(json);
            json.put("width", width);
            json.put("height", height);
            json.put("gifDataSize", gifDataSize);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            RLog.e("GIFMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getLocalUri() { return getLocalPath(); }
    public void setLocalUri(Uri uri) { setLocalPath(uri); }
    public Uri getRemoteUri() { return getMediaUrl(); }
    public void setRemoteUri(Uri uri) { setMediaUrl(uri); }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getGifDataSize() { return gifDataSize; }
    public void setGifDataSize(long size) { this.gifDataSize = size; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMedia(dest);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(gifDataSize);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<GIFMessage> CREATOR = new Creator<GIFMessage>() {
        public GIFMessage createFromParcel(Parcel source) { return new GIFMessage(source); }
        public GIFMessage[] newArray(int size) { return new GIFMessage[size]; }
    };
}
