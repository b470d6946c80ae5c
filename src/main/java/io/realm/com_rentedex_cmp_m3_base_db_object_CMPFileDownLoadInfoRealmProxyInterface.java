/*
 * Declares the Realm accessor pairs for a file-download record: the request (url, header, eTag),
 * the target file (id, name, type, path, size), progress and status, error code and message, item
 * and user keys, and twelve numbered ext String slots. connectionCount, fileSize, progress and
 * status use primitive int or long and so cannot be null; every other field is a String.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface {
    /**
     * connectionCount and status are int, capped at 2,147,483,647, while fileSize and progress are
     * long, so they can hold values above that limit.
     */
    public int realmGet$connectionCount();
    public void realmSet$connectionCount(int value);
    public String realmGet$eTag();
    public void realmSet$eTag(String value);
    /**
     * errCode is a String, so codes are stored as text rather than as numbers; errMsg next to it
     * is text too.
     */
    public String realmGet$errCode();
    public void realmSet$errCode(String value);
    public String realmGet$errMsg();
    public void realmSet$errMsg(String value);
    public String realmGet$extra();
    public void realmSet$extra(String value);
    public String realmGet$fileId();
    public void realmSet$fileId(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$fileType();
    public void realmSet$fileType(String value);
    public long realmGet$fileSize();
    public void realmSet$fileSize(long value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$header();
    public void realmSet$header(String value);
    public long realmGet$progress();
    public void realmSet$progress(long value);
    /**
     * status is a plain int with no allowed values declared here; what each number means is set by
     * the code that writes it.
     */
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$itemKey();
    public void realmSet$itemKey(String value);
    public String realmGet$userKey();
    public void realmSet$userKey(String value);
    public String realmGet$ext1();
    public void realmSet$ext1(String value);
    public String realmGet$ext2();
    public void realmSet$ext2(String value);
    public String realmGet$ext3();
    public void realmSet$ext3(String value);
    public String realmGet$ext4();
    public void realmSet$ext4(String value);
    public String realmGet$ext5();
    public void realmSet$ext5(String value);
    public String realmGet$ext6();
    public void realmSet$ext6(String value);
    public String realmGet$ext7();
    public void realmSet$ext7(String value);
    public String realmGet$ext8();
    public void realmSet$ext8(String value);
    public String realmGet$ext9();
    public void realmSet$ext9(String value);
    public String realmGet$ext10();
    public void realmSet$ext10(String value);
    public String realmGet$ext11();
    public void realmSet$ext11(String value);
    public String realmGet$ext12();
    public void realmSet$ext12(String value);
}
