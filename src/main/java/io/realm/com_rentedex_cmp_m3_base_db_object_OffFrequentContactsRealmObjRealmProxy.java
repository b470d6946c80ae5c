/*
 * Binds OffFrequentContactsRealmObj instances to rows of a Realm table with 29 nullable string
 * columns keyed by the string primary key pKey, and moves data between that table, plain objects,
 * JSON objects and JSON streams. A nested ColumnInfo resolves every property name to a column key,
 * and each managed proxy reaches its row through a ProxyState holding the realm, the row and
 * construction flags. The static entry points copy or update whole objects, write rows through
 * native table calls, or read rows back into plain objects. A proxy can only be built after the
 * thread-local BaseRealm.objectContext has been set for it.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;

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
 * The proxy subclasses the model so it can stand in wherever the model type is expected. Each
 * realmGet$/realmSet$ override reads or writes the bound row rather than Java fields. The proxy's
 * toString, hashCode and equals describe the row and its realm rather than values held in memory.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy extends OffFrequentContactsRealmObj
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface {

    /**
     * Holds the column key of each of the 29 properties as found in the schema the realm is using.
     * Accessors, the JSON importers and the insert helpers all take their keys from here rather
     * than from fixed numbers, because the keys are read from the schema at runtime.
     */
    static final class OffFrequentContactsRealmObjColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary key pKey. The lookups in createOrUpdateUsingJsonObject,
         * copyOrUpdate, insert and insertOrUpdate search this column with findFirstString, or with
         * findFirstNull when the key is null.
         */
        long pKeyColKey;
        /**
         * The remaining 28 keys follow the property order of createExpectedObjectSchemaInfo. A new
         * property needs a field here, an addColumnDetails line in the schema constructor and a
         * line in copy(src, dst); otherwise any copy of this holder keeps the Java default of 0
         * for that key.
         */
        long idColKey;
        long nameColKey;
        long iconUrlColKey;
        long codeColKey;
        long departmentIdColKey;
        long departmentNameColKey;
        long accountIdColKey;
        long accNameColKey;
        long accShortNameColKey;
        long accMottoColKey;
        long jobNumberColKey;
        long levelNameColKey;
        long postNameColKey;
        long postIdColKey;
        long levelIdColKey;
        long telColKey;
        long emailColKey;
        long nameSpellColKey;
        long officeNumberColKey;
        long isVjoinColKey;
        long vjoinOrgNameColKey;
        long vjoinAccNameColKey;
        long customFieldsColKey;
        long itemJsonColKey;
        long ext1ColKey;
        long ext2ColKey;
        long ext3ColKey;
        long ext4ColKey;

        /**
         * Builds the key table from the live schema. getObjectSchemaInfo finds the class under its
         * internal name, and each addColumnDetails call registers the Java field name against the
         * stored column name (the same text here) and returns the column key kept in the matching
         * field.
         */
        OffFrequentContactsRealmObjColumnInfo(OsSchemaInfo schemaInfo) {
            // The count 29 matches the 29 addColumnDetails calls below and the property count
            // given to the schema builder in createExpectedObjectSchemaInfo; keep all three in
            // step when properties change.
            super(29);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OffFrequentContactsRealmObj");
            this.pKeyColKey = addColumnDetails("pKey", "pKey", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.iconUrlColKey = addColumnDetails("iconUrl", "iconUrl", objectSchemaInfo);
            this.codeColKey = addColumnDetails("code", "code", objectSchemaInfo);
            this.departmentIdColKey = addColumnDetails("departmentId", "departmentId", objectSchemaInfo);
            this.departmentNameColKey = addColumnDetails("departmentName", "departmentName", objectSchemaInfo);
            this.accountIdColKey = addColumnDetails("accountId", "accountId", objectSchemaInfo);
            this.accNameColKey = addColumnDetails("accName", "accName", objectSchemaInfo);
            this.accShortNameColKey = addColumnDetails("accShortName", "accShortName", objectSchemaInfo);
            this.accMottoColKey = addColumnDetails("accMotto", "accMotto", objectSchemaInfo);
            this.jobNumberColKey = addColumnDetails("jobNumber", "jobNumber", objectSchemaInfo);
            this.levelNameColKey = addColumnDetails("levelName", "levelName", objectSchemaInfo);
            this.postNameColKey = addColumnDetails("postName", "postName", objectSchemaInfo);
            this.postIdColKey = addColumnDetails("postId", "postId", objectSchemaInfo);
            this.levelIdColKey = addColumnDetails("levelId", "levelId", objectSchemaInfo);
            this.telColKey = addColumnDetails("tel", "tel", objectSchemaInfo);
            this.emailColKey = addColumnDetails("email", "email", objectSchemaInfo);
            this.nameSpellColKey = addColumnDetails("nameSpell", "nameSpell", objectSchemaInfo);
            this.officeNumberColKey = addColumnDetails("officeNumber", "officeNumber", objectSchemaInfo);
            this.isVjoinColKey = addColumnDetails("isVjoin", "isVjoin", objectSchemaInfo);
            this.vjoinOrgNameColKey = addColumnDetails("vjoinOrgName", "vjoinOrgName", objectSchemaInfo);
            this.vjoinAccNameColKey = addColumnDetails("vjoinAccName", "vjoinAccName", objectSchemaInfo);
            this.customFieldsColKey = addColumnDetails("customFields", "customFields", objectSchemaInfo);
            this.itemJsonColKey = addColumnDetails("itemJson", "itemJson", objectSchemaInfo);
            this.ext1ColKey = addColumnDetails("ext1", "ext1", objectSchemaInfo);
            this.ext2ColKey = addColumnDetails("ext2", "ext2", objectSchemaInfo);
            this.ext3ColKey = addColumnDetails("ext3", "ext3", objectSchemaInfo);
            this.ext4ColKey = addColumnDetails("ext4", "ext4", objectSchemaInfo);
        }

        /**
         * The base constructor copies its own bookkeeping with the requested mutability. copy(src,
         * this) then fills the 29 key fields, which would otherwise all stay 0.
         */
        OffFrequentContactsRealmObjColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a separate holder carrying the same 29 keys with the requested mutability. Later
         * changes to the copy's fields do not reach this instance, because the keys are plain long
         * values.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OffFrequentContactsRealmObjColumnInfo(this, mutable);
        }

        /**
         * Transfers every key field one by one. Both arguments must be this exact subclass, or the
         * casts throw ClassCastException. This method is the only place a copied holder gets its
         * keys, so each key field has to appear here.
         */
        @Override
        protected final void copy(ColumnInfo rawSrcColumnInfo, ColumnInfo rawDstColumnInfo) {
            final OffFrequentContactsRealmObjColumnInfo src = (OffFrequentContactsRealmObjColumnInfo) rawSrcColumnInfo;
            final OffFrequentContactsRealmObjColumnInfo dst = (OffFrequentContactsRealmObjColumnInfo) rawDstColumnInfo;
            dst.pKeyColKey = src.pKeyColKey;
            dst.idColKey = src.idColKey;
            dst.nameColKey = src.nameColKey;
            dst.iconUrlColKey = src.iconUrlColKey;
            dst.codeColKey = src.codeColKey;
            dst.departmentIdColKey = src.departmentIdColKey;
            dst.departmentNameColKey = src.departmentNameColKey;
            dst.accountIdColKey = src.accountIdColKey;
            dst.accNameColKey = src.accNameColKey;
            dst.accShortNameColKey = src.accShortNameColKey;
            dst.accMottoColKey = src.accMottoColKey;
            dst.jobNumberColKey = src.jobNumberColKey;
            dst.levelNameColKey = src.levelNameColKey;
            dst.postNameColKey = src.postNameColKey;
            dst.postIdColKey = src.postIdColKey;
            dst.levelIdColKey = src.levelIdColKey;
            dst.telColKey = src.telColKey;
            dst.emailColKey = src.emailColKey;
            dst.nameSpellColKey = src.nameSpellColKey;
            dst.officeNumberColKey = src.officeNumberColKey;
            dst.isVjoinColKey = src.isVjoinColKey;
            dst.vjoinOrgNameColKey = src.vjoinOrgNameColKey;
            dst.vjoinAccNameColKey = src.vjoinAccNameColKey;
            dst.customFieldsColKey = src.customFieldsColKey;
            dst.itemJsonColKey = src.itemJsonColKey;
            dst.ext1ColKey = src.ext1ColKey;
            dst.ext2ColKey = src.ext2ColKey;
            dst.ext3ColKey = src.ext3ColKey;
            dst.ext4ColKey = src.ext4ColKey;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo, so the schema description is not rebuilt on each request.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext from the thread-local context. Every accessor reads
     * its column key from here, so an accessor called before injection fails with a
     * NullPointerException.
     */
    @SuppressWarnings("unused")
    private OffFrequentContactsRealmObjColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Afterwards it holds the owning realm, the row,
     * whether default values are accepted and the excluded fields, and it records whether
     * construction has finished, which decides the branch each setter takes.
     */
    @SuppressWarnings("unused")
    private ProxyState<OffFrequentContactsRealmObj> proxyState;

    /**
     * The body dereferences proxyState, so the context must already be injected by the time it
     * runs. Marking construction finished moves every setter from the construction branch, where
     * writes may be dropped, to the managed branch, where writes reach the row and realmSet$pKey
     * throws.
     */
    com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info and flags out of BaseRealm.objectContext into a new
     * ProxyState. The early return stops a second call from replacing state that is already there,
     * so the proxy stays bound to the row it was first given.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Reads whatever this thread last stored with objectContext.set. newProxyInstance,
        // copyOrUpdate and createOrUpdateUsingJsonObject set it just before constructing a proxy
        // and clear it right after, so the values belong to the proxy being built.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OffFrequentContactsRealmObjColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<OffFrequentContactsRealmObj>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag is false whenever this class wraps an existing row (newProxyInstance, the
        // update lookups in copyOrUpdate and createOrUpdateUsingJsonObject). The setters then
        // ignore calls made during construction, so stored values are not overwritten.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter checks the realm before reading. checkIfValid throws for a closed realm or one
     * used from the wrong thread, so a stale proxy fails instead of returning a value. A null
     * column comes back as null, and the cast to String has no effect.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$pKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pKeyColKey);
    }

    /**
     * The primary key is fixed once the row exists. During construction the value is ignored even
     * when defaults are accepted, because the key was already given when the row was made
     * (createObjectInternal, OsObjectBuilder.createNewObject or OsObject.createRowWithPrimaryKey).
     * After construction every call throws RealmException, even when the value equals the stored
     * key.
     */
    @Override
    public void realmSet$pKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
        } else {
            // The realm is checked before the exception, so a closed or wrong-thread realm reports
            // that problem rather than the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            // Primary key cannot be changed after object was created.
            throw new io.realm.exceptions.RealmException("Primary key field 'pKey' cannot be changed after object was created.");
        }
    }

    /**
     * Reads the id column fresh from the row on every call, so the result follows the realm
     * version the proxy currently sees rather than a value cached in the object.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Setters have two branches. During construction the write is skipped if the context refuses
     * defaults; otherwise it goes through Table.setString or Table.setNull with the trailing
     * isDefault flag set to true. After construction the realm is checked and the value is written
     * to the row. Managed writes need an open write transaction, and the proxy does not start one.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level calls take the object key explicitly, so the row is fetched once
            // here and its key is passed along with the column key.
            Row row = this.proxyState.getRow$realm();
            // Null is routed to setNull rather than setString, so a null value and any string
            // value stay distinct in storage and come back unchanged from the getter.
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }
        // From here the object is fully constructed. A closed realm or a call from the wrong
        // thread is reported before the null test, so the realm error comes first even for a null
        // value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idColKey, value);
    }

    /**
     * Returns the stored name text, or null when the column is null, after the same validity check
     * as every other getter.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Same two-branch write as realmSet$id. Example: a proxy built by newProxyInstance has
     * acceptDefaultValue false, so a call realmSet$name("x") made during construction returns at
     * once and the row keeps its stored name. The same call after construction writes "x" straight
     * to the row.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$iconUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iconUrlColKey);
    }

    /**
     * createOrUpdateUsingJsonObject calls this setter only after the proxy is constructed, so JSON
     * values for iconUrl always take the managed branch and are written directly with
     * Row.setString or Row.setNull.
     */
    @Override
    public void realmSet$iconUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.iconUrlColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.iconUrlColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iconUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.iconUrlColKey, value);
    }

    /**
     * Reads the code column; the getter never substitutes a value, so callers must handle null
     * themselves.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$code() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.codeColKey);
    }

    /**
     * When a new row is made through createObjectInternal with acceptDefaultValue true,
     * construction-time calls to this setter are written with isDefault true. Calls made after
     * construction use the row setters, which take no such flag.
     */
    @Override
    public void realmSet$code(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.codeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.codeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.codeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.codeColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$departmentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.departmentIdColKey);
    }

    /**
     * Writes departmentId. The column is nullable in the schema, so the null branch here and in
     * the construction branch never conflicts with a required-field rule.
     */
    @Override
    public void realmSet$departmentId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.departmentIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.departmentIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departmentIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.departmentIdColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$departmentName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.departmentNameColKey);
    }

    /**
     * Writes departmentName with the shared pattern. copy and update do not go through this
     * setter; they pass the value to OsObjectBuilder, so changes here do not affect those paths.
     */
    @Override
    public void realmSet$departmentName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.departmentNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.departmentNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departmentNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.departmentNameColKey, value);
    }

    /**
     * Reads accountId. Proxies built for the same row each read the column on every call, so two
     * proxies of one row return the same text within one realm version.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$accountId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accountIdColKey);
    }

    /**
     * Writes accountId. insert and insertOrUpdate write this column through Table.nativeSetString
     * rather than this setter, so the two routes must agree on the column key, which both take
     * from the same ColumnInfo.
     */
    @Override
    public void realmSet$accountId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$accName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accNameColKey);
    }

    /**
     * Writes accName. createDetachedCopy calls realmSet$accName on a plain model instance, which
     * dispatches to the model class's own method, not to this override.
     */
    @Override
    public void realmSet$accName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.accNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accNameColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$accShortName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accShortNameColKey);
    }

    /**
     * Writes accShortName with the shared pattern; after construction the write is immediate and
     * has no construction-time isDefault flag.
     */
    @Override
    public void realmSet$accShortName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accShortNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.accShortNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accShortNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accShortNameColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$accMotto() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accMottoColKey);
    }

    /**
     * Writes accMotto. A value is stored exactly as given; this method neither trims nor checks
     * length or format.
     */
    @Override
    public void realmSet$accMotto(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accMottoColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.accMottoColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accMottoColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accMottoColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$jobNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.jobNumberColKey);
    }

    /**
     * Writes jobNumber. The text is stored as a string column; no numeric conversion happens here,
     * so leading zeros or spaces are kept.
     */
    @Override
    public void realmSet$jobNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.jobNumberColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.jobNumberColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jobNumberColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.jobNumberColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$levelName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.levelNameColKey);
    }

    /**
     * Writes levelName with the shared pattern. The getter at 509 returns exactly what this setter
     * last stored in the current realm version.
     */
    @Override
    public void realmSet$levelName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.levelNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.levelNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.levelNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.levelNameColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$postName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.postNameColKey);
    }

    /**
     * Writes postName; null clears the column through setNull instead of storing any marker text.
     */
    @Override
    public void realmSet$postName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$postId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.postIdColKey);
    }

    /**
     * Writes postId as text like every other column in this table; no lookup of a related object
     * takes place.
     */
    @Override
    public void realmSet$postId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.postIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.postIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.postIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.postIdColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$levelId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.levelIdColKey);
    }

    /**
     * Writes levelId with the shared pattern; during construction the value is dropped only when
     * the context refuses defaults.
     */
    @Override
    public void realmSet$levelId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.levelIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.levelIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.levelIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.levelIdColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$tel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telColKey);
    }

    /**
     * Writes tel. The JSON object importer reaches this method with text produced by
     * JSONObject.getString, so a numeric JSON value such as 123 arrives here as the string "123".
     */
    @Override
    public void realmSet$tel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.emailColKey);
    }

    /**
     * Writes email as given; the proxy does not inspect the text, and null clears the column.
     */
    @Override
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$nameSpell() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameSpellColKey);
    }

    /**
     * Writes nameSpell with the shared two-branch pattern; no value is derived from name here, so
     * the two columns are set independently.
     */
    @Override
    public void realmSet$nameSpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$officeNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.officeNumberColKey);
    }

    /**
     * Writes officeNumber as a string; as with jobNumber, there is no numeric parsing or
     * normalisation.
     */
    @Override
    public void realmSet$officeNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.officeNumberColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.officeNumberColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.officeNumberColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.officeNumberColKey, value);
    }

    /**
     * Reads isVjoin as text. The schema declares it a STRING column, so the getter returns the
     * stored string and leaves any conversion to a boolean to the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$isVjoin() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.isVjoinColKey);
    }

    /**
     * Writes isVjoin. Through the JSON object importer a JSON true arrives here as the string
     * "true", because JSONObject.getString converts non-string values to text.
     */
    @Override
    public void realmSet$isVjoin(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isVjoinColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.isVjoinColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isVjoinColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.isVjoinColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$vjoinOrgName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.vjoinOrgNameColKey);
    }

    /**
     * Writes vjoinOrgName with the shared pattern; null goes to setNull in both branches.
     */
    @Override
    public void realmSet$vjoinOrgName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vjoinOrgNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.vjoinOrgNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.vjoinOrgNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.vjoinOrgNameColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$vjoinAccName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.vjoinAccNameColKey);
    }

    /**
     * Writes vjoinAccName; like the other non-key setters it may be called any number of times
     * after construction, unlike realmSet$pKey.
     */
    @Override
    public void realmSet$vjoinAccName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vjoinAccNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.vjoinAccNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.vjoinAccNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.vjoinAccNameColKey, value);
    }

    /**
     * Returns customFields as one stored string; the proxy neither parses nor checks its contents.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$customFields() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.customFieldsColKey);
    }

    /**
     * Writes customFields. Through the JSON object importer a nested JSON value under this name
     * becomes its JSON text via getString, while the stream importer's nextString throws on a
     * nested object or array.
     */
    @Override
    public void realmSet$customFields(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.customFieldsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.customFieldsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.customFieldsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.customFieldsColKey, value);
    }

    /**
     * Returns itemJson as stored text; any parsing happens outside this class.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$itemJson() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.itemJsonColKey);
    }

    /**
     * Writes itemJson with the shared pattern; the string is stored whole, whatever its length or
     * structure.
     */
    @Override
    public void realmSet$itemJson(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.itemJsonColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.itemJsonColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.itemJsonColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.itemJsonColKey, value);
    }

    /**
     * Reads ext1, one of four spare string columns that this class treats like any other column.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$ext1() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext1ColKey);
    }

    /**
     * Writes ext1 with the shared pattern.
     */
    @Override
    public void realmSet$ext1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$ext2() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext2ColKey);
    }

    /**
     * Writes ext2; identical in behaviour to the ext1 setter apart from the column key.
     */
    @Override
    public void realmSet$ext2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$ext3() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext3ColKey);
    }

    /**
     * Writes ext3; the column key comes from ColumnInfo, so a wrongly copied key field would write
     * into another column without any error here.
     */
    @Override
    public void realmSet$ext3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    /**
     * Reads ext4, the last property; it is also the last entry in the schema builder, the JSON
     * readers and toString.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$ext4() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ext4ColKey);
    }

    /**
     * Writes ext4 with the shared pattern.
     */
    @Override
    public void realmSet$ext4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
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

    /**
     * Describes the table this class expects: the internal class name, 29 persisted properties and
     * no computed ones. The property order here is the order used by ColumnInfo and toString.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OffFrequentContactsRealmObj", 29, 0);
        // pKey is the only property whose first flag is set, making it the primary key. Every
        // property, pKey included, has its last flag false, so each column may hold null; the
        // setNull paths and the null-key lookups rely on that.
        builder.addPersistedProperty("pKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("iconUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("departmentId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("departmentName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("accountId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("accName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("accShortName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("accMotto", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("jobNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("levelName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("postName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("postId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("levelId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("tel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("email", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nameSpell", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("officeNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isVjoin", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("vjoinOrgName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("vjoinAccName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("customFields", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("itemJson", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext4", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the description built once at class initialisation; callers receive the same
     * instance each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves a fresh ColumnInfo against the given schema; the schema must contain the class
     * under the name "OffFrequentContactsRealmObj".
     */
    public static OffFrequentContactsRealmObjColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OffFrequentContactsRealmObjColumnInfo(schemaInfo);
    }

    /**
     * Returns the same literal that the schema code uses to look up the class.
     */
    public static String getSimpleClassName() {
        return "OffFrequentContactsRealmObj";
    }

    /**
     * INTERNAL_CLASS_NAME must equal the name passed to getObjectSchemaInfo and to the schema
     * builder, since the table is found by that text.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OffFrequentContactsRealmObj";

    }

    /**
     * Imports one JSON object. With update true, it first looks up a row by pKey and wraps it if
     * found. Otherwise it creates a new row with that key, or throws when "pKey" is absent. Only
     * keys present in the JSON are written: a JSON null clears a column, a missing key leaves it
     * untouched. Example: update true, {"pKey":"k1","tel":123}, and a row "k1" exists: tel becomes
     * "123" and the other columns keep their values.
     */
    @SuppressWarnings("cast")
    public static OffFrequentContactsRealmObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Excluded fields are always empty here, so no column is skipped when a new object is
        // created.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(OffFrequentContactsRealmObj.class);
            long pkColumnKey = ((OffFrequentContactsRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class)).pKeyColKey;
            // -1 stands for no match; it stays -1 when neither lookup finds a row.
            long rowIndex = -1;
            // JSONObject.isNull is true both for an explicit null and for a missing key. So JSON
            // without "pKey" still searches for a row whose key is null, and updates it if one
            // exists.
            if (json.isNull("pKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("pKey"));
            }
            if (rowIndex != -1) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is filled with acceptDefaultValue false, so construction-time
                    // setter calls leave the found row's stored values intact.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy();
                } finally {
                    // Clearing in finally keeps this row's context from leaking into the next
                    // proxy built on this thread, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Example: JSON without "pKey" and no row
        // with a null key: has("pKey") is false, so the IllegalArgumentException is thrown.
        if (obj == null) {
            if (json.has("pKey")) {
                if (json.isNull("pKey")) {
                    // A JSON null key creates a row whose primary key is null, which the nullable
                    // pKey column allows.
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy) realm.createObjectInternal(OffFrequentContactsRealmObj.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy) realm.createObjectInternal(OffFrequentContactsRealmObj.class, json.getString("pKey"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pKey'.");
            }
        }
        // The proxy is now fully constructed, so every setter call below takes the managed branch
        // and writes straight to the row.
        final com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) obj;
        // The same three-way rule repeats for every column: absent key, no write; JSON null,
        // setNull; any other value, the text from getString, which converts numbers and booleans
        // to strings and throws JSONException only when the key has no value.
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
        if (json.has("iconUrl")) {
            if (json.isNull("iconUrl")) {
                objProxy.realmSet$iconUrl(null);
            } else {
                objProxy.realmSet$iconUrl((String) json.getString("iconUrl"));
            }
        }
        if (json.has("code")) {
            if (json.isNull("code")) {
                objProxy.realmSet$code(null);
            } else {
                objProxy.realmSet$code((String) json.getString("code"));
            }
        }
        if (json.has("departmentId")) {
            if (json.isNull("departmentId")) {
                objProxy.realmSet$departmentId(null);
            } else {
                objProxy.realmSet$departmentId((String) json.getString("departmentId"));
            }
        }
        if (json.has("departmentName")) {
            if (json.isNull("departmentName")) {
                objProxy.realmSet$departmentName(null);
            } else {
                objProxy.realmSet$departmentName((String) json.getString("departmentName"));
            }
        }
        if (json.has("accountId")) {
            if (json.isNull("accountId")) {
                objProxy.realmSet$accountId(null);
            } else {
                objProxy.realmSet$accountId((String) json.getString("accountId"));
            }
        }
        if (json.has("accName")) {
            if (json.isNull("accName")) {
                objProxy.realmSet$accName(null);
            } else {
                objProxy.realmSet$accName((String) json.getString("accName"));
            }
        }
        if (json.has("accShortName")) {
            if (json.isNull("accShortName")) {
                objProxy.realmSet$accShortName(null);
            } else {
                objProxy.realmSet$accShortName((String) json.getString("accShortName"));
            }
        }
        if (json.has("accMotto")) {
            if (json.isNull("accMotto")) {
                objProxy.realmSet$accMotto(null);
            } else {
                objProxy.realmSet$accMotto((String) json.getString("accMotto"));
            }
        }
        if (json.has("jobNumber")) {
            if (json.isNull("jobNumber")) {
                objProxy.realmSet$jobNumber(null);
            } else {
                objProxy.realmSet$jobNumber((String) json.getString("jobNumber"));
            }
        }
        if (json.has("levelName")) {
            if (json.isNull("levelName")) {
                objProxy.realmSet$levelName(null);
            } else {
                objProxy.realmSet$levelName((String) json.getString("levelName"));
            }
        }
        if (json.has("postName")) {
            if (json.isNull("postName")) {
                objProxy.realmSet$postName(null);
            } else {
                objProxy.realmSet$postName((String) json.getString("postName"));
            }
        }
        if (json.has("postId")) {
            if (json.isNull("postId")) {
                objProxy.realmSet$postId(null);
            } else {
                objProxy.realmSet$postId((String) json.getString("postId"));
            }
        }
        if (json.has("levelId")) {
            if (json.isNull("levelId")) {
                objProxy.realmSet$levelId(null);
            } else {
                objProxy.realmSet$levelId((String) json.getString("levelId"));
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
        if (json.has("nameSpell")) {
            if (json.isNull("nameSpell")) {
                objProxy.realmSet$nameSpell(null);
            } else {
                objProxy.realmSet$nameSpell((String) json.getString("nameSpell"));
            }
        }
        if (json.has("officeNumber")) {
            if (json.isNull("officeNumber")) {
                objProxy.realmSet$officeNumber(null);
            } else {
                objProxy.realmSet$officeNumber((String) json.getString("officeNumber"));
            }
        }
        if (json.has("isVjoin")) {
            if (json.isNull("isVjoin")) {
                objProxy.realmSet$isVjoin(null);
            } else {
                objProxy.realmSet$isVjoin((String) json.getString("isVjoin"));
            }
        }
        if (json.has("vjoinOrgName")) {
            if (json.isNull("vjoinOrgName")) {
                objProxy.realmSet$vjoinOrgName(null);
            } else {
                objProxy.realmSet$vjoinOrgName((String) json.getString("vjoinOrgName"));
            }
        }
        if (json.has("vjoinAccName")) {
            if (json.isNull("vjoinAccName")) {
                objProxy.realmSet$vjoinAccName(null);
            } else {
                objProxy.realmSet$vjoinAccName((String) json.getString("vjoinAccName"));
            }
        }
        if (json.has("customFields")) {
            if (json.isNull("customFields")) {
                objProxy.realmSet$customFields(null);
            } else {
                objProxy.realmSet$customFields((String) json.getString("customFields"));
            }
        }
        if (json.has("itemJson")) {
            if (json.isNull("itemJson")) {
                objProxy.realmSet$itemJson(null);
            } else {
                objProxy.realmSet$itemJson((String) json.getString("itemJson"));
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
        // Returns the managed proxy, either wrapping the existing row or newly created; in both
        // cases it is bound to a row in this realm.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain model instance, then copies it into the
     * realm with copyToRealm. Unlike the JSONObject importer this always creates rather than
     * updates. Keys are matched exactly and case-sensitively; unknown names are skipped with their
     * values, and a later duplicate name overwrites an earlier one.
     */
    @SuppressWarnings("cast")
    public static OffFrequentContactsRealmObj createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set as soon as a "pKey" name is seen, even with a null value. So {"pKey":null} is
        // accepted and produces an object whose key is null.
        boolean jsonHasPrimaryKey = false;
        // The instance is a plain model object, not this proxy, so the setters below are the model
        // class's own methods; nothing touches the realm until copyToRealm at the end. The cast
        // requires the model class to implement the proxy interface.
        final OffFrequentContactsRealmObj obj = new OffFrequentContactsRealmObj();
        final com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) obj;
        // The stream must be positioned at the start of an object; beginObject throws if the next
        // token is anything else.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("pKey")) {
                // nextString returns strings as they are and numbers in their text form, and
                // throws IllegalStateException for booleans, arrays and objects. A null token goes
                // to the other branch.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$pKey((String) reader.nextString());
                } else {
                    // skipValue consumes the null token first. Without it, the next nextName call
                    // would meet a value instead of a name and fail.
                    reader.skipValue();
                    objProxy.realmSet$pKey(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("iconUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$iconUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$iconUrl(null);
                }
            } else if (name.equals("code")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$code(null);
                }
            } else if (name.equals("departmentId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$departmentId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$departmentId(null);
                }
            } else if (name.equals("departmentName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$departmentName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$departmentName(null);
                }
            } else if (name.equals("accountId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accountId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accountId(null);
                }
            } else if (name.equals("accName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accName(null);
                }
            } else if (name.equals("accShortName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accShortName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accShortName(null);
                }
            } else if (name.equals("accMotto")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accMotto((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accMotto(null);
                }
            } else if (name.equals("jobNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$jobNumber((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$jobNumber(null);
                }
            } else if (name.equals("levelName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$levelName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$levelName(null);
                }
            } else if (name.equals("postName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$postName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$postName(null);
                }
            } else if (name.equals("postId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$postId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$postId(null);
                }
            } else if (name.equals("levelId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$levelId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$levelId(null);
                }
            } else if (name.equals("tel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tel(null);
                }
            } else if (name.equals("email")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$email((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$email(null);
                }
            } else if (name.equals("nameSpell")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nameSpell((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nameSpell(null);
                }
            } else if (name.equals("officeNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$officeNumber((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$officeNumber(null);
                }
            } else if (name.equals("isVjoin")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isVjoin((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isVjoin(null);
                }
            } else if (name.equals("vjoinOrgName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$vjoinOrgName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$vjoinOrgName(null);
                }
            } else if (name.equals("vjoinAccName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$vjoinAccName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$vjoinAccName(null);
                }
            } else if (name.equals("customFields")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$customFields((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$customFields(null);
                }
            } else if (name.equals("itemJson")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$itemJson((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$itemJson(null);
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
            } else {
                // An unrecognised name still has a value in the stream; skipping it, nested
                // content included, keeps the reader aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the whole object is read, so every field is parsed before a
        // missing key is reported.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pKey'.");
        }
        // copyToRealm creates the managed copy; the returned object is that managed copy, not the
        // plain instance built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy. The context is set with acceptDefaultValue false so
     * construction-time setter calls leave the row as stored, then it is cleared so the next
     * construction on this thread does not reuse it.
     */
    private static com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not applied to the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class), false, Collections.emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given one. A live proxy from the same realm file is
     * returned as is. Otherwise the cache is checked, and with update true an existing row with
     * the same pKey is updated in place; in every other case a new row is copied. Example: update
     * true, pKey "k1": if a "k1" row exists it is overwritten from the object, otherwise update
     * becomes false and copy creates the row.
     */
    public static OffFrequentContactsRealmObj copyOrUpdate(Realm realm, OffFrequentContactsRealmObjColumnInfo columnInfo, OffFrequentContactsRealmObj object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are copied like unmanaged ones, even when they
        // come from the same realm file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // A live object bound to a realm on another thread cannot be read here, so the
                // call fails before any lookup or write.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file means the object already lives in this realm, so it is
                // returned unchanged without touching the cache.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made in this operation, so an object
        // reached twice yields one row and one proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OffFrequentContactsRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy realmObject = null;
        if (update) {
            Table table = realm.getTable(OffFrequentContactsRealmObj.class);
            long pkColumnKey = columnInfo.pKeyColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$pKey();
            long rowIndex;
            // A null key is looked up with findFirstNull, since the pKey column is nullable and
            // findFirstString needs a value.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            // No matching row turns the update into a plain copy, so copy creates a new row
            // carrying this key.
            if (rowIndex == -1) {
                update = false;
            } else {
                try {
                    // The found row is wrapped without accepting defaults, and the proxy is cached
                    // before update runs, so repeated references to the same source resolve to
                    // this proxy.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update overwrites the existing row from the source; copy inserts a new one. update is
        // false here either because the caller asked for that or because no row matched.
        return (update) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all 29 values of the source, nulls included, and returns a proxy
     * for it. A source already in the cache returns its earlier proxy instead of creating a second
     * row.
     */
    public static OffFrequentContactsRealmObj copy(Realm realm, OffFrequentContactsRealmObjColumnInfo columnInfo, OffFrequentContactsRealmObj newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OffFrequentContactsRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface unmanagedSource = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) newObject;

        Table table = realm.getTable(OffFrequentContactsRealmObj.class);
        // The builder collects every value, with the caller's import flags, and createNewObject
        // then creates the row in one step rather than through 29 separate setter calls.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.pKeyColKey, unmanagedSource.realmGet$pKey());
        // Non-key columns are added in schema order; a property added to the schema must also be
        // added here, or new rows leave that column unset.
        builder.addString(columnInfo.idColKey, unmanagedSource.realmGet$id());
        builder.addString(columnInfo.nameColKey, unmanagedSource.realmGet$name());
        builder.addString(columnInfo.iconUrlColKey, unmanagedSource.realmGet$iconUrl());
        builder.addString(columnInfo.codeColKey, unmanagedSource.realmGet$code());
        builder.addString(columnInfo.departmentIdColKey, unmanagedSource.realmGet$departmentId());
        builder.addString(columnInfo.departmentNameColKey, unmanagedSource.realmGet$departmentName());
        builder.addString(columnInfo.accountIdColKey, unmanagedSource.realmGet$accountId());
        builder.addString(columnInfo.accNameColKey, unmanagedSource.realmGet$accName());
        builder.addString(columnInfo.accShortNameColKey, unmanagedSource.realmGet$accShortName());
        builder.addString(columnInfo.accMottoColKey, unmanagedSource.realmGet$accMotto());
        builder.addString(columnInfo.jobNumberColKey, unmanagedSource.realmGet$jobNumber());
        builder.addString(columnInfo.levelNameColKey, unmanagedSource.realmGet$levelName());
        builder.addString(columnInfo.postNameColKey, unmanagedSource.realmGet$postName());
        builder.addString(columnInfo.postIdColKey, unmanagedSource.realmGet$postId());
        builder.addString(columnInfo.levelIdColKey, unmanagedSource.realmGet$levelId());
        builder.addString(columnInfo.telColKey, unmanagedSource.realmGet$tel());
        builder.addString(columnInfo.emailColKey, unmanagedSource.realmGet$email());
        builder.addString(columnInfo.nameSpellColKey, unmanagedSource.realmGet$nameSpell());
        builder.addString(columnInfo.officeNumberColKey, unmanagedSource.realmGet$officeNumber());
        builder.addString(columnInfo.isVjoinColKey, unmanagedSource.realmGet$isVjoin());
        builder.addString(columnInfo.vjoinOrgNameColKey, unmanagedSource.realmGet$vjoinOrgName());
        builder.addString(columnInfo.vjoinAccNameColKey, unmanagedSource.realmGet$vjoinAccName());
        builder.addString(columnInfo.customFieldsColKey, unmanagedSource.realmGet$customFields());
        builder.addString(columnInfo.itemJsonColKey, unmanagedSource.realmGet$itemJson());
        builder.addString(columnInfo.ext1ColKey, unmanagedSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, unmanagedSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, unmanagedSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, unmanagedSource.realmGet$ext4());

        // newProxyInstance wraps the new row with defaults refused, so the values just written are
        // not replaced during construction.
        io.realm.com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the source against its managed copy lets later references to the same source in
        // this operation reuse this proxy.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Writes one object straight through native table calls and returns the row's object key; no
     * proxy is created. A live object from this realm file returns its own key and nothing is
     * written. A new row is created for the key; if the key already exists the call throws.
     */
    public static long insert(Realm realm, OffFrequentContactsRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(OffFrequentContactsRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFrequentContactsRealmObjColumnInfo columnInfo = (OffFrequentContactsRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class);
        long pkColumnKey = columnInfo.pKeyColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$pKey();
        // NO_MATCH marks that no row has been found yet; both find calls return it when the key is
        // absent.
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // An absent key creates a row with that key. A present key raises the
        // duplicate-primary-key exception, so insert never overwrites an existing row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The object is recorded against its row key before the fields are written, so the
        // caller's cache sees the key even though the columns are filled afterwards.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$id();
        // Null fields are skipped rather than written as null, so their columns keep whatever
        // value the newly created row starts with.
        if (realmGet$id != null) {
            // The trailing false writes the value as a normal, non-default value.
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        }
        String realmGet$iconUrl = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowIndex, realmGet$iconUrl, false);
        }
        String realmGet$code = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeColKey, rowIndex, realmGet$code, false);
        }
        String realmGet$departmentId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentId();
        if (realmGet$departmentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentIdColKey, rowIndex, realmGet$departmentId, false);
        }
        String realmGet$departmentName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentName();
        if (realmGet$departmentName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentNameColKey, rowIndex, realmGet$departmentName, false);
        }
        String realmGet$accountId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accountId();
        if (realmGet$accountId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIdColKey, rowIndex, realmGet$accountId, false);
        }
        String realmGet$accName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accName();
        if (realmGet$accName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accNameColKey, rowIndex, realmGet$accName, false);
        }
        String realmGet$accShortName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accShortName();
        if (realmGet$accShortName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accShortNameColKey, rowIndex, realmGet$accShortName, false);
        }
        String realmGet$accMotto = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accMotto();
        if (realmGet$accMotto != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accMottoColKey, rowIndex, realmGet$accMotto, false);
        }
        String realmGet$jobNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$jobNumber();
        if (realmGet$jobNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jobNumberColKey, rowIndex, realmGet$jobNumber, false);
        }
        String realmGet$levelName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelName();
        if (realmGet$levelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelNameColKey, rowIndex, realmGet$levelName, false);
        }
        String realmGet$postName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postName();
        if (realmGet$postName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, rowIndex, realmGet$postName, false);
        }
        String realmGet$postId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postId();
        if (realmGet$postId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postIdColKey, rowIndex, realmGet$postId, false);
        }
        String realmGet$levelId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelId();
        if (realmGet$levelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelIdColKey, rowIndex, realmGet$levelId, false);
        }
        String realmGet$tel = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telColKey, rowIndex, realmGet$tel, false);
        }
        String realmGet$email = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
        }
        String realmGet$nameSpell = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$nameSpell();
        if (realmGet$nameSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, rowIndex, realmGet$nameSpell, false);
        }
        String realmGet$officeNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$officeNumber();
        if (realmGet$officeNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.officeNumberColKey, rowIndex, realmGet$officeNumber, false);
        }
        String realmGet$isVjoin = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$isVjoin();
        if (realmGet$isVjoin != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.isVjoinColKey, rowIndex, realmGet$isVjoin, false);
        }
        String realmGet$vjoinOrgName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinOrgName();
        if (realmGet$vjoinOrgName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vjoinOrgNameColKey, rowIndex, realmGet$vjoinOrgName, false);
        }
        String realmGet$vjoinAccName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinAccName();
        if (realmGet$vjoinAccName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vjoinAccNameColKey, rowIndex, realmGet$vjoinAccName, false);
        }
        String realmGet$customFields = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$customFields();
        if (realmGet$customFields != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customFieldsColKey, rowIndex, realmGet$customFields, false);
        }
        String realmGet$itemJson = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$itemJson();
        if (realmGet$itemJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemJsonColKey, rowIndex, realmGet$itemJson, false);
        }
        String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
        }
        String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
        }
        String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
        }
        String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert for an iterator, sharing one table pointer and one ColumnInfo across
     * all items. Objects already in the cache are skipped, so an object listed twice is written
     * once. Live objects from this realm file are recorded with their own keys and not rewritten;
     * every other object creates a new row, and a duplicate key throws.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OffFrequentContactsRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFrequentContactsRealmObjColumnInfo columnInfo = (OffFrequentContactsRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class);
        long pkColumnKey = columnInfo.pKeyColKey;
        OffFrequentContactsRealmObj object = null;
        while (objects.hasNext()) {
            object = (OffFrequentContactsRealmObj) objects.next();
            // Skipping cached objects also covers objects handled by an earlier call that shared
            // this cache.
            if(cache.containsKey(object)) {
                continue;
            }
            // Same shortcut as the single insert, except the object key is recorded in the cache
            // instead of being returned.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$pKey();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // As in the single insert, an existing key is a hard error here; use insertOrUpdate to
            // reuse rows instead.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$id = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
            }
            String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            }
            String realmGet$iconUrl = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$iconUrl();
            if (realmGet$iconUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowIndex, realmGet$iconUrl, false);
            }
            String realmGet$code = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$code();
            if (realmGet$code != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.codeColKey, rowIndex, realmGet$code, false);
            }
            String realmGet$departmentId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentId();
            if (realmGet$departmentId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentIdColKey, rowIndex, realmGet$departmentId, false);
            }
            String realmGet$departmentName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentName();
            if (realmGet$departmentName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentNameColKey, rowIndex, realmGet$departmentName, false);
            }
            String realmGet$accountId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accountId();
            if (realmGet$accountId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accountIdColKey, rowIndex, realmGet$accountId, false);
            }
            String realmGet$accName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accName();
            if (realmGet$accName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accNameColKey, rowIndex, realmGet$accName, false);
            }
            String realmGet$accShortName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accShortName();
            if (realmGet$accShortName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accShortNameColKey, rowIndex, realmGet$accShortName, false);
            }
            String realmGet$accMotto = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accMotto();
            if (realmGet$accMotto != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accMottoColKey, rowIndex, realmGet$accMotto, false);
            }
            String realmGet$jobNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$jobNumber();
            if (realmGet$jobNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jobNumberColKey, rowIndex, realmGet$jobNumber, false);
            }
            String realmGet$levelName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelName();
            if (realmGet$levelName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelNameColKey, rowIndex, realmGet$levelName, false);
            }
            String realmGet$postName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postName();
            if (realmGet$postName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, rowIndex, realmGet$postName, false);
            }
            String realmGet$postId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postId();
            if (realmGet$postId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postIdColKey, rowIndex, realmGet$postId, false);
            }
            String realmGet$levelId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelId();
            if (realmGet$levelId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelIdColKey, rowIndex, realmGet$levelId, false);
            }
            String realmGet$tel = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$tel();
            if (realmGet$tel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.telColKey, rowIndex, realmGet$tel, false);
            }
            String realmGet$email = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$email();
            if (realmGet$email != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
            }
            String realmGet$nameSpell = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$nameSpell();
            if (realmGet$nameSpell != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, rowIndex, realmGet$nameSpell, false);
            }
            String realmGet$officeNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$officeNumber();
            if (realmGet$officeNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.officeNumberColKey, rowIndex, realmGet$officeNumber, false);
            }
            String realmGet$isVjoin = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$isVjoin();
            if (realmGet$isVjoin != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.isVjoinColKey, rowIndex, realmGet$isVjoin, false);
            }
            String realmGet$vjoinOrgName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinOrgName();
            if (realmGet$vjoinOrgName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vjoinOrgNameColKey, rowIndex, realmGet$vjoinOrgName, false);
            }
            String realmGet$vjoinAccName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinAccName();
            if (realmGet$vjoinAccName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vjoinAccNameColKey, rowIndex, realmGet$vjoinAccName, false);
            }
            String realmGet$customFields = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$customFields();
            if (realmGet$customFields != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customFieldsColKey, rowIndex, realmGet$customFields, false);
            }
            String realmGet$itemJson = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$itemJson();
            if (realmGet$itemJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.itemJsonColKey, rowIndex, realmGet$itemJson, false);
            }
            String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext1();
            if (realmGet$ext1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
            }
            String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext2();
            if (realmGet$ext2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
            }
            String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext3();
            if (realmGet$ext3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
            }
            String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext4();
            if (realmGet$ext4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is reused instead of rejected, and every
     * column is written, nulls included. Example: the stored row "k1" has tel "123" and the object
     * has pKey "k1" with tel null. insert would throw for the duplicate key; this method reuses
     * the row and sets tel to null.
     */
    public static long insertOrUpdate(Realm realm, OffFrequentContactsRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(OffFrequentContactsRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFrequentContactsRealmObjColumnInfo columnInfo = (OffFrequentContactsRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class);
        long pkColumnKey = columnInfo.pKeyColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$pKey();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing key creates a row; otherwise rowIndex already names the row to overwrite.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The cache entry is made whether the row was found or created, so later batch items can
        // recognise this object.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
        }
        String realmGet$iconUrl = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowIndex, realmGet$iconUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlColKey, rowIndex, false);
        }
        String realmGet$code = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeColKey, rowIndex, realmGet$code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.codeColKey, rowIndex, false);
        }
        String realmGet$departmentId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentId();
        if (realmGet$departmentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentIdColKey, rowIndex, realmGet$departmentId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.departmentIdColKey, rowIndex, false);
        }
        String realmGet$departmentName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentName();
        if (realmGet$departmentName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentNameColKey, rowIndex, realmGet$departmentName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.departmentNameColKey, rowIndex, false);
        }
        String realmGet$accountId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accountId();
        if (realmGet$accountId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIdColKey, rowIndex, realmGet$accountId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accountIdColKey, rowIndex, false);
        }
        String realmGet$accName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accName();
        if (realmGet$accName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accNameColKey, rowIndex, realmGet$accName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accNameColKey, rowIndex, false);
        }
        String realmGet$accShortName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accShortName();
        if (realmGet$accShortName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accShortNameColKey, rowIndex, realmGet$accShortName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accShortNameColKey, rowIndex, false);
        }
        String realmGet$accMotto = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accMotto();
        if (realmGet$accMotto != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accMottoColKey, rowIndex, realmGet$accMotto, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accMottoColKey, rowIndex, false);
        }
        String realmGet$jobNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$jobNumber();
        if (realmGet$jobNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jobNumberColKey, rowIndex, realmGet$jobNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jobNumberColKey, rowIndex, false);
        }
        String realmGet$levelName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelName();
        if (realmGet$levelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelNameColKey, rowIndex, realmGet$levelName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.levelNameColKey, rowIndex, false);
        }
        String realmGet$postName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postName();
        if (realmGet$postName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, rowIndex, realmGet$postName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postNameColKey, rowIndex, false);
        }
        String realmGet$postId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postId();
        if (realmGet$postId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postIdColKey, rowIndex, realmGet$postId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postIdColKey, rowIndex, false);
        }
        String realmGet$levelId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelId();
        if (realmGet$levelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelIdColKey, rowIndex, realmGet$levelId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.levelIdColKey, rowIndex, false);
        }
        String realmGet$tel = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telColKey, rowIndex, realmGet$tel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telColKey, rowIndex, false);
        }
        String realmGet$email = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, rowIndex, false);
        }
        String realmGet$nameSpell = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$nameSpell();
        if (realmGet$nameSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, rowIndex, realmGet$nameSpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameSpellColKey, rowIndex, false);
        }
        String realmGet$officeNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$officeNumber();
        if (realmGet$officeNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.officeNumberColKey, rowIndex, realmGet$officeNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.officeNumberColKey, rowIndex, false);
        }
        String realmGet$isVjoin = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$isVjoin();
        if (realmGet$isVjoin != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.isVjoinColKey, rowIndex, realmGet$isVjoin, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isVjoinColKey, rowIndex, false);
        }
        String realmGet$vjoinOrgName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinOrgName();
        if (realmGet$vjoinOrgName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vjoinOrgNameColKey, rowIndex, realmGet$vjoinOrgName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vjoinOrgNameColKey, rowIndex, false);
        }
        String realmGet$vjoinAccName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinAccName();
        if (realmGet$vjoinAccName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vjoinAccNameColKey, rowIndex, realmGet$vjoinAccName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vjoinAccNameColKey, rowIndex, false);
        }
        String realmGet$customFields = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$customFields();
        if (realmGet$customFields != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customFieldsColKey, rowIndex, realmGet$customFields, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.customFieldsColKey, rowIndex, false);
        }
        String realmGet$itemJson = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$itemJson();
        if (realmGet$itemJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemJsonColKey, rowIndex, realmGet$itemJson, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemJsonColKey, rowIndex, false);
        }
        String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, rowIndex, false);
        }
        String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, rowIndex, false);
        }
        String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, rowIndex, false);
        }
        String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: for each uncached object it reuses or creates the row by key
     * and overwrites all 28 non-key columns, nulls included. Objects already cached, and live
     * objects from this realm file, are recorded without rewriting their rows.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OffFrequentContactsRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffFrequentContactsRealmObjColumnInfo columnInfo = (OffFrequentContactsRealmObjColumnInfo) realm.getSchema().getColumnInfo(OffFrequentContactsRealmObj.class);
        long pkColumnKey = columnInfo.pKeyColKey;
        OffFrequentContactsRealmObj object = null;
        while (objects.hasNext()) {
            object = (OffFrequentContactsRealmObj) objects.next();
            // An object met a second time in the same batch is not written again, so the first
            // occurrence's values stay in place.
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
            String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$pKey();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // A found row is kept and overwritten, so two different objects carrying the same key
            // in one batch both write to one row, and the later one's values remain.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$id = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
            }
            String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
            }
            String realmGet$iconUrl = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$iconUrl();
            if (realmGet$iconUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowIndex, realmGet$iconUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlColKey, rowIndex, false);
            }
            String realmGet$code = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$code();
            if (realmGet$code != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.codeColKey, rowIndex, realmGet$code, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.codeColKey, rowIndex, false);
            }
            String realmGet$departmentId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentId();
            if (realmGet$departmentId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentIdColKey, rowIndex, realmGet$departmentId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.departmentIdColKey, rowIndex, false);
            }
            String realmGet$departmentName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$departmentName();
            if (realmGet$departmentName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentNameColKey, rowIndex, realmGet$departmentName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.departmentNameColKey, rowIndex, false);
            }
            String realmGet$accountId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accountId();
            if (realmGet$accountId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accountIdColKey, rowIndex, realmGet$accountId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accountIdColKey, rowIndex, false);
            }
            String realmGet$accName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accName();
            if (realmGet$accName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accNameColKey, rowIndex, realmGet$accName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accNameColKey, rowIndex, false);
            }
            String realmGet$accShortName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accShortName();
            if (realmGet$accShortName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accShortNameColKey, rowIndex, realmGet$accShortName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accShortNameColKey, rowIndex, false);
            }
            String realmGet$accMotto = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$accMotto();
            if (realmGet$accMotto != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accMottoColKey, rowIndex, realmGet$accMotto, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accMottoColKey, rowIndex, false);
            }
            String realmGet$jobNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$jobNumber();
            if (realmGet$jobNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jobNumberColKey, rowIndex, realmGet$jobNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.jobNumberColKey, rowIndex, false);
            }
            String realmGet$levelName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelName();
            if (realmGet$levelName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelNameColKey, rowIndex, realmGet$levelName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.levelNameColKey, rowIndex, false);
            }
            String realmGet$postName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postName();
            if (realmGet$postName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, rowIndex, realmGet$postName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postNameColKey, rowIndex, false);
            }
            String realmGet$postId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$postId();
            if (realmGet$postId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postIdColKey, rowIndex, realmGet$postId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postIdColKey, rowIndex, false);
            }
            String realmGet$levelId = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$levelId();
            if (realmGet$levelId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelIdColKey, rowIndex, realmGet$levelId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.levelIdColKey, rowIndex, false);
            }
            String realmGet$tel = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$tel();
            if (realmGet$tel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.telColKey, rowIndex, realmGet$tel, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.telColKey, rowIndex, false);
            }
            String realmGet$email = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$email();
            if (realmGet$email != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, rowIndex, false);
            }
            String realmGet$nameSpell = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$nameSpell();
            if (realmGet$nameSpell != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, rowIndex, realmGet$nameSpell, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameSpellColKey, rowIndex, false);
            }
            String realmGet$officeNumber = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$officeNumber();
            if (realmGet$officeNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.officeNumberColKey, rowIndex, realmGet$officeNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.officeNumberColKey, rowIndex, false);
            }
            String realmGet$isVjoin = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$isVjoin();
            if (realmGet$isVjoin != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.isVjoinColKey, rowIndex, realmGet$isVjoin, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isVjoinColKey, rowIndex, false);
            }
            String realmGet$vjoinOrgName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinOrgName();
            if (realmGet$vjoinOrgName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vjoinOrgNameColKey, rowIndex, realmGet$vjoinOrgName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.vjoinOrgNameColKey, rowIndex, false);
            }
            String realmGet$vjoinAccName = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$vjoinAccName();
            if (realmGet$vjoinAccName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vjoinAccNameColKey, rowIndex, realmGet$vjoinAccName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.vjoinAccNameColKey, rowIndex, false);
            }
            String realmGet$customFields = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$customFields();
            if (realmGet$customFields != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customFieldsColKey, rowIndex, realmGet$customFields, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.customFieldsColKey, rowIndex, false);
            }
            String realmGet$itemJson = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$itemJson();
            if (realmGet$itemJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.itemJsonColKey, rowIndex, realmGet$itemJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.itemJsonColKey, rowIndex, false);
            }
            String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext1();
            if (realmGet$ext1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, rowIndex, false);
            }
            String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext2();
            if (realmGet$ext2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, rowIndex, false);
            }
            String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext3();
            if (realmGet$ext3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, rowIndex, false);
            }
            String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) object).realmGet$ext4();
            if (realmGet$ext4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, rowIndex, false);
            }
        }
    }

    /**
     * Reads a managed object into a new plain model instance, honouring a depth limit and a cache
     * shared by one detaching operation. Objects deeper than maxDepth, and null inputs, yield
     * null. Example: with maxDepth 0, a call at depth 0 copies every field, while a call at depth
     * 1 returns null.
     */
    public static OffFrequentContactsRealmObj createDetachedCopy(OffFrequentContactsRealmObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry records the shallowest depth at which its object was copied, so one
        // source maps to one plain instance across the whole operation.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OffFrequentContactsRealmObj unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new OffFrequentContactsRealmObj();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reached again at the same or a greater depth, the earlier copy is enough and is
            // returned as is. Example: first copied at depth 2, later met at depth 3: the cached
            // instance is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (OffFrequentContactsRealmObj) cachedObject.object;
            }
            // Reached at a shallower depth than before, the same instance is refilled and its
            // recorded depth lowered. Example: first met at depth 2, now at depth 1: minDepth
            // becomes 1 and the fields are copied again.
            unmanagedObject = (OffFrequentContactsRealmObj) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) realmObject;
        // unmanagedCopy is a plain model instance created with new OffFrequentContactsRealmObj(),
        // so realmSet$pKey dispatches to the model class's own method rather than the throwing
        // override in this proxy.
        unmanagedCopy.realmSet$pKey(realmSource.realmGet$pKey());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$iconUrl(realmSource.realmGet$iconUrl());
        unmanagedCopy.realmSet$code(realmSource.realmGet$code());
        unmanagedCopy.realmSet$departmentId(realmSource.realmGet$departmentId());
        unmanagedCopy.realmSet$departmentName(realmSource.realmGet$departmentName());
        unmanagedCopy.realmSet$accountId(realmSource.realmGet$accountId());
        unmanagedCopy.realmSet$accName(realmSource.realmGet$accName());
        unmanagedCopy.realmSet$accShortName(realmSource.realmGet$accShortName());
        unmanagedCopy.realmSet$accMotto(realmSource.realmGet$accMotto());
        unmanagedCopy.realmSet$jobNumber(realmSource.realmGet$jobNumber());
        unmanagedCopy.realmSet$levelName(realmSource.realmGet$levelName());
        unmanagedCopy.realmSet$postName(realmSource.realmGet$postName());
        unmanagedCopy.realmSet$postId(realmSource.realmGet$postId());
        unmanagedCopy.realmSet$levelId(realmSource.realmGet$levelId());
        unmanagedCopy.realmSet$tel(realmSource.realmGet$tel());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$nameSpell(realmSource.realmGet$nameSpell());
        unmanagedCopy.realmSet$officeNumber(realmSource.realmGet$officeNumber());
        unmanagedCopy.realmSet$isVjoin(realmSource.realmGet$isVjoin());
        unmanagedCopy.realmSet$vjoinOrgName(realmSource.realmGet$vjoinOrgName());
        unmanagedCopy.realmSet$vjoinAccName(realmSource.realmGet$vjoinAccName());
        unmanagedCopy.realmSet$customFields(realmSource.realmGet$customFields());
        unmanagedCopy.realmSet$itemJson(realmSource.realmGet$itemJson());
        unmanagedCopy.realmSet$ext1(realmSource.realmGet$ext1());
        unmanagedCopy.realmSet$ext2(realmSource.realmGet$ext2());
        unmanagedCopy.realmSet$ext3(realmSource.realmGet$ext3());
        unmanagedCopy.realmSet$ext4(realmSource.realmGet$ext4());

        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with all 29 values of newObject, nulls included, and
     * returns realmObject. copyOrUpdate calls it only after finding a row whose pKey equals
     * newObject's, so the key passed here matches the stored one.
     */
    static OffFrequentContactsRealmObj update(Realm realm, OffFrequentContactsRealmObjColumnInfo columnInfo, OffFrequentContactsRealmObj realmObject, OffFrequentContactsRealmObj newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxyInterface) newObject;
        Table table = realm.getTable(OffFrequentContactsRealmObj.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is added to the builder along with the other columns, although the found
        // row already holds this same key.
        builder.addString(columnInfo.pKeyColKey, realmObjectSource.realmGet$pKey());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.iconUrlColKey, realmObjectSource.realmGet$iconUrl());
        builder.addString(columnInfo.codeColKey, realmObjectSource.realmGet$code());
        builder.addString(columnInfo.departmentIdColKey, realmObjectSource.realmGet$departmentId());
        builder.addString(columnInfo.departmentNameColKey, realmObjectSource.realmGet$departmentName());
        builder.addString(columnInfo.accountIdColKey, realmObjectSource.realmGet$accountId());
        builder.addString(columnInfo.accNameColKey, realmObjectSource.realmGet$accName());
        builder.addString(columnInfo.accShortNameColKey, realmObjectSource.realmGet$accShortName());
        builder.addString(columnInfo.accMottoColKey, realmObjectSource.realmGet$accMotto());
        builder.addString(columnInfo.jobNumberColKey, realmObjectSource.realmGet$jobNumber());
        builder.addString(columnInfo.levelNameColKey, realmObjectSource.realmGet$levelName());
        builder.addString(columnInfo.postNameColKey, realmObjectSource.realmGet$postName());
        builder.addString(columnInfo.postIdColKey, realmObjectSource.realmGet$postId());
        builder.addString(columnInfo.levelIdColKey, realmObjectSource.realmGet$levelId());
        builder.addString(columnInfo.telColKey, realmObjectSource.realmGet$tel());
        builder.addString(columnInfo.emailColKey, realmObjectSource.realmGet$email());
        builder.addString(columnInfo.nameSpellColKey, realmObjectSource.realmGet$nameSpell());
        builder.addString(columnInfo.officeNumberColKey, realmObjectSource.realmGet$officeNumber());
        builder.addString(columnInfo.isVjoinColKey, realmObjectSource.realmGet$isVjoin());
        builder.addString(columnInfo.vjoinOrgNameColKey, realmObjectSource.realmGet$vjoinOrgName());
        builder.addString(columnInfo.vjoinAccNameColKey, realmObjectSource.realmGet$vjoinAccName());
        builder.addString(columnInfo.customFieldsColKey, realmObjectSource.realmGet$customFields());
        builder.addString(columnInfo.itemJsonColKey, realmObjectSource.realmGet$itemJson());
        builder.addString(columnInfo.ext1ColKey, realmObjectSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, realmObjectSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, realmObjectSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, realmObjectSource.realmGet$ext4());
        // The row is updated in one builder call; any column left out of the builder above would
        // not be updated.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Builds a readable dump of all 29 columns in schema order, or "Invalid object" once the
     * object is no longer valid. Example for a row with pKey "k1" and all other columns null:
     * "OffFrequentContactsRealmObj = proxy[{pKey:k1},{id:null},…,{ext4:null}]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity test comes first because every getter below calls checkIfValid and would
        // throw on a deleted row or closed realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OffFrequentContactsRealmObj = proxy[");
        stringBuilder.append("{pKey:");
        // Non-null values are read twice, once for the test and once to append; each read checks
        // the realm and reads the row again.
        stringBuilder.append(realmGet$pKey() != null ? realmGet$pKey() : "null");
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
        stringBuilder.append("{iconUrl:");
        stringBuilder.append(realmGet$iconUrl() != null ? realmGet$iconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departmentId:");
        stringBuilder.append(realmGet$departmentId() != null ? realmGet$departmentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departmentName:");
        stringBuilder.append(realmGet$departmentName() != null ? realmGet$departmentName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accountId:");
        stringBuilder.append(realmGet$accountId() != null ? realmGet$accountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accName:");
        stringBuilder.append(realmGet$accName() != null ? realmGet$accName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accShortName:");
        stringBuilder.append(realmGet$accShortName() != null ? realmGet$accShortName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accMotto:");
        stringBuilder.append(realmGet$accMotto() != null ? realmGet$accMotto() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jobNumber:");
        stringBuilder.append(realmGet$jobNumber() != null ? realmGet$jobNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelName:");
        stringBuilder.append(realmGet$levelName() != null ? realmGet$levelName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postName:");
        stringBuilder.append(realmGet$postName() != null ? realmGet$postName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postId:");
        stringBuilder.append(realmGet$postId() != null ? realmGet$postId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelId:");
        stringBuilder.append(realmGet$levelId() != null ? realmGet$levelId() : "null");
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
        stringBuilder.append("{nameSpell:");
        stringBuilder.append(realmGet$nameSpell() != null ? realmGet$nameSpell() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{officeNumber:");
        stringBuilder.append(realmGet$officeNumber() != null ? realmGet$officeNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isVjoin:");
        stringBuilder.append(realmGet$isVjoin() != null ? realmGet$isVjoin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vjoinOrgName:");
        stringBuilder.append(realmGet$vjoinOrgName() != null ? realmGet$vjoinOrgName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vjoinAccName:");
        stringBuilder.append(realmGet$vjoinAccName() != null ? realmGet$vjoinAccName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customFields:");
        stringBuilder.append(realmGet$customFields() != null ? realmGet$customFields() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemJson:");
        stringBuilder.append(realmGet$itemJson() != null ? realmGet$itemJson() : "null");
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
        // No comma follows the last field, so the list ends cleanly before the closing bracket.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy's realm and row to other code. copyOrUpdate, insert and insertOrUpdate
     * call it on other objects to check which realm and row those objects belong to.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes row identity, not field values: realm file path, table name and object key, combined
     * with the usual 17 and 31 multipliers. Every part compared in equals apart from frozen state
     * and version feeds in here, so equal proxies always share a hash code.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. Example: key 5 gives (int)(5 ^ 0) = 5, while key
        // 4294967297 gives (int)(4294967297 ^ 1) = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same object key in the same table of the
     * same realm file, and both realms share frozen state and version. Field values are never
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() equality means a plain model instance never equals a proxy, even when all its
        // fields match the row.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy otherProxy = (com_rentedex_cmp_m3_base_db_object_OffFrequentContactsRealmObjRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = otherProxy.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live proxy of the same row are unequal, even at the same version.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of one row read at different realm versions compare unequal, although their hash
        // codes match.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherProxy.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys are compared last, after the realm and table checks have ruled out keys from
        // different tables or files that merely share a number.
        if (proxyState.getRow$realm().getObjectKey() != otherProxy.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
