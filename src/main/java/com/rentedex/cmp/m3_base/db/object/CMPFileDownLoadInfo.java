/*
 * Keeps one download record as a Realm object keyed by itemKey. It holds the source URL and
 * header, the local file path, size, progress, status code and error details, plus numbered ext
 * columns that named accessors reuse for timestamps, flags, origin, thumbnail path and more.
 * saveToDB writes the record into the default Realm, inserting or replacing by key.
 * getCMPFileDownLoadInfoEntity turns it into a plain entity, choosing an icon path and folding
 * three stored timestamps and the file's own time into one last-modified value. getCopy builds an
 * unsaved duplicate under a new key.
 */
package com.rentedex.cmp.m3_base.db.object;

import com.rentedex.cmp.m3_base.db.object.not_realm.CMPFileDownLoadInfoEntity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;

public class CMPFileDownLoadInfo extends RealmObject {
    /**
     * Primary key; saveToDB replaces a stored record with the same itemKey instead of adding a
     * second one.
     */
    @PrimaryKey
    private String itemKey;
    private String userKey;
    private String url;
    /**
     * Read and written only through the ServerVersionWhenDownload accessors.
     */
    private String eTag;
    private String header;
    private String filePath;
    private String fileId;
    private String fileName;
    private String fileType;
    private long fileSize;
    private String extra;
    /**
     * Starts at 0 in the constructor; the copy and the entity carry it over unchanged.
     */
    private int connectionCount;
    /**
     * Holds one of the C_iDownLoadInfo_ codes below; a new record starts as NOT_DOWNLOAD (0).
     */
    private int status;
    private long progress;
    //下载附件时 服务器返回的修改时间
    private String ext1;
    //本地附件下载时间
    private String ext2;
    //是否是非下载点击事件(true 为 下载 false 非下载)
    private String ext3;
    //文件是否加密
    private String ext4;
    //附件来源
    private String ext5;
    private String errCode;
    private String errMsg;
    /**
     * Backs getFrom and setFrom, and the entity receives it as its from value.
     */
    private String ext6;
    /**
     * Backs the thumbnail path; the entity only uses it as an icon when that file exists.
     */
    private String ext7;
    /**
     * Backs the display modification time, which the entity parses as a number and compares with
     * System.currentTimeMillis and the other two times.
     */
    private String ext8;
    private String ext9;
    private String ext10;
    private String ext11;
    private String ext12;

    /**
     * Status codes stored in status; setStatus does not check that a value is one of them.
     */
    public static final int C_iDownLoadInfo_NOT_DOWNLOAD = 0;
    public static final int C_iDownLoadInfo_DOWNLOADED = 1;
    public static final int C_iDownLoadInfo_DOWNLOADING = 2;
    public static final int C_iDownLoadInfo_DELETED = 3;
    public static final int C_iDownLoadInfo_DOWNLOAD_ERROR = 4;
    public static final int C_iDownLoadInfo_DOWNLOAD_CANCEL = 5;
    public static final int C_iDownLoadInfo_DOWNLOAD_SUCCESS = 6;

    public CMPFileDownLoadInfo() {
        this.connectionCount = 0;
        this.status = C_iDownLoadInfo_NOT_DOWNLOAD;
    }

    public String getLastModify() {
        return ext1;
    }

    public void setLastModify(String lastModify) {
        this.ext1 = lastModify;
    }

    public String getLocalLastModify() {
        return ext2;
    }

    public void setLocalLastModify(String localLastModify) {
        this.ext2 = localLastModify;
    }

    /**
     * Only the exact string "1" counts as true; null, "0" or any other text reads as false.
     */
    public boolean isTypeDownload() {
        return "1".equals(ext3) ? true : false;
    }

    public void setTypeDownload(boolean isTypeDownload) {
        this.ext3 = isTypeDownload ? "1" : "0";
    }

    /**
     * Same rule as isTypeDownload: only "1" in ext4 means encrypted.
     */
    public boolean isEncryption() {
        return "1".equals(ext4) ? true : false;
    }

    public void setEncryption(boolean encryption) {
        this.ext4 = encryption ? "1" : "0";
    }

    public String getOrigin() {
        return ext5;
    }

    public void setOrigin(String origin) {
        this.ext5 = origin;
    }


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

    /**
     * The server version is held in the eTag column.
     */
    public String getServerVersionWhenDownload() {
        return eTag;
    }

    public void setServerVersionWhenDownload(String serverVersionWhenDownload) {
        this.eTag = serverVersionWhenDownload;
    }

    public String getFrom() {
        return ext6;
    }

    public void setFrom(String from) {
        this.ext6 = from;
    }

