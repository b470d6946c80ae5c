package com.rentedex.cmp.m3_base.db.object.not_realm;

/**
 * A downloaded file as the file lists show it, detached from its Realm record.
 */
public class CMPFileDownLoadInfoEntity {
    /**
     * itemKey and userKey are kept as given; nothing here builds or checks them.
     */
    private String itemKey;
    private String userKey;
    private String url;
    /**
     * All request headers fit in one string, in whatever form the writer put them.
     */
    private String header;
    private String filePath;
    private String fileId;
    private String fileName;
    private String fileType;
    /**
     * fileSize and progress are longs and connectionCount and status are ints, so a new entity
     * reads 0 for each until set.
     */
    private long fileSize;
    private String extra;
    private int connectionCount;
    private int status;
    private long progress;
    private String errCode;
    private String errMsg;
    /**
     * The server version at download time is kept as text beside the file, apart from
     * serverLastModify.
     */
    private String serverVersionWhenDownload;
    private String from;
    private String origin;
    private String iconPath;
    /**
     * lastModify is a long while serverLastModify stays the server's text, unparsed, so the two
     * are never compared here.
     */
    private long lastModify;
    private String serverLastModify;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getServerVersionWhenDownload() {
        return serverVersionWhenDownload;
    }

    public void setServerVersionWhenDownload(String serverVersionWhenDownload) {
        this.serverVersionWhenDownload = serverVersionWhenDownload;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public String getServerLastModify() {
        return serverLastModify;
    }

    public void setServerLastModify(String serverLastModify) {
        this.serverLastModify = serverLastModify;
    }
}
