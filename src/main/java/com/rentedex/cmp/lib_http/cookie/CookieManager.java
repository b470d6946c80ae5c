/*
 * Keeps the current user's session in a static field backed by a multi-process Realm database.
 * getSession returns the cached value or loads the last stored SessionInfoRealmObject and decodes
 * its token. resetSession always reloads the cache from the database. setSession replaces the
 * cache and then either deletes every stored row (for null) or writes a copy with the token
 * encoded. isTokenOk treats tokenValidTime as a start time and accepts a non-empty token for under
 * eight hours after it.
 */
package com.rentedex.cmp.lib_http.cookie;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject;
import com.rentedex.cmp.m3_base.utils.DBUtils;
import com.rentedex.cmp.m3_base.utils.VersionStateHelper;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * 管理当前用户Cookie 单例
 */
public class CookieManager {
    private static SessionInfo sessionInfo;

    /**
     * A cached session is returned without touching the database. On a miss, the session is built
     * from the last stored row. If there are no rows, the cache stays null, so the next call
     * queries again. Synchronized on the class lock, as is setSession.
     */
    public synchronized static SessionInfo getSession() {
        if (sessionInfo != null) {
            return sessionInfo;
        }
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

        try {
            // Refreshing first lets this Realm instance see rows committed by other processes
            // before querying.
            realm.refresh();
            RealmResults<SessionInfoRealmObject> results = realm.where(SessionInfoRealmObject.class).findAll();
            if (results.size() != 0) {
                sessionInfo = new SessionInfo();
                // When several rows exist, only the last one is used.
                SessionInfoRealmObject sessionInfoRealmObject = results.last();
                if (sessionInfoRealmObject != null) {
                    sessionInfo.setJsessionId(sessionInfoRealmObject.getJsessionId());
                    sessionInfo.setBaseUrl(sessionInfoRealmObject.getBaseUrl());
                    sessionInfo.setToken(AndroidDesUtil.decode(sessionInfoRealmObject.getToken()));
                    sessionInfo.setTokenValidTime(sessionInfoRealmObject.getTokenValidTime());
                } else {
                    sessionInfo = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction())
                realm.cancelTransaction();
        } finally {
            if (!realm.isClosed())
                realm.close();
        }
        return sessionInfo;
    }

    /**
     * Clears the cache first and then rebuilds it from the last stored row. With no rows, or when
     * reading throws, the cache stays null. The early return for a null row still closes the Realm
     * in the finally block.
     */
    public static void resetSession() {
        CookieManager.sessionInfo = null;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            RealmResults<SessionInfoRealmObject> results = realm.where(SessionInfoRealmObject.class).findAll();
            if (results.size() != 0) {
                SessionInfoRealmObject sessionInfoRealmObject = results.last();
                if (sessionInfoRealmObject != null) {
                    CookieManager.sessionInfo = new SessionInfo();
                    CookieManager.sessionInfo.setJsessionId(sessionInfoRealmObject.getJsessionId());
                    CookieManager.sessionInfo.setBaseUrl(sessionInfoRealmObject.getBaseUrl());
                    CookieManager.sessionInfo.setToken(AndroidDesUtil.decode(sessionInfoRealmObject.getToken()));
                    CookieManager.sessionInfo.setTokenValidTime(sessionInfoRealmObject.getTokenValidTime());
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction())
                realm.cancelTransaction();
        } finally {
            if (!realm.isClosed())
                realm.close();
        }
    }


    /**
     * The cache is assigned before the database write, so getSession returns the new value even if
     * the write fails.
     */
    public synchronized static void setSession(SessionInfo sessionInfo) {
        if(sessionInfo==null){
            LogUtils.dStack("offline",()->"set session null");
        }
        CookieManager.sessionInfo = sessionInfo;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            if (CookieManager.sessionInfo == null) {
                realm.beginTransaction();
                // A null session removes every stored row, so a later reload finds nothing and
                // getSession returns null.
                realm.delete(SessionInfoRealmObject.class);
                realm.commitTransaction();
            } else {
                SessionInfoRealmObject sessionInfoRealmObject = new SessionInfoRealmObject();
                sessionInfoRealmObject.setBaseUrl(sessionInfo.getBaseUrl());
                sessionInfoRealmObject.setJsessionId(sessionInfo.getJsessionId());
                try {
                    // The token is stored encoded, and getSession and resetSession decode it. If
                    // encoding throws, the token on the passed object, which is now the cached
                    // object, is set to null and the row is stored without a token.
                    sessionInfoRealmObject.setToken(AndroidDesUtil.encode(sessionInfo.getToken()));
                } catch (Exception e) {
                    CookieManager.sessionInfo.setToken(null);
                }
                sessionInfoRealmObject.setTokenValidTime(sessionInfo.getTokenValidTime());
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(sessionInfoRealmObject);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            // Exceptions here are swallowed; an open transaction is rolled back so the Realm can
            // be closed.
            if (realm.isInTransaction())
                realm.cancelTransaction();
        } finally {
            if (realm != null && !realm.isClosed())
                realm.close();
        }


    }


    public static boolean isTokenOk() {
        return isTokenOk(false);
    }

    /**
     * With clearOnUpdate, the stored session is wiped first whenever
     * VersionStateHelper.isUpdateFirst returns true for the TOKEN key. For example, a token with
     * tokenValidTime T checked at T plus 28,800,000 ms gives a difference equal to the limit, so
     * the result is false.
     */
    public static boolean isTokenOk(boolean clearOnUpdate) {
        if (clearOnUpdate && VersionStateHelper.isUpdateFirst(VersionStateHelper.KEY.TOKEN, true)) {
            setSession(null);
        }
        SessionInfo session = getSession();
        return !(session == null
                || session.getToken() == null
                || session.getToken().equals(""))
                && !((System.currentTimeMillis() - session.getTokenValidTime()) >= (8 * 60 * 60 * 1000));
    }

}
