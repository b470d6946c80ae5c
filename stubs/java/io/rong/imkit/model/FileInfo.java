// Stand-in for RongCloud IMKit's FileInfo: a file picked for sending.
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String suffix;
    private boolean isDirectory;

    public FileInfo() {
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public boolean isDirectory() { return isDirectory; }
    public void setDirectory(boolean directory) { this.isDirectory = directory; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(suffix);
        dest.writeInt(isDirectory ? 1 : 0);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        public FileInfo createFromParcel(Parcel in) {
            FileInfo f = new FileInfo();
            f.fileName = in.readString();
            f.filePath = in.readString();
            f.fileSize = in.readLong();
            f.suffix = in.readString();
            f.isDirectory = in.readInt() == 1;
            return f;
        }
        public FileInfo[] newArray(int size) { return new FileInfo[size]; }
    };
}
