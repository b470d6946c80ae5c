/*
 * Declares the get/set accessor pairs through which Realm reads and writes an app record:
 * identifiers, name and description, path, version, type, domain, URL schemes, fifteen numbered
 * extension slots and download details. Every accessor here takes or returns a String, so even the
 * download time and both versions are held as text, and any parsing or ordering is left to the
 * caller.
 */
package io.realm;

/**
 * Each realmGet$ method has a realmSet$ partner with the same suffix and the same type, and
 * suffixes keep their spelling as written, such as owerID.
 */
public interface com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface {
    public String realmGet$appId();
    public void realmSet$appId(String value);
    public String realmGet$owerID();
    public void realmSet$owerID(String value);
    public String realmGet$serverID();
    public void realmSet$serverID(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$path();
    public void realmSet$path(String value);
    /**
     * version is a String, so two versions compare as text unless a caller parses them;
     * presetVersion further down has the same type.
     */
    public String realmGet$version();
    public void realmSet$version(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$domain();
    public void realmSet$domain(String value);
    public String realmGet$urlSchemes();
    public void realmSet$urlSchemes(String value);
    /**
     * extend1 through extend15 are fifteen String slots whose meaning this interface does not fix;
     * the code that writes each one decides what it holds.
     */
    public String realmGet$extend1();
    public void realmSet$extend1(String value);
    public String realmGet$extend2();
    public void realmSet$extend2(String value);
    public String realmGet$extend3();
    public void realmSet$extend3(String value);
    public String realmGet$extend4();
    public void realmSet$extend4(String value);
    public String realmGet$extend5();
    public void realmSet$extend5(String value);
    public String realmGet$extend6();
    public void realmSet$extend6(String value);
    public String realmGet$extend7();
    public void realmSet$extend7(String value);
    public String realmGet$extend8();
    public void realmSet$extend8(String value);
    public String realmGet$extend9();
    public void realmSet$extend9(String value);
    public String realmGet$extend10();
    public void realmSet$extend10(String value);
    public String realmGet$extend11();
    public void realmSet$extend11(String value);
    public String realmGet$extend12();
    public void realmSet$extend12(String value);
    public String realmGet$extend13();
    public void realmSet$extend13(String value);
    public String realmGet$extend14();
    public void realmSet$extend14(String value);
    public String realmGet$extend15();
    public void realmSet$extend15(String value);
    /**
     * downloadTime is a String, unlike the long lastGetMessageTime in the associated-account
     * accessors, so any time arithmetic needs parsing first.
     */
    public String realmGet$downloadTime();
    public void realmSet$downloadTime(String value);
    /**
     * The setter accepts any String; no length or format rule is declared here for appZipMd5.
     */
    public String realmGet$appZipMd5();
    public void realmSet$appZipMd5(String value);
    public String realmGet$presetVersion();
    public void realmSet$presetVersion(String value);
}
