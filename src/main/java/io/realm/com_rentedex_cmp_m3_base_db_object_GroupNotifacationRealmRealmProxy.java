/*
 * Maps the GroupNotifacationRealm model onto a Realm table of fifteen columns, keyed by the string
 * id. Field reads and writes go through column keys held in GroupNotifacationRealmColumnInfo and a
 * ProxyState that ties each proxy to one realm and one row; realm$injectObjectContext must fill
 * both from the per-thread object context before any accessor runs. Static entry points bring data
 * in from JSON objects, JSON streams and unmanaged instances, finding existing rows by id or
 * creating new ones, and createDetachedCopy turns a managed object back into an unmanaged one. The
 * cache maps passed through these methods let a source object already handled in the same call
 * resolve without being written again.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;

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
 * Managed proxy for GroupNotifacationRealm: every realmGet$ and realmSet$ accessor reads or writes
 * the backing row instead of plain Java fields, and the static helpers are the only places here
 * that create or locate rows for this model.
 */
public class com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy extends GroupNotifacationRealm
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface {

    /**
     * Holds the native column key of every persisted field, so accessors can address a column by a
     * long instead of looking up its name on each call; one instance is shared by all proxies of
     * the same schema.
     */
    static final class GroupNotifacationRealmColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column; every lookup in copyOrUpdate, insert and insertOrUpdate
         * searches this column for the object's id.
         */
        long idColKey;
        long messageIDColKey;
        long receiveTimeColKey;
        long contentColKey;
        long lconUrlColKey;
        long hideColKey;
        long operatorUserIdColKey;
        long operatorUserNameColKey;
        long dataColKey;
        long operationColKey;
        long extra1ColKey;
        long extra2ColKey;
        long extra3ColKey;
        long extra4ColKey;
        long extra5ColKey;

        /**
         * Builds the key table from the live schema: each addColumnDetails call looks the property
         * up in the object schema and returns its column key, so the resulting keys are only valid
         * for that schema.
         */
        GroupNotifacationRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The count passed to the base class is the number of columns registered below; adding
            // or removing a persisted field means changing this number and the addColumnDetails
            // calls together.
            super(15);
            // Schema lookup is by the internal class name, which must match the name used in
            // createExpectedObjectSchemaInfo and ClassNameHelper.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GroupNotifacationRealm");
            // Java field name and stored column name are passed as the same string for every
            // column here, so renaming a Java field also renames the column it maps to.
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.messageIDColKey = addColumnDetails("messageID", "messageID", objectSchemaInfo);
            this.receiveTimeColKey = addColumnDetails("receiveTime", "receiveTime", objectSchemaInfo);
            this.contentColKey = addColumnDetails("content", "content", objectSchemaInfo);
            this.lconUrlColKey = addColumnDetails("lconUrl", "lconUrl", objectSchemaInfo);
            this.hideColKey = addColumnDetails("hide", "hide", objectSchemaInfo);
            this.operatorUserIdColKey = addColumnDetails("operatorUserId", "operatorUserId", objectSchemaInfo);
            this.operatorUserNameColKey = addColumnDetails("operatorUserName", "operatorUserName", objectSchemaInfo);
            this.dataColKey = addColumnDetails("data", "data", objectSchemaInfo);
            this.operationColKey = addColumnDetails("operation", "operation", objectSchemaInfo);
            this.extra1ColKey = addColumnDetails("extra1", "extra1", objectSchemaInfo);
            this.extra2ColKey = addColumnDetails("extra2", "extra2", objectSchemaInfo);
            this.extra3ColKey = addColumnDetails("extra3", "extra3", objectSchemaInfo);
            this.extra4ColKey = addColumnDetails("extra4", "extra4", objectSchemaInfo);
            this.extra5ColKey = addColumnDetails("extra5", "extra5", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class records the mutability and the
         * key values are then duplicated field by field.
         */
        GroupNotifacationRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep every key at zero, the Java default
            // for a long field.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new GroupNotifacationRealmColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final GroupNotifacationRealmColumnInfo src = (GroupNotifacationRealmColumnInfo) rawSrc;
            final GroupNotifacationRealmColumnInfo dst = (GroupNotifacationRealmColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.messageIDColKey = src.messageIDColKey;
            dst.receiveTimeColKey = src.receiveTimeColKey;
            dst.contentColKey = src.contentColKey;
            dst.lconUrlColKey = src.lconUrlColKey;
            dst.hideColKey = src.hideColKey;
            dst.operatorUserIdColKey = src.operatorUserIdColKey;
            dst.operatorUserNameColKey = src.operatorUserNameColKey;
            dst.dataColKey = src.dataColKey;
            dst.operationColKey = src.operationColKey;
            dst.extra1ColKey = src.extra1ColKey;
            dst.extra2ColKey = src.extra2ColKey;
            dst.extra3ColKey = src.extra3ColKey;
            dst.extra4ColKey = src.extra4ColKey;
            dst.extra5ColKey = src.extra5ColKey;
        }
    }

    /**
     * Built once when the class loads; the schema it describes is what the table is expected to
     * look like, and getExpectedObjectSchemaInfo hands out this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext; null until then, so any accessor called before
     * injection fails on the first key lookup.
     */
    private GroupNotifacationRealmColumnInfo columnInfo;
    /**
     * Carries the realm, row, default-value flag and excluded fields for this proxy; its non-null
     * value is also the marker that injection already ran.
     */
    private ProxyState<GroupNotifacationRealm> proxyState;

    /**
     * By the time this body runs, proxyState must already be non-null, meaning
     * realm$injectObjectContext has consumed a context set up by the caller; the statics below
     * always set that context before constructing a proxy.
     */
    com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy() {
        // Ends the construction phase: after this, setters stop taking the default-value branch
        // and write through the live row instead.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection run at most once per instance, so a second call cannot replace the row
        // or realm of an existing proxy.
        if (this.proxyState != null) {
            return;
        }
        // The context is per-thread, which is why construction and the set/clear pair around it
        // must happen on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the caller put this model's key table into the context; all callers in
        // this class pass the result of getColumnInfo for GroupNotifacationRealm.
        this.columnInfo = (GroupNotifacationRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<GroupNotifacationRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copied from the context; every caller here passes false, so default values assigned
        // during construction are dropped rather than written to the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * The primary key is fixed once a row exists: during construction the call is ignored, and
     * afterwards it always throws after the validity check.
     */
    public void realmSet$id(String value) {
        // Ignoring the write here keeps a default id from the model constructor from ever being
        // applied to an existing row.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Reached on any non-construction call, even when the value equals the current id.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$messageID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.messageIDColKey);
    }

    /**
     * Nullable string setter; the same two-phase shape repeats in every setter below, with only
     * the column key and value type changing.
     */
    public void realmSet$messageID(String value) {
        // During construction a value can only come from the model's own initialisers, so it is
        // written only when the context allowed default values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Construction-time writes go through the Table with the object key and a trailing
                // true flag, which the live-row path below never passes, marking the write as a
                // default.
                row$realm.getTable().setNull(columnInfo.messageIDColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.messageIDColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        // After construction the realm must still be valid and on the right thread; an invalid
        // realm throws here and nothing is written.
        proxyState.getRealm$realm().checkIfValid();
        // A Java null maps to a stored null, which the schema allows because this column is not
        // marked required.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.messageIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.messageIDColKey, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$receiveTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.receiveTimeColKey);
    }

    /**
     * Primitive setter: with a long there is no null branch, and the default-value path still
     * honours the acceptDefaultValue flag.
     */
    public void realmSet$receiveTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            // Writes to the row via its object key while the proxy is still under construction,
            // with the default flag set.
            row$realm.getTable().setLong(columnInfo.receiveTimeColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Same validity check as the string setters, then a direct write to the live row.
        proxyState.getRow$realm().setLong(columnInfo.receiveTimeColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$content() {
        // Returns null when the stored content is null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contentColKey);
    }

    /**
     * Same nullable pattern as realmSet$messageID, targeting the content column.
     */
    public void realmSet$content(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Stores an explicit null as a default value; only reached when acceptDefaultValue
                // is true.
                row$realm.getTable().setNull(columnInfo.contentColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.contentColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null clears the column instead of storing an empty string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contentColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.contentColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$lconUrl() {
        // lconUrl is read exactly as named in the schema; the getter returns null for a null cell.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lconUrlColKey);
    }

    /**
     * Nullable string setter for lconUrl, same construction and live branches as the other string
     * setters.
     */
    public void realmSet$lconUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write for lconUrl during construction.
                row$realm.getTable().setNull(columnInfo.lconUrlColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.lconUrlColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // On a live object a null clears the cell.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lconUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lconUrlColKey, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$hide() {
        // Required boolean column, so the stored value is always true or false.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hideColKey);
    }

    /**
     * Boolean setter with no null branch; false is a real stored value, not a missing one.
     */
    public void realmSet$hide(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            // Construction-time boolean write, skipped when defaults are not accepted.
            row$realm.getTable().setBoolean(columnInfo.hideColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Live write after the validity check.
        proxyState.getRow$realm().setBoolean(columnInfo.hideColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$operatorUserId() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when no operator user id was stored.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.operatorUserIdColKey);
    }

    /**
     * Nullable string setter for operatorUserId.
     */
    public void realmSet$operatorUserId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.operatorUserIdColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.operatorUserIdColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operatorUserIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operatorUserIdColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$operatorUserName() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when no operator user name was stored.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.operatorUserNameColKey);
    }

    /**
     * Nullable string setter for operatorUserName.
     */
    public void realmSet$operatorUserName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.operatorUserNameColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.operatorUserNameColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operatorUserNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operatorUserNameColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$data() {
        proxyState.getRealm$realm().checkIfValid();
        // The data column is an ordinary nullable string, returned as stored.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dataColKey);
    }

    /**
     * Nullable string setter for data.
     */
    public void realmSet$data(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.dataColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.dataColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dataColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.dataColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$operation() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when no operation string was stored.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.operationColKey);
    }

    /**
     * Nullable string setter for operation.
     */
    public void realmSet$operation(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.operationColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.operationColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operationColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operationColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extra1() {
        proxyState.getRealm$realm().checkIfValid();
        // extra1 through extra5 are five independent nullable string columns with identical
        // getters and setters.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra1ColKey);
    }

    /**
     * Nullable string setter for extra1.
     */
    public void realmSet$extra1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.extra1ColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.extra1ColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra1ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extra1ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extra2() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when extra2 is empty in the row.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra2ColKey);
    }

    /**
     * Nullable string setter for extra2.
     */
    public void realmSet$extra2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.extra2ColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.extra2ColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra2ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extra2ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extra3() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when extra3 is empty in the row.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra3ColKey);
    }

    /**
     * Nullable string setter for extra3.
     */
    public void realmSet$extra3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.extra3ColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.extra3ColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra3ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extra3ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extra4() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when extra4 is empty in the row.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra4ColKey);
    }

    /**
     * Nullable string setter for extra4.
     */
    public void realmSet$extra4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.extra4ColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.extra4ColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra4ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extra4ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extra5() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when extra5 is empty in the row.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extra5ColKey);
    }

    /**
     * Nullable string setter for extra5, the last persisted field.
     */
    public void realmSet$extra5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // Default-value null write during construction.
                row$realm.getTable().setNull(columnInfo.extra5ColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.extra5ColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null on a live object clears the column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extra5ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extra5ColKey, value);
    }

    /**
     * Describes the table this class expects: the third flag is set only on id, matching the
     * primary-key lookups elsewhere, and the last flag is set only on receiveTime and hide, the
     * two primitive columns whose null values the JSON paths reject.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Fifteen persisted properties and zero computed ones; the first count must agree with the
        // addPersistedProperty calls below and with the count in GroupNotifacationRealmColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GroupNotifacationRealm", 15, 0);
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("messageID", RealmFieldType.STRING, false, false, false);
        // Stored as INTEGER because the Java field is a long.
        builder.addPersistedProperty("receiveTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("content", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("lconUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("hide", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("operatorUserId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("operatorUserName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("data", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("operation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra4", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extra5", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the cached instance built at class load, not a fresh schema each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new key table from a live schema; the result is only meaningful for the schema it
     * was built from.
     */
    public static GroupNotifacationRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GroupNotifacationRealmColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static GroupNotifacationRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
          boolean update)
        throws JSONException {
        // An empty exclusion list means no field is held back when the new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        GroupNotifacationRealm obj = null;
        // The lookup by id only happens when the caller asked for update semantics; without it a
        // new row is always attempted.
        if (update) {
            Table table = realm.getTable(GroupNotifacationRealm.class);
            GroupNotifacationRealmColumnInfo columnInfo = (GroupNotifacationRealmColumnInfo) realm.getSchema().getColumnInfo(GroupNotifacationRealm.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for an explicit null and for a missing key, so a JSON
            // without id searches for a row whose id is null; if none exists the later has check
            // throws.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor reads the row from this per-thread context, so the context
                // must be set right before construction.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(GroupNotifacationRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy();
                } finally {
                    // Cleared in finally so a failed construction cannot leave a stale row in the
                    // context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when no row matched or update was false; a missing id key is an error, while
            // an explicit null id creates a row keyed by null.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // The true argument asks for default values to be accepted while the new
                    // object is built, unlike the proxies made for existing rows.
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy) realm.createObjectInternal(GroupNotifacationRealm.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy) realm.createObjectInternal(GroupNotifacationRealm.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Field writes below go through the proxy interface, so on this managed object each call
        // lands in the live-row branch of its setter.
        final com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) obj;
        // Pattern for every nullable field: key absent leaves the field unchanged, explicit null
        // stores null, anything else is read with getString.
        if (json.has("messageID")) {
            if (json.isNull("messageID")) {
                objProxy.realmSet$messageID(null);
            } else {
                objProxy.realmSet$messageID((String) json.getString("messageID"));
            }
        }
        // receiveTime is required, so an explicit null throws; the object was already created or
        // found above, so fields set earlier in this method stay on it when the exception
        // propagates.
        if (json.has("receiveTime")) {
            if (json.isNull("receiveTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'receiveTime' to null.");
            } else {
                // getLong throws JSONException if the value cannot be read as a long, aborting the
                // import at this field.
                objProxy.realmSet$receiveTime((long) json.getLong("receiveTime"));
            }
        }
        if (json.has("content")) {
            if (json.isNull("content")) {
                objProxy.realmSet$content(null);
            } else {
                objProxy.realmSet$content((String) json.getString("content"));
            }
        }
        if (json.has("lconUrl")) {
            if (json.isNull("lconUrl")) {
                objProxy.realmSet$lconUrl(null);
            } else {
                objProxy.realmSet$lconUrl((String) json.getString("lconUrl"));
            }
        }
        // hide is required too; null throws instead of defaulting to false.
        if (json.has("hide")) {
            if (json.isNull("hide")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hide' to null.");
            } else {
                objProxy.realmSet$hide((boolean) json.getBoolean("hide"));
            }
        }
        if (json.has("operatorUserId")) {
            if (json.isNull("operatorUserId")) {
                objProxy.realmSet$operatorUserId(null);
            } else {
                objProxy.realmSet$operatorUserId((String) json.getString("operatorUserId"));
            }
        }
        if (json.has("operatorUserName")) {
            if (json.isNull("operatorUserName")) {
                objProxy.realmSet$operatorUserName(null);
            } else {
                objProxy.realmSet$operatorUserName((String) json.getString("operatorUserName"));
            }
        }
        if (json.has("data")) {
            if (json.isNull("data")) {
                objProxy.realmSet$data(null);
            } else {
                objProxy.realmSet$data((String) json.getString("data"));
            }
        }
        if (json.has("operation")) {
            if (json.isNull("operation")) {
                objProxy.realmSet$operation(null);
            } else {
                objProxy.realmSet$operation((String) json.getString("operation"));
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
        return obj;
    }

    @SuppressWarnings("cast")
    public static GroupNotifacationRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Plain model instance not attached to any realm, so the setter calls below are ordinary
        // field writes on it.
        final GroupNotifacationRealm obj = new GroupNotifacationRealm();
        final com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) obj;
        reader.beginObject();
        // Tracks whether id appeared anywhere in the object; a null id still counts as present.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Peeking decides between reading a value and consuming a JSON null, since
                // nextString would fail on a null token.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    // The null token must be consumed before moving on, or the next nextName call
                    // would find a value where it expects a name.
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // Set after either branch, so an explicit null id passes the later presence check.
                jsonHasPrimaryKey = true;
            } else if (name.equals("messageID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$messageID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$messageID(null);
                }
            } else if (name.equals("receiveTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$receiveTime((long) reader.nextLong());
                } else {
                    // The null is consumed before throwing, leaving the reader positioned past
                    // this value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'receiveTime' to null.");
                }
            } else if (name.equals("content")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$content((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$content(null);
                }
            } else if (name.equals("lconUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lconUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lconUrl(null);
                }
            } else if (name.equals("hide")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$hide((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hide' to null.");
                }
            } else if (name.equals("operatorUserId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$operatorUserId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$operatorUserId(null);
                }
            } else if (name.equals("operatorUserName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$operatorUserName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$operatorUserName(null);
                }
            } else if (name.equals("data")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$data((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$data(null);
                }
            } else if (name.equals("operation")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$operation((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$operation(null);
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
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON fields are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so a missing id is reported even when every
        // other field parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The unmanaged object becomes a managed copy here; the returned instance is the managed
        // one, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy by setting the per-thread context, constructing, then
     * clearing it.
     */
    private static com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are ignored for the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passes false for accepting default values, so the model constructor's own defaults
        // cannot overwrite data in the row being wrapped.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(GroupNotifacationRealm.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy();
        // Clearing right after construction keeps this row out of the context for any later proxy
        // made on the thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Turns any GroupNotifacationRealm into a managed one in this realm: objects already managed
     * by this realm file are returned as they are, and others are updated in place when update is
     * set and a row with the same id exists, or copied into a new row otherwise.
     */
    public static GroupNotifacationRealm copyOrUpdate(Realm realm, GroupNotifacationRealmColumnInfo columnInfo, GroupNotifacationRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always treated as data to copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Checked before the path comparison, so an object from another thread is rejected
                // even when it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread means the object already lives here, so it is returned
                // without any write.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object seen earlier in the same operation maps straight to the proxy made for
        // it then.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GroupNotifacationRealm) cachedRealmObject;
        }
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy realmObject = null;
        // Starts as the caller's request and is switched off when no row with the same id exists,
        // sending the object down the copy path instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(GroupNotifacationRealm.class);
            long pkColumnKey = columnInfo.idColKey;
            // The id is read through the proxy interface, so this works for both unmanaged and
            // managed source objects.
            String value = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            // No existing row: the object is inserted as new by copy, which creates the row with
            // this id.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    // Proxy for the found row, built while the context holds that row.
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy();
                    // Cached before update runs, so any later sighting of the same source object
                    // in this operation returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Exactly one path runs: update overwrites the found row's fields, copy creates a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding every field of newObject and returns a proxy for it; a cached
     * result for the same source object is returned instead when present.
     */
    public static GroupNotifacationRealm copy(Realm realm, GroupNotifacationRealmColumnInfo columnInfo, GroupNotifacationRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GroupNotifacationRealm) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) newObject;

        Table table = realm.getTable(GroupNotifacationRealm.class);
        // The builder collects all column values and the table writes them as one new object;
        // flags passed by the caller control how it applies them.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        // Null strings are handed to the builder as they are, and the nullable columns accept
        // them.
        builder.addString(columnInfo.messageIDColKey, realmObjectSource.realmGet$messageID());
        builder.addInteger(columnInfo.receiveTimeColKey, realmObjectSource.realmGet$receiveTime());
        builder.addString(columnInfo.contentColKey, realmObjectSource.realmGet$content());
        builder.addString(columnInfo.lconUrlColKey, realmObjectSource.realmGet$lconUrl());
        builder.addBoolean(columnInfo.hideColKey, realmObjectSource.realmGet$hide());
        builder.addString(columnInfo.operatorUserIdColKey, realmObjectSource.realmGet$operatorUserId());
        builder.addString(columnInfo.operatorUserNameColKey, realmObjectSource.realmGet$operatorUserName());
        builder.addString(columnInfo.dataColKey, realmObjectSource.realmGet$data());
        builder.addString(columnInfo.operationColKey, realmObjectSource.realmGet$operation());
        builder.addString(columnInfo.extra1ColKey, realmObjectSource.realmGet$extra1());
        builder.addString(columnInfo.extra2ColKey, realmObjectSource.realmGet$extra2());
        builder.addString(columnInfo.extra3ColKey, realmObjectSource.realmGet$extra3());
        builder.addString(columnInfo.extra4ColKey, realmObjectSource.realmGet$extra4());
        builder.addString(columnInfo.extra5ColKey, realmObjectSource.realmGet$extra5());

        // Create the underlying object and cache it
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached against the source so repeat references in the same operation reuse this managed
        // copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object straight through native table calls without creating a proxy and returns
     * the row's object key; an id already present in the table makes it throw instead of updating.
     */
    public static long insert(Realm realm, GroupNotifacationRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already managed by this realm file is not written again; its existing
            // object key is returned.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(GroupNotifacationRealm.class);
        long tableNativePtr = table.getNativePtr();
        GroupNotifacationRealmColumnInfo columnInfo = (GroupNotifacationRealmColumnInfo) realm.getSchema().getColumnInfo(GroupNotifacationRealm.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$id();
        // A null id is searched for as a null cell, so at most one row can carry a null id.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its primary key in place, before any other column is
            // written.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // Any match means the id is taken; this call throws, so insert never modifies an
            // existing row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the field writes, mapping the source object to its new row.
        cache.put(object, rowIndex);
        String realmGet$messageID = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$messageID();
        // Nullable strings are written only when non-null; skipped columns keep whatever value the
        // new row was created with.
        if (realmGet$messageID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIDColKey, rowIndex, realmGet$messageID, false);
        }
        long realmGet$receiveTime = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$receiveTime();
        // Primitive columns are always written, since a long has no null to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.receiveTimeColKey, rowIndex, realmGet$receiveTime, false);
        String realmGet$content = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentColKey, rowIndex, realmGet$content, false);
        }
        String realmGet$lconUrl = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$lconUrl();
        if (realmGet$lconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lconUrlColKey, rowIndex, realmGet$lconUrl, false);
        }
        boolean realmGet$hide = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$hide();
        // hide is always written; false is stored explicitly.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hideColKey, rowIndex, realmGet$hide, false);
        String realmGet$operatorUserId = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserId();
        if (realmGet$operatorUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operatorUserIdColKey, rowIndex, realmGet$operatorUserId, false);
        }
        String realmGet$operatorUserName = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserName();
        if (realmGet$operatorUserName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operatorUserNameColKey, rowIndex, realmGet$operatorUserName, false);
        }
        String realmGet$data = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$data();
        if (realmGet$data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
        }
        String realmGet$operation = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operation();
        if (realmGet$operation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationColKey, rowIndex, realmGet$operation, false);
        }
        String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra1();
        if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
        }
        String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra2();
        if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
        }
        String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra3();
        if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
        }
        String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra4();
        if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
        }
        String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra5();
        if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: shares one table lookup and key table across all objects, and skips
     * any object the cache already holds, so the same instance appearing twice is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(GroupNotifacationRealm.class);
        long tableNativePtr = table.getNativePtr();
        GroupNotifacationRealmColumnInfo columnInfo = (GroupNotifacationRealmColumnInfo) realm.getSchema().getColumnInfo(GroupNotifacationRealm.class);
        long pkColumnKey = columnInfo.idColKey;
        GroupNotifacationRealm object = null;
        while (objects.hasNext()) {
            object = (GroupNotifacationRealm) objects.next();
            // Objects handled earlier in this batch or an enclosing call are passed over entirely.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object from this realm file only has its existing key
                        // recorded, then the loop moves on.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // Duplicate ids throw mid-batch; rows written for earlier objects in the
                    // iterator are not undone here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached right after the row exists, so a later repeat of this instance in the
                // iterator is skipped.
                cache.put(object, rowIndex);
                String realmGet$messageID = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$messageID();
                if (realmGet$messageID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageIDColKey, rowIndex, realmGet$messageID, false);
                }
                long realmGet$receiveTime = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$receiveTime();
                // Primitive long written unconditionally, as in the single-object insert.
                Table.nativeSetLong(tableNativePtr, columnInfo.receiveTimeColKey, rowIndex, realmGet$receiveTime, false);
                String realmGet$content = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentColKey, rowIndex, realmGet$content, false);
                }
                String realmGet$lconUrl = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$lconUrl();
                if (realmGet$lconUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lconUrlColKey, rowIndex, realmGet$lconUrl, false);
                }
                boolean realmGet$hide = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$hide();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hideColKey, rowIndex, realmGet$hide, false);
                String realmGet$operatorUserId = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserId();
                if (realmGet$operatorUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operatorUserIdColKey, rowIndex, realmGet$operatorUserId, false);
                }
                String realmGet$operatorUserName = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserName();
                if (realmGet$operatorUserName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operatorUserNameColKey, rowIndex, realmGet$operatorUserName, false);
                }
                String realmGet$data = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$data();
                if (realmGet$data != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
                }
                String realmGet$operation = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operation();
                if (realmGet$operation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operationColKey, rowIndex, realmGet$operation, false);
                }
                String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra1();
                if (realmGet$extra1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
                }
                String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra2();
                if (realmGet$extra2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
                }
                String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra3();
                if (realmGet$extra3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
                }
                String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra4();
                if (realmGet$extra4 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
                }
                String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra5();
                if (realmGet$extra5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same id is reused instead of rejected, and every column is
     * overwritten, including setting null where the source field is null.
     */
    public static long insertOrUpdate(Realm realm, GroupNotifacationRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Objects already managed by this realm file return their own key without being
            // written.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(GroupNotifacationRealm.class);
        long tableNativePtr = table.getNativePtr();
        GroupNotifacationRealmColumnInfo columnInfo = (GroupNotifacationRealmColumnInfo) realm.getSchema().getColumnInfo(GroupNotifacationRealm.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // Only a missing id creates a row; an existing one falls through and is overwritten field
        // by field.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$messageID = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$messageID();
        if (realmGet$messageID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIDColKey, rowIndex, realmGet$messageID, false);
        } else {
            // Unlike insert, a null source field actively clears the column, since the row may
            // hold an older value from a previous write.
            Table.nativeSetNull(tableNativePtr, columnInfo.messageIDColKey, rowIndex, false);
        }
        long realmGet$receiveTime = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$receiveTime();
        // Always written, replacing any earlier receiveTime in a reused row.
        Table.nativeSetLong(tableNativePtr, columnInfo.receiveTimeColKey, rowIndex, realmGet$receiveTime, false);
        String realmGet$content = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentColKey, rowIndex, realmGet$content, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contentColKey, rowIndex, false);
        }
        String realmGet$lconUrl = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$lconUrl();
        if (realmGet$lconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lconUrlColKey, rowIndex, realmGet$lconUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lconUrlColKey, rowIndex, false);
        }
        boolean realmGet$hide = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$hide();
        // Always written, replacing any earlier hide value.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hideColKey, rowIndex, realmGet$hide, false);
        String realmGet$operatorUserId = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserId();
        if (realmGet$operatorUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operatorUserIdColKey, rowIndex, realmGet$operatorUserId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operatorUserIdColKey, rowIndex, false);
        }
        String realmGet$operatorUserName = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserName();
        if (realmGet$operatorUserName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operatorUserNameColKey, rowIndex, realmGet$operatorUserName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operatorUserNameColKey, rowIndex, false);
        }
        String realmGet$data = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$data();
        if (realmGet$data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dataColKey, rowIndex, false);
        }
        String realmGet$operation = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operation();
        if (realmGet$operation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationColKey, rowIndex, realmGet$operation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operationColKey, rowIndex, false);
        }
        String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra1();
        if (realmGet$extra1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra1ColKey, rowIndex, false);
        }
        String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra2();
        if (realmGet$extra2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra2ColKey, rowIndex, false);
        }
        String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra3();
        if (realmGet$extra3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra3ColKey, rowIndex, false);
        }
        String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra4();
        if (realmGet$extra4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra4ColKey, rowIndex, false);
        }
        String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra5();
        if (realmGet$extra5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extra5ColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: one table and key lookup for the whole iterator, existing rows
     * reused by id, and all columns overwritten for each object not already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(GroupNotifacationRealm.class);
        long tableNativePtr = table.getNativePtr();
        GroupNotifacationRealmColumnInfo columnInfo = (GroupNotifacationRealmColumnInfo) realm.getSchema().getColumnInfo(GroupNotifacationRealm.class);
        long pkColumnKey = columnInfo.idColKey;
        GroupNotifacationRealm object = null;
        while (objects.hasNext()) {
            object = (GroupNotifacationRealm) objects.next();
            // Skipping cached objects keeps one instance from being written twice in the same
            // batch.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // Managed objects from this realm file only contribute their existing key
                        // to the cache.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A new row is created only when the id was not found; otherwise the found row
                    // is rewritten.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$messageID = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$messageID();
                if (realmGet$messageID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageIDColKey, rowIndex, realmGet$messageID, false);
                } else {
                    // Null fields clear the stored value, as in the single-object insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.messageIDColKey, rowIndex, false);
                }
                long realmGet$receiveTime = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$receiveTime();
                Table.nativeSetLong(tableNativePtr, columnInfo.receiveTimeColKey, rowIndex, realmGet$receiveTime, false);
                String realmGet$content = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentColKey, rowIndex, realmGet$content, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contentColKey, rowIndex, false);
                }
                String realmGet$lconUrl = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$lconUrl();
                if (realmGet$lconUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lconUrlColKey, rowIndex, realmGet$lconUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lconUrlColKey, rowIndex, false);
                }
                boolean realmGet$hide = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$hide();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hideColKey, rowIndex, realmGet$hide, false);
                String realmGet$operatorUserId = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserId();
                if (realmGet$operatorUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operatorUserIdColKey, rowIndex, realmGet$operatorUserId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.operatorUserIdColKey, rowIndex, false);
                }
                String realmGet$operatorUserName = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operatorUserName();
                if (realmGet$operatorUserName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operatorUserNameColKey, rowIndex, realmGet$operatorUserName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.operatorUserNameColKey, rowIndex, false);
                }
                String realmGet$data = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$data();
                if (realmGet$data != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dataColKey, rowIndex, false);
                }
                String realmGet$operation = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$operation();
                if (realmGet$operation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operationColKey, rowIndex, realmGet$operation, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.operationColKey, rowIndex, false);
                }
                String realmGet$extra1 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra1();
                if (realmGet$extra1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra1ColKey, rowIndex, realmGet$extra1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extra1ColKey, rowIndex, false);
                }
                String realmGet$extra2 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra2();
                if (realmGet$extra2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra2ColKey, rowIndex, realmGet$extra2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extra2ColKey, rowIndex, false);
                }
                String realmGet$extra3 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra3();
                if (realmGet$extra3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra3ColKey, rowIndex, realmGet$extra3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extra3ColKey, rowIndex, false);
                }
                String realmGet$extra4 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra4();
                if (realmGet$extra4 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra4ColKey, rowIndex, realmGet$extra4, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extra4ColKey, rowIndex, false);
                }
                String realmGet$extra5 = ((com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) object).realmGet$extra5();
                if (realmGet$extra5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extra5ColKey, rowIndex, realmGet$extra5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extra5ColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy holding the current field values of a managed object, bounded by
     * depth; the cache tracks the shallowest depth at which each source was copied.
     */
    public static GroupNotifacationRealm createDetachedCopy(GroupNotifacationRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth is checked before the cache: with maxDepth 1, a call at currentDepth 2 returns
        // null even for a non-null object, and a null object always yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        GroupNotifacationRealm unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new GroupNotifacationRealm();
            // The new copy is cached at the current depth before its fields are filled, so later
            // lookups of the same source find it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth, e.g. cached at 1 and reached again
                // at 2, so the earlier copy is returned unchanged.
                return (GroupNotifacationRealm)cachedObject.object;
            }
            unmanagedObject = (GroupNotifacationRealm)cachedObject.object;
            // Reached at a shallower depth than before, e.g. cached at 3 and now at 1: the minimum
            // is lowered to 1 and the fields below are copied again onto the same instance.
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) realmObject;
        // Setting id works here because the target is an unmanaged instance, not a proxy whose id
        // setter would throw.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$messageID(realmSource.realmGet$messageID());
        unmanagedCopy.realmSet$receiveTime(realmSource.realmGet$receiveTime());
        unmanagedCopy.realmSet$content(realmSource.realmGet$content());
        unmanagedCopy.realmSet$lconUrl(realmSource.realmGet$lconUrl());
        unmanagedCopy.realmSet$hide(realmSource.realmGet$hide());
        unmanagedCopy.realmSet$operatorUserId(realmSource.realmGet$operatorUserId());
        unmanagedCopy.realmSet$operatorUserName(realmSource.realmGet$operatorUserName());
        unmanagedCopy.realmSet$data(realmSource.realmGet$data());
        unmanagedCopy.realmSet$operation(realmSource.realmGet$operation());
        unmanagedCopy.realmSet$extra1(realmSource.realmGet$extra1());
        unmanagedCopy.realmSet$extra2(realmSource.realmGet$extra2());
        unmanagedCopy.realmSet$extra3(realmSource.realmGet$extra3());
        unmanagedCopy.realmSet$extra4(realmSource.realmGet$extra4());
        unmanagedCopy.realmSet$extra5(realmSource.realmGet$extra5());

        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row behind realmObject with the values of newObject,
     * using the builder's update mode rather than creating a row.
     */
    static GroupNotifacationRealm update(Realm realm, GroupNotifacationRealmColumnInfo columnInfo, GroupNotifacationRealm realmObject, GroupNotifacationRealm newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxyInterface) newObject;
        Table table = realm.getTable(GroupNotifacationRealm.class);
        // Flags from the caller are passed to the builder, which applies them when
        // updateExistingObject runs.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The id is included even though it matches the found row, so the builder locates that row
        // by its primary key.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.messageIDColKey, realmObjectSource.realmGet$messageID());
        builder.addInteger(columnInfo.receiveTimeColKey, realmObjectSource.realmGet$receiveTime());
        builder.addString(columnInfo.contentColKey, realmObjectSource.realmGet$content());
        builder.addString(columnInfo.lconUrlColKey, realmObjectSource.realmGet$lconUrl());
        builder.addBoolean(columnInfo.hideColKey, realmObjectSource.realmGet$hide());
        builder.addString(columnInfo.operatorUserIdColKey, realmObjectSource.realmGet$operatorUserId());
        builder.addString(columnInfo.operatorUserNameColKey, realmObjectSource.realmGet$operatorUserName());
        builder.addString(columnInfo.dataColKey, realmObjectSource.realmGet$data());
        builder.addString(columnInfo.operationColKey, realmObjectSource.realmGet$operation());
        builder.addString(columnInfo.extra1ColKey, realmObjectSource.realmGet$extra1());
        builder.addString(columnInfo.extra2ColKey, realmObjectSource.realmGet$extra2());
        builder.addString(columnInfo.extra3ColKey, realmObjectSource.realmGet$extra3());
        builder.addString(columnInfo.extra4ColKey, realmObjectSource.realmGet$extra4());
        builder.addString(columnInfo.extra5ColKey, realmObjectSource.realmGet$extra5());
        // All collected values are written to the existing object in one step.
        builder.updateExistingObject();
        // Returns the managed target, not the unmanaged source it was filled from.
        return realmObject;
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // Checked first because every getter below would throw on a deleted row or closed realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupNotifacationRealm = proxy[");
        stringBuilder.append("{id:");
        // Null strings are printed as the text null, so a stored null and the literal string null
        // look the same in the output.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageID:");
        stringBuilder.append(realmGet$messageID() != null ? realmGet$messageID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiveTime:");
        // Primitive fields are appended as they are, with no null check needed.
        stringBuilder.append(realmGet$receiveTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lconUrl:");
        stringBuilder.append(realmGet$lconUrl() != null ? realmGet$lconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hide:");
        stringBuilder.append(realmGet$hide());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operatorUserId:");
        stringBuilder.append(realmGet$operatorUserId() != null ? realmGet$operatorUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operatorUserName:");
        stringBuilder.append(realmGet$operatorUserName() != null ? realmGet$operatorUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        stringBuilder.append(realmGet$data() != null ? realmGet$data() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operation:");
        stringBuilder.append(realmGet$operation() != null ? realmGet$operation() : "null");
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
        // Closes the bracket opened in the prefix; no trailing comma follows the last field.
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
        // Folds the high 32 bits of the key into the low ones before the int cast: key 4294967297
        // gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, so a plain unmanaged GroupNotifacationRealm is never equal to a proxy
        // even when all its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy aGroupNotifacationRealm = (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aGroupNotifacationRealm.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live view of the same row are treated as different objects.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different versions of the file are unequal even for the same row;
        // hashCode ignores the version, so such proxies can share a hash without being equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aGroupNotifacationRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared last, after path, state and table all matched.
        if (proxyState.getRow$realm().getObjectKey() != aGroupNotifacationRealm.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Returns the internal class name, the same string used for the schema lookups above.
     */
    public static String getSimpleClassName() {
        return "GroupNotifacationRealm";
    }

    public static final class ClassNameHelper {
        /**
         * Must stay identical to the name passed to getObjectSchemaInfo and to the schema builder,
         * or the column keys would be looked up under a different class.
         */
        public static final String INTERNAL_CLASS_NAME = "GroupNotifacationRealm";
    }
}
