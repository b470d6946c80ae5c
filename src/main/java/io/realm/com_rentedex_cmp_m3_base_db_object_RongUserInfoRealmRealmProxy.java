/*
 * Maps the RongUserInfoRealm model onto a Realm table with twelve columns keyed by the string
 * keyId, and covers each way an instance moves between Java objects and that table. A nested
 * ColumnInfo holds each column's native key, looked up once by name from the stored schema. Each
 * proxy instance reads and writes its own row through those keys and through a ProxyState, which
 * it copies from a thread-local object context when it is constructed. Static helpers handle JSON
 * import, copying unmanaged objects in, direct native insert and upsert, and detached copies out.
 * Each helper that writes looks for an existing row by keyId before it creates one.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm;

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
 * Managed view of one RongUserInfoRealm row. Every accessor below reads or writes the bound row
 * instead of Java fields. Instances are never built with a plain new outside this class: each
 * creation site first fills the thread-local object context with the Realm, the row and the column
 * info, then constructs the proxy, then clears the context.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy extends com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface {

    /**
     * Caches the native column key of each of the twelve persisted fields, so accessors never look
     * columns up by name at runtime. One instance is resolved from the schema and reaches each
     * proxy through the object context. Variants with different mutability are produced by
     * copying, not by changing an existing instance.
     */
    static final class RongUserInfoRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. Every identity lookup in this file (the JSON update,
         * copyOrUpdate, insert and insertOrUpdate) searches this column.
         */
        long keyIdColKey;
        /**
         * Column keys for the nullable string fields follow. Each one is filled by name in the
         * schema constructor and transferred in copy.
         */
        long sIdColKey;
        long userIdColKey;
        long nameColKey;
        /**
         * Key of the only non-string column. It is an integer that the schema marks as required,
         * so no code path here ever stores null into it.
         */
        long updateTimeColKey;
        long extra1ColKey;
        long extra2ColKey;
        long extra3ColKey;
        long extra4ColKey;
        long extra5ColKey;
        long extra6ColKey;
        long extra7ColKey;

        /**
         * Resolves each column key by name against the stored object schema. The 12 passed to
         * super must be at least the number of addColumnDetails calls that follow, which is
         * twelve. Each call passes the same name twice, so each Java field name and its stored
         * column name are identical. A field renamed here must also be renamed in
         * createExpectedObjectSchemaInfo, or the two lists go out of step.
         */
        RongUserInfoRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RongUserInfoRealm");
            this.keyIdColKey = addColumnDetails("keyId", "keyId", objectSchemaInfo);
            this.sIdColKey = addColumnDetails("sId", "sId", objectSchemaInfo);
            this.userIdColKey = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.updateTimeColKey = addColumnDetails("updateTime", "updateTime", objectSchemaInfo);
            this.extra1ColKey = addColumnDetails("extra1", "extra1", objectSchemaInfo);
            this.extra2ColKey = addColumnDetails("extra2", "extra2", objectSchemaInfo);
            this.extra3ColKey = addColumnDetails("extra3", "extra3", objectSchemaInfo);
            this.extra4ColKey = addColumnDetails("extra4", "extra4", objectSchemaInfo);
            this.extra5ColKey = addColumnDetails("extra5", "extra5", objectSchemaInfo);
            this.extra6ColKey = addColumnDetails("extra6", "extra6", objectSchemaInfo);
            this.extra7ColKey = addColumnDetails("extra7", "extra7", objectSchemaInfo);
        }

        /**
         * Copy constructor. The base class records the mutable flag, and copy(src, this) then
         * transfers all twelve keys from the source.
         */
        RongUserInfoRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RongUserInfoRealmColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RongUserInfoRealmColumnInfo src = (RongUserInfoRealmColumnInfo) rawSrc;
            final RongUserInfoRealmColumnInfo dst = (RongUserInfoRealmColumnInfo) rawDst;
            dst.keyIdColKey = src.keyIdColKey;
            dst.sIdColKey = src.sIdColKey;
            dst.userIdColKey = src.userIdColKey;
            dst.nameColKey = src.nameColKey;
            dst.updateTimeColKey = src.updateTimeColKey;
            dst.extra1ColKey = src.extra1ColKey;
            dst.extra2ColKey = src.extra2ColKey;
            dst.extra3ColKey = src.extra3ColKey;
            dst.extra4ColKey = src.extra4ColKey;
            dst.extra5ColKey = src.extra5ColKey;
            dst.extra6ColKey = src.extra6ColKey;
            dst.extra7ColKey = src.extra7ColKey;
        }
    }

    /**
     * Built once when the class is initialised. It is returned by getExpectedObjectSchemaInfo, so
     * every caller receives the same description object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext. Every accessor reads its column keys from here,
     * so accessors need injection to have run first.
     */
    private RongUserInfoRealmColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm, its row, the default-value policy and the excluded fields. It
     * stays null until injection copies these from the thread-local context.
     */
    private ProxyState<com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm> proxyState;

    /**
     * Expects proxyState to be populated already when this body runs, which means
     * realm$injectObjectContext must run during superclass construction. Marking construction
     * finished changes how each setter behaves: after this point, setters take the managed write
     * path, and the keyId setter throws.
     */
    com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread. A caller must call set(...) on it just before constructing
        // the proxy, on the same thread, with no other proxy built in between. Every creation site
        // in this file follows that sequence.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RongUserInfoRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm>(this);
        // The Realm, the row and both policy values are copied as they stand at construction.
        // Clearing the context afterwards does not affect a proxy that is already bound.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the owning Realm is still usable before touching native data, then reads the
     * primary key string from the bound row. A null result means the row's key is null, which the
     * nullable key column allows.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$keyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.keyIdColKey);
    }

    /**
     * The primary key is set when the row is created, by createObjectInternal or
     * createRowWithPrimaryKey. During construction this setter therefore does nothing, and the
     * value is ignored. After construction, any call throws, even one that passes the current
     * value, once checkIfValid has run.
     */
    @Override
    public void realmSet$keyId(String value) {
        // Primary key field 'keyId' cannot be changed after object was created.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'keyId' cannot be changed after object was created.");
        }
    }

    /**
     * Same read pattern as keyId. It returns null when the sId column holds null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$sId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sIdColKey);
    }

    /**
     * Writes by one of two paths. During construction, the value is stored only when the context
     * accepts default values. It goes straight to the table, using the object key and a trailing
     * true flag that marks it as a default write; otherwise it is dropped. After construction, the
     * Realm is validated and the row's own setter writes the value. On both paths a Java null is
     * stored as an explicit null, which the schema permits for this column.
     */
    @Override
    public void realmSet$sId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Every context set in this file passes false for default values. Proxies built here
            // for rows that already exist therefore ignore any writes made during their
            // construction and keep the stored values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.sIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // Managed path: validate first, so a closed Realm is reported before any native write is
        // attempted.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sIdColKey, value);
        }
    }

    /**
     * Reads userId from the bound row, after the same validity check as the other getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userIdColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to the userId column. For example, a call with
     * null after construction validates the Realm and then sets that column to null.
     */
    @Override
    public void realmSet$userId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.userIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.userIdColKey, value);
        }
    }

    /**
     * Reads name from the bound row. A stored null is returned as null and is not converted to an
     * empty string.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to the name column. For example, "A" written
     * after construction becomes a setString on nameColKey, while the same write during
     * construction with defaults refused has no effect.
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
            } else {
                row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
        }
    }

    /**
     * Reads updateTime as a long. The column is required, so the getter has no null case to
     * handle.
     */
    @Override
    public long realmGet$updateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updateTimeColKey);
    }

    @Override
    public void realmSet$updateTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updateTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updateTimeColKey, value);
    }

    /**
     * The seven extra getters that follow all use the same pattern: validate the Realm, then read
     * a nullable string by its cached column key.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra1() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra1ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra1.
     */
    @Override
    public void realmSet$extra1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra1ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra1ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra1ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra1ColKey, value);
        }
    }

    /**
     * Reads extra2. It returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra2() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra2ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra2.
     */
    @Override
    public void realmSet$extra2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra2ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra2ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra2ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra2ColKey, value);
        }
    }

    /**
     * Reads extra3. It returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra3() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra3ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra3.
     */
    @Override
    public void realmSet$extra3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra3ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra3ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra3ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra3ColKey, value);
        }
    }

    /**
     * Reads extra4. It returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra4() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra4ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra4.
     */
    @Override
    public void realmSet$extra4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra4ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra4ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra4ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra4ColKey, value);
        }
    }

    /**
     * Reads extra5. It returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra5() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra5ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra5.
     */
    @Override
    public void realmSet$extra5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra5ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra5ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra5ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra5ColKey, value);
        }
    }

    /**
     * Reads extra6. It returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra6() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra6ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra6.
     */
    @Override
    public void realmSet$extra6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra6ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra6ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra6ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra6ColKey, value);
        }
    }

    /**
     * Reads extra7. It returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$extra7() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra7ColKey);
    }

    /**
     * Same two-path write as realmSet$sId, applied to extra7, the last column in the schema order.
     */
    @Override
    public void realmSet$extra7(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extra7ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extra7ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra7ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extra7ColKey, value);
        }
    }

    /**
     * Describes the table layout expected for this class: its internal name, twelve persisted
     * properties, and zero of the second kind the builder takes. Only keyId is flagged as the
     * primary key, and only updateTime is flagged as required. Every string column, keyId
     * included, therefore accepts null. The import methods below depend on these flags, because
     * they reject null only for updateTime.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RongUserInfoRealm", 12, 0);
        // Flags: primary key, indexed, required
        builder.addPersistedProperty("keyId", RealmFieldType.STRING, true, false, false);
        // The string columns from here on are neither primary, nor indexed, nor required.
        builder.addPersistedProperty("sId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        // Required integer. This is why the JSON importers throw on a null updateTime instead of
        // storing it.
        builder.addPersistedProperty("updateTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("extra1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra4", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra6", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra7", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared description built when the class is initialised. It does not rebuild it
     * on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a fresh column info resolved against the given schema. Each call performs the twelve
     * name lookups again.
     */
    public static RongUserInfoRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RongUserInfoRealmColumnInfo(schemaInfo);
    }

    /**
     * Imports a JSONObject. With update set, it first tries to reuse the row whose keyId matches.
     * Otherwise, or when nothing matches, it creates a row with that key. It then applies each
     * field that is present in the JSON. The returned object is a proxy on the affected row, not a
     * detached copy.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded, so createObjectInternal receives an empty list.
        final List<String> excludeFields = Collections.<String> emptyList();
        com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm obj = null;
        if (update) {
            // Table and column info are fetched only on the update path. The create path below
            // goes through createObjectInternal instead.
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
            RongUserInfoRealmColumnInfo columnInfo = (RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
            long pkColumnKey = columnInfo.keyIdColKey;
            long rowIndex = Table.NO_MATCH;
            // A JSON null keyId searches for the row whose key is null. This is valid because the
            // key column is nullable. For example, {"keyId":null} with update=true can match such
            // a row.
            if (json.isNull("keyId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("keyId"));
            }
            // On a match, a proxy is bound to the existing row. Default values are refused
            // (false), so construction leaves the stored data untouched.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy();
                } finally {
                    // Clearing in finally means a failed construction still leaves the thread's
                    // context empty for the next proxy built on it.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. The key must be present in the JSON. For
        // example, {"keyId":"a"} creates a row keyed "a", while {"name":"x"} throws below before
        // anything is written.
        if (obj == null) {
            if (json.has("keyId")) {
                if (json.isNull("keyId")) {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class, json.getString("keyId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'keyId'.");
            }
        }

        // keyId is not written again here, because it was fixed when the row was found or created.
        // Keys absent from the JSON leave their columns as they were. An explicit JSON null clears
        // a nullable column.
        final com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) obj;
        if (json.has("sId")) {
            if (json.isNull("sId")) {
                objProxy.realmSet$sId(null);
            } else {
                objProxy.realmSet$sId((String) json.getString("sId"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                objProxy.realmSet$userId(null);
            } else {
                objProxy.realmSet$userId((String) json.getString("userId"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        // A present but null updateTime throws at this point. The row and any fields applied above
        // have already been written when the exception is raised.
        if (json.has("updateTime")) {
            if (json.isNull("updateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
            } else {
                // getLong raises JSONException when the value cannot be read as a long, and that
                // exception propagates from this method.
                objProxy.realmSet$updateTime((long) json.getLong("updateTime"));
            }
        }
        if (json.has("extra1")) {
            if (json.isNull("extra1")) {
                objProxy.realmSet$extra1(null);
            } else {
                objProxy.realmSet$extra1((String) json.getString("extra1"));
            }
        }
        if (json.has("extra2")) {
            if (json.isNull("extra2")) {
                objProxy.realmSet$extra2(null);
            } else {
                objProxy.realmSet$extra2((String) json.getString("extra2"));
            }
        }
        if (json.has("extra3")) {
            if (json.isNull("extra3")) {
                objProxy.realmSet$extra3(null);
            } else {
                objProxy.realmSet$extra3((String) json.getString("extra3"));
            }
        }
        if (json.has("extra4")) {
            if (json.isNull("extra4")) {
                objProxy.realmSet$extra4(null);
            } else {
                objProxy.realmSet$extra4((String) json.getString("extra4"));
            }
        }
        if (json.has("extra5")) {
            if (json.isNull("extra5")) {
                objProxy.realmSet$extra5(null);
            } else {
                objProxy.realmSet$extra5((String) json.getString("extra5"));
            }
        }
        if (json.has("extra6")) {
            if (json.isNull("extra6")) {
                objProxy.realmSet$extra6(null);
            } else {
                objProxy.realmSet$extra6((String) json.getString("extra6"));
            }
        }
        if (json.has("extra7")) {
            if (json.isNull("extra7")) {
                objProxy.realmSet$extra7(null);
            } else {
                objProxy.realmSet$extra7((String) json.getString("extra7"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new unmanaged instance, then persists it with
     * copyToRealm. Unlike the JSONObject variant, it has no update mode. Keys may arrive in any
     * order, unknown keys are skipped, and a repeated key is simply applied again. The primary key
     * check runs only after the whole object has been read.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain RongUserInfoRealm rather than this proxy class. The setter calls below therefore
        // go to its own implementations, not to the managed setters above.
        final com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm obj = new com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm();
        final com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("keyId")) {
                // peek selects the branch. A JSON null still has to be consumed with skipValue, or
                // the reader stays on the null token and the next nextName call fails.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$keyId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$keyId(null);
                }
                // Set for a null key as well, so {"keyId":null} passes the check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("sId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sId(null);
                }
            } else if (name.equals("userId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userId(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("updateTime")) {
                // nextLong accepts a JSON number, or a string that parses as a long. Anything else
                // makes the reader throw a NumberFormatException.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$updateTime((long) reader.nextLong());
                } else {
                    // The null token is consumed first, so the reader is left in a consistent
                    // position when the exception propagates.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
                }
            } else if (name.equals("extra1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra1((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra1(null);
                }
            } else if (name.equals("extra2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra2((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra2(null);
                }
            } else if (name.equals("extra3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra3((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra3(null);
                }
            } else if (name.equals("extra4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra4((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra4(null);
                }
            } else if (name.equals("extra5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra5(null);
                }
            } else if (name.equals("extra6")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra6((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra6(null);
                }
            } else if (name.equals("extra7")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra7((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra7(null);
                }
            } else {
                // Skips an unrecognised name together with its whole value, including any nested
                // object or array.
                reader.skipValue();
            }
        }
        // Closes the object. The stream must hold a complete object, or endObject throws.
        reader.endObject();
        // A stream with no keyId throws here, after the object has been fully consumed and before
        // anything is written to the Realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'keyId'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy. It fills the thread-local context, constructs the proxy
     * (which injects from the context), then clears the context. Defaults are refused, so
     * construction writes nothing to the row.
     */
    private static com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class), false, Collections.<String> emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for copyToRealm and copyToRealmOrUpdate with this type. A live proxy that is
     * already managed at the same path is returned as it is. Otherwise the cache is consulted.
     * Then, if update is requested and a row with the same keyId exists, that row is overwritten;
     * in every other case a new row is created by copy.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm copyOrUpdate(Realm realm, RongUserInfoRealmColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this shortcut and are treated as sources to copy, even when they
        // come from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object owned by another
                // thread is rejected even if it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already produced during this operation. A
        // source reached twice therefore yields one row, not two.
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm) cachedRealmObject;
        } else {
            com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm realmObject = null;
            // canUpdate starts as the caller's request and drops to false when no row matches. For
            // example, update=true with a keyId "x" that is absent from the table ends in
            // copy(...), not in update(...).
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
                long pkColumnKey = columnInfo.keyIdColKey;
                String value = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$keyId();
                // A null keyId on the source searches for the null-key row, in the same way as the
                // JSON import.
                long rowIndex = value == null ? table.findFirstNull(pkColumnKey) : table.findFirstString(pkColumnKey, value);
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy();
                        // Caches the proxy before update runs, so any later reference to the same
                        // source resolves to this row.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Both branches return a managed proxy. update returns the existing proxy it was
            // given, and copy returns a newly wrapped row.
            return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from an unmanaged or foreign object. It stages all twelve values in an
     * OsObjectBuilder and creates the row in one native step, then wraps it in a proxy. keyId is
     * staged like any other column, so the new row is created with that key. The import flags pass
     * straight through to the builder.
     */
    public static com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm copy(Realm realm, RongUserInfoRealmColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again here because copy can also be reached directly, without passing through
        // copyOrUpdate's cache lookup.
        Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.keyIdColKey, realmObjectSource.realmGet$keyId());
        builder.addString(columnInfo.sIdColKey, realmObjectSource.realmGet$sId());
        builder.addString(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        // updateTime is the only value passed as an integer. The source's getter returns a long,
        // so it is never null.
        builder.addInteger(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addString(columnInfo.extra1ColKey, realmObjectSource.realmGet$extra1());
        builder.addString(columnInfo.extra2ColKey, realmObjectSource.realmGet$extra2());
        builder.addString(columnInfo.extra3ColKey, realmObjectSource.realmGet$extra3());
        builder.addString(columnInfo.extra4ColKey, realmObjectSource.realmGet$extra4());
        builder.addString(columnInfo.extra5ColKey, realmObjectSource.realmGet$extra5());
        builder.addString(columnInfo.extra6ColKey, realmObjectSource.realmGet$extra6());
        builder.addString(columnInfo.extra7ColKey, realmObjectSource.realmGet$extra7());

        // The builder writes every staged value at once. The proxy is created only after the row
        // exists.
        Row row = builder.createNewObject();
        io.realm.com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Records the new proxy, so a repeated reference to newObject within the same operation
        // returns this row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Inserts one object through direct native calls and returns its object key instead of a
     * proxy. It performs a strict insert: an existing row with the same keyId is passed to
     * throwDuplicatePrimaryKeyException rather than reused. Null strings are skipped, so those
     * columns stay as the row was created.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already managed by a Realm at this path is not written. Its existing key
            // is returned as it is.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        // The native table pointer is read once and used by every native call below.
        long tableNativePtr = table.getNativePtr();
        RongUserInfoRealmColumnInfo columnInfo = (RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        long rowIndex = Table.NO_MATCH;
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface searchProxyObj = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object;
        String pamKeyId = searchProxyObj.realmGet$keyId();
        // A null keyId searches for the null-key row, since the key column is nullable.
        if (pamKeyId == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, pamKeyId);
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its key already set, which is why the managed keyId setter
            // never has to write it.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, pamKeyId);
        } else {
            Table.throwDuplicatePrimaryKeyException(pamKeyId);
        }
        // Maps the source to its new key before the field writes, so callers sharing the cache can
        // resolve this object.
        cache.put(object, rowIndex);
        String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$sId();
        if (realmGet$sId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
        }
        String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        }
        // Always written, because a primitive long has no null to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
        String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra1();
        if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
        }
        String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra2();
        if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
        }
        String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra3();
        if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
        }
        String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra4();
        if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
        }
        String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra5();
        if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
        }
        String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra6();
        if (realmGet$extra6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
        }
        String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra7();
        if (realmGet$extra7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, its pointer and the column info are fetched once before the
     * loop. Each element is then handled as in the single insert, including the duplicate key
     * error.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongUserInfoRealmColumnInfo columnInfo = (RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm object = (com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm) objects.next();
            // Skips elements already handled, so an object that appears twice in the iterator is
            // written only once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                // A managed object from this Realm is only recorded in the cache with its existing
                // key. Nothing is written for it.
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface searchProxyObj = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object;
            String pamKeyId = searchProxyObj.realmGet$keyId();
            if (pamKeyId == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, pamKeyId);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, pamKeyId);
            } else {
                // A duplicate key is reported through throwDuplicatePrimaryKeyException. Rows
                // created for earlier elements in the loop have already been written at that
                // point.
                Table.throwDuplicatePrimaryKeyException(pamKeyId);
            }
            cache.put(object, rowIndex);
          String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$sId();
          if (realmGet$sId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
          }
          String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$userId();
          if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
          }
          String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$name();
          if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
          }
          // Written for every element. The primitive value cannot be null.
          Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
          String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra1();
          if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
          }
          String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra2();
          if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
          }
          String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra3();
          if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
          }
          String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra4();
          if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
          }
          String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra5();
          if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
          }
          String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra6();
          if (realmGet$extra6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
          }
          String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra7();
          if (realmGet$extra7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
          }
        }
    }

    /**
     * Upserts one object through native calls and returns its object key. It reuses the row that
     * matches keyId and creates one only when none exists, so there is no duplicate error. Unlike
     * insert, null strings are written as explicit nulls. For example, a stored extra1 of "a" and
     * a source extra1 of null leave extra1 null after this call.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Same shortcut as insert: an object already managed at this path is returned by its
            // key without any writes.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongUserInfoRealmColumnInfo columnInfo = (RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        long rowIndex = Table.NO_MATCH;
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface searchProxyObj = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object;
        String pamKeyId = searchProxyObj.realmGet$keyId();
        if (pamKeyId == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, pamKeyId);
        }
        // Only a missing row is created. A matching row is kept, and each column below is
        // overwritten.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, pamKeyId);
        }
        cache.put(object, rowIndex);
        String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$sId();
        if (realmGet$sId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
        } else {
            // Clears the column when the source holds null. This is needed because an existing row
            // may still hold an older value.
            Table.nativeSetNull(tableNativePtr, columnInfo.sIdColKey, rowIndex, false);
        }
        String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, rowIndex, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
        }
        // updateTime always overwrites the stored value, whether the row is new or reused.
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
        String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra1();
        if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra1ColKey, rowIndex, false);
        }
        String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra2();
        if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra2ColKey, rowIndex, false);
        }
        String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra3();
        if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra3ColKey, rowIndex, false);
        }
        String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra4();
        if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra4ColKey, rowIndex, false);
        }
        String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra5();
        if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra5ColKey, rowIndex, false);
        }
        String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra6();
        if (realmGet$extra6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra6ColKey, rowIndex, false);
        }
        String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra7();
        if (realmGet$extra7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra7ColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It resolves the table and column info once, then upserts each
     * element that is not already cached or already managed at this path.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongUserInfoRealmColumnInfo columnInfo = (RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm object = (com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm) objects.next();
            // A repeat of an object already processed is skipped, so its first occurrence's values
            // are the ones stored.
            if(cache.containsKey(object)) {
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
            com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface searchProxyObj = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object;
            String pamKeyId = searchProxyObj.realmGet$keyId();
            if (pamKeyId == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, pamKeyId);
            }
            // There is no duplicate error on this path. Matching rows are simply reused.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, pamKeyId);
            }
            cache.put(object, rowIndex);
          String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$sId();
          if (realmGet$sId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
          } else {
            // Explicit nulls clear stale values on reused rows, as in the single upsert.
            Table.nativeSetNull(tableNativePtr, columnInfo.sIdColKey, rowIndex, false);
          }
          String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$userId();
          if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, rowIndex, false);
          }
          String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$name();
          if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
          }
          Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
          String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra1();
          if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra1ColKey, rowIndex, false);
          }
          String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra2();
          if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra2ColKey, rowIndex, false);
          }
          String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra3();
          if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra3ColKey, rowIndex, false);
          }
          String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra4();
          if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra4ColKey, rowIndex, false);
          }
          String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra5();
          if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra5ColKey, rowIndex, false);
          }
          String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra6();
          if (realmGet$extra6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra6ColKey, rowIndex, false);
          }
          String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) object).realmGet$extra7();
          if (realmGet$extra7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra7ColKey, rowIndex, false);
          }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, and returns null beyond maxDepth or for a null
     * input. The cache maps each source to its copy and the shallowest depth it was seen at. For
     * example, a first visit at depth 2 creates and caches a copy with minDepth 2; a later visit
     * at depth 3 returns that copy unchanged; a visit at depth 1 refills the same copy and lowers
     * minDepth to 1. This class has no link fields, so depth matters only to callers that recurse
     * through other classes.
     */
    public static com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm createDetachedCopy(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm();
            // Cached before the fields are filled, so a cycle back to this source in a caller's
            // recursion finds the copy instead of looping.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) realmObject;
        // unmanagedObject is a plain RongUserInfoRealm, so these calls reach its own setters. The
        // managed keyId setter above, which throws after construction, is not involved.
        unmanagedCopy.realmSet$keyId(realmSource.realmGet$keyId());
        unmanagedCopy.realmSet$sId(realmSource.realmGet$sId());
        unmanagedCopy.realmSet$userId(realmSource.realmGet$userId());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$updateTime(realmSource.realmGet$updateTime());
        unmanagedCopy.realmSet$extra1(realmSource.realmGet$extra1());
        unmanagedCopy.realmSet$extra2(realmSource.realmGet$extra2());
        unmanagedCopy.realmSet$extra3(realmSource.realmGet$extra3());
        unmanagedCopy.realmSet$extra4(realmSource.realmGet$extra4());
        unmanagedCopy.realmSet$extra5(realmSource.realmGet$extra5());
        unmanagedCopy.realmSet$extra6(realmSource.realmGet$extra6());
        unmanagedCopy.realmSet$extra7(realmSource.realmGet$extra7());

        return unmanagedObject;
    }

    /**
     * Overwrites the matched row with every field of newObject through the builder's
     * updateExistingObject, then returns the existing proxy. All twelve values are sent, including
     * nulls, so any column that is null on the source becomes null in the row. keyId is sent too.
     * It equals the row's key, because copyOrUpdate found the row by it.
     */
    static com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm update(Realm realm, RongUserInfoRealmColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm realmObject, com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.keyIdColKey, realmObjectSource.realmGet$keyId());
        builder.addString(columnInfo.sIdColKey, realmObjectSource.realmGet$sId());
        builder.addString(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addInteger(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addString(columnInfo.extra1ColKey, realmObjectSource.realmGet$extra1());
        builder.addString(columnInfo.extra2ColKey, realmObjectSource.realmGet$extra2());
        builder.addString(columnInfo.extra3ColKey, realmObjectSource.realmGet$extra3());
        builder.addString(columnInfo.extra4ColKey, realmObjectSource.realmGet$extra4());
        builder.addString(columnInfo.extra5ColKey, realmObjectSource.realmGet$extra5());
        builder.addString(columnInfo.extra6ColKey, realmObjectSource.realmGet$extra6());
        builder.addString(columnInfo.extra7ColKey, realmObjectSource.realmGet$extra7());
        // One native call applies all staged values to the row keyed by the staged keyId.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A proxy whose row or Realm is no longer valid returns a fixed text instead of reading
        // fields, so logging a deleted object does not throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each field is listed in schema order as {name:value}. For example, keyId "k", updateTime
        // 5 and every other field null give RongUserInfoRealm =
        // proxy[{keyId:k},{sId:null},{userId:null},{name:null},{updateTime:5},{extra1:null},...].
        StringBuilder stringBuilder = new StringBuilder("RongUserInfoRealm = proxy[");
        stringBuilder.append("{keyId:");
        // Each non-null string is read twice, once for the test and once to append, so every field
        // costs two validated row reads.
        stringBuilder.append(realmGet$keyId() != null ? realmGet$keyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sId:");
        stringBuilder.append(realmGet$sId() != null ? realmGet$sId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateTime:");
        stringBuilder.append(realmGet$updateTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra1:");
        stringBuilder.append(realmGet$extra1() != null ? realmGet$extra1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra2:");
        stringBuilder.append(realmGet$extra2() != null ? realmGet$extra2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra3:");
        stringBuilder.append(realmGet$extra3() != null ? realmGet$extra3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra4:");
        stringBuilder.append(realmGet$extra4() != null ? realmGet$extra4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra5:");
        stringBuilder.append(realmGet$extra5() != null ? realmGet$extra5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra6:");
        stringBuilder.append(realmGet$extra6() != null ? realmGet$extra6() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra7:");
        stringBuilder.append(realmGet$extra7() != null ? realmGet$extra7() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns the state set by injection. It is null only for an instance whose context was
        // never injected.
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits. A key of 5 contributes 5, while 4294967297 gives
        // 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a plain unmanaged RongUserInfoRealm never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy aRongUserInfoRealm = (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aRongUserInfoRealm.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Compares the version each shared Realm is currently at, so a live proxy and a frozen
        // snapshot of an older version differ even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRongUserInfoRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key decides the final match once the file, the state, the version and the
        // table agree.
        if (proxyState.getRow$realm().getObjectKey() != aRongUserInfoRealm.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Returns the internal class name that this proxy's schema and column lookups use.
     */
    public static String getSimpleClassName() {
        return "RongUserInfoRealm";
    }

    public static final class ClassNameHelper {
        /**
         * Same name as getSimpleClassName, exposed as a compile-time constant.
         */
        public static final String INTERNAL_CLASS_NAME = "RongUserInfoRealm";
    }
}
