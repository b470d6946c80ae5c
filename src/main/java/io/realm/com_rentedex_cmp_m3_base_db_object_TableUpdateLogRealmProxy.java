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
 * Proxy of TableUpdateLog, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy extends com.rentedex.cmp.m3_base.db.object.TableUpdateLog
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface {

    /**
     * Holds the column keys of the two persisted fields, resolved at runtime from the schema, so
     * no fixed column positions are assumed.
     */
    static final class TableUpdateLogColumnInfo extends ColumnInfo {
        long mColKey;
        long typeColKey;

        TableUpdateLogColumnInfo(OsSchemaInfo schemaInfo) {
            // The 2 is the number of columns tracked here, m and type; it must grow with every
            // column added below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TableUpdateLog");
            this.mColKey = addColumnDetails("m", "m", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
        }

        TableUpdateLogColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new TableUpdateLogColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TableUpdateLogColumnInfo src = (TableUpdateLogColumnInfo) rawSrc;
            final TableUpdateLogColumnInfo dst = (TableUpdateLogColumnInfo) rawDst;
            dst.mColKey = src.mColKey;
            dst.typeColKey = src.typeColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private TableUpdateLogColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.TableUpdateLog> proxyState;

    com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first injected context is kept; later calls return early and leave the bound
        // realm and row unchanged.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TableUpdateLogColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.TableUpdateLog>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$m() {
        // checkIfValid throws if the realm is closed or used from the wrong thread, before the row
        // is read.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.mColKey);
    }
    @Override
    public void realmSet$m(String value) {
        // While the object is being built, a setter call comes from a field initializer. It is
        // dropped unless default values are accepted. Otherwise it is written through the table
        // with the default flag set, not through the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.typeColKey);
    }
    @Override
    public void realmSet$type(String value) {
        // Same rule as realmSet$m: during construction the default value is dropped unless
        // accepted, and otherwise written with the default flag.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.typeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments: class name, 2 persisted properties, 0 computed properties. Both fields are
        // nullable strings, neither a primary key nor indexed. The model class must agree with
        // this, or Realm will demand a migration.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("TableUpdateLog", 2, 0);
        builder.addPersistedProperty("m", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("type", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static TableUpdateLogColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TableUpdateLogColumnInfo(schemaInfo);
    }

    /**
     * This name and INTERNAL_CLASS_NAME must equal the name used for the schema lookup and the
     * builder above.
     */
    public static String getSimpleClassName() {
        return "TableUpdateLog";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "TableUpdateLog";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.TableUpdateLog createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) obj;
        // A key absent from the JSON leaves that field as created; an explicit JSON null sets it
        // to null.
        if (json.has("m")) {
            if (json.isNull("m")) {
                objProxy.realmSet$m(null);
            } else {
                objProxy.realmSet$m((String) json.getString("m"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                objProxy.realmSet$type(null);
            } else {
                objProxy.realmSet$type((String) json.getString("type"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.TableUpdateLog createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are collected on an unmanaged object first and then copied into the realm in a
        // single copyToRealm call.
        final com.rentedex.cmp.m3_base.db.object.TableUpdateLog obj = new com.rentedex.cmp.m3_base.db.object.TableUpdateLog();
        final com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("m")) {
                // A JSON null token must still be consumed with skipValue so the reader moves past
                // it. Keys other than m and type are skipped the same way.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$type(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before the constructor runs, because realm$injectObjectContext
        // reads it from this thread, and cleared straight after so the next object built on this
        // thread does not pick up this row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.TableUpdateLog copyOrUpdate(Realm realm, TableUpdateLogColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.TableUpdateLog object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects are always copied. A live proxy from another thread throws. A live proxy
        // already in a realm at the same path is returned unchanged, not duplicated.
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
        // The cache maps source objects to copies already made in this pass, so an object met
        // twice yields a single managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.TableUpdateLog copy(Realm realm, TableUpdateLogColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.TableUpdateLog newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.mColKey, realmObjectSource.realmGet$m());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.TableUpdateLog object, Map<RealmModel,Long> cache) {
        // An object already managed by a realm at the same path is not inserted again; its
        // existing object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class);
        long tableNativePtr = table.getNativePtr();
        TableUpdateLogColumnInfo columnInfo = (TableUpdateLogColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$m = ((com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) object).realmGet$m();
        // Null values are skipped and the column keeps its default; both columns are nullable, so
        // that default is null.
        if (realmGet$m != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mColKey, objKey, realmGet$m, false);
        }
        String realmGet$type = ((com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, realmGet$type, false);
        }
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.TableUpdateLog object = (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator is
            // inserted once.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * With no primary key there is no existing row to match, so this always creates a new row.
     * Unlike insert, it writes null columns explicitly instead of skipping them.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.TableUpdateLog object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class);
        long tableNativePtr = table.getNativePtr();
        TableUpdateLogColumnInfo columnInfo = (TableUpdateLogColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.TableUpdateLog.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$m = ((com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) object).realmGet$m();
        if (realmGet$m != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mColKey, objKey, realmGet$m, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mColKey, objKey, false);
        }
        String realmGet$type = ((com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.TableUpdateLog object = (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    public static com.rentedex.cmp.m3_base.db.object.TableUpdateLog createDetachedCopy(com.rentedex.cmp.m3_base.db.object.TableUpdateLog realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for a null input, no copy is made and null is returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.TableUpdateLog unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.TableUpdateLog();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.TableUpdateLog) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$m(realmSource.realmGet$m());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The getters call checkIfValid, which throws on an invalid object, so validity is checked
        // before any field is read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TableUpdateLog = proxy[");
        stringBuilder.append("{m:");
        stringBuilder.append(realmGet$m() != null ? realmGet$m() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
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
        // The 64-bit key is folded into an int by XORing its high and low halves; for example, key
        // 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy aTableUpdateLog = (com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aTableUpdateLog.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Two proxies are equal only for the same path, frozen state, realm version, table and
        // object key. The same row seen through different versions therefore compares unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTableUpdateLog.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aTableUpdateLog.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
