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

/**
 * Proxy of LocalStorageDataObj, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy extends com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface {

    static final class LocalStorageDataObjColumnInfo extends ColumnInfo {
        long keyColKey;
        long valueColKey;

        LocalStorageDataObjColumnInfo(OsSchemaInfo schemaInfo) {
            // Capacity 2 matches the two columns registered below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LocalStorageDataObj");
            // The names must match the properties declared in createExpectedObjectSchemaInfo, or
            // the column lookup fails.
            this.keyColKey = addColumnDetails("key", "key", objectSchemaInfo);
            this.valueColKey = addColumnDetails("value", "value", objectSchemaInfo);
        }

        LocalStorageDataObjColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // The copy carries the same column keys and takes the requested mutability.
            return new LocalStorageDataObjColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LocalStorageDataObjColumnInfo src = (LocalStorageDataObjColumnInfo) rawSrc;
            final LocalStorageDataObjColumnInfo dst = (LocalStorageDataObjColumnInfo) rawDst;
            dst.keyColKey = src.keyColKey;
            dst.valueColKey = src.valueColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private LocalStorageDataObjColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj> proxyState;

    /**
     * proxyState must already be set when this body runs, filled from the thread's object context
     * that newProxyInstance prepares; if it is still null, this line throws NullPointerException.
     */
    com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens only once; later calls keep the existing state.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LocalStorageDataObjColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        // Fails fast if the Realm instance is closed or used from a thread other than its own.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.keyColKey);
    }
    @Override
    public void realmSet$key(String value) {
        // While constructing, writes go through only when the context accepts default values, and
        // they go to the table flagged as defaults (the trailing true) rather than as ordinary
        // edits.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.keyColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.keyColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.keyColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.keyColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$value() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.valueColKey);
    }
    @Override
    public void realmSet$value(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.valueColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.valueColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.valueColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.valueColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Two persisted properties and no computed ones, matching the two columns in
        // LocalStorageDataObjColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LocalStorageDataObj", 2, 0);
        // Neither column is a primary key, indexed or required, so both may hold null and many
        // rows may share the same key.
        builder.addPersistedProperty("key", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("value", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static LocalStorageDataObjColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LocalStorageDataObjColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "LocalStorageDataObj";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "LocalStorageDataObj";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy obj = null;
        // The update flag is never read: with no primary key there is nothing to match against, so
        // every call creates a new row.
        obj = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) obj;
        // A JSON field that is absent leaves the column untouched, while one that is present but
        // null sets the column to null.
        if (json.has("key")) {
            if (json.isNull("key")) {
                objProxy.realmSet$key(null);
            } else {
                objProxy.realmSet$key((String) json.getString("key"));
            }
        }
        if (json.has("value")) {
            if (json.isNull("value")) {
                objProxy.realmSet$value(null);
            } else {
                objProxy.realmSet$value((String) json.getString("value"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Builds an unmanaged object first and copies it in at the end; unknown names are skipped,
        // and a JSON null is consumed with skipValue before the field is set to null.
        final com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj obj = new com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj();
        final com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$key((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                }
            } else if (name.equals("value")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$value((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$value(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for acceptDefaultValue makes setters called during construction return
        // early, so field initializers cannot overwrite what the row already holds.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy();
        // The context is per thread and must be cleared, or the next proxy built on this thread
        // would pick up this row and Realm.
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj copyOrUpdate(Realm realm, LocalStorageDataObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by the same Realm file is returned as is, and one from another
        // thread is rejected. Frozen objects are always copied.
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
        // The cache holds copies made earlier in the same operation, so one instance passed twice
        // yields a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj copy(Realm realm, LocalStorageDataObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
        builder.addString(columnInfo.valueColKey, realmObjectSource.realmGet$value());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The cache entry is added right after the row is created, before anything else is set.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm file keeps its row, and its key is returned
        // without writing anything.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        // The raw table pointer lets the native setters below write straight to the new row; their
        // trailing false marks the writes as ordinary values, not defaults.
        long tableNativePtr = table.getNativePtr();
        LocalStorageDataObjColumnInfo columnInfo = (LocalStorageDataObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        // Always a new row; nulls are skipped below because a fresh row needs no explicit null.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$key = ((com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, objKey, realmGet$key, false);
        }
        String realmGet$value = ((com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) object).realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, objKey, realmGet$value, false);
        }
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj object = (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) objects.next();
            // Objects already in the cache, whether repeated in the iterator or written earlier,
            // are not inserted twice.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj object, Map<RealmModel,Long> cache) {
        // Same as insert except that nulls are written out explicitly. Since createRow always adds
        // a row, no existing row is ever updated here.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        long tableNativePtr = table.getNativePtr();
        LocalStorageDataObjColumnInfo columnInfo = (LocalStorageDataObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$key = ((com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, objKey, realmGet$key, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.keyColKey, objKey, false);
        }
        String realmGet$value = ((com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) object).realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, objKey, realmGet$value, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.valueColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj object = (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    public static com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj createDetachedCopy(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null once the depth limit is passed or for a null source; with maxDepth 0, only
        // the top-level object (depth 0) is copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) cachedObject.object;
            // Example: an object first met at depth 2 and later at depth 1 is refilled, and its
            // minDepth drops to 1.
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$key(realmSource.realmGet$key());
        unmanagedCopy.realmSet$value(realmSource.realmGet$value());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that is deleted or whose Realm is closed prints a fixed marker instead of
        // reading its columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LocalStorageDataObj = proxy[");
        stringBuilder.append("{key:");
        // A null column shows as the text null.
        stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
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
        // Folds the 64-bit key into 32 bits: key 0x100000002 gives 2 ^ 1 = 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy aLocalStorageDataObj = (com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aLocalStorageDataObj.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Rows match only with the same path, frozen state and snapshot version, so one row seen
        // in two versions is not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLocalStorageDataObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxy class and table already match here, so the object key alone tells rows apart.
        if (proxyState.getRow$realm().getObjectKey() != aLocalStorageDataObj.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
