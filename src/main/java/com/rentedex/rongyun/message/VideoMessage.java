package com.rentedex.rongyun.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A short video sent in a chat: the video file (uploaded as media), its length in milliseconds, its size, and a
 * thumbnail carried as Base64 JPEG (VideoMessageHandler fills and restores it).
 */
@MessageTag(value = "OA:VideoMsg", flag = MessageTag.ISCOUNTED, messageHandler = com.rentedex.rongyun.handler.VideoMessageHandler.class)
public class VideoMessage extends MediaMessageContent {
    private long timeDuration;
    private long size;
    private String base64;
    private Uri localImagePath;

    public VideoMessage() {
    }

    /**
     * The name and size are taken from the file only when the URI has a path. Otherwise the name
     * stays unset and the size stays 0.
     */
    public static VideoMessage obtain(Uri localUri, long duration) {
        VideoMessage message = new VideoMessage();
        message.setLocalPath(localUri);
        message.timeDuration = duration;
        if (localUri != null && localUri.getPath() != null) {
            File file = new File(localUri.getPath());
            message.setName(file.getName());
            // File.length gives bytes and returns 0 when the file does not exist.
            message.size = file.length();
        }
        return message;
    }

    public VideoMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // The media fields come first, both on the wire and in the Parcel.
            readMedia(json);
            // On the wire the length is under "duration" and the thumbnail under "content".
            // Missing numbers read as 0.
            timeDuration = json.optLong("duration");
            size = json.optLong("size");
            base64 = json.optString("content", null);
            // The key is present only when a local thumbnail path was set; see encode.
            if (json.has("localImagePath")) localImagePath = Uri.parse(json.getString("localImagePath"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            RLog.e("VideoMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * The read order must match writeToParcel: media, duration, size, thumbnail, thumbnail path,
     * user.
     */
    public VideoMessage(Parcel in) {
        readMedia(in);
        timeDuration = in.readLong();
        size = in.readLong();
        base64 = ParcelUtils.readFromParcel(in);
        localImagePath = ParcelUtils.readFromParcel(in, Uri.class);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeMedia(json);
            json.put("duration", timeDuration);
            json.put("size", size);
            json.putOpt("content", base64);
            if (localImagePath != null) json.put("localImagePath", localImagePath.toString());
            // putOpt skips a null user, so the key appears only when user info is attached.
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            RLog.e("VideoMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public long getTimeDuration() { return timeDuration; }
    public void setTimeDuration(long timeDuration) { this.timeDuration = timeDuration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getBase64() { return base64; }
    public void setBase64(String base64) { this.base64 = base64; }
    public Uri getLocalImagePath() { return localImagePath; }
    public void setLocalImagePath(Uri localImagePath) { this.localImagePath = localImagePath; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMedia(dest);
        dest.writeLong(timeDuration);
        dest.writeLong(size);
        ParcelUtils.writeToParcel(dest, base64);
        ParcelUtils.writeToParcel(dest, localImagePath);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        public VideoMessage createFromParcel(Parcel source) { return new VideoMessage(source); }
        public VideoMessage[] newArray(int size) { return new VideoMessage[size]; }
    };
}
