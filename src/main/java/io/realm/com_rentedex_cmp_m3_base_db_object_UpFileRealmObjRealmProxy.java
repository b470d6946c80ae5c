/*
 * Binds UpFileRealmObj instances to rows of a Realm table with eighteen columns, keyed by the
 * string primary key filePath_id. UpFileRealmObjColumnInfo resolves each column's key from the
 * live schema. Each proxy instance reads and writes its bound row through those keys via
 * proxyState, once realm$injectObjectContext has attached it. The static methods move data into
 * the realm: copyOrUpdate, copy and update go through OsObjectBuilder, insert and insertOrUpdate
 * call the native table setters directly, and the two JSON readers feed the setters.
 * createDetachedCopy copies a row back out, and the cache maps keep one result per source object
 * within a call.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.UpFileRealmObj;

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
 * Extends the model class so a managed instance can be used wherever an UpFileRealmObj is
 * expected, with every realmGet$ and realmSet$ override reading or writing the bound row.
 */
public class com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy extends  com.rentedex.cmp.m3_base.db.object.UpFileRealmObj implements RealmObjectProxy,com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface {

    /**
     * Holds the native column key for each of the eighteen properties. The keys are looked up by
     * name in the schema at runtime, so code must read them from here and never assume fixed
     * numbers.
     */
    static final class UpFileRealmObjColumnInfo extends ColumnInfo {

        /**
         * Key of the primary-key column; copyOrUpdate, createOrUpdateUsingJsonObject, insert and
         * insertOrUpdate all search this column to find an existing row.
         */
        long filePath_idColKey;
        long filePathColKey;
        long requestIdColKey;
        long fileIdColKey;
        long fileUrlColKey;
        long cardbagIDColKey;
        long servicePathColKey;
        long userIdColKey;
        long serviceIdColKey;
        long fileNameColKey;
        long upTypeColKey;
        long md5ColKey;
        long fileTypeColKey;
        long createTimeColKey;
        long updateTimeColKey;
        long exit1ColKey;
        long exit2ColKey;
        long exit3ColKey;

        /**
         * The 18 passed to super matches the eighteen addColumnDetails calls below. Adding a
         * property means changing that count, adding a call here, a line in copy(ColumnInfo,
         * ColumnInfo) and an entry in createExpectedObjectSchemaInfo.
         */
        UpFileRealmObjColumnInfo(OsSchemaInfo schemaInfo) {
            super(18);
            // This class name must be the same string as in createExpectedObjectSchemaInfo,
            // getSimpleClassName and ClassNameHelper, because it selects whose columns are
            // resolved.
            OsObjectSchemaInfo info = schemaInfo.getObjectSchemaInfo("UpFileRealmObj");
            // Both name arguments are the same string for every column here, and the returned key
            // is stored in the matching field.
            this.filePath_idColKey = this.addColumnDetails("filePath_id", "filePath_id", info);
            this.filePathColKey = this.addColumnDetails("filePath", "filePath", info);
            this.requestIdColKey = this.addColumnDetails("requestId", "requestId", info);
            this.fileIdColKey = this.addColumnDetails("fileId", "fileId", info);
            this.fileUrlColKey = this.addColumnDetails("fileUrl", "fileUrl", info);
            this.cardbagIDColKey = this.addColumnDetails("cardbagID", "cardbagID", info);
            this.servicePathColKey = this.addColumnDetails("servicePath", "servicePath", info);
            this.userIdColKey = this.addColumnDetails("userId", "userId", info);
            this.serviceIdColKey = this.addColumnDetails("serviceId", "serviceId", info);
            this.fileNameColKey = this.addColumnDetails("fileName", "fileName", info);
            this.upTypeColKey = this.addColumnDetails("upType", "upType", info);
            this.md5ColKey = this.addColumnDetails("md5", "md5", info);
            this.fileTypeColKey = this.addColumnDetails("fileType", "fileType", info);
            this.createTimeColKey = this.addColumnDetails("createTime", "createTime", info);
            this.updateTimeColKey = this.addColumnDetails("updateTime", "updateTime", info);
            this.exit1ColKey = this.addColumnDetails("exit1", "exit1", info);
            this.exit2ColKey = this.addColumnDetails("exit2", "exit2", info);
            this.exit3ColKey = this.addColumnDetails("exit3", "exit3", info);
        }

