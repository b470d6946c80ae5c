// Stand-in for RongCloud IMLib's FilePlatformInfo: which file platform an uploader targets (here the app's own).
package io.rong.imlib.filetransfer.upload;

public class FilePlatformInfo {
    private String platformTag = "custom";

    public String getPlatformTag() { return platformTag; }
    public void setPlatformTag(String tag) { this.platformTag = tag; }
}
