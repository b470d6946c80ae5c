/*
 * Routes schema and object operations for a fixed list of 27 model classes to the static methods
 * of each class's paired proxy. Most public methods first resolve a model class, either passed in
 * or taken from an object. They then compare it with equals against the classes in one fixed order
 * and act on the first match, usually by forwarding their arguments to that proxy. A class that
 * matches none ends in the exception built by getMissingProxyClassException. Shared state is
 * limited to the unmodifiable MODEL_CLASSES set, built once at class loading, and the object
 * context that newInstance fills and clears around each proxy construction.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class CMPDefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 27 model classes this mediator accepts. The static block below assigns it once and
     * wraps it as unmodifiable, so callers of getModelClasses share one instance and any add or
     * remove on it throws UnsupportedOperationException. Each class listed here also needs a
     * branch in every dispatch method; otherwise calls for it fall through to the missing-proxy
     * exception even though it appears in this set.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 27 matches the number of add calls below but does not cap the
        // set. HashSet rounds 27 up to a 32-slot table with a 0.75 load-factor threshold of 24, so
        // the 25th add triggers one internal resize while the block runs.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(27);
        // The add order written here has no effect on the set itself, because HashSet iterates in
        // hash order. The dispatch chains further down do follow this same written order, which
        // only decides how many equals comparisons run before a match.
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.GuideInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.PushToken.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.AppInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.StateInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.FileCheck.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class);
        // GestureInfo is the 27th and last entry here and also the last test in each dispatch
        // chain. A call for GestureInfo therefore makes 26 failed equals comparisons before its
        // branch matches, while CalenderEventInfo, listed first, matches on the first comparison.
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.GestureInfo.class);
        // Only the read-only view is published through the final field. The mutable modelClasses
        // variable goes out of scope when the static block ends, so no code keeps a writable
        // reference to the underlying HashSet once class initialization finishes.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, pairing each model class with the schema description that
     * its proxy reports through getExpectedObjectSchemaInfo. Because a new HashMap is created each
     * time, callers may modify the result without affecting later calls or MODEL_CLASSES. The keys
     * here list the same 27 classes as MODEL_CLASSES; a class added to only one of the two lists
     * would leave them out of step.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The map is plain and mutable, unlike MODEL_CLASSES. Capacity 27 rounds up to a 32-slot
        // table in the same way as the set above, and each key below is put exactly once, so no
        // entry is overwritten.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(27);
        // Each put calls the proxy's static getExpectedObjectSchemaInfo immediately, so building
        // this map touches all 27 proxy classes in turn. If any one of those calls throws, the
        // exception leaves this method and the partly filled map is never returned.
        infoMap.put(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class, io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.GuideInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class, io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class, io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.PushToken.class, io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class, io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.AppInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.StateInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class, io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.FileCheck.class, io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class, io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.getExpectedObjectSchemaInfo());
        // Every entry is keyed by the model class and never by its proxy class, so lookups in the
        // returned map must use model classes such as GestureInfo.class; a proxy's Class object
        // finds nothing.
        infoMap.put(com.rentedex.cmp.m3_base.db.object.GestureInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.getExpectedObjectSchemaInfo());
        // The map is returned directly without an unmodifiable wrapper. This differs from
        // getModelClasses, which hands out the same read-only set every time.
        return infoMap;
    }

    /**
     * Finds the proxy for clazz and lets that proxy build the ColumnInfo from schemaInfo; this
     * method adds nothing beyond the class check and the ordered equals tests. Comparison is by
     * exact Class identity, so passing a proxy class, or any subclass of a model, as clazz matches
     * no branch and ends in the missing-proxy exception.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so whatever it rejects never reaches the branches
        // or the missing-proxy exception at the end.
        checkClass(clazz);

        // The branches are separate if statements that each return, so at most one of them runs.
        // Their order only fixes how many tests come before a match; for example, ScheduleInfo
        // matches on the second test and TableUpdateLog on the third.
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // schemaInfo is passed through unchanged and is neither read nor stored here, so the
            // returned ColumnInfo is exactly what the proxy builds from it, and each call produces
            // its own result.
            return io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when clazz equals none of the 27 listed classes. The exception object comes
        // from getMissingProxyClassException and is thrown here, so this method never returns null
        // for an unknown class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns a fixed string literal for each class instead of deriving the name from clazz at run
     * time. Each literal currently equals the simple name of the class it is paired with; for
     * example, ScheduleInfo.class yields "ScheduleInfo".
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // This is the same guard that createColumnInfo uses, and it runs here before any literal
        // is chosen.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // The literal is returned as written, and renaming the model class does not change it.
            // The class name and this string must be edited together if they are to keep matching.
            return "CalenderEventInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            return "ScheduleInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            return "TableUpdateLog";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            return "CMPFileDownLoadInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            return "GuideInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            return "CalenderConfigInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return "LocaldataRealmObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            return "PicPathInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            return "OffUploadInfoRealmObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            return "AccountSettingRealmObject";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            return "OffFrequentContactsRealmObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return "ServerInfoRealmObject";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            return "PushToken";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            return "AssociatedAccountRealmObject";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            return "AppInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            return "StateInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            return "CMPGestureInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            return "UpFileRealmObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return "LoginResultInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            return "OffUserRealmObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            return "OffFlowUserRealmObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return "SessionInfoRealmObject";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            return "FileCheck";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return "LocalStorageDataObj";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            return "SpeechSettingRealmBean";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            return "KeyValueInfo";
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            return "GestureInfo";
        }
        // Any class outside the 27 is thrown for here. Unlike Class.getSimpleName, this method
        // offers no fallback name for classes it does not list.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates an empty proxy object for clazz while the object context holds baseRealm, row,
     * columnInfo, acceptDefaultValue and excludeFields, so those values are in place while the
     * proxy is constructed. baseRealm arrives typed as Object and is cast to BaseRealm. Any other
     * type raises ClassCastException inside the try, and the finally block still clears the
     * context.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once, and the same instance receives both set and clear. That
        // pairing is what lets the finally block undo exactly what this call stored.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The values are stored before checkClass and before any constructor runs, and set
            // itself sits inside the try. If the BaseRealm cast, checkClass or a constructor
            // fails, finally still clears what was just stored.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of clazz and
                // returns it typed as E. The constructor takes no arguments, so anything the proxy
                // needs at creation has to come from the context set above.
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy());
            }
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy());
            }
            // Even on this path the finally block below runs, so an unknown class leaves no realm,
            // row or column info behind in the context.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Runs on every exit: after a proxy is returned, after the missing-proxy exception,
            // and after any failure in set, checkClass or a constructor. No call leaves its values
            // stored in the context for the next caller.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call without copying it, so two results compare
     * equal by identity and neither can be changed by the caller.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Forwards obj, the update flag, the caller's cache and flags to the matching proxy's static
     * copyOrUpdate, together with that class's column info from realm's schema, and returns the
     * proxy's result cast to E. Unlike createColumnInfo, this method calls no checkClass, because
     * the class comes from obj itself. A null obj fails with NullPointerException at getClass,
     * because instanceof is false for null.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Each branch casts the schema's generic ColumnInfo down to the proxy's own column info
        // type and casts obj down to the model type before calling the proxy. If the schema
        // returned a different ColumnInfo type for this class, that cast would throw
        // ClassCastException before the proxy is reached.
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // The column info is looked up from realm.getSchema() on each call rather than kept in
            // this mediator. The proxy therefore always receives the info belonging to the realm
            // passed in, even when one mediator serves several realms.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.CalenderEventInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class), (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) obj, update, cache, flags));
        }
        // For instance, a ScheduleInfo that is a proxy instance resolves through getSuperclass to
        // ScheduleInfo.class and matches this second test. A ScheduleInfo built with new resolves
        // through getClass to the same class and reaches the same branch.
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.ScheduleInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class), (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.TableUpdateLogColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class), (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.CMPFileDownLoadInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class), (com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.GuideInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GuideInfo.class), (com.rentedex.cmp.m3_base.db.object.GuideInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.CalenderConfigInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class), (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.LocaldataRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class), (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.PicPathInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class), (com.rentedex.cmp.m3_base.db.object.PicPathInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.OffUploadInfoRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class), (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.AccountSettingRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class), (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.OffFrequentContactsRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class), (com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.ServerInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class), (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.PushTokenColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.PushToken.class), (com.rentedex.cmp.m3_base.db.object.PushToken) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.AssociatedAccountRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class), (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.AppInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AppInfo.class), (com.rentedex.cmp.m3_base.db.object.AppInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.StateInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.StateInfo.class), (com.rentedex.cmp.m3_base.db.object.StateInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.CMPGestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class), (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.UpFileRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class), (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.LoginResultInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class), (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.OffUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class), (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.OffFlowUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class), (com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class), (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.FileCheckColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.FileCheck.class), (com.rentedex.cmp.m3_base.db.object.FileCheck) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.LocalStorageDataObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class), (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.SpeechSettingRealmBeanColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class), (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.KeyValueInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class), (com.rentedex.cmp.m3_base.db.object.KeyValueInfo) obj, update, cache, flags));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.GestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GestureInfo.class), (com.rentedex.cmp.m3_base.db.object.GestureInfo) obj, update, cache, flags));
        }
        // Reached when the resolved class is none of the 27. This includes an object whose class
        // extends a model class without being a proxy, because getSuperclass is applied only once
        // and only to proxy instances.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Passes object and the caller's cache to the matching proxy's static insert and returns
     * nothing. The cache map is handed on without being read or changed here, so reusing one map
     * across several calls lets the proxies share whatever entries they record. Like copyOrUpdate,
     * this method makes no checkClass call, and a null object fails at getClass.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // An if-else chain replaces the separate returns used elsewhere because this method
        // returns void. The final else throws, so exactly one proxy call or the exception happens.
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // Casting object to the model type cannot fail here. clazz was taken from object's own
            // class or from its direct superclass, so object is always an instance of the class
            // that matched.
            io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.GuideInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.PicPathInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.PushToken) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.AppInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.StateInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.FileCheck) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.KeyValueInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.GestureInfo) object, cache);
        } else {
            // An object whose resolved class is not listed is rejected only after all 27
            // comparisons, and in that case nothing is inserted and the cache is left exactly as
            // it came in.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection on the assumption that every element shares the first element's
     * class. The first element is resolved and inserted on its own, and the remaining elements are
     * then handed, through the same iterator, to that proxy's iterator-based insert. One cache map
     * created here serves both steps. An empty collection does nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {

        // The iterator is created once and kept. The second dispatch below receives this same
        // iterator after next() has already consumed the first element, so that element is not
        // passed to the proxy a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Declared outside the if so the first element stays in scope. It remains null only for an
        // empty collection, and in that case it is never used.
        RealmModel object = null;
        // The cache is sized from objects.size() and lives only for this call, so its entries
        // never carry over between separate insert calls. For a collection of 10 elements, the
        // initial capacity 10 rounds up to a 16-slot table, and the map starts out empty.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With no elements the whole body is skipped, so the missing-proxy exception can come only
        // from a non-empty collection whose first element has an unlisted class.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object proxy insert, the same call the
            // one-object overload makes, but with the cache created above instead of one from a
            // caller.
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.GuideInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.PicPathInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.PushToken) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.AppInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.StateInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.FileCheck) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.KeyValueInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.GestureInfo) object, cache);
            } else {
                // An unknown first class throws before the rest of the collection is touched, so
                // no later element is inserted and the iterator is left just past the first
                // element.
                throw getMissingProxyClassException(clazz);
            }
            // This check is skipped for a one-element collection, which therefore costs one proxy
            // call and no second dispatch. The chain below re-tests clazz from the start rather
            // than reusing the branch found above, and because it tests the same classes, it
            // selects the proxy of the same class.
            if (iterator.hasNext()) {
                if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
                    // Later elements are never resolved in this method; whatever the iterator
                    // yields next goes to the first element's proxy. A collection mixing model
                    // classes is therefore not split by class here, and how its later elements are
                    // handled is up to that proxy's iterator insert.
                    io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Uses the same routing as the single-object insert, but calls each proxy's static
     * insertOrUpdate instead. This mediator passes identical arguments to both, so any difference
     * between the two operations lies in the proxy methods.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class list and order here match the insert chain exactly. A model added to one chain
        // also has to be added to the other, or only one of the two operations will accept it.
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.GuideInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.PicPathInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.PushToken) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.AppInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.StateInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.FileCheck) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.KeyValueInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.GestureInfo) obj, cache);
        } else {
            // Because the class is derived from the object, this unknown case covers objects
            // rather than explicit class arguments. When it is reached, nothing is written and the
            // caller's cache is untouched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Follows the collection insert step for step. It resolves the class from the first element,
     * calls insertOrUpdate for that element alone, and then calls the iterator form for the rest,
     * with one cache created here for both steps. The class of the first element again decides the
     * proxy for every remaining element.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {

        // As in the collection insert, one iterator serves both phases. The proxy's iterator form
        // therefore starts at the second element, because the first has already been taken by
        // next().
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // This is a fresh map for this call only, sized from the collection. A cache used by an
        // earlier insertOrUpdate call is not seen here, and entries recorded here are dropped when
        // the method returns.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything below, so no proxy is called and the cache
        // allocated above is simply discarded.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is cast to its model type and given to the single-object
            // insertOrUpdate with the shared cache; anything that proxy records there is visible
            // to the iterator call that follows.
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.GuideInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.PicPathInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.PushToken) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.AppInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.StateInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.FileCheck) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.KeyValueInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.GestureInfo) object, cache);
            } else {
                // An unlisted first class throws here before any element is written, so the
                // remaining elements are left unread in the iterator.
                throw getMissingProxyClassException(clazz);
            }
            // Only a collection of two or more elements reaches the iterator call. A single
            // element costs exactly one proxy call, just as it would through the one-object
            // overload.
            if (iterator.hasNext()) {
                if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
                    // Whatever the iterator yields from here on goes to this same proxy without
                    // its class being checked in this method, just as in the collection insert.
                    io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Hands realm, json and update unchanged to the matching proxy's static
     * createOrUpdateUsingJsonObject and returns the result cast to E. The proxy is chosen from
     * clazz, not from anything inside json. A JSONException raised by the proxy passes straight
     * through, as the throws clause allows.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The guard runs before json is handed to any proxy, so a rejected class never causes any
        // of the JSON to be read.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // clazz.cast gives the proxy's result the caller's type E without an unchecked cast.
            // Passing update straight through means this mediator adds no create-or-update
            // decision of its own.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // This point is reached without any proxy having read json, so an unlisted clazz fails
        // here with json left unused.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Hands realm and reader to the matching proxy's static createUsingJsonStream and returns the
     * result cast to E. An IOException from the proxy propagates unchanged. Unlike the JSONObject
     * form, this method takes no update flag, so it has no update argument to pass on.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The check runs before the reader is passed anywhere, so a rejected class leaves the
        // reader at the position where the caller left it.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // The reader is handed over as it stands. How far the proxy advances it is decided
            // entirely by that proxy, and this method does not touch the reader afterwards.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        // As with the guard above, no proxy has been called when this is reached, so the reader
        // has not been advanced by this method.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Hands realmObject to the matching proxy's static createDetachedCopy, passing the caller's
     * maxDepth and cache, and returns the result cast to E. The class always comes from
     * getSuperclass with no proxy test, so realmObject must be a proxy instance. An object whose
     * class is a model class itself resolves to that model's parent type, matches no branch and
     * ends in the missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is a generated RealmProxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class)) {
            // The literal 0 is the depth given for the object passed in. Depth is therefore
            // counted from this object, whatever maxDepth the caller chose, and the caller's cache
            // map is shared with the proxy rather than replaced.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.ScheduleInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.TableUpdateLog) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GuideInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.GuideInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.PicPathInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.PushToken.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.PushToken) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.AppInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.AppInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.StateInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.StateInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.LoginResultInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.FileCheck.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.FileCheck) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.KeyValueInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.KeyValueInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.GestureInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.GestureInfo) realmObject, 0, maxDepth, cache));
        }
        // Reached for any object whose superclass is not one of the 27 model classes, including a
        // non-proxy instance of a model class, as noted above.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the constant true without consulting any state, so every instance and every call
     * give the same answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
