package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted field. receiveTime is a primitive long and hide a
 * primitive boolean, so neither can hold null. Every other field is a String and may be null.
 */
public interface com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$messageID();
    public void realmSet$messageID(String value);
    public long realmGet$receiveTime();
    public void realmSet$receiveTime(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$lconUrl();
    public void realmSet$lconUrl(String value);
    public boolean realmGet$hide();
    public void realmSet$hide(boolean value);
    public String realmGet$operatorUserId();
    public void realmSet$operatorUserId(String value);
    public String realmGet$operatorUserName();
    public void realmSet$operatorUserName(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public String realmGet$operation();
    public void realmSet$operation(String value);
    public String realmGet$extra1();
    public void realmSet$extra1(String value);
    public String realmGet$extra2();
    public void realmSet$extra2(String value);
    public String realmGet$extra3();
    public void realmSet$extra3(String value);
    public String realmGet$extra4();
    public void realmSet$extra4(String value);
    public String realmGet$extra5();
    public void realmSet$extra5(String value);
}
