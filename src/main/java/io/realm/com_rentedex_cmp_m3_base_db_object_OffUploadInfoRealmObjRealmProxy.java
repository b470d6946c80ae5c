package io.realm;


import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;
import io.realm.ImportFlag;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentedex.cmp.m3_base.db.object.TableUpdateLog;

/**
 * Proxy of OffUploadInfoRealmObj, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy extends com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface {

    static final class OffUploadInfoRealmObjColumnInfo extends ColumnInfo {
        long accountIDColKey;
        long serverIDColKey;
        long updateLogsColKey;

        OffUploadInfoRealmObjColumnInfo(OsSchemaInfo schemaInfo) {
            // 3 is the column count registered below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OffUploadInfoRealmObj");
            // These names must match the properties in createExpectedObjectSchemaInfo.
            this.accountIDColKey = addColumnDetails("accountID", "accountID", objectSchemaInfo);
            this.serverIDColKey = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.updateLogsColKey = addColumnDetails("updateLogs", "updateLogs", objectSchemaInfo);
        }

        OffUploadInfoRealmObjColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OffUploadInfoRealmObjColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OffUploadInfoRealmObjColumnInfo src = (OffUploadInfoRealmObjColumnInfo) rawSrc;
            final OffUploadInfoRealmObjColumnInfo dst = (OffUploadInfoRealmObjColumnInfo) rawDst;
            dst.accountIDColKey = src.accountIDColKey;
            dst.serverIDColKey = src.serverIDColKey;
            dst.updateLogsColKey = src.updateLogsColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private OffUploadInfoRealmObjColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj> proxyState;
    private RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> updateLogsRealmList;

    com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy() {
        // proxyState must already be set by realm$injectObjectContext, which reads the context
        // newProxyInstance fills. Until this line, setters take the under-construction path.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs once. Later calls leave the existing state alone.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OffUploadInfoRealmObjColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$accountID() {
        // Fails if the Realm is no longer usable.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.accountIDColKey);
    }
    @Override
    public void realmSet$accountID(String value) {
        // While the object is still being constructed, writes count as default values. They are
        // dropped unless the context accepts defaults, and otherwise stored with the default flag
        // (the trailing true). newProxyInstance passes false, so model field initialisers cannot
        // overwrite a row read from the file.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accountIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.accountIDColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The column is not REQUIRED, so null is stored as null.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accountIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accountIDColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverIDColKey);
    }
    @Override
    public void realmSet$serverID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serverIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serverIDColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serverIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serverIDColKey, value);
    }

    @Override
    public RealmList<TableUpdateLog> realmGet$updateLogs() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (updateLogsRealmList != null) {
            return updateLogsRealmList;
        } else {
            // The list view is bound to this row and cached for later calls.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.updateLogsColKey);
            updateLogsRealmList = new RealmList<TableUpdateLog>(TableUpdateLog.class, osList, proxyState.getRealm$realm());
            return updateLogsRealmList;
        }
    }

    @Override
    public void realmSet$updateLogs(RealmList<TableUpdateLog> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields listed in excludeFields, such as updateLogs during a JSON import, are left
            // for the caller to fill.
            if (proxyState.getExcludeFields$realm().contains("updateLogs")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<TableUpdateLog> original = value;
                value = new RealmList<TableUpdateLog>();
                for (TableUpdateLog item : original) {
                    // Null and already managed items are kept as they are. Unmanaged ones are
                    // copied into this Realm first.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.updateLogsColKey);
        // The items are snapshotted before removeAll because value may be the managed list backed
        // by this same OsList. Clearing first would empty the source before it is read.
        List<TableUpdateLog> items = (value == null) ? null : new ArrayList<TableUpdateLog>(value);
        osList.removeAll();
        if (value == null) {
            return;
        }
        int objects = items.size();
        for (int i = 0; i < objects; i++) {
            TableUpdateLog linkedObject = items.get(i);
            // Each item must be a valid managed object of this Realm. checkValidObject rejects
            // anything else.
            proxyState.checkValidObject(linkedObject);
            osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 3 persisted properties and 0 computed ones. Names and count must match the column info.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OffUploadInfoRealmObj", 3, 0);
        builder.addPersistedProperty("accountID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // An ordered list of links to TableUpdateLog rows.
        builder.addPersistedLinkProperty("updateLogs", RealmFieldType.LIST, "TableUpdateLog");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static OffUploadInfoRealmObjColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OffUploadInfoRealmObjColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "OffUploadInfoRealmObj";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OffUploadInfoRealmObj";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // When the JSON carries updateLogs, that field gets no default during creation and is
        // filled from the JSON below. The update flag only reaches the children, since this table
        // has no primary key and a new row is always created.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy obj = null;
        if (json.has("updateLogs")) {
            excludeFields.add("updateLogs");
        }
        obj = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) obj;
        if (json.has("accountID")) {
            // A key present with JSON null sets null. An absent key leaves the field as created.
            if (json.isNull("accountID")) {
                objProxy.realmSet$accountID(null);
            } else {
                objProxy.realmSet$accountID((String) json.getString("accountID"));
            }
        }
        if (json.has("serverID")) {
            if (json.isNull("serverID")) {
                objProxy.realmSet$serverID(null);
            } else {
                objProxy.realmSet$serverID((String) json.getString("serverID"));
            }
        }
        if (json.has("updateLogs")) {
            if (json.isNull("updateLogs")) {
                objProxy.realmSet$updateLogs(null);
            } else {
                // The list is cleared, then each element is created or updated by the
                // TableUpdateLog proxy with the same update flag.
                objProxy.realmGet$updateLogs().clear();
                JSONArray array = json.getJSONArray("updateLogs");
                for (int i = 0; i < array.length(); i++) {
                    com.rentedex.cmp.m3_base.db.object.TableUpdateLog item = com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$updateLogs().add(item);
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Builds an unmanaged object from the stream and copies it into the Realm only at the end.
        // Unknown names are skipped.
        final com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj obj = new com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj();
        final com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("accountID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accountID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accountID(null);
                }
            } else if (name.equals("serverID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serverID(null);
                }
            } else if (name.equals("updateLogs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$updateLogs(null);
                } else {
                    objProxy.realmSet$updateLogs(new RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.rentedex.cmp.m3_base.db.object.TableUpdateLog item = com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$updateLogs().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // false means default values are not accepted. The context is cleared right after, so it
        // cannot leak into the next construction on this thread.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj copyOrUpdate(Realm realm, OffUploadInfoRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live managed object: one from another thread is rejected, one from the same file is
        // returned as is, and one from another file is copied. Frozen objects are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation, the cache maps each source object to its copy, so an object
        // reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj copy(Realm realm, OffUploadInfoRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.accountIDColKey, realmObjectSource.realmGet$accountID());
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> updateLogsList = realmObjectSource.realmGet$updateLogs();
        if (updateLogsList != null) {
            RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> updateLogsRealmList = realmObjectCopy.realmGet$updateLogs();
            // Items already copied in this operation reuse their cached copy. Others go through
            // the child proxy's copyOrUpdate.
            updateLogsRealmList.clear();
            for (int i = 0; i < updateLogsList.size(); i++) {
                com.rentedex.cmp.m3_base.db.object.TableUpdateLog updateLogsItem = updateLogsList.get(i);
                com.rentedex.cmp.m3_base.db.object.TableUpdateLog cacheupdateLogs = (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) cache.get(updateLogsItem);
                if (cacheupdateLogs != null) {
                    updateLogsRealmList.add(cacheupdateLogs);
                } else {
                    updateLogsRealmList.add(com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.TableUpdateLogColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class), updateLogsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj object, Map<RealmModel,Long> cache) {
        // An object already managed by this same file is not written again; its existing key is
        // returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffUploadInfoRealmObjColumnInfo columnInfo = (OffUploadInfoRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class);
        // The class has no primary key, so every call creates a new row. The key is cached before
        // the children are written, so a cycle back to this object reuses the key instead of
        // inserting again.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$accountID = ((com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) object).realmGet$accountID();
        // A null string is skipped because the new row's nullable column already holds null.
        if (realmGet$accountID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIDColKey, objKey, realmGet$accountID, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        }
        OsList updateLogsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.updateLogsColKey);
        RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> updateLogsList = ((com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) object).realmGet$updateLogs();
        updateLogsOsList.removeAll();
        if (updateLogsList != null) {
            for (com.rentedex.cmp.m3_base.db.object.TableUpdateLog updateLogsItem : updateLogsList) {
                Long cacheItemIndexupdateLogs = cache.get(updateLogsItem);
                if (cacheItemIndexupdateLogs == null) {
                    // Children already written in this call reuse their key.
                    cacheItemIndexupdateLogs = com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insert(realm, updateLogsItem, cache);
                }
                updateLogsOsList.addRow(cacheItemIndexupdateLogs);
            }
        }
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj object = (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) objects.next();
            // Objects already written in this batch are skipped.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * There is no primary key, so this also always creates a new row and update semantics reach
     * only the children. Unlike insert, it writes nulls explicitly and writes the children through
     * insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffUploadInfoRealmObjColumnInfo columnInfo = (OffUploadInfoRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$accountID = ((com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) object).realmGet$accountID();
        if (realmGet$accountID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIDColKey, objKey, realmGet$accountID, false);
        } else {
            // Null is written explicitly here, unlike in insert.
            Table.nativeSetNull(tableNativePtr, columnInfo.accountIDColKey, objKey, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverIDColKey, objKey, false);
        }
        OsList updateLogsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.updateLogsColKey);
        RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> updateLogsList = ((com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) object).realmGet$updateLogs();
        updateLogsOsList.removeAll();
        if (updateLogsList != null) {
            for (com.rentedex.cmp.m3_base.db.object.TableUpdateLog updateLogsItem : updateLogsList) {
                Long cacheItemIndexupdateLogs = cache.get(updateLogsItem);
                if (cacheItemIndexupdateLogs == null) {
                    cacheItemIndexupdateLogs = com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.insertOrUpdate(realm, updateLogsItem, cache);
                }
                updateLogsOsList.addRow(cacheItemIndexupdateLogs);
            }
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj object = (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    public static com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj createDetachedCopy(com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, the result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$accountID(realmSource.realmGet$accountID());
        unmanagedCopy.realmSet$serverID(realmSource.realmGet$serverID());

        // Deep copy of updateLogs
        if (currentDepth == maxDepth) {
            // At maxDepth the list is set to null, not to an empty list. For example, maxDepth 0
            // copies the two strings but leaves updateLogs null.
            unmanagedCopy.realmSet$updateLogs(null);
        } else {
            RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> managedupdateLogsList = realmSource.realmGet$updateLogs();
            RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> unmanagedupdateLogsList = new RealmList<com.rentedex.cmp.m3_base.db.object.TableUpdateLog>();
            // The list is attached before it is filled, so a cycle reaching this object again sees
            // the same list.
            unmanagedCopy.realmSet$updateLogs(unmanagedupdateLogsList);
            int nextDepth = currentDepth + 1;
            int size = managedupdateLogsList.size();
            for (int i = 0; i < size; i++) {
                com.rentedex.cmp.m3_base.db.object.TableUpdateLog item = com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy.createDetachedCopy(managedupdateLogsList.get(i), nextDepth, maxDepth, cache);
                unmanagedupdateLogsList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object gives fixed text instead of throwing.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OffUploadInfoRealmObj = proxy[");
        stringBuilder.append("{accountID:");
        stringBuilder.append(realmGet$accountID() != null ? realmGet$accountID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverID:");
        stringBuilder.append(realmGet$serverID() != null ? realmGet$serverID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateLogs:");
        // Only the size of the list is printed.
        stringBuilder.append("RealmList<TableUpdateLog>[").append(realmGet$updateLogs().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into an int by XOR of its high and low halves.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy aOffUploadInfoRealmObj = (com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aOffUploadInfoRealmObj.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Equal only for the same file, the same frozen state, the same version, the same table
        // and the same object key. Two proxies of one row at different versions are not equal.
        // hashCode leaves out version and frozen state, which stays consistent because equal
        // objects share path, table and key.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOffUploadInfoRealmObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aOffUploadInfoRealmObj.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
