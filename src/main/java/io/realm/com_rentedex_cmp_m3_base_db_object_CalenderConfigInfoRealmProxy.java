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
 * Proxy of CalenderConfigInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface {

    /**
     * Column keys for the three CalenderConfigInfo fields, looked up by name in the open Realm's
     * schema. The keys belong to that schema, so they are read at runtime rather than fixed.
     */
    static final class CalenderConfigInfoColumnInfo extends ColumnInfo {
        long syncTimeColKey;
        long isAutoSyncColKey;
        long appsColKey;

        CalenderConfigInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 is the column count and has to match the addColumnDetails calls below; change
            // both when a field is added.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CalenderConfigInfo");
            this.syncTimeColKey = addColumnDetails("syncTime", "syncTime", objectSchemaInfo);
            this.isAutoSyncColKey = addColumnDetails("isAutoSync", "isAutoSync", objectSchemaInfo);
            this.appsColKey = addColumnDetails("apps", "apps", objectSchemaInfo);
        }

        /**
         * Copies the keys from src after the base class is set up. src must be a
         * CalenderConfigInfoColumnInfo, or the cast in copy(rawSrc, rawDst) throws
         * ClassCastException.
         */
        CalenderConfigInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CalenderConfigInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CalenderConfigInfoColumnInfo src = (CalenderConfigInfoColumnInfo) rawSrc;
            final CalenderConfigInfoColumnInfo dst = (CalenderConfigInfoColumnInfo) rawDst;
            dst.syncTimeColKey = src.syncTimeColKey;
            dst.isAutoSyncColKey = src.isAutoSyncColKey;
            dst.appsColKey = src.appsColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private CalenderConfigInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo> proxyState;

    /**
     * proxyState has no initializer, so super() does not reset it. It must already be set by
     * realm$injectObjectContext during superclass construction, or this line throws
     * NullPointerException. Build instances through newProxyInstance so the object context is
     * filled first.
     */
    com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the realm, row, column keys and flags from the thread-local context that
     * newProxyInstance fills. The early return makes a second call a no-op, so the proxy keeps the
     * row it was bound to on the first call.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CalenderConfigInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$syncTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.syncTimeColKey);
    }
    /**
     * While the proxy is still under construction, values go straight into the table with the
     * default flag set, or are dropped when defaults are not accepted. newProxyInstance passes
     * false, so setters that run during construction cannot overwrite values already stored in the
     * row.
     */
    @Override
    public void realmSet$syncTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.syncTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.syncTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        // Fails before touching the row when the Realm is closed or used from another thread.
        proxyState.getRealm$realm().checkIfValid();
        // syncTime is optional in the schema, so null is stored as null rather than rejected.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.syncTimeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.syncTimeColKey, value);
    }

    /**
     * isAutoSync is REQUIRED, so the row never holds null and the boolean is returned without a
     * null check.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isAutoSync() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAutoSyncColKey);
    }
    @Override
    public void realmSet$isAutoSync(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isAutoSyncColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isAutoSyncColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$apps() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.appsColKey);
    }
    @Override
    public void realmSet$apps(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.appsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appsColKey, value);
    }

    /**
     * Three persisted properties and no computed ones. The names must match those read by
     * CalenderConfigInfoColumnInfo. isAutoSync is REQUIRED because its Java type is a primitive
     * boolean; the two strings are nullable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CalenderConfigInfo", 3, 0);
        builder.addPersistedProperty("syncTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("isAutoSync", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("apps", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static CalenderConfigInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CalenderConfigInfoColumnInfo(schemaInfo);
    }

    /**
     * Must equal the schema name used in createExpectedObjectSchemaInfo and in the ColumnInfo
     * lookup.
     */
    public static String getSimpleClassName() {
        return "CalenderConfigInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CalenderConfigInfo";
    }

    /**
     * Always creates a new managed object, because there is no primary key to find an existing one
     * by. Keys absent from json leave the column at its table default. A JSON null for a string
     * stores null, but for isAutoSync it throws IllegalArgumentException after the object has
     * already been created.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) obj;
        if (json.has("syncTime")) {
            if (json.isNull("syncTime")) {
                objProxy.realmSet$syncTime(null);
            } else {
                objProxy.realmSet$syncTime((String) json.getString("syncTime"));
            }
        }
        if (json.has("isAutoSync")) {
            if (json.isNull("isAutoSync")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAutoSync' to null.");
            } else {
                // getBoolean throws JSONException when the value is neither a boolean nor
                // convertible to one.
                objProxy.realmSet$isAutoSync((boolean) json.getBoolean("isAutoSync"));
            }
        }
        if (json.has("apps")) {
            if (json.isNull("apps")) {
                objProxy.realmSet$apps(null);
            } else {
                objProxy.realmSet$apps((String) json.getString("apps"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged instance, then copies it in with copyToRealm, which
     * needs an open write transaction. Unknown names are skipped, and if a name repeats, the last
     * value wins.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo obj = new com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo();
        final com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("syncTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$syncTime((String) reader.nextString());
                } else {
                    // The null token must be consumed first, or the next nextName call would fail
                    // on it.
                    reader.skipValue();
                    objProxy.realmSet$syncTime(null);
                }
            } else if (name.equals("isAutoSync")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isAutoSync((boolean) reader.nextBoolean());
                } else {
                    // Consumes the null first so the reader stays positioned at the next name,
                    // even though the import then aborts.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAutoSync' to null.");
                }
            } else if (name.equals("apps")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$apps((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$apps(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * The constructor reads the thread-local context, so it must be set just before construction
     * and cleared right after. A leftover context would bind a later construction on this thread
     * to this row.
     */
    private static com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned unchanged; one from a
     * Realm on another thread is rejected. Frozen and unmanaged objects fall through and are
     * copied. The cache returns the copy already made for this source during the same call.
     */
    public static com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo copyOrUpdate(Realm realm, CalenderConfigInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Always creates a new row, because without a primary key there is nothing to match on.
     */
    public static com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo copy(Realm realm, CalenderConfigInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.syncTimeColKey, realmObjectSource.realmGet$syncTime());
        builder.addBoolean(columnInfo.isAutoSyncColKey, realmObjectSource.realmGet$isAutoSync());
        builder.addString(columnInfo.appsColKey, realmObjectSource.realmGet$apps());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching the copy under its source lets later visits of the same source in this call
        // reuse it instead of inserting a second row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes directly through the native table and returns the new object key. Null strings are
     * skipped, leaving the column at its default. A managed object from a Realm at the same path
     * is not copied; its existing key is returned.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class);
        long tableNativePtr = table.getNativePtr();
        CalenderConfigInfoColumnInfo columnInfo = (CalenderConfigInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class);
        long objKey = OsObject.createRow(table);
        // Recorded before the field writes so the batch overload sees this source as already done.
        cache.put(object, objKey);
        String realmGet$syncTime = ((com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) object).realmGet$syncTime();
        if (realmGet$syncTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.syncTimeColKey, objKey, realmGet$syncTime, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAutoSyncColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) object).realmGet$isAutoSync(), false);
        String realmGet$apps = ((com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) object).realmGet$apps();
        if (realmGet$apps != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appsColKey, objKey, realmGet$apps, false);
        }
        return objKey;
    }

    /**
     * Sources already in the cache are skipped, so an object that appears twice in the iterator
     * yields only one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo object = (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Same as insert, except that null strings are written as explicit nulls. It still creates a
     * new row every time, since there is no primary key to match.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class);
        long tableNativePtr = table.getNativePtr();
        CalenderConfigInfoColumnInfo columnInfo = (CalenderConfigInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$syncTime = ((com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) object).realmGet$syncTime();
        if (realmGet$syncTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.syncTimeColKey, objKey, realmGet$syncTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.syncTimeColKey, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAutoSyncColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) object).realmGet$isAutoSync(), false);
        String realmGet$apps = ((com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) object).realmGet$apps();
        if (realmGet$apps != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appsColKey, objKey, realmGet$apps, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appsColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo object = (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Returns null once currentDepth exceeds maxDepth, or for a null source. Example: with
     * maxDepth 0 the root at depth 0 is copied, and anything reached at depth 1 comes back null.
     */
    public static com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) cachedObject.object;
            }
            // A source first cached at depth 2 and met again at depth 1 is refilled here, and its
            // minDepth is lowered to 1.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$syncTime(realmSource.realmGet$syncTime());
        unmanagedCopy.realmSet$isAutoSync(realmSource.realmGet$isAutoSync());
        unmanagedCopy.realmSet$apps(realmSource.realmGet$apps());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object prints a fixed text instead of throwing from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CalenderConfigInfo = proxy[");
        stringBuilder.append("{syncTime:");
        stringBuilder.append(realmGet$syncTime() != null ? realmGet$syncTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAutoSync:");
        stringBuilder.append(realmGet$isAutoSync());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{apps:");
        stringBuilder.append(realmGet$apps() != null ? realmGet$apps() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the Realm path, table name and object key, not from field values, so it stays the
     * same while fields change. The key's high and low 32 bits are XORed: key 5 gives 5, and key
     * 2^32 gives 1.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only for the same row in the same table, with the same Realm path,
     * frozen state and version. The same row read at two different versions compares unequal.
     * hashCode leaves out the version, so equal objects still hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy aCalenderConfigInfo = (com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aCalenderConfigInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCalenderConfigInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aCalenderConfigInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
