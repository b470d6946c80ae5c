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
 * Proxy of AccountSettingRealmObject, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy extends com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface {

    /**
     * Column keys for the six persisted fields, looked up by name in the table schema; every
     * accessor reads through these instead of fixed indices.
     */
    static final class AccountSettingRealmObjectColumnInfo extends ColumnInfo {
        long accessableColKey;
        long accountIdColKey;
        long changeColKey;
        long md5ColKey;
        long serviceIdColKey;
        long settingColKey;

        AccountSettingRealmObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 is the column count and must match the addColumnDetails calls below and the
            // property count in createExpectedObjectSchemaInfo.
            super(6);
            // The internal name "AccountSettingRealmObject" also appears in
            // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper, and all of
            // them must change together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AccountSettingRealmObject");
            this.accessableColKey = addColumnDetails("accessable", "accessable", objectSchemaInfo);
            this.accountIdColKey = addColumnDetails("accountId", "accountId", objectSchemaInfo);
            this.changeColKey = addColumnDetails("change", "change", objectSchemaInfo);
            this.md5ColKey = addColumnDetails("md5", "md5", objectSchemaInfo);
            this.serviceIdColKey = addColumnDetails("serviceId", "serviceId", objectSchemaInfo);
            this.settingColKey = addColumnDetails("setting", "setting", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); copy(src, this) takes over every column key from
         * the source.
         */
        AccountSettingRealmObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AccountSettingRealmObjectColumnInfo(this, mutable);
        }

        /**
         * Every key field must be copied here; a key left out would stay 0 in copies and point at
         * the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AccountSettingRealmObjectColumnInfo src = (AccountSettingRealmObjectColumnInfo) rawSrc;
            final AccountSettingRealmObjectColumnInfo dst = (AccountSettingRealmObjectColumnInfo) rawDst;
            dst.accessableColKey = src.accessableColKey;
            dst.accountIdColKey = src.accountIdColKey;
            dst.changeColKey = src.changeColKey;
            dst.md5ColKey = src.md5ColKey;
            dst.serviceIdColKey = src.serviceIdColKey;
            dst.settingColKey = src.settingColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private AccountSettingRealmObjectColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject> proxyState;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that must have run before this
     * line or it throws NullPointerException.
     */
    com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first context, so the proxy stays bound to its original Realm
        // and row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that newProxyInstance fills just before constructing a
        // proxy and clears right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AccountSettingRealmObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$accessable() {
        // checkIfValid throws if the Realm is closed or used from a thread other than the one that
        // opened it.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long, and narrowing to int wraps values outside int range, e.g.
        // 4294967297 reads as 1. Values written through this class come from an int and fit.
        return (int) (int) proxyState.getRow$realm().getLong(columnInfo.accessableColKey);
    }
    @Override
    public void realmSet$accessable(int value) {
        // Setter calls made while the proxy is under construction are stored only when the context
        // accepts default values, and the trailing true marks the write as a default.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.accessableColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.accessableColKey, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$accountId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.accountIdColKey);
    }
    @Override
    public void realmSet$accountId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // accountId is a nullable column, so null is stored as a null cell instead of being
            // passed to setString.
            if (value == null) {
                row.getTable().setNull(columnInfo.accountIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.accountIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accountIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accountIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$change() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) (int) proxyState.getRow$realm().getLong(columnInfo.changeColKey);
    }
    @Override
    public void realmSet$change(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.changeColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.changeColKey, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$md5() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.md5ColKey);
    }
    @Override
    public void realmSet$md5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.md5ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.md5ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.md5ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.md5ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serviceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serviceIdColKey);
    }
    @Override
    public void realmSet$serviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$setting() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.settingColKey);
    }
    @Override
    public void realmSet$setting(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.settingColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.settingColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.settingColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.settingColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments are the class name, 6 persisted properties and 0 computed ones. The two
        // INTEGER columns are required and never hold null, while the four STRING columns are
        // nullable; the JSON readers below keep the same split. No column is a primary key or
        // indexed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AccountSettingRealmObject", 6, 0);
        builder.addPersistedProperty("accessable", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("accountId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("change", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("md5", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serviceId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("setting", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Column keys are resolved against the schema passed in, so they belong to that opened file.
     */
    public static AccountSettingRealmObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AccountSettingRealmObjectColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "AccountSettingRealmObject";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AccountSettingRealmObject";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is always created here with default values accepted (the true argument), and
        // fields missing from the JSON keep those defaults.
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) obj;
        // A key that is present but null throws IllegalArgumentException for the two int columns
        // only.
        if (json.has("accessable")) {
            if (json.isNull("accessable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'accessable' to null.");
            } else {
                // org.json getInt also accepts numeric strings and throws JSONException for values
                // that are not numeric.
                objProxy.realmSet$accessable((int) json.getInt("accessable"));
            }
        }
        if (json.has("accountId")) {
            if (json.isNull("accountId")) {
                objProxy.realmSet$accountId(null);
            } else {
                // getString turns non-string JSON values such as numbers into their text form.
                objProxy.realmSet$accountId((String) json.getString("accountId"));
            }
        }
        if (json.has("change")) {
            if (json.isNull("change")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'change' to null.");
            } else {
                objProxy.realmSet$change((int) json.getInt("change"));
            }
        }
        if (json.has("md5")) {
            if (json.isNull("md5")) {
                objProxy.realmSet$md5(null);
            } else {
                objProxy.realmSet$md5((String) json.getString("md5"));
            }
        }
        if (json.has("serviceId")) {
            if (json.isNull("serviceId")) {
                objProxy.realmSet$serviceId(null);
            } else {
                objProxy.realmSet$serviceId((String) json.getString("serviceId"));
            }
        }
        if (json.has("setting")) {
            if (json.isNull("setting")) {
                objProxy.realmSet$setting(null);
            } else {
                objProxy.realmSet$setting((String) json.getString("setting"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object stays unmanaged while parsing and reaches the Realm only through copyToRealm
        // after endObject, so an exception midway writes nothing.
        final com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject obj = new com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject();
        final com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("accessable")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accessable((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'accessable' to null.");
                }
            } else if (name.equals("accountId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accountId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accountId(null);
                }
            } else if (name.equals("change")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$change((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'change' to null.");
                }
            } else if (name.equals("md5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$md5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$md5(null);
                }
            } else if (name.equals("serviceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serviceId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serviceId(null);
                }
            } else if (name.equals("setting")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$setting((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$setting(null);
                }
            } else {
                // Unknown keys are skipped, so extra properties in the stream are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm requires an open write transaction on this Realm.
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be in place before the constructor runs, since
        // realm$injectObjectContext reads it from this thread-local.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy();
        // Cleared immediately so a later construction on this thread cannot pick up this row.
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject copyOrUpdate(Realm realm, AccountSettingRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object managed by a Realm on this thread with the same file path is returned as it
        // is. One managed on another thread throws, and frozen objects and objects from another
        // file are copied.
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
        // The cache maps each source to the copy made earlier in the same operation, so one source
        // is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject copy(Realm realm, AccountSettingRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can be called directly, without copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class);
        // All columns are collected in the builder and written together when createNewObject runs.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.accessableColKey, realmObjectSource.realmGet$accessable());
        builder.addString(columnInfo.accountIdColKey, realmObjectSource.realmGet$accountId());
        builder.addInteger(columnInfo.changeColKey, realmObjectSource.realmGet$change());
        builder.addString(columnInfo.md5ColKey, realmObjectSource.realmGet$md5());
        builder.addString(columnInfo.serviceIdColKey, realmObjectSource.realmGet$serviceId());
        builder.addString(columnInfo.settingColKey, realmObjectSource.realmGet$setting());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject object, Map<RealmModel,Long> cache) {
        // An object already belonging to this Realm file returns its existing key and nothing is
        // inserted; frozen objects always get a new row.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        AccountSettingRealmObjectColumnInfo columnInfo = (AccountSettingRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before the fields are written, so later references to the same object
        // in this batch reuse it.
        cache.put(object, objKey);
        // The final false marks an ordinary write, not a default value.
        Table.nativeSetLong(tableNativePtr, columnInfo.accessableColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$accessable(), false);
        String realmGet$accountId = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$accountId();
        // Null strings are skipped, leaving the column as createRow set it.
        if (realmGet$accountId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIdColKey, objKey, realmGet$accountId, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.changeColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$change(), false);
        String realmGet$md5 = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$md5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, objKey, realmGet$md5, false);
        }
        String realmGet$serviceId = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdColKey, objKey, realmGet$serviceId, false);
        }
        String realmGet$setting = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$setting();
        if (realmGet$setting != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.settingColKey, objKey, realmGet$setting, false);
        }
        return objKey;
    }

    /**
     * Objects already in the cache, including duplicates earlier in this iterator, are skipped, so
     * each is inserted once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject object = (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * With no primary key nothing can be matched, so like insert this always creates a new row
     * unless the object is already managed in this Realm file.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        AccountSettingRealmObjectColumnInfo columnInfo = (AccountSettingRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.accessableColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$accessable(), false);
        String realmGet$accountId = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$accountId();
        if (realmGet$accountId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIdColKey, objKey, realmGet$accountId, false);
        } else {
            // Unlike insert, null strings are written explicitly as null.
            Table.nativeSetNull(tableNativePtr, columnInfo.accountIdColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.changeColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$change(), false);
        String realmGet$md5 = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$md5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, objKey, realmGet$md5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5ColKey, objKey, false);
        }
        String realmGet$serviceId = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdColKey, objKey, realmGet$serviceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdColKey, objKey, false);
        }
        String realmGet$setting = ((com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) object).realmGet$setting();
        if (realmGet$setting != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.settingColKey, objKey, realmGet$setting, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.settingColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject object = (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth; with maxDepth 0, a
     * call at depth 0 copies and one at depth 1 returns null.
     */
    public static com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject createDetachedCopy(com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject();
            // The cache records the depth at which each source was first copied.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject) cachedObject.object;
            // Reached at a shallower depth than before, so the cached copy is refilled below and
            // minDepth is lowered.
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$accessable(realmSource.realmGet$accessable());
        unmanagedCopy.realmSet$accountId(realmSource.realmGet$accountId());
        unmanagedCopy.realmSet$change(realmSource.realmGet$change());
        unmanagedCopy.realmSet$md5(realmSource.realmGet$md5());
        unmanagedCopy.realmSet$serviceId(realmSource.realmGet$serviceId());
        unmanagedCopy.realmSet$setting(realmSource.realmGet$setting());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Invalid objects print fixed text instead of reading columns through getters that would
        // throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AccountSettingRealmObject = proxy[");
        stringBuilder.append("{accessable:");
        stringBuilder.append(realmGet$accessable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accountId:");
        stringBuilder.append(realmGet$accountId() != null ? realmGet$accountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{change:");
        stringBuilder.append(realmGet$change());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{md5:");
        stringBuilder.append(realmGet$md5() != null ? realmGet$md5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceId:");
        stringBuilder.append(realmGet$serviceId() != null ? realmGet$serviceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{setting:");
        stringBuilder.append(realmGet$setting() != null ? realmGet$setting() : "null");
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
        // Hashes the Realm path, table name and object key, so two proxies of one row hash alike.
        // The key is folded to 32 bits: objKey 5 contributes 5, and objKey 2^32 contributes 1.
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
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy aAccountSettingRealmObject = (com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxy)o;

        // Equal only for the same file, frozen state, version, table and object key. hashCode
        // leaves out frozen state and version, which stays consistent because equal proxies still
        // share path, table and key.
        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aAccountSettingRealmObject.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of one row read at different versions, such as a frozen snapshot and a live
        // object, compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAccountSettingRealmObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aAccountSettingRealmObject.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
