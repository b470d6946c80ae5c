/*
 * Maps the AssociatedAccountRealmObject model onto a Realm table of twelve columns: a nullable
 * string primary key id, a required long lastGetMessageTime, and ten nullable strings. The nested
 * column-info type resolves each column's key by name once per schema, and each proxy instance
 * reads and writes those columns through a ProxyState holding its Realm and row. That state is
 * filled by realm$injectObjectContext from a thread-local object context, which callers set just
 * before constructing a proxy and clear afterwards. Static helpers turn JSON, unmanaged objects or
 * iterators into rows, update rows with matching keys, and copy rows back out as plain objects.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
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
 * Managed view of one AssociatedAccountRealmObject row: each overridden field accessor goes to the
 * row through proxyState instead of a Java field. Instances are only made inside a set/clear of
 * BaseRealm.objectContext, so the row is known while the object is being built.
 */
public class com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy extends com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject
        implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface {

    /**
     * Holds one column key per persisted field, resolved against the live schema, so accessors and
     * bulk writers can address columns by key without name lookups.
     */
    static final class AssociatedAccountRealmObjectColumnInfo extends ColumnInfo {
        /**
         * Key of the primary key column; every lookup by id (findFirstString, findFirstNull,
         * nativeFindFirst*) passes this key.
         */
        long idColKey;
        long groupIdColKey;
        long userIdColKey;
        long localServerIdColKey;
        long descColKey;
        /**
         * Key of the only non-string column, which the schema marks as required, so it is never
         * set to null anywhere in this class.
         */
        long lastGetMessageTimeColKey;
        long ext1ColKey;
        long ext2ColKey;
        long ext3ColKey;
        long ext4ColKey;
        long ext5ColKey;
        long ext6ColKey;

        /**
         * Builds keys from the schema's "AssociatedAccountRealmObject" entry; each
         * addColumnDetails call maps a Java field name to its stored column name and returns the
         * key the fields keep.
         */
        AssociatedAccountRealmObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // 12 is the number of columns registered below; it must match the number of
            // addColumnDetails calls and the 12 given to the schema builder.
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AssociatedAccountRealmObject");
            this.idColKey = this.addColumnDetails("id", "id", objectSchemaInfo);
            this.groupIdColKey = this.addColumnDetails("groupId", "groupId", objectSchemaInfo);
            this.userIdColKey = this.addColumnDetails("userId", "userId", objectSchemaInfo);
            this.localServerIdColKey = this.addColumnDetails("localServerId", "localServerId", objectSchemaInfo);
            this.descColKey = this.addColumnDetails("desc", "desc", objectSchemaInfo);
            this.lastGetMessageTimeColKey = this.addColumnDetails("lastGetMessageTime", "lastGetMessageTime", objectSchemaInfo);
            this.ext1ColKey = this.addColumnDetails("ext1", "ext1", objectSchemaInfo);
            this.ext2ColKey = this.addColumnDetails("ext2", "ext2", objectSchemaInfo);
            this.ext3ColKey = this.addColumnDetails("ext3", "ext3", objectSchemaInfo);
            this.ext4ColKey = this.addColumnDetails("ext4", "ext4", objectSchemaInfo);
            this.ext5ColKey = this.addColumnDetails("ext5", "ext5", objectSchemaInfo);
            this.ext6ColKey = this.addColumnDetails("ext6", "ext6", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class copies its own data, then
         * copy(src, this) copies the twelve keys, so the new instance addresses the same columns.
         */
        AssociatedAccountRealmObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AssociatedAccountRealmObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            AssociatedAccountRealmObjectColumnInfo src = (AssociatedAccountRealmObjectColumnInfo) rawSrc;
            AssociatedAccountRealmObjectColumnInfo dst = (AssociatedAccountRealmObjectColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.groupIdColKey = src.groupIdColKey;
            dst.userIdColKey = src.userIdColKey;
            dst.localServerIdColKey = src.localServerIdColKey;
            dst.descColKey = src.descColKey;
            dst.lastGetMessageTimeColKey = src.lastGetMessageTimeColKey;
            dst.ext1ColKey = src.ext1ColKey;
            dst.ext2ColKey = src.ext2ColKey;
            dst.ext3ColKey = src.ext3ColKey;
            dst.ext4ColKey = src.ext4ColKey;
            dst.ext5ColKey = src.ext5ColKey;
            dst.ext6ColKey = src.ext6ColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo,
     * so the schema description is not rebuilt per Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this object's table, taken from the object context during injection; null
     * until realm$injectObjectContext runs.
     */
    private AssociatedAccountRealmObjectColumnInfo columnInfo;
    /**
     * Realm, row, default-value flag and exclude list for this instance; every accessor
     * dereferences it, so it must be set before any getter or setter runs.
     */
    private ProxyState<com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject> proxyState;

    /**
     * The body dereferences proxyState, so it must already be set when this runs, by injection
     * triggered while the object is being built; marking construction finished makes later setter
     * calls write straight to the row.
     */
    com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that newProxyInstance, copyOrUpdate and
        // createOrUpdateUsingJsonObject set just before constructing; if it was not set, the row
        // and Realm copied here would not describe this object.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AssociatedAccountRealmObjectColumnInfo)context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether field initializers that run during construction may write defaults into
        // the row; the setters read it only while the proxy is still under construction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads id straight from the row after checking the owning Realm; may return null since the id
     * column is nullable.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * During construction the call is ignored so model defaults cannot overwrite the key the row
     * was created with; after construction any call, with any value, throws because a primary key
     * is fixed once the row exists.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Same pattern as every string getter below: validate, then read by this column's key; returns
     * null for a null cell.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$groupId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIdColKey);
    }

    /**
     * Two phases: while under construction, writes go through the table with the default flag true
     * and only if defaults are accepted; afterwards they go through the row after a validity
     * check. Null clears the cell. The other string setters below follow the same steps with their
     * own column key.
     */
    @Override
    public void realmSet$groupId(String value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, a value assigned by a model field initializer is
            // dropped, leaving the row as it was created.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes by object key through the table, since the row's own setters are reserved for
            // the post-construction path below.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.groupIdColKey, row.getObjectKey(), value, true);
            return;
        }
        // From here the object is fully built, so every write is a normal user change to the
        // stored row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userIdColKey);
    }

    @Override
    public void realmSet$userId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userIdColKey, value);
    }

    /**
     * Returns the localServerId cell, null when the column holds null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$localServerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.localServerIdColKey);
    }

    /**
     * Same two-phase rules as realmSet$groupId, applied to the localServerId column.
     */
    @Override
    public void realmSet$localServerId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.localServerIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.localServerIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.localServerIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.localServerIdColKey, value);
    }

    /**
     * Returns the desc cell, null when the column holds null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$desc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descColKey);
    }

    /**
     * Same two-phase rules as realmSet$groupId, applied to the desc column.
     */
    @Override
    public void realmSet$desc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.descColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descColKey, value);
    }

    /**
     * Reads the long column; the column is required, so there is no null case.
     */
    @Override
    public long realmGet$lastGetMessageTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastGetMessageTimeColKey);
    }

    /**
     * Same two-phase rules as the string setters but with no null branch, because a primitive long
     * is never null and the column is required.
     */
    @Override
    public void realmSet$lastGetMessageTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The final true marks this write as a default value, as with the string setters'
            // construction-time path.
            row.getTable().setLong(columnInfo.lastGetMessageTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastGetMessageTimeColKey, value);
    }

    /**
     * Each extN getter reads its own string column the same way and may return null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$ext1() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext1ColKey);
    }

    /**
     * Each extN setter applies the realmSet$groupId rules to its own column key.
     */
    @Override
    public void realmSet$ext1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext2ColKey);
    }

    @Override
    public void realmSet$ext2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext3ColKey);
    }

    @Override
    public void realmSet$ext3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext4ColKey);
    }

    @Override
    public void realmSet$ext4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext5ColKey);
    }

    @Override
    public void realmSet$ext5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext6ColKey);
    }

    @Override
    public void realmSet$ext6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    /**
     * Describes the table this proxy expects: 12 persisted properties and 0 computed ones, in the
     * same order as the column-info constructor.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AssociatedAccountRealmObject", 12, 0);
        // Flags after the type are primary key, indexed and required: id is the primary key but
        // not required, so a null id is a legal key value.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("groupId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("localServerId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("desc", RealmFieldType.STRING, false, false, false);
        // The only required property; both JSON paths reject a null value for it before it reaches
        // the row.
        builder.addPersistedProperty("lastGetMessageTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("ext1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext4", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext6", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load; callers get the same object each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column keys against the given schema; call again if the schema changes, since
     * keys are read once in the constructor.
     */
    public static AssociatedAccountRealmObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AssociatedAccountRealmObjectColumnInfo(schemaInfo);
    }

    /**
     * With update true, a row whose id matches the JSON's id is wrapped and changed in place;
     * otherwise a new row is created with that id. Only fields present in the JSON are written;
     * absent keys leave the row as it was. Example: {"id":"a","desc":null} with update true and a
     * row "a" present sets that row's desc to null and keeps its other columns.
     */
    public static com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Always empty here, so every field is eligible when a new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject obj = null;
        if (update) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
            long pkColumnKey = ((AssociatedAccountRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class)).idColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so a JSON
            // without "id" searches for the row whose key is null; if none exists, the has("id")
            // check below then throws.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("id"));
            }
            // NO_MATCH means no row has this key; obj stays null and the create branch runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context must hold this row before new so that injection during
                    // construction binds the proxy to it; false turns off default values for this
                    // existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy();
                } finally {
                    // Cleared in finally so a failed construction does not leave a stale row in
                    // the thread-local context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no matching row was found.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A present but null id creates an object whose primary key is null; the third
                    // argument true is passed for this create call.
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class, json.getString("id"), true, excludeFields);
                }
            } else {
                // Thrown only when no object was found or created, so an update with a matching
                // row never reaches it.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Setters are called through the accessor interface; on a managed proxy they write to the
        // row immediately, since construction is over.
        final com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) obj;
        if (json.has("groupId")) {
            if (json.isNull("groupId")) {
                objProxy.realmSet$groupId(null);
            } else {
                // The cast is on a value that is already a String; getString does the type
                // handling.
                objProxy.realmSet$groupId((String) json.getString("groupId"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                objProxy.realmSet$userId(null);
            } else {
                objProxy.realmSet$userId((String) json.getString("userId"));
            }
        }
        if (json.has("localServerId")) {
            if (json.isNull("localServerId")) {
                objProxy.realmSet$localServerId(null);
            } else {
                objProxy.realmSet$localServerId((String) json.getString("localServerId"));
            }
        }
        if (json.has("desc")) {
            if (json.isNull("desc")) {
                objProxy.realmSet$desc(null);
            } else {
                objProxy.realmSet$desc((String) json.getString("desc"));
            }
        }
        // lastGetMessageTime is only written when the key is present; absent, a new row keeps its
        // initial value.
        if (json.has("lastGetMessageTime")) {
            if (json.isNull("lastGetMessageTime")) {
                // Thrown after the object was created or found, so the fields already written
                // above stay as they are.
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastGetMessageTime' to null.");
            } else {
                objProxy.realmSet$lastGetMessageTime((long) json.getLong("lastGetMessageTime"));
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
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain model instance, not a proxy, so realmSet$id below just stores the value rather
        // than throwing.
        final com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject obj = new com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject();
        final com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) obj;
        // Consumes the opening brace; the loop then reads name/value pairs until the object's
        // closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek decides the branch without consuming the value; a null token must still be
                // consumed by skipValue, or the next nextName would fail on it.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // Set for both a string and a null id, so a JSON null id counts as present.
                jsonHasPrimaryKey = true;
            } else if (name.equals("groupId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$groupId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$groupId(null);
                }
            } else if (name.equals("userId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userId(null);
                }
            } else if (name.equals("localServerId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$localServerId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$localServerId(null);
                }
            } else if (name.equals("desc")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$desc((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$desc(null);
                }
            } else if (name.equals("lastGetMessageTime")) {
                // A null here is consumed first, then rejected, because the column is required.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastGetMessageTime' to null.");
                } else {
                    objProxy.realmSet$lastGetMessageTime((long) reader.nextLong());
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
            } else {
                // Unrecognised names have their whole value skipped, nested objects and arrays
                // included, so the reader stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Reached only when every pair was consumed; an exception above leaves the reader inside
        // the object.
        reader.endObject();
        // Checked after the full object is read, since the id may appear after other keys.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm writes the unmanaged instance as a new row and returns the managed proxy for
        // it.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy: the context is set so that injection during
     * construction binds the row, then cleared so the next construction on this thread does not
     * reuse it.
     */
    private static com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // false disables default values, as the row's contents were already written by the caller.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class), false, Collections.<String>emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given one: a live proxy already in this Realm is returned
     * as-is, a cached copy is reused, and otherwise the row with the same id is updated when
     * update is true and one exists, or a new row is created. The cache maps source objects to
     * their managed copies so repeats in one operation map to one row.
     */
    public static com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject copyOrUpdate(Realm realm, AssociatedAccountRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // Live objects are tied to the thread of their Realm, so one from another thread's
                // Realm is rejected rather than read here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this Realm, so nothing is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means this source was already copied during the current operation; the earlier
        // copy is returned.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) cachedRealmObject;
        }

        com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as update and is cleared when no row has the source's id, which
        // switches the final call to copy.
        if (canUpdate) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
            long pkColumnKey = columnInfo.idColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            // A null id matches the row whose primary key is null, the same rule the JSON paths
            // use.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The context binds the found row for the new proxy; it is cleared in finally
                    // whatever happens during construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy();
                    // Cached before update runs, so the same source met again maps to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes every field of object onto the existing row; copy creates a new row from
        // all fields.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from all twelve fields of newObject, wraps it in a proxy and records it in
     * the cache; a cached copy short-circuits the whole step.
     */
    public static com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject copy(Realm realm, AssociatedAccountRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        // The builder gathers all column values first and writes them with a single create call,
        // using the import flags given by the caller.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        // Null strings are passed through, so the new row holds null where the source had null.
        builder.addString(columnInfo.groupIdColKey, realmObjectSource.realmGet$groupId());
        builder.addString(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.localServerIdColKey, realmObjectSource.realmGet$localServerId());
        builder.addString(columnInfo.descColKey, realmObjectSource.realmGet$desc());
        builder.addInteger(columnInfo.lastGetMessageTimeColKey, realmObjectSource.realmGet$lastGetMessageTime());
        builder.addString(columnInfo.ext1ColKey, realmObjectSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, realmObjectSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, realmObjectSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, realmObjectSource.realmGet$ext4());
        builder.addString(columnInfo.ext5ColKey, realmObjectSource.realmGet$ext5());
        builder.addString(columnInfo.ext6ColKey, realmObjectSource.realmGet$ext6());

        // The id added above becomes the new object's primary key.
        UncheckedRow row = builder.createNewObject();
        io.realm.com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Keyed by the source object so later lookups for it in this operation return this copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object as a new row through native table calls and returns the value used to
     * address that row; a live, non-frozen object already in this Realm is not written and its own
     * object key is returned. An existing row with the same id makes it throw.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            BaseRealm baseRealm = objProxy.realmGet$proxyState().getRealm$realm();
            // Only the Realm path is compared here; no thread check is made on this path.
            if (baseRealm != null && baseRealm.getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        AssociatedAccountRealmObjectColumnInfo columnInfo = (AssociatedAccountRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long pkColumnKey = columnInfo.idColKey;
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) object;
        // Read through the accessor interface, so it works for both plain objects and proxies from
        // another Realm.
        String primaryKeyValue = objProxy.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        // A null id looks for the row whose key is null, since the id column allows null.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // The key must be unused: a new row is created with it, and an existing one raises the
        // duplicate-key exception.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the fields are written, mapping the source object to the row created for
        // it.
        cache.put(object, rowIndex);
        String realmGet$groupId = objProxy.realmGet$groupId();
        // Null strings are skipped, so those cells keep the new row's initial value; the final
        // false marks each write as not a default.
        if (realmGet$groupId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
        }
        String realmGet$userId = objProxy.realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
        }
        String realmGet$localServerId = objProxy.realmGet$localServerId();
        if (realmGet$localServerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.localServerIdColKey, rowIndex, realmGet$localServerId, false);
        }
        String realmGet$desc = objProxy.realmGet$desc();
        if (realmGet$desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descColKey, rowIndex, realmGet$desc, false);
        }
        // Written with no null check, because the field is a primitive long.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastGetMessageTimeColKey, rowIndex, objProxy.realmGet$lastGetMessageTime(), false);
        String realmGet$ext1 = objProxy.realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
        }
        String realmGet$ext2 = objProxy.realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
        }
        String realmGet$ext3 = objProxy.realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
        }
        String realmGet$ext4 = objProxy.realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
        }
        String realmGet$ext5 = objProxy.realmGet$ext5();
        if (realmGet$ext5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
        }
        String realmGet$ext6 = objProxy.realmGet$ext6();
        if (realmGet$ext6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert with one table and column-info lookup for all objects. Objects already
     * in the cache are skipped; live objects in this Realm are recorded with their own key; all
     * others become new rows, and an id that already has a row throws, including one created
     * earlier in the same loop.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        AssociatedAccountRealmObjectColumnInfo columnInfo = (AssociatedAccountRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long pkColumnKey = columnInfo.idColKey;
        com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) objects.next();
            // Skips an object already handled in this call or an earlier one sharing the cache, so
            // it is not inserted twice.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                BaseRealm baseRealm = objProxy.realmGet$proxyState().getRealm$realm();
                if (baseRealm != null && baseRealm.getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) object;
            String primaryKeyValue = objProxy.realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // Same duplicate rule as single insert: a new row for an unused key, an exception
            // otherwise.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before field writes, mapping the source to its new row.
            cache.put(object, rowIndex);
            String realmGet$groupId = objProxy.realmGet$groupId();
            if (realmGet$groupId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
            }
            String realmGet$userId = objProxy.realmGet$userId();
            if (realmGet$userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
            }
            String realmGet$localServerId = objProxy.realmGet$localServerId();
            if (realmGet$localServerId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.localServerIdColKey, rowIndex, realmGet$localServerId, false);
            }
            String realmGet$desc = objProxy.realmGet$desc();
            if (realmGet$desc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descColKey, rowIndex, realmGet$desc, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.lastGetMessageTimeColKey, rowIndex, objProxy.realmGet$lastGetMessageTime(), false);
            String realmGet$ext1 = objProxy.realmGet$ext1();
            if (realmGet$ext1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
            }
            String realmGet$ext2 = objProxy.realmGet$ext2();
            if (realmGet$ext2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
            }
            String realmGet$ext3 = objProxy.realmGet$ext3();
            if (realmGet$ext3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
            }
            String realmGet$ext4 = objProxy.realmGet$ext4();
            if (realmGet$ext4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
            }
            String realmGet$ext5 = objProxy.realmGet$ext5();
            if (realmGet$ext5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
            }
            String realmGet$ext6 = objProxy.realmGet$ext6();
            if (realmGet$ext6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
            }
        }
    }

    /**
     * Like insert, but a row with the same id is reused instead of raising an error, and every
     * column is written, nulls included, so the row ends up matching the object. Example: a row
     * with desc "x" and an object with desc null leaves desc null afterwards, where insert would
     * have stopped at the duplicate key.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            BaseRealm baseRealm = objProxy.realmGet$proxyState().getRealm$realm();
            if (baseRealm != null && baseRealm.getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        AssociatedAccountRealmObjectColumnInfo columnInfo = (AssociatedAccountRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long pkColumnKey = columnInfo.idColKey;
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) object;
        String primaryKeyValue = objProxy.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Creates a row only when the key is unused; otherwise the found row is overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Maps the source object to the created or reused row.
        cache.put(object, rowIndex);
        String realmGet$groupId = objProxy.realmGet$groupId();
        if (realmGet$groupId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdColKey, rowIndex, false);
        }
        String realmGet$userId = objProxy.realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, rowIndex, false);
        }
        String realmGet$localServerId = objProxy.realmGet$localServerId();
        if (realmGet$localServerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.localServerIdColKey, rowIndex, realmGet$localServerId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.localServerIdColKey, rowIndex, false);
        }
        String realmGet$desc = objProxy.realmGet$desc();
        if (realmGet$desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descColKey, rowIndex, realmGet$desc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descColKey, rowIndex, false);
        }
        // The long column is always overwritten with the object's value.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastGetMessageTimeColKey, rowIndex, objProxy.realmGet$lastGetMessageTime(), false);
        String realmGet$ext1 = objProxy.realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, rowIndex, false);
        }
        String realmGet$ext2 = objProxy.realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, rowIndex, false);
        }
        String realmGet$ext3 = objProxy.realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, rowIndex, false);
        }
        String realmGet$ext4 = objProxy.realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, rowIndex, false);
        }
        String realmGet$ext5 = objProxy.realmGet$ext5();
        if (realmGet$ext5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext5ColKey, rowIndex, false);
        }
        String realmGet$ext6 = objProxy.realmGet$ext6();
        if (realmGet$ext6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext6ColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: same cache skip and same-Realm shortcut as the bulk insert, but
     * existing rows are overwritten instead of raising an error. Two different objects with the
     * same id both write to one row, so the later one's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long tableNativePtr = table.getNativePtr();
        AssociatedAccountRealmObjectColumnInfo columnInfo = (AssociatedAccountRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        long pkColumnKey = columnInfo.idColKey;
        com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) objects.next();
            // Skips objects already present in the cache so none is written twice.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                BaseRealm baseRealm = objProxy.realmGet$proxyState().getRealm$realm();
                if (baseRealm != null && baseRealm.getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) object;
            String primaryKeyValue = objProxy.realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // A missing key creates a row; a found one is reused and fully overwritten below.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$groupId = objProxy.realmGet$groupId();
            if (realmGet$groupId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.groupIdColKey, rowIndex, false);
            }
            String realmGet$userId = objProxy.realmGet$userId();
            if (realmGet$userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, rowIndex, false);
            }
            String realmGet$localServerId = objProxy.realmGet$localServerId();
            if (realmGet$localServerId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.localServerIdColKey, rowIndex, realmGet$localServerId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.localServerIdColKey, rowIndex, false);
            }
            String realmGet$desc = objProxy.realmGet$desc();
            if (realmGet$desc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descColKey, rowIndex, realmGet$desc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.lastGetMessageTimeColKey, rowIndex, objProxy.realmGet$lastGetMessageTime(), false);
            String realmGet$ext1 = objProxy.realmGet$ext1();
            if (realmGet$ext1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, rowIndex, false);
            }
            String realmGet$ext2 = objProxy.realmGet$ext2();
            if (realmGet$ext2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, rowIndex, false);
            }
            String realmGet$ext3 = objProxy.realmGet$ext3();
            if (realmGet$ext3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, rowIndex, false);
            }
            String realmGet$ext4 = objProxy.realmGet$ext4();
            if (realmGet$ext4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, rowIndex, false);
            }
            String realmGet$ext5 = objProxy.realmGet$ext5();
            if (realmGet$ext5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext5ColKey, rowIndex, false);
            }
            String realmGet$ext6 = objProxy.realmGet$ext6();
            if (realmGet$ext6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext6ColKey, rowIndex, false);
            }
        }
    }

    /**
     * Copies a managed object into a new plain instance, reusing one copy per source via the
     * cache. currentDepth counts nesting from the first call; past maxDepth or for null input the
     * result is null. This type has no links, so depth only gates the copy and sets the cached
     * minDepth.
     */
    public static com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject createDetachedCopy(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: maxDepth 0 and currentDepth 1 return null, while currentDepth 0 copies the
        // object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache holds the plain copy together with the smallest depth at which it was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: cached at depth 1 and now asked at depth 2 returns the cached copy as-is,
            // since 2 >= 1 means nothing new would be reached.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) cachedObject.object;
            }
            // Reached when the object is met at a smaller depth than before; the same plain object
            // is refilled and its recorded depth lowered.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) realmObject;
        // Setters on the plain model assign fields directly, so copying the id here does not hit
        // the proxy's primary key guard.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$groupId(realmSource.realmGet$groupId());
        unmanagedCopy.realmSet$userId(realmSource.realmGet$userId());
        unmanagedCopy.realmSet$localServerId(realmSource.realmGet$localServerId());
        unmanagedCopy.realmSet$desc(realmSource.realmGet$desc());
        unmanagedCopy.realmSet$lastGetMessageTime(realmSource.realmGet$lastGetMessageTime());
        unmanagedCopy.realmSet$ext1(realmSource.realmGet$ext1());
        unmanagedCopy.realmSet$ext2(realmSource.realmGet$ext2());
        unmanagedCopy.realmSet$ext3(realmSource.realmGet$ext3());
        unmanagedCopy.realmSet$ext4(realmSource.realmGet$ext4());
        unmanagedCopy.realmSet$ext5(realmSource.realmGet$ext5());
        unmanagedCopy.realmSet$ext6(realmSource.realmGet$ext6());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every field of newObject in one builder
     * call and returns realmObject; the id is included so the builder can match the row, but it is
     * the same key that located that row.
     */
    static com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject update(Realm realm, AssociatedAccountRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject realmObject, com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface realmObjectCopy = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject.class);
        // The import flags from the caller go to the builder, which applies them during the
        // update.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.groupIdColKey, realmObjectSource.realmGet$groupId());
        builder.addString(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.localServerIdColKey, realmObjectSource.realmGet$localServerId());
        builder.addString(columnInfo.descColKey, realmObjectSource.realmGet$desc());
        builder.addInteger(columnInfo.lastGetMessageTimeColKey, realmObjectSource.realmGet$lastGetMessageTime());
        builder.addString(columnInfo.ext1ColKey, realmObjectSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, realmObjectSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, realmObjectSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, realmObjectSource.realmGet$ext4());
        builder.addString(columnInfo.ext5ColKey, realmObjectSource.realmGet$ext5());
        builder.addString(columnInfo.ext6ColKey, realmObjectSource.realmGet$ext6());
        // Writes all gathered values to the existing row with the same primary key in one step.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Renders every field as {name:value} inside "AssociatedAccountRealmObject = proxy[...]",
     * joined by commas, with "null" for null strings, e.g.
     * proxy[{id:a},{groupId:null},...,{lastGetMessageTime:0},...]. An object whose row or Realm is
     * no longer valid prints "Invalid object" instead of reading any column.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because each getter below would fail on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AssociatedAccountRealmObject = proxy[");
        stringBuilder.append("{id:");
        // Each nullable field is read twice, once for the check and once for the value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupId:");
        stringBuilder.append(realmGet$groupId() != null ? realmGet$groupId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localServerId:");
        stringBuilder.append(realmGet$localServerId() != null ? realmGet$localServerId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{desc:");
        stringBuilder.append(realmGet$desc() != null ? realmGet$desc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastGetMessageTime:");
        // The long is appended as its decimal digits with no null check.
        stringBuilder.append(realmGet$lastGetMessageTime());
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
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row to library code that casts objects to RealmObjectProxy, such as
     * copyOrUpdate and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines Realm path, table name and object key with the usual 17/31 scheme, matching the
     * fields equals compares, so equal proxies always hash alike; the version compared by equals
     * is left out, which keeps this contract.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // A null path or table name adds 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xor of its high and low halves: key 5 gives 5, and
        // key 4294967297 (high 1, low 1) gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class and share Realm path, frozen state,
     * Realm version, table name and object key; a frozen and a live view of one row are therefore
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain model instance is never equal to a proxy even
        // when their fields hold the same values.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy aAssociatedAccountRealmObject = (com_rentedex_cmp_m3_base_db_object_AssociatedAccountRealmObjectRealmProxy)o;

        BaseRealm otherRealm = aAssociatedAccountRealmObject.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        // Null-tolerant comparison: both null counts as equal, one null as different.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Objects read at different versions of the same Realm compare as different even when they
        // point at the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAssociatedAccountRealmObject.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Same Realm and table already established, so matching object keys mean the same row.
        if (proxyState.getRow$realm().getObjectKey() != aAssociatedAccountRealmObject.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * The name the table is registered under, matching the schema builder's class name.
     */
    public static String getSimpleClassName() {
        return "AssociatedAccountRealmObject";
    }

    /**
     * Exposes the same internal class name as a compile-time constant for code that needs it
     * without calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AssociatedAccountRealmObject";
    }
}
