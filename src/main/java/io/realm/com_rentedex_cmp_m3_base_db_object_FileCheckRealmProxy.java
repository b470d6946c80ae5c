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
 * Proxy of FileCheck, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy extends com.rentedex.cmp.m3_base.db.object.FileCheck
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface {

    /**
     * Column keys for name, await and updataState, resolved by name against the open Realm's
     * schema when the ColumnInfo is built.
     */
    static final class FileCheckColumnInfo extends ColumnInfo {
        long nameColKey;
        long awaitColKey;
        long updataStateColKey;

        FileCheckColumnInfo(OsSchemaInfo schemaInfo) {
            // Column count; it must stay equal to the number of addColumnDetails calls below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FileCheck");
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.awaitColKey = addColumnDetails("await", "await", objectSchemaInfo);
            this.updataStateColKey = addColumnDetails("updataState", "updataState", objectSchemaInfo);
        }

        /**
         * Relies on copy(rawSrc, rawDst), so src must be a FileCheckColumnInfo.
         */
        FileCheckColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FileCheckColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FileCheckColumnInfo src = (FileCheckColumnInfo) rawSrc;
            final FileCheckColumnInfo dst = (FileCheckColumnInfo) rawDst;
            dst.nameColKey = src.nameColKey;
            dst.awaitColKey = src.awaitColKey;
            dst.updataStateColKey = src.updataStateColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private FileCheckColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.FileCheck> proxyState;

    /**
     * Depends on realm$injectObjectContext having set proxyState during superclass construction;
     * proxyState has no initializer, so super() leaves it intact. Without the object context that
     * newProxyInstance fills, this line fails with NullPointerException.
     */
    com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Becomes a no-op once proxyState exists, so the proxy stays bound to the row from the first
     * context it saw.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (FileCheckColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.FileCheck>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }
    /**
     * Setters that run during construction either write with the default flag or are dropped when
     * defaults are off. newProxyInstance turns defaults off so the stored row keeps its values.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // name is not REQUIRED, so null clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$await() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.awaitColKey);
    }
    @Override
    public void realmSet$await(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.awaitColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.awaitColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.awaitColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.awaitColKey, value);
    }

    /**
     * The column holds a 64-bit integer, which is narrowed to int. A stored value outside the int
     * range keeps only its low 32 bits; for example, 2^32 + 7 reads as 7.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$updataState() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) (int) proxyState.getRow$realm().getLong(columnInfo.updataStateColKey);
    }
    @Override
    public void realmSet$updataState(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Widened to long for storage. There is no null branch because the field is REQUIRED.
            row.getTable().setLong(columnInfo.updataStateColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updataStateColKey, (long) value);
    }

    /**
     * updataState is REQUIRED because it is an int primitive; name and await are nullable strings.
     * The names must match those FileCheckColumnInfo looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FileCheck", 3, 0);
        builder.addPersistedProperty("name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("await", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("updataState", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static FileCheckColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FileCheckColumnInfo(schemaInfo);
    }

    /**
     * Has to match the class name in the schema builder and in the ColumnInfo lookup.
     */
    public static String getSimpleClassName() {
        return "FileCheck";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "FileCheck";
    }

    /**
     * Creates a new managed FileCheck on every call, since there is no primary key for matching.
     * Missing keys keep their table defaults. A JSON null for updataState throws
     * IllegalArgumentException after the object already exists.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.FileCheck createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.FileCheck.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) obj;
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("await")) {
            if (json.isNull("await")) {
                objProxy.realmSet$await(null);
            } else {
                objProxy.realmSet$await((String) json.getString("await"));
            }
        }
        if (json.has("updataState")) {
            if (json.isNull("updataState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updataState' to null.");
            } else {
                // getInt throws JSONException when the value cannot be coerced to a number.
                objProxy.realmSet$updataState((int) json.getInt("updataState"));
            }
        }
        return obj;
    }

    /**
     * Fills an unmanaged FileCheck from the stream, then calls copyToRealm, which requires an
     * active write transaction. Unrecognised names are skipped, and a repeated name keeps its last
     * value.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.FileCheck createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.rentedex.cmp.m3_base.db.object.FileCheck obj = new com.rentedex.cmp.m3_base.db.object.FileCheck();
        final com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("await")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$await((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$await(null);
                }
            } else if (name.equals("updataState")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt throws NumberFormatException for a value that is not an int, such as
                    // 1.5 or a number beyond the int range.
                    objProxy.realmSet$updataState((int) reader.nextInt());
                } else {
                    // Skipping the null first leaves the reader at the next name before the import
                    // aborts.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updataState' to null.");
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * Sets the thread-local context, constructs the proxy, then clears the context. The
     * constructor reads the context, and clearing it keeps a stale row from binding to a later
     * proxy on this thread.
     */
    private static com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.FileCheck.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the object itself if it is already live in a Realm at the same path, and throws if
     * that Realm belongs to another thread. Frozen or unmanaged sources are copied, with the cache
     * short-circuiting repeats.
     */
    public static com.rentedex.cmp.m3_base.db.object.FileCheck copyOrUpdate(Realm realm, FileCheckColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.FileCheck object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
            return (com.rentedex.cmp.m3_base.db.object.FileCheck) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds all three columns in one OsObjectBuilder and creates a new row. Nulls in name or
     * await are handed to the builder as they are.
     */
    public static com.rentedex.cmp.m3_base.db.object.FileCheck copy(Realm realm, FileCheckColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.FileCheck newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.FileCheck) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.FileCheck.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.awaitColKey, realmObjectSource.realmGet$await());
        builder.addInteger(columnInfo.updataStateColKey, realmObjectSource.realmGet$updataState());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached by source so a second reference to the same FileCheck in this call maps to this
        // copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Native insert that returns the new object key. A null name or await is skipped rather than
     * written. An object already managed by a Realm at this path is returned by its key without
     * writing.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.FileCheck object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.FileCheck.class);
        long tableNativePtr = table.getNativePtr();
        FileCheckColumnInfo columnInfo = (FileCheckColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.FileCheck.class);
        long objKey = OsObject.createRow(table);
        // Cached before the column writes; the iterator overload uses the cache to skip repeats.
        cache.put(object, objKey);
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        }
        String realmGet$await = ((com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) object).realmGet$await();
        if (realmGet$await != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.awaitColKey, objKey, realmGet$await, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updataStateColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) object).realmGet$updataState(), false);
        return objKey;
    }

    /**
     * Sources already cached are skipped, so a repeated object in the iterator produces only one
     * row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.FileCheck object = (com.rentedex.cmp.m3_base.db.object.FileCheck) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Like insert, but a null name or await is written as an explicit null. A new row is created
     * every time, since there is no primary key to update by.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.FileCheck object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.FileCheck.class);
        long tableNativePtr = table.getNativePtr();
        FileCheckColumnInfo columnInfo = (FileCheckColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.FileCheck.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        String realmGet$await = ((com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) object).realmGet$await();
        if (realmGet$await != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.awaitColKey, objKey, realmGet$await, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.awaitColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updataStateColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) object).realmGet$updataState(), false);
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.FileCheck object = (com.rentedex.cmp.m3_base.db.object.FileCheck) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Returns null past maxDepth, or for a null source. A cached copy met again at the same or a
     * deeper level is reused as is. If it is met at a shallower level, for example cached at depth
     * 3 and reached at depth 1, it is refilled and minDepth is set to 1.
     */
    public static com.rentedex.cmp.m3_base.db.object.FileCheck createDetachedCopy(com.rentedex.cmp.m3_base.db.object.FileCheck realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.FileCheck unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.FileCheck();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.FileCheck) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.FileCheck) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$await(realmSource.realmGet$await());
        unmanagedCopy.realmSet$updataState(realmSource.realmGet$updataState());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Prints a fixed text for a deleted or closed object instead of letting the getters throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FileCheck = proxy[");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{await:");
        stringBuilder.append(realmGet$await() != null ? realmGet$await() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updataState:");
        stringBuilder.append(realmGet$updataState());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity hash from the Realm path, table name and object key; updating fields does not
     * change it. The 64-bit key is folded by XORing its halves, so key 2^32 + 3 contributes 2.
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
     * Equal only when both proxies point at the same object key in the same table of a Realm at
     * the same path, with matching frozen state and version. The version is not part of hashCode,
     * which keeps equal objects hashing alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy aFileCheck = (com_rentedex_cmp_m3_base_db_object_FileCheckRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aFileCheck.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFileCheck.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aFileCheck.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
