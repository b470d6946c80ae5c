/*
 * Maps the CalenderEventInfo model onto a Realm table with five columns: three nullable strings, a
 * required long and a required boolean. Instance accessors read and write the bound row through
 * proxyState and columnInfo, which realm$injectObjectContext copies from the per-thread object
 * context; newProxyInstance fills that context, builds the proxy and clears it again. Static
 * helpers describe the expected schema, build objects from JSON, copy unmanaged objects into a
 * Realm, write rows in bulk through native setters, and make unmanaged detached copies. Each copy
 * and insert helper takes a caller-supplied identity map (cache) so that one source object yields
 * one row or proxy per operation.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.CalenderEventInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one CalenderEventInfo row: getters read straight from the database row rather
 * than from Java fields, and setters write through to it, so reads always reflect the row's
 * current state within the bound Realm.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.CalenderEventInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface {

    /**
     * Holds the native column key of each of the five properties, resolved from the live schema by
     * property name so that accessors can address columns without string lookups.
     */
    static final class CalenderEventInfoColumnInfo extends ColumnInfo {
        /**
         * Column keys are opaque values handed out by the schema; they are only meaningful for the
         * Realm schema they were read from.
         */
        long timeCalEventIDColKey;
        long eventIdColKey;
        long isAutoSyncColKey;
        long appsColKey;
        long syncTimeColKey;

        CalenderEventInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The count passed here is the number of columns registered below; adding a property
            // to the model means raising it and adding one more addColumnDetails call.
            super(5);
            // Looks up the table by its internal class name, which must match INTERNAL_CLASS_NAME
            // and the name used in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CalenderEventInfo");
            this.timeCalEventIDColKey = addColumnDetails("timeCalEventID", "timeCalEventID", objectSchemaInfo);
            this.eventIdColKey = addColumnDetails("eventId", "eventId", objectSchemaInfo);
            this.isAutoSyncColKey = addColumnDetails("isAutoSync", "isAutoSync", objectSchemaInfo);
            this.appsColKey = addColumnDetails("apps", "apps", objectSchemaInfo);
            this.syncTimeColKey = addColumnDetails("syncTime", "syncTime", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class handles the shared state and
         * copy(src, this) then transfers the five keys.
         */
        CalenderEventInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CalenderEventInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CalenderEventInfoColumnInfo src = (CalenderEventInfoColumnInfo) rawSrc;
            final CalenderEventInfoColumnInfo dst = (CalenderEventInfoColumnInfo) rawDst;
            dst.timeCalEventIDColKey = src.timeCalEventIDColKey;
            dst.eventIdColKey = src.eventIdColKey;
            dst.isAutoSyncColKey = src.isAutoSyncColKey;
            dst.appsColKey = src.appsColKey;
            dst.syncTimeColKey = src.syncTimeColKey;
        }
    }

    /**
     * Built once when the class is initialized and shared by all callers of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext; accessors dereference it, so a proxy used before
     * injection fails with a NullPointerException.
     */
    private CalenderEventInfoColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm instance and row; it stays null until realm$injectObjectContext
     * runs.
     */
    private ProxyState<com.rentedex.cmp.m3_base.db.object.CalenderEventInfo> proxyState;

    /**
     * Calls setConstructionFinished on proxyState, so realm$injectObjectContext must already have
     * run by this point; until then setters take their under-construction branch.
     */
    com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call takes effect; later calls return early so the proxy never gets
        // rebound to another row.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread and is filled by newProxyInstance just before construction,
        // which is why the two must run on the same thread in that order.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CalenderEventInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.CalenderEventInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$timeCalEventID() {
        // Validates the Realm instance before touching the row; the string column is nullable, so
        // the result may be null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.timeCalEventIDColKey);
    }

    /**
     * Writes go to the row, not to a Java field. While the proxy is under construction, values
     * such as field initializers from the model's constructor are dropped unless the context
     * accepted default values.
     */
    public void realmSet$timeCalEventID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // In the construction branch the write goes through the table with the trailing flag
            // set to true, marking it as a default value, and skips the Realm validity check.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.timeCalEventIDColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.timeCalEventIDColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Null is stored as a database null, which the schema permits because this column is not
        // required.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timeCalEventIDColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.timeCalEventIDColKey, value);
        }
    }

    /**
     * Required integer column, so the value is read as a primitive and can never be null.
     */
    public long realmGet$eventId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.eventIdColKey);
    }

    /**
     * Same construction-time handling as the string setters but without a null branch, because a
     * primitive long cannot be null.
     */
    public void realmSet$eventId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.eventIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.eventIdColKey, value);
    }

    /**
     * Required boolean column, read as a primitive.
     */
    public boolean realmGet$isAutoSync() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAutoSyncColKey);
    }

    /**
     * A write during construction is ignored when default values are not accepted, so a freshly
     * bound proxy keeps the row's stored flag.
     */
    public void realmSet$isAutoSync(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isAutoSyncColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isAutoSyncColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$apps() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appsColKey);
    }

    /**
     * Same pattern as realmSet$timeCalEventID, targeting the apps column.
     */
    public void realmSet$apps(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.appsColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appsColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$syncTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.syncTimeColKey);
    }

    /**
     * Same pattern as the other nullable string setters, targeting the syncTime column.
     */
    public void realmSet$syncTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.syncTimeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.syncTimeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.syncTimeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.syncTimeColKey, value);
        }
    }

    /**
     * The builder is created with five persisted and zero computed properties. No column is a
     * primary key or indexed; only eventId and isAutoSync are required, matching the primitive
     * getter types.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CalenderEventInfo", 5, 0);
        builder.addPersistedProperty("timeCalEventID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("eventId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isAutoSync", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("apps", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("syncTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialization, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the given schema; the schema must already contain a
     * CalenderEventInfo table, since the constructor reads it by that name.
     */
    public static CalenderEventInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CalenderEventInfoColumnInfo(schemaInfo);
    }

    /**
     * Same name as INTERNAL_CLASS_NAME and the schema's table name.
     */
    public static String getSimpleClassName() {
        return "CalenderEventInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CalenderEventInfo";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.CalenderEventInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // No field is excluded, so every key present in the JSON is applied.
        final java.util.List<String> excludeFields = Collections.<String> emptyList();
        com.rentedex.cmp.m3_base.db.object.CalenderEventInfo obj = realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class, true, excludeFields);

        // The setters are reached through the accessor interface so that they go to the managed
        // row rather than to plain fields.
        final com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) obj;
        if (json.has("timeCalEventID")) {
            if (json.isNull("timeCalEventID")) {
                objProxy.realmSet$timeCalEventID(null);
            } else {
                objProxy.realmSet$timeCalEventID((String) json.getString("timeCalEventID"));
            }
        }
        // has() is checked before isNull(), so a missing key and an explicit null are handled
        // differently: the first is ignored, the second throws for required columns.
        if (json.has("eventId")) {
            if (json.isNull("eventId")) {
                // eventId is required, so a JSON null is rejected rather than stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
            } else {
                // getLong goes through org.json's conversion, so numeric strings are accepted and
                // a non-numeric value throws JSONException.
                objProxy.realmSet$eventId((long) json.getLong("eventId"));
            }
        }
        if (json.has("isAutoSync")) {
            if (json.isNull("isAutoSync")) {
                // isAutoSync is required, so a JSON null is rejected.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAutoSync' to null.");
            } else {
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
        if (json.has("syncTime")) {
            if (json.isNull("syncTime")) {
                objProxy.realmSet$syncTime(null);
            } else {
                objProxy.realmSet$syncTime((String) json.getString("syncTime"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.CalenderEventInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        com.rentedex.cmp.m3_base.db.object.CalenderEventInfo obj = new com.rentedex.cmp.m3_base.db.object.CalenderEventInfo();
        final com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) obj;
        reader.beginObject();
        // Keys may arrive in any order; each recognized name sets one property, and a repeated key
        // is simply overwritten by its later value.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("timeCalEventID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$timeCalEventID((String) reader.nextString());
                } else {
                    // The null token still has to be consumed so the reader stays positioned on
                    // the next name.
                    reader.skipValue();
                    objProxy.realmSet$timeCalEventID(null);
                }
            } else if (name.equals("eventId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$eventId((long) reader.nextLong());
                } else {
                    // Consumes the null before throwing, because eventId cannot hold null.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
                }
            } else if (name.equals("isAutoSync")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isAutoSync((boolean) reader.nextBoolean());
                } else {
                    // Same rule as eventId: the required boolean rejects null.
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
            } else if (name.equals("syncTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$syncTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$syncTime(null);
                }
            } else {
                // Unknown keys are skipped together with their whole value, including nested
                // objects or arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm returns the managed counterpart; the unmanaged obj built above is not
        // returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Fills the thread's object context so that the proxy constructor can bind itself to row, then
     * clears it so no later construction picks up a stale row. Default values are refused (false),
     * so field initializers cannot overwrite the existing row.
     */
    private static com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class), false, Collections.<String> emptyList());
        com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy();
        context.clear();
        return obj;
    }

    /**
     * Returns the object unchanged when it is already a live proxy of a Realm at the same path,
     * and throws when it belongs to a Realm on another thread. Frozen objects skip this check and
     * are always copied. Otherwise a copy already made in this operation is reused before falling
     * back to copy.
     */
    public static com.rentedex.cmp.m3_base.db.object.CalenderEventInfo copyOrUpdate(Realm realm, CalenderEventInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CalenderEventInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Comparing thread ids first means cross-thread ownership is reported even when
                // the paths would match.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by source object, so passing the same unmanaged instance twice in one
        // call tree yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads all five values from the source through the accessor interface, then creates the row
     * in one step from the builder.
     */
    public static com.rentedex.cmp.m3_base.db.object.CalenderEventInfo copy(Realm realm, CalenderEventInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CalenderEventInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) cachedRealmObject;
        } else {
            final com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface newObjectProxy = (com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) newObject;
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addString(columnInfo.timeCalEventIDColKey, newObjectProxy.realmGet$timeCalEventID());
            builder.addInteger(columnInfo.eventIdColKey, newObjectProxy.realmGet$eventId());
            builder.addBoolean(columnInfo.isAutoSyncColKey, newObjectProxy.realmGet$isAutoSync());
            builder.addString(columnInfo.appsColKey, newObjectProxy.realmGet$apps());
            builder.addString(columnInfo.syncTimeColKey, newObjectProxy.realmGet$syncTime());

            // Create the underlying object and cache it before setting any object values so that the object can be referenced by the properties.
            com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            // Records the source-to-copy mapping so later lookups in the same operation reuse this
            // proxy instead of creating a duplicate row.
            cache.put(newObject, realmObjectCopy);

            return realmObjectCopy;
        }
    }

    /**
     * Returns the existing object key when the object is already managed by a Realm at this path.
     * Otherwise it creates a fresh row, records it in the cache and writes the values through
     * native setters without creating a proxy; the return value is the new row's key.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.CalenderEventInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        long tableNativePtr = table.getNativePtr();
        CalenderEventInfoColumnInfo columnInfo = (CalenderEventInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        long rowIndex = OsObject.createRow(table);
        // Caching happens before the values are written, so the mapping is visible even while this
        // row is still being filled.
        cache.put(object, rowIndex);
        String realmGet$timeCalEventID = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$timeCalEventID();
        // A null string is skipped rather than written, so the column keeps whatever the new row
        // was created with.
        if (realmGet$timeCalEventID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeCalEventIDColKey, rowIndex, realmGet$timeCalEventID, false);
        }
        // Primitive columns are always written since they cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.eventIdColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$eventId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAutoSyncColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$isAutoSync(), false);
        String realmGet$apps = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$apps();
        if (realmGet$apps != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appsColKey, rowIndex, realmGet$apps, false);
        }
        String realmGet$syncTime = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$syncTime();
        if (realmGet$syncTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.syncTimeColKey, rowIndex, realmGet$syncTime, false);
        }
        return rowIndex;
    }

    /**
     * Looks up the table pointer and column info once for the whole batch. Objects already in the
     * cache, including repeats within the same iterator, are skipped, so each distinct instance
     * gets at most one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        long tableNativePtr = table.getNativePtr();
        CalenderEventInfoColumnInfo columnInfo = (CalenderEventInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        com.rentedex.cmp.m3_base.db.object.CalenderEventInfo object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    final RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    // An object already managed by a Realm at this path gets its existing key
                    // recorded and no new row.
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // Same per-object sequence as the single-object insert: create the row, cache its
                // key, then write each column.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$timeCalEventID = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$timeCalEventID();
                if (realmGet$timeCalEventID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.timeCalEventIDColKey, rowIndex, realmGet$timeCalEventID, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.eventIdColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$eventId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAutoSyncColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$isAutoSync(), false);
                String realmGet$apps = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$apps();
                if (realmGet$apps != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appsColKey, rowIndex, realmGet$apps, false);
                }
                String realmGet$syncTime = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$syncTime();
                if (realmGet$syncTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.syncTimeColKey, rowIndex, realmGet$syncTime, false);
                }
            }
        }
    }

    /**
     * No column is a primary key, so there is nothing to match against: like insert, each
     * unmanaged object gets a freshly created row. The difference from insert is that null strings
     * are written explicitly as null.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.CalenderEventInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        long tableNativePtr = table.getNativePtr();
        CalenderEventInfoColumnInfo columnInfo = (CalenderEventInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$timeCalEventID = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$timeCalEventID();
        if (realmGet$timeCalEventID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeCalEventIDColKey, rowIndex, realmGet$timeCalEventID, false);
        } else {
            // Writes null explicitly instead of skipping, unlike insert, so the column's null
            // state is set by this call.
            Table.nativeSetNull(tableNativePtr, columnInfo.timeCalEventIDColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.eventIdColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$eventId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAutoSyncColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$isAutoSync(), false);
        String realmGet$apps = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$apps();
        if (realmGet$apps != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appsColKey, rowIndex, realmGet$apps, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appsColKey, rowIndex, false);
        }
        String realmGet$syncTime = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$syncTime();
        if (realmGet$syncTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.syncTimeColKey, rowIndex, realmGet$syncTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.syncTimeColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same cache-based skipping as the batch insert; each
     * new row gets all five columns written, nulls included.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        long tableNativePtr = table.getNativePtr();
        CalenderEventInfoColumnInfo columnInfo = (CalenderEventInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo.class);
        com.rentedex.cmp.m3_base.db.object.CalenderEventInfo object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    final RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    // Objects already managed by a Realm at this path map to their existing key
                    // without writing anything.
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$timeCalEventID = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$timeCalEventID();
                if (realmGet$timeCalEventID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.timeCalEventIDColKey, rowIndex, realmGet$timeCalEventID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.timeCalEventIDColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.eventIdColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$eventId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAutoSyncColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$isAutoSync(), false);
                String realmGet$apps = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$apps();
                if (realmGet$apps != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appsColKey, rowIndex, realmGet$apps, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appsColKey, rowIndex, false);
                }
                String realmGet$syncTime = ((com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) object).realmGet$syncTime();
                if (realmGet$syncTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.syncTimeColKey, rowIndex, realmGet$syncTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.syncTimeColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the source is null; with maxDepth 0, a
     * call at depth 0 copies and a call at depth 1 returns null. The cache records the lowest
     * depth at which each source was copied.
     */
    public static com.rentedex.cmp.m3_base.db.object.CalenderEventInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.CalenderEventInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.CalenderEventInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.CalenderEventInfo();
            // Registers the new copy before filling it, so a repeated encounter finds this
            // instance rather than making another.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth, so the earlier copy already holds
                // everything this call could add.
                return (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo)cachedObject.object;
            }
            // Seen before only at a deeper level: the same instance is kept, its recorded depth is
            // lowered, and its fields are refilled below.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.CalenderEventInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface) realmObject;
        // Each value is read from the managed source and set on the plain object, so the copy no
        // longer tracks later database changes.
        unmanagedCopy.realmSet$timeCalEventID(realmSource.realmGet$timeCalEventID());
        unmanagedCopy.realmSet$eventId(realmSource.realmGet$eventId());
        unmanagedCopy.realmSet$isAutoSync(realmSource.realmGet$isAutoSync());
        unmanagedCopy.realmSet$apps(realmSource.realmGet$apps());
        unmanagedCopy.realmSet$syncTime(realmSource.realmGet$syncTime());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or closed Realm yields this fixed text instead of throwing from the
        // getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as CalenderEventInfo =
        // proxy[{timeCalEventID:null},{eventId:3},{isAutoSync:true},{apps:null},{syncTime:null}];
        // null strings appear as the word null.
        StringBuilder stringBuilder = new StringBuilder("CalenderEventInfo = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("timeCalEventID:");
        stringBuilder.append(realmGet$timeCalEventID() != null ? realmGet$timeCalEventID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("eventId:");
        stringBuilder.append(realmGet$eventId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isAutoSync:");
        stringBuilder.append(realmGet$isAutoSync());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("apps:");
        stringBuilder.append(realmGet$apps() != null ? realmGet$apps() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("syncTime:");
        stringBuilder.append(realmGet$syncTime() != null ? realmGet$syncTime() : "null");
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
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so an unmanaged CalenderEventInfo never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy aCalenderEventInfo = (com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxy)o;

        final BaseRealm otherRealm = aCalenderEventInfo.proxyState.getRealm$realm();
        final BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of the same row taken from different snapshot versions compare unequal, which
        // keeps equals consistent with a row's contents at that version.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCalenderEventInfo.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with null handling, mirroring the path check above.
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Object keys are unique only within a table, which is why the table name is checked
        // first.
        if (proxyState.getRow$realm().getObjectKey() != aCalenderEventInfo.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }

}
