/*
 * Declares the Realm accessor pairs for an associated-account record: String identifiers and a
 * description, six numbered ext String slots, and one long message timestamp.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$localServerId();
    public void realmSet$localServerId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    /**
     * lastGetMessageTime is a primitive long, so it can never be null and is read as a number, not
     * as text like every other field here.
     */
    public long realmGet$lastGetMessageTime();
    public void realmSet$lastGetMessageTime(long value);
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
}
