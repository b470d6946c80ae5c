/*
 * Maps the 26 nullable string fields of OffFlowUserRealmObj onto a Realm table, so that reads and
 * writes on a managed object go to the stored row and not to Java fields. Column keys are resolved
 * once per schema into OffFlowUserRealmObjColumnInfo. Each proxy takes its Realm, its row and that
 * column info from the thread's object context, which newProxyInstance fills before construction
 * and clears afterwards. Static helpers bring data in from an org.json object, from a streaming
 * JsonReader, from another object through copy, or straight into rows through insert and
 * insertOrUpdate, using a cache map so that one source object yields one row. createDetachedCopy
 * takes data back out into a plain object, and equals and hashCode identify a proxy by Realm path,
 * table and object key.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj;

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
 * Extends the model class so it can stand in wherever an OffFlowUserRealmObj is expected. Every
 * realmGet$ and realmSet$ override sends its field to the row held in proxyState instead of a Java
 * field. newProxyInstance in this class builds instances by filling the object context first,
 * because the constructor relies on that binding.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy extends OffFlowUserRealmObj
        implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface {

    /**
     * Caches the native column key of each of the 26 persisted fields, so accessors address a
     * column by a long and never look it up by name on each call. newProxyInstance gives every
     * proxy it makes the instance held by the Realm's schema. copy(boolean) produces separate
     * snapshots with the same keys.
     */
    static final class OffFlowUserRealmObjColumnInfo extends ColumnInfo {
        /**
         * Each field holds the key that addColumnDetails returned for the property of the same
         * name. The keys are opaque and apply only to the table they were resolved from.
         */
        long serverIDColKey;
        long userIDColKey;
        long idColKey;
        long nameColKey;
        long sortIDColKey;
        long aIDColKey;
        long nameSpellColKey;
        long nameFpellColKey;
        long nameChartFSpellColKey;
        long mobilePhoneColKey;
        long telColKey;
        long emailColKey;
        long elevelNameColKey;
        long postNameColKey;
        long deputyPostNamesColKey;
        long parentDeptsColKey;
        long depNameColKey;
        long depIdColKey;
        long workaddsColKey;
        long wxColKey;
        long wbColKey;
        long homeaddsColKey;
        long portColKey;
        long addsColKey;
        long internalColKey;
        long insColKey;

        /**
         * Resolves every key by name from the "OffFlowUserRealmObj" entry of the schema. super(26)
         * sizes the base column map for the 26 properties registered below. Adding a field
         * therefore means changing the count, adding a call here, and adding the property in
         * createExpectedObjectSchemaInfo.
         */
        OffFlowUserRealmObjColumnInfo(OsSchemaInfo schemaInfo) {
            super(26);
            // This class name must agree with getSimpleClassName and with the builder name in
            // createExpectedObjectSchemaInfo, or the lookup does not reach this table's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OffFlowUserRealmObj");
            // The first argument is the Java field name and the second is the stored column name.
            // They are identical for all 26 fields here, so nothing is renamed between Java and
            // storage.
            this.serverIDColKey = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.userIDColKey = addColumnDetails("userID", "userID", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.sortIDColKey = addColumnDetails("sortID", "sortID", objectSchemaInfo);
            this.aIDColKey = addColumnDetails("aID", "aID", objectSchemaInfo);
            this.nameSpellColKey = addColumnDetails("nameSpell", "nameSpell", objectSchemaInfo);
            this.nameFpellColKey = addColumnDetails("nameFpell", "nameFpell", objectSchemaInfo);
            this.nameChartFSpellColKey = addColumnDetails("nameChartFSpell", "nameChartFSpell", objectSchemaInfo);
            this.mobilePhoneColKey = addColumnDetails("mobilePhone", "mobilePhone", objectSchemaInfo);
            this.telColKey = addColumnDetails("tel", "tel", objectSchemaInfo);
            this.emailColKey = addColumnDetails("email", "email", objectSchemaInfo);
            this.elevelNameColKey = addColumnDetails("elevelName", "elevelName", objectSchemaInfo);
            this.postNameColKey = addColumnDetails("postName", "postName", objectSchemaInfo);
            this.deputyPostNamesColKey = addColumnDetails("deputyPostNames", "deputyPostNames", objectSchemaInfo);
            this.parentDeptsColKey = addColumnDetails("parentDepts", "parentDepts", objectSchemaInfo);
            this.depNameColKey = addColumnDetails("depName", "depName", objectSchemaInfo);
            this.depIdColKey = addColumnDetails("depId", "depId", objectSchemaInfo);
            this.workaddsColKey = addColumnDetails("workadds", "workadds", objectSchemaInfo);
            this.wxColKey = addColumnDetails("wx", "wx", objectSchemaInfo);
            this.wbColKey = addColumnDetails("wb", "wb", objectSchemaInfo);
            this.homeaddsColKey = addColumnDetails("homeadds", "homeadds", objectSchemaInfo);
            this.portColKey = addColumnDetails("port", "port", objectSchemaInfo);
            this.addsColKey = addColumnDetails("adds", "adds", objectSchemaInfo);
            this.internalColKey = addColumnDetails("internal", "internal", objectSchemaInfo);
            this.insColKey = addColumnDetails("ins", "ins", objectSchemaInfo);
        }

        /**
         * Copy constructor: super handles the base class's own state and the mutable flag.
         * copy(src, this) then brings over the 26 key fields, which the base class has no
         * knowledge of.
         */
        OffFlowUserRealmObjColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OffFlowUserRealmObjColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OffFlowUserRealmObjColumnInfo src = (OffFlowUserRealmObjColumnInfo) rawSrc;
            final OffFlowUserRealmObjColumnInfo dst = (OffFlowUserRealmObjColumnInfo) rawDst;
            dst.serverIDColKey = src.serverIDColKey;
            dst.userIDColKey = src.userIDColKey;
            dst.idColKey = src.idColKey;
            dst.nameColKey = src.nameColKey;
            dst.sortIDColKey = src.sortIDColKey;
            dst.aIDColKey = src.aIDColKey;
            dst.nameSpellColKey = src.nameSpellColKey;
            dst.nameFpellColKey = src.nameFpellColKey;
            dst.nameChartFSpellColKey = src.nameChartFSpellColKey;
            dst.mobilePhoneColKey = src.mobilePhoneColKey;
            dst.telColKey = src.telColKey;
            dst.emailColKey = src.emailColKey;
            dst.elevelNameColKey = src.elevelNameColKey;
            dst.postNameColKey = src.postNameColKey;
            dst.deputyPostNamesColKey = src.deputyPostNamesColKey;
            dst.parentDeptsColKey = src.parentDeptsColKey;
            dst.depNameColKey = src.depNameColKey;
            dst.depIdColKey = src.depIdColKey;
            dst.workaddsColKey = src.workaddsColKey;
            dst.wxColKey = src.wxColKey;
            dst.wbColKey = src.wbColKey;
            dst.homeaddsColKey = src.homeaddsColKey;
            dst.portColKey = src.portColKey;
            dst.addsColKey = src.addsColKey;
            dst.internalColKey = src.internalColKey;
            dst.insColKey = src.insColKey;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller sees the same schema description instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy, taken from the object context in realm$injectObjectContext. The
     * field is null until that method runs, so an accessor called earlier would throw
     * NullPointerException.
     */
    private OffFlowUserRealmObjColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the bound row, the accept-default flag and the exclude list.
     * realm$injectObjectContext checks whether this is non-null to avoid binding the proxy twice.
     */
    private ProxyState<OffFlowUserRealmObj> proxyState;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that method must already have
     * run, with the object context filled, by the time this body executes. Marking construction
     * finished is what moves the setters out of their default-value branch and into plain row
     * writes.
     */
    com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first binding, so the proxy stays on the row it was created for
        // even if the thread's context changes later.
        if (this.proxyState != null) {
            return;
        }
        // The context has to be read while newProxyInstance still has it set, because that method
        // clears it right after construction returns.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OffFlowUserRealmObjColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<OffFlowUserRealmObj>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether assignments made while the model constructor runs reach the
        // row. newProxyInstance passes false, so proxies over existing rows keep their stored
        // values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid comes first, so a closed Realm or a call from a different thread fails before
     * the row is touched. The stored string is returned as is, or null when the column holds null.
     */
    @Override
    public String realmGet$serverID() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serverIDColKey);
    }

    @Override
    public void realmSet$serverID(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here stops model-constructor assignments from overwriting a row that
            // already holds data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null clears the column. This is allowed because createExpectedObjectSchemaInfo marks
            // serverID, like every other field, as not required.
            if (value == null) {
                row.getTable().setNull(columnInfo.serverIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serverIDColKey, row.getObjectKey(), value, true);
            return;
        }
        // Outside construction, the validity check runs before the write. The row write itself
        // also needs an active write transaction on this Realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serverIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serverIDColKey, value);
    }

    /**
     * Returns the userID column of the bound row, or null when the column holds null. Like every
     * getter in this class, it fails on a closed Realm or the wrong thread before reading.
     */
    @Override
    public String realmGet$userID() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.userIDColKey);
    }

    /**
     * Writes userID using the same three-way split as realmSet$serverID. A call made while the
     * model constructor runs with defaults refused is dropped without error.
     */
    @Override
    public void realmSet$userID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userIDColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userIDColKey, value);
    }

    /**
     * Reads the id column through idColKey. The schema gives this column no primary-key or index
     * flag, so nothing stops two rows from holding the same id.
     */
    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Stores id. Since the schema gives the column no primary-key role, changing it after creation
     * is an ordinary cell write, like any other field.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idColKey, value);
    }

    /**
     * Returns the name column. Null and an empty string stay distinct: null comes back only when
     * the column itself holds null.
     */
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Sets name. Passing an empty string stores an empty string, while passing null takes the
     * setNull branch instead.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
    }

    /**
     * Reads sortID, which the schema declares as a STRING column. Numeric-looking values therefore
     * come back as text and are never converted.
     */
    @Override
    public String realmGet$sortID() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sortIDColKey);
    }

    /**
     * Sets sortID. The setter only takes a String, so any number must be turned into text by the
     * caller before it is stored.
     */
    @Override
    public void realmSet$sortID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sortIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.sortIDColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sortIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sortIDColKey, value);
    }

    /**
     * Reads aID through aIDColKey, which OffFlowUserRealmObjColumnInfo resolved once, so there is
     * no name lookup on each call.
     */
    @Override
    public String realmGet$aID() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.aIDColKey);
    }

    /**
     * Sets aID. In the under-construction branch the Table-level write passes true as its last
     * argument, which records the value as a default rather than an explicit write.
     */
    @Override
    public void realmSet$aID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.aIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.aIDColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aIDColKey, value);
    }

    /**
     * Returns nameSpell exactly as stored, with no trimming or case change applied on the way out.
     */
    @Override
    public String realmGet$nameSpell() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameSpellColKey);
    }

    /**
     * Sets nameSpell. Once construction is over, the value goes straight to the row through
     * nameSpellColKey after the validity check.
     */
    @Override
    public void realmSet$nameSpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameSpellColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameSpellColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameSpellColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameSpellColKey, value);
    }

    /**
     * Reads nameFpell. Its column key is separate from nameSpell's, so a mix-up between the two
     * affects only the named column.
     */
    @Override
    public String realmGet$nameFpell() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameFpellColKey);
    }

    /**
     * Sets nameFpell under the same construction, default-value and null rules as the other
     * setters. A null argument clears the cell.
     */
    @Override
    public void realmSet$nameFpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameFpellColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameFpellColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameFpellColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameFpellColKey, value);
    }

    /**
     * Returns nameChartFSpell through its own column key. Like all 26 columns it is nullable, so
     * callers must handle a null result.
     */
    @Override
    public String realmGet$nameChartFSpell() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameChartFSpellColKey);
    }

    /**
     * Sets nameChartFSpell. During construction with defaults accepted, the write goes through
     * row.getTable() with the row's object key, not through the Row setter.
     */
    @Override
    public void realmSet$nameChartFSpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameChartFSpellColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameChartFSpellColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameChartFSpellColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameChartFSpellColKey, value);
    }

    /**
     * Reads mobilePhone as plain text. The column has no format rule, so whatever string was
     * written comes back unchanged.
     */
    @Override
    public String realmGet$mobilePhone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mobilePhoneColKey);
    }

    /**
     * Sets mobilePhone. No validation happens here: any string, including an empty one, is stored
     * as given.
     */
    @Override
    public void realmSet$mobilePhone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mobilePhoneColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mobilePhoneColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mobilePhoneColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mobilePhoneColKey, value);
    }

    /**
     * Returns tel from the bound row after the usual validity check, or null when the column holds
     * null.
     */
    @Override
    public String realmGet$tel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.telColKey);
    }

    /**
     * Sets tel. A null argument clears the cell rather than storing the text "null".
     */
    @Override
    public void realmSet$tel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.telColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telColKey, value);
    }

    /**
     * Reads email as text. The schema gives it no index, so a query on this column scans rows
     * rather than using an index.
     */
    @Override
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.emailColKey);
    }

    /**
     * Sets email. The value is stored without any format check, with the same construction-time
     * guard as every other setter.
     */
    @Override
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.emailColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.emailColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.emailColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.emailColKey, value);
    }

    /**
     * Returns elevelName from its own column key, or null when the column holds null.
     */
    @Override
    public String realmGet$elevelName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.elevelNameColKey);
    }

    /**
     * Sets elevelName. A call made before injection completes would fail on proxyState, which is
     * why construction always goes through newProxyInstance first.
     */
    @Override
    public void realmSet$elevelName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.elevelNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.elevelNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.elevelNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.elevelNameColKey, value);
    }

    /**
     * Reads postName from the bound row through postNameColKey.
     */
    @Override
    public String realmGet$postName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.postNameColKey);
    }

    /**
     * Sets postName, with the default-value path during construction and the direct row write
     * afterwards.
     */
    @Override
    public void realmSet$postName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.postNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.postNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.postNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.postNameColKey, value);
    }

    /**
     * Returns deputyPostNames as a single string column. Any grouping of several values inside it
     * is left to the caller, since the schema stores one string.
     */
    @Override
    public String realmGet$deputyPostNames() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deputyPostNamesColKey);
    }

    /**
     * Sets deputyPostNames as one string value. Null clears the column, and an empty string is
     * kept as an empty string.
     */
    @Override
    public void realmSet$deputyPostNames(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deputyPostNamesColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.deputyPostNamesColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deputyPostNamesColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deputyPostNamesColKey, value);
    }

    /**
     * Reads parentDepts as a single string. The schema has no link or list column here, so it is
     * not a relation to other rows.
     */
    @Override
    public String realmGet$parentDepts() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.parentDeptsColKey);
    }

    /**
     * Sets parentDepts, writing one string into the row with no link to any other table.
     */
    @Override
    public void realmSet$parentDepts(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.parentDeptsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.parentDeptsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentDeptsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.parentDeptsColKey, value);
    }

    /**
     * Returns depName from the bound row, or null when the column holds null.
     */
    @Override
    public String realmGet$depName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.depNameColKey);
    }

    /**
     * Sets depName. The value is written straight to the row once the validity check passes.
     */
    @Override
    public void realmSet$depName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.depNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.depNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.depNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.depNameColKey, value);
    }

    /**
     * Reads depId, which is a string column and not a numeric key. The schema gives it no index or
     * primary-key flag.
     */
    @Override
    public String realmGet$depId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.depIdColKey);
    }

    /**
     * Sets depId. Values are stored as text, so a numeric identifier must arrive already converted
     * to a String.
     */
    @Override
    public void realmSet$depId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.depIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.depIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.depIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.depIdColKey, value);
    }

    /**
     * Returns workadds through workaddsColKey, with the same validity check as every getter here.
     */
    @Override
    public String realmGet$workadds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.workaddsColKey);
    }

    /**
     * Sets workadds following the shared three-way branch. A null argument clears the column.
     */
    @Override
    public void realmSet$workadds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.workaddsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.workaddsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.workaddsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.workaddsColKey, value);
    }

    /**
     * Reads the wx column through wxColKey, returning the stored string or null.
     */
    @Override
    public String realmGet$wx() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.wxColKey);
    }

    /**
     * Sets wx. While the model constructor runs with defaults refused, the assignment is ignored,
     * so the row keeps its stored value.
     */
    @Override
    public void realmSet$wx(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.wxColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.wxColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.wxColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.wxColKey, value);
    }

    /**
     * Reads the wb column through wbColKey, returning the stored string or null.
     */
    @Override
    public String realmGet$wb() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.wbColKey);
    }

    /**
     * Sets wb. After construction this needs a valid Realm and an active write transaction, the
     * same as every other setter.
     */
    @Override
    public void realmSet$wb(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.wbColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.wbColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.wbColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.wbColKey, value);
    }

    /**
     * Returns homeadds through its own column key.
     */
    @Override
    public String realmGet$homeadds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.homeaddsColKey);
    }

    /**
     * Sets homeadds with the same construction and null handling as the other setters.
     */
    @Override
    public void realmSet$homeadds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.homeaddsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.homeaddsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.homeaddsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.homeaddsColKey, value);
    }

    /**
     * Reads port, declared as a STRING column, so the stored text comes back unchanged and is not
     * parsed as a number.
     */
    @Override
    public String realmGet$port() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.portColKey);
    }

    /**
     * Sets port. The caller supplies text; the value is stored as given with no range check.
     */
    @Override
    public void realmSet$port(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.portColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.portColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.portColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.portColKey, value);
    }

    /**
     * Returns the adds column through addsColKey. This key is separate from workaddsColKey and
     * homeaddsColKey.
     */
    @Override
    public String realmGet$adds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.addsColKey);
    }

    /**
     * Sets adds. Null and non-null values take the separate setNull and setString branches, both
     * before and after construction.
     */
    @Override
    public void realmSet$adds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.addsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.addsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.addsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.addsColKey, value);
    }

    /**
     * Reads the internal column through internalColKey, returning the stored string or null.
     */
    @Override
    public String realmGet$internal() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalColKey);
    }

    /**
     * Sets internal. The value is stored as a plain string, the same way as every other field in
     * this class.
     */
    @Override
    public void realmSet$internal(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.internalColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.internalColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.internalColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.internalColKey, value);
    }

    /**
     * Returns ins, the last of the 26 columns in schema order, through insColKey.
     */
    @Override
    public String realmGet$ins() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.insColKey);
    }

    /**
     * Sets ins. This is the final setter, which createDetachedCopy and both JSON readers call last
     * for each object.
     */
    @Override
    public void realmSet$ins(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.insColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.insColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.insColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.insColKey, value);
    }

    /**
     * Describes the table Realm should find or create: 26 persisted STRING properties and no
     * computed ones. The three false flags on each addPersistedProperty are primary key, indexed
     * and required, so no field is a key or indexed, and every field accepts null. Names here must
     * match those in OffFlowUserRealmObjColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The arguments are the class name, the number of persisted properties and the number of
        // computed properties. The 26 must equal the number of addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OffFlowUserRealmObj", 26, 0);
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sortID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("aID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nameSpell", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nameFpell", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nameChartFSpell", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mobilePhone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("tel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("email", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("elevelName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("postName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deputyPostNames", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("parentDepts", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("depName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("depId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("workadds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("wx", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("wb", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("homeadds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("port", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("adds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internal", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ins", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the single instance built when the class loaded; it does not create a new
     * description on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh column map from the given schema, so each call resolves all 26 keys by name
     * again.
     */
    public static OffFlowUserRealmObjColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OffFlowUserRealmObjColumnInfo(schemaInfo);
    }

    /**
     * Creates a managed row first and then copies each recognised key onto it through the proxy
     * setters, so it must run inside a write transaction. A key that is absent leaves the column
     * as construction left it, while a JSON null stores null. For example, {"name":"A","tel":null}
     * sets name to A and tel to null and leaves the other 24 columns alone. Keys outside the 26
     * names are ignored, because only these has checks read the object.
     */
    public static OffFlowUserRealmObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // Passing true accepts default values, so assignments made in the model constructor reach
        // the new row. The empty exclude list means no field is held back.
        OffFlowUserRealmObj obj = realm.createObjectInternal(OffFlowUserRealmObj.class, true, excludeFields);
        // The cast exposes the realmSet$ methods, which on this managed object write straight
        // through to the row.
        final com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) obj;
        // isNull is tested before getString, so an explicit JSON null becomes a Java null and is
        // never converted to text.
        if (json.has("serverID")) {
            if (json.isNull("serverID")) {
                objProxy.realmSet$serverID(null);
            } else {
                objProxy.realmSet$serverID((String) json.getString("serverID"));
            }
        }
        if (json.has("userID")) {
            if (json.isNull("userID")) {
                objProxy.realmSet$userID(null);
            } else {
                objProxy.realmSet$userID((String) json.getString("userID"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("sortID")) {
            if (json.isNull("sortID")) {
                objProxy.realmSet$sortID(null);
            } else {
                objProxy.realmSet$sortID((String) json.getString("sortID"));
            }
        }
        if (json.has("aID")) {
            if (json.isNull("aID")) {
                objProxy.realmSet$aID(null);
            } else {
                objProxy.realmSet$aID((String) json.getString("aID"));
            }
        }
        if (json.has("nameSpell")) {
            if (json.isNull("nameSpell")) {
                objProxy.realmSet$nameSpell(null);
            } else {
                objProxy.realmSet$nameSpell((String) json.getString("nameSpell"));
            }
        }
        if (json.has("nameFpell")) {
            if (json.isNull("nameFpell")) {
                objProxy.realmSet$nameFpell(null);
            } else {
                objProxy.realmSet$nameFpell((String) json.getString("nameFpell"));
            }
        }
        if (json.has("nameChartFSpell")) {
            if (json.isNull("nameChartFSpell")) {
                objProxy.realmSet$nameChartFSpell(null);
            } else {
                objProxy.realmSet$nameChartFSpell((String) json.getString("nameChartFSpell"));
            }
        }
        if (json.has("mobilePhone")) {
            if (json.isNull("mobilePhone")) {
                objProxy.realmSet$mobilePhone(null);
            } else {
                objProxy.realmSet$mobilePhone((String) json.getString("mobilePhone"));
            }
        }
        if (json.has("tel")) {
            if (json.isNull("tel")) {
                objProxy.realmSet$tel(null);
            } else {
                objProxy.realmSet$tel((String) json.getString("tel"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                objProxy.realmSet$email(null);
            } else {
                objProxy.realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("elevelName")) {
            if (json.isNull("elevelName")) {
                objProxy.realmSet$elevelName(null);
            } else {
                objProxy.realmSet$elevelName((String) json.getString("elevelName"));
            }
        }
        if (json.has("postName")) {
            if (json.isNull("postName")) {
                objProxy.realmSet$postName(null);
            } else {
                objProxy.realmSet$postName((String) json.getString("postName"));
            }
        }
        if (json.has("deputyPostNames")) {
            if (json.isNull("deputyPostNames")) {
                objProxy.realmSet$deputyPostNames(null);
            } else {
                objProxy.realmSet$deputyPostNames((String) json.getString("deputyPostNames"));
            }
        }
        if (json.has("parentDepts")) {
            if (json.isNull("parentDepts")) {
                objProxy.realmSet$parentDepts(null);
            } else {
                objProxy.realmSet$parentDepts((String) json.getString("parentDepts"));
            }
        }
        if (json.has("depName")) {
            if (json.isNull("depName")) {
                objProxy.realmSet$depName(null);
            } else {
                objProxy.realmSet$depName((String) json.getString("depName"));
            }
        }
        if (json.has("depId")) {
            if (json.isNull("depId")) {
                objProxy.realmSet$depId(null);
            } else {
                objProxy.realmSet$depId((String) json.getString("depId"));
            }
        }
        if (json.has("workadds")) {
            if (json.isNull("workadds")) {
                objProxy.realmSet$workadds(null);
            } else {
                objProxy.realmSet$workadds((String) json.getString("workadds"));
            }
        }
        if (json.has("wx")) {
            if (json.isNull("wx")) {
                objProxy.realmSet$wx(null);
            } else {
                objProxy.realmSet$wx((String) json.getString("wx"));
            }
        }
        if (json.has("wb")) {
            if (json.isNull("wb")) {
                objProxy.realmSet$wb(null);
            } else {
                objProxy.realmSet$wb((String) json.getString("wb"));
            }
        }
        if (json.has("homeadds")) {
            if (json.isNull("homeadds")) {
                objProxy.realmSet$homeadds(null);
            } else {
                objProxy.realmSet$homeadds((String) json.getString("homeadds"));
            }
        }
        if (json.has("port")) {
            if (json.isNull("port")) {
                objProxy.realmSet$port(null);
            } else {
                objProxy.realmSet$port((String) json.getString("port"));
            }
        }
        if (json.has("adds")) {
            if (json.isNull("adds")) {
                objProxy.realmSet$adds(null);
            } else {
                objProxy.realmSet$adds((String) json.getString("adds"));
            }
        }
        if (json.has("internal")) {
            if (json.isNull("internal")) {
                objProxy.realmSet$internal(null);
            } else {
                objProxy.realmSet$internal((String) json.getString("internal"));
            }
        }
        if (json.has("ins")) {
            if (json.isNull("ins")) {
                objProxy.realmSet$ins(null);
            } else {
                objProxy.realmSet$ins((String) json.getString("ins"));
            }
        }
        // The returned object is the managed proxy over the new row, not a plain copy.
        return obj;
    }

    /**
     * Builds a plain unmanaged object from a streaming JSON object and only then copies it into
     * the Realm, so a parse error part-way through leaves no row behind. Names are matched exactly
     * and are case-sensitive. A repeated name overwrites the earlier value, because its setter
     * simply runs again.
     */
    @SuppressWarnings("cast")
    public static OffFlowUserRealmObj createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // This is the model class itself, not a proxy, so nothing reaches the Realm until
        // copyToRealm runs at the end.
        OffFlowUserRealmObj obj = new OffFlowUserRealmObj();
        final com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject throws otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("serverID")) {
                // peek is needed because nextString rejects a NULL token. skipValue consumes the
                // null so the loop can move on to the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$serverID(null);
                } else {
                    // nextString also accepts a number token and returns its text, so a numeric
                    // serverID such as 7 is stored as "7".
                    objProxy.realmSet$serverID((String) reader.nextString());
                }
            } else if (name.equals("userID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$userID(null);
                } else {
                    objProxy.realmSet$userID((String) reader.nextString());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    objProxy.realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("sortID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sortID(null);
                } else {
                    objProxy.realmSet$sortID((String) reader.nextString());
                }
            } else if (name.equals("aID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$aID(null);
                } else {
                    objProxy.realmSet$aID((String) reader.nextString());
                }
            } else if (name.equals("nameSpell")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$nameSpell(null);
                } else {
                    objProxy.realmSet$nameSpell((String) reader.nextString());
                }
            } else if (name.equals("nameFpell")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$nameFpell(null);
                } else {
                    objProxy.realmSet$nameFpell((String) reader.nextString());
                }
            } else if (name.equals("nameChartFSpell")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$nameChartFSpell(null);
                } else {
                    objProxy.realmSet$nameChartFSpell((String) reader.nextString());
                }
            } else if (name.equals("mobilePhone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mobilePhone(null);
                } else {
                    objProxy.realmSet$mobilePhone((String) reader.nextString());
                }
            } else if (name.equals("tel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$tel(null);
                } else {
                    objProxy.realmSet$tel((String) reader.nextString());
                }
            } else if (name.equals("email")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$email(null);
                } else {
                    objProxy.realmSet$email((String) reader.nextString());
                }
            } else if (name.equals("elevelName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$elevelName(null);
                } else {
                    objProxy.realmSet$elevelName((String) reader.nextString());
                }
            } else if (name.equals("postName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$postName(null);
                } else {
                    objProxy.realmSet$postName((String) reader.nextString());
                }
            } else if (name.equals("deputyPostNames")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$deputyPostNames(null);
                } else {
                    objProxy.realmSet$deputyPostNames((String) reader.nextString());
                }
            } else if (name.equals("parentDepts")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$parentDepts(null);
                } else {
                    objProxy.realmSet$parentDepts((String) reader.nextString());
                }
            } else if (name.equals("depName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$depName(null);
                } else {
                    objProxy.realmSet$depName((String) reader.nextString());
                }
            } else if (name.equals("depId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$depId(null);
                } else {
                    objProxy.realmSet$depId((String) reader.nextString());
                }
            } else if (name.equals("workadds")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$workadds(null);
                } else {
                    objProxy.realmSet$workadds((String) reader.nextString());
                }
            } else if (name.equals("wx")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$wx(null);
                } else {
                    objProxy.realmSet$wx((String) reader.nextString());
                }
            } else if (name.equals("wb")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$wb(null);
                } else {
                    objProxy.realmSet$wb((String) reader.nextString());
                }
            } else if (name.equals("homeadds")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$homeadds(null);
                } else {
                    objProxy.realmSet$homeadds((String) reader.nextString());
                }
            } else if (name.equals("port")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$port(null);
                } else {
                    objProxy.realmSet$port((String) reader.nextString());
                }
            } else if (name.equals("adds")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$adds(null);
                } else {
                    objProxy.realmSet$adds((String) reader.nextString());
                }
            } else if (name.equals("internal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$internal(null);
                } else {
                    objProxy.realmSet$internal((String) reader.nextString());
                }
            } else if (name.equals("ins")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ins(null);
                } else {
                    objProxy.realmSet$ins((String) reader.nextString());
                }
            } else {
                // An unknown name has its whole value skipped, including any nested object or
                // array, so extra fields do not break parsing.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace and leaves the reader just past this object for the
        // caller.
        reader.endObject();
        // copyToRealm needs an active write transaction. It returns the managed proxy that the
        // caller should use in place of the unmanaged object.
        return realm.copyToRealm(obj);
    }

    /**
     * The object context acts as a hand-off slot. It must be set before the constructor runs,
     * because realm$injectObjectContext reads it during construction, and cleared right after, so
     * a later construction on this thread cannot pick up this row.
     */
    private static com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for acceptDefaultValue keeps assignments in the model constructor from
        // overwriting the row's stored values. No fields are excluded.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(OffFlowUserRealmObj.class), false, Collections.<String> emptyList());
        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns an object managed by this Realm that stands for the given one. A live managed object
     * from the same file is returned unchanged, and a live one from another thread is rejected.
     * Anything else (unmanaged, frozen, or managed by a different file on this thread) is copied
     * into a new row, unless the cache already maps it.
     */
    public static OffFlowUserRealmObj copyOrUpdate(Realm realm, OffFlowUserRealmObjColumnInfo columnInfo, OffFlowUserRealmObj object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Frozen objects skip both checks, so even a frozen object from this very file is
            // copied as a new row rather than returned.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && !RealmObject.isFrozen(object)) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so use across threads fails even when both
                // instances open the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file on the same thread means the object already lives here; returning
                // it avoids creating a duplicate row.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed copies made earlier in the same operation,
        // so an object met twice becomes one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OffFlowUserRealmObj) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads every field through the realmGet$ accessors, which works both for unmanaged objects
     * and for managed ones from elsewhere. It collects the values in an OsObjectBuilder and
     * creates the row in a single step. The cache is checked again here because callers may call
     * copy directly, without going through copyOrUpdate.
     */
    public static OffFlowUserRealmObj copy(Realm realm, OffFlowUserRealmObjColumnInfo columnInfo, OffFlowUserRealmObj newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OffFlowUserRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) newObject;
        Table table = realm.getTable(OffFlowUserRealmObj.class);
        // The builder gathers all 26 values and writes them together when createNewObject runs, so
        // an exception while reading fields happens before any row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // addString accepts null and records it as a column null, so unset fields stay null in the
        // new row.
        builder.addString(columnInfo.serverIDColKey, objProxy.realmGet$serverID());
        builder.addString(columnInfo.userIDColKey, objProxy.realmGet$userID());
        builder.addString(columnInfo.idColKey, objProxy.realmGet$id());
        builder.addString(columnInfo.nameColKey, objProxy.realmGet$name());
        builder.addString(columnInfo.sortIDColKey, objProxy.realmGet$sortID());
        builder.addString(columnInfo.aIDColKey, objProxy.realmGet$aID());
        builder.addString(columnInfo.nameSpellColKey, objProxy.realmGet$nameSpell());
        builder.addString(columnInfo.nameFpellColKey, objProxy.realmGet$nameFpell());
        builder.addString(columnInfo.nameChartFSpellColKey, objProxy.realmGet$nameChartFSpell());
        builder.addString(columnInfo.mobilePhoneColKey, objProxy.realmGet$mobilePhone());
        builder.addString(columnInfo.telColKey, objProxy.realmGet$tel());
        builder.addString(columnInfo.emailColKey, objProxy.realmGet$email());
        builder.addString(columnInfo.elevelNameColKey, objProxy.realmGet$elevelName());
        builder.addString(columnInfo.postNameColKey, objProxy.realmGet$postName());
        builder.addString(columnInfo.deputyPostNamesColKey, objProxy.realmGet$deputyPostNames());
        builder.addString(columnInfo.parentDeptsColKey, objProxy.realmGet$parentDepts());
        builder.addString(columnInfo.depNameColKey, objProxy.realmGet$depName());
        builder.addString(columnInfo.depIdColKey, objProxy.realmGet$depId());
        builder.addString(columnInfo.workaddsColKey, objProxy.realmGet$workadds());
        builder.addString(columnInfo.wxColKey, objProxy.realmGet$wx());
        builder.addString(columnInfo.wbColKey, objProxy.realmGet$wb());
        builder.addString(columnInfo.homeaddsColKey, objProxy.realmGet$homeadds());
        builder.addString(columnInfo.portColKey, objProxy.realmGet$port());
        builder.addString(columnInfo.addsColKey, objProxy.realmGet$adds());
        builder.addString(columnInfo.internalColKey, objProxy.realmGet$internal());
        builder.addString(columnInfo.insColKey, objProxy.realmGet$ins());

        // createNewObject returns the new row, which newProxyInstance wraps. The proxy, not
        // newObject, is what callers get back.
        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // The copy is recorded only after it exists, so later references to newObject in the same
        // operation reuse this row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Adds one row without building a proxy and returns its object key. A live managed object
     * already in this file returns its own key and writes nothing. Otherwise a fresh row is
     * created, and only non-null fields are written, so null fields keep the value the new row
     * starts with. The schema has no primary key, so nothing is matched against existing rows.
     */
    public static long insert(Realm realm, OffFlowUserRealmObj object, Map<RealmModel,Long> cache) {
        // Frozen objects are treated like unmanaged ones and get a new row, even when they come
        // from this file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(OffFlowUserRealmObj.class);
        // The raw native pointer lets the static Table.nativeSetString calls below write cells
        // without going through a Row object.
        long tableNativePtr = table.getNativePtr();
        OffFlowUserRealmObjColumnInfo columnInfo = (OffFlowUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFlowUserRealmObj.class);
        long objKey = OsObject.createRow(table);
        // The key goes into the cache as soon as the row exists, so the caller can map this source
        // object to its row once the method returns.
        cache.put(object, objKey);
        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) object;
        String realmGet$serverID = objProxy.realmGet$serverID();
        // A null field is skipped entirely here; only the insertOrUpdate methods write nulls
        // explicitly.
        if (realmGet$serverID != null) {
            // The final false marks the write as an explicit value rather than a default.
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        }
        String realmGet$userID = objProxy.realmGet$userID();
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
        }
        String realmGet$id = objProxy.realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        }
        String realmGet$name = objProxy.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        }
        String realmGet$sortID = objProxy.realmGet$sortID();
        if (realmGet$sortID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sortIDColKey, objKey, realmGet$sortID, false);
        }
        String realmGet$aID = objProxy.realmGet$aID();
        if (realmGet$aID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aIDColKey, objKey, realmGet$aID, false);
        }
        String realmGet$nameSpell = objProxy.realmGet$nameSpell();
        if (realmGet$nameSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, objKey, realmGet$nameSpell, false);
        }
        String realmGet$nameFpell = objProxy.realmGet$nameFpell();
        if (realmGet$nameFpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameFpellColKey, objKey, realmGet$nameFpell, false);
        }
        String realmGet$nameChartFSpell = objProxy.realmGet$nameChartFSpell();
        if (realmGet$nameChartFSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, realmGet$nameChartFSpell, false);
        }
        String realmGet$mobilePhone = objProxy.realmGet$mobilePhone();
        if (realmGet$mobilePhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, realmGet$mobilePhone, false);
        }
        String realmGet$tel = objProxy.realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telColKey, objKey, realmGet$tel, false);
        }
        String realmGet$email = objProxy.realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, objKey, realmGet$email, false);
        }
        String realmGet$elevelName = objProxy.realmGet$elevelName();
        if (realmGet$elevelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elevelNameColKey, objKey, realmGet$elevelName, false);
        }
        String realmGet$postName = objProxy.realmGet$postName();
        if (realmGet$postName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, objKey, realmGet$postName, false);
        }
        String realmGet$deputyPostNames = objProxy.realmGet$deputyPostNames();
        if (realmGet$deputyPostNames != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, realmGet$deputyPostNames, false);
        }
        String realmGet$parentDepts = objProxy.realmGet$parentDepts();
        if (realmGet$parentDepts != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentDeptsColKey, objKey, realmGet$parentDepts, false);
        }
        String realmGet$depName = objProxy.realmGet$depName();
        if (realmGet$depName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depNameColKey, objKey, realmGet$depName, false);
        }
        String realmGet$depId = objProxy.realmGet$depId();
        if (realmGet$depId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depIdColKey, objKey, realmGet$depId, false);
        }
        String realmGet$workadds = objProxy.realmGet$workadds();
        if (realmGet$workadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.workaddsColKey, objKey, realmGet$workadds, false);
        }
        String realmGet$wx = objProxy.realmGet$wx();
        if (realmGet$wx != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wxColKey, objKey, realmGet$wx, false);
        }
        String realmGet$wb = objProxy.realmGet$wb();
        if (realmGet$wb != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wbColKey, objKey, realmGet$wb, false);
        }
        String realmGet$homeadds = objProxy.realmGet$homeadds();
        if (realmGet$homeadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.homeaddsColKey, objKey, realmGet$homeadds, false);
        }
        String realmGet$port = objProxy.realmGet$port();
        if (realmGet$port != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.portColKey, objKey, realmGet$port, false);
        }
        String realmGet$adds = objProxy.realmGet$adds();
        if (realmGet$adds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addsColKey, objKey, realmGet$adds, false);
        }
        String realmGet$internal = objProxy.realmGet$internal();
        if (realmGet$internal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.internalColKey, objKey, realmGet$internal, false);
        }
        String realmGet$ins = objProxy.realmGet$ins();
        if (realmGet$ins != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.insColKey, objKey, realmGet$ins, false);
        }
        return objKey;
    }

    /**
     * Batch form of insert: the table pointer and column info are fetched once for the whole
     * iterator. An object already in the cache is skipped, so the same instance appearing twice
     * yields one row. A live managed object from this file is recorded with its existing key
     * instead of being copied. Every item must be an OffFlowUserRealmObj, or the cast throws
     * ClassCastException; keys are reported only through cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OffFlowUserRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFlowUserRealmObjColumnInfo columnInfo = (OffFlowUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFlowUserRealmObj.class);
        OffFlowUserRealmObj object = null;
        while (objects.hasNext()) {
            object = (OffFlowUserRealmObj) objects.next();
            // The cache also serves as the duplicate check, both for this batch and for earlier
            // calls that shared the same map.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        // continue skips row creation for an object that already belongs to this
                        // file.
                        continue;
                    }
                }
                // The row is created before any field is read, so a failing getter leaves an empty
                // row already recorded in cache.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) object;
                // Each field is read from the source and written only when non-null, exactly as in
                // the single-object insert.
                String realmGet$serverID = objProxy.realmGet$serverID();
                if (realmGet$serverID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
                }
                String realmGet$userID = objProxy.realmGet$userID();
                if (realmGet$userID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
                }
                String realmGet$id = objProxy.realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
                }
                String realmGet$name = objProxy.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
                }
                String realmGet$sortID = objProxy.realmGet$sortID();
                if (realmGet$sortID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sortIDColKey, objKey, realmGet$sortID, false);
                }
                String realmGet$aID = objProxy.realmGet$aID();
                if (realmGet$aID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aIDColKey, objKey, realmGet$aID, false);
                }
                String realmGet$nameSpell = objProxy.realmGet$nameSpell();
                if (realmGet$nameSpell != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, objKey, realmGet$nameSpell, false);
                }
                String realmGet$nameFpell = objProxy.realmGet$nameFpell();
                if (realmGet$nameFpell != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameFpellColKey, objKey, realmGet$nameFpell, false);
                }
                String realmGet$nameChartFSpell = objProxy.realmGet$nameChartFSpell();
                if (realmGet$nameChartFSpell != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, realmGet$nameChartFSpell, false);
                }
                String realmGet$mobilePhone = objProxy.realmGet$mobilePhone();
                if (realmGet$mobilePhone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, realmGet$mobilePhone, false);
                }
                String realmGet$tel = objProxy.realmGet$tel();
                if (realmGet$tel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telColKey, objKey, realmGet$tel, false);
                }
                String realmGet$email = objProxy.realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, objKey, realmGet$email, false);
                }
                String realmGet$elevelName = objProxy.realmGet$elevelName();
                if (realmGet$elevelName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.elevelNameColKey, objKey, realmGet$elevelName, false);
                }
                String realmGet$postName = objProxy.realmGet$postName();
                if (realmGet$postName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, objKey, realmGet$postName, false);
                }
                String realmGet$deputyPostNames = objProxy.realmGet$deputyPostNames();
                if (realmGet$deputyPostNames != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, realmGet$deputyPostNames, false);
                }
                String realmGet$parentDepts = objProxy.realmGet$parentDepts();
                if (realmGet$parentDepts != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentDeptsColKey, objKey, realmGet$parentDepts, false);
                }
                String realmGet$depName = objProxy.realmGet$depName();
                if (realmGet$depName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depNameColKey, objKey, realmGet$depName, false);
                }
                String realmGet$depId = objProxy.realmGet$depId();
                if (realmGet$depId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depIdColKey, objKey, realmGet$depId, false);
                }
                String realmGet$workadds = objProxy.realmGet$workadds();
                if (realmGet$workadds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.workaddsColKey, objKey, realmGet$workadds, false);
                }
                String realmGet$wx = objProxy.realmGet$wx();
                if (realmGet$wx != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.wxColKey, objKey, realmGet$wx, false);
                }
                String realmGet$wb = objProxy.realmGet$wb();
                if (realmGet$wb != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.wbColKey, objKey, realmGet$wb, false);
                }
                String realmGet$homeadds = objProxy.realmGet$homeadds();
                if (realmGet$homeadds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.homeaddsColKey, objKey, realmGet$homeadds, false);
                }
                String realmGet$port = objProxy.realmGet$port();
                if (realmGet$port != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.portColKey, objKey, realmGet$port, false);
                }
                String realmGet$adds = objProxy.realmGet$adds();
                if (realmGet$adds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.addsColKey, objKey, realmGet$adds, false);
                }
                String realmGet$internal = objProxy.realmGet$internal();
                if (realmGet$internal != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.internalColKey, objKey, realmGet$internal, false);
                }
                String realmGet$ins = objProxy.realmGet$ins();
                if (realmGet$ins != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.insColKey, objKey, realmGet$ins, false);
                }
            }
        }
    }

    /**
     * Follows the same flow as the single-object insert, except that every column is written:
     * nativeSetNull handles null fields, so each of the object's nulls is stored by an explicit
     * call. For example, an object with only name set gives a row with name filled and 25 explicit
     * null writes. No existing row is looked up, because the schema has no primary key; each
     * unmanaged or frozen object gets a new row.
     */
    public static long insertOrUpdate(Realm realm, OffFlowUserRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(OffFlowUserRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFlowUserRealmObjColumnInfo columnInfo = (OffFlowUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFlowUserRealmObj.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) object;
        String realmGet$serverID = objProxy.realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        } else {
            // Writing null explicitly makes this column's outcome depend only on the source
            // object, not on what the new row started with.
            Table.nativeSetNull(tableNativePtr, columnInfo.serverIDColKey, objKey, false);
        }
        String realmGet$userID = objProxy.realmGet$userID();
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIDColKey, objKey, false);
        }
        String realmGet$id = objProxy.realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
        }
        String realmGet$name = objProxy.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        String realmGet$sortID = objProxy.realmGet$sortID();
        if (realmGet$sortID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sortIDColKey, objKey, realmGet$sortID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sortIDColKey, objKey, false);
        }
        String realmGet$aID = objProxy.realmGet$aID();
        if (realmGet$aID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aIDColKey, objKey, realmGet$aID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.aIDColKey, objKey, false);
        }
        String realmGet$nameSpell = objProxy.realmGet$nameSpell();
        if (realmGet$nameSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, objKey, realmGet$nameSpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameSpellColKey, objKey, false);
        }
        String realmGet$nameFpell = objProxy.realmGet$nameFpell();
        if (realmGet$nameFpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameFpellColKey, objKey, realmGet$nameFpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameFpellColKey, objKey, false);
        }
        String realmGet$nameChartFSpell = objProxy.realmGet$nameChartFSpell();
        if (realmGet$nameChartFSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, realmGet$nameChartFSpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, false);
        }
        String realmGet$mobilePhone = objProxy.realmGet$mobilePhone();
        if (realmGet$mobilePhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, realmGet$mobilePhone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, false);
        }
        String realmGet$tel = objProxy.realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telColKey, objKey, realmGet$tel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telColKey, objKey, false);
        }
        String realmGet$email = objProxy.realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, objKey, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, objKey, false);
        }
        String realmGet$elevelName = objProxy.realmGet$elevelName();
        if (realmGet$elevelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elevelNameColKey, objKey, realmGet$elevelName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.elevelNameColKey, objKey, false);
        }
        String realmGet$postName = objProxy.realmGet$postName();
        if (realmGet$postName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, objKey, realmGet$postName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postNameColKey, objKey, false);
        }
        String realmGet$deputyPostNames = objProxy.realmGet$deputyPostNames();
        if (realmGet$deputyPostNames != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, realmGet$deputyPostNames, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, false);
        }
        String realmGet$parentDepts = objProxy.realmGet$parentDepts();
        if (realmGet$parentDepts != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentDeptsColKey, objKey, realmGet$parentDepts, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentDeptsColKey, objKey, false);
        }
        String realmGet$depName = objProxy.realmGet$depName();
        if (realmGet$depName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depNameColKey, objKey, realmGet$depName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.depNameColKey, objKey, false);
        }
        String realmGet$depId = objProxy.realmGet$depId();
        if (realmGet$depId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depIdColKey, objKey, realmGet$depId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.depIdColKey, objKey, false);
        }
        String realmGet$workadds = objProxy.realmGet$workadds();
        if (realmGet$workadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.workaddsColKey, objKey, realmGet$workadds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.workaddsColKey, objKey, false);
        }
        String realmGet$wx = objProxy.realmGet$wx();
        if (realmGet$wx != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wxColKey, objKey, realmGet$wx, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wxColKey, objKey, false);
        }
        String realmGet$wb = objProxy.realmGet$wb();
        if (realmGet$wb != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wbColKey, objKey, realmGet$wb, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wbColKey, objKey, false);
        }
        String realmGet$homeadds = objProxy.realmGet$homeadds();
        if (realmGet$homeadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.homeaddsColKey, objKey, realmGet$homeadds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.homeaddsColKey, objKey, false);
        }
        String realmGet$port = objProxy.realmGet$port();
        if (realmGet$port != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.portColKey, objKey, realmGet$port, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.portColKey, objKey, false);
        }
        String realmGet$adds = objProxy.realmGet$adds();
        if (realmGet$adds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addsColKey, objKey, realmGet$adds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.addsColKey, objKey, false);
        }
        String realmGet$internal = objProxy.realmGet$internal();
        if (realmGet$internal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.internalColKey, objKey, realmGet$internal, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.internalColKey, objKey, false);
        }
        String realmGet$ins = objProxy.realmGet$ins();
        if (realmGet$ins != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.insColKey, objKey, realmGet$ins, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.insColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form that combines the iterator handling of insert with the explicit null writes of
     * the single-object insertOrUpdate. The cache again stops one instance from being written
     * twice.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OffFlowUserRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFlowUserRealmObjColumnInfo columnInfo = (OffFlowUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFlowUserRealmObj.class);
        OffFlowUserRealmObj object = null;
        while (objects.hasNext()) {
            object = (OffFlowUserRealmObj) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // As in the batch insert, the key is cached right after the row is created and
                // before any field is written.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) object;
                // Both branches write the column, so after this block every one of the 26 cells
                // has been set explicitly.
                String realmGet$serverID = objProxy.realmGet$serverID();
                if (realmGet$serverID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serverIDColKey, objKey, false);
                }
                String realmGet$userID = objProxy.realmGet$userID();
                if (realmGet$userID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userIDColKey, objKey, false);
                }
                String realmGet$id = objProxy.realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
                }
                String realmGet$name = objProxy.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
                }
                String realmGet$sortID = objProxy.realmGet$sortID();
                if (realmGet$sortID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sortIDColKey, objKey, realmGet$sortID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sortIDColKey, objKey, false);
                }
                String realmGet$aID = objProxy.realmGet$aID();
                if (realmGet$aID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aIDColKey, objKey, realmGet$aID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.aIDColKey, objKey, false);
                }
                String realmGet$nameSpell = objProxy.realmGet$nameSpell();
                if (realmGet$nameSpell != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, objKey, realmGet$nameSpell, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameSpellColKey, objKey, false);
                }
                String realmGet$nameFpell = objProxy.realmGet$nameFpell();
                if (realmGet$nameFpell != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameFpellColKey, objKey, realmGet$nameFpell, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameFpellColKey, objKey, false);
                }
                String realmGet$nameChartFSpell = objProxy.realmGet$nameChartFSpell();
                if (realmGet$nameChartFSpell != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, realmGet$nameChartFSpell, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, false);
                }
                String realmGet$mobilePhone = objProxy.realmGet$mobilePhone();
                if (realmGet$mobilePhone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, realmGet$mobilePhone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, false);
                }
                String realmGet$tel = objProxy.realmGet$tel();
                if (realmGet$tel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telColKey, objKey, realmGet$tel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telColKey, objKey, false);
                }
                String realmGet$email = objProxy.realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, objKey, realmGet$email, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, objKey, false);
                }
                String realmGet$elevelName = objProxy.realmGet$elevelName();
                if (realmGet$elevelName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.elevelNameColKey, objKey, realmGet$elevelName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.elevelNameColKey, objKey, false);
                }
                String realmGet$postName = objProxy.realmGet$postName();
                if (realmGet$postName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, objKey, realmGet$postName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.postNameColKey, objKey, false);
                }
                String realmGet$deputyPostNames = objProxy.realmGet$deputyPostNames();
                if (realmGet$deputyPostNames != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, realmGet$deputyPostNames, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, false);
                }
                String realmGet$parentDepts = objProxy.realmGet$parentDepts();
                if (realmGet$parentDepts != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentDeptsColKey, objKey, realmGet$parentDepts, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentDeptsColKey, objKey, false);
                }
                String realmGet$depName = objProxy.realmGet$depName();
                if (realmGet$depName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depNameColKey, objKey, realmGet$depName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.depNameColKey, objKey, false);
                }
                String realmGet$depId = objProxy.realmGet$depId();
                if (realmGet$depId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depIdColKey, objKey, realmGet$depId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.depIdColKey, objKey, false);
                }
                String realmGet$workadds = objProxy.realmGet$workadds();
                if (realmGet$workadds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.workaddsColKey, objKey, realmGet$workadds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.workaddsColKey, objKey, false);
                }
                String realmGet$wx = objProxy.realmGet$wx();
                if (realmGet$wx != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.wxColKey, objKey, realmGet$wx, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.wxColKey, objKey, false);
                }
                String realmGet$wb = objProxy.realmGet$wb();
                if (realmGet$wb != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.wbColKey, objKey, realmGet$wb, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.wbColKey, objKey, false);
                }
                String realmGet$homeadds = objProxy.realmGet$homeadds();
                if (realmGet$homeadds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.homeaddsColKey, objKey, realmGet$homeadds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.homeaddsColKey, objKey, false);
                }
                String realmGet$port = objProxy.realmGet$port();
                if (realmGet$port != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.portColKey, objKey, realmGet$port, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.portColKey, objKey, false);
                }
                String realmGet$adds = objProxy.realmGet$adds();
                if (realmGet$adds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.addsColKey, objKey, realmGet$adds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.addsColKey, objKey, false);
                }
                String realmGet$internal = objProxy.realmGet$internal();
                if (realmGet$internal != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.internalColKey, objKey, realmGet$internal, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.internalColKey, objKey, false);
                }
                String realmGet$ins = objProxy.realmGet$ins();
                if (realmGet$ins != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.insColKey, objKey, realmGet$ins, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.insColKey, objKey, false);
                }
            }
        }
    }

    /**
     * Copies a managed object's 26 values into a plain OffFlowUserRealmObj that stays usable after
     * the Realm closes. A null input, or currentDepth greater than maxDepth, gives null: with
     * maxDepth 0, depth 0 still copies while depth 1 returns null. The cache keeps one detached
     * copy per source, tagged with the smallest depth at which it was filled.
     */
    public static OffFlowUserRealmObj createDetachedCopy(OffFlowUserRealmObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OffFlowUserRealmObj unmanagedObject;
        // First encounter: the copy is created and recorded at this depth before its fields are
        // filled, so a later lookup for the same source returns this instance.
        if (cachedObject == null) {
            unmanagedObject = new OffFlowUserRealmObj();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached at the same depth or deeper than before, so the earlier fill is at least
                // as complete; for example, minDepth 1 and currentDepth 3 returns the cached copy.
                return (OffFlowUserRealmObj)cachedObject.object;
            }
            // Reached at a shallower depth, say currentDepth 1 against minDepth 2: the same
            // instance is refilled and minDepth is lowered to 1, so references already handed out
            // see the update.
            unmanagedObject = (OffFlowUserRealmObj)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) unmanagedObject;
        // When the source is managed, its getters run the validity check, so a closed Realm fails
        // at the first read, before any field of the copy is set.
        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$serverID(realmSource.realmGet$serverID());
        unmanagedCopy.realmSet$userID(realmSource.realmGet$userID());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$sortID(realmSource.realmGet$sortID());
        unmanagedCopy.realmSet$aID(realmSource.realmGet$aID());
        unmanagedCopy.realmSet$nameSpell(realmSource.realmGet$nameSpell());
        unmanagedCopy.realmSet$nameFpell(realmSource.realmGet$nameFpell());
        unmanagedCopy.realmSet$nameChartFSpell(realmSource.realmGet$nameChartFSpell());
        unmanagedCopy.realmSet$mobilePhone(realmSource.realmGet$mobilePhone());
        unmanagedCopy.realmSet$tel(realmSource.realmGet$tel());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$elevelName(realmSource.realmGet$elevelName());
        unmanagedCopy.realmSet$postName(realmSource.realmGet$postName());
        unmanagedCopy.realmSet$deputyPostNames(realmSource.realmGet$deputyPostNames());
        unmanagedCopy.realmSet$parentDepts(realmSource.realmGet$parentDepts());
        unmanagedCopy.realmSet$depName(realmSource.realmGet$depName());
        unmanagedCopy.realmSet$depId(realmSource.realmGet$depId());
        unmanagedCopy.realmSet$workadds(realmSource.realmGet$workadds());
        unmanagedCopy.realmSet$wx(realmSource.realmGet$wx());
        unmanagedCopy.realmSet$wb(realmSource.realmGet$wb());
        unmanagedCopy.realmSet$homeadds(realmSource.realmGet$homeadds());
        unmanagedCopy.realmSet$port(realmSource.realmGet$port());
        unmanagedCopy.realmSet$adds(realmSource.realmGet$adds());
        unmanagedCopy.realmSet$internal(realmSource.realmGet$internal());
        unmanagedCopy.realmSet$ins(realmSource.realmGet$ins());

        return unmanagedObject;
    }

    /**
     * Produces "OffFlowUserRealmObj = proxy[" followed by one {name:value} group per field in
     * schema order, separated by commas, and a closing bracket. An invalid object, such as one
     * whose row was deleted, prints "Invalid object" instead of throwing. A null column prints the
     * word null, so it cannot be told apart from a stored string "null"; a serverID of s1 appears
     * as {serverID:s1}.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OffFlowUserRealmObj = proxy[");
        stringBuilder.append("{serverID:");
        // A non-null getter is called twice, once for the test and once to append, so each field
        // read repeats the validity check.
        stringBuilder.append(realmGet$serverID() != null ? realmGet$serverID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userID:");
        stringBuilder.append(realmGet$userID() != null ? realmGet$userID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortID:");
        stringBuilder.append(realmGet$sortID() != null ? realmGet$sortID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aID:");
        stringBuilder.append(realmGet$aID() != null ? realmGet$aID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nameSpell:");
        stringBuilder.append(realmGet$nameSpell() != null ? realmGet$nameSpell() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nameFpell:");
        stringBuilder.append(realmGet$nameFpell() != null ? realmGet$nameFpell() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nameChartFSpell:");
        stringBuilder.append(realmGet$nameChartFSpell() != null ? realmGet$nameChartFSpell() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobilePhone:");
        stringBuilder.append(realmGet$mobilePhone() != null ? realmGet$mobilePhone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tel:");
        stringBuilder.append(realmGet$tel() != null ? realmGet$tel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevelName:");
        stringBuilder.append(realmGet$elevelName() != null ? realmGet$elevelName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postName:");
        stringBuilder.append(realmGet$postName() != null ? realmGet$postName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deputyPostNames:");
        stringBuilder.append(realmGet$deputyPostNames() != null ? realmGet$deputyPostNames() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentDepts:");
        stringBuilder.append(realmGet$parentDepts() != null ? realmGet$parentDepts() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{depName:");
        stringBuilder.append(realmGet$depName() != null ? realmGet$depName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{depId:");
        stringBuilder.append(realmGet$depId() != null ? realmGet$depId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{workadds:");
        stringBuilder.append(realmGet$workadds() != null ? realmGet$workadds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wx:");
        stringBuilder.append(realmGet$wx() != null ? realmGet$wx() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wb:");
        stringBuilder.append(realmGet$wb() != null ? realmGet$wb() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{homeadds:");
        stringBuilder.append(realmGet$homeadds() != null ? realmGet$homeadds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{port:");
        stringBuilder.append(realmGet$port() != null ? realmGet$port() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adds:");
        stringBuilder.append(realmGet$adds() != null ? realmGet$adds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{internal:");
        stringBuilder.append(realmGet$internal() != null ? realmGet$internal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ins:");
        stringBuilder.append(realmGet$ins() != null ? realmGet$ins() : "null");
        stringBuilder.append("}");
        // No comma comes before the closing bracket, so the last group is followed directly by the
        // bracket.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding so the static helpers can compare Realm paths and read the object key of
     * any proxy. It returns null before realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the object key with the usual scheme of
     * multiplying by 31, starting from 17. Every proxy for the same row in the same file therefore
     * hashes the same, whatever its version. The key is folded into an int by rowIndex ^ (rowIndex
     * >>> 32): key 5 contributes 5, while key 4294967297 contributes 0, because its high and low
     * words cancel.
     */
    @Override
    public int hashCode() {
        // Unlike equals, the hash ignores version and frozen state. Equal objects still agree
        // here, because equals also requires the path, table and key to match.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of the same concrete class and point at the same
     * object key in the same table of the same file, at the same Realm version and with the same
     * frozen state. So a frozen snapshot and the live object for one row are unequal, as are two
     * frozen snapshots taken at different versions. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a plain OffFlowUserRealmObj never equals a
        // proxy, even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy aOffFlowUserRealmObj = (com_rentedex_cmp_m3_base_db_object_OffFlowUserRealmObjRealmProxy)o;

        BaseRealm otherRealm = aOffFlowUserRealmObj.proxyState.getRealm$realm();
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // Frozen state and version are compared before table and key, so objects from different
        // snapshots differ even when they name the same row.
        if(proxyState.getRealm$realm().isFrozen() != otherRealm.isFrozen()) return false;
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOffFlowUserRealmObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared last; it identifies the row within the table already matched
        // above.
        if (proxyState.getRow$realm().getObjectKey() != aOffFlowUserRealmObj.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Returns the schema name of this table, which must match the name used in the column-info
     * lookup and in createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "OffFlowUserRealmObj";
    }

    /**
     * Holds the same schema name as a constant field, so code can read it without calling
     * getSimpleClassName.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OffFlowUserRealmObj";
    }
}
