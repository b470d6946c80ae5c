/*
 * Maps the LoginResultInfo model onto a Realm table of nine nullable string columns and moves data
 * between Java objects, JSON and that table. LoginResultInfoColumnInfo resolves a column key for
 * each field once per schema. Every accessor on a managed proxy reads or writes the bound row
 * through those keys, after realm$injectObjectContext has taken the Realm, row and column info
 * from the thread-local object context. Objects enter the table through copyOrUpdate and copy (via
 * OsObjectBuilder and newProxyInstance), through the insert and insertOrUpdate variants (native
 * setters that return object keys), or through the two JSON readers. createDetachedCopy goes the
 * other way and builds unmanaged objects, while equals and hashCode identify a proxy by Realm
 * path, table name and object key rather than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm proxy for LoginResultInfo: reads and writes the model's fields through the managed row.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.LoginResultInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface {

    /**
     * Holds one column key per persisted field, each looked up by name in the opened file's
     * schema, so accessors never depend on column positions. Instances belong to one schema and
     * can be copied as mutable or immutable snapshots through copy(boolean).
     */
    static final class LoginResultInfoColumnInfo extends ColumnInfo {
        /**
         * A key is only meaningful for the schema it came from. Renaming a field means changing
         * every place that spells its name as a string: the constructor below,
         * createExpectedObjectSchemaInfo, both JSON readers and toString.
         */
        long userIDColKey;
        long userNameColKey;
        long loginNameColKey;
        long jessionIdColKey;
        long loginUrlColKey;
        long accountIDColKey;
        long departmentIDColKey;
        long levelIDColKey;
        long postIDColKey;

        /**
         * The 9 passed to super matches the nine addColumnDetails calls. Each call pairs the Java
         * field name with the stored column name, which are identical here, and returns the key
         * that every getter and setter uses.
         */
        LoginResultInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            // This name must equal the one given to the schema builder, getSimpleClassName and
            // ClassNameHelper, so that the lookup targets the same table definition the rest of
            // the class writes to.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LoginResultInfo");
            this.userIDColKey = addColumnDetails("userID", "userID", objectSchemaInfo);
            this.userNameColKey = addColumnDetails("userName", "userName", objectSchemaInfo);
            this.loginNameColKey = addColumnDetails("loginName", "loginName", objectSchemaInfo);
            this.jessionIdColKey = addColumnDetails("jessionId", "jessionId", objectSchemaInfo);
            this.loginUrlColKey = addColumnDetails("loginUrl", "loginUrl", objectSchemaInfo);
            this.accountIDColKey = addColumnDetails("accountID", "accountID", objectSchemaInfo);
            this.departmentIDColKey = addColumnDetails("departmentID", "departmentID", objectSchemaInfo);
            this.levelIDColKey = addColumnDetails("levelID", "levelID", objectSchemaInfo);
            this.postIDColKey = addColumnDetails("postID", "postID", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean). The base constructor records the mutability, and
         * copy(src, this) then transfers the nine keys one by one.
         */
        LoginResultInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance rather than this, so a holder of the snapshot keeps its keys even
         * if the source is later overwritten through copy(src, dst).
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LoginResultInfoColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so passing column info built for another model
         * throws ClassCastException. Every key must appear here. A key left out would keep the
         * destination's previous value, which is 0 in a freshly constructed instance.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LoginResultInfoColumnInfo src = (LoginResultInfoColumnInfo) rawSrc;
            final LoginResultInfoColumnInfo dst = (LoginResultInfoColumnInfo) rawDst;
            dst.userIDColKey = src.userIDColKey;
            dst.userNameColKey = src.userNameColKey;
            dst.loginNameColKey = src.loginNameColKey;
            dst.jessionIdColKey = src.jessionIdColKey;
            dst.loginUrlColKey = src.loginUrlColKey;
            dst.accountIDColKey = src.accountIDColKey;
            dst.departmentIDColKey = src.departmentIDColKey;
            dst.levelIDColKey = src.levelIDColKey;
            dst.postIDColKey = src.postIDColKey;
        }
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext fills them. Every accessor, toString,
     * hashCode and equals dereferences them, so a proxy is usable only after that binding.
     */
    private LoginResultInfoColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.LoginResultInfo> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run by the
     * time this line executes. Marking construction as finished switches every setter from the
     * default-value branch to the checked row-write branch.
     */
    com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to what newProxyInstance placed in the thread-local object context: the
     * Realm, the row, the column info, the accept-default flag and the excluded field names.
     */
    @Override
    public void realm$injectObjectContext() {
        // The early return makes a repeated call harmless, so the first binding is kept. A later
        // call therefore cannot move a proxy to another row.
        if (this.proxyState != null) {
            return;
        }

        // The context is read once, here. That is why newProxyInstance must set it before
        // constructing the proxy and may clear it as soon as the constructor returns.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries column info for LoginResultInfo. newProxyInstance
        // guarantees this by asking the schema for this class's info.
        this.columnInfo = (LoginResultInfoColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.LoginResultInfo>(this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        // This flag decides whether writes made while construction is in progress reach the row.
        // newProxyInstance passes false.
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Confirms that the owning Realm is still usable before reading, then returns the userID cell
     * of the bound row. A stored null comes back as null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$userID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userIDColKey);
    }

    /**
     * Has two paths. While the proxy is still under construction, a write is dropped unless
     * default values are accepted, and an accepted write goes through the table with its trailing
     * true marking it as a default. After construction the Realm is checked and the row itself is
     * written. A null value becomes a null cell, which the nullable column allows.
     */
    @Override
    public void realmSet$userID(String value) {
        // For example, newProxyInstance sets acceptDefaultValue to false. Any assignment to userID
        // made while such a proxy is being built returns here, and the value already stored in the
        // row stays.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level setters take the object key and a default flag explicitly. The
            // row-level setters used after construction take neither.
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.userIDColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.userIDColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        // Outside construction, every write checks the Realm first. Writing through a managed row
        // also requires an open write transaction on that Realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userIDColKey, value);
    }

    /**
     * Same validity check and row read as realmGet$userID, applied to the userName column.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$userName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userNameColKey);
    }

    /**
     * Same construction-aware write as realmSet$userID, aimed at userNameColKey. A null value
     * clears the cell in either branch.
     */
    @Override
    public void realmSet$userName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.userNameColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.userNameColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userNameColKey, value);
    }

    /**
     * Reads the loginName cell after the validity check; a null cell is returned as null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$loginName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.loginNameColKey);
    }

    /**
     * Construction-time writes to loginName are honoured only when default values are accepted.
     * Later writes check the Realm and go to the row.
     */
    @Override
    public void realmSet$loginName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.loginNameColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.loginNameColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.loginNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.loginNameColKey, value);
    }

    /**
     * Reads the jessionId cell through its column key after confirming the Realm is usable.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$jessionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.jessionIdColKey);
    }

    /**
     * Writes jessionId through the same two branches as the other setters: table-level with the
     * default flag during construction, row-level afterwards.
     */
    @Override
    public void realmSet$jessionId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.jessionIdColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.jessionIdColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jessionIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.jessionIdColKey, value);
    }

    /**
     * Reads the loginUrl cell after the validity check.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$loginUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.loginUrlColKey);
    }

    /**
     * Construction-aware write of loginUrl. A value passed while the proxy is being built without
     * accepted defaults is discarded.
     */
    @Override
    public void realmSet$loginUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.loginUrlColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.loginUrlColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.loginUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.loginUrlColKey, value);
    }

    /**
     * Reads the accountID cell after the validity check.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$accountID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accountIDColKey);
    }

    /**
     * Construction-aware write of accountID. Null clears the cell and any other string replaces
     * it.
     */
    @Override
    public void realmSet$accountID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.accountIDColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.accountIDColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accountIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accountIDColKey, value);
    }

    /**
     * Reads the departmentID cell after the validity check.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$departmentID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.departmentIDColKey);
    }

    /**
     * Construction-aware write of departmentID, identical in flow to realmSet$userID.
     */
    @Override
    public void realmSet$departmentID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.departmentIDColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.departmentIDColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departmentIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.departmentIDColKey, value);
    }

    /**
     * Reads the levelID cell after the validity check.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$levelID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.levelIDColKey);
    }

    /**
     * Construction-aware write of levelID. After construction, the Realm check runs before the row
     * is touched.
     */
    @Override
    public void realmSet$levelID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.levelIDColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.levelIDColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.levelIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.levelIDColKey, value);
    }

    /**
     * Reads the postID cell after the validity check; this is the last of the nine columns in
     * schema order.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$postID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.postIDColKey);
    }

    /**
     * Construction-aware write of postID, following the same default-value rule as the other eight
     * setters.
     */
    @Override
    public void realmSet$postID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.postIDColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.postIDColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.postIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.postIDColKey, value);
    }

    /**
     * Declares the object schema the Java model expects: class "LoginResultInfo", nine persisted
     * properties and no computed ones. Each property is a STRING with all three flags false, so
     * none is a primary key, none is indexed and none is required, which leaves null legal in
     * every column. With no primary key, nothing identifies an existing row, which matches copy
     * and the insert methods creating a new row for each object they write.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LoginResultInfo", 9, 0);
        builder.addPersistedProperty("userID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("loginName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("jessionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("loginUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("accountID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("departmentID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("levelID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("postID", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation, not a fresh build.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds column info from the given schema. The keys therefore reflect that schema's actual
     * columns, not the expected schema above.
     */
    public static LoginResultInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LoginResultInfoColumnInfo(schemaInfo);
    }

    /**
     * Creates a managed row first and then fills it from the JSON object through the proxy
     * setters, so the Realm must be in a write transaction. A missing key leaves that column as
     * created, an explicit JSON null writes null, and any other value is read with getString.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.LoginResultInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.rentedex.cmp.m3_base.db.object.LoginResultInfo obj = realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class, true, Collections.<String>emptyList());

        // The object returned by createObjectInternal is cast to the proxy interface. The setters
        // below therefore take the row-writing path.
        final com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) obj;
        // has() separates absent keys from present ones, and isNull() then separates JSON null
        // from a value. For example, {"userID":null} writes null, {} leaves userID as created, and
        // {"userID":"u1"} writes "u1".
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
        if (json.has("loginName")) {
            if (json.isNull("loginName")) {
                objProxy.realmSet$loginName(null);
            } else {
                objProxy.realmSet$loginName((String) json.getString("loginName"));
            }
        }
        if (json.has("jessionId")) {
            if (json.isNull("jessionId")) {
                objProxy.realmSet$jessionId(null);
            } else {
                objProxy.realmSet$jessionId((String) json.getString("jessionId"));
            }
        }
        if (json.has("loginUrl")) {
            if (json.isNull("loginUrl")) {
                objProxy.realmSet$loginUrl(null);
            } else {
                objProxy.realmSet$loginUrl((String) json.getString("loginUrl"));
            }
        }
        if (json.has("accountID")) {
            if (json.isNull("accountID")) {
                objProxy.realmSet$accountID(null);
            } else {
                objProxy.realmSet$accountID((String) json.getString("accountID"));
            }
        }
        if (json.has("departmentID")) {
            if (json.isNull("departmentID")) {
                objProxy.realmSet$departmentID(null);
            } else {
                objProxy.realmSet$departmentID((String) json.getString("departmentID"));
            }
        }
        if (json.has("levelID")) {
            if (json.isNull("levelID")) {
                objProxy.realmSet$levelID(null);
            } else {
                objProxy.realmSet$levelID((String) json.getString("levelID"));
            }
        }
        if (json.has("postID")) {
            if (json.isNull("postID")) {
                objProxy.realmSet$postID(null);
            } else {
                objProxy.realmSet$postID((String) json.getString("postID"));
            }
        }
        // Returns the managed object itself, already holding every field that appeared in the
        // JSON.
        return obj;
    }

    /**
     * Parses one JSON object from the stream into an in-memory LoginResultInfo and only then
     * copies it into the Realm, so no row exists until copyToRealm. The reader must be positioned
     * at the start of an object, and names outside the nine fields are skipped.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.LoginResultInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.rentedex.cmp.m3_base.db.object.LoginResultInfo obj = new com.rentedex.cmp.m3_base.db.object.LoginResultInfo();
        final com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) obj;
        // Consumes the opening brace. The loop below then walks name/value pairs until the object
        // ends.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userID")) {
                // peek() comes first because calling nextString on a NULL token throws. A null is
                // therefore consumed with skipValue and recorded as null instead.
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
            } else if (name.equals("loginName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$loginName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$loginName(null);
                }
            } else if (name.equals("jessionId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$jessionId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$jessionId(null);
                }
            } else if (name.equals("loginUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$loginUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$loginUrl(null);
                }
            } else if (name.equals("accountID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accountID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accountID(null);
                }
            } else if (name.equals("departmentID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$departmentID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$departmentID(null);
                }
            } else if (name.equals("levelID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$levelID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$levelID(null);
                }
            } else if (name.equals("postID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$postID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$postID(null);
                }
            } else {
                // Skips any other name together with its whole value, including a nested object or
                // array, so extra keys in the input do not disturb parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace. This works because every name in the loop had its value
        // consumed, either read or skipped.
        reader.endObject();
        // The returned object is the managed copy made by copyToRealm, not obj, which stays
        // unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a proxy for an existing row by placing the Realm, row and this class's column info in
     * the thread-local context, then constructing the proxy so that realm$injectObjectContext
     * picks them up. acceptDefaultValue is false, so writes attempted during construction leave
     * the row's stored values unchanged.
     */
    private static com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy realmObject = new com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy();
        // Clearing immediately after construction prevents a later proxy built on this thread from
        // binding to this row.
        objectContext.clear();
        return realmObject;
    }

    /**
     * Returns the input unchanged when it is already a live proxy of a Realm at the same path. It
     * throws for a live proxy owned by a Realm on another thread. Otherwise it returns the copy
     * already made for this object in cache, or makes one with copy. Frozen proxies skip the
     * ownership checks and go straight to the cache lookup and copy.
     */
    public static com.rentedex.cmp.m3_base.db.object.LoginResultInfo copyOrUpdate(Realm realm, LoginResultInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.LoginResultInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check runs before the path check. A proxy of the same file opened on
                // another thread therefore throws instead of being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means same file, so the object is already stored there and no copy is
                // made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies created earlier in the same operation. An
        // object reached twice therefore yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads all nine fields from the source through the proxy interface, which works whether the
     * source is unmanaged or a proxy from another Realm. It stages the values in an
     * OsObjectBuilder and creates exactly one new row. The new proxy is recorded in cache under
     * the source before being returned.
     */
    public static com.rentedex.cmp.m3_base.db.object.LoginResultInfo copy(Realm realm, LoginResultInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.LoginResultInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        // The cache is checked again here because copy can also be called directly, without going
        // through copyOrUpdate.
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        // The caller's import flags travel into the builder together with the target table.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.userIDColKey, realmObjectSource.realmGet$userID());
        builder.addString(columnInfo.userNameColKey, realmObjectSource.realmGet$userName());
        builder.addString(columnInfo.loginNameColKey, realmObjectSource.realmGet$loginName());
        builder.addString(columnInfo.jessionIdColKey, realmObjectSource.realmGet$jessionId());
        builder.addString(columnInfo.loginUrlColKey, realmObjectSource.realmGet$loginUrl());
        builder.addString(columnInfo.accountIDColKey, realmObjectSource.realmGet$accountID());
        builder.addString(columnInfo.departmentIDColKey, realmObjectSource.realmGet$departmentID());
        builder.addString(columnInfo.levelIDColKey, realmObjectSource.realmGet$levelID());
        builder.addString(columnInfo.postIDColKey, realmObjectSource.realmGet$postID());

        // Create the underlying object and cache it
        Row row = builder.createNewObject();
        // newProxyInstance binds a fresh proxy to the row just created, using this class's column
        // info from the schema rather than the columnInfo argument.
        com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Keying by the source object means a second reference to newObject within the same
        // operation resolves to this proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object with native setters and returns its object key. A live proxy stored in
     * this Realm's file is not rewritten; its existing key is returned. Otherwise a new row is
     * created and recorded in cache before its fields are written. Only non-null fields are set,
     * so a null field leaves the new row's cell as it was created.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.LoginResultInfo object, Map<RealmModel,Long> cache) {
        // A frozen proxy fails this test and is inserted as a new row, even when it comes from
        // this same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        // The native pointer is fetched once and passed to each static setter below.
        long tableNativePtr = table.getNativePtr();
        // Column info comes from the Realm's schema for this class, so the keys match the file
        // being written.
        LoginResultInfoColumnInfo columnInfo = (LoginResultInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        long rowIndex = OsObject.createRow(table);
        // Recording the key before any field is written means other code sharing this cache sees
        // the object as already stored.
        cache.put(object, rowIndex);
        String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userID();
        if (realmGet$userID != null) {
            // The trailing false marks this as an ordinary write, not a default value.
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, rowIndex, realmGet$userID, false);
        }
        String realmGet$userName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        }
        String realmGet$loginName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginName();
        if (realmGet$loginName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.loginNameColKey, rowIndex, realmGet$loginName, false);
        }
        String realmGet$jessionId = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$jessionId();
        if (realmGet$jessionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jessionIdColKey, rowIndex, realmGet$jessionId, false);
        }
        String realmGet$loginUrl = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginUrl();
        if (realmGet$loginUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.loginUrlColKey, rowIndex, realmGet$loginUrl, false);
        }
        String realmGet$accountID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$accountID();
        if (realmGet$accountID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIDColKey, rowIndex, realmGet$accountID, false);
        }
        String realmGet$departmentID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$departmentID();
        if (realmGet$departmentID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentIDColKey, rowIndex, realmGet$departmentID, false);
        }
        String realmGet$levelID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$levelID();
        if (realmGet$levelID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelIDColKey, rowIndex, realmGet$levelID, false);
        }
        String realmGet$postID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$postID();
        if (realmGet$postID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postIDColKey, rowIndex, realmGet$postID, false);
        }
        // Returns the object key of the row just created; the managed-object branch above returns
        // the same kind of value.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer and column info are resolved once, then each
     * object is handled in turn. Objects already in cache are skipped, so a duplicate in the
     * iterator produces a single row. Live proxies of this file are recorded under their existing
     * key without any write. Nothing is returned; the keys are left in cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        long tableNativePtr = table.getNativePtr();
        LoginResultInfoColumnInfo columnInfo = (LoginResultInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        com.rentedex.cmp.m3_base.db.object.LoginResultInfo object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) objects.next();
            // For example, iterating a, b, a inserts two rows, and the second a stops here.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Caching the existing key lets later lookups treat the managed object as
                    // already written.
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // As in the single-object insert, the row and its cache entry exist before any field
            // is written.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userID();
            // A null field is skipped rather than written, matching the single-object insert.
            if (realmGet$userID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, rowIndex, realmGet$userID, false);
            }
            String realmGet$userName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userName();
            if (realmGet$userName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
            }
            String realmGet$loginName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginName();
            if (realmGet$loginName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.loginNameColKey, rowIndex, realmGet$loginName, false);
            }
            String realmGet$jessionId = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$jessionId();
            if (realmGet$jessionId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jessionIdColKey, rowIndex, realmGet$jessionId, false);
            }
            String realmGet$loginUrl = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginUrl();
            if (realmGet$loginUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.loginUrlColKey, rowIndex, realmGet$loginUrl, false);
            }
            String realmGet$accountID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$accountID();
            if (realmGet$accountID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accountIDColKey, rowIndex, realmGet$accountID, false);
            }
            String realmGet$departmentID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$departmentID();
            if (realmGet$departmentID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentIDColKey, rowIndex, realmGet$departmentID, false);
            }
            String realmGet$levelID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$levelID();
            if (realmGet$levelID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelIDColKey, rowIndex, realmGet$levelID, false);
            }
            String realmGet$postID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$postID();
            if (realmGet$postID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postIDColKey, rowIndex, realmGet$postID, false);
            }
        }
    }

    /**
     * Same flow as the single-object insert, except that every field is written. A null value
     * becomes an explicit null cell through nativeSetNull instead of being skipped. With no
     * primary key, each unmanaged object still gets a new row rather than updating an existing
     * one.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.LoginResultInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        long tableNativePtr = table.getNativePtr();
        LoginResultInfoColumnInfo columnInfo = (LoginResultInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        // A new row is created here whether or not an equal object was stored earlier; no lookup
        // is made.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userID();
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, rowIndex, realmGet$userID, false);
        } else {
            // For example, if userID is null and userName is "n", the userID cell is explicitly
            // set to null and the userName cell to "n".
            Table.nativeSetNull(tableNativePtr, columnInfo.userIDColKey, rowIndex, false);
        }
        String realmGet$userName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
        }
        String realmGet$loginName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginName();
        if (realmGet$loginName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.loginNameColKey, rowIndex, realmGet$loginName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.loginNameColKey, rowIndex, false);
        }
        String realmGet$jessionId = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$jessionId();
        if (realmGet$jessionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jessionIdColKey, rowIndex, realmGet$jessionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jessionIdColKey, rowIndex, false);
        }
        String realmGet$loginUrl = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginUrl();
        if (realmGet$loginUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.loginUrlColKey, rowIndex, realmGet$loginUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.loginUrlColKey, rowIndex, false);
        }
        String realmGet$accountID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$accountID();
        if (realmGet$accountID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIDColKey, rowIndex, realmGet$accountID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accountIDColKey, rowIndex, false);
        }
        String realmGet$departmentID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$departmentID();
        if (realmGet$departmentID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentIDColKey, rowIndex, realmGet$departmentID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.departmentIDColKey, rowIndex, false);
        }
        String realmGet$levelID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$levelID();
        if (realmGet$levelID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelIDColKey, rowIndex, realmGet$levelID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.levelIDColKey, rowIndex, false);
        }
        String realmGet$postID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$postID();
        if (realmGet$postID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postIDColKey, rowIndex, realmGet$postID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postIDColKey, rowIndex, false);
        }
        // Returns the new row's object key, or the existing key taken earlier for a live proxy of
        // this file.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It has the same cache skipping and managed-object shortcut as
     * the batch insert, and differs only in writing an explicit null for each null field.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        long tableNativePtr = table.getNativePtr();
        LoginResultInfoColumnInfo columnInfo = (LoginResultInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        com.rentedex.cmp.m3_base.db.object.LoginResultInfo object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) objects.next();
            // An object seen earlier in this iteration, or in another operation sharing the cache,
            // is not written again.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // Each object left after the two checks gets its own new row and cache entry.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userID();
            if (realmGet$userID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, rowIndex, realmGet$userID, false);
            } else {
                // An explicit null write, unlike the batch insert, which leaves the cell
                // untouched.
                Table.nativeSetNull(tableNativePtr, columnInfo.userIDColKey, rowIndex, false);
            }
            String realmGet$userName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$userName();
            if (realmGet$userName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
            }
            String realmGet$loginName = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginName();
            if (realmGet$loginName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.loginNameColKey, rowIndex, realmGet$loginName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.loginNameColKey, rowIndex, false);
            }
            String realmGet$jessionId = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$jessionId();
            if (realmGet$jessionId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jessionIdColKey, rowIndex, realmGet$jessionId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.jessionIdColKey, rowIndex, false);
            }
            String realmGet$loginUrl = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$loginUrl();
            if (realmGet$loginUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.loginUrlColKey, rowIndex, realmGet$loginUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.loginUrlColKey, rowIndex, false);
            }
            String realmGet$accountID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$accountID();
            if (realmGet$accountID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accountIDColKey, rowIndex, realmGet$accountID, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accountIDColKey, rowIndex, false);
            }
            String realmGet$departmentID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$departmentID();
            if (realmGet$departmentID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentIDColKey, rowIndex, realmGet$departmentID, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.departmentIDColKey, rowIndex, false);
            }
            String realmGet$levelID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$levelID();
            if (realmGet$levelID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelIDColKey, rowIndex, realmGet$levelID, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.levelIDColKey, rowIndex, false);
            }
            String realmGet$postID = ((com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) object).realmGet$postID();
            if (realmGet$postID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postIDColKey, rowIndex, realmGet$postID, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postIDColKey, rowIndex, false);
            }
        }
    }

    /**
     * Produces an unmanaged copy holding all nine fields read from realmObject. Copies are bounded
     * by depth and shared through cache. The method returns null when realmObject is null or
     * currentDepth exceeds maxDepth. The cache remembers the shallowest depth at which each source
     * was copied.
     */
    public static com.rentedex.cmp.m3_base.db.object.LoginResultInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.LoginResultInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // For example, with maxDepth 0, a call at currentDepth 0 copies the object while a call at
        // currentDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.LoginResultInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.LoginResultInfo();
            // A first visit records the new object at the current depth, so later visits to the
            // same source can reuse it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached when the source was already copied at this depth or shallower. For
                // example, with minDepth 2, a visit at depth 2 or 3 returns the earlier copy
                // unchanged.
                return (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) cachedObject.object;
            }
            // Reached only when currentDepth is below the cached minDepth. The existing copy is
            // refilled and minDepth lowered. For example, with minDepth 2 and currentDepth 1, all
            // fields are copied again and minDepth becomes 1.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface) realmObject;
        // Each realmGet$ on a managed source runs its validity check, so the source's Realm must
        // be open and usable on this thread.
        unmanagedCopy.realmSet$userID(realmSource.realmGet$userID());
        unmanagedCopy.realmSet$userName(realmSource.realmGet$userName());
        unmanagedCopy.realmSet$loginName(realmSource.realmGet$loginName());
        unmanagedCopy.realmSet$jessionId(realmSource.realmGet$jessionId());
        unmanagedCopy.realmSet$loginUrl(realmSource.realmGet$loginUrl());
        unmanagedCopy.realmSet$accountID(realmSource.realmGet$accountID());
        unmanagedCopy.realmSet$departmentID(realmSource.realmGet$departmentID());
        unmanagedCopy.realmSet$levelID(realmSource.realmGet$levelID());
        unmanagedCopy.realmSet$postID(realmSource.realmGet$postID());

        // Returns the same instance that is held in cache, so callers that share the cache receive
        // one copy per source.
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy short-circuits to "Invalid object" instead of running getters whose
        // validity checks would fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The result reads like LoginResultInfo =
        // proxy[{userID:u1},{userName:null},...,{postID:p9}], with fields in schema order and the
        // word null standing in for null cells.
        StringBuilder stringBuilder = new StringBuilder("LoginResultInfo = proxy[");
        stringBuilder.append("{userID:");
        // Each getter is called twice per field, so each cell is read twice.
        stringBuilder.append(realmGet$userID() != null ? realmGet$userID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loginName:");
        stringBuilder.append(realmGet$loginName() != null ? realmGet$loginName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jessionId:");
        stringBuilder.append(realmGet$jessionId() != null ? realmGet$jessionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loginUrl:");
        stringBuilder.append(realmGet$loginUrl() != null ? realmGet$loginUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accountID:");
        stringBuilder.append(realmGet$accountID() != null ? realmGet$accountID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departmentID:");
        stringBuilder.append(realmGet$departmentID() != null ? realmGet$departmentID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelID:");
        stringBuilder.append(realmGet$levelID() != null ? realmGet$levelID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postID:");
        stringBuilder.append(realmGet$postID() != null ? realmGet$postID() : "null");
        stringBuilder.append("}");
        // The closing bracket follows postID without a trailing comma; every earlier field is
        // followed by a comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state so that static helpers such as copyOrUpdate and insert can find the
     * owning Realm and row of any proxy.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and object key with the 17/31 scheme. Version and frozen
     * state are left out, so proxies that equals separates by version may share a hash, which
     * keeps equal objects hashing equally.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. For example, key 4294967299 (2^32 + 3) XOR its upper
        // half 1 gives 4294967298, which casts to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class and point to the same object key in
     * the same table of Realms with the same path, frozen state and version. For example, a frozen
     * snapshot and a live proxy of one row are unequal, and so are two snapshots taken at
     * different versions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a plain LoginResultInfo never equals a proxy, even when
        // their fields match.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy aLoginResultInfo = (com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy)o;

        BaseRealm otherRealm = aLoginResultInfo.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        // A null-aware comparison: two null paths count as equal, and one null path does not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Live Realms at different versions compare unequal here even for the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLoginResultInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // The final test compares object keys, which identify a row within a table.
        if (proxyState.getRow$realm().getObjectKey() != aLoginResultInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Returns the same class name used by the schema builder and by the column info lookup; the
     * two must stay identical.
     */
    public static String getSimpleClassName() {
        return "LoginResultInfo";
    }

    /**
     * Exposes that class name as a compile-time constant, and it must match the name used by
     * getSimpleClassName and the schema.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "LoginResultInfo";
    }
}
