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
 * Proxy of GuideInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.GuideInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface {

    /**
     * Column keys for GuideInfo. It has no persisted fields, so the column count given to super is
     * 0 and copy has nothing to move.
     */
    static final class GuideInfoColumnInfo extends ColumnInfo {


        GuideInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(0);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GuideInfo");

        }

        /**
         * Copy constructor used by copy(boolean). The mutable flag is passed through to
         * ColumnInfo.
         */
        GuideInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new GuideInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final GuideInfoColumnInfo src = (GuideInfoColumnInfo) rawSrc;
            final GuideInfoColumnInfo dst = (GuideInfoColumnInfo) rawDst;

        }
    }

    /**
     * Built once when the class loads. It describes a table sized for zero persisted and zero
     * computed properties.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private GuideInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.GuideInfo> proxyState;

    /**
     * Relies on realm$injectObjectContext having set proxyState already. If it has not, proxyState
     * is null here and this line throws.
     */
    com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row and column info held in the thread-local context that
     * newProxyInstance fills. Returns early when proxyState is already set, so a second call never
     * rebinds the proxy to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GuideInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.GuideInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GuideInfo", 0, 0);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static GuideInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GuideInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "GuideInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "GuideInfo";
    }

    /**
     * GuideInfo has no fields to read, so json and update change nothing. Each call creates a new
     * object in realm.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.GuideInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.GuideInfo.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface) obj;
        return obj;
    }

    /**
     * The reader must be positioned at the start of a JSON object. Every value in it is skipped
     * because there are no fields to fill. The empty unmanaged object is then copied into realm.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.GuideInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.rentedex.cmp.m3_base.db.object.GuideInfo obj = new com.rentedex.cmp.m3_base.db.object.GuideInfo();
        final com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The empty if (false) branch lets each field test be written as else-if. Here only
            // the skip branch remains.
            if (false) {
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * Publishes realm, row and column info through the thread-local context for the constructor to
     * pick up. The context is cleared right after, so it cannot leak into the next proxy made on
     * this thread. Default values are switched off, so field initialisers do not write into the
     * row.
     */
    private static com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GuideInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns object unchanged when it is already managed by a Realm at the same path. A managed
     * object from a Realm on another thread is rejected with IllegalArgumentException. Frozen
     * objects skip these checks and are copied.
     */
    public static com.rentedex.cmp.m3_base.db.object.GuideInfo copyOrUpdate(Realm realm, GuideInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.GuideInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
        // An object already copied in this pass comes back from cache, so shared references end up
        // pointing at one new row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.GuideInfo) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Always adds a new row. update is not consulted because there is no primary key to match an
     * existing row.
     */
    public static com.rentedex.cmp.m3_base.db.object.GuideInfo copy(Realm realm, GuideInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.GuideInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.GuideInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.GuideInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns the existing object key when object already belongs to this Realm. Otherwise it
     * always adds a new row and records the key in cache against object.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.GuideInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.GuideInfo.class);
        long tableNativePtr = table.getNativePtr();
        GuideInfoColumnInfo columnInfo = (GuideInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GuideInfo.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        return objKey;
    }

    /**
     * Objects already in cache are skipped, so an object listed twice in the iterator is inserted
     * once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.GuideInfo object = (com.rentedex.cmp.m3_base.db.object.GuideInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Behaves like insert. With no primary key there is no existing row to update, so a new row is
     * always created.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.GuideInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.GuideInfo.class);
        long tableNativePtr = table.getNativePtr();
        GuideInfoColumnInfo columnInfo = (GuideInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.GuideInfo.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.GuideInfo object = (com.rentedex.cmp.m3_base.db.object.GuideInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Returns null past maxDepth or for null input. A cached copy is reused unless this visit is
     * shallower than the cached one. In that case its minDepth is lowered and the same object is
     * returned, since GuideInfo has no fields to refill.
     */
    public static com.rentedex.cmp.m3_base.db.object.GuideInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.GuideInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.GuideInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.GuideInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.GuideInfo) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.GuideInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface) realmObject;

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object prints a fixed marker instead of touching its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GuideInfo = proxy[");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes Realm path, table name and object key, the same identity that equals compares, so
     * equal proxies hash alike. The key's upper and lower 32 bits are XORed, e.g. key 5 adds 5 to
     * the last term.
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
     * Equal only for the same proxy class, Realm path, frozen state, Realm version, table and
     * object key. Two proxies of one row read at different versions are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy aGuideInfo = (com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aGuideInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aGuideInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aGuideInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
