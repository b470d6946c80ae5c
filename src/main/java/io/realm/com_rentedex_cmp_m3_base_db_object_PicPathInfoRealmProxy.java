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
 * Proxy of PicPathInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.PicPathInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface {

    /**
     * Holds the column keys of the six PicPathInfo columns. The keys are read from the open file's
     * schema at runtime, so they must never be cached as constants across files.
     */
    static final class PicPathInfoColumnInfo extends ColumnInfo {
        long filePathColKey;
        long usernameColKey;
        long classNameColKey;
        long uploadPicUrlColKey;
        long serverDateUrlColKey;
        long locationColKey;

        PicPathInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 must match the number of addColumnDetails calls below and the property count
            // in createExpectedObjectSchemaInfo.
            super(6);
            // The lookup name must stay equal to the class name in createExpectedObjectSchemaInfo
            // and ClassNameHelper, or no schema entry is found for it.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PicPathInfo");
            this.filePathColKey = addColumnDetails("filePath", "filePath", objectSchemaInfo);
            this.usernameColKey = addColumnDetails("username", "username", objectSchemaInfo);
            this.classNameColKey = addColumnDetails("className", "className", objectSchemaInfo);
            this.uploadPicUrlColKey = addColumnDetails("uploadPicUrl", "uploadPicUrl", objectSchemaInfo);
            this.serverDateUrlColKey = addColumnDetails("serverDateUrl", "serverDateUrl", objectSchemaInfo);
            this.locationColKey = addColumnDetails("location", "location", objectSchemaInfo);
        }

        /**
         * Copy constructor. The base class takes the mutable flag, and the keys are then copied
         * field by field through copy(src, this).
         */
        PicPathInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PicPathInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PicPathInfoColumnInfo src = (PicPathInfoColumnInfo) rawSrc;
            final PicPathInfoColumnInfo dst = (PicPathInfoColumnInfo) rawDst;
            dst.filePathColKey = src.filePathColKey;
            dst.usernameColKey = src.usernameColKey;
            dst.classNameColKey = src.classNameColKey;
            dst.uploadPicUrlColKey = src.uploadPicUrlColKey;
            dst.serverDateUrlColKey = src.serverDateUrlColKey;
            dst.locationColKey = src.locationColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PicPathInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.PicPathInfo> proxyState;

    /**
     * proxyState must already be set when this body runs. It is filled by
     * realm$injectObjectContext from the context that newProxyInstance prepares just before
     * calling new.
     */
    com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is only meaningful between objectContext.set and objectContext.clear in
        // newProxyInstance. Read at any other time, it does not describe this row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PicPathInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.PicPathInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$filePath() {
        // Each getter checks the Realm first, so reading after close or from the wrong thread
        // throws instead of touching a stale row.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.filePathColKey);
    }
    @Override
    public void realmSet$filePath(String value) {
        // While the model's constructor is still running, its field initializers call these
        // setters. If default values are not accepted, those writes are dropped so the stored row
        // keeps its contents. Otherwise they go to the table with the trailing true flag marking
        // them as defaults.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The column is nullable, so null is stored as a real null rather than rejected.
            if (value == null) {
                row.getTable().setNull(columnInfo.filePathColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.filePathColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.filePathColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.filePathColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$username() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.usernameColKey);
    }
    @Override
    public void realmSet$username(String value) {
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

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.usernameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.usernameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$className() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.classNameColKey);
    }
    @Override
    public void realmSet$className(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.classNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.classNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.classNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.classNameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$uploadPicUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.uploadPicUrlColKey);
    }
    @Override
    public void realmSet$uploadPicUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uploadPicUrlColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.uploadPicUrlColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uploadPicUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uploadPicUrlColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverDateUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverDateUrlColKey);
    }
    @Override
    public void realmSet$serverDateUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serverDateUrlColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serverDateUrlColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serverDateUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serverDateUrlColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$location() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.locationColKey);
    }
    @Override
    public void realmSet$location(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.locationColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.locationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.locationColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.locationColKey, value);
    }

    /**
     * Six persisted string properties and no computed ones. All are nullable, unindexed and
     * without a primary key, which is why insert and insertOrUpdate below always add a new row.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PicPathInfo", 6, 0);
        builder.addPersistedProperty("filePath", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("username", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("className", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("uploadPicUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serverDateUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("location", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Built once at class load and shared by every caller.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PicPathInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PicPathInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "PicPathInfo";
    }

    /**
     * Must stay equal to the name used in the schema builder and column lookup.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PicPathInfo";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.PicPathInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty list, so no field is excluded from default-value handling.
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy obj = null;
        obj = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) obj;
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                objProxy.realmSet$filePath(null);
            } else {
                objProxy.realmSet$filePath((String) json.getString("filePath"));
            }
        }
        if (json.has("username")) {
            if (json.isNull("username")) {
                objProxy.realmSet$username(null);
            } else {
                objProxy.realmSet$username((String) json.getString("username"));
            }
        }
        if (json.has("className")) {
            if (json.isNull("className")) {
                objProxy.realmSet$className(null);
            } else {
                objProxy.realmSet$className((String) json.getString("className"));
            }
        }
        if (json.has("uploadPicUrl")) {
            if (json.isNull("uploadPicUrl")) {
                objProxy.realmSet$uploadPicUrl(null);
            } else {
                objProxy.realmSet$uploadPicUrl((String) json.getString("uploadPicUrl"));
            }
        }
        if (json.has("serverDateUrl")) {
            if (json.isNull("serverDateUrl")) {
                objProxy.realmSet$serverDateUrl(null);
            } else {
                objProxy.realmSet$serverDateUrl((String) json.getString("serverDateUrl"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                objProxy.realmSet$location(null);
            } else {
                objProxy.realmSet$location((String) json.getString("location"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.PicPathInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.rentedex.cmp.m3_base.db.object.PicPathInfo obj = new com.rentedex.cmp.m3_base.db.object.PicPathInfo();
        final com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("filePath")) {
                // A JSON null must be consumed with skipValue before storing null. Otherwise the
                // reader stays on the null token and the next nextName fails.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filePath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filePath(null);
                }
            } else if (name.equals("username")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$username((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$username(null);
                }
            } else if (name.equals("className")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$className((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$className(null);
                }
            } else if (name.equals("uploadPicUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$uploadPicUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$uploadPicUrl(null);
                }
            } else if (name.equals("serverDateUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverDateUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serverDateUrl(null);
                }
            } else if (name.equals("location")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$location((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$location(null);
                }
            } else {
                // Keys that are not PicPathInfo fields are consumed and ignored, so extra JSON
                // members do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The returned object is the managed copy, not the local obj built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a managed proxy over an existing row. Default values are refused so the model's field
     * initializers cannot overwrite the stored columns.
     */
    private static com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy();
        // Cleared right after construction so the next proxy built on this thread cannot pick up
        // this row by mistake.
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.PicPathInfo copyOrUpdate(Realm realm, PicPathInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.PicPathInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and objects not tied to a Realm skip this block and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A managed object may only be passed in on the thread of its own Realm. Any other
            // thread gets an IllegalArgumentException.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // An object already stored in this same file is returned as it is; no copy is made.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy run, an input object already copied maps to the same managed result, so
        // duplicates produce one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.PicPathInfo) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes all six string values through one builder, then creates the row in a single step.
     * Null values are passed on unchanged because every column is nullable.
     */
    public static com.rentedex.cmp.m3_base.db.object.PicPathInfo copy(Realm realm, PicPathInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.PicPathInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.PicPathInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.filePathColKey, realmObjectSource.realmGet$filePath());
        builder.addString(columnInfo.usernameColKey, realmObjectSource.realmGet$username());
        builder.addString(columnInfo.classNameColKey, realmObjectSource.realmGet$className());
        builder.addString(columnInfo.uploadPicUrlColKey, realmObjectSource.realmGet$uploadPicUrl());
        builder.addString(columnInfo.serverDateUrlColKey, realmObjectSource.realmGet$serverDateUrl());
        builder.addString(columnInfo.locationColKey, realmObjectSource.realmGet$location());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The cache entry is keyed by the source object. copy and copyOrUpdate both check it
        // first, so a later repeat returns this result.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns the object key of the inserted row. A managed object already in this file returns
     * its own key and adds nothing.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.PicPathInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class);
        long tableNativePtr = table.getNativePtr();
        PicPathInfoColumnInfo columnInfo = (PicPathInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class);
        // With no primary key, there is never an existing row to match, so every call that gets
        // here adds a row.
        long objKey = OsObject.createRow(table);
        // Cached before the fields are written, so the iterator overload skips this object if it
        // shows up again.
        cache.put(object, objKey);
        String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$filePath();
        // Null values are skipped, leaving the new row's nullable column at its initial value.
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, objKey, realmGet$filePath, false);
        }
        String realmGet$username = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$username();
        if (realmGet$username != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usernameColKey, objKey, realmGet$username, false);
        }
        String realmGet$className = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$className();
        if (realmGet$className != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.classNameColKey, objKey, realmGet$className, false);
        }
        String realmGet$uploadPicUrl = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$uploadPicUrl();
        if (realmGet$uploadPicUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uploadPicUrlColKey, objKey, realmGet$uploadPicUrl, false);
        }
        String realmGet$serverDateUrl = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$serverDateUrl();
        if (realmGet$serverDateUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverDateUrlColKey, objKey, realmGet$serverDateUrl, false);
        }
        String realmGet$location = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$location();
        if (realmGet$location != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationColKey, objKey, realmGet$location, false);
        }
        return objKey;
    }

    /**
     * Each distinct object is inserted once. One already in the cache, from earlier in this run or
     * from a caller, is passed over.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.PicPathInfo object = (com.rentedex.cmp.m3_base.db.object.PicPathInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Same as insert, except nulls are written explicitly. Without a primary key it still always
     * adds a new row rather than updating one.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.PicPathInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class);
        long tableNativePtr = table.getNativePtr();
        PicPathInfoColumnInfo columnInfo = (PicPathInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.PicPathInfo.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, objKey, realmGet$filePath, false);
        } else {
            // Explicit null write, where insert skips the column instead.
            Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, objKey, false);
        }
        String realmGet$username = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$username();
        if (realmGet$username != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usernameColKey, objKey, realmGet$username, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.usernameColKey, objKey, false);
        }
        String realmGet$className = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$className();
        if (realmGet$className != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.classNameColKey, objKey, realmGet$className, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.classNameColKey, objKey, false);
        }
        String realmGet$uploadPicUrl = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$uploadPicUrl();
        if (realmGet$uploadPicUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uploadPicUrlColKey, objKey, realmGet$uploadPicUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uploadPicUrlColKey, objKey, false);
        }
        String realmGet$serverDateUrl = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$serverDateUrl();
        if (realmGet$serverDateUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverDateUrlColKey, objKey, realmGet$serverDateUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverDateUrlColKey, objKey, false);
        }
        String realmGet$location = ((com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) object).realmGet$location();
        if (realmGet$location != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationColKey, objKey, realmGet$location, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.locationColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Duplicates in the iterator, and objects already cached by the caller, are written only once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.PicPathInfo object = (com.rentedex.cmp.m3_base.db.object.PicPathInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Makes an unmanaged copy. It returns null for a null input, or when currentDepth is past
     * maxDepth; for example, currentDepth 2 with maxDepth 1 yields null.
     */
    public static com.rentedex.cmp.m3_base.db.object.PicPathInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.PicPathInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.PicPathInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.PicPathInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.PicPathInfo) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.PicPathInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface) realmObject;
        // These setters run on the unmanaged instance, so they only set Java fields and never
        // touch a Realm.
        unmanagedCopy.realmSet$filePath(realmSource.realmGet$filePath());
        unmanagedCopy.realmSet$username(realmSource.realmGet$username());
        unmanagedCopy.realmSet$className(realmSource.realmGet$className());
        unmanagedCopy.realmSet$uploadPicUrl(realmSource.realmGet$uploadPicUrl());
        unmanagedCopy.realmSet$serverDateUrl(realmSource.realmGet$serverDateUrl());
        unmanagedCopy.realmSet$location(realmSource.realmGet$location());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object, or one whose Realm is closed, prints "Invalid object" rather than
        // throwing from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like PicPathInfo = proxy[{filePath:a},{username:null},...], with null
        // fields printed as the text null.
        StringBuilder stringBuilder = new StringBuilder("PicPathInfo = proxy[");
        stringBuilder.append("{filePath:");
        stringBuilder.append(realmGet$filePath() != null ? realmGet$filePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{username:");
        stringBuilder.append(realmGet$username() != null ? realmGet$username() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{className:");
        stringBuilder.append(realmGet$className() != null ? realmGet$className() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uploadPicUrl:");
        stringBuilder.append(realmGet$uploadPicUrl() != null ? realmGet$uploadPicUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverDateUrl:");
        stringBuilder.append(realmGet$serverDateUrl() != null ? realmGet$serverDateUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? realmGet$location() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity (file path, table name and object key), never the field values.
     * Two proxies of one row hash alike even after a field changes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: a key of 5 adds 5, while a key of 2^32 adds 1.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Equal only when both point to the same row of the same file, in the same frozen state and at
     * the same version. Field values are never compared, so equal contents in two rows still
     * compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy aPicPathInfo = (com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPicPathInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy and a live proxy of the same row are unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two proxies read at different versions of the file are unequal even for the same row.
        // hashCode leaves the version out, which still keeps equal objects hashing alike.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPicPathInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aPicPathInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
