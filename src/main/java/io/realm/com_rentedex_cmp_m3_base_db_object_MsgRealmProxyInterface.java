/*
 * Declares one realmGet$ and one realmSet$ accessor for each stored field of a message record,
 * following Realm's accessor convention. Realm model classes and their proxies implement these
 * methods, so callers use the same calls whether or not a database row backs the object.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface {
    /**
     * Getters and setters come in matching pairs with identical field names. Adding or renaming a
     * stored field means declaring both methods here under that exact name.
     */
    public String realmGet$fromId();
    public void realmSet$fromId(String value);
    public String realmGet$senderFaceUrl();
    public void realmSet$senderFaceUrl(String value);
    public String realmGet$senderMark();
    public void realmSet$senderMark(String value);
    public String realmGet$senderName();
    public void realmSet$senderName(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$iconUrl();
    public void realmSet$iconUrl(String value);
    public String realmGet$createTime();
    public void realmSet$createTime(String value);
    public String realmGet$increment();
    public void realmSet$increment(String value);
    public String realmGet$subAppId();
    public void realmSet$subAppId(String value);
    public String realmGet$thirdAppId();
    public void realmSet$thirdAppId(String value);
    public String realmGet$gotoParams();
    public void realmSet$gotoParams(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * sentStatus is the only primitive field in this interface. It is an int, so it cannot be null
     * and reads as zero when unset. Every other field here is a String and can hold null.
     */
    public int realmGet$sentStatus();
    public void realmSet$sentStatus(int value);
    public String realmGet$readonly();
    public void realmSet$readonly(String value);
    public String realmGet$appName();
    public void realmSet$appName(String value);
    public String realmGet$appType();
    public void realmSet$appType(String value);
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    public String realmGet$attachments();
    public void realmSet$attachments(String value);
    public String realmGet$serverIdentifier();
    public void realmSet$serverIdentifier(String value);
    public String realmGet$jsonText();
    public void realmSet$jsonText(String value);
    public String realmGet$grade();
    public void realmSet$grade(String value);
}
