package io.realm;

import com.rentedex.cmp.m3_base.db.object.Msg;

/**
 * One realmGet$/realmSet$ pair per ConversationInfo field. lastestMsg is the only pair typed with
 * another class, Msg, instead of a primitive or String.
 */
public interface com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface {
    public String realmGet$cId();
    public void realmSet$cId(String value);
    public int realmGet$topSort();
    public void realmSet$topSort(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$subType();
    public void realmSet$subType(String value);
    public int realmGet$unreadCount();
    public void realmSet$unreadCount(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public boolean realmGet$isvisible();
    public void realmSet$isvisible(boolean value);
    public boolean realmGet$msgIsVisible();
    public void realmSet$msgIsVisible(boolean value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public String realmGet$iconUrl();
    public void realmSet$iconUrl(String value);
    public Msg realmGet$lastestMsg();
    public void realmSet$lastestMsg(Msg value);
    public String realmGet$msgDisplayName();
    public void realmSet$msgDisplayName(String value);
    public long realmGet$setTopTimeMillis();
    public void realmSet$setTopTimeMillis(long value);
    public boolean realmGet$mark();
    public void realmSet$mark(boolean value);
}
