/*
 * Maps the PushToken model onto a Realm table with an int primary key id and five nullable string
 * columns: baidu, xiaomi, huawei, vivo and oppo. Each proxy instance wraps one stored row. The
 * creating code fills the shared BaseRealm.objectContext, realm$injectObjectContext copies it into
 * columnInfo and proxyState, and the accessors then read and write that row through the column
 * keys. The static methods bring data in from a JSONObject, from a JsonReader stream, by copying
 * or updating a plain object, or by writing rows directly through native table calls with a
 * per-call cache; createDetachedCopy copies data back out into plain objects. PushTokenColumnInfo
 * resolves the column keys from the schema that createExpectedObjectSchemaInfo describes.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.PushToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is a live view of one PushToken row, so equality and hashing follow the row's
 * realm path, table and object key rather than the field values.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy extends PushToken
        implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface {

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller shares the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the PushToken table, taken from the object context; every accessor depends
     * on them, and they stay null until realm$injectObjectContext runs.
     */
    private PushTokenColumnInfo columnInfo;
    /**
     * Carries the realm, row, default-value flag and construction state. Every accessor
     * dereferences it, so a proxy used before injection fails with a NullPointerException.
     */
    private ProxyState<PushToken> proxyState;

    /**
     * Depends on proxyState already being set by realm$injectObjectContext when this body runs;
     * each place in this class that constructs a proxy fills BaseRealm.objectContext first.
     * Marking construction finished switches the setters from their construction branch to direct
     * row writes.
     */
    com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, the default-value flag and the excluded fields out of the
     * shared context. The early return makes repeated calls no-ops, so the values captured the
     * first time stay fixed for the proxy's life.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PushTokenColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<PushToken>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validates the owning realm before reading, then narrows the stored long value to int.
     */
    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * During construction the call is ignored, because the row already received its key when it
     * was created. Any later call fails once the validity check has passed, so the id of a stored
     * object can only be changed by creating another row.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }

        // This is a primary key field. Once the object exists its value can't change.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$baidu() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.baiduColKey);
    }

    /**
     * Has two phases. While the proxy is being built, a value is written only if the context
     * accepts default values. The wrapping paths in this class pass false, so assignments made
     * during construction can't overwrite data already stored. After construction, null clears the
     * column and any other string replaces the stored one.
     */
    @Override
    public void realmSet$baidu(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction branch writes through the table by object key instead of through
            // the row accessor used by the other branch.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.baiduColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.baiduColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.baiduColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.baiduColKey, value);
        }
    }

    @Override
    public String realmGet$xiaomi() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.xiaomiColKey);
    }

    /**
     * Applies the same two-phase rule as realmSet$baidu to the xiaomi column.
     */
    @Override
    public void realmSet$xiaomi(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.xiaomiColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.xiaomiColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.xiaomiColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.xiaomiColKey, value);
        }
    }

    @Override
    public String realmGet$huawei() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.huaweiColKey);
    }

    /**
     * Applies the same two-phase rule as realmSet$baidu to the huawei column.
     */
    @Override
    public void realmSet$huawei(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.huaweiColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.huaweiColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.huaweiColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.huaweiColKey, value);
        }
    }

    @Override
    public String realmGet$vivo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.vivoColKey);
    }

    /**
     * Applies the same two-phase rule as realmSet$baidu to the vivo column.
     */
    @Override
    public void realmSet$vivo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vivoColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.vivoColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.vivoColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.vivoColKey, value);
        }
    }

    @Override
    public String realmGet$oppo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.oppoColKey);
    }

    /**
     * Applies the same two-phase rule as realmSet$baidu to the oppo column.
     */
    @Override
    public void realmSet$oppo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.oppoColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.oppoColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.oppoColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.oppoColKey, value);
        }
    }

    /**
     * Describes the table layout that PushTokenColumnInfo later resolves by name. The builder is
     * sized for the six properties added below, so adding a field means changing the count here as
     * well as in the column info.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PushToken", 6, 0);
        // The flags mark id as primary key, indexed and required. The string columns set none of
        // these, which is why every string setter and importer in this class accepts null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("baidu", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("xiaomi", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("huawei", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("vivo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("oppo", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call resolves the column keys afresh from the given schema, so the result matches that
     * schema's column numbering.
     */
    public static PushTokenColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PushTokenColumnInfo(schemaInfo);
    }

    /**
     * With update true, the JSON id is looked up first and a matching row is wrapped in a proxy.
     * Otherwise, or when no row matches, a new object is created with the JSON id. The string keys
     * present in the JSON are then written through the proxy's setters, which by this point write
     * straight to the row.
     */
    public static PushToken createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy obj = null;
        if (update) {
            final Table table = realm.getTable(PushToken.class);
            final long pkColumnKey = ((PushTokenColumnInfo) realm.getSchema().getColumnInfo(PushToken.class)).idColKey;
            // JSONObject.isNull is also true when the key is absent. A missing id therefore leaves
            // NO_MATCH and falls through to the creation branch, which rejects it.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The wrapping proxy is built with defaults refused. The finally block clears the
                // shared context even if construction throws, so the next proxy can't pick up this
                // row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PushToken.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // The has check separates an absent id, which throws, from an explicit JSON null,
            // which is passed on as a null primary key. The lookup above reads the id as a long,
            // while creation reads it as an int.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy) realm.createObjectInternal(PushToken.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy) realm.createObjectInternal(PushToken.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // Only keys present in the JSON are touched. For example, with update true and
        // {"id":7,"vivo":null} matching stored row 7, vivo is cleared and the other four strings
        // keep their stored values.
        final com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) obj;
        if (json.has("baidu")) {
            if (json.isNull("baidu")) {
                objProxy.realmSet$baidu(null);
            } else {
                objProxy.realmSet$baidu((String) json.getString("baidu"));
            }
        }
        if (json.has("xiaomi")) {
            if (json.isNull("xiaomi")) {
                objProxy.realmSet$xiaomi(null);
            } else {
                objProxy.realmSet$xiaomi((String) json.getString("xiaomi"));
            }
        }
        if (json.has("huawei")) {
            if (json.isNull("huawei")) {
                objProxy.realmSet$huawei(null);
            } else {
                objProxy.realmSet$huawei((String) json.getString("huawei"));
            }
        }
        if (json.has("vivo")) {
            if (json.isNull("vivo")) {
                objProxy.realmSet$vivo(null);
            } else {
                objProxy.realmSet$vivo((String) json.getString("vivo"));
            }
        }
        if (json.has("oppo")) {
            if (json.isNull("oppo")) {
                objProxy.realmSet$oppo(null);
            } else {
                objProxy.realmSet$oppo((String) json.getString("oppo"));
            }
        }
        return obj;
    }

    /**
     * Reads the whole object into a plain PushToken first and copies it into the realm only at the
     * end. A malformed stream therefore throws before any row is created.
     */
    @SuppressWarnings("cast")
    public static PushToken createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final PushToken obj = new PushToken();
        final com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) obj;
        reader.beginObject();
        boolean hasId = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, so the reader is left just past the
                // rejected value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // The flag records that an id was seen, because a plain int field can't show
                    // whether it was ever set.
                    objProxy.realmSet$id((int) reader.nextInt());
                    hasId = true;
                }
            } else if (name.equals("baidu")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$baidu((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$baidu(null);
                }
            } else if (name.equals("xiaomi")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$xiaomi((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$xiaomi(null);
                }
            } else if (name.equals("huawei")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$huawei((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$huawei(null);
                }
            } else if (name.equals("vivo")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$vivo((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$vivo(null);
                }
            } else if (name.equals("oppo")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$oppo((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$oppo(null);
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON fields don't stop the import.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, because id may appear after the string fields in the
        // stream.
        if (!hasId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm creates the managed row from the filled plain object and returns the managed
        // result.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps a freshly created row. Unlike the other wrapping sites, it clears the context without
     * a finally block.
     */
    private static com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Wraps the row without accepting default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PushToken.class), false, Collections.<String> emptyList());
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Decides between returning the argument as is, reusing a cached copy, updating a row that has
     * the same id, or creating a new row. A managed, unfrozen object from a realm on the same
     * thread and path is returned unchanged. One from a realm on another thread is rejected, while
     * one from another path on the same thread is copied.
     */
    public static PushToken copyOrUpdate(Realm realm, PushTokenColumnInfo columnInfo, PushToken object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already produced during this operation, so
        // an object met twice yields the same managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PushToken) cachedRealmObject;
        }

        PushToken realmObject = null;
        boolean canUpdate = update;
        // For example, with update true and a source id of 7: if row 7 exists it is wrapped,
        // cached and overwritten by update; if not, canUpdate turns false and copy creates the
        // row.
        if (canUpdate) {
            final Table table = realm.getTable(PushToken.class);
            final long pkColumnKey = columnInfo.idColKey;
            final long rowIndex = table.findFirstLong(pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy();
                    // The proxy is cached before update runs, so a repeated reference to the same
                    // source during the update resolves to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Passing the caller's update flag to copy lets copy tell whether an update was asked for
        // even when no row matched.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Gathers all six values from the source through its accessors, creates the row in one builder
     * call and wraps it in a new proxy. Unlike copyOrUpdate, it never looks for an existing row
     * with the same id.
     */
    public static PushToken copy(Realm realm, PushTokenColumnInfo columnInfo, PushToken newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PushToken) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) newObject;

        Table table = realm.getTable(PushToken.class);
        // The import flags go to the builder, which applies them when it creates the object.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.baiduColKey, realmObjectSource.realmGet$baidu());
        builder.addString(columnInfo.xiaomiColKey, realmObjectSource.realmGet$xiaomi());
        builder.addString(columnInfo.huaweiColKey, realmObjectSource.realmGet$huawei());
        builder.addString(columnInfo.vivoColKey, realmObjectSource.realmGet$vivo());
        builder.addString(columnInfo.oppoColKey, realmObjectSource.realmGet$oppo());

        // Create the underlying object and cache it
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the result keyed by the source object makes a second copy of the same source
        // within this operation return this proxy instead of a new row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the table through native calls and returns the new row's key
     * without building a proxy. An object already managed by a realm at this path is not written
     * again; its existing key is returned.
     */
    public static long insert(Realm realm, PushToken object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PushToken.class);
        long tableNativePtr = table.getNativePtr();
        PushTokenColumnInfo columnInfo = (PushTokenColumnInfo) realm.getSchema().getColumnInfo(PushToken.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        // Boxing the int id always yields a non-null value, so the lookup by id always runs.
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
        }
        // A row that already holds this id makes the call throw a duplicate-key exception instead
        // of overwriting that row; insertOrUpdate is the variant that overwrites.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before the columns are filled, so the caller's cache lists every row
        // this call created.
        cache.put(object, rowIndex);
        String realmGet$baidu = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$baidu();
        // Null strings are skipped because the row is new, so no stored value needs clearing.
        if (realmGet$baidu != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.baiduColKey, rowIndex, realmGet$baidu, false);
        }
        String realmGet$xiaomi = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$xiaomi();
        if (realmGet$xiaomi != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.xiaomiColKey, rowIndex, realmGet$xiaomi, false);
        }
        String realmGet$huawei = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$huawei();
        if (realmGet$huawei != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.huaweiColKey, rowIndex, realmGet$huawei, false);
        }
        String realmGet$vivo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$vivo();
        if (realmGet$vivo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vivoColKey, rowIndex, realmGet$vivo, false);
        }
        String realmGet$oppo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$oppo();
        if (realmGet$oppo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oppoColKey, rowIndex, realmGet$oppo, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of the single insert. Column info and the native table pointer are fetched once
     * for all objects, and the cache doubles as the set of objects already handled.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PushToken.class);
        long tableNativePtr = table.getNativePtr();
        PushTokenColumnInfo columnInfo = (PushTokenColumnInfo) realm.getSchema().getColumnInfo(PushToken.class);
        long pkColumnKey = columnInfo.idColKey;
        PushToken object = null;
        while (objects.hasNext()) {
            object = (PushToken) objects.next();
            // Objects already in the cache are skipped, so a repeated object in the iterator is
            // written only once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                // An object already managed at this path is only recorded with its existing key
                // and is not written again.
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
            } else {
                // Throws mid-loop on a duplicate id; rows created for earlier objects by this call
                // are not removed here.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$baidu = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$baidu();
            if (realmGet$baidu != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.baiduColKey, rowIndex, realmGet$baidu, false);
            }
            String realmGet$xiaomi = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$xiaomi();
            if (realmGet$xiaomi != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.xiaomiColKey, rowIndex, realmGet$xiaomi, false);
            }
            String realmGet$huawei = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$huawei();
            if (realmGet$huawei != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.huaweiColKey, rowIndex, realmGet$huawei, false);
            }
            String realmGet$vivo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$vivo();
            if (realmGet$vivo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vivoColKey, rowIndex, realmGet$vivo, false);
            }
            String realmGet$oppo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$oppo();
            if (realmGet$oppo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.oppoColKey, rowIndex, realmGet$oppo, false);
            }
        }
    }

    /**
     * Like insert, except that a row with the same id is reused and overwritten instead of causing
     * an exception.
     */
    public static long insertOrUpdate(Realm realm, PushToken object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PushToken.class);
        long tableNativePtr = table.getNativePtr();
        PushTokenColumnInfo columnInfo = (PushTokenColumnInfo) realm.getSchema().getColumnInfo(PushToken.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
        }
        // The cache entry is the reused or new row key, whichever branch ran.
        cache.put(object, rowIndex);
        String realmGet$baidu = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$baidu();
        if (realmGet$baidu != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.baiduColKey, rowIndex, realmGet$baidu, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.baiduColKey, rowIndex, false);
        }
        String realmGet$xiaomi = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$xiaomi();
        if (realmGet$xiaomi != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.xiaomiColKey, rowIndex, realmGet$xiaomi, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.xiaomiColKey, rowIndex, false);
        }
        String realmGet$huawei = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$huawei();
        if (realmGet$huawei != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.huaweiColKey, rowIndex, realmGet$huawei, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.huaweiColKey, rowIndex, false);
        }
        String realmGet$vivo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$vivo();
        if (realmGet$vivo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vivoColKey, rowIndex, realmGet$vivo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vivoColKey, rowIndex, false);
        }
        String realmGet$oppo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$oppo();
        if (realmGet$oppo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oppoColKey, rowIndex, realmGet$oppo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.oppoColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of the single insertOrUpdate. It skips cached objects and records the existing
     * key for objects already managed at this path, in the same way as the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PushToken.class);
        long tableNativePtr = table.getNativePtr();
        PushTokenColumnInfo columnInfo = (PushTokenColumnInfo) realm.getSchema().getColumnInfo(PushToken.class);
        long pkColumnKey = columnInfo.idColKey;
        PushToken object = null;
        while (objects.hasNext()) {
            object = (PushToken) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                // Each object either overwrites the row holding its id or gets a new row, so the
                // ids in the batch may repeat without an exception; the last object with a given
                // id decides its columns.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$baidu = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$baidu();
            if (realmGet$baidu != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.baiduColKey, rowIndex, realmGet$baidu, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.baiduColKey, rowIndex, false);
            }
            String realmGet$xiaomi = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$xiaomi();
            if (realmGet$xiaomi != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.xiaomiColKey, rowIndex, realmGet$xiaomi, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.xiaomiColKey, rowIndex, false);
            }
            String realmGet$huawei = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$huawei();
            if (realmGet$huawei != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.huaweiColKey, rowIndex, realmGet$huawei, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.huaweiColKey, rowIndex, false);
            }
            String realmGet$vivo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$vivo();
            if (realmGet$vivo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vivoColKey, rowIndex, realmGet$vivo, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.vivoColKey, rowIndex, false);
            }
            String realmGet$oppo = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) object).realmGet$oppo();
            if (realmGet$oppo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.oppoColKey, rowIndex, realmGet$oppo, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.oppoColKey, rowIndex, false);
            }
        }
    }

    /**
     * Produces a plain PushToken holding the current values, with no link to the realm. Returns
     * null when the depth limit is exceeded or the source is null.
     */
    public static PushToken createDetachedCopy(PushToken realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the shallowest depth at which each source was copied, so a source
        // reached again is copied again only when it is now reached at a shallower depth.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PushToken unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PushToken();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // For example, a source first copied at depth 3 and met again at depth 1 is refilled
            // and gets minDepth 1. Met again at depth 3 or deeper, the cached copy is returned as
            // it stands.
            if (currentDepth >= cachedObject.minDepth) {
                return (PushToken) cachedObject.object;
            }
            unmanagedObject = (PushToken) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) realmObject;
        // The copy receives the id through its setter; the setter's rule against changing the id
        // doesn't apply here, because unmanagedObject is never a proxy.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$baidu(realmSource.realmGet$baidu());
        unmanagedCopy.realmSet$xiaomi(realmSource.realmGet$xiaomi());
        unmanagedCopy.realmSet$huawei(realmSource.realmGet$huawei());
        unmanagedCopy.realmSet$vivo(realmSource.realmGet$vivo());
        unmanagedCopy.realmSet$oppo(realmSource.realmGet$oppo());
        return unmanagedObject;
    }

    /**
     * Collects all six values from the source, including the id, and writes them over the stored
     * object rather than creating one. Null strings in the source are included, so they clear the
     * stored columns.
     */
    static PushToken update(Realm realm, PushTokenColumnInfo columnInfo, PushToken realmObject, PushToken newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface) newObject;
        Table table = realm.getTable(PushToken.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.baiduColKey, realmObjectSource.realmGet$baidu());
        builder.addString(columnInfo.xiaomiColKey, realmObjectSource.realmGet$xiaomi());
        builder.addString(columnInfo.huaweiColKey, realmObjectSource.realmGet$huawei());
        builder.addString(columnInfo.vivoColKey, realmObjectSource.realmGet$vivo());
        builder.addString(columnInfo.oppoColKey, realmObjectSource.realmGet$oppo());
        // The call writes the builder's values over the existing stored object. The returned
        // realmObject is the proxy that copyOrUpdate built for the matching row and cached.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Lists all six fields in order, with null shown as the text null. For example, a row with id
     * 7 and only vivo "a" gives PushToken =
     * proxy[{id:7},{baidu:null},{xiaomi:null},{huawei:null},{vivo:a},{oppo:null}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checking validity first means a deleted or closed object prints a fixed text instead of
        // throwing from the accessors below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PushToken = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{baidu:");
        stringBuilder.append(realmGet$baidu() != null ? realmGet$baidu() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{xiaomi:");
        stringBuilder.append(realmGet$xiaomi() != null ? realmGet$xiaomi() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{huawei:");
        stringBuilder.append(realmGet$huawei() != null ? realmGet$huawei() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vivo:");
        stringBuilder.append(realmGet$vivo() != null ? realmGet$vivo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{oppo:");
        stringBuilder.append(realmGet$oppo() != null ? realmGet$oppo() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, the table name and the object key, the same identity that equals
     * compares apart from version and frozen state. Two proxies for the same row therefore hash
     * alike, whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low 32 bits folds the 64-bit key into the int hash, so keys that
        // differ only in the upper bits still change the result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for two proxies of this class on the same realm path, with the same frozen state,
     * at the same snapshot version, in the same table and on the same object key. Field values are
     * never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProxyState<?> otherState = ((com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxy)o).realmGet$proxyState();
        BaseRealm otherRealm = otherState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        //noinspection SimplifiableIfStatement
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != otherState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Returns the same name that the schema builder and the column info use for the table.
     */
    public static String getSimpleClassName() {
        return "PushToken";
    }

    public static final class ClassNameHelper {
        /**
         * Internal table name; it has to match the name used by createExpectedObjectSchemaInfo and
         * PushTokenColumnInfo.
         */
        public static final String INTERNAL_CLASS_NAME = "PushToken";
    }

    /**
     * Holds one column key per field. Keys are resolved by name from the live schema, so they
     * follow the table's actual column numbering.
     */
    static final class PushTokenColumnInfo extends ColumnInfo {
        long idColKey;
        long baiduColKey;
        long xiaomiColKey;
        long huaweiColKey;
        long vivoColKey;
        long oppoColKey;

        /**
         * The count passed to super matches the six columns resolved below. Each addColumnDetails
         * call takes the field name and the internal column name, both the same here, and returns
         * that column's key.
         */
        PushTokenColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PushToken");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.baiduColKey = addColumnDetails("baidu", "baidu", objectSchemaInfo);
            this.xiaomiColKey = addColumnDetails("xiaomi", "xiaomi", objectSchemaInfo);
            this.huaweiColKey = addColumnDetails("huawei", "huawei", objectSchemaInfo);
            this.vivoColKey = addColumnDetails("vivo", "vivo", objectSchemaInfo);
            this.oppoColKey = addColumnDetails("oppo", "oppo", objectSchemaInfo);
        }

        /**
         * Copy constructor; copy(src, this) brings over the six column keys after the base class
         * has taken what it copies.
         */
        PushTokenColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Produces a copy with the requested mutability through the copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PushTokenColumnInfo(this, mutable);
        }

        /**
         * Casts both sides to PushTokenColumnInfo, so passing column info for another table fails
         * with a ClassCastException. All six keys are overwritten.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PushTokenColumnInfo src = (PushTokenColumnInfo) rawSrc;
            final PushTokenColumnInfo dst = (PushTokenColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.baiduColKey = src.baiduColKey;
            dst.xiaomiColKey = src.xiaomiColKey;
            dst.huaweiColKey = src.huaweiColKey;
            dst.vivoColKey = src.vivoColKey;
            dst.oppoColKey = src.oppoColKey;
        }
    }
}
