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
 * Proxy of GestureInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.GestureInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface {

    static final class GestureInfoColumnInfo extends ColumnInfo {
        long usernameColKey;
        long passwordColKey;

        GestureInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The count 2 must match the number of addColumnDetails calls below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GestureInfo");
            this.usernameColKey = addColumnDetails("username", "username", objectSchemaInfo);
            this.passwordColKey = addColumnDetails("password", "password", objectSchemaInfo);
        }

        GestureInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // The column keys are copied so the new instance can be mutated without affecting the
            // source.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new GestureInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final GestureInfoColumnInfo src = (GestureInfoColumnInfo) rawSrc;
            final GestureInfoColumnInfo dst = (GestureInfoColumnInfo) rawDst;
            dst.usernameColKey = src.usernameColKey;
            dst.passwordColKey = src.passwordColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private GestureInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.GestureInfo> proxyState;

    /**
     * This relies on realm$injectObjectContext having already set proxyState, because the field
     * has no initializer and would otherwise be null here.
     */
    com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the existing state instead of rebinding to whatever context is
        // current.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GestureInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.GestureInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$username() {
        // This fails before reading if the Realm can no longer be used.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.usernameColKey);
    }
    @Override
    public void realmSet$username(String value) {
        // While the object is being constructed, setters only write when default values are
        // accepted. This keeps field defaults of the model class from overwriting the row, and the
        // trailing true marks the write as a default.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.usernameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.usernameColKey, row.getObjectKey(), value, true);
            return;
        }

        // Outside construction, writes check the Realm first and map null to setNull, since the
        // column is nullable.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.usernameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.usernameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$password() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.passwordColKey);
    }
    @Override
    public void realmSet$password(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.passwordColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.passwordColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.passwordColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.passwordColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 2 matches the two persisted properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GestureInfo", 2, 0);
        // Both columns are nullable, unindexed and not a primary key, so rows can only be told
        // apart by object key.
        builder.addPersistedProperty("username", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("password", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static GestureInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GestureInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "GestureInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "GestureInfo";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.GestureInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded, and the update argument is not consulted because the type has no
        // primary key.
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.GestureInfo.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) obj;
        // A missing key leaves the field as created, while an explicit JSON null stores null.
        if (json.has("username")) {
            if (json.isNull("username")) {
                objProxy.realmSet$username(null);
            } else {
                objProxy.realmSet$username((String) json.getString("username"));
            }
        }
        if (json.has("password")) {
            if (json.isNull("password")) {
                objProxy.realmSet$password(null);
            } else {
                objProxy.realmSet$password((String) json.getString("password"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.GestureInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is built unmanaged from the stream and only copied into the Realm once the
        // whole JSON object has been read.
        final com.rentedex.cmp.m3_base.db.object.GestureInfo obj = new com.rentedex.cmp.m3_base.db.object.GestureInfo();
        final com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("username")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$username((String) reader.nextString());
                } else {
                    // The null token has to be consumed before the next name is read, or the
                    // reader falls out of step.
                    reader.skipValue();
                    objProxy.realmSet$username(null);
                }
            } else if (name.equals("password")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$password((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$password(null);
                }
            } else {
                // Unknown names are skipped value and all, so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before the constructor runs and cleared right after. Passing
        // false for default values makes any setter called during construction return without
        // touching the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GestureInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.GestureInfo copyOrUpdate(Realm realm, GestureInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.GestureInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A frozen object, or one without a Realm, skips these checks and is copied as a plain
        // object. An object from another thread throws. One already in this Realm's file is
        // returned unchanged.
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
        // A cache hit returns the copy made earlier in the same operation, so an object reached
        // twice is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.GestureInfo) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.GestureInfo copy(Realm realm, GestureInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.GestureInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.GestureInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.GestureInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.usernameColKey, realmObjectSource.realmGet$username());
        builder.addString(columnInfo.passwordColKey, realmObjectSource.realmGet$password());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.GestureInfo object, Map<RealmModel,Long> cache) {
        // Objects already managed by this Realm's file return their existing key without adding a
        // row.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.GestureInfo.class);
        long tableNativePtr = table.getNativePtr();
        GestureInfoColumnInfo columnInfo = (GestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GestureInfo.class);
        // The key is cached before the fields are written, so repeated or nested encounters reuse
        // this row.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$username = ((com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) object).realmGet$username();
        // On insert a null field is skipped and the column keeps the fresh row's value.
        // insertOrUpdate writes null explicitly instead.
        if (realmGet$username != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usernameColKey, objKey, realmGet$username, false);
        }
        String realmGet$password = ((com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) object).realmGet$password();
        if (realmGet$password != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.passwordColKey, objKey, realmGet$password, false);
        }
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.GestureInfo object = (com.rentedex.cmp.m3_base.db.object.GestureInfo) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator is
            // inserted once.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.GestureInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.GestureInfo.class);
        long tableNativePtr = table.getNativePtr();
        GestureInfoColumnInfo columnInfo = (GestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GestureInfo.class);
        // No lookup of an existing row happens here; each call that reaches this point creates a
        // new row.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$username = ((com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) object).realmGet$username();
        if (realmGet$username != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usernameColKey, objKey, realmGet$username, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.usernameColKey, objKey, false);
        }
        String realmGet$password = ((com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) object).realmGet$password();
        if (realmGet$password != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.passwordColKey, objKey, realmGet$password, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.passwordColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.GestureInfo object = (com.rentedex.cmp.m3_base.db.object.GestureInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * This returns an unmanaged GestureInfo holding plain copies of the current field values.
     */
    public static com.rentedex.cmp.m3_base.db.object.GestureInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.GestureInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth the reference becomes null instead of a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.GestureInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.GestureInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.GestureInfo) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.GestureInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$username(realmSource.realmGet$username());
        unmanagedCopy.realmSet$password(realmSource.realmGet$password());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object reports a fixed text instead of reading a row that is no longer
        // available.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GestureInfo = proxy[");
        stringBuilder.append("{username:");
        stringBuilder.append(realmGet$username() != null ? realmGet$username() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{password:");
        stringBuilder.append(realmGet$password() != null ? realmGet$password() : "null");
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
        // Path, table name and object key identify the row. For example, key 0x100000002 folds to
        // (int)(0x100000002 ^ 0x1) = 3. The version is left out, which stays consistent with
        // equals because equals is only stricter.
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
        // Only proxies of exactly this class compare equal, never an unmanaged GestureInfo.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy aGestureInfo = (com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aGestureInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Proxies of the same row are unequal if they differ in frozen state or in Realm version,
        // so snapshots of one row from different versions do not compare equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aGestureInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys are compared only after path, version and table match, because a key alone
        // does not identify a row across tables.
        if (proxyState.getRow$realm().getObjectKey() != aGestureInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