    /**
     * Builds a detached entity holding this record's values plus two derived ones, an icon path
     * and a merged last-modified time.
     */
    public CMPFileDownLoadInfoEntity getCMPFileDownLoadInfoEntity() {
        CMPFileDownLoadInfoEntity cmpFileDownLoadInfoEntity = new CMPFileDownLoadInfoEntity();
        cmpFileDownLoadInfoEntity.setItemKey(getItemKey());
        cmpFileDownLoadInfoEntity.setUserKey(getUserKey());
        cmpFileDownLoadInfoEntity.setUrl(getUrl());
        cmpFileDownLoadInfoEntity.setHeader(getHeader());
        cmpFileDownLoadInfoEntity.setFilePath(getFilePath());
        cmpFileDownLoadInfoEntity.setFileId(getFileId());
        cmpFileDownLoadInfoEntity.setFileName(getFileName());
        cmpFileDownLoadInfoEntity.setFileType(getFileType());
        cmpFileDownLoadInfoEntity.setFileSize(getFileSize());
        cmpFileDownLoadInfoEntity.setExtra(getExtra());
        cmpFileDownLoadInfoEntity.setConnectionCount(getConnectionCount());
        cmpFileDownLoadInfoEntity.setStatus(getStatus());
        cmpFileDownLoadInfoEntity.setProgress(getProgress());
        cmpFileDownLoadInfoEntity.setErrCode(getErrCode());
        cmpFileDownLoadInfoEntity.setErrMsg(getErrMsg());
        cmpFileDownLoadInfoEntity.setServerVersionWhenDownload(getServerVersionWhenDownload());
        cmpFileDownLoadInfoEntity.setFrom(getFrom());
        cmpFileDownLoadInfoEntity.setOrigin(getOrigin());
        // The thumbnail becomes the icon only when its path is non-null, non-empty and points to
        // an existing file; otherwise the icon path is the empty string, not null.
        if (getThumbPath() != null && !getThumbPath().equals("") && new File(getThumbPath()).exists()) {
            cmpFileDownLoadInfoEntity.setIconPath(getThumbPath());
        } else {
            cmpFileDownLoadInfoEntity.setIconPath("");
        }
        long localLastLong = 0;
        long serverLastLong = 0;
        long showLastLong = 0;
        // Each timestamp that is null or not numeric falls back to the file's own modification
        // time. For a missing file or a null file path that time is 0.
        try {
            localLastLong = Long.parseLong(getLocalLastModify());
        } catch (Exception e) {
            localLastLong = getFilePath() == null ? 0 : new File(getFilePath()).lastModified();
        }
        try {
            serverLastLong = Long.parseLong(getLastModify());
        } catch (Exception e) {
            serverLastLong = getFilePath() == null ? 0 : new File(getFilePath()).lastModified();
        }
        try {
            showLastLong = Long.parseLong(getShowLastModify());
        } catch (Exception e) {
            showLastLong = getFilePath() == null ? 0 : new File(getFilePath()).lastModified();
        }
        // Server and display times later than now are dropped to 0 so they cannot win the max
        // below; the local time is not clamped.
        if (serverLastLong > System.currentTimeMillis()) {
            serverLastLong = 0;
        }
        if (showLastLong > System.currentTimeMillis()) {
            showLastLong = 0;
        }
        // The newest of the three times wins. Example: local text unparsable with the file
        // modified at 800, server 500, display time in the future and so 0, gives 800.
        cmpFileDownLoadInfoEntity.setLastModify(Math.max(Math.max(serverLastLong, localLastLong), showLastLong));
        // The raw server string goes across as well, unparsed, so null or non-numeric text stays
        // as it is.
        cmpFileDownLoadInfoEntity.setServerLastModify(getLastModify());
        return cmpFileDownLoadInfoEntity;
    }

    /**
     * Opens the default Realm, writes this record inside one transaction and closes the instance
     * afterwards if it is still open.
     */
    public void saveToDB() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Inserts this record, or overwrites the stored row with the same itemKey.
            realm.copyToRealmOrUpdate(this);
            realm.commitTransaction();
        } catch (Exception e) {
            // A failure is printed and the open transaction rolled back, so nothing is written;
            // the caller is not told.
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Returns a new unmanaged object with this record's fields, including thumbnail path and
     * display time, under a fresh key.
     */
    public CMPFileDownLoadInfo getCopy() {
        CMPFileDownLoadInfo copy = new CMPFileDownLoadInfo();
        // The key is the current time in milliseconds, so the copy is saved under its own key
        // rather than the source's unless the two values happen to match.
        copy.setItemKey(System.currentTimeMillis() + "");
        copy.setLastModify(this.getLastModify());
        copy.setLocalLastModify(this.getLocalLastModify());
        copy.setEncryption(this.isEncryption());
        copy.setTypeDownload(this.isTypeDownload());
        copy.setUserKey(this.getUserKey());
        copy.setFileType(this.getFileType());
        copy.setUrl(this.getUrl());
        copy.setConnectionCount(this.getConnectionCount());
        copy.setErrCode(this.getErrCode());
        copy.setErrMsg(this.getErrMsg());
        copy.setServerVersionWhenDownload(this.getServerVersionWhenDownload());
        copy.setFrom(this.getFrom());
        copy.setExtra(this.getExtra());
        copy.setFileId(this.getFileId());
        copy.setFileName(this.getFileName());
        copy.setFilePath(this.getFilePath());
        copy.setFileSize(this.getFileSize());
        copy.setOrigin(this.getOrigin());
        copy.setHeader(this.getHeader());
        copy.setProgress(this.getProgress());
        copy.setStatus(this.getStatus());
        copy.setThumbPath(this.getThumbPath());
        copy.setShowLastModify(this.getShowLastModify());
        return copy;
    }

    public String getThumbPath() {
        return ext7;
    }

    public void setThumbPath(String thumbPath) {
        this.ext7 = thumbPath;
    }

    public String getShowLastModify() {
        return ext8;
    }

    public void setShowLastModify(String showLastModify) {
        this.ext8 = showLastModify;
    }
}
