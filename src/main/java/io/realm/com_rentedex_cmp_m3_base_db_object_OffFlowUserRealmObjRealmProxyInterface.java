/*
 * Declares the realmGet$/realmSet$ accessor pairs for an offline user record whose fields are all
 * Strings. Implementing classes read and write these fields through this interface, so callers do
 * not depend on whether the object is stored in Realm.
 */
package io.realm;

/**
 * This interface declares the same field names, types and order as the OffUserRealmObj proxy
 * interface. Nothing links the two, so a field added or renamed in one type must be changed in the
 * other by hand.
 */
public interface com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface {
    /**
     * Every field here is a String, so none has a primitive default. Callers must expect null
     * where a value was never set, not zero or false.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$aID();
    public void realmSet$aID(String value);
    public String realmGet$serverID();
    public void realmSet$serverID(String value);
    public String realmGet$userID();
    public void realmSet$userID(String value);
    public String realmGet$ins();
    public void realmSet$ins(String value);
    public String realmGet$internal();
    public void realmSet$internal(String value);
    public String realmGet$sortID();
    public void realmSet$sortID(String value);
    public String realmGet$mobilePhone();
    public void realmSet$mobilePhone(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$nameSpell();
    public void realmSet$nameSpell(String value);
    public String realmGet$nameFpell();
    public void realmSet$nameFpell(String value);
    public String realmGet$nameChartFSpell();
    public void realmSet$nameChartFSpell(String value);
    public String realmGet$depId();
    public void realmSet$depId(String value);
    public String realmGet$parentDepts();
    public void realmSet$parentDepts(String value);
    public String realmGet$depName();
    public void realmSet$depName(String value);
    public String realmGet$deputyPostNames();
    public void realmSet$deputyPostNames(String value);
    public String realmGet$postName();
    public void realmSet$postName(String value);
    public String realmGet$elevelName();
    public void realmSet$elevelName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$tel();
    public void realmSet$tel(String value);
    public String realmGet$adds();
    public void realmSet$adds(String value);
    public String realmGet$homeadds();
    public void realmSet$homeadds(String value);
    public String realmGet$workadds();
    public void realmSet$workadds(String value);
    public String realmGet$port();
    public void realmSet$port(String value);
    public String realmGet$wb();
    public void realmSet$wb(String value);
    public String realmGet$wx();
    public void realmSet$wx(String value);
}
