/*
 * Mutable holder for a path, a file name, an edit flag, an image URL, a from string and three
 * nested option groups. The groups hold boolean flags and, in ExtData, file metadata strings.
 * Fields are set and read only through plain accessors with no checks. Unset strings and nested
 * objects therefore stay null, and unset flags stay false. The nested classes are static, so each
 * can be built and filled on its own before its setter attaches it.
 */
package com.rentedex.cmp.common.entity;

public class OpenFileData {
    private String path;
    private String filename;
    private boolean edit;
    /**
     * Stays null until setExtData is called, so callers reading its flags or fileId need a null
     * check first. attPageMenu and videoMenuKey follow the same rule.
     */
    private ExtData extData;
    private AttPageMenu attPageMenu;
    private VideoMenuKey videoMenuKey;
    private String imageUrl;
    private String from;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * Returns false when setEdit was never called, since that is the Java default for a boolean
     * field.
     */
    public boolean getEdit() {
        return this.edit;
    }

    public void setExtData(ExtData extData) {
        this.extData = extData;
    }

    public ExtData getExtData() {
        return this.extData;
    }

    public void setAttPageMenu(AttPageMenu attPageMenu) {
        this.attPageMenu = attPageMenu;
    }

    public AttPageMenu getAttPageMenu() {
        return this.attPageMenu;
    }

    public void setVideoMenuKey(VideoMenuKey videoMenuKey) {
        this.videoMenuKey = videoMenuKey;
    }

    public VideoMenuKey getVideoMenuKey() {
        return this.videoMenuKey;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return this.from;
    }

    /**
     * Groups the autoSave, share and download flags with the fileId, lastModified and origin
     * strings. The strings are stored exactly as given with no parsing, so lastModified stays text
     * and not a number or date.
     */
    public static class ExtData {
        private boolean autoSave;
        private boolean share;
        private boolean download;
        private String fileId;
        private String lastModified;
        private String origin;

        public void setAutoSave(boolean autoSave) {
            this.autoSave = autoSave;
        }

        public boolean getAutoSave() {
            return this.autoSave;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileId() {
            return this.fileId;
        }

        public String getLastModified() {
            return this.lastModified;
        }

        public void setLastModified(String lastModified) {
            this.lastModified = lastModified;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getOrigin() {
            return this.origin;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public boolean getShare() {
            return this.share;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public boolean getDownload() {
            return this.download;
        }
    }

    /**
     * Holds a single share flag. It is a separate object from ExtData and VideoMenuKey, so setting
     * share on one of them does not change the others.
     */
    public static class AttPageMenu {
        private boolean share;

        public void setShare(boolean share) {
            this.share = share;
        }

        public boolean getShare() {
            return this.share;
        }
    }

    /**
     * Three independent flags, each false until its setter runs.
     */
    public static class VideoMenuKey {
        private boolean collect;
        private boolean save;
        private boolean share;

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public boolean getCollect() {
            return this.collect;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        public boolean getSave() {
            return this.save;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public boolean getShare() {
            return this.share;
        }
    }
}
