/*
 * Maps a group model onto one row of a Realm table, reading and writing each column through the
 * row bound in ProxyState, plus a member column that holds links to rows of the user model. Static
 * helpers describe the expected schema, resolve column keys, and move data in from JSON, from
 * unmanaged objects and from iterators. A proxy gets its Realm, row and construction flags only
 * from the thread-local object context, so each factory path sets that context, constructs the
 * proxy and then clears it. The rows are keyed by the nullable string keyId, which is looked up
 * with findFirstString or findFirstNull before a row is reused or created. Member items are handed
 * to the user model's proxy with the same cache map, so a source object reached twice is written
 * once and cycles end.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.RongGroupInfoRealm;
import com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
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
 * Managed subclass of the group model: every accessor goes to the bound row instead of the
 * inherited fields, and the static methods are the entry points the Realm runtime uses for this
 * table. An instance is only usable after realm$injectObjectContext has filled proxyState and
 * columnInfo.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy extends RongGroupInfoRealm
        implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface {

    /**
     * Resolves the key of each of the 13 persisted columns once per schema, so accessors can
     * address columns by a stored long instead of looking names up on every call.
     */
    static final class RongGroupInfoRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the primary key column; every lookup of an existing row by key in this class goes
         * through it.
         */
        long keyIdColKey;
        long sIdColKey;
        long gIdColKey;
        long nameColKey;
        /**
         * Key of the list column that links to rows of the user model, read through getModelList
         * or wrapped in a new OsList.
         */
        long memberColKey;
        /**
         * Key of the integer column; it is the only column here that the schema marks as required,
         * so it never holds null.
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
         * Builds the column map from the live schema: each addColumnDetails call looks up the
         * named property in the table's object schema and returns its column key, registering the
         * Java field name against the internal column name, which are the same string for all 13
         * columns.
         */
        RongGroupInfoRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity passed up is 13, matching the 13 addColumnDetails calls below; a column
            // added to the schema needs both a new call and a larger count.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RongGroupInfoRealm");
            this.keyIdColKey = addColumnDetails("keyId", "keyId", objectSchemaInfo);
            this.sIdColKey = addColumnDetails("sId", "sId", objectSchemaInfo);
            this.gIdColKey = addColumnDetails("gId", "gId", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.memberColKey = addColumnDetails("member", "member", objectSchemaInfo);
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
         * Copy constructor used by copy(boolean): the base class copies its own state and the
         * mutable flag, then copy(src, this) brings over the 13 column keys held in this subclass.
         */
        RongGroupInfoRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RongGroupInfoRealmColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RongGroupInfoRealmColumnInfo src = (RongGroupInfoRealmColumnInfo) rawSrc;
            final RongGroupInfoRealmColumnInfo dst = (RongGroupInfoRealmColumnInfo) rawDst;
            dst.keyIdColKey = src.keyIdColKey;
            dst.sIdColKey = src.sIdColKey;
            dst.gIdColKey = src.gIdColKey;
            dst.nameColKey = src.nameColKey;
            dst.memberColKey = src.memberColKey;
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
     * Built once when the class loads; the same schema object is handed out by
     * getExpectedObjectSchemaInfo for every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm the proxy is bound to; null until realm$injectObjectContext runs,
     * and every accessor reads it.
     */
    private RongGroupInfoRealmColumnInfo columnInfo;
    /**
     * Holds the Realm, row, construction flag, default-value flag and excluded field names for
     * this proxy. It is set only by realm$injectObjectContext, and the constructor body
     * dereferences it, so it must be non-null by the time that body runs.
     */
    private ProxyState<RongGroupInfoRealm> proxyState;
    /**
     * Lazily created wrapper around the member column of the bound row; once built,
     * realmGet$member returns the same RealmList instance, so callers holding it see later changes
     * made through the setter.
     */
    private RealmList<RongUserInfoRealm> memberRealmList;

    /**
     * Marks construction finished on the already injected state; from here on setters take their
     * normal path, and realmSet$keyId throws instead of ignoring its argument.
     */
    com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the existing binding untouched, so a proxy cannot be moved to a
        // different row or Realm once bound.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RongGroupInfoRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RongGroupInfoRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$keyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.keyIdColKey);
    }

    @Override
    public void realmSet$keyId(String value) {
        // During construction the model's own default for keyId is dropped, so it cannot overwrite
        // the key the row was created with.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed after they have been set.
        proxyState.getRealm$realm().checkIfValid();
        // Every call made after construction ends in an exception, either from checkIfValid or
        // from this throw, whatever value is passed, including one equal to the current key.
        throw new RealmException("Primary key field 'keyId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$sId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sIdColKey);
    }

    @Override
    public void realmSet$sId(String value) {
        if (proxyState.isUnderConstruction()) {
            // acceptDefaultValue is false for proxies bound to existing rows by newProxyInstance,
            // copyOrUpdate and the JSON update path, so model defaults never overwrite stored data
            // there.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The column is nullable, so a null value clears the cell with setNull; setString is
            // only reached with a non-null value.
            if (value == null) {
                row.getTable().setNull(columnInfo.sIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.sIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // Outside construction a write on an invalid Realm fails in checkIfValid before reaching
        // the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sIdColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$gId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.gIdColKey);
    }

    @Override
    public void realmSet$gId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.gIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.gIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.gIdColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    public RealmList<RongUserInfoRealm> realmGet$member() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (memberRealmList != null) {
            return memberRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.memberColKey);
            memberRealmList = new RealmList<RongUserInfoRealm>(RongUserInfoRealm.class, osList, proxyState.getRealm$realm());
            return memberRealmList;
        }
    }

    @Override
    public void realmSet$member(RealmList<RongUserInfoRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds member to the excluded names when the JSON
            // carries it, so the model's default list is skipped at creation and the JSON contents
            // are applied afterwards.
            if (proxyState.getExcludeFields$realm().contains("member")) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RongUserInfoRealm> original = value;
                value = new RealmList<RongUserInfoRealm>();
                for (RongUserInfoRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.memberColKey);
        // For lists of equal lengths, we need to set each element directly
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RongUserInfoRealm linkedObject = value.get(i);
                // checkValidObject rejects an item that is not a valid managed object of this
                // Realm before its row key is read; in the equal-length branch earlier positions
                // have already been overwritten by then.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Emptying happens before the null check, so passing null clears every link but does
            // not delete the linked user rows.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RongUserInfoRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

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
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updateTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updateTimeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra1() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra1ColKey);
    }

    @Override
    public void realmSet$extra1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra2() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra2ColKey);
    }

    @Override
    public void realmSet$extra2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra3() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra3ColKey);
    }

    @Override
    public void realmSet$extra3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra4() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra4ColKey);
    }

    @Override
    public void realmSet$extra4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra5() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra5ColKey);
    }

    @Override
    public void realmSet$extra5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra6() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra6ColKey);
    }

    @Override
    public void realmSet$extra6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$extra7() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra7ColKey);
    }

    @Override
    public void realmSet$extra7(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
     * Describes the table this proxy expects: internal name, 13 persisted properties and no
     * computed ones. The three booleans on each string property are primary key, indexed and
     * required, so keyId is a primary key that is not required and can hold null, which is why
     * every key lookup here also has a findFirstNull branch.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RongGroupInfoRealm", 13, 0);
        builder.addPersistedProperty("keyId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("sId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("gId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        // The member property is declared as a list of links to the table whose internal name is
        // given here, so the user model's table has to be part of the same schema.
        builder.addPersistedLinkProperty("member", RealmFieldType.LIST, "RongUserInfoRealm");
        // updateTime is the only property with required set to true; this is the rule behind the
        // exceptions the JSON readers throw when it is null.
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
     * Returns the schema built once at class load, the same object on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a fresh column map from the given schema, resolving the column keys of the
     * Realm that schema belongs to.
     */
    public static RongGroupInfoRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RongGroupInfoRealmColumnInfo(schemaInfo);
    }

    /**
     * Internal table name for this model, the same string used by the schema builder and the
     * column lookup.
     */
    public static String getSimpleClassName() {
        return "RongGroupInfoRealm";
    }

    /**
     * Exposes the internal table name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RongGroupInfoRealm";
    }

    /**
     * Applies a JSONObject to a managed object. With update set it first looks for a row with the
     * same keyId and binds a proxy to it; otherwise, or on a miss, it creates a row with the key.
     * Each field present in the JSON is then written: a JSON null stores null, an absent field is
     * left as it was. JSON errors from getString or getLong propagate as JSONException.
     */
    public static RongGroupInfoRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Only member can ever be excluded, hence the capacity of one.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(RongGroupInfoRealm.class);
            RongGroupInfoRealmColumnInfo columnInfo = (RongGroupInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongGroupInfoRealm.class);
            long pkColumnKey = columnInfo.keyIdColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is missing, so with update set and no
            // keyId in the JSON the lookup targets the row whose key is null; if no such row
            // exists the create branch below throws for the missing key.
            if (json.isNull("keyId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("keyId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false so the model's defaults do not overwrite the
                    // found row; the finally clears the thread-local context even if construction
                    // throws, so a later proxy on this thread never picks up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RongGroupInfoRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding member here stops the model's default list from being written at creation,
            // since the JSON array is applied in full further down.
            if (json.has("member")) {
                excludeFields.add("member");
            }
            if (json.has("keyId")) {
                if (json.isNull("keyId")) {
                    // An explicit JSON null key creates a row with a null primary key;
                    // acceptDefaultValue is true so model defaults fill the fields the JSON does
                    // not set.
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy) realm.createObjectInternal(RongGroupInfoRealm.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy) realm.createObjectInternal(RongGroupInfoRealm.class, json.getString("keyId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'keyId'.");
            }
        }
        // All writes below go through the proxy setters, so they use the normal path with Realm
        // validity checks, since construction finished when the object was returned.
        final com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) obj;
        if (json.has("sId")) {
            if (json.isNull("sId")) {
                objProxy.realmSet$sId(null);
            } else {
                objProxy.realmSet$sId((String) json.getString("sId"));
            }
        }
        if (json.has("gId")) {
            if (json.isNull("gId")) {
                objProxy.realmSet$gId(null);
            } else {
                objProxy.realmSet$gId((String) json.getString("gId"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        // A JSON null empties the list through realmSet$member. An array replaces the contents:
        // the list is cleared, then each element is created or updated by the user model proxy
        // with the same update flag and appended in array order, so an array of 2 objects leaves
        // exactly 2 links.
        if (json.has("member")) {
            if (json.isNull("member")) {
                objProxy.realmSet$member(null);
            } else {
                // realmGet$member returns the cached live list, so clearing and adding through
                // repeated calls act on the same column.
                objProxy.realmGet$member().clear();
                JSONArray array = json.getJSONArray("member");
                for (int i = 0; i < array.length(); i++) {
                    RongUserInfoRealm item = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$member().add(item);
                }
            }
        }
        // A JSON null for the required updateTime is rejected; fields written before this point
        // stay written within the caller's transaction.
        if (json.has("updateTime")) {
            if (json.isNull("updateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
            } else {
                // getLong converts numeric JSON values and numeric strings to long, and throws
                // JSONException for anything else.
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

    @SuppressWarnings("cast")
    public static RongGroupInfoRealm createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final RongGroupInfoRealm obj = new RongGroupInfoRealm();
        final com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) obj;
        // Set by an explicit keyId entry, including a JSON null, so the check after the loop only
        // fails when the key is absent from the object.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("keyId")) {
                // Each field peeks first: a null token is consumed with skipValue and stored as
                // null, any other token must be readable as a string or nextString throws.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$keyId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$keyId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("sId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sId(null);
                }
            } else if (name.equals("gId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$gId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$gId(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("member")) {
                // A null token leaves the staged list null; otherwise a new list is staged and
                // filled with one element per array entry, each parsed by the user model proxy's
                // stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$member(null);
                } else {
                    objProxy.realmSet$member(new RealmList<RongUserInfoRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RongUserInfoRealm item = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$member().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("updateTime")) {
                // The null token is consumed before throwing, so the reader is positioned after
                // it; the object is never copied into the Realm in this case.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
                } else {
                    objProxy.realmSet$updateTime((long) reader.nextLong());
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
                // Unknown names are skipped along with their whole value, nested arrays and
                // objects included, so extra JSON fields are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a missing key is reported once the whole object has
        // been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'keyId'.");
        }
        // The staged instance goes through copyToRealm, which inserts it rather than merging into
        // an existing row, and the managed copy is what is returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates a proxy for an existing row with acceptDefaultValue false and no excluded fields, so
     * the model's defaults are not written over the row; the context is cleared right after so the
     * next proxy built on this thread does not see this row.
     */
    private static io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RongGroupInfoRealm.class), false, Collections.<String> emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for copying a model object into this Realm. A managed object of the same Realm
     * file is returned as is, an object copied earlier in this operation is returned from the
     * cache, and otherwise the object either updates the row with the same keyId, when update is
     * set and such a row exists, or is copied into a new row.
     */
    public static RongGroupInfoRealm copyOrUpdate(Realm realm, RongGroupInfoRealmColumnInfo columnInfo, RongGroupInfoRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this check and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // A managed object from a Realm opened on another thread is rejected rather than
                // read from this thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Objects are compared by Realm file path, so an object from a different file
                // falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result for the whole operation, which
        // stops shared members and cycles from being copied twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RongGroupInfoRealm) cachedRealmObject;
        }
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy realmObject = null;
        boolean canUpdate = update;
        // A null keyId is looked up as a null key. On a miss canUpdate becomes false and the
        // object is copied into a new row instead; on a hit a proxy is bound to the found row and
        // cached before update runs, so a cycle back to this object reaches that proxy.
        if (canUpdate) {
            Table table = realm.getTable(RongGroupInfoRealm.class);
            long pkColumnKey = columnInfo.keyIdColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$keyId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // For example, with update set and an existing row for key "a", the found proxy is
        // overwritten by update; with update off, copy always creates a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Copies an unmanaged object into a new row: scalar and string values go into an
     * OsObjectBuilder, the row is created in one step, and the member links are added afterwards.
     */
    public static RongGroupInfoRealm copy(Realm realm, RongGroupInfoRealmColumnInfo columnInfo, RongGroupInfoRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RongGroupInfoRealm) cachedRealmObject;
        }
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) newObject;
        Table table = realm.getTable(RongGroupInfoRealm.class);
        // The builder collects values keyed by column and writes them when createNewObject runs;
        // flags passed in by the caller are handed to it unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.keyIdColKey, realmObjectSource.realmGet$keyId());
        builder.addString(columnInfo.sIdColKey, realmObjectSource.realmGet$sId());
        builder.addString(columnInfo.gIdColKey, realmObjectSource.realmGet$gId());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addInteger(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addString(columnInfo.extra1ColKey, realmObjectSource.realmGet$extra1());
        builder.addString(columnInfo.extra2ColKey, realmObjectSource.realmGet$extra2());
        builder.addString(columnInfo.extra3ColKey, realmObjectSource.realmGet$extra3());
        builder.addString(columnInfo.extra4ColKey, realmObjectSource.realmGet$extra4());
        builder.addString(columnInfo.extra5ColKey, realmObjectSource.realmGet$extra5());
        builder.addString(columnInfo.extra6ColKey, realmObjectSource.realmGet$extra6());
        builder.addString(columnInfo.extra7ColKey, realmObjectSource.realmGet$extra7());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The new row is wrapped with newProxyInstance, so the model's defaults are not applied to
        // it.
        io.realm.com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching the result before the members are copied lets a member that links back to this
        // object find the copy instead of recursing without end.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<RongUserInfoRealm> memberList = realmObjectSource.realmGet$member();
        // A null source list leaves the new row's list untouched. Otherwise each item comes from
        // the cache when already copied, or from the user model's copyOrUpdate with the same
        // update flag and cache, and is appended in source order.
        if (memberList != null) {
            RealmList<RongUserInfoRealm> memberRealmList = realmObjectCopy.realmGet$member();
            // The list is cleared before appending, so the copy holds only the source items.
            memberRealmList.clear();
            for (int i = 0; i < memberList.size(); i++) {
                RongUserInfoRealm memberItem = memberList.get(i);
                RongUserInfoRealm cachemember = (RongUserInfoRealm) cache.get(memberItem);
                if (cachemember != null) {
                    memberRealmList.add(cachemember);
                } else {
                    memberRealmList.add(com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongUserInfoRealm.class), memberItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the table through native calls, without building proxies, and
     * returns its row key. A managed object of the same Realm file just returns its own key. A
     * keyId that already exists raises a duplicate primary key error instead of updating.
     */
    public static long insert(Realm realm, RongGroupInfoRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only the Realm file path is compared; a frozen object or one from another file is
            // inserted as a new row.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RongGroupInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongGroupInfoRealmColumnInfo columnInfo = (RongGroupInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongGroupInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$keyId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // Creating the row with its primary key first means every write below addresses a row
            // that already exists.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // An existing row with the same key, including a null key, ends the insert with an
            // exception, so insert never overwrites data.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row key is cached before the links are written, so a member that refers back to this
        // object reuses this row instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$sId();
        // Null strings are skipped rather than written, because the row was just created and its
        // cells have not been set.
        if (realmGet$sId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
        }
        String realmGet$gId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$gId();
        if (realmGet$gId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gIdColKey, rowIndex, realmGet$gId, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        }

        RealmList<RongUserInfoRealm> memberList = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$member();
        if (memberList != null) {
            // Builds the member list on the new row: each item's row key comes from the cache or
            // from the user model's insert, which puts new keys into the same cache, and the keys
            // are appended in source order.
            OsList memberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.memberColKey);
            for (RongUserInfoRealm memberItem : memberList) {
                Long cacheItemIndexmember = cache.get(memberItem);
                if (cacheItemIndexmember == null) {
                    cacheItemIndexmember = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insert(realm, memberItem, cache);
                }
                memberOsList.addRow(cacheItemIndexmember);
            }
        }

        // The primitive updateTime has no null case, so it is written unconditionally.
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
        String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra1();
        if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
        }
        String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra2();
        if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
        }
        String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra3();
        if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
        }
        String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra4();
        if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
        }
        String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra5();
        if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
        }
        String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra6();
        if (realmGet$extra6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
        }
        String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra7();
        if (realmGet$extra7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
        }
        return rowIndex;
    }

    /**
     * Inserts many objects with one table and column lookup for the whole batch. Each object is
     * handled like the single-object insert, with the same duplicate key error, except that
     * objects already in the cache are skipped and managed objects of this Realm file only have
     * their existing row key recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RongGroupInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongGroupInfoRealmColumnInfo columnInfo = (RongGroupInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongGroupInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        RongGroupInfoRealm object = null;
        while (objects.hasNext()) {
            object = (RongGroupInfoRealm) objects.next();
            // An object already inserted earlier, for example as a member of another group in the
            // same call, is not inserted twice.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from the same file is recorded with its own row key so
                    // later links can reuse it without writing anything.
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$keyId();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // As in the single insert, a key that is already present aborts with an exception;
                // rows written for earlier objects in the batch stay written.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$sId();
            if (realmGet$sId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
            }
            String realmGet$gId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$gId();
            if (realmGet$gId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.gIdColKey, rowIndex, realmGet$gId, false);
            }
            String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            }

            RealmList<RongUserInfoRealm> memberList = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$member();
            if (memberList != null) {
                // Each object's member list is built on its new row, resolving items through the
                // cache or the user model's insert.
                OsList memberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.memberColKey);
                for (RongUserInfoRealm memberItem : memberList) {
                    Long cacheItemIndexmember = cache.get(memberItem);
                    if (cacheItemIndexmember == null) {
                        cacheItemIndexmember = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insert(realm, memberItem, cache);
                    }
                    memberOsList.addRow(cacheItemIndexmember);
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
            String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra1();
            if (realmGet$extra1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
            }
            String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra2();
            if (realmGet$extra2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
            }
            String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra3();
            if (realmGet$extra3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
            }
            String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra4();
            if (realmGet$extra4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
            }
            String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra5();
            if (realmGet$extra5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
            }
            String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra6();
            if (realmGet$extra6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
            }
            String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra7();
            if (realmGet$extra7 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
            }
        }
    }

    /**
     * Like insert, but a row that already has this keyId is reused and overwritten instead of
     * raising an error, so every column is written, nulls included, and the member list is
     * reconciled with the source list. Returns the row key of the created or updated row.
     */
    public static long insertOrUpdate(Realm realm, RongGroupInfoRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RongGroupInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongGroupInfoRealmColumnInfo columnInfo = (RongGroupInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongGroupInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$keyId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        // On a miss a new row is created with the key; on a hit rowIndex is the existing row and
        // the writes below replace its values.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$sId();
        if (realmGet$sId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sIdColKey, rowIndex, false);
        }
        String realmGet$gId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$gId();
        if (realmGet$gId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gIdColKey, rowIndex, realmGet$gId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.gIdColKey, rowIndex, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
        }

        // Reconciles the stored member list with the source list the same way realmSet$member
        // does: equal lengths overwrite by position, otherwise the list is emptied and refilled.
        // For example, 2 stored links and a source of 2 give 2 setRow calls; 2 stored and a null
        // source leave the list empty.
        OsList memberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.memberColKey);
        RealmList<RongUserInfoRealm> memberList = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$member();
        if (memberList != null && memberList.size() == memberOsList.size()) {
            int objectCount = memberList.size();
            for (int i = 0; i < objectCount; i++) {
                RongUserInfoRealm memberItem = memberList.get(i);
                Long cacheItemIndexmember = cache.get(memberItem);
                if (cacheItemIndexmember == null) {
                    // Members are resolved with the user model's insertOrUpdate, so member rows
                    // with existing keys are updated too rather than raising a duplicate error.
                    cacheItemIndexmember = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, memberItem, cache);
                }
                memberOsList.setRow(i, cacheItemIndexmember);
            }
        } else {
            memberOsList.removeAll();
            if (memberList != null) {
                for (RongUserInfoRealm memberItem : memberList) {
                    Long cacheItemIndexmember = cache.get(memberItem);
                    if (cacheItemIndexmember == null) {
                        cacheItemIndexmember = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, memberItem, cache);
                    }
                    memberOsList.addRow(cacheItemIndexmember);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
        String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra1();
        if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra1ColKey, rowIndex, false);
        }
        String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra2();
        if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra2ColKey, rowIndex, false);
        }
        String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra3();
        if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra3ColKey, rowIndex, false);
        }
        String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra4();
        if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra4ColKey, rowIndex, false);
        }
        String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra5();
        if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra5ColKey, rowIndex, false);
        }
        String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra6();
        if (realmGet$extra6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra6ColKey, rowIndex, false);
        }
        String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra7();
        if (realmGet$extra7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra7ColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: table and column keys are fetched once, cached objects are
     * skipped, managed objects of this Realm file only record their row key, and every other
     * object creates or overwrites its row by keyId.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RongGroupInfoRealm.class);
        long tableNativePtr = table.getNativePtr();
        RongGroupInfoRealmColumnInfo columnInfo = (RongGroupInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongGroupInfoRealm.class);
        long pkColumnKey = columnInfo.keyIdColKey;
        RongGroupInfoRealm object = null;
        while (objects.hasNext()) {
            object = (RongGroupInfoRealm) objects.next();
            if (cache.containsKey(object)) {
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
            Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$keyId();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$sId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$sId();
            if (realmGet$sId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sIdColKey, rowIndex, realmGet$sId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sIdColKey, rowIndex, false);
            }
            String realmGet$gId = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$gId();
            if (realmGet$gId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.gIdColKey, rowIndex, realmGet$gId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.gIdColKey, rowIndex, false);
            }
            String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
            }

            // Same member reconciliation as the single-object insertOrUpdate, applied to each
            // object's row in turn.
            OsList memberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.memberColKey);
            RealmList<RongUserInfoRealm> memberList = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$member();
            if (memberList != null && memberList.size() == memberOsList.size()) {
                int objectCount = memberList.size();
                for (int i = 0; i < objectCount; i++) {
                    RongUserInfoRealm memberItem = memberList.get(i);
                    Long cacheItemIndexmember = cache.get(memberItem);
                    if (cacheItemIndexmember == null) {
                        cacheItemIndexmember = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, memberItem, cache);
                    }
                    memberOsList.setRow(i, cacheItemIndexmember);
                }
            } else {
                memberOsList.removeAll();
                if (memberList != null) {
                    for (RongUserInfoRealm memberItem : memberList) {
                        Long cacheItemIndexmember = cache.get(memberItem);
                        if (cacheItemIndexmember == null) {
                            cacheItemIndexmember = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, memberItem, cache);
                        }
                        memberOsList.addRow(cacheItemIndexmember);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$updateTime(), false);
            String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra1();
            if (realmGet$extra1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra1ColKey, rowIndex, false);
            }
            String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra2();
            if (realmGet$extra2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra2ColKey, rowIndex, false);
            }
            String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra3();
            if (realmGet$extra3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra3ColKey, rowIndex, false);
            }
            String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra4();
            if (realmGet$extra4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra4ColKey, rowIndex, false);
            }
            String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra5();
            if (realmGet$extra5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra5ColKey, rowIndex, false);
            }
            String realmGet$extra6 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra6();
            if (realmGet$extra6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra6ColKey, rowIndex, realmGet$extra6, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra6ColKey, rowIndex, false);
            }
            String realmGet$extra7 = ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) object).realmGet$extra7();
            if (realmGet$extra7 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extra7ColKey, rowIndex, realmGet$extra7, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extra7ColKey, rowIndex, false);
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed object down to maxDepth levels of links. The cache maps
     * each managed object to its copy and the shallowest depth at which it was copied, so an
     * object reached again deeper returns the existing copy, while one reached at a shallower
     * depth is filled again to reach further. For example, with maxDepth 0 the scalar fields are
     * copied and member is set to null.
     */
    public static RongGroupInfoRealm createDetachedCopy(RongGroupInfoRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null link, the result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RongGroupInfoRealm unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RongGroupInfoRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth already reaches at least as deep, so it
            // is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (RongGroupInfoRealm) cachedObject.object;
            }
            unmanagedObject = (RongGroupInfoRealm) cachedObject.object;
            // Reached now at a shallower depth: the existing copy is refilled below with room for
            // more levels, and the recorded depth is lowered so this only happens once per depth.
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$keyId(realmSource.realmGet$keyId());
        unmanagedCopy.realmSet$sId(realmSource.realmGet$sId());
        unmanagedCopy.realmSet$gId(realmSource.realmGet$gId());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());

        // Deep copy of member
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$member(null);
        } else {
            RealmList<RongUserInfoRealm> managedmemberList = realmSource.realmGet$member();
            RealmList<RongUserInfoRealm> unmanagedmemberList = new RealmList<RongUserInfoRealm>();
            unmanagedCopy.realmSet$member(unmanagedmemberList);
            // Members are copied one level deeper; with maxDepth 1, a group at depth 0 copies its
            // members at depth 1, where their own links hit the limit.
            int nextDepth = currentDepth + 1;
            int size = managedmemberList.size();
            for (int i = 0; i < size; i++) {
                RongUserInfoRealm item = com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createDetachedCopy(managedmemberList.get(i), nextDepth, maxDepth, cache);
                unmanagedmemberList.add(item);
            }
        }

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
     * Overwrites an existing row with every value of newObject through an OsObjectBuilder, then
     * returns the managed object passed in as realmObject. Member items are resolved from the
     * cache or through the user model's copyOrUpdate with update set, so linked users with
     * existing keys are updated too.
     */
    static RongGroupInfoRealm update(Realm realm, RongGroupInfoRealmColumnInfo columnInfo, RongGroupInfoRealm realmObject, RongGroupInfoRealm newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) newObject;
        Table table = realm.getTable(RongGroupInfoRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // keyId is written back with the same value the row was found by, so the primary key is
        // unchanged.
        builder.addString(columnInfo.keyIdColKey, realmObjectSource.realmGet$keyId());
        builder.addString(columnInfo.sIdColKey, realmObjectSource.realmGet$sId());
        builder.addString(columnInfo.gIdColKey, realmObjectSource.realmGet$gId());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());

        RealmList<RongUserInfoRealm> memberList = realmObjectSource.realmGet$member();
        if (memberList != null) {
            RealmList<RongUserInfoRealm> memberManagedCopy = new RealmList<RongUserInfoRealm>();
            for (int i = 0; i < memberList.size(); i++) {
                RongUserInfoRealm memberItem = memberList.get(i);
                RongUserInfoRealm cachemember = (RongUserInfoRealm) cache.get(memberItem);
                if (cachemember != null) {
                    memberManagedCopy.add(cachemember);
                } else {
                    memberManagedCopy.add(com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongUserInfoRealm.class), memberItem, true, cache, flags));
                }
            }
            // The list built here replaces the row's member list completely once
            // updateExistingObject runs.
            builder.addObjectList(columnInfo.memberColKey, memberManagedCopy);
        } else {
            // A null source list is written as an empty list, so updating with no members removes
            // all stored links.
            builder.addObjectList(columnInfo.memberColKey, new RealmList<RongUserInfoRealm>());
        }

        builder.addInteger(columnInfo.updateTimeColKey, ((com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface) realmObjectSource).realmGet$updateTime());
        builder.addString(columnInfo.extra1ColKey, realmObjectSource.realmGet$extra1());
        builder.addString(columnInfo.extra2ColKey, realmObjectSource.realmGet$extra2());
        builder.addString(columnInfo.extra3ColKey, realmObjectSource.realmGet$extra3());
        builder.addString(columnInfo.extra4ColKey, realmObjectSource.realmGet$extra4());
        builder.addString(columnInfo.extra5ColKey, realmObjectSource.realmGet$extra5());
        builder.addString(columnInfo.extra6ColKey, realmObjectSource.realmGet$extra6());
        builder.addString(columnInfo.extra7ColKey, realmObjectSource.realmGet$extra7());

        // Nothing reaches the row until this call; the values collected above are written
        // together.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RongGroupInfoRealm = proxy[");
        stringBuilder.append("{keyId:");
        stringBuilder.append(realmGet$keyId() != null ? realmGet$keyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sId:");
        stringBuilder.append(realmGet$sId() != null ? realmGet$sId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gId:");
        stringBuilder.append(realmGet$gId() != null ? realmGet$gId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{member:");
        stringBuilder.append("RealmList<RongUserInfoRealm>[").append(realmGet$member().size()).append("]");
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
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy aRongGroupInfoRealm = (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aRongGroupInfoRealm.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy and a live proxy of the same row are never equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Comparing versions means two proxies of the same row read at different versions of the
        // Realm are not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRongGroupInfoRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After the path, version and table checks match, the row key alone decides equality.
        if (proxyState.getRow$realm().getObjectKey() != aRongGroupInfoRealm.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
