// Stand-in for RongCloud IMLib's MediaMessageContent: a message with a file, local (localPath) and on the file
// server (mediaUrl).
package io.rong.message;

import android.net.Uri;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String name;
    private String extra;

    protected MediaMessageContent() {
    }

    public Uri getLocalPath() { return localPath; }
    public void setLocalPath(Uri localPath) { this.localPath = localPath; }
    public Uri getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(Uri mediaUrl) { this.mediaUrl = mediaUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    protected void readMedia(JSONObject json) {
        String remote = json.optString("remoteUrl", null);
        setMediaUrl(remote == null ? null : Uri.parse(remote));
        setName(json.optString("name", null));
        setExtra(json.optString("extra", null));
    }

    protected void writeMedia(JSONObject json) throws JSONException {
        if (getMediaUrl() != null) json.put("remoteUrl", getMediaUrl().toString());
        json.putOpt("name", getName());
        json.putOpt("extra", getExtra());
    }

    protected void writeMedia(Parcel dest) {
        ParcelUtils.writeToParcel(dest, localPath == null ? null : localPath.toString());
        ParcelUtils.writeToParcel(dest, mediaUrl == null ? null : mediaUrl.toString());
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, extra);
    }

    protected void readMedia(Parcel in) {
        String local = ParcelUtils.readFromParcel(in);
        String remote = ParcelUtils.readFromParcel(in);
        localPath = local == null ? null : Uri.parse(local);
        mediaUrl = remote == null ? null : Uri.parse(remote);
        name = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }
}
