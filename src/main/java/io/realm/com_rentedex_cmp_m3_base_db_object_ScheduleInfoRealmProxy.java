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
 * Proxy of ScheduleInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.ScheduleInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface {

    static final class ScheduleInfoColumnInfo extends ColumnInfo {
        long dataColKey;

        ScheduleInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Space for the single column this class tracks.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ScheduleInfo");
            this.dataColKey = addColumnDetails("data", "data", objectSchemaInfo);
        }

        ScheduleInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Carries the column key across so copies resolve the same column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ScheduleInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ScheduleInfoColumnInfo src = (ScheduleInfoColumnInfo) rawSrc;
            final ScheduleInfoColumnInfo dst = (ScheduleInfoColumnInfo) rawDst;
            dst.dataColKey = src.dataColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private ScheduleInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.ScheduleInfo> proxyState;

    com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy() {
        // The body reads proxyState, so realm$injectObjectContext must already have set it from
        // the thread-local context that newProxyInstance fills before calling this constructor.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Calling this again leaves the existing row binding as it is.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ScheduleInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.ScheduleInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$data() {
        // Throws if the Realm is closed or used from the wrong thread, before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.dataColKey);
    }
    @Override
    public void realmSet$data(String value) {
        if (proxyState.isUnderConstruction()) {
            // While under construction, writes are assignments from field initializers; they reach
            // the row only when default values were accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks these writes as defaults, unlike the plain setters
                // below.
                row.getTable().setNull(columnInfo.dataColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.dataColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dataColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.dataColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for one persisted property and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ScheduleInfo", 1, 0);
        // "data" is an optional string: not a primary key, not indexed, and may hold null.
        builder.addPersistedProperty("data", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ScheduleInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ScheduleInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ScheduleInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ScheduleInfo";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.ScheduleInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) obj;
        // A row is always created. A missing "data" key leaves the field unset, and an explicit
        // JSON null stores null.
        if (json.has("data")) {
            if (json.isNull("data")) {
                objProxy.realmSet$data(null);
            } else {
                objProxy.realmSet$data((String) json.getString("data"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.ScheduleInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.rentedex.cmp.m3_base.db.object.ScheduleInfo obj = new com.rentedex.cmp.m3_base.db.object.ScheduleInfo();
        final com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("data")) {
                // A JSON null must still be consumed with skipValue, or the reader would be left
                // on the null token.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$data((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$data(null);
                }
            } else {
                // Unknown keys are skipped, so extra JSON properties are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The object is built unmanaged first and stored only once the whole JSON object has been
        // read.
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The false turns default values off, so field initializers run during construction cannot
        // overwrite the row this proxy wraps.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy();
        // Cleared right after construction so the row and realm do not carry over to the next
        // proxy built on this thread.
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.ScheduleInfo copyOrUpdate(Realm realm, ScheduleInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.ScheduleInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only a live managed object short-circuits; frozen or unmanaged input is copied instead.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A managed object from a Realm on another thread cannot be shared, so it is rejected
            // rather than copied.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Already stored in this same file, so the object itself is returned and no new row is
            // created.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Returns the copy already made earlier in this operation when the same instance is
        // reached twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.ScheduleInfo copy(Realm realm, ScheduleInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.ScheduleInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.dataColKey, realmObjectSource.realmGet$data());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached straight after the row exists, so later lookups of newObject in this operation
        // reuse this copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.ScheduleInfo object, Map<RealmModel,Long> cache) {
        // An object already managed by this same file keeps its row; only its key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class);
        long tableNativePtr = table.getNativePtr();
        ScheduleInfoColumnInfo columnInfo = (ScheduleInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class);
        // ScheduleInfo has no primary key, so every insert adds a new row.
        long objKey = OsObject.createRow(table);
        // Cached before the field is written, so the batch loop can skip this instance if it
        // appears again.
        cache.put(object, objKey);
        String realmGet$data = ((com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) object).realmGet$data();
        // A null value is skipped here, while insertOrUpdate writes the null explicitly.
        if (realmGet$data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dataColKey, objKey, realmGet$data, false);
        }
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.ScheduleInfo object = (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) objects.next();
            // Instances already written in this batch are skipped, so duplicates in the iterator
            // add one row each, not several.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.ScheduleInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class);
        long tableNativePtr = table.getNativePtr();
        ScheduleInfoColumnInfo columnInfo = (ScheduleInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ScheduleInfo.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$data = ((com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) object).realmGet$data();
        if (realmGet$data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dataColKey, objKey, realmGet$data, false);
        } else {
            // Null is stored explicitly, so the column never keeps a value from elsewhere.
            Table.nativeSetNull(tableNativePtr, columnInfo.dataColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.ScheduleInfo object = (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    public static com.rentedex.cmp.m3_base.db.object.ScheduleInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.ScheduleInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth limits recursion: with maxDepth 0, the call at depth 0 returns a copy and a call
        // at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.ScheduleInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.ScheduleInfo();
            // Cached before the fields are copied, so a cycle back to this object reuses the same
            // unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.ScheduleInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$data(realmSource.realmGet$data());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so a deleted object or closed Realm yields a fixed string instead of a row
        // read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ScheduleInfo = proxy[");
        stringBuilder.append("{data:");
        stringBuilder.append(realmGet$data() != null ? realmGet$data() : "null");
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
        // Path, table and key are all compared in equals, so equal proxies always hash alike even
        // though equals also checks the version.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into 32 bits. Example: key 2^32+1 gives (2^32+1) ^ 1 = 2^32,
        // which casts to 0.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match is needed, so an unmanaged ScheduleInfo never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy aScheduleInfo = (com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aScheduleInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of the same row seen at different Realm versions are unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aScheduleInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aScheduleInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
