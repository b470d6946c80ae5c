/*
 * Maps CMPFileDownLoadInfo objects onto rows of a Realm table named "CMPFileDownLoadInfo", which
 * has 28 columns keyed by the nullable string itemKey. A managed proxy routes every realmGet$ and
 * realmSet$ call through its ProxyState to the backing Row, using column keys that
 * CMPFileDownLoadInfoColumnInfo resolves once per schema. Static entry points move data in and
 * out: JSON objects and streams are parsed into rows, unmanaged objects are copied, inserted or
 * upserted by primary key, and managed rows are copied back into detached objects. Each proxy
 * takes its Realm, Row and column info from the thread's BaseRealm.objectContext, so every
 * construction in this file sets that context just before calling the constructor and clears it
 * afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo;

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
 * Extends the model so a proxy can stand in wherever a CMPFileDownLoadInfo is expected.
 * RealmObjectProxy exposes the ProxyState that the static helpers below use to tell managed
 * objects from unmanaged ones.
 */
public class com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy
    extends CMPFileDownLoadInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface {

    /**
     * Built once, when the class loads, by createExpectedObjectSchemaInfo. Its property names must
     * match the names CMPFileDownLoadInfoColumnInfo looks up, because column keys are resolved by
     * those names.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, taken from the thread's object context in
     * realm$injectObjectContext. Every accessor indexes the row through it, so it stays null until
     * that injection has happened.
     */
    private CMPFileDownLoadInfoColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing Row, the under-construction state and the
     * accept-default-value setting. It is null until realm$injectObjectContext runs, and that
     * method uses this null check so it fills the field only once per instance.
     */
    private ProxyState<CMPFileDownLoadInfo> proxyState;

    /**
     * Holds the table's internal class name as a compile-time constant, the same text passed to
     * the schema builder and to getObjectSchemaInfo.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CMPFileDownLoadInfo";
    }

    /**
     * Caches the column key of each persisted field, so accessors do not look up a column by name
     * on every access. Keys are resolved against one OsSchemaInfo, so an instance belongs to that
     * schema. The copy constructor and the two copy methods duplicate a resolved key set, mutable
     * or not, without resolving names again.
     */
    static final class CMPFileDownLoadInfoColumnInfo extends ColumnInfo {
        /**
         * Key of the primary key column. The JSON, copyOrUpdate, insert and insertOrUpdate paths
         * all search this column to find an existing row.
         */
        long itemKeyColKey;
        long userKeyColKey;
        long urlColKey;
        long headerColKey;
        long filePathColKey;
        long fileIdColKey;
        long fileNameColKey;
        long fileTypeColKey;
        long fileSizeColKey;
        long extraColKey;
        long connectionCountColKey;
        long statusColKey;
        long progressColKey;
        long errCodeColKey;
        long errMsgColKey;
        long eTagColKey;
        long ext1ColKey;
        long ext2ColKey;
        long ext3ColKey;
        long ext4ColKey;
        long ext5ColKey;
        long ext6ColKey;
        long ext7ColKey;
        long ext8ColKey;
        long ext9ColKey;
        long ext10ColKey;
        long ext11ColKey;
        long ext12ColKey;

        /**
         * Resolves each field's column key by name in this table's schema. The 28 passed to the
         * superclass matches the 28 addColumnDetails calls below. A new field needs a key field, a
         * call here and a line in copy, or its key is never set or never duplicated.
         */
        CMPFileDownLoadInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(28);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CMPFileDownLoadInfo");
            // The Java field name and the internal column name are identical for every field here,
            // so each call repeats the name twice.
            this.itemKeyColKey = addColumnDetails("itemKey", "itemKey", objectSchemaInfo);
            this.userKeyColKey = addColumnDetails("userKey", "userKey", objectSchemaInfo);
            this.urlColKey = addColumnDetails("url", "url", objectSchemaInfo);
            this.headerColKey = addColumnDetails("header", "header", objectSchemaInfo);
            this.filePathColKey = addColumnDetails("filePath", "filePath", objectSchemaInfo);
            this.fileIdColKey = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            this.fileNameColKey = addColumnDetails("fileName", "fileName", objectSchemaInfo);
            this.fileTypeColKey = addColumnDetails("fileType", "fileType", objectSchemaInfo);
            this.fileSizeColKey = addColumnDetails("fileSize", "fileSize", objectSchemaInfo);
            this.extraColKey = addColumnDetails("extra", "extra", objectSchemaInfo);
            this.connectionCountColKey = addColumnDetails("connectionCount", "connectionCount", objectSchemaInfo);
            this.statusColKey = addColumnDetails("status", "status", objectSchemaInfo);
            this.progressColKey = addColumnDetails("progress", "progress", objectSchemaInfo);
            this.errCodeColKey = addColumnDetails("errCode", "errCode", objectSchemaInfo);
            this.errMsgColKey = addColumnDetails("errMsg", "errMsg", objectSchemaInfo);
            this.eTagColKey = addColumnDetails("eTag", "eTag", objectSchemaInfo);
            this.ext1ColKey = addColumnDetails("ext1", "ext1", objectSchemaInfo);
            this.ext2ColKey = addColumnDetails("ext2", "ext2", objectSchemaInfo);
            this.ext3ColKey = addColumnDetails("ext3", "ext3", objectSchemaInfo);
            this.ext4ColKey = addColumnDetails("ext4", "ext4", objectSchemaInfo);
            this.ext5ColKey = addColumnDetails("ext5", "ext5", objectSchemaInfo);
            this.ext6ColKey = addColumnDetails("ext6", "ext6", objectSchemaInfo);
            this.ext7ColKey = addColumnDetails("ext7", "ext7", objectSchemaInfo);
            this.ext8ColKey = addColumnDetails("ext8", "ext8", objectSchemaInfo);
            this.ext9ColKey = addColumnDetails("ext9", "ext9", objectSchemaInfo);
            this.ext10ColKey = addColumnDetails("ext10", "ext10", objectSchemaInfo);
            this.ext11ColKey = addColumnDetails("ext11", "ext11", objectSchemaInfo);
            this.ext12ColKey = addColumnDetails("ext12", "ext12", objectSchemaInfo);
        }

        /**
         * Duplicates another column info. The superclass takes its shared state under the
         * requested mutability, then copy fills in the 28 key fields, which belong only to this
         * subclass.
         */
        CMPFileDownLoadInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh instance with the same keys, so a caller can obtain a mutable or
         * immutable duplicate without resolving names against a schema.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CMPFileDownLoadInfoColumnInfo(this, mutable);
        }

        /**
         * Copies every column key field from one instance to another. Both arguments must really
         * be CMPFileDownLoadInfoColumnInfo, or the casts throw ClassCastException. A key left out
         * of this list would keep its previous or default value in the destination, and accessors
         * would then read the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CMPFileDownLoadInfoColumnInfo src = (CMPFileDownLoadInfoColumnInfo) rawSrc;
            final CMPFileDownLoadInfoColumnInfo dst = (CMPFileDownLoadInfoColumnInfo) rawDst;
            dst.itemKeyColKey = src.itemKeyColKey;
            dst.userKeyColKey = src.userKeyColKey;
            dst.urlColKey = src.urlColKey;
            dst.headerColKey = src.headerColKey;
            dst.filePathColKey = src.filePathColKey;
            dst.fileIdColKey = src.fileIdColKey;
            dst.fileNameColKey = src.fileNameColKey;
            dst.fileTypeColKey = src.fileTypeColKey;
            dst.fileSizeColKey = src.fileSizeColKey;
            dst.extraColKey = src.extraColKey;
            dst.connectionCountColKey = src.connectionCountColKey;
            dst.statusColKey = src.statusColKey;
            dst.progressColKey = src.progressColKey;
            dst.errCodeColKey = src.errCodeColKey;
            dst.errMsgColKey = src.errMsgColKey;
            dst.eTagColKey = src.eTagColKey;
            dst.ext1ColKey = src.ext1ColKey;
            dst.ext2ColKey = src.ext2ColKey;
            dst.ext3ColKey = src.ext3ColKey;
            dst.ext4ColKey = src.ext4ColKey;
            dst.ext5ColKey = src.ext5ColKey;
            dst.ext6ColKey = src.ext6ColKey;
            dst.ext7ColKey = src.ext7ColKey;
            dst.ext8ColKey = src.ext8ColKey;
            dst.ext9ColKey = src.ext9ColKey;
            dst.ext10ColKey = src.ext10ColKey;
            dst.ext11ColKey = src.ext11ColKey;
            dst.ext12ColKey = src.ext12ColKey;
        }
    }

    /**
     * Reads proxyState in its body, so realm$injectObjectContext must already have filled it by
     * the time this runs; otherwise this line throws NullPointerException. Marking construction
     * finished moves every setter from its construction-time branch to the validated branch that
     * writes straight to the Row.
     */
    com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, Row, column info, accept-default flag and excluded fields from the
     * thread's object context into a new ProxyState. The early return turns repeat calls into
     * no-ops, so the first context injected is the one that stays. It must run while the context
     * is set, which is why callers set the context, construct the proxy and only then clear it.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // objectContext is thread-local, so these values come from the set call made on this same
        // thread just before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with this class's column info, as every set call in
        // this file does.
        this.columnInfo = (CMPFileDownLoadInfoColumnInfo) context.getColumnInfo();
        // Of the values stored here, the setters in this class consult only the accept-default
        // flag, and only while the object is under construction.
        this.proxyState = new ProxyState<CMPFileDownLoadInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row. checkIfValid throws first if the owning Realm
     * is closed or is used from another thread, so a stale handle fails before the row is read.
     */
    @Override
    public String realmGet$itemKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.itemKeyColKey);
    }

    /**
     * Outside construction, the method validates the Realm and then throws RealmException, so a
     * managed object's key never changes through this proxy. During construction it returns
     * without writing, because the key was already supplied when the row was created: through
     * createObjectInternal in createOrUpdateUsingJsonObject, or through the staged builder values
     * in copy. Validating first means a closed Realm is reported as such instead of as a
     * key-change error.
     */
    @Override
    public void realmSet$itemKey(String value) {
        // The primary key can only be set while the object is under construction
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'itemKey' cannot be changed after object was created.");
        }
    }

    /**
     * userKey is a nullable string column, so a null return means the column holds null, not that
     * the row is missing.
     */
    @Override
    public String realmGet$userKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.userKeyColKey);
    }

    /**
     * Has two write paths. Under construction, the value goes through the Table call whose last
     * argument, true, flags it as a default value. It is dropped completely when the context
     * refused defaults, so building a proxy over an existing row cannot overwrite that row. After
     * construction, the Realm is validated and the Row writes the value or null directly.
     */
    @Override
    public void realmSet$userKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The Row is fetched once, and its Table and object key are then used, because only
            // the Table setters take the default-value flag.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userKeyColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.userKeyColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Every write after construction validates the Realm first, matching the getters.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.userKeyColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.userKeyColKey, value);
            }
        }
    }

    /**
     * Returns the stored text as is; this class applies no format check to URLs.
     */
    @Override
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlColKey);
    }

    /**
     * Follows realmSet$userKey exactly. A null argument goes to setNull and any other value to
     * setString in both phases, and the url is ignored during construction when defaults were
     * refused.
     */
    @Override
    public void realmSet$url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.urlColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.urlColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.urlColKey, value);
            }
        }
    }

    /**
     * A nullable string read with the same validity check as every getter. The column holds
     * whatever text the caller stored, with no parsing here.
     */
    @Override
    public String realmGet$header() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.headerColKey);
    }

    /**
     * createOrUpdateUsingJsonObject calls this only when the JSON has a "header" key. An explicit
     * JSON null arrives here as null and clears the column, while an absent key never reaches this
     * setter.
     */
    @Override
    public void realmSet$header(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.headerColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.headerColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.headerColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.headerColKey, value);
            }
        }
    }

    /**
     * Reads the stored path text. Nothing here checks that the path exists on disk.
     */
    @Override
    public String realmGet$filePath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.filePathColKey);
    }

    /**
     * This method does not begin a write transaction, so after construction the Row write only
     * succeeds if the caller already holds one on this Realm.
     */
    @Override
    public void realmSet$filePath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filePathColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.filePathColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.filePathColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.filePathColKey, value);
            }
        }
    }

    /**
     * A nullable string like the other text fields; a null return means nothing was stored or null
     * was written.
     */
    @Override
    public String realmGet$fileId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fileIdColKey);
    }

    /**
     * Uses the same two-phase write as the other string setters. A null value always goes through
     * setNull, never through setString.
     */
    @Override
    public void realmSet$fileId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.fileIdColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.fileIdColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.fileIdColKey, value);
            }
        }
    }

    /**
     * Reads the stored name as text, with the same validity check as the other getters.
     */
    @Override
    public String realmGet$fileName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fileNameColKey);
    }

    /**
     * After construction, the write lands on the live row immediately, so other readers of this
     * object see it without a copy step.
     */
    @Override
    public void realmSet$fileName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileNameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.fileNameColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.fileNameColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.fileNameColKey, value);
            }
        }
    }

    /**
     * Returns the stored text unchanged; this class never derives it from fileName or filePath.
     */
    @Override
    public String realmGet$fileType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fileTypeColKey);
    }

    /**
     * Has the same construction-time handling as the other string setters: the value is skipped
     * when defaults are refused and flagged as a default otherwise.
     */
    @Override
    public void realmSet$fileType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileTypeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.fileTypeColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.fileTypeColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.fileTypeColKey, value);
            }
        }
    }

    /**
     * fileSize is a required INTEGER column in the schema, so it is read with getLong and has no
     * null case.
     */
    @Override
    public long realmGet$fileSize() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.fileSizeColKey);
    }

    /**
     * The parameter is primitive, so there is no null branch. Construction-time writes still go
     * through the Table with the default flag, and are skipped when defaults were refused.
     */
    @Override
    public void realmSet$fileSize(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.fileSizeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.fileSizeColKey, value);
        }
    }

    /**
     * Returns the stored text as is; any structure inside it is not interpreted by this class.
     */
    @Override
    public String realmGet$extra() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.extraColKey);
    }

    /**
     * Has the same two phases as realmSet$userKey; only the column key differs.
     */
    @Override
    public void realmSet$extra(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extraColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.extraColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.extraColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.extraColKey, value);
            }
        }
    }

    /**
     * Stored as a 64-bit INTEGER and narrowed to int on read. The setter accepts only int, so a
     * value written through it survives the cast: 7 is stored as 7L and read back as 7.
     */
    @Override
    public int realmGet$connectionCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.connectionCountColKey);
    }

    /**
     * The int widens to long for the Table and Row calls, which both take long values for INTEGER
     * columns.
     */
    @Override
    public void realmSet$connectionCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.connectionCountColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.connectionCountColKey, value);
        }
    }

    /**
     * Uses the same narrowing read as connectionCount and returns the stored number with no
     * mapping to named states.
     */
    @Override
    public int realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusColKey);
    }

    /**
     * JSON input reaches this setter through getInt or nextInt. A JSON null for status is rejected
     * before this point, because the column is required.
     */
    @Override
    public void realmSet$status(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.statusColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.statusColKey, value);
        }
    }

    /**
     * Kept as a long from end to end, unlike status and connectionCount, so no narrowing happens
     * on read.
     */
    @Override
    public long realmGet$progress() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.progressColKey);
    }

    /**
     * The stream importer feeds this through nextLong and the object importer through getLong, so
     * JSON values up to the long range fit without narrowing.
     */
    @Override
    public void realmSet$progress(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.progressColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.progressColKey, value);
        }
    }

    /**
     * Returns the code as text, even when the JSON source held a number, since the importers store
     * it through string calls.
     */
    @Override
    public String realmGet$errCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.errCodeColKey);
    }

    /**
     * A null argument clears the column. Error fields are therefore removed by writing null, not
     * by writing an empty string.
     */
    @Override
    public void realmSet$errCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.errCodeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.errCodeColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.errCodeColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.errCodeColKey, value);
            }
        }
    }

    /**
     * A nullable string read with the usual validity check.
     */
    @Override
    public String realmGet$errMsg() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.errMsgColKey);
    }

    /**
     * Has the same two-phase write as the other strings. After construction, the Realm must be
     * valid and in a write transaction.
     */
    @Override
    public void realmSet$errMsg(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.errMsgColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.errMsgColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.errMsgColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.errMsgColKey, value);
            }
        }
    }

    /**
     * Returns the stored eTag text unchanged; this class never compares or normalizes it.
     */
    @Override
    public String realmGet$eTag() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.eTagColKey);
    }

    /**
     * Writes or clears eTag in the same way as the other nullable string setters.
     */
    @Override
    public void realmSet$eTag(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.eTagColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.eTagColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.eTagColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.eTagColKey, value);
            }
        }
    }

    /**
     * ext1 through ext12 are twelve identically handled nullable string columns. Their getters and
     * setters match realmGet$userKey and realmSet$userKey apart from the column key.
     */
    @Override
    public String realmGet$ext1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext1ColKey);
    }

    /**
     * Has the same two-phase write as realmSet$userKey.
     */
    @Override
    public void realmSet$ext1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext1ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext1ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext1ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext1ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext2ColKey);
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
            } else {
                row.getTable().setString(columnInfo.ext2ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext2ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext2ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext3ColKey);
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
            } else {
                row.getTable().setString(columnInfo.ext3ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext3ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext3ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext4() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext4ColKey);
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
            } else {
                row.getTable().setString(columnInfo.ext4ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext4ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext4ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext5ColKey);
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
            } else {
                row.getTable().setString(columnInfo.ext5ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext5ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext5ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext6() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext6ColKey);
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
            } else {
                row.getTable().setString(columnInfo.ext6ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext6ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext6ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext7() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext7ColKey);
    }

    @Override
    public void realmSet$ext7(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext7ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext7ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext7ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext7ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext8() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext8ColKey);
    }

    @Override
    public void realmSet$ext8(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext8ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext8ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext8ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext8ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext9() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext9ColKey);
    }

    @Override
    public void realmSet$ext9(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext9ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext9ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext9ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext9ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext10() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext10ColKey);
    }

    @Override
    public void realmSet$ext10(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext10ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext10ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext10ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext10ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext11() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext11ColKey);
    }

    @Override
    public void realmSet$ext11(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext11ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext11ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext11ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext11ColKey, value);
            }
        }
    }

    @Override
    public String realmGet$ext12() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ext12ColKey);
    }

    /**
     * ext12 is the last column in schema order. It matches the last addColumnDetails call and the
     * last field in every copy, insert and toString path, so a new column has to be added to each
     * of those lists as well.
     */
    @Override
    public void realmSet$ext12(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ext12ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ext12ColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ext12ColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.ext12ColKey, value);
            }
        }
    }

    /**
     * Describes the table this proxy expects: 28 persisted properties and no computed ones. The
     * three flags per property are primary key, indexed and required. Only itemKey is the primary
     * key, nothing is separately indexed, and only the four INTEGER fields are required, which is
     * why both JSON readers reject null for exactly those four.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CMPFileDownLoadInfo", 28, 0);
        // itemKey is not required, so a null primary key is allowed. The lookups below handle it
        // with findFirstNull and nativeFindFirstNull.
        builder.addPersistedProperty("itemKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("userKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("header", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("filePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileType", RealmFieldType.STRING, false, false, false);
        // Required integer columns cannot hold null, so the accessors for them use plain long or
        // int with no null handling.
        builder.addPersistedProperty("fileSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("extra", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("connectionCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("status", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("progress", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("errCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("errMsg", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("eTag", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext4", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext6", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext7", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext8", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext9", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext10", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext11", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ext12", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built when the class loaded; every caller shares the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a column info resolved against the given schema. The schema must already contain the
     * "CMPFileDownLoadInfo" table, because the constructor looks it up by name.
     */
    public static CMPFileDownLoadInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CMPFileDownLoadInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns the same name as ClassNameHelper.INTERNAL_CLASS_NAME and the schema builder.
     */
    public static String getSimpleClassName() {
        return "CMPFileDownLoadInfo";
    }

    /**
     * Applies a JSONObject to the Realm and returns the managed object. With update, it first
     * searches for a row by the itemKey value and wraps any match in a proxy. Otherwise, or when
     * nothing matches, it creates a row with that key; JSON without an itemKey key fails. Fields
     * are then written only where the JSON has their key, so absent keys keep the row's existing
     * or default values.
     */
    public static CMPFileDownLoadInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded from default values when a new object is created here.
        final List<String> excludeFields = Collections.<String> emptyList();
        CMPFileDownLoadInfo obj = null;
        if (update) {
            // The table and column info come from this Realm's schema, so the key column is
            // resolved for the file being written.
            Table table = realm.getTable(CMPFileDownLoadInfo.class);
            CMPFileDownLoadInfoColumnInfo columnInfo = (CMPFileDownLoadInfoColumnInfo) realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class);
            long pkColumnKey = columnInfo.itemKeyColKey;
            long rowIndex;
            // org.json's isNull is true both for a missing key and for an explicit null. Example:
            // {"url":"a"} with update searches for a null key; if no such row exists, the creation
            // branch below throws, because has("itemKey") is false.
            if (json.isNull("itemKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("itemKey"));
            }
            // A proxy is built here only for a match. The context is set just around the
            // constructor and cleared in finally, so a throwing constructor cannot leave this row
            // in the thread's context.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false refuses default values, so any setter call made while this proxy is
                    // under construction leaves the stored row untouched.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row matched the key.
        if (obj == null) {
            // Creation needs the key to be present. An explicit null is allowed and creates a row
            // whose primary key is null.
            if (!json.has("itemKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'itemKey'.");
            }
            if (json.isNull("itemKey")) {
                // true accepts defaults, so setter calls made while the new proxy is under
                // construction write their values to the fresh row.
                obj = (io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy) realm.createObjectInternal(CMPFileDownLoadInfo.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy) realm.createObjectInternal(CMPFileDownLoadInfo.class, json.getString("itemKey"), true, excludeFields);
            }
        }

        // obj is a managed proxy at this point, so each realmSet$ below writes straight to the row
        // through the after-construction branch.
        final com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) obj;
        // has separates an absent key, which leaves the field untouched, from an explicit JSON
        // null, which clears it.
        if (json.has("userKey")) {
            if (json.isNull("userKey")) {
                objProxy.realmSet$userKey(null);
            } else {
                objProxy.realmSet$userKey(json.getString("userKey"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                objProxy.realmSet$url(null);
            } else {
                objProxy.realmSet$url(json.getString("url"));
            }
        }
        if (json.has("header")) {
            if (json.isNull("header")) {
                objProxy.realmSet$header(null);
            } else {
                objProxy.realmSet$header(json.getString("header"));
            }
        }
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                objProxy.realmSet$filePath(null);
            } else {
                objProxy.realmSet$filePath(json.getString("filePath"));
            }
        }
        if (json.has("fileId")) {
            if (json.isNull("fileId")) {
                objProxy.realmSet$fileId(null);
            } else {
                objProxy.realmSet$fileId(json.getString("fileId"));
            }
        }
        if (json.has("fileName")) {
            if (json.isNull("fileName")) {
                objProxy.realmSet$fileName(null);
            } else {
                objProxy.realmSet$fileName(json.getString("fileName"));
            }
        }
        if (json.has("fileType")) {
            if (json.isNull("fileType")) {
                objProxy.realmSet$fileType(null);
            } else {
                objProxy.realmSet$fileType(json.getString("fileType"));
            }
        }
        // fileSize is a required integer column, so an explicit null throws
        // IllegalArgumentException. Fields set earlier in this method stay written on the row.
        if (json.has("fileSize")) {
            if (json.isNull("fileSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fileSize' to null.");
            } else {
                // getLong goes through org.json's coercion, so a numeric string such as "1024"
                // stores 1024; a value that cannot be converted throws JSONException.
                objProxy.realmSet$fileSize(json.getLong("fileSize"));
            }
        }
        if (json.has("extra")) {
            if (json.isNull("extra")) {
                objProxy.realmSet$extra(null);
            } else {
                objProxy.realmSet$extra(json.getString("extra"));
            }
        }
        if (json.has("connectionCount")) {
            if (json.isNull("connectionCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'connectionCount' to null.");
            } else {
                // getInt narrows through org.json, so a fractional JSON number is cut toward zero:
                // 3.7 stores 3.
                objProxy.realmSet$connectionCount(json.getInt("connectionCount"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {
                objProxy.realmSet$status(json.getInt("status"));
            }
        }
        if (json.has("progress")) {
            if (json.isNull("progress")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'progress' to null.");
            } else {
                objProxy.realmSet$progress(json.getLong("progress"));
            }
        }
        // getString coerces non-string values to text, so a JSON number 404 is stored as the
        // string "404".
        if (json.has("errCode")) {
            if (json.isNull("errCode")) {
                objProxy.realmSet$errCode(null);
            } else {
                objProxy.realmSet$errCode(json.getString("errCode"));
            }
        }
        if (json.has("errMsg")) {
            if (json.isNull("errMsg")) {
                objProxy.realmSet$errMsg(null);
            } else {
                objProxy.realmSet$errMsg(json.getString("errMsg"));
            }
        }
        if (json.has("eTag")) {
            if (json.isNull("eTag")) {
                objProxy.realmSet$eTag(null);
            } else {
                objProxy.realmSet$eTag(json.getString("eTag"));
            }
        }
        // Each ext field repeats the same absent, null and value handling as the other string
        // fields.
        if (json.has("ext1")) {
            if (json.isNull("ext1")) {
                objProxy.realmSet$ext1(null);
            } else {
                objProxy.realmSet$ext1(json.getString("ext1"));
            }
        }
        if (json.has("ext2")) {
            if (json.isNull("ext2")) {
                objProxy.realmSet$ext2(null);
            } else {
                objProxy.realmSet$ext2(json.getString("ext2"));
            }
        }
        if (json.has("ext3")) {
            if (json.isNull("ext3")) {
                objProxy.realmSet$ext3(null);
            } else {
                objProxy.realmSet$ext3(json.getString("ext3"));
            }
        }
        if (json.has("ext4")) {
            if (json.isNull("ext4")) {
                objProxy.realmSet$ext4(null);
            } else {
                objProxy.realmSet$ext4(json.getString("ext4"));
            }
        }
        if (json.has("ext5")) {
            if (json.isNull("ext5")) {
                objProxy.realmSet$ext5(null);
            } else {
                objProxy.realmSet$ext5(json.getString("ext5"));
            }
        }
        if (json.has("ext6")) {
            if (json.isNull("ext6")) {
                objProxy.realmSet$ext6(null);
            } else {
                objProxy.realmSet$ext6(json.getString("ext6"));
            }
        }
        if (json.has("ext7")) {
            if (json.isNull("ext7")) {
                objProxy.realmSet$ext7(null);
            } else {
                objProxy.realmSet$ext7(json.getString("ext7"));
            }
        }
        if (json.has("ext8")) {
            if (json.isNull("ext8")) {
                objProxy.realmSet$ext8(null);
            } else {
                objProxy.realmSet$ext8(json.getString("ext8"));
            }
        }
        if (json.has("ext9")) {
            if (json.isNull("ext9")) {
                objProxy.realmSet$ext9(null);
            } else {
                objProxy.realmSet$ext9(json.getString("ext9"));
            }
        }
        if (json.has("ext10")) {
            if (json.isNull("ext10")) {
                objProxy.realmSet$ext10(null);
            } else {
                objProxy.realmSet$ext10(json.getString("ext10"));
            }
        }
        if (json.has("ext11")) {
            if (json.isNull("ext11")) {
                objProxy.realmSet$ext11(null);
            } else {
                objProxy.realmSet$ext11(json.getString("ext11"));
            }
        }
        if (json.has("ext12")) {
            if (json.isNull("ext12")) {
                objProxy.realmSet$ext12(null);
            } else {
                objProxy.realmSet$ext12(json.getString("ext12"));
            }
        }
        // Returns the managed proxy, whose getters reflect the whole row, including fields the
        // JSON left out.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged CMPFileDownLoadInfo, then hands it
     * to copyToRealm; nothing is looked up by key here. Names are matched exactly and unknown
     * names are skipped. The check for itemKey runs only after the whole object has been read, and
     * nothing reaches the Realm before that point.
     */
    public static CMPFileDownLoadInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Becomes true whenever the itemKey name appears, even with a null value, so
        // {"itemKey":null} passes the final check and a null key is copied.
        boolean jsonHasPrimaryKey = false;
        // An unmanaged instance: its setters are the model's own field setters, not the
        // row-writing ones in this proxy, so the primary key can be assigned here even though the
        // proxy's realmSet$itemKey refuses it.
        final CMPFileDownLoadInfo obj = new CMPFileDownLoadInfo();
        final com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) obj;
        reader.beginObject();
        // Reads name and value pairs until the object closes. A repeated name reaches its setter
        // again, so the last occurrence wins.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("itemKey")) {
                // peek lets a JSON null be consumed with skipValue before the setter runs, keeping
                // the reader positioned at the next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$itemKey(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$itemKey(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("userKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userKey(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userKey(null);
                }
            } else if (name.equals("url")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url(null);
                }
            } else if (name.equals("header")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$header(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$header(null);
                }
            } else if (name.equals("filePath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filePath(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filePath(null);
                }
            } else if (name.equals("fileId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileId(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileId(null);
                }
            } else if (name.equals("fileName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileName(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileName(null);
                }
            } else if (name.equals("fileType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileType(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileType(null);
                }
            } else if (name.equals("fileSize")) {
                // A null fileSize is consumed and then rejected because the column is required.
                // The exception leaves the reader inside the object, and the Realm is not written.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileSize(reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'fileSize' to null.");
                }
            } else if (name.equals("extra")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extra(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extra(null);
                }
            } else if (name.equals("connectionCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt requires a value that fits an int; connectionCount and status are
                    // read this way, and fileSize and progress through nextLong.
                    objProxy.realmSet$connectionCount(reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'connectionCount' to null.");
                }
            } else if (name.equals("status")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$status(reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
                }
            } else if (name.equals("progress")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$progress(reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'progress' to null.");
                }
            } else if (name.equals("errCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$errCode(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$errCode(null);
                }
            } else if (name.equals("errMsg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$errMsg(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$errMsg(null);
                }
            } else if (name.equals("eTag")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$eTag(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$eTag(null);
                }
            } else if (name.equals("ext1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext1(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext1(null);
                }
            } else if (name.equals("ext2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext2(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext2(null);
                }
            } else if (name.equals("ext3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext3(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext3(null);
                }
            } else if (name.equals("ext4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext4(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext4(null);
                }
            } else if (name.equals("ext5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext5(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext5(null);
                }
            } else if (name.equals("ext6")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext6(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext6(null);
                }
            } else if (name.equals("ext7")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext7(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext7(null);
                }
            } else if (name.equals("ext8")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext8(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext8(null);
                }
            } else if (name.equals("ext9")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext9(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext9(null);
                }
            } else if (name.equals("ext10")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext10(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext10(null);
                }
            } else if (name.equals("ext11")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext11(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext11(null);
                }
            } else if (name.equals("ext12")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ext12(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ext12(null);
                }
            } else {
                // A name not in the schema has its whole value skipped, including nested objects
                // or arrays, so extra keys do not stop the import.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the caller's reader positioned after this object.
        reader.endObject();
        // Runs after parsing, so a stream lacking itemKey is read to its end before the
        // IllegalArgumentException.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'itemKey'.");
        }
        // copyToRealm receives the unmanaged object with its key and returns the managed copy that
        // the caller gets back.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy by setting the thread's object context only for the
     * constructor. Default values are refused, so setter calls made during construction leave the
     * row's values intact.
     */
    private static com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class), false, Collections.<String>emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy();
        // Clearing stops the next proxy built on this thread from picking up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for copying a possibly unmanaged object into realm. A live proxy already in this
     * Realm file is returned as is, and one from another thread is rejected; frozen objects skip
     * both checks and are copied. The cache maps source objects to managed results within one
     * operation. With update and a matching key, the existing row is overwritten through update;
     * otherwise copy creates a new row.
     */
    public static CMPFileDownLoadInfo copyOrUpdate(Realm realm, CMPFileDownLoadInfoColumnInfo columnInfo, CMPFileDownLoadInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so a proxy from another thread fails even
                // when it refers to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives here, so nothing is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source seen earlier in this operation returns its earlier result, so one instance is
        // never copied twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CMPFileDownLoadInfo) cachedRealmObject;
        }

        CMPFileDownLoadInfo realmObject = null;
        // Starts as the caller's request and turns false when no row has this key, which routes
        // the call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(CMPFileDownLoadInfo.class);
            long pkColumnKey = columnInfo.itemKeyColKey;
            long rowIndex;
            String value = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) object).realmGet$itemKey();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            // Example: with update and itemKey "k1" on an empty table, the search returns
            // NO_MATCH, canUpdate becomes false, and copy creates the row. With a "k1" row
            // present, a proxy over it is built and update overwrites it.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy();
                    // The source is mapped to the managed proxy before any field is written, so
                    // the cache already answers for it while update runs.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // realmObject is non-null only when canUpdate stayed true, which is the only case where
        // update receives it.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an object's fields in one step. Every value is staged in an
     * OsObjectBuilder, and createNewObject inserts the row with its primary key and all columns
     * together under the given import flags. The row is then wrapped by newProxyInstance and
     * cached under the source. This method does not search for an existing key; copyOrUpdate calls
     * it when no matching row is to be updated.
     */
    public static CMPFileDownLoadInfo copy(Realm realm, CMPFileDownLoadInfoColumnInfo columnInfo, CMPFileDownLoadInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied in this operation returns its earlier proxy instead of producing
        // a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CMPFileDownLoadInfo) cachedRealmObject;
        }

        // The source is read only through interface getters, which work for unmanaged objects and
        // for proxies of another Realm alike.
        com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface unmanagedSource = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(CMPFileDownLoadInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.itemKeyColKey, unmanagedSource.realmGet$itemKey());
        // Each value is staged under this Realm's column key, not the source's, so rows copied
        // from another file land in the right columns.
        builder.addString(columnInfo.userKeyColKey, unmanagedSource.realmGet$userKey());
        builder.addString(columnInfo.urlColKey, unmanagedSource.realmGet$url());
        builder.addString(columnInfo.headerColKey, unmanagedSource.realmGet$header());
        builder.addString(columnInfo.filePathColKey, unmanagedSource.realmGet$filePath());
        builder.addString(columnInfo.fileIdColKey, unmanagedSource.realmGet$fileId());
        builder.addString(columnInfo.fileNameColKey, unmanagedSource.realmGet$fileName());
        builder.addString(columnInfo.fileTypeColKey, unmanagedSource.realmGet$fileType());
        // The four integer fields use addInteger; the int getters widen to long.
        builder.addInteger(columnInfo.fileSizeColKey, unmanagedSource.realmGet$fileSize());
        builder.addString(columnInfo.extraColKey, unmanagedSource.realmGet$extra());
        builder.addInteger(columnInfo.connectionCountColKey, unmanagedSource.realmGet$connectionCount());
        builder.addInteger(columnInfo.statusColKey, unmanagedSource.realmGet$status());
        builder.addInteger(columnInfo.progressColKey, unmanagedSource.realmGet$progress());
        builder.addString(columnInfo.errCodeColKey, unmanagedSource.realmGet$errCode());
        builder.addString(columnInfo.errMsgColKey, unmanagedSource.realmGet$errMsg());
        builder.addString(columnInfo.eTagColKey, unmanagedSource.realmGet$eTag());
        builder.addString(columnInfo.ext1ColKey, unmanagedSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, unmanagedSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, unmanagedSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, unmanagedSource.realmGet$ext4());
        builder.addString(columnInfo.ext5ColKey, unmanagedSource.realmGet$ext5());
        builder.addString(columnInfo.ext6ColKey, unmanagedSource.realmGet$ext6());
        builder.addString(columnInfo.ext7ColKey, unmanagedSource.realmGet$ext7());
        builder.addString(columnInfo.ext8ColKey, unmanagedSource.realmGet$ext8());
        builder.addString(columnInfo.ext9ColKey, unmanagedSource.realmGet$ext9());
        builder.addString(columnInfo.ext10ColKey, unmanagedSource.realmGet$ext10());
        builder.addString(columnInfo.ext11ColKey, unmanagedSource.realmGet$ext11());
        builder.addString(columnInfo.ext12ColKey, unmanagedSource.realmGet$ext12());

        // createNewObject returns the Row of the inserted object, which newProxyInstance then
        // wraps.
        io.realm.com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // Cached under the source so a repeat of the same instance in this operation gets this
        // proxy back.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Inserts one object by primary key through native table calls and returns the row's key,
     * without creating a proxy. An object already managed by a Realm at the same path is not
     * copied; its existing key is returned. An existing row with the same key makes
     * throwDuplicatePrimaryKeyException throw, so this method never overwrites. The cache maps the
     * source to its row key.
     */
    public static long insert(Realm realm, CMPFileDownLoadInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only a proxy from a Realm at the same path short-circuits. Frozen proxies fall
            // through and are inserted like unmanaged objects.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(CMPFileDownLoadInfo.class);
        // The native pointer is read once and reused by every native call below.
        long tableNativePtr = table.getNativePtr();
        CMPFileDownLoadInfoColumnInfo columnInfo = (CMPFileDownLoadInfoColumnInfo) realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class);
        long pkColumnKey = columnInfo.itemKeyColKey;
        long rowIndex;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) object).realmGet$itemKey();
        // A null key searches for the row whose key is null, which the nullable itemKey allows.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Example: inserting key "k1" into an empty table finds NO_MATCH, creates the row and
        // returns its key. Inserting "k1" again reaches the else branch and throws.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the columns are written, mapping the source to its new row.
        cache.put(object, rowIndex);
        String realmGet$userKey = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$userKey();
        // Null strings are skipped rather than written, leaving the column as the new row was
        // created. The last argument, false, marks each write as a normal value rather than a
        // default.
        if (realmGet$userKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userKeyColKey, rowIndex, realmGet$userKey, false);
        }
        String realmGet$url = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex, realmGet$url, false);
        }
        String realmGet$header = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$header();
        if (realmGet$header != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headerColKey, rowIndex, realmGet$header, false);
        }
        String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
        }
        String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileId();
        if (realmGet$fileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
        }
        String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
        }
        String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileType();
        if (realmGet$fileType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
        }
        // Integer fields have no null case, so they are always written.
        Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileSize(), false);
        String realmGet$extra = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$extra();
        if (realmGet$extra != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extraColKey, rowIndex, realmGet$extra, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.connectionCountColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$connectionCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$status(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.progressColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$progress(), false);
        String realmGet$errCode = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errCode();
        if (realmGet$errCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errCodeColKey, rowIndex, realmGet$errCode, false);
        }
        String realmGet$errMsg = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errMsg();
        if (realmGet$errMsg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errMsgColKey, rowIndex, realmGet$errMsg, false);
        }
        String realmGet$eTag = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$eTag();
        if (realmGet$eTag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.eTagColKey, rowIndex, realmGet$eTag, false);
        }
        String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
        }
        String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
        }
        String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
        }
        String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
        }
        String realmGet$ext5 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext5();
        if (realmGet$ext5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
        }
        String realmGet$ext6 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext6();
        if (realmGet$ext6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
        }
        String realmGet$ext7 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext7();
        if (realmGet$ext7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext7ColKey, rowIndex, realmGet$ext7, false);
        }
        String realmGet$ext8 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext8();
        if (realmGet$ext8 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext8ColKey, rowIndex, realmGet$ext8, false);
        }
        String realmGet$ext9 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext9();
        if (realmGet$ext9 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext9ColKey, rowIndex, realmGet$ext9, false);
        }
        String realmGet$ext10 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext10();
        if (realmGet$ext10 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext10ColKey, rowIndex, realmGet$ext10, false);
        }
        String realmGet$ext11 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext11();
        if (realmGet$ext11 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext11ColKey, rowIndex, realmGet$ext11, false);
        }
        String realmGet$ext12 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext12();
        if (realmGet$ext12 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext12ColKey, rowIndex, realmGet$ext12, false);
        }
        // Returns the key of the row created for this object.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, pointer and column info are fetched once, then each object
     * is handled as in the single-object insert. Objects already in the cache are skipped, so an
     * instance that appears twice is inserted once instead of hitting the duplicate-key check.
     * Managed objects from a Realm at the same path are cached with their existing keys and
     * skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(CMPFileDownLoadInfo.class);
        long tableNativePtr = table.getNativePtr();
        CMPFileDownLoadInfoColumnInfo columnInfo = (CMPFileDownLoadInfoColumnInfo) realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class);
        long pkColumnKey = columnInfo.itemKeyColKey;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields another model type.
            CMPFileDownLoadInfo object = (CMPFileDownLoadInfo) objects.next();
            // Any cached object is skipped, including ones cached by an earlier call that shares
            // this map.
            if(cache.containsKey(object)) {
                continue;
            }
            // Records the existing key for same-path proxies so later lookups in the cache find
            // it.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex;
            String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) object).realmGet$itemKey();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // A duplicate key throws partway through the batch; rows created for earlier
                // objects stay in the table.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            // The column writes mirror the single-object insert: null strings are skipped and
            // integers are always written.
            String realmGet$userKey = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$userKey();
            if (realmGet$userKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userKeyColKey, rowIndex, realmGet$userKey, false);
            }
            String realmGet$url = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$url();
            if (realmGet$url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex, realmGet$url, false);
            }
            String realmGet$header = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$header();
            if (realmGet$header != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.headerColKey, rowIndex, realmGet$header, false);
            }
            String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$filePath();
            if (realmGet$filePath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
            }
            String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileId();
            if (realmGet$fileId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
            }
            String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileName();
            if (realmGet$fileName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
            }
            String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileType();
            if (realmGet$fileType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileSize(), false);
            String realmGet$extra = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$extra();
            if (realmGet$extra != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extraColKey, rowIndex, realmGet$extra, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.connectionCountColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$connectionCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$status(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.progressColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$progress(), false);
            String realmGet$errCode = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errCode();
            if (realmGet$errCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errCodeColKey, rowIndex, realmGet$errCode, false);
            }
            String realmGet$errMsg = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errMsg();
            if (realmGet$errMsg != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errMsgColKey, rowIndex, realmGet$errMsg, false);
            }
            String realmGet$eTag = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$eTag();
            if (realmGet$eTag != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.eTagColKey, rowIndex, realmGet$eTag, false);
            }
            String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext1();
            if (realmGet$ext1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
            }
            String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext2();
            if (realmGet$ext2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
            }
            String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext3();
            if (realmGet$ext3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
            }
            String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext4();
            if (realmGet$ext4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
            }
            String realmGet$ext5 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext5();
            if (realmGet$ext5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
            }
            String realmGet$ext6 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext6();
            if (realmGet$ext6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
            }
            String realmGet$ext7 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext7();
            if (realmGet$ext7 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext7ColKey, rowIndex, realmGet$ext7, false);
            }
            String realmGet$ext8 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext8();
            if (realmGet$ext8 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext8ColKey, rowIndex, realmGet$ext8, false);
            }
            String realmGet$ext9 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext9();
            if (realmGet$ext9 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext9ColKey, rowIndex, realmGet$ext9, false);
            }
            String realmGet$ext10 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext10();
            if (realmGet$ext10 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext10ColKey, rowIndex, realmGet$ext10, false);
            }
            String realmGet$ext11 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext11();
            if (realmGet$ext11 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext11ColKey, rowIndex, realmGet$ext11, false);
            }
            String realmGet$ext12 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext12();
            if (realmGet$ext12 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext12ColKey, rowIndex, realmGet$ext12, false);
            }
        }
    }

    /**
     * Upserts by primary key. It finds the row with the object's itemKey or creates one, then
     * writes every column. Unlike insert, a key match is not an error, and null strings are
     * written as explicit nulls, so the row ends up holding exactly the object's values. Example:
     * a stored row with errMsg "timeout" and an object whose errMsg is null leave errMsg null
     * after this call.
     */
    public static long insertOrUpdate(Realm realm, CMPFileDownLoadInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(CMPFileDownLoadInfo.class);
        long tableNativePtr = table.getNativePtr();
        CMPFileDownLoadInfoColumnInfo columnInfo = (CMPFileDownLoadInfoColumnInfo) realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class);
        long pkColumnKey = columnInfo.itemKeyColKey;
        long rowIndex;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) object).realmGet$itemKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // There is no else branch: an existing row is simply reused as the write target.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The cache entry is made whether the row was found or created.
        cache.put(object, rowIndex);
        String realmGet$userKey = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$userKey();
        if (realmGet$userKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userKeyColKey, rowIndex, realmGet$userKey, false);
        } else {
            // Clearing is needed because an existing row may still hold an older value.
            Table.nativeSetNull(tableNativePtr, columnInfo.userKeyColKey, rowIndex, false);
        }
        String realmGet$url = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, rowIndex, false);
        }
        String realmGet$header = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$header();
        if (realmGet$header != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headerColKey, rowIndex, realmGet$header, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.headerColKey, rowIndex, false);
        }
        String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, rowIndex, false);
        }
        String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileId();
        if (realmGet$fileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileIdColKey, rowIndex, false);
        }
        String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileNameColKey, rowIndex, false);
        }
        String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileType();
        if (realmGet$fileType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, false);
        }
        // Integer columns are overwritten unconditionally, so an object's 0 replaces any stored
        // value.
        Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileSize(), false);
        String realmGet$extra = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$extra();
        if (realmGet$extra != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extraColKey, rowIndex, realmGet$extra, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extraColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.connectionCountColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$connectionCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$status(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.progressColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$progress(), false);
        String realmGet$errCode = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errCode();
        if (realmGet$errCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errCodeColKey, rowIndex, realmGet$errCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.errCodeColKey, rowIndex, false);
        }
        String realmGet$errMsg = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errMsg();
        if (realmGet$errMsg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errMsgColKey, rowIndex, realmGet$errMsg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.errMsgColKey, rowIndex, false);
        }
        String realmGet$eTag = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$eTag();
        if (realmGet$eTag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.eTagColKey, rowIndex, realmGet$eTag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.eTagColKey, rowIndex, false);
        }
        String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext1();
        if (realmGet$ext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, rowIndex, false);
        }
        String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext2();
        if (realmGet$ext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, rowIndex, false);
        }
        String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext3();
        if (realmGet$ext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, rowIndex, false);
        }
        String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext4();
        if (realmGet$ext4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, rowIndex, false);
        }
        String realmGet$ext5 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext5();
        if (realmGet$ext5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext5ColKey, rowIndex, false);
        }
        String realmGet$ext6 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext6();
        if (realmGet$ext6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext6ColKey, rowIndex, false);
        }
        String realmGet$ext7 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext7();
        if (realmGet$ext7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext7ColKey, rowIndex, realmGet$ext7, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext7ColKey, rowIndex, false);
        }
        String realmGet$ext8 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext8();
        if (realmGet$ext8 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext8ColKey, rowIndex, realmGet$ext8, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext8ColKey, rowIndex, false);
        }
        String realmGet$ext9 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext9();
        if (realmGet$ext9 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext9ColKey, rowIndex, realmGet$ext9, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext9ColKey, rowIndex, false);
        }
        String realmGet$ext10 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext10();
        if (realmGet$ext10 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext10ColKey, rowIndex, realmGet$ext10, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext10ColKey, rowIndex, false);
        }
        String realmGet$ext11 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext11();
        if (realmGet$ext11 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext11ColKey, rowIndex, realmGet$ext11, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext11ColKey, rowIndex, false);
        }
        String realmGet$ext12 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext12();
        if (realmGet$ext12 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ext12ColKey, rowIndex, realmGet$ext12, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ext12ColKey, rowIndex, false);
        }
        // Returns the key of the row that now holds the object's values, whether it was found or
        // created.
        return rowIndex;
    }

    /**
     * Batch upsert with the same per-object rules as the single form. Cached instances are
     * skipped, so the first occurrence of an instance decides its write. Two different instances
     * that share a key both write the same row, and the later one's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(CMPFileDownLoadInfo.class);
        long tableNativePtr = table.getNativePtr();
        CMPFileDownLoadInfoColumnInfo columnInfo = (CMPFileDownLoadInfoColumnInfo) realm.getSchema().getColumnInfo(CMPFileDownLoadInfo.class);
        long pkColumnKey = columnInfo.itemKeyColKey;
        while (objects.hasNext()) {
            CMPFileDownLoadInfo object = (CMPFileDownLoadInfo) objects.next();
            // A repeat of the same instance in the iterator does nothing after its first write.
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
            long rowIndex;
            String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) object).realmGet$itemKey();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // A new row is created only when no row has this key; a match is reused silently.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            // Records the row for every object written, found or created, so repeats later in the
            // batch are skipped.
            cache.put(object, rowIndex);
            String realmGet$userKey = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$userKey();
            if (realmGet$userKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userKeyColKey, rowIndex, realmGet$userKey, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userKeyColKey, rowIndex, false);
            }
            String realmGet$url = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$url();
            if (realmGet$url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex, realmGet$url, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, rowIndex, false);
            }
            String realmGet$header = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$header();
            if (realmGet$header != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.headerColKey, rowIndex, realmGet$header, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.headerColKey, rowIndex, false);
            }
            String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$filePath();
            if (realmGet$filePath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, rowIndex, false);
            }
            String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileId();
            if (realmGet$fileId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fileIdColKey, rowIndex, false);
            }
            String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileName();
            if (realmGet$fileName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fileNameColKey, rowIndex, false);
            }
            String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileType();
            if (realmGet$fileType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$fileSize(), false);
            String realmGet$extra = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$extra();
            if (realmGet$extra != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extraColKey, rowIndex, realmGet$extra, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extraColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.connectionCountColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$connectionCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$status(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.progressColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$progress(), false);
            String realmGet$errCode = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errCode();
            if (realmGet$errCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errCodeColKey, rowIndex, realmGet$errCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.errCodeColKey, rowIndex, false);
            }
            String realmGet$errMsg = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$errMsg();
            if (realmGet$errMsg != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errMsgColKey, rowIndex, realmGet$errMsg, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.errMsgColKey, rowIndex, false);
            }
            String realmGet$eTag = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$eTag();
            if (realmGet$eTag != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.eTagColKey, rowIndex, realmGet$eTag, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.eTagColKey, rowIndex, false);
            }
            String realmGet$ext1 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext1();
            if (realmGet$ext1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext1ColKey, rowIndex, realmGet$ext1, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext1ColKey, rowIndex, false);
            }
            String realmGet$ext2 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext2();
            if (realmGet$ext2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext2ColKey, rowIndex, realmGet$ext2, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext2ColKey, rowIndex, false);
            }
            String realmGet$ext3 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext3();
            if (realmGet$ext3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext3ColKey, rowIndex, realmGet$ext3, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext3ColKey, rowIndex, false);
            }
            String realmGet$ext4 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext4();
            if (realmGet$ext4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext4ColKey, rowIndex, realmGet$ext4, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext4ColKey, rowIndex, false);
            }
            String realmGet$ext5 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext5();
            if (realmGet$ext5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext5ColKey, rowIndex, realmGet$ext5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext5ColKey, rowIndex, false);
            }
            String realmGet$ext6 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext6();
            if (realmGet$ext6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext6ColKey, rowIndex, realmGet$ext6, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext6ColKey, rowIndex, false);
            }
            String realmGet$ext7 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext7();
            if (realmGet$ext7 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext7ColKey, rowIndex, realmGet$ext7, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext7ColKey, rowIndex, false);
            }
            String realmGet$ext8 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext8();
            if (realmGet$ext8 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext8ColKey, rowIndex, realmGet$ext8, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext8ColKey, rowIndex, false);
            }
            String realmGet$ext9 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext9();
            if (realmGet$ext9 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext9ColKey, rowIndex, realmGet$ext9, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext9ColKey, rowIndex, false);
            }
            String realmGet$ext10 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext10();
            if (realmGet$ext10 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext10ColKey, rowIndex, realmGet$ext10, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext10ColKey, rowIndex, false);
            }
            String realmGet$ext11 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext11();
            if (realmGet$ext11 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext11ColKey, rowIndex, realmGet$ext11, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext11ColKey, rowIndex, false);
            }
            String realmGet$ext12 = ((com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface)object).realmGet$ext12();
            if (realmGet$ext12 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ext12ColKey, rowIndex, realmGet$ext12, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ext12ColKey, rowIndex, false);
            }
        }
    }

    /**
     * Copies a managed object into a new unmanaged CMPFileDownLoadInfo. It returns null when
     * realmObject is null or currentDepth is greater than maxDepth. The cache keeps one unmanaged
     * copy per source, along with the smallest depth at which it was reached. A later visit at the
     * same or greater depth reuses that copy; a visit at a smaller depth refills it.
     */
    public static CMPFileDownLoadInfo createDetachedCopy(CMPFileDownLoadInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CMPFileDownLoadInfo unmanagedObject;
        if (cachedObject == null) {
            // The copy is cached with the current depth before its fields are filled, so the entry
            // exists for the rest of the operation.
            unmanagedObject = new CMPFileDownLoadInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an entry cached at minDepth 1 is returned untouched for a visit at
                // depth 1 or 3.
                return (CMPFileDownLoadInfo)cachedObject.object;
            }
            // Example: an entry cached at minDepth 2 and visited at depth 1 is refilled below, and
            // its minDepth becomes 1.
            unmanagedObject = (CMPFileDownLoadInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) realmObject;
        // unmanagedCopy is a plain model instance, so its setters store values in the object
        // itself. The getters read the managed source row, and each one checks the source Realm's
        // validity.
        unmanagedCopy.realmSet$itemKey(realmSource.realmGet$itemKey());
        unmanagedCopy.realmSet$userKey(realmSource.realmGet$userKey());
        unmanagedCopy.realmSet$url(realmSource.realmGet$url());
        unmanagedCopy.realmSet$header(realmSource.realmGet$header());
        unmanagedCopy.realmSet$filePath(realmSource.realmGet$filePath());
        unmanagedCopy.realmSet$fileId(realmSource.realmGet$fileId());
        unmanagedCopy.realmSet$fileName(realmSource.realmGet$fileName());
        unmanagedCopy.realmSet$fileType(realmSource.realmGet$fileType());
        unmanagedCopy.realmSet$fileSize(realmSource.realmGet$fileSize());
        unmanagedCopy.realmSet$extra(realmSource.realmGet$extra());
        unmanagedCopy.realmSet$connectionCount(realmSource.realmGet$connectionCount());
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());
        unmanagedCopy.realmSet$progress(realmSource.realmGet$progress());
        unmanagedCopy.realmSet$errCode(realmSource.realmGet$errCode());
        unmanagedCopy.realmSet$errMsg(realmSource.realmGet$errMsg());
        unmanagedCopy.realmSet$eTag(realmSource.realmGet$eTag());
        unmanagedCopy.realmSet$ext1(realmSource.realmGet$ext1());
        unmanagedCopy.realmSet$ext2(realmSource.realmGet$ext2());
        unmanagedCopy.realmSet$ext3(realmSource.realmGet$ext3());
        unmanagedCopy.realmSet$ext4(realmSource.realmGet$ext4());
        unmanagedCopy.realmSet$ext5(realmSource.realmGet$ext5());
        unmanagedCopy.realmSet$ext6(realmSource.realmGet$ext6());
        unmanagedCopy.realmSet$ext7(realmSource.realmGet$ext7());
        unmanagedCopy.realmSet$ext8(realmSource.realmGet$ext8());
        unmanagedCopy.realmSet$ext9(realmSource.realmGet$ext9());
        unmanagedCopy.realmSet$ext10(realmSource.realmGet$ext10());
        unmanagedCopy.realmSet$ext11(realmSource.realmGet$ext11());
        unmanagedCopy.realmSet$ext12(realmSource.realmGet$ext12());

        // Returns an object that no longer depends on the Realm, so it stays readable after the
        // Realm is closed.
        return unmanagedObject;
    }

    /**
     * Overwrites every column of realmObject's row with newObject's values, including nulls, by
     * staging them in an OsObjectBuilder and applying them with updateExistingObject under the
     * given import flags. It returns the managed target, not the source.
     */
    static CMPFileDownLoadInfo update(Realm realm, CMPFileDownLoadInfoColumnInfo columnInfo, CMPFileDownLoadInfo realmObject, CMPFileDownLoadInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(CMPFileDownLoadInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is staged as well. It equals the target's key, because copyOrUpdate
        // found the target by that value.
        builder.addString(columnInfo.itemKeyColKey, realmObjectSource.realmGet$itemKey());
        builder.addString(columnInfo.userKeyColKey, realmObjectSource.realmGet$userKey());
        builder.addString(columnInfo.urlColKey, realmObjectSource.realmGet$url());
        builder.addString(columnInfo.headerColKey, realmObjectSource.realmGet$header());
        builder.addString(columnInfo.filePathColKey, realmObjectSource.realmGet$filePath());
        builder.addString(columnInfo.fileIdColKey, realmObjectSource.realmGet$fileId());
        builder.addString(columnInfo.fileNameColKey, realmObjectSource.realmGet$fileName());
        builder.addString(columnInfo.fileTypeColKey, realmObjectSource.realmGet$fileType());
        builder.addInteger(columnInfo.fileSizeColKey, realmObjectSource.realmGet$fileSize());
        builder.addString(columnInfo.extraColKey, realmObjectSource.realmGet$extra());
        builder.addInteger(columnInfo.connectionCountColKey, realmObjectSource.realmGet$connectionCount());
        builder.addInteger(columnInfo.statusColKey, realmObjectSource.realmGet$status());
        builder.addInteger(columnInfo.progressColKey, realmObjectSource.realmGet$progress());
        builder.addString(columnInfo.errCodeColKey, realmObjectSource.realmGet$errCode());
        builder.addString(columnInfo.errMsgColKey, realmObjectSource.realmGet$errMsg());
        builder.addString(columnInfo.eTagColKey, realmObjectSource.realmGet$eTag());
        builder.addString(columnInfo.ext1ColKey, realmObjectSource.realmGet$ext1());
        builder.addString(columnInfo.ext2ColKey, realmObjectSource.realmGet$ext2());
        builder.addString(columnInfo.ext3ColKey, realmObjectSource.realmGet$ext3());
        builder.addString(columnInfo.ext4ColKey, realmObjectSource.realmGet$ext4());
        builder.addString(columnInfo.ext5ColKey, realmObjectSource.realmGet$ext5());
        builder.addString(columnInfo.ext6ColKey, realmObjectSource.realmGet$ext6());
        builder.addString(columnInfo.ext7ColKey, realmObjectSource.realmGet$ext7());
        builder.addString(columnInfo.ext8ColKey, realmObjectSource.realmGet$ext8());
        builder.addString(columnInfo.ext9ColKey, realmObjectSource.realmGet$ext9());
        builder.addString(columnInfo.ext10ColKey, realmObjectSource.realmGet$ext10());
        builder.addString(columnInfo.ext11ColKey, realmObjectSource.realmGet$ext11());
        builder.addString(columnInfo.ext12ColKey, realmObjectSource.realmGet$ext12());

        // Applies all staged values to the existing object in one call, instead of one setter per
        // field.
        builder.updateExistingObject();
        // The returned proxy reads the row, so it reflects the values just written.
        return realmObject;
    }

    /**
     * Lists every field in schema order as {name:value} pairs, separated by commas, inside
     * "CMPFileDownLoadInfo = proxy[...]", and writes null string fields as the word null. Example:
     * itemKey "a" and userKey null give text starting "CMPFileDownLoadInfo =
     * proxy[{itemKey:a},{userKey:null},". A deleted object or a closed Realm gives "Invalid
     * object" instead.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CMPFileDownLoadInfo = proxy[");
        stringBuilder.append("{itemKey:");
        stringBuilder.append(realmGet$itemKey() != null ? realmGet$itemKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userKey:");
        stringBuilder.append(realmGet$userKey() != null ? realmGet$userKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{header:");
        stringBuilder.append(realmGet$header() != null ? realmGet$header() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filePath:");
        stringBuilder.append(realmGet$filePath() != null ? realmGet$filePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileId:");
        stringBuilder.append(realmGet$fileId() != null ? realmGet$fileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileName:");
        stringBuilder.append(realmGet$fileName() != null ? realmGet$fileName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileType:");
        stringBuilder.append(realmGet$fileType() != null ? realmGet$fileType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileSize:");
        // Integer fields are appended directly, since they are never null.
        stringBuilder.append(realmGet$fileSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra:");
        stringBuilder.append(realmGet$extra() != null ? realmGet$extra() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{connectionCount:");
        stringBuilder.append(realmGet$connectionCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{progress:");
        stringBuilder.append(realmGet$progress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errCode:");
        stringBuilder.append(realmGet$errCode() != null ? realmGet$errCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errMsg:");
        stringBuilder.append(realmGet$errMsg() != null ? realmGet$errMsg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eTag:");
        stringBuilder.append(realmGet$eTag() != null ? realmGet$eTag() : "null");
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
        stringBuilder.append("{ext7:");
        stringBuilder.append(realmGet$ext7() != null ? realmGet$ext7() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext8:");
        stringBuilder.append(realmGet$ext8() != null ? realmGet$ext8() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext9:");
        stringBuilder.append(realmGet$ext9() != null ? realmGet$ext9() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext10:");
        stringBuilder.append(realmGet$ext10() != null ? realmGet$ext10() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext11:");
        stringBuilder.append(realmGet$ext11() != null ? realmGet$ext11() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ext12:");
        stringBuilder.append(realmGet$ext12() != null ? realmGet$ext12() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened in the prefix; there is no comma after the last field.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers and the Realm library this proxy's state; the instanceof
     * RealmObjectProxy checks above read it through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity: the Realm path, the table name and the object key, combined with
     * the 17 and 31 scheme. The key is folded from 64 to 32 bits by XOR with its upper half. Field
     * values play no part, so the hash stays stable while fields change. The frozen flag and
     * version that equals compares are left out, which still gives equal objects equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        // A null path or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Example: key 4294967297, that is 2^32+1, gives 4294967297 ^ 1 = 4294967296, and the int
        // cast turns that into 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class and the same object key, in the
     * same table, in Realm files at the same path, with the same frozen state and the same
     * version. Field values are not compared, so two rows holding identical data under different
     * keys are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rejects unmanaged CMPFileDownLoadInfo instances, so a proxy never
        // equals a plain model object.
        if (o == null || getClass() != o.getClass()) return false;

        com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy aCMPFileDownLoadInfo = (com_rentedex_cmp_m3_base_db_object_CMPFileDownLoadInfoRealmProxy)o;

        BaseRealm otherRealm = aCMPFileDownLoadInfo.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies from Realms at different versions are unequal even for the same row; a frozen
        // snapshot never equals the live proxy of its row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCMPFileDownLoadInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Compared last, after the path, frozen state, version and table have been shown to match.
        if (proxyState.getRow$realm().getObjectKey() != aCMPFileDownLoadInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
