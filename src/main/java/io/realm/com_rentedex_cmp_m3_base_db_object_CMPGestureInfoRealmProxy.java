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
 * Proxy of CMPGestureInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.CMPGestureInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface {

    /**
     * Holds the column keys of CMPGestureInfo as resolved from the schema of the opened file. The
     * keys are read at runtime and are not constants, so every access goes through these fields.
     */
    static final class CMPGestureInfoColumnInfo extends ColumnInfo {
        long pKeyColKey;
        long userIDColKey;
        long userNameColKey;
        long serverIDColKey;
        long ext1ColKey;
        long ext2ColKey;
        long ext3ColKey;
        long ext4ColKey;
        long ext5ColKey;
        long ext6ColKey;
        long showGestureColKey;
        long passwordColKey;
        long timeIntervalColKey;

        CMPGestureInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // 13 is the number of columns registered below, one per persisted property.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CMPGestureInfo");
            // The Java field name and the stored column name are the same for every property.
            this.pKeyColKey = addColumnDetails("pKey", "pKey", objectSchemaInfo);
            this.userIDColKey = addColumnDetails("userID", "userID", objectSchemaInfo);
            this.userNameColKey = addColumnDetails("userName", "userName", objectSchemaInfo);
            this.serverIDColKey = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.ext1ColKey = addColumnDetails("ext1", "ext1", objectSchemaInfo);
            this.ext2ColKey = addColumnDetails("ext2", "ext2", objectSchemaInfo);
            this.ext3ColKey = addColumnDetails("ext3", "ext3", objectSchemaInfo);
            this.ext4ColKey = addColumnDetails("ext4", "ext4", objectSchemaInfo);
            this.ext5ColKey = addColumnDetails("ext5", "ext5", objectSchemaInfo);
            this.ext6ColKey = addColumnDetails("ext6", "ext6", objectSchemaInfo);
            this.showGestureColKey = addColumnDetails("showGesture", "showGesture", objectSchemaInfo);
            this.passwordColKey = addColumnDetails("password", "password", objectSchemaInfo);
            this.timeIntervalColKey = addColumnDetails("timeInterval", "timeInterval", objectSchemaInfo);
        }

        /**
         * Copies the keys of an existing instance. mutable is passed to the base class unchanged.
         */
        CMPGestureInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CMPGestureInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be CMPGestureInfoColumnInfo; any other ColumnInfo type fails at
            // these casts.
            final CMPGestureInfoColumnInfo src = (CMPGestureInfoColumnInfo) rawSrc;
            final CMPGestureInfoColumnInfo dst = (CMPGestureInfoColumnInfo) rawDst;
            dst.pKeyColKey = src.pKeyColKey;
            dst.userIDColKey = src.userIDColKey;
            dst.userNameColKey = src.userNameColKey;
            dst.serverIDColKey = src.serverIDColKey;
            dst.ext1ColKey = src.ext1ColKey;
            dst.ext2ColKey = src.ext2ColKey;
            dst.ext3ColKey = src.ext3ColKey;
            dst.ext4ColKey = src.ext4ColKey;
            dst.ext5ColKey = src.ext5ColKey;
            dst.ext6ColKey = src.ext6ColKey;
            dst.showGestureColKey = src.showGestureColKey;
            dst.passwordColKey = src.passwordColKey;
            dst.timeIntervalColKey = src.timeIntervalColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private CMPGestureInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.CMPGestureInfo> proxyState;

    /**
     * Requires proxyState to be set before this line runs. Every creation site in this class first
     * fills the thread-local BaseRealm.objectContext, so realm$injectObjectContext can pick it up
     * during construction.
     */
    com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection runs only once per instance. A second call returns early so the row and column
        // keys read at construction are never replaced.
        if (this.proxyState != null) {
            return;
        }
        // The context is a thread-local. A caller must set it on the same thread before
        // constructing a proxy and clear it afterwards, or a later construction would see the old
        // row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CMPGestureInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.CMPGestureInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this is false, the setters below ignore values assigned during construction, such
        // as field initializers of the model class. Every wrap of an existing row in this class
        // passes false, so a row found by key keeps its stored values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$pKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.pKeyColKey);
    }
    @Override
    public void realmSet$pKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Once the object exists, the key can never change. The validity check still runs first,
        // so a closed Realm reports that error instead of this one.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'pKey' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.userIDColKey);
    }
    @Override
    public void realmSet$userID(String value) {
        if (proxyState.isUnderConstruction()) {
            // Only during construction, and only if default values are accepted, are values
            // written straight to the table. Otherwise they are dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userIDColKey, row.getObjectKey(), value, true);
            return;
        }

        // checkIfValid throws when the Realm is closed or is used from a thread other than its
        // own, before any read or write reaches the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userIDColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.userNameColKey);
    }
    @Override
    public void realmSet$userName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userNameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverIDColKey);
    }
    @Override
    public void realmSet$serverID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serverIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serverIDColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serverIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serverIDColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext1() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.ext1ColKey);
    }
    @Override
    public void realmSet$ext1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext1ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ext1ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ext1ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ext1ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext2() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.ext2ColKey);
    }
    @Override
    public void realmSet$ext2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext2ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ext2ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ext2ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ext2ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext3() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.ext3ColKey);
    }
    @Override
    public void realmSet$ext3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext3ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ext3ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ext3ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ext3ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext4() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.ext4ColKey);
    }
    @Override
    public void realmSet$ext4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext4ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ext4ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ext4ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ext4ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext5() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.ext5ColKey);
    }
    @Override
    public void realmSet$ext5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext5ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ext5ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ext5ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ext5ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext6() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.ext6ColKey);
    }
    @Override
    public void realmSet$ext6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext6ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ext6ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ext6ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ext6ColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$showGesture() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showGestureColKey);
    }
    @Override
    public void realmSet$showGesture(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showGestureColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showGestureColKey, value);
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

    @Override
    @SuppressWarnings("cast")
    public long realmGet$timeInterval() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeIntervalColKey);
    }
    @Override
    public void realmSet$timeInterval(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeIntervalColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeIntervalColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 13 persisted properties and 0 computed ones must agree with super(13) in
        // CMPGestureInfoColumnInfo and with its field list. A different name, type or flag from
        // the file on disk leads to a migration being required.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CMPGestureInfo", 13, 0);
        // pKey is a nullable string key, so null is a valid key, but only one row can hold it.
        builder.addPersistedProperty("pKey", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("userID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("userName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ext1", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ext2", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ext3", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ext4", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ext5", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ext6", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // showGesture and timeInterval are REQUIRED because they are primitives. That is why a
        // JSON null for them throws instead of storing null.
        builder.addPersistedProperty("showGesture", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("password", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("timeInterval", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static CMPGestureInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CMPGestureInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "CMPGestureInfo";
    }

    /**
     * Holds the same name as getSimpleClassName, which is also used as the table's class name in
     * the schema above.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CMPGestureInfo";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.CMPGestureInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty, so no field is excluded when creating the object.
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy obj = null;
        // In update mode, an existing row is looked up by pKey first. A JSON null key matches the
        // row whose key is null.
        if (update) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
            CMPGestureInfoColumnInfo columnInfo = (CMPGestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
            long pkColumnKey = columnInfo.pKeyColKey;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("pKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("pKey"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The found row is wrapped without accepting default values, so only the
                    // fields present in the JSON change it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class), false, Collections.<String> emptyList());
                    obj = new com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Without a match, or with update off, the key field must be present in the JSON, though
        // it may be null. A missing key throws before anything is created.
        if (obj == null) {
            if (json.has("pKey")) {
                if (json.isNull("pKey")) {
                    obj = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class, null, true, excludeFields);
                } else {
                    obj = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class, json.getString("pKey"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pKey'.");
            }
        }

        // Only keys present in the JSON are written. An absent key leaves the row's current or
        // initial value. An explicit null clears a string field, but throws for showGesture and
        // timeInterval after earlier fields were already written.
        final com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) obj;
        if (json.has("userID")) {
            if (json.isNull("userID")) {
                objProxy.realmSet$userID(null);
            } else {
                objProxy.realmSet$userID((String) json.getString("userID"));
            }
        }
        if (json.has("userName")) {
            if (json.isNull("userName")) {
                objProxy.realmSet$userName(null);
            } else {
                objProxy.realmSet$userName((String) json.getString("userName"));
            }
        }
        if (json.has("serverID")) {
            if (json.isNull("serverID")) {
                objProxy.realmSet$serverID(null);
            } else {
                objProxy.realmSet$serverID((String) json.getString("serverID"));
            }
        }
        if (json.has("ext1")) {
            if (json.isNull("ext1")) {
                objProxy.realmSet$ext1(null);
            } else {
                objProxy.realmSet$ext1((String) json.getString("ext1"));
            }
        }
        if (json.has("ext2")) {
            if (json.isNull("ext2")) {
                objProxy.realmSet$ext2(null);
            } else {
                objProxy.realmSet$ext2((String) json.getString("ext2"));
            }
        }
        if (json.has("ext3")) {
            if (json.isNull("ext3")) {
                objProxy.realmSet$ext3(null);
            } else {
                objProxy.realmSet$ext3((String) json.getString("ext3"));
            }
        }
        if (json.has("ext4")) {
            if (json.isNull("ext4")) {
                objProxy.realmSet$ext4(null);
            } else {
                objProxy.realmSet$ext4((String) json.getString("ext4"));
            }
        }
        if (json.has("ext5")) {
            if (json.isNull("ext5")) {
                objProxy.realmSet$ext5(null);
            } else {
                objProxy.realmSet$ext5((String) json.getString("ext5"));
            }
        }
        if (json.has("ext6")) {
            if (json.isNull("ext6")) {
                objProxy.realmSet$ext6(null);
            } else {
                objProxy.realmSet$ext6((String) json.getString("ext6"));
            }
        }
        if (json.has("showGesture")) {
            if (json.isNull("showGesture")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showGesture' to null.");
            } else {
                objProxy.realmSet$showGesture((boolean) json.getBoolean("showGesture"));
            }
        }
        if (json.has("password")) {
            if (json.isNull("password")) {
                objProxy.realmSet$password(null);
            } else {
                objProxy.realmSet$password((String) json.getString("password"));
            }
        }
        if (json.has("timeInterval")) {
            if (json.isNull("timeInterval")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeInterval' to null.");
            } else {
                objProxy.realmSet$timeInterval((long) json.getLong("timeInterval"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.CMPGestureInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The JSON is read into an unmanaged object first, so keys may come in any order, unknown
        // keys are skipped, and pKey is set like any other field. Only then is the object copied
        // into the Realm.
        boolean jsonHasPrimaryKey = false;
        final com.rentedex.cmp.m3_base.db.object.CMPGestureInfo obj = new com.rentedex.cmp.m3_base.db.object.CMPGestureInfo();
        final com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("pKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$pKey((String) reader.nextString());
                } else {
                    // The null token must be consumed before the setter runs. Otherwise the reader
                    // would still be on the value when the next name is read.
                    reader.skipValue();
                    objProxy.realmSet$pKey(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("userID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userID(null);
                }
            } else if (name.equals("userName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userName(null);
                }
            } else if (name.equals("serverID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serverID(null);
                }
            } else if (name.equals("ext1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext1((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext1(null);
                }
            } else if (name.equals("ext2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext2((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext2(null);
                }
            } else if (name.equals("ext3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext3((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext3(null);
                }
            } else if (name.equals("ext4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext4((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext4(null);
                }
            } else if (name.equals("ext5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext5(null);
                }
            } else if (name.equals("ext6")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext6((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext6(null);
                }
            } else if (name.equals("showGesture")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$showGesture((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showGesture' to null.");
                }
            } else if (name.equals("password")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$password((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$password(null);
                }
            } else if (name.equals("timeInterval")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$timeInterval((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeInterval' to null.");
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // A missing key is found only after the whole object has been read, and then nothing is
        // written to the Realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pKey'.");
        }
        // copyToRealm creates a new row, so a key that already exists is rejected rather than
        // merged.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row. Default values are refused so the model's field initializers cannot
     * overwrite the stored values.
     */
    private static com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A live managed object from the same Realm file is returned as is. One from another thread is
     * rejected. Frozen objects and objects from another file are copied. The cache makes each
     * source object map to one result.
     */
    public static com.rentedex.cmp.m3_base.db.object.CMPGestureInfo copyOrUpdate(Realm realm, CMPGestureInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CMPGestureInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // This check comes before the path comparison, so a managed object owned by another
            // thread is rejected even if it lives in the same file.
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
            return (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) cachedRealmObject;
        }

        com.rentedex.cmp.m3_base.db.object.CMPGestureInfo realmObject = null;
        boolean canUpdate = update;
        // With update on, the existing row is found by pKey, and a null key finds the row whose
        // key is null. With no match, this falls back to a plain copy and update is still passed
        // on.
        if (canUpdate) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
            long pkColumnKey = columnInfo.pKeyColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$pKey();
            long objKey = Table.NO_MATCH;
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy();
                    // The wrapped row is cached before update runs, so repeated references to the
                    // same source object end on the same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // The context is cleared in finally, so an exception during construction does
                    // not leave a stale row for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }

        // update overwrites the found row. copy creates a new row, which fails if the key already
        // exists.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * A source already in the cache returns its earlier copy, so one source object is never
     * written twice in the same call.
     */
    public static com.rentedex.cmp.m3_base.db.object.CMPGestureInfo copy(Realm realm, CMPGestureInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CMPGestureInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        // The flags are passed through to the builder unchanged and decide how it writes the
        // values.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.pKeyColKey, realmObjectSource.realmGet$pKey());
        builder.addString(columnInfo.userIDColKey, realmObjectSource.realmGet$userID());
        builder.addString(columnInfo.userNameColKey, realmObjectSource.realmGet$userName());
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());
        builder.addString(columnInfo.ext1ColKey, realmObjectSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, realmObjectSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, realmObjectSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, realmObjectSource.realmGet$ext4());
        builder.addString(columnInfo.ext5ColKey, realmObjectSource.realmGet$ext5());
        builder.addString(columnInfo.ext6ColKey, realmObjectSource.realmGet$ext6());
        builder.addBoolean(columnInfo.showGestureColKey, realmObjectSource.realmGet$showGesture());
        builder.addString(columnInfo.passwordColKey, realmObjectSource.realmGet$password());
        builder.addInteger(columnInfo.timeIntervalColKey, realmObjectSource.realmGet$timeInterval());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * A live managed object of the same Realm file is not written again; its existing object key
     * is returned. Any other object gets a new row.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.CMPGestureInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        long tableNativePtr = table.getNativePtr();
        CMPGestureInfoColumnInfo columnInfo = (CMPGestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        long pkColumnKey = columnInfo.pKeyColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$pKey();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // insert never overwrites. A row with the same key, including a null key, raises a
        // duplicate primary key error.
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before the fields are written. The bulk insert below checks this
        // cache, so an object repeated in the iterator is inserted once.
        cache.put(object, objKey);
        String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$userID();
        // A fresh row's nullable strings already start out null, so a null value is simply not
        // written here.
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
        }
        String realmGet$userName = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, objKey, realmGet$userName, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        }
        String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, objKey, realmGet$ext1, false);
        }
        String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, objKey, realmGet$ext2, false);
        }
        String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, objKey, realmGet$ext3, false);
        }
        String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, objKey, realmGet$ext4, false);
        }
        String realmGet$ext5 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext5();
        if (realmGet$ext5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, objKey, realmGet$ext5, false);
        }
        String realmGet$ext6 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext6();
        if (realmGet$ext6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, objKey, realmGet$ext6, false);
        }
        // showGesture and timeInterval are primitives and are always written, so a fresh row gets
        // false and 0 unless the object holds other values.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showGestureColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$showGesture(), false);
        String realmGet$password = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$password();
        if (realmGet$password != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.passwordColKey, objKey, realmGet$password, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeIntervalColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$timeInterval(), false);
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.CMPGestureInfo object = (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Same as insert, except an existing row with this key is reused instead of rejected, and
     * every column is overwritten.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.CMPGestureInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        long tableNativePtr = table.getNativePtr();
        CMPGestureInfoColumnInfo columnInfo = (CMPGestureInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        long pkColumnKey = columnInfo.pKeyColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$pKey();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The row is cached before its fields are written, so the bulk insertOrUpdate below skips
        // this object if it appears again.
        cache.put(object, objKey);
        String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$userID();
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
        } else {
            // Unlike insert, null is written explicitly, so a null field in the object clears a
            // value already stored in the reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.userIDColKey, objKey, false);
        }
        String realmGet$userName = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, objKey, realmGet$userName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, objKey, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverIDColKey, objKey, false);
        }
        String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, objKey, realmGet$ext1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, objKey, false);
        }
        String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, objKey, realmGet$ext2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, objKey, false);
        }
        String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, objKey, realmGet$ext3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, objKey, false);
        }
        String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, objKey, realmGet$ext4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, objKey, false);
        }
        String realmGet$ext5 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext5();
        if (realmGet$ext5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, objKey, realmGet$ext5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext5ColKey, objKey, false);
        }
        String realmGet$ext6 = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$ext6();
        if (realmGet$ext6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, objKey, realmGet$ext6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext6ColKey, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showGestureColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$showGesture(), false);
        String realmGet$password = ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$password();
        if (realmGet$password != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.passwordColKey, objKey, realmGet$password, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.passwordColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeIntervalColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) object).realmGet$timeInterval(), false);
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.CMPGestureInfo object = (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Depth rule: null is returned beyond maxDepth or for a null object. An object already copied
     * at the same or a shallower depth is reused. One seen first at a deeper depth is filled again
     * and its minDepth lowered. For example, with maxDepth 2, an object cached at depth 2 and
     * reached again at depth 1 is refilled and gets minDepth 1.
     */
    public static com.rentedex.cmp.m3_base.db.object.CMPGestureInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.CMPGestureInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.CMPGestureInfo();
            // The object is cached before its fields are filled, so any path that reaches the same
            // source again gets this same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.CMPGestureInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) realmObject;
        // unmanagedObject is a plain CMPGestureInfo built above, not this proxy, so the rule in
        // this class's realmSet$pKey that rejects a changed key does not apply to this copy.
        unmanagedCopy.realmSet$pKey(realmSource.realmGet$pKey());
        unmanagedCopy.realmSet$userID(realmSource.realmGet$userID());
        unmanagedCopy.realmSet$userName(realmSource.realmGet$userName());
        unmanagedCopy.realmSet$serverID(realmSource.realmGet$serverID());
        unmanagedCopy.realmSet$ext1(realmSource.realmGet$ext1());
        unmanagedCopy.realmSet$ext2(realmSource.realmGet$ext2());
        unmanagedCopy.realmSet$ext3(realmSource.realmGet$ext3());
        unmanagedCopy.realmSet$ext4(realmSource.realmGet$ext4());
        unmanagedCopy.realmSet$ext5(realmSource.realmGet$ext5());
        unmanagedCopy.realmSet$ext6(realmSource.realmGet$ext6());
        unmanagedCopy.realmSet$showGesture(realmSource.realmGet$showGesture());
        unmanagedCopy.realmSet$password(realmSource.realmGet$password());
        unmanagedCopy.realmSet$timeInterval(realmSource.realmGet$timeInterval());

        return unmanagedObject;
    }

    /**
     * Every column is written from newObject, including pKey with the same value it was found by.
     * realmObject is returned and still points at the same row.
     */
    static com.rentedex.cmp.m3_base.db.object.CMPGestureInfo update(Realm realm, CMPGestureInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.CMPGestureInfo realmObject, com.rentedex.cmp.m3_base.db.object.CMPGestureInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.CMPGestureInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.pKeyColKey, realmObjectSource.realmGet$pKey());
        builder.addString(columnInfo.userIDColKey, realmObjectSource.realmGet$userID());
        builder.addString(columnInfo.userNameColKey, realmObjectSource.realmGet$userName());
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());
        builder.addString(columnInfo.ext1ColKey, realmObjectSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, realmObjectSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, realmObjectSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, realmObjectSource.realmGet$ext4());
        builder.addString(columnInfo.ext5ColKey, realmObjectSource.realmGet$ext5());
        builder.addString(columnInfo.ext6ColKey, realmObjectSource.realmGet$ext6());
        builder.addBoolean(columnInfo.showGestureColKey, realmObjectSource.realmGet$showGesture());
        builder.addString(columnInfo.passwordColKey, realmObjectSource.realmGet$password());
        builder.addInteger(columnInfo.timeIntervalColKey, realmObjectSource.realmGet$timeInterval());

        builder.updateExistingObject();
        return realmObject;
    }
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object returns fixed text instead of throwing from the getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CMPGestureInfo = proxy[");
        stringBuilder.append("{pKey:");
        stringBuilder.append(realmGet$pKey() != null ? realmGet$pKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userID:");
        stringBuilder.append(realmGet$userID() != null ? realmGet$userID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverID:");
        stringBuilder.append(realmGet$serverID() != null ? realmGet$serverID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext1:");
        stringBuilder.append(realmGet$ext1() != null ? realmGet$ext1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext2:");
        stringBuilder.append(realmGet$ext2() != null ? realmGet$ext2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext3:");
        stringBuilder.append(realmGet$ext3() != null ? realmGet$ext3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext4:");
        stringBuilder.append(realmGet$ext4() != null ? realmGet$ext4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext5:");
        stringBuilder.append(realmGet$ext5() != null ? realmGet$ext5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext6:");
        stringBuilder.append(realmGet$ext6() != null ? realmGet$ext6() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showGesture:");
        stringBuilder.append(realmGet$showGesture());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{password:");
        stringBuilder.append(realmGet$password() != null ? realmGet$password() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeInterval:");
        stringBuilder.append(realmGet$timeInterval());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash depends only on file path, table name and object key, never on field values, so
     * editing fields does not change it.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded by XORing its high and low halves. For example, key 0x100000002
        // gives 1 ^ 2 = 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they share the class, file path, frozen state, Realm version,
     * table and object key. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy aCMPGestureInfo = (com_rentedex_cmp_m3_base_db_object_CMPGestureInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aCMPGestureInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Because the version ID is compared, two frozen objects for the same row taken at
        // different versions are not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCMPGestureInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Rows of the same table are told apart by object key alone.
        if (proxyState.getRow$realm().getObjectKey() != aCMPGestureInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
