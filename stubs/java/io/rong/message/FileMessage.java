// Stand-in for RongCloud IMLib's FileMessage ("RC:FileMsg"): a file with its name, size and type.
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

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;

    protected FileMessage() {
    }

    public static FileMessage obtain(Uri localUrl) {
        if (localUrl == null || localUrl.getPath() == null) return null;
        File file = new File(localUrl.getPath());
        if (!file.exists() || !file.isFile()) return null;
        FileMessage message = new FileMessage();
        message.setLocalPath(Uri.fromFile(file));
        message.setName(file.getName());
        message.setSize(file.length());
        int dot = file.getName().lastIndexOf('.');
        message.setType(dot >= 0 ? file.getName().substring(dot + 1) : "bin");
        return message;
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            readMedia(json);
            size = json.optLong("size");
            type = json.optString("type", null);
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            RLog.e("FileMessage", "JSONException " + e.getMessage());
        }
    }

    public FileMessage(Parcel in) {
        readMedia(in);
        size = in.readLong();
        type = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeMedia(json);
            json.put("size", size);
            json.putOpt("type", type);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            RLog.e("FileMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Uri getFileUrl() { return getMediaUrl(); }
    public void setFileUrl(Uri uri) { setMediaUrl(uri); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMedia(dest);
        dest.writeLong(size);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        public FileMessage createFromParcel(Parcel source) { return new FileMessage(source); }
        public FileMessage[] newArray(int size) { return new FileMessage[size]; }
    };
}
