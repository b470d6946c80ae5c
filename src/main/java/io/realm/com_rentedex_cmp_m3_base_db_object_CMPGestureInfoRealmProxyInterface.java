/*
 * Declares the Realm accessor pairs for a per-user gesture record: a pKey, user and server
 * identifiers, six ext String slots, a boolean show flag, a password String and a long time
 * interval.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface {
    public String realmGet$pKey();
    public void realmSet$pKey(String value);
    public String realmGet$userID();
    public void realmSet$userID(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$serverID();
    public void realmSet$serverID(String value);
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
    /**
     * showGesture is a primitive boolean and timeInterval a primitive long, so neither can hold
     * null, unlike the String fields around them.
     */
    public boolean realmGet$showGesture();
    public void realmSet$showGesture(boolean value);
    /**
     * password goes in and out as a plain String; no hashing or checking is declared at this
     * level.
     */
    public String realmGet$password();
    public void realmSet$password(String value);
    public long realmGet$timeInterval();
    public void realmSet$timeInterval(long value);
}
