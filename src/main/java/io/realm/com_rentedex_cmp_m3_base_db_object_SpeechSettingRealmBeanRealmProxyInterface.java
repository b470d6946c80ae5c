package io.realm;

/**
 * One realmGet$/realmSet$ pair per field of SpeechSettingRealmBean. The proxy reads and writes
 * each field only through these, with names such as servieId_userID used as they stand.
 */
public interface com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface {
    public String realmGet$servieId_userID();
    public void realmSet$servieId_userID(String value);
    public boolean realmGet$onOff();
    public void realmSet$onOff(boolean value);
    public boolean realmGet$onShow();
    public void realmSet$onShow(boolean value);
    public boolean realmGet$mainSwitch();
    public void realmSet$mainSwitch(boolean value);
    public boolean realmGet$autoAwake();
    public void realmSet$autoAwake(boolean value);
    public boolean realmGet$arrangeSwitch();
    public void realmSet$arrangeSwitch(boolean value);
    public boolean realmGet$chartSwitch();
    public void realmSet$chartSwitch(boolean value);
    public boolean realmGet$cultureSwitch();
    public void realmSet$cultureSwitch(boolean value);
    public boolean realmGet$statisticsSwitch();
    public void realmSet$statisticsSwitch(boolean value);
    public String realmGet$startTime();
    public void realmSet$startTime(String value);
    public String realmGet$endTime();
    public void realmSet$endTime(String value);
}