        /**
         * Copies every key from src through copy(src, this), and passes mutable on to the base
         * class unchanged.
         */
        UpFileRealmObjColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Makes a duplicate of these keys by way of the copying constructor.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new UpFileRealmObjColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to UpFileRealmObjColumnInfo, so passing any other ColumnInfo
         * subclass throws ClassCastException. Every key field must be listed below; a field left
         * out would stay at its default 0 in every copy.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            UpFileRealmObjColumnInfo src = (UpFileRealmObjColumnInfo)rawSrc;
            UpFileRealmObjColumnInfo dst = (UpFileRealmObjColumnInfo)rawDst;
            dst.filePath_idColKey = src.filePath_idColKey;
            dst.filePathColKey = src.filePathColKey;
            dst.requestIdColKey = src.requestIdColKey;
            dst.fileIdColKey = src.fileIdColKey;
            dst.fileUrlColKey = src.fileUrlColKey;
            dst.cardbagIDColKey = src.cardbagIDColKey;
            dst.servicePathColKey = src.servicePathColKey;
            dst.userIdColKey = src.userIdColKey;
            dst.serviceIdColKey = src.serviceIdColKey;
            dst.fileNameColKey = src.fileNameColKey;
            dst.upTypeColKey = src.upTypeColKey;
            dst.md5ColKey = src.md5ColKey;
            dst.fileTypeColKey = src.fileTypeColKey;
            dst.createTimeColKey = src.createTimeColKey;
            dst.updateTimeColKey = src.updateTimeColKey;
            dst.exit1ColKey = src.exit1ColKey;
            dst.exit2ColKey = src.exit2ColKey;
            dst.exit3ColKey = src.exit3ColKey;
        }
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only by realm$injectObjectContext, so it stays null on an instance that never went
     * through injection.
     */
    private UpFileRealmObjColumnInfo columnInfo;
    /**
     * Carries the bound realm, the bound row and the construction flag. Every accessor below goes
     * through it.
     */
    private ProxyState<com.rentedex.cmp.m3_base.db.object.UpFileRealmObj> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have set it when
     * this runs. Each caller in this class fills the object context just before new and clears it
     * afterwards. Marking construction finished switches the setters from their default-value
     * branch to their checked write branch.
     */
    com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Returns at once if a state already exists, so calling it again keeps the first binding.
     */
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads the realm, row and options that newProxyInstance, copyOrUpdate and
        // createOrUpdateUsingJsonObject store with objectContext.set just before they construct a
        // proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds column info for this class. Any other ColumnInfo type
        // throws ClassCastException here.
        this.columnInfo = (UpFileRealmObjColumnInfo)context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.UpFileRealmObj>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setters called during construction write at all. Every objectContext.set
        // call in this class passes false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Every objectContext.set call in this class passes an empty exclusion list, so no field
        // is excluded.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$filePath_id() {
        // checkIfValid runs before the row is touched, so a realm that fails its validity check
        // raises that error first.
        proxyState.getRealm$realm().checkIfValid();
        // Nothing is held in fields of this proxy; each call reads the row again through the
        // column key.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filePath_idColKey);
    }

    /**
     * While the proxy is under construction the call is ignored, so code that runs during
     * construction cannot move the object off its key. After that, any call throws, even one
     * passing the value already stored, because no comparison is made.
     */
    public void realmSet$filePath_id(String value) {
        if (proxyState.isUnderConstruction()) {
            // we do not support changing primary key values at this point
            return;
        }

        // Validity is checked first, so an invalid realm reports that error in place of the
        // primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'filePath_id' cannot be changed after object was created.");
    }

    /**
     * Same read path as the key getter: validity check, then a fresh read from the row.
     */
    @SuppressWarnings("cast")
    public String realmGet$filePath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filePathColKey);
    }

    /**
     * Works in two phases. During construction the value is written only if the context accepted
     * defaults. That write goes through the table with the final true marking it as a default.
     * Once constructed, the realm is checked and the row is written directly. A null clears the
     * column in both phases.
     */
    public void realmSet$filePath(String value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, which every caller in this class passes, values
            // assigned during construction are dropped and the row keeps what it already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row bound at injection time; its object key tells the table which object to
            // change.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filePathColKey, row.getObjectKey(), true);
                return;
            }
            // Writes through the table with the object key, because construction has not yet
            // finished; the true flag marks the value as a default.
            row.getTable().setString(columnInfo.filePathColKey, row.getObjectKey(), value, true);
            return;
        }
        // Checked before writing, so a write on an invalid realm fails before reaching the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // null goes through setNull rather than setString. It is allowed because
            // createExpectedObjectSchemaInfo does not mark filePath as required.
            proxyState.getRow$realm().setNull(columnInfo.filePathColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.filePathColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$requestId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.requestIdColKey);
    }

    /**
     * Follows the same two-phase rule as realmSet$filePath, with null allowed because requestId is
     * not required in the schema.
     */
    public void realmSet$requestId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.requestIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.requestIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.requestIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.requestIdColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$fileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileIdColKey);
    }

    /**
     * Same rules as the other nullable string setters: dropped during construction unless defaults
     * are accepted, otherwise written or cleared after a validity check.
     */
    public void realmSet$fileId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileIdColKey, value);
    }

    /**
     * Returns the stored string, or whatever Row.getString gives for a cleared column.
     */
    @SuppressWarnings("cast")
    public String realmGet$fileUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileUrlColKey);
    }

    public void realmSet$fileUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileUrlColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileUrlColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileUrlColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$cardbagID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cardbagIDColKey);
    }

    /**
     * cardbagID is handled exactly like the other optional strings; the schema neither indexes it
     * nor requires it.
     */
    public void realmSet$cardbagID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cardbagIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.cardbagIDColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cardbagIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.cardbagIDColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$servicePath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.servicePathColKey);
    }

    public void realmSet$servicePath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.servicePathColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.servicePathColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.servicePathColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.servicePathColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userIdColKey);
    }

    /**
     * userId has no constraint beyond being an optional string, so any value, empty or null, is
     * written as given.
     */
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

    @SuppressWarnings("cast")
    public String realmGet$serviceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceIdColKey);
    }

    public void realmSet$serviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceIdColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$fileName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileNameColKey);
    }

    /**
     * fileName follows the same rules; nothing here checks its format or length.
     */
    public void realmSet$fileName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileNameColKey, value);
    }

    /**
     * Stored as a 64-bit integer and narrowed by the int cast, which keeps only the low 32 bits. A
     * stored 4294967297 would read back as 1. Values written through realmSet$upType start out as
     * int, so those round-trip unchanged.
     */
    public int realmGet$upType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.upTypeColKey);
    }

    /**
     * Has no null branch, because the int parameter cannot be null and the schema marks upType as
     * required.
     */
    public void realmSet$upType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.upTypeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // The int is widened to long for storage; a value such as -1 is stored as -1.
        proxyState.getRow$realm().setLong(columnInfo.upTypeColKey, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$md5() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.md5ColKey);
    }

    /**
     * md5 is stored as given; no hash is computed or checked here.
     */
    public void realmSet$md5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.md5ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.md5ColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.md5ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.md5ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$fileType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileTypeColKey);
    }

    public void realmSet$fileType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileTypeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileTypeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileTypeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileTypeColKey, value);
    }

    /**
     * Read as a long with no narrowing, so the full stored range comes back.
     */
    public long realmGet$createTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.createTimeColKey);
    }

    /**
     * Same two-phase rule as the other setters, without a null branch since long is a primitive.
     */
    public void realmSet$createTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.createTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.createTimeColKey, value);
    }

    public long realmGet$updateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updateTimeColKey);
    }

    /**
     * Written on its own, independent of createTime; nothing in this class keeps the two in any
     * order or relation.
     */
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

    @SuppressWarnings("cast")
    public String realmGet$exit1() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.exit1ColKey);
    }

    /**
     * exit1, exit2 and exit3 follow the same optional string rules as filePath.
     */
    public void realmSet$exit1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.exit1ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.exit1ColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.exit1ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.exit1ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$exit2() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.exit2ColKey);
    }

    public void realmSet$exit2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.exit2ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.exit2ColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.exit2ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.exit2ColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$exit3() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.exit3ColKey);
    }

    public void realmSet$exit3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.exit3ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.exit3ColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.exit3ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.exit3ColKey, value);
    }

    /**
     * Describes the table this class expects: names, types, and which column is the key. The order
     * and names here must agree with UpFileRealmObjColumnInfo. The required flags decide which
     * columns may hold null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 18 matches the eighteen addPersistedProperty calls below, and the 0 declares no
        // other kind of property.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UpFileRealmObj", 18, 0);
        // arguments: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("filePath_id", RealmFieldType.STRING, true, false, false);
        // Every string property other than the key is neither indexed nor required. That is why
        // the setters, insertOrUpdate and the JSON readers all carry a null branch for them.
        builder.addPersistedProperty("filePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("requestId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cardbagID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("servicePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("serviceId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileName", RealmFieldType.STRING, false, false, false);
        // upType, createTime and updateTime are the only required columns. Both JSON readers throw
        // on an explicit null for these three.
        builder.addPersistedProperty("upType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("md5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("createTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("updateTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("exit1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("exit2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("exit3", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load rather than a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the given schema; the instance returned is what the proxies and
     * static methods read keys from.
     */
    public static UpFileRealmObjColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UpFileRealmObjColumnInfo(schemaInfo);
    }

    /**
     * Must stay the same string as ClassNameHelper.INTERNAL_CLASS_NAME and the name used for the
     * schema and column lookups.
     */
    public static String getSimpleClassName() {
        return "UpFileRealmObj";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "UpFileRealmObj";
    }

    /**
     * Overwrites every column of the row behind realmObject with newObject's values, the primary
     * key included. The key matches, because copyOrUpdate found that row by it. The flags go to
     * OsObjectBuilder unchanged. Returns realmObject, the proxy over the existing row, not
     * newObject.
     */
    static com.rentedex.cmp.m3_base.db.object.UpFileRealmObj update(Realm realm, UpFileRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.UpFileRealmObj realmObject, com.rentedex.cmp.m3_base.db.object.UpFileRealmObj newObject, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // All eighteen values are staged, including nulls for optional strings, so columns missing
        // from newObject end up cleared rather than kept.
        builder.addString(columnInfo.filePath_idColKey, realmObjectSource.realmGet$filePath_id());
        builder.addString(columnInfo.filePathColKey, realmObjectSource.realmGet$filePath());
        builder.addString(columnInfo.requestIdColKey, realmObjectSource.realmGet$requestId());
        builder.addString(columnInfo.fileIdColKey, realmObjectSource.realmGet$fileId());
        builder.addString(columnInfo.fileUrlColKey, realmObjectSource.realmGet$fileUrl());
        builder.addString(columnInfo.cardbagIDColKey, realmObjectSource.realmGet$cardbagID());
        builder.addString(columnInfo.servicePathColKey, realmObjectSource.realmGet$servicePath());
        builder.addString(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.serviceIdColKey, realmObjectSource.realmGet$serviceId());
        builder.addString(columnInfo.fileNameColKey, realmObjectSource.realmGet$fileName());
        builder.addInteger(columnInfo.upTypeColKey, realmObjectSource.realmGet$upType());
        builder.addString(columnInfo.md5ColKey, realmObjectSource.realmGet$md5());
        builder.addString(columnInfo.fileTypeColKey, realmObjectSource.realmGet$fileType());
        builder.addInteger(columnInfo.createTimeColKey, realmObjectSource.realmGet$createTime());
        builder.addInteger(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addString(columnInfo.exit1ColKey, realmObjectSource.realmGet$exit1());
        builder.addString(columnInfo.exit2ColKey, realmObjectSource.realmGet$exit2());
        builder.addString(columnInfo.exit3ColKey, realmObjectSource.realmGet$exit3());
        // The add calls above only stage values in the builder; this call applies them to the
        // existing object.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Finds or creates the object for json's filePath_id, then copies each recognised key present
     * in json onto it through the setters. An absent key leaves that column as it was. A JSON null
     * clears a string column, while a JSON null for upType, createTime or updateTime throws.
     */
    public static  com.rentedex.cmp.m3_base.db.object.UpFileRealmObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Empty, so createObjectInternal is asked to exclude no fields.
        final List<String> excludeFields = Collections.emptyList();
        io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
            long pkColumnKey = ((UpFileRealmObjColumnInfo)realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class)).filePath_idColKey;
            // Stays at NO_MATCH when neither search finds a row.
            long rowIndex = Table.NO_MATCH;
            // isNull is true both for a JSON null and for a missing key, so an absent filePath_id
            // looks up the row whose key is null. For example, {"filePath":"x"} with update true
            // searches for a null key. If no such row exists, it then reaches the missing-key
            // throw below.
            if (json.isNull("filePath_id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("filePath_id"));
            }
            // A found row means this call binds a proxy to it instead of creating one.
            if (rowIndex != Table.NO_MATCH) {
                // The context is cleared in the finally block, so a failed construction cannot
                // leave this row bound for the next proxy constructed.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false and no exclusions: the proxy binds to the existing
                    // row without writing anything during construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row had the key.
        if (obj == null) {
            // Here has is checked, unlike the search above. A missing key throws, while an
            // explicit null creates a row with a null key.
            if (json.has("filePath_id")) {
                if (json.isNull("filePath_id")) {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy) realm.createObjectInternal( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy) realm.createObjectInternal( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class, json.getString("filePath_id"), true, excludeFields);
                }
            } else {
                // Thrown before any column is written, so nothing is created for such input.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'filePath_id'.");
            }
        }

        // Only keys present in json are applied. An absent key keeps the row's current value,
        // which on a newly created row is whatever createObjectInternal gave it.
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$filePath(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$filePath((String) json.getString("filePath"));
            }
        }
        if (json.has("requestId")) {
            if (json.isNull("requestId")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$requestId(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$requestId((String) json.getString("requestId"));
            }
        }
        if (json.has("fileId")) {
            if (json.isNull("fileId")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileId(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileId((String) json.getString("fileId"));
            }
        }
        if (json.has("fileUrl")) {
            if (json.isNull("fileUrl")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileUrl(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileUrl((String) json.getString("fileUrl"));
            }
        }
        if (json.has("cardbagID")) {
            if (json.isNull("cardbagID")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$cardbagID(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$cardbagID((String) json.getString("cardbagID"));
            }
        }
        if (json.has("servicePath")) {
            if (json.isNull("servicePath")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$servicePath(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$servicePath((String) json.getString("servicePath"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$userId(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$userId((String) json.getString("userId"));
            }
        }
        if (json.has("serviceId")) {
            if (json.isNull("serviceId")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$serviceId(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$serviceId((String) json.getString("serviceId"));
            }
        }
        if (json.has("fileName")) {
            if (json.isNull("fileName")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileName(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileName((String) json.getString("fileName"));
            }
        }
        // The required integers cannot be cleared from JSON; only a number is accepted.
        if (json.has("upType")) {
            if (json.isNull("upType")) {
                // Fields handled earlier in this method have already been written to obj when this
                // exception is thrown.
                throw new IllegalArgumentException("Trying to set non-nullable field 'upType' to null.");
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$upType((int) json.getInt("upType"));
            }
        }
        if (json.has("md5")) {
            if (json.isNull("md5")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$md5(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$md5((String) json.getString("md5"));
            }
        }
        if (json.has("fileType")) {
            if (json.isNull("fileType")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileType(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$fileType((String) json.getString("fileType"));
            }
        }
        // Same rule as upType, read as a long.
        if (json.has("createTime")) {
            if (json.isNull("createTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createTime' to null.");
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$createTime((long) json.getLong("createTime"));
            }
        }
        // Same rule as createTime; the two timestamps are read independently of each other.
        if (json.has("updateTime")) {
            if (json.isNull("updateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$updateTime((long) json.getLong("updateTime"));
            }
        }
        if (json.has("exit1")) {
            if (json.isNull("exit1")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$exit1(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$exit1((String) json.getString("exit1"));
            }
        }
        if (json.has("exit2")) {
            if (json.isNull("exit2")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$exit2(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$exit2((String) json.getString("exit2"));
            }
        }
        if (json.has("exit3")) {
            if (json.isNull("exit3")) {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$exit3(null);
            } else {
                ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj).realmSet$exit3((String) json.getString("exit3"));
            }
        }
        // Returns the proxy bound to the found or newly created row.
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.UpFileRealmObj createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Set whenever the name filePath_id appears, even with a null value, so only a missing
        // name trips the check after the loop.
        boolean jsonHasPrimaryKey = false;
        // A plain UpFileRealmObj not bound to any row, so nothing reaches realm until copyToRealm
        // at the end.
        final com.rentedex.cmp.m3_base.db.object.UpFileRealmObj obj = (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) (new com.rentedex.cmp.m3_base.db.object.UpFileRealmObj());
        final com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) obj;
        // reader must be positioned at the start of an object; beginObject consumes its opening
        // brace.
        reader.beginObject();
        while (reader.hasNext()) {
            // Names are matched exactly and case-sensitively. If a name repeats, its later value
            // wins, because each setter overwrites the earlier one.
            String name = reader.nextName();
            if (name.equals("filePath_id")) {
                // peek picks the branch without consuming the value. On null, the token still has
                // to be consumed with skipValue so the reader moves on to the next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filePath_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filePath_id((String) null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("filePath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filePath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filePath((String) null);
                }
            } else if (name.equals("requestId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$requestId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$requestId((String) null);
                }
            } else if (name.equals("fileId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileId((String) null);
                }
            } else if (name.equals("fileUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileUrl((String) null);
                }
            } else if (name.equals("cardbagID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cardbagID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cardbagID((String) null);
                }
            } else if (name.equals("servicePath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$servicePath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$servicePath((String) null);
                }
            } else if (name.equals("userId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userId((String) null);
                }
            } else if (name.equals("serviceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serviceId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serviceId((String) null);
                }
            } else if (name.equals("fileName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileName((String) null);
                }
            } else if (name.equals("upType")) {
                // The null token is consumed before throwing, but the exception still ends the
                // read with the reader inside the object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'upType' to null.");
                } else {
                    // nextInt fails for a value that is not an integer within int range, such as
                    // 3000000000, so such input never reaches the setter.
                    objProxy.realmSet$upType((int) reader.nextInt());
                }
            } else if (name.equals("md5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$md5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$md5((String) null);
                }
            } else if (name.equals("fileType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileType((String) null);
                }
            } else if (name.equals("createTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'createTime' to null.");
                } else {
                    // nextLong accepts the full long range, unlike the int read for upType.
                    objProxy.realmSet$createTime((long) reader.nextLong());
                }
            } else if (name.equals("updateTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
                } else {
                    objProxy.realmSet$updateTime((long) reader.nextLong());
                }
            } else if (name.equals("exit1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$exit1((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$exit1((String) null);
                }
            } else if (name.equals("exit2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$exit2((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$exit2((String) null);
                }
            } else if (name.equals("exit3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$exit3((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$exit3((String) null);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        // Consumes the closing brace. The primary-key check waits until the whole object has been
        // read.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'filePath_id'.");
        }
        // copyToRealm stores the unmanaged object and returns its managed copy; obj itself stays
        // detached.
        return realm.copyToRealm((com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) obj);
    }

    /**
     * Binds a new proxy to row: fill the object context, construct, then clear the context so the
     * next construction does not pick up this row.
     */
    private static com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info comes from realm's schema rather than from the caller.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class), false, Collections.<String> emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object holding object's values. A live proxy from the same realm file is
     * returned unchanged. With update true and a row already holding the same filePath_id, that
     * row is overwritten by update; otherwise copy makes a new row.
     */
    public static com.rentedex.cmp.m3_base.db.object.UpFileRealmObj copyOrUpdate(Realm realm, UpFileRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.UpFileRealmObj object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this block and are copied like unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm1 = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so a proxy from another thread
                // throws even when it points at the same file.
                if (realm1.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and thread means the object is already managed here, so no copy is
                // made. A proxy of a different file on the same thread falls through and is
                // copied.
                if (realm1.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to results made earlier in the same operation, so one object
        // referenced twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UpFileRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
            long pkColumnKey = columnInfo.filePath_idColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath_id();
            long objKey = Table.NO_MATCH;
            // A null key is matched against a stored null key with findFirstNull rather than by
            // string comparison.
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            // No row with this key: the call falls back to copy, which creates one, and update is
            // still passed along.
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds to the found row with the column info given by the caller, not the one
                    // from the schema.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy();
                    // The proxy over the existing row is cached before update runs, so the source
                    // maps to the row being overwritten.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update gets the existing proxy and the source; copy gets only the source and builds the
        // row itself.
        return canUpdate
                ? update(realm, columnInfo, realmObject, object, cache, flags)
                : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from every field of newObject and returns a proxy bound to it. The cache
     * check at the top means the same source is never inserted twice in one operation.
     */
    public static com.rentedex.cmp.m3_base.db.object.UpFileRealmObj copy(Realm realm, UpFileRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.UpFileRealmObj newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        // flags go to the builder unchanged and govern how it applies the staged values.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is staged together with the other values, so the new row is created with it
        // already set.
        builder.addString(columnInfo.filePath_idColKey, realmObjectSource.realmGet$filePath_id());
        builder.addString(columnInfo.filePathColKey, realmObjectSource.realmGet$filePath());
        builder.addString(columnInfo.requestIdColKey, realmObjectSource.realmGet$requestId());
        builder.addString(columnInfo.fileIdColKey, realmObjectSource.realmGet$fileId());
        builder.addString(columnInfo.fileUrlColKey, realmObjectSource.realmGet$fileUrl());
        builder.addString(columnInfo.cardbagIDColKey, realmObjectSource.realmGet$cardbagID());
        builder.addString(columnInfo.servicePathColKey, realmObjectSource.realmGet$servicePath());
        builder.addString(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.serviceIdColKey, realmObjectSource.realmGet$serviceId());
        builder.addString(columnInfo.fileNameColKey, realmObjectSource.realmGet$fileName());
        builder.addInteger(columnInfo.upTypeColKey, realmObjectSource.realmGet$upType());
        builder.addString(columnInfo.md5ColKey, realmObjectSource.realmGet$md5());
        builder.addString(columnInfo.fileTypeColKey, realmObjectSource.realmGet$fileType());
        builder.addInteger(columnInfo.createTimeColKey, realmObjectSource.realmGet$createTime());
        builder.addInteger(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addString(columnInfo.exit1ColKey, realmObjectSource.realmGet$exit1());
        builder.addString(columnInfo.exit2ColKey, realmObjectSource.realmGet$exit2());
        builder.addString(columnInfo.exit3ColKey, realmObjectSource.realmGet$exit3());

        // createNewObject inserts the staged values as one new row, and newProxyInstance then
        // wraps that row.
        com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Recorded after creation so later references to newObject resolve to this copy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row with direct native calls, without building a proxy, and returns
     * the new row's key. A row already holding the same filePath_id makes it throw instead of
     * overwriting.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.UpFileRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            // A live proxy of this same file is already stored, so its key is returned without
            // writing anything.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        // The raw pointer lets the static native setters below write without going through Row
        // objects.
        long tableNativePtr = table.getNativePtr();
        UpFileRealmObjColumnInfo columnInfo = (UpFileRealmObjColumnInfo)realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long pkColumnKey = columnInfo.filePath_idColKey;
        // The primary key is read first, because the row is searched for and created with it.
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath_id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its key already set; the other columns are filled in below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // Realm raises a primary-key violation here when the key is already present, so the
            // writes below run only for a new row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the column writes, keyed by the source object, so the caller can map it to
        // its row.
        cache.put(object, rowIndex);
        String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath();
        // Null strings are skipped rather than written, leaving the new row's column as it was
        // created. insertOrUpdate differs by writing null explicitly.
        if (realmGet$filePath != null) {
            // The final false marks the value as an ordinary write rather than a default.
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
        }
        String realmGet$requestId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$requestId();
        if (realmGet$requestId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.requestIdColKey, rowIndex, realmGet$requestId, false);
        }
        String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileId();
        if (realmGet$fileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
        }
        String realmGet$fileUrl = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileUrl();
        if (realmGet$fileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileUrlColKey, rowIndex, realmGet$fileUrl, false);
        }
        String realmGet$cardbagID = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$cardbagID();
        if (realmGet$cardbagID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cardbagIDColKey, rowIndex, realmGet$cardbagID, false);
        }
        String realmGet$servicePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$servicePath();
        if (realmGet$servicePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.servicePathColKey, rowIndex, realmGet$servicePath, false);
        }
        String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
        }
        String realmGet$serviceId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdColKey, rowIndex, realmGet$serviceId, false);
        }
        String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
        }
        // Required integers are written unconditionally, with the accessor's int widened to long.
        Table.nativeSetLong(tableNativePtr, columnInfo.upTypeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$upType(), false);
        String realmGet$md5 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$md5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowIndex, realmGet$md5, false);
        }
        String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileType();
        if (realmGet$fileType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
        }
        // Both timestamps are written for every inserted row, whatever their value, zero included.
        Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$createTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$updateTime(), false);
        String realmGet$exit1 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit1();
        if (realmGet$exit1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exit1ColKey, rowIndex, realmGet$exit1, false);
        }
        String realmGet$exit2 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit2();
        if (realmGet$exit2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exit2ColKey, rowIndex, realmGet$exit2, false);
        }
        String realmGet$exit3 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit3();
        if (realmGet$exit3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exit3ColKey, rowIndex, realmGet$exit3, false);
        }
        // Holds the object key returned by createRowWithPrimaryKey, the same value stored in
        // cache.
        return rowIndex;
    }

    /**
     * Inserts each object from objects as insert does, but fetches the table and column keys once
     * for the whole batch. An instance already in cache is skipped, so the same instance listed
     * twice is written once. Two distinct instances with the same filePath_id make the second
     * throw, because its key is found on the row the first one created.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.UpFileRealmObjColumnInfo columnInfo = (io.realm.com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxy.UpFileRealmObjColumnInfo)realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long pkColumnKey = columnInfo.filePath_idColKey;
        com.rentedex.cmp.m3_base.db.object.UpFileRealmObj object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) objects.next();
            // Uses containsKey, so an entry left by an earlier object in this batch, or by an
            // earlier call sharing the map, stops a second write.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // Managed objects of this file only have their existing key recorded;
                        // continue skips the writes.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath_id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // A throw here leaves earlier objects of the batch already written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath();
                if (realmGet$filePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
                }
                String realmGet$requestId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$requestId();
                if (realmGet$requestId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.requestIdColKey, rowIndex, realmGet$requestId, false);
                }
                String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileId();
                if (realmGet$fileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
                }
                String realmGet$fileUrl = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileUrl();
                if (realmGet$fileUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileUrlColKey, rowIndex, realmGet$fileUrl, false);
                }
                String realmGet$cardbagID = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$cardbagID();
                if (realmGet$cardbagID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cardbagIDColKey, rowIndex, realmGet$cardbagID, false);
                }
                String realmGet$servicePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$servicePath();
                if (realmGet$servicePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.servicePathColKey, rowIndex, realmGet$servicePath, false);
                }
                String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$userId();
                if (realmGet$userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
                }
                String realmGet$serviceId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$serviceId();
                if (realmGet$serviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceIdColKey, rowIndex, realmGet$serviceId, false);
                }
                String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileName();
                if (realmGet$fileName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
                }
                // As in the single-object insert, required integers are written even when zero.
                Table.nativeSetLong(tableNativePtr, columnInfo.upTypeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$upType(), false);
                String realmGet$md5 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$md5();
                if (realmGet$md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowIndex, realmGet$md5, false);
                }
                String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileType();
                if (realmGet$fileType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$createTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$updateTime(), false);
                String realmGet$exit1 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit1();
                if (realmGet$exit1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exit1ColKey, rowIndex, realmGet$exit1, false);
                }
                String realmGet$exit2 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit2();
                if (realmGet$exit2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exit2ColKey, rowIndex, realmGet$exit2, false);
                }
                String realmGet$exit3 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit3();
                if (realmGet$exit3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exit3ColKey, rowIndex, realmGet$exit3, false);
                }
            }
        }
    }

    /**
     * Works like insert, but an existing row with the same filePath_id is reused and overwritten
     * instead of rejected. Every optional column is written, null included, so the row ends up
     * matching object. For example, a stored row whose fileName is a.png, saved from an object
     * with fileName null, ends with fileName null.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.UpFileRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        UpFileRealmObjColumnInfo columnInfo = (UpFileRealmObjColumnInfo)realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long pkColumnKey = columnInfo.filePath_idColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath_id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing key creates a row; a found key falls through and that row is overwritten
        // in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
        } else {
            // null is written explicitly, so a value left from an earlier save is cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, rowIndex, false);
        }
        String realmGet$requestId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$requestId();
        if (realmGet$requestId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.requestIdColKey, rowIndex, realmGet$requestId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.requestIdColKey, rowIndex, false);
        }
        String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileId();
        if (realmGet$fileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileIdColKey, rowIndex, false);
        }
        String realmGet$fileUrl = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileUrl();
        if (realmGet$fileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileUrlColKey, rowIndex, realmGet$fileUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileUrlColKey, rowIndex, false);
        }
        String realmGet$cardbagID = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$cardbagID();
        if (realmGet$cardbagID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cardbagIDColKey, rowIndex, realmGet$cardbagID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cardbagIDColKey, rowIndex, false);
        }
        String realmGet$servicePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$servicePath();
        if (realmGet$servicePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.servicePathColKey, rowIndex, realmGet$servicePath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.servicePathColKey, rowIndex, false);
        }
        String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, rowIndex, false);
        }
        String realmGet$serviceId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdColKey, rowIndex, realmGet$serviceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdColKey, rowIndex, false);
        }
        String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileNameColKey, rowIndex, false);
        }
        // upType is written even when the row already existed, replacing the old value.
        Table.nativeSetLong(tableNativePtr, columnInfo.upTypeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$upType(), false);
        String realmGet$md5 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$md5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowIndex, realmGet$md5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5ColKey, rowIndex, false);
        }
        String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileType();
        if (realmGet$fileType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$createTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$updateTime(), false);
        String realmGet$exit1 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit1();
        if (realmGet$exit1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exit1ColKey, rowIndex, realmGet$exit1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.exit1ColKey, rowIndex, false);
        }
        String realmGet$exit2 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit2();
        if (realmGet$exit2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exit2ColKey, rowIndex, realmGet$exit2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.exit2ColKey, rowIndex, false);
        }
        String realmGet$exit3 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit3();
        if (realmGet$exit3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exit3ColKey, rowIndex, realmGet$exit3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.exit3ColKey, rowIndex, false);
        }
        // Returns the key of the reused or new row.
        return rowIndex;
    }

    /**
     * Per-object rules match the single insertOrUpdate, with the table and column keys fetched
     * once. Distinct instances sharing a filePath_id both write to the same row, so the values of
     * the later one remain. An instance met twice is written once because of the cache check.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        UpFileRealmObjColumnInfo columnInfo = (UpFileRealmObjColumnInfo)realm.getSchema().getColumnInfo( com.rentedex.cmp.m3_base.db.object.UpFileRealmObj.class);
        long pkColumnKey = columnInfo.filePath_idColKey;
        com.rentedex.cmp.m3_base.db.object.UpFileRealmObj object = null;
        while (objects.hasNext()) {
            object = (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    // Objects already managed in this file are recorded and skipped without
                    // rewriting their row.
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath_id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // A key seen earlier in the batch is found here, so the later instance rewrites
                // that same row.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$filePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$filePath();
                if (realmGet$filePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, rowIndex, false);
                }
                String realmGet$requestId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$requestId();
                if (realmGet$requestId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.requestIdColKey, rowIndex, realmGet$requestId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.requestIdColKey, rowIndex, false);
                }
                String realmGet$fileId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileId();
                if (realmGet$fileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileIdColKey, rowIndex, realmGet$fileId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileIdColKey, rowIndex, false);
                }
                String realmGet$fileUrl = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileUrl();
                if (realmGet$fileUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileUrlColKey, rowIndex, realmGet$fileUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileUrlColKey, rowIndex, false);
                }
                String realmGet$cardbagID = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$cardbagID();
                if (realmGet$cardbagID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cardbagIDColKey, rowIndex, realmGet$cardbagID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cardbagIDColKey, rowIndex, false);
                }
                String realmGet$servicePath = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$servicePath();
                if (realmGet$servicePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.servicePathColKey, rowIndex, realmGet$servicePath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.servicePathColKey, rowIndex, false);
                }
                String realmGet$userId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$userId();
                if (realmGet$userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userIdColKey, rowIndex, realmGet$userId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, rowIndex, false);
                }
                String realmGet$serviceId = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$serviceId();
                if (realmGet$serviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceIdColKey, rowIndex, realmGet$serviceId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdColKey, rowIndex, false);
                }
                String realmGet$fileName = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileName();
                if (realmGet$fileName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileNameColKey, rowIndex, realmGet$fileName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileNameColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.upTypeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$upType(), false);
                String realmGet$md5 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$md5();
                if (realmGet$md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowIndex, realmGet$md5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.md5ColKey, rowIndex, false);
                }
                String realmGet$fileType = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$fileType();
                if (realmGet$fileType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, realmGet$fileType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileTypeColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$createTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, (long)((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$updateTime(), false);
                String realmGet$exit1 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit1();
                if (realmGet$exit1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exit1ColKey, rowIndex, realmGet$exit1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.exit1ColKey, rowIndex, false);
                }
                String realmGet$exit2 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit2();
                if (realmGet$exit2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exit2ColKey, rowIndex, realmGet$exit2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.exit2ColKey, rowIndex, false);
                }
                String realmGet$exit3 = ((com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) object).realmGet$exit3();
                if (realmGet$exit3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exit3ColKey, rowIndex, realmGet$exit3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.exit3ColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object's values into a plain UpFileRealmObj, reusing one copy per source
     * through cache. This class has no links, so depth only decides whether a copy is made at all.
     */
    public static com.rentedex.cmp.m3_base.db.object.UpFileRealmObj createDetachedCopy(com.rentedex.cmp.m3_base.db.object.UpFileRealmObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth beyond maxDepth, or a null source, yields null. For example, currentDepth 2 with
        // maxDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.UpFileRealmObj unmanagedObject;
        // On first sighting, a new unmanaged object is cached with currentDepth as its minDepth,
        // before any fields are copied.
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.UpFileRealmObj();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or a shallower one, so the cached copy is returned as
            // is. For example, an object first copied at depth 1 and met again at depth 3 returns
            // the depth-1 copy.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) cachedObject.object;
            }
            // Met at a shallower depth than before, say minDepth 3 and currentDepth 1: the cached
            // object is reused, minDepth drops to 1 and the fields are copied again.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.UpFileRealmObj) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_UpFileRealmObjRealmProxyInterface) realmObject;
        // All eighteen values are copied, the primary key included. When realmSource is a proxy of
        // this class, each getter runs checkIfValid before reading.
        unmanagedCopy.realmSet$filePath_id(realmSource.realmGet$filePath_id());
        unmanagedCopy.realmSet$filePath(realmSource.realmGet$filePath());
        unmanagedCopy.realmSet$requestId(realmSource.realmGet$requestId());
        unmanagedCopy.realmSet$fileId(realmSource.realmGet$fileId());
        unmanagedCopy.realmSet$fileUrl(realmSource.realmGet$fileUrl());
        unmanagedCopy.realmSet$cardbagID(realmSource.realmGet$cardbagID());
        unmanagedCopy.realmSet$servicePath(realmSource.realmGet$servicePath());
        unmanagedCopy.realmSet$userId(realmSource.realmGet$userId());
        unmanagedCopy.realmSet$serviceId(realmSource.realmGet$serviceId());
        unmanagedCopy.realmSet$fileName(realmSource.realmGet$fileName());
        unmanagedCopy.realmSet$upType(realmSource.realmGet$upType());
        unmanagedCopy.realmSet$md5(realmSource.realmGet$md5());
        unmanagedCopy.realmSet$fileType(realmSource.realmGet$fileType());
        unmanagedCopy.realmSet$createTime(realmSource.realmGet$createTime());
        unmanagedCopy.realmSet$updateTime(realmSource.realmGet$updateTime());
        unmanagedCopy.realmSet$exit1(realmSource.realmGet$exit1());
        unmanagedCopy.realmSet$exit2(realmSource.realmGet$exit2());
        unmanagedCopy.realmSet$exit3(realmSource.realmGet$exit3());

        // Returns the same instance that is recorded in cache for realmObject.
        return unmanagedObject;
    }

    /**
     * Returns null on an instance whose context was never injected.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
