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
 * Proxy of ServerInfoRealmObject, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy extends com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface {

    /**
     * Column keys are looked up once per schema by field name. The 3 passed to super must match
     * the three addColumnDetails calls below.
     */
    static final class ServerInfoRealmObjectColumnInfo extends ColumnInfo {
        long serverIDColKey;
        long jsonStringColKey;
        long currUseColKey;

        ServerInfoRealmObjectColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ServerInfoRealmObject");
            this.serverIDColKey = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.jsonStringColKey = addColumnDetails("jsonString", "jsonString", objectSchemaInfo);
            this.currUseColKey = addColumnDetails("currUse", "currUse", objectSchemaInfo);
        }

        /**
         * Copies the three keys from src. mutable is handed to ColumnInfo so it can tell whether
         * this copy may change later.
         */
        ServerInfoRealmObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ServerInfoRealmObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ServerInfoRealmObjectColumnInfo src = (ServerInfoRealmObjectColumnInfo) rawSrc;
            final ServerInfoRealmObjectColumnInfo dst = (ServerInfoRealmObjectColumnInfo) rawDst;
            dst.serverIDColKey = src.serverIDColKey;
            dst.jsonStringColKey = src.jsonStringColKey;
            dst.currUseColKey = src.currUseColKey;
        }
    }

    /**
     * Built once at class load. It must agree with the fields read and written below, because the
     * schema check compares it with the table on disk.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private ServerInfoRealmObjectColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject> proxyState;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that method must already have
     * run. This is why every construction below sits between objectContext.set and clear.
     */
    com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call takes effect, so the row and flags from the first context are kept.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context that the creating code filled in just before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ServerInfoRealmObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverID() {
        // Fails before touching the row if the owning Realm cannot be used on this thread.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverIDColKey);
    }
    @Override
    public void realmSet$serverID(String value) {
        // While the object is being built, any default key value is ignored because the key is
        // given at row creation. After that, the only outcome is the exception below.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'serverID' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$jsonString() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.jsonStringColKey);
    }
    @Override
    public void realmSet$jsonString(String value) {
        // During construction, a value from a field initializer is written only when the context
        // accepts defaults. The trailing true marks it as a default write.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // jsonString is not REQUIRED, so null is stored as a real null.
            if (value == null) {
                row.getTable().setNull(columnInfo.jsonStringColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.jsonStringColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jsonStringColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.jsonStringColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$currUse() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.currUseColKey);
    }
    @Override
    public void realmSet$currUse(boolean value) {
        // Same rule as jsonString. There is no null path because the field is a primitive and the
        // column is REQUIRED.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.currUseColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.currUseColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 3 persisted properties and 0 computed ones. Adding a field means changing this count,
        // the builder lines, super(3) and the ColumnInfo keys together.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ServerInfoRealmObject", 3, 0);
        // serverID is the primary key and is indexed. Because it is not REQUIRED, at most one row
        // may hold a null key.
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("jsonString", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // currUse is REQUIRED, which is why every JSON path below rejects null for it.
        builder.addPersistedProperty("currUse", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ServerInfoRealmObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ServerInfoRealmObjectColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ServerInfoRealmObject";
    }

    /**
     * Must equal the name used in createExpectedObjectSchemaInfo and getSimpleClassName.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ServerInfoRealmObject";
    }

    /**
     * Only keys present in json are written, so absent fields keep their stored or default values.
     * An explicit null clears jsonString and throws for currUse.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty, so no field is skipped when a new object is created.
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
            ServerInfoRealmObjectColumnInfo columnInfo = (ServerInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
            long pkColumnKey = columnInfo.serverIDColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is missing. With update set, a JSON
            // without serverID therefore updates the row whose key is null, if there is one. The
            // missing-key exception below fires only when no row was found.
            if (json.isNull("serverID")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("serverID"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false means defaults are not accepted, so field initializers cannot
                    // overwrite the existing row's values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class), false, Collections.<String> emptyList());
                    obj = new com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy();
                } finally {
                    // Cleared in finally so the thread's context cannot leak into the next proxy
                    // built on this thread.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Here has() separates a missing key, which throws, from an explicit null key, which
            // creates the null-key row.
            if (json.has("serverID")) {
                if (json.isNull("serverID")) {
                    // true lets field initializers fill the new row before the JSON values are
                    // applied.
                    obj = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class, null, true, excludeFields);
                } else {
                    obj = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class, json.getString("serverID"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'serverID'.");
            }
        }

        final com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) obj;
        if (json.has("jsonString")) {
            if (json.isNull("jsonString")) {
                objProxy.realmSet$jsonString(null);
            } else {
                objProxy.realmSet$jsonString((String) json.getString("jsonString"));
            }
        }
        if (json.has("currUse")) {
            if (json.isNull("currUse")) {
                // Throws after the row may already have been created or found above.
                throw new IllegalArgumentException("Trying to set non-nullable field 'currUse' to null.");
            } else {
                objProxy.realmSet$currUse((boolean) json.getBoolean("currUse"));
            }
        }
        return obj;
    }

    /**
     * Reads the whole object into an unmanaged instance first, then hands it to copyToRealm.
     * Unlike the JSONObject path, this never updates an existing row.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Values land in this plain object until copyToRealm at the end.
        final com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject obj = new com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject();
        final com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The empty first branch keeps every field test in the same else-if form.
            if (false) {
            } else if (name.equals("serverID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverID((String) reader.nextString());
                } else {
                    // The null token must be consumed even when nothing is stored, or the next
                    // nextName would fail.
                    reader.skipValue();
                    objProxy.realmSet$serverID(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("jsonString")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$jsonString((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$jsonString(null);
                }
            } else if (name.equals("currUse")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$currUse((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'currUse' to null.");
                }
            } else {
                // Unknown keys are consumed and ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key has to appear, but an explicit null counts as present.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'serverID'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * The row is already populated, so defaults are turned off to stop field initializers from
     * writing over it.
     */
    private static com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * If a live managed object already belongs to a Realm at the same path, it is returned as is.
     * Frozen or unmanaged objects are copied. The cache maps source objects to results so that one
     * source yields one managed object.
     */
    public static com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject copyOrUpdate(Realm realm, ServerInfoRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // The thread check comes before the path check, so an object from another thread
            // throws even when the path matches.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object seen earlier in this copy returns its earlier result without another
        // write.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) cachedRealmObject;
        }

        com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
            long pkColumnKey = columnInfo.serverIDColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$serverID();
            long objKey = Table.NO_MATCH;
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            if (objKey == Table.NO_MATCH) {
                // No row with this key exists, so the object falls through to copy, which creates
                // one.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy();
                    // Cached before update runs, so any later reference to the same source
                    // resolves to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update runs only when updating was requested and a row with the key was found.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes all three columns in one builder call, which creates the row.
     */
    public static com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject copy(Realm realm, ServerInfoRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());
        builder.addString(columnInfo.jsonStringColKey, realmObjectSource.realmGet$jsonString());
        builder.addBoolean(columnInfo.currUseColKey, realmObjectSource.realmGet$currUse());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached against the source object so that repeated references reuse this copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes straight through the native table and returns the object key, not a proxy. A managed
     * object at the same path returns its own key without writing anything.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        ServerInfoRealmObjectColumnInfo columnInfo = (ServerInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        long pkColumnKey = columnInfo.serverIDColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$serverID();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // An existing row with the same key makes insert throw. This includes a second object
            // with a null key.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the field writes, so the batch variant can skip this instance if it
        // appears again.
        cache.put(object, objKey);
        String realmGet$jsonString = ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$jsonString();
        // A null jsonString is not written, so the column keeps the value it had when the row was
        // created.
        if (realmGet$jsonString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jsonStringColKey, objKey, realmGet$jsonString, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.currUseColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$currUse(), false);
        return objKey;
    }

    /**
     * The same instance twice is inserted once. Two distinct instances with one key still throw on
     * the second.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject object = (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Reuses the row with the same key if there is one and rewrites every column. Unlike insert, a
     * null jsonString is written as an explicit null.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        ServerInfoRealmObjectColumnInfo columnInfo = (ServerInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        long pkColumnKey = columnInfo.serverIDColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$serverID();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, objKey);
        String realmGet$jsonString = ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$jsonString();
        if (realmGet$jsonString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jsonStringColKey, objKey, realmGet$jsonString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jsonStringColKey, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.currUseColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) object).realmGet$currUse(), false);
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject object = (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Returns null past maxDepth or for null input. The cache keeps the shallowest depth at which
     * each object was met. For example, an object first copied at depth 3 and met again at depth 1
     * is refilled and its minDepth becomes 1. Met afterwards at depth 2, it is returned unchanged.
     */
    public static com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject createDetachedCopy(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$serverID(realmSource.realmGet$serverID());
        unmanagedCopy.realmSet$jsonString(realmSource.realmGet$jsonString());
        unmanagedCopy.realmSet$currUse(realmSource.realmGet$currUse());

        return unmanagedObject;
    }

    /**
     * Overwrites all three columns of the existing row with the source's values. The key written
     * equals the one used to find the row, and the managed target is returned.
     */
    static com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject update(Realm realm, ServerInfoRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject realmObject, com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());
        builder.addString(columnInfo.jsonStringColKey, realmObjectSource.realmGet$jsonString());
        builder.addBoolean(columnInfo.currUseColKey, realmObjectSource.realmGet$currUse());

        builder.updateExistingObject();
        return realmObject;
    }
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The getters call checkIfValid and would throw, so an invalid object gets a fixed text
        // instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ServerInfoRealmObject = proxy[");
        stringBuilder.append("{serverID:");
        stringBuilder.append(realmGet$serverID() != null ? realmGet$serverID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jsonString:");
        stringBuilder.append(realmGet$jsonString() != null ? realmGet$jsonString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currUse:");
        stringBuilder.append(realmGet$currUse());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash comes from the Realm path, table name and object key, not from field values, so
     * editing fields leaves it unchanged. The key is folded to 32 bits. For example, 0x100000002
     * gives 0x100000002 ^ 0x1 = 0x100000003, and its low 32 bits are 3.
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
     * Two proxies are equal only if they share a path, frozen state and Realm version and point to
     * the same table and object key. Everything equals compares beyond path, table and key is
     * absent from hashCode, so equal objects always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy aServerInfoRealmObject = (com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aServerInfoRealmObject.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two proxies for the same row seen at different versions are not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aServerInfoRealmObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aServerInfoRealmObject.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
