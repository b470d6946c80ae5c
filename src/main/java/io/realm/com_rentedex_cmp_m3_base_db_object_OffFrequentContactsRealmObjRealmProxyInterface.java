/*
 * Declares Realm accessor pairs for a frequent-contact record with 29 fields, all typed as String,
 * giving 58 methods. Implementations expose the stored fields through this interface, so code
 * reading a contact does not care whether the object is managed by Realm or only held in memory.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface {
    /**
     * Both pKey and id are declared as plain String fields. This interface alone does not show
     * which of them, if either, acts as a unique key.
     */
    public String realmGet$pKey();
    public void realmSet$pKey(String value);
    public String realmGet$levelId();
    public void realmSet$levelId(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$officeNumber();
    public void realmSet$officeNumber(String value);
    /**
     * The ext fields are declared in the order ext2, ext3, ext4, ext1. In a Java interface, method
     * order has no effect, so reordering these lines changes nothing for callers.
     */
    public String realmGet$ext2();
    public void realmSet$ext2(String value);
    public String realmGet$postId();
    public void realmSet$postId(String value);
    public String realmGet$postName();
    public void realmSet$postName(String value);
    public String realmGet$departmentId();
    public void realmSet$departmentId(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$customFields();
    public void realmSet$customFields(String value);
    public String realmGet$accName();
    public void realmSet$accName(String value);
    public String realmGet$accShortName();
    public void realmSet$accShortName(String value);
    public String realmGet$tel();
    public void realmSet$tel(String value);
    public String realmGet$nameSpell();
    public void realmSet$nameSpell(String value);
    public String realmGet$levelName();
    public void realmSet$levelName(String value);
    public String realmGet$vjoinOrgName();
    public void realmSet$vjoinOrgName(String value);
    public String realmGet$vjoinAccName();
    public void realmSet$vjoinAccName(String value);
    /**
     * isVjoin is stored as a String, not a boolean. Callers compare its text value and must handle
     * null, which a primitive flag would not allow.
     */
    public String realmGet$isVjoin();
    public void realmSet$isVjoin(String value);
    /**
     * itemJson is held as a plain String. This interface does no parsing, so any structured
     * content is built and read by the callers.
     */
    public String realmGet$itemJson();
    public void realmSet$itemJson(String value);
    public String realmGet$iconUrl();
    public void realmSet$iconUrl(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$ext3();
    public void realmSet$ext3(String value);
    public String realmGet$ext4();
    public void realmSet$ext4(String value);
    public String realmGet$departmentName();
    public void realmSet$departmentName(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$jobNumber();
    public void realmSet$jobNumber(String value);
    public String realmGet$ext1();
    public void realmSet$ext1(String value);
    public String realmGet$accountId();
    public void realmSet$accountId(String value);
    public String realmGet$accMotto();
    public void realmSet$accMotto(String value);
}
