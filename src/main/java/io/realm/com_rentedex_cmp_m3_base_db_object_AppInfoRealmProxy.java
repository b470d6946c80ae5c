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
 * Proxy of AppInfo, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy extends com.rentedex.cmp.m3_base.db.object.AppInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface {

    /**
     * Column-key table for the AppInfo class. It holds one key per persisted field and nothing
     * else, because AppInfo has no links or lists. The order of the fields here carries no
     * meaning, since every key is looked up by column name.
     */
    static final class AppInfoColumnInfo extends ColumnInfo {
        long appIdColKey;
        long owerIDColKey;
        long serverIDColKey;
        long nameColKey;
        long descColKey;
        long pathColKey;
        long versionColKey;
        long typeColKey;
        long domainColKey;
        long urlSchemesColKey;
        long extend1ColKey;
        long extend2ColKey;
        long extend3ColKey;
        long extend4ColKey;
        long extend5ColKey;
        long extend6ColKey;
        long extend7ColKey;
        long extend8ColKey;
        long extend9ColKey;
        long extend10ColKey;
        long extend11ColKey;
        long extend12ColKey;
        long extend13ColKey;
        long extend14ColKey;
        long extend15ColKey;
        long downloadTimeColKey;
        long appZipMd5ColKey;
        long presetVersionColKey;

        /**
         * Resolves every column key by name from the live schema. The keys are therefore only
         * valid for the Realm file whose schema was passed in, and must be rebuilt for any other
         * file.
         */
        AppInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // 28 is the number of columns registered below. It has to be changed together with the
            // field list and with the count in createExpectedObjectSchemaInfo whenever a property
            // is added or removed.
            super(28);
            // The class name "AppInfo" must be the same string used by
            // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper. If they
            // differ, the lookup finds no schema for this class.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AppInfo");
            // In each call the Java field name and the stored column name are identical, so a
            // field rename changes the stored column as well.
            this.appIdColKey = addColumnDetails("appId", "appId", objectSchemaInfo);
            this.owerIDColKey = addColumnDetails("owerID", "owerID", objectSchemaInfo);
            this.serverIDColKey = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.descColKey = addColumnDetails("desc", "desc", objectSchemaInfo);
            this.pathColKey = addColumnDetails("path", "path", objectSchemaInfo);
            this.versionColKey = addColumnDetails("version", "version", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.domainColKey = addColumnDetails("domain", "domain", objectSchemaInfo);
            this.urlSchemesColKey = addColumnDetails("urlSchemes", "urlSchemes", objectSchemaInfo);
            this.extend1ColKey = addColumnDetails("extend1", "extend1", objectSchemaInfo);
            this.extend2ColKey = addColumnDetails("extend2", "extend2", objectSchemaInfo);
            this.extend3ColKey = addColumnDetails("extend3", "extend3", objectSchemaInfo);
            this.extend4ColKey = addColumnDetails("extend4", "extend4", objectSchemaInfo);
            this.extend5ColKey = addColumnDetails("extend5", "extend5", objectSchemaInfo);
            this.extend6ColKey = addColumnDetails("extend6", "extend6", objectSchemaInfo);
            this.extend7ColKey = addColumnDetails("extend7", "extend7", objectSchemaInfo);
            this.extend8ColKey = addColumnDetails("extend8", "extend8", objectSchemaInfo);
            this.extend9ColKey = addColumnDetails("extend9", "extend9", objectSchemaInfo);
            this.extend10ColKey = addColumnDetails("extend10", "extend10", objectSchemaInfo);
            this.extend11ColKey = addColumnDetails("extend11", "extend11", objectSchemaInfo);
            this.extend12ColKey = addColumnDetails("extend12", "extend12", objectSchemaInfo);
            this.extend13ColKey = addColumnDetails("extend13", "extend13", objectSchemaInfo);
            this.extend14ColKey = addColumnDetails("extend14", "extend14", objectSchemaInfo);
            this.extend15ColKey = addColumnDetails("extend15", "extend15", objectSchemaInfo);
            this.downloadTimeColKey = addColumnDetails("downloadTime", "downloadTime", objectSchemaInfo);
            this.appZipMd5ColKey = addColumnDetails("appZipMd5", "appZipMd5", objectSchemaInfo);
            this.presetVersionColKey = addColumnDetails("presetVersion", "presetVersion", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class records mutability, then
         * copy(src, this) brings over all 28 keys so the new instance resolves the same columns as
         * the source.
         */
        AppInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Produces an independent snapshot of the keys. A later change to this instance does not
         * reach the copy, and the reverse holds as well.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AppInfoColumnInfo(this, mutable);
        }

        /**
         * Field-by-field key transfer. Both arguments must really be AppInfoColumnInfo, or the
         * casts throw ClassCastException. A field left out here would keep its default key of 0 in
         * the destination and would read or write the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AppInfoColumnInfo src = (AppInfoColumnInfo) rawSrc;
            final AppInfoColumnInfo dst = (AppInfoColumnInfo) rawDst;
            dst.appIdColKey = src.appIdColKey;
            dst.owerIDColKey = src.owerIDColKey;
            dst.serverIDColKey = src.serverIDColKey;
            dst.nameColKey = src.nameColKey;
            dst.descColKey = src.descColKey;
            dst.pathColKey = src.pathColKey;
            dst.versionColKey = src.versionColKey;
            dst.typeColKey = src.typeColKey;
            dst.domainColKey = src.domainColKey;
            dst.urlSchemesColKey = src.urlSchemesColKey;
            dst.extend1ColKey = src.extend1ColKey;
            dst.extend2ColKey = src.extend2ColKey;
            dst.extend3ColKey = src.extend3ColKey;
            dst.extend4ColKey = src.extend4ColKey;
            dst.extend5ColKey = src.extend5ColKey;
            dst.extend6ColKey = src.extend6ColKey;
            dst.extend7ColKey = src.extend7ColKey;
            dst.extend8ColKey = src.extend8ColKey;
            dst.extend9ColKey = src.extend9ColKey;
            dst.extend10ColKey = src.extend10ColKey;
            dst.extend11ColKey = src.extend11ColKey;
            dst.extend12ColKey = src.extend12ColKey;
            dst.extend13ColKey = src.extend13ColKey;
            dst.extend14ColKey = src.extend14ColKey;
            dst.extend15ColKey = src.extend15ColKey;
            dst.downloadTimeColKey = src.downloadTimeColKey;
            dst.appZipMd5ColKey = src.appZipMd5ColKey;
            dst.presetVersionColKey = src.presetVersionColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     * No per-instance state is involved.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext. It stays null on a proxy that never went through that
     * method.
     */
    private AppInfoColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm and row. Every getter and setter dereferences it, so it must
     * be assigned before any accessor runs.
     */
    private ProxyState<com.rentedex.cmp.m3_base.db.object.AppInfo> proxyState;

    /**
     * Uses proxyState without assigning it. By the time this body runs, realm$injectObjectContext
     * must already have filled it from the thread-local object context. Until
     * setConstructionFinished is called, the setters take their construction-time path.
     */
    com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column keys, default-value flag and excluded fields from the
     * thread-local context that newProxyInstance fills just before it constructs the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // Idempotent. A second call would replace the row binding of a proxy that is already live,
        // so a proxy that already has state keeps it.
        if (this.proxyState != null) {
            return;
        }
        // This context is per thread. It holds meaningful values only between objectContext.set
        // and objectContext.clear in newProxyInstance on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AppInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.AppInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads appId straight from the bound row on every call; no value is cached in the proxy. A
     * null return means the nullable column holds null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$appId() {
        // Throws if the Realm is closed or is accessed from a thread other than its own, before
        // the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.appIdColKey);
    }
    /**
     * Two-phase setter. During construction it writes through the table as a default value. Once
     * construction has finished, it writes through the row like any managed update.
     */
    @Override
    public void realmSet$appId(String value) {
        // This branch runs only while the proxy constructor has not yet finished.
        if (proxyState.isUnderConstruction()) {
            // When the context does not accept default values, construction-time writes are
            // ignored. This keeps the proxy from overwriting the row it was just bound to.
            // newProxyInstance always passes false.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The trailing true on the table writes below flags each write as a default value
            // rather than as an ordinary user change.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.appIdColKey, row.getObjectKey(), value, true);
            return;
        }

        // After construction, the validity check runs before every write. The row write itself
        // still needs an open write transaction.
        proxyState.getRealm$realm().checkIfValid();
        // null is allowed because the schema declares appId as not required. Null is stored as
        // null, not as an empty string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appIdColKey, value);
    }

    /**
     * Same row read and validity check as realmGet$appId, for the owerID column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$owerID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.owerIDColKey);
    }
    /**
     * Setter for owerID. It follows the same construction-time and managed paths as
     * realmSet$appId, including the drop of writes when default values are not accepted.
     */
    @Override
    public void realmSet$owerID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.owerIDColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.owerIDColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.owerIDColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.owerIDColKey, value);
    }

    /**
     * Reads serverID from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverIDColKey);
    }
    /**
     * Setter for serverID. It uses the same two-phase rule as realmSet$appId, and null clears the
     * nullable column.
     */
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

    /**
     * Reads name from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }
    /**
     * Setter for name. It uses the same two-phase rule as realmSet$appId.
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
     * Reads desc from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$desc() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.descColKey);
    }
    /**
     * Setter for desc. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$desc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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
     * Reads path from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$path() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.pathColKey);
    }
    /**
     * Setter for path. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$path(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pathColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.pathColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pathColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pathColKey, value);
    }

    /**
     * Reads version from the bound row after the validity check. The value is kept as a string, so
     * no version ordering is applied here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.versionColKey);
    }
    /**
     * Setter for version. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$version(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.versionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.versionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.versionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.versionColKey, value);
    }

    /**
     * Reads type from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.typeColKey);
    }
    /**
     * Setter for type. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.typeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeColKey, value);
    }

    /**
     * Reads domain from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$domain() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.domainColKey);
    }
    /**
     * Setter for domain. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$domain(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.domainColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.domainColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.domainColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.domainColKey, value);
    }

    /**
     * Reads urlSchemes as a single string. Whatever list structure it may hold is not split or
     * checked here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$urlSchemes() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.urlSchemesColKey);
    }
    /**
     * Setter for urlSchemes. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$urlSchemes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlSchemesColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.urlSchemesColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlSchemesColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.urlSchemesColKey, value);
    }

    /**
     * Reads extend1 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend1() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend1ColKey);
    }
    /**
     * Setter for extend1. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend1ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend1ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend1ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend1ColKey, value);
    }

    /**
     * Reads extend2 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend2() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend2ColKey);
    }
    /**
     * Setter for extend2. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend2ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend2ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend2ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend2ColKey, value);
    }

    /**
     * Reads extend3 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend3() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend3ColKey);
    }
    /**
     * Setter for extend3. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend3ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend3ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend3ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend3ColKey, value);
    }

    /**
     * Reads extend4 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend4() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend4ColKey);
    }
    /**
     * Setter for extend4. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend4ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend4ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend4ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend4ColKey, value);
    }

    /**
     * Reads extend5 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend5() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend5ColKey);
    }
    /**
     * Setter for extend5. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend5ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend5ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend5ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend5ColKey, value);
    }

    /**
     * Reads extend6 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend6() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend6ColKey);
    }
    /**
     * Setter for extend6. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend6ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend6ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend6ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend6ColKey, value);
    }

    /**
     * Reads extend7 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend7() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend7ColKey);
    }
    /**
     * Setter for extend7. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend7(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend7ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend7ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend7ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend7ColKey, value);
    }

    /**
     * Reads extend8 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend8() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend8ColKey);
    }
    /**
     * Setter for extend8. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend8(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend8ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend8ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend8ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend8ColKey, value);
    }

    /**
     * Reads extend9 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend9() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend9ColKey);
    }
    /**
     * Setter for extend9. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend9(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend9ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend9ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend9ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend9ColKey, value);
    }

    /**
     * Reads extend10 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend10() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend10ColKey);
    }
    /**
     * Setter for extend10. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend10(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend10ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend10ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend10ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend10ColKey, value);
    }

    /**
     * Reads extend11 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend11() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend11ColKey);
    }
    /**
     * Setter for extend11. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend11(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend11ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend11ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend11ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend11ColKey, value);
    }

    /**
     * Reads extend12 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend12() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend12ColKey);
    }
    /**
     * Setter for extend12. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend12(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend12ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend12ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend12ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend12ColKey, value);
    }

    /**
     * Reads extend13 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend13() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend13ColKey);
    }
    /**
     * Setter for extend13. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend13(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend13ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend13ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend13ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend13ColKey, value);
    }

    /**
     * Reads extend14 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend14() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend14ColKey);
    }
    /**
     * Setter for extend14. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend14(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend14ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend14ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend14ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend14ColKey, value);
    }

    /**
     * Reads extend15 from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$extend15() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.extend15ColKey);
    }
    /**
     * Setter for extend15. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$extend15(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend15ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend15ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend15ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend15ColKey, value);
    }

    /**
     * downloadTime is stored as a plain string column, so no date parsing or validation happens on
     * read.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$downloadTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.downloadTimeColKey);
    }
    /**
     * Setter for downloadTime. It uses the same two-phase rule as realmSet$appId. Any string is
     * accepted, including one that is not a time.
     */
    @Override
    public void realmSet$downloadTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.downloadTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.downloadTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.downloadTimeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.downloadTimeColKey, value);
    }

    /**
     * Reads appZipMd5 as stored text. No length or hex format is enforced here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$appZipMd5() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.appZipMd5ColKey);
    }
    /**
     * Setter for appZipMd5. It uses the same two-phase rule as realmSet$appId, and nothing checks
     * the value's shape.
     */
    @Override
    public void realmSet$appZipMd5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appZipMd5ColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.appZipMd5ColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appZipMd5ColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appZipMd5ColKey, value);
    }

    /**
     * Reads presetVersion from the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$presetVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.presetVersionColKey);
    }
    /**
     * Setter for presetVersion. It uses the same two-phase rule as realmSet$appId.
     */
    @Override
    public void realmSet$presetVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.presetVersionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.presetVersionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.presetVersionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.presetVersionColKey, value);
    }

    /**
     * Describes the schema this class expects to find in the file. The property names, order and
     * types here must stay in step with AppInfoColumnInfo and with the setters.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 28 persisted properties and 0 computed ones. AppInfo declares no backlinks.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AppInfo", 28, 0);
        // Every property is a nullable string, and none is a primary key or indexed. As a result,
        // no column can be used to find an existing row, and lookups by value scan the table.
        builder.addPersistedProperty("appId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("owerID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("desc", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("path", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("version", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("type", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("domain", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("urlSchemes", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend1", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend2", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend3", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend4", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend5", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend6", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend7", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend8", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend9", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend10", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend11", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend12", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend13", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend14", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("extend15", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("downloadTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("appZipMd5", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("presetVersion", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the instance built once at class load; no new schema object is made per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A fresh key table for the given schema. Call it again for each Realm file, because keys are
     * not shared across files.
     */
    public static AppInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AppInfoColumnInfo(schemaInfo);
    }

    /**
     * Must match the class name used in the schema builder.
     */
    public static String getSimpleClassName() {
        return "AppInfo";
    }

    /**
     * Holds the same table name as a compile-time constant, for callers that need it without
     * touching the proxy.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AppInfo";
    }

    /**
     * Always creates a new managed AppInfo from a JSONObject. This must run inside a write
     * transaction on the Realm passed in.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.AppInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty, so no field is excluded from receiving its default value when the object is
        // created.
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy obj = null;
        // The true argument lets defaults set by the model's field initialisers reach the new row.
        // The JSON values then overwrite them field by field.
        obj = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.AppInfo.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) obj;
        // A key that is absent leaves the column at its default. A key that is present with JSON
        // null clears it. So {} and {"appId":null} can yield different rows when appId has a
        // default.
        if (json.has("appId")) {
            // isNull must be checked before getString, so that JSON null is stored as a real null
            // and not as text.
            if (json.isNull("appId")) {
                objProxy.realmSet$appId(null);
            } else {
                objProxy.realmSet$appId((String) json.getString("appId"));
            }
        }
        if (json.has("owerID")) {
            if (json.isNull("owerID")) {
                objProxy.realmSet$owerID(null);
            } else {
                objProxy.realmSet$owerID((String) json.getString("owerID"));
            }
        }
        if (json.has("serverID")) {
            if (json.isNull("serverID")) {
                objProxy.realmSet$serverID(null);
            } else {
                objProxy.realmSet$serverID((String) json.getString("serverID"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("desc")) {
            if (json.isNull("desc")) {
                objProxy.realmSet$desc(null);
            } else {
                objProxy.realmSet$desc((String) json.getString("desc"));
            }
        }
        if (json.has("path")) {
            if (json.isNull("path")) {
                objProxy.realmSet$path(null);
            } else {
                objProxy.realmSet$path((String) json.getString("path"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                objProxy.realmSet$version(null);
            } else {
                objProxy.realmSet$version((String) json.getString("version"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                objProxy.realmSet$type(null);
            } else {
                objProxy.realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("domain")) {
            if (json.isNull("domain")) {
                objProxy.realmSet$domain(null);
            } else {
                objProxy.realmSet$domain((String) json.getString("domain"));
            }
        }
        if (json.has("urlSchemes")) {
            if (json.isNull("urlSchemes")) {
                objProxy.realmSet$urlSchemes(null);
            } else {
                objProxy.realmSet$urlSchemes((String) json.getString("urlSchemes"));
            }
        }
        if (json.has("extend1")) {
            if (json.isNull("extend1")) {
                objProxy.realmSet$extend1(null);
            } else {
                objProxy.realmSet$extend1((String) json.getString("extend1"));
            }
        }
        if (json.has("extend2")) {
            if (json.isNull("extend2")) {
                objProxy.realmSet$extend2(null);
            } else {
                objProxy.realmSet$extend2((String) json.getString("extend2"));
            }
        }
        if (json.has("extend3")) {
            if (json.isNull("extend3")) {
                objProxy.realmSet$extend3(null);
            } else {
                objProxy.realmSet$extend3((String) json.getString("extend3"));
            }
        }
        if (json.has("extend4")) {
            if (json.isNull("extend4")) {
                objProxy.realmSet$extend4(null);
            } else {
                objProxy.realmSet$extend4((String) json.getString("extend4"));
            }
        }
        if (json.has("extend5")) {
            if (json.isNull("extend5")) {
                objProxy.realmSet$extend5(null);
            } else {
                objProxy.realmSet$extend5((String) json.getString("extend5"));
            }
        }
        if (json.has("extend6")) {
            if (json.isNull("extend6")) {
                objProxy.realmSet$extend6(null);
            } else {
                objProxy.realmSet$extend6((String) json.getString("extend6"));
            }
        }
        if (json.has("extend7")) {
            if (json.isNull("extend7")) {
                objProxy.realmSet$extend7(null);
            } else {
                objProxy.realmSet$extend7((String) json.getString("extend7"));
            }
        }
        if (json.has("extend8")) {
            if (json.isNull("extend8")) {
                objProxy.realmSet$extend8(null);
            } else {
                objProxy.realmSet$extend8((String) json.getString("extend8"));
            }
        }
        if (json.has("extend9")) {
            if (json.isNull("extend9")) {
                objProxy.realmSet$extend9(null);
            } else {
                objProxy.realmSet$extend9((String) json.getString("extend9"));
            }
        }
        if (json.has("extend10")) {
            if (json.isNull("extend10")) {
                objProxy.realmSet$extend10(null);
            } else {
                objProxy.realmSet$extend10((String) json.getString("extend10"));
            }
        }
        if (json.has("extend11")) {
            if (json.isNull("extend11")) {
                objProxy.realmSet$extend11(null);
            } else {
                objProxy.realmSet$extend11((String) json.getString("extend11"));
            }
        }
        if (json.has("extend12")) {
            if (json.isNull("extend12")) {
                objProxy.realmSet$extend12(null);
            } else {
                objProxy.realmSet$extend12((String) json.getString("extend12"));
            }
        }
        if (json.has("extend13")) {
            if (json.isNull("extend13")) {
                objProxy.realmSet$extend13(null);
            } else {
                objProxy.realmSet$extend13((String) json.getString("extend13"));
            }
        }
        if (json.has("extend14")) {
            if (json.isNull("extend14")) {
                objProxy.realmSet$extend14(null);
            } else {
                objProxy.realmSet$extend14((String) json.getString("extend14"));
            }
        }
        if (json.has("extend15")) {
            if (json.isNull("extend15")) {
                objProxy.realmSet$extend15(null);
            } else {
                objProxy.realmSet$extend15((String) json.getString("extend15"));
            }
        }
        if (json.has("downloadTime")) {
            if (json.isNull("downloadTime")) {
                objProxy.realmSet$downloadTime(null);
            } else {
                objProxy.realmSet$downloadTime((String) json.getString("downloadTime"));
            }
        }
        if (json.has("appZipMd5")) {
            if (json.isNull("appZipMd5")) {
                objProxy.realmSet$appZipMd5(null);
            } else {
                objProxy.realmSet$appZipMd5((String) json.getString("appZipMd5"));
            }
        }
        if (json.has("presetVersion")) {
            if (json.isNull("presetVersion")) {
                objProxy.realmSet$presetVersion(null);
            } else {
                objProxy.realmSet$presetVersion((String) json.getString("presetVersion"));
            }
        }
        return obj;
    }

    /**
     * Parses one JSON object from the stream into an unmanaged AppInfo, then copies it into the
     * Realm, which needs an open write transaction. The reader must be positioned at the start of
     * an object.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.AppInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // An unmanaged instance, so the setters below only fill Java fields. Nothing reaches the
        // database until copyToRealm.
        final com.rentedex.cmp.m3_base.db.object.AppInfo obj = new com.rentedex.cmp.m3_base.db.object.AppInfo();
        final com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("appId")) {
                // nextString also returns a number token in its string form, so {"version":3}
                // stores "3".
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$appId((String) reader.nextString());
                } else {
                    // The null token must be consumed before the loop moves on, or the next
                    // nextName call would fail on an unread value.
                    reader.skipValue();
                    objProxy.realmSet$appId(null);
                }
            } else if (name.equals("owerID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$owerID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$owerID(null);
                }
            } else if (name.equals("serverID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serverID(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("desc")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$desc((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$desc(null);
                }
            } else if (name.equals("path")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$path((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$path(null);
                }
            } else if (name.equals("version")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$version((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$version(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$type(null);
                }
            } else if (name.equals("domain")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$domain((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$domain(null);
                }
            } else if (name.equals("urlSchemes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$urlSchemes((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$urlSchemes(null);
                }
            } else if (name.equals("extend1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend1((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend1(null);
                }
            } else if (name.equals("extend2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend2((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend2(null);
                }
            } else if (name.equals("extend3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend3((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend3(null);
                }
            } else if (name.equals("extend4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend4((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend4(null);
                }
            } else if (name.equals("extend5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend5(null);
                }
            } else if (name.equals("extend6")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend6((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend6(null);
                }
            } else if (name.equals("extend7")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend7((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend7(null);
                }
            } else if (name.equals("extend8")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend8((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend8(null);
                }
            } else if (name.equals("extend9")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend9((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend9(null);
                }
            } else if (name.equals("extend10")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend10((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend10(null);
                }
            } else if (name.equals("extend11")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend11((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend11(null);
                }
            } else if (name.equals("extend12")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend12((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend12(null);
                }
            } else if (name.equals("extend13")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend13((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend13(null);
                }
            } else if (name.equals("extend14")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend14((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend14(null);
                }
            } else if (name.equals("extend15")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extend15((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extend15(null);
                }
            } else if (name.equals("downloadTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$downloadTime(null);
                }
            } else if (name.equals("appZipMd5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$appZipMd5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$appZipMd5(null);
                }
            } else if (name.equals("presetVersion")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$presetVersion((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$presetVersion(null);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects
                // included. This lets extra keys pass without error.
                reader.skipValue();
            }
        }
        // If a name repeats inside the object, the last value read wins, because each occurrence
        // calls the setter again.
        reader.endObject();
        // The returned object is the managed copy, not obj. Later changes to obj do not reach the
        // stored row.
        return realm.copyToRealm(obj);
    }

    /**
     * The only place shown that constructs a proxy bound to an existing row. It relies on the
     * thread-local hand-off to realm$injectObjectContext.
     */
    private static com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // false turns off default values, so the model's constructor cannot overwrite the row's
        // stored values while the proxy is built. The column keys come from the schema of the
        // Realm passed in.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AppInfo.class), false, Collections.<String>emptyList());
        // The context must be set before this constructor runs, because realm$injectObjectContext
        // reads it during construction.
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy();
        // Cleared right away so that a later, unrelated construction on this thread does not pick
        // up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed AppInfo for object in this Realm. An object already managed by the same
     * file is returned unchanged, and any other object is copied.
     */
    public static com.rentedex.cmp.m3_base.db.object.AppInfo copyOrUpdate(Realm realm, AppInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AppInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and unmanaged ones, which have no Realm, fall through to a copy, even
        // when they come from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A live object from another thread is rejected with IllegalArgumentException, before
            // any path check, because its row cannot be read here.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file means the object is already stored here, so no copy is
            // made.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object met earlier in the same copy operation returns the proxy made then. This stops
        // the same source from being stored twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.AppInfo) cachedRealmObject;
        }

        // update and flags are passed on unchanged to copy.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates exactly one new row holding all 28 string values of newObject, and returns a proxy
     * bound to it.
     */
    public static com.rentedex.cmp.m3_base.db.object.AppInfo copy(Realm realm, AppInfoColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.AppInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The same cache check as in copyOrUpdate. It also covers direct callers that skip
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.AppInfo) cachedRealmObject;
        }

        // The source may be unmanaged or a managed object from another file. Either way, only its
        // getters are used.
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AppInfo.class);
        // The flags decide how the builder applies the collected values when the row is created.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.appIdColKey, realmObjectSource.realmGet$appId());
        // Every value is collected before the row is created, so the new row never exists with
        // only some of its fields set.
        builder.addString(columnInfo.owerIDColKey, realmObjectSource.realmGet$owerID());
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.descColKey, realmObjectSource.realmGet$desc());
        builder.addString(columnInfo.pathColKey, realmObjectSource.realmGet$path());
        builder.addString(columnInfo.versionColKey, realmObjectSource.realmGet$version());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.domainColKey, realmObjectSource.realmGet$domain());
        builder.addString(columnInfo.urlSchemesColKey, realmObjectSource.realmGet$urlSchemes());
        builder.addString(columnInfo.extend1ColKey, realmObjectSource.realmGet$extend1());
        builder.addString(columnInfo.extend2ColKey, realmObjectSource.realmGet$extend2());
        builder.addString(columnInfo.extend3ColKey, realmObjectSource.realmGet$extend3());
        builder.addString(columnInfo.extend4ColKey, realmObjectSource.realmGet$extend4());
        builder.addString(columnInfo.extend5ColKey, realmObjectSource.realmGet$extend5());
        builder.addString(columnInfo.extend6ColKey, realmObjectSource.realmGet$extend6());
        builder.addString(columnInfo.extend7ColKey, realmObjectSource.realmGet$extend7());
        builder.addString(columnInfo.extend8ColKey, realmObjectSource.realmGet$extend8());
        builder.addString(columnInfo.extend9ColKey, realmObjectSource.realmGet$extend9());
        builder.addString(columnInfo.extend10ColKey, realmObjectSource.realmGet$extend10());
        builder.addString(columnInfo.extend11ColKey, realmObjectSource.realmGet$extend11());
        builder.addString(columnInfo.extend12ColKey, realmObjectSource.realmGet$extend12());
        builder.addString(columnInfo.extend13ColKey, realmObjectSource.realmGet$extend13());
        builder.addString(columnInfo.extend14ColKey, realmObjectSource.realmGet$extend14());
        builder.addString(columnInfo.extend15ColKey, realmObjectSource.realmGet$extend15());
        builder.addString(columnInfo.downloadTimeColKey, realmObjectSource.realmGet$downloadTime());
        builder.addString(columnInfo.appZipMd5ColKey, realmObjectSource.realmGet$appZipMd5());
        builder.addString(columnInfo.presetVersionColKey, realmObjectSource.realmGet$presetVersion());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is built with default values turned off, so AppInfo's field initialisers do
        // not overwrite the values just written.
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached under the source object, so repeated references to it within one operation
        // resolve to this one copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes object as a new row without building a proxy, and returns its object key. It must run
     * inside a write transaction.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.AppInfo object, Map<RealmModel,Long> cache) {
        // An object that is live in the same file is not inserted again; its existing key is
        // returned. Frozen and unmanaged objects always get a new row.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AppInfo.class);
        long tableNativePtr = table.getNativePtr();
        AppInfoColumnInfo columnInfo = (AppInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AppInfo.class);
        // The row is created with every column at its default. For these nullable strings that
        // means null, so a null value below can simply be skipped.
        long objKey = OsObject.createRow(table);
        // Recorded before the fields are written, so the batch loop skips this object if it comes
        // up again.
        cache.put(object, objKey);
        String realmGet$appId = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$appId();
        // A null getter result writes nothing and leaves the column null in the fresh row. The
        // last argument false marks each write as an ordinary value rather than a default.
        if (realmGet$appId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIdColKey, objKey, realmGet$appId, false);
        }
        String realmGet$owerID = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$owerID();
        if (realmGet$owerID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.owerIDColKey, objKey, realmGet$owerID, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        }
        String realmGet$desc = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$desc();
        if (realmGet$desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descColKey, objKey, realmGet$desc, false);
        }
        String realmGet$path = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$path();
        if (realmGet$path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pathColKey, objKey, realmGet$path, false);
        }
        String realmGet$version = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionColKey, objKey, realmGet$version, false);
        }
        String realmGet$type = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, realmGet$type, false);
        }
        String realmGet$domain = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$domain();
        if (realmGet$domain != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.domainColKey, objKey, realmGet$domain, false);
        }
        String realmGet$urlSchemes = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$urlSchemes();
        if (realmGet$urlSchemes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlSchemesColKey, objKey, realmGet$urlSchemes, false);
        }
        String realmGet$extend1 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend1();
        if (realmGet$extend1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend1ColKey, objKey, realmGet$extend1, false);
        }
        String realmGet$extend2 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend2();
        if (realmGet$extend2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend2ColKey, objKey, realmGet$extend2, false);
        }
        String realmGet$extend3 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend3();
        if (realmGet$extend3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend3ColKey, objKey, realmGet$extend3, false);
        }
        String realmGet$extend4 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend4();
        if (realmGet$extend4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend4ColKey, objKey, realmGet$extend4, false);
        }
        String realmGet$extend5 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend5();
        if (realmGet$extend5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend5ColKey, objKey, realmGet$extend5, false);
        }
        String realmGet$extend6 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend6();
        if (realmGet$extend6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend6ColKey, objKey, realmGet$extend6, false);
        }
        String realmGet$extend7 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend7();
        if (realmGet$extend7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend7ColKey, objKey, realmGet$extend7, false);
        }
        String realmGet$extend8 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend8();
        if (realmGet$extend8 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend8ColKey, objKey, realmGet$extend8, false);
        }
        String realmGet$extend9 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend9();
        if (realmGet$extend9 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend9ColKey, objKey, realmGet$extend9, false);
        }
        String realmGet$extend10 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend10();
        if (realmGet$extend10 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend10ColKey, objKey, realmGet$extend10, false);
        }
        String realmGet$extend11 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend11();
        if (realmGet$extend11 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend11ColKey, objKey, realmGet$extend11, false);
        }
        String realmGet$extend12 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend12();
        if (realmGet$extend12 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend12ColKey, objKey, realmGet$extend12, false);
        }
        String realmGet$extend13 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend13();
        if (realmGet$extend13 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend13ColKey, objKey, realmGet$extend13, false);
        }
        String realmGet$extend14 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend14();
        if (realmGet$extend14 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend14ColKey, objKey, realmGet$extend14, false);
        }
        String realmGet$extend15 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend15();
        if (realmGet$extend15 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend15ColKey, objKey, realmGet$extend15, false);
        }
        String realmGet$downloadTime = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$downloadTime();
        if (realmGet$downloadTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadTimeColKey, objKey, realmGet$downloadTime, false);
        }
        String realmGet$appZipMd5 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$appZipMd5();
        if (realmGet$appZipMd5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appZipMd5ColKey, objKey, realmGet$appZipMd5, false);
        }
        String realmGet$presetVersion = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$presetVersion();
        if (realmGet$presetVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.presetVersionColKey, objKey, realmGet$presetVersion, false);
        }
        // This is the key of the newly created row, not of any earlier row with the same field
        // values.
        return objKey;
    }

    /**
     * Inserts each object of the iterator in turn. Every element must be an AppInfo, or the cast
     * throws ClassCastException partway through, after earlier elements are already written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.AppInfo object = (com.rentedex.cmp.m3_base.db.object.AppInfo) objects.next();
            // The same instance appearing twice in the iterator, or already handled earlier with
            // this cache, is written only once.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Same structure as insert, except that a null value is written explicitly as null instead of
     * being skipped. It returns the key of the row it writes.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.AppInfo object, Map<RealmModel,Long> cache) {
        // An object already live in the same file returns its own key, and none of its fields are
        // written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.AppInfo.class);
        long tableNativePtr = table.getNativePtr();
        AppInfoColumnInfo columnInfo = (AppInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.AppInfo.class);
        long objKey = OsObject.createRow(table);
        // Put in the cache before any field is written, as in insert, so the batch loop sees the
        // object as handled.
        cache.put(object, objKey);
        String realmGet$appId = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$appId();
        if (realmGet$appId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIdColKey, objKey, realmGet$appId, false);
        } else {
            // Explicit null. The effect matches skipping the write on a freshly created row, but
            // every column is touched.
            Table.nativeSetNull(tableNativePtr, columnInfo.appIdColKey, objKey, false);
        }
        String realmGet$owerID = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$owerID();
        if (realmGet$owerID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.owerIDColKey, objKey, realmGet$owerID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.owerIDColKey, objKey, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverIDColKey, objKey, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        String realmGet$desc = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$desc();
        if (realmGet$desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descColKey, objKey, realmGet$desc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descColKey, objKey, false);
        }
        String realmGet$path = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$path();
        if (realmGet$path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pathColKey, objKey, realmGet$path, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pathColKey, objKey, false);
        }
        String realmGet$version = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionColKey, objKey, realmGet$version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.versionColKey, objKey, false);
        }
        String realmGet$type = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, objKey, false);
        }
        String realmGet$domain = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$domain();
        if (realmGet$domain != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.domainColKey, objKey, realmGet$domain, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.domainColKey, objKey, false);
        }
        String realmGet$urlSchemes = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$urlSchemes();
        if (realmGet$urlSchemes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlSchemesColKey, objKey, realmGet$urlSchemes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlSchemesColKey, objKey, false);
        }
        String realmGet$extend1 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend1();
        if (realmGet$extend1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend1ColKey, objKey, realmGet$extend1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend1ColKey, objKey, false);
        }
        String realmGet$extend2 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend2();
        if (realmGet$extend2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend2ColKey, objKey, realmGet$extend2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend2ColKey, objKey, false);
        }
        String realmGet$extend3 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend3();
        if (realmGet$extend3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend3ColKey, objKey, realmGet$extend3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend3ColKey, objKey, false);
        }
        String realmGet$extend4 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend4();
        if (realmGet$extend4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend4ColKey, objKey, realmGet$extend4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend4ColKey, objKey, false);
        }
        String realmGet$extend5 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend5();
        if (realmGet$extend5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend5ColKey, objKey, realmGet$extend5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend5ColKey, objKey, false);
        }
        String realmGet$extend6 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend6();
        if (realmGet$extend6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend6ColKey, objKey, realmGet$extend6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend6ColKey, objKey, false);
        }
        String realmGet$extend7 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend7();
        if (realmGet$extend7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend7ColKey, objKey, realmGet$extend7, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend7ColKey, objKey, false);
        }
        String realmGet$extend8 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend8();
        if (realmGet$extend8 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend8ColKey, objKey, realmGet$extend8, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend8ColKey, objKey, false);
        }
        String realmGet$extend9 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend9();
        if (realmGet$extend9 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend9ColKey, objKey, realmGet$extend9, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend9ColKey, objKey, false);
        }
        String realmGet$extend10 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend10();
        if (realmGet$extend10 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend10ColKey, objKey, realmGet$extend10, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend10ColKey, objKey, false);
        }
        String realmGet$extend11 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend11();
        if (realmGet$extend11 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend11ColKey, objKey, realmGet$extend11, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend11ColKey, objKey, false);
        }
        String realmGet$extend12 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend12();
        if (realmGet$extend12 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend12ColKey, objKey, realmGet$extend12, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend12ColKey, objKey, false);
        }
        String realmGet$extend13 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend13();
        if (realmGet$extend13 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend13ColKey, objKey, realmGet$extend13, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend13ColKey, objKey, false);
        }
        String realmGet$extend14 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend14();
        if (realmGet$extend14 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend14ColKey, objKey, realmGet$extend14, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend14ColKey, objKey, false);
        }
        String realmGet$extend15 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$extend15();
        if (realmGet$extend15 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend15ColKey, objKey, realmGet$extend15, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend15ColKey, objKey, false);
        }
        String realmGet$downloadTime = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$downloadTime();
        if (realmGet$downloadTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadTimeColKey, objKey, realmGet$downloadTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadTimeColKey, objKey, false);
        }
        String realmGet$appZipMd5 = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$appZipMd5();
        if (realmGet$appZipMd5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appZipMd5ColKey, objKey, realmGet$appZipMd5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appZipMd5ColKey, objKey, false);
        }
        String realmGet$presetVersion = ((com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) object).realmGet$presetVersion();
        if (realmGet$presetVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.presetVersionColKey, objKey, realmGet$presetVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.presetVersionColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate. Elements must be AppInfo, and instances already in the cache
     * are skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.AppInfo object = (com.rentedex.cmp.m3_base.db.object.AppInfo) objects.next();
            // Keeps a repeated instance from being processed twice within one batch.
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Builds an unmanaged AppInfo holding the values of realmObject. The result is no longer tied
     * to any Realm or thread.
     */
    public static com.rentedex.cmp.m3_base.db.object.AppInfo createDetachedCopy(com.rentedex.cmp.m3_base.db.object.AppInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth is counted from 0. With maxDepth 0, a call at currentDepth 1 returns null, while
        // the top object at depth 0 is still copied. A null source also gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each source object to its detached copy and the shallowest depth at which
        // that copy was made.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.AppInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.AppInfo();
            // The copy is cached before its fields are filled, so a cycle that reaches this object
            // again would get the same instance back.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.AppInfo) cachedObject.object;
            }
            // Found again at a shallower depth than before, for example at 1 after first being
            // copied at 2. The cached instance is filled again and its minDepth is lowered to the
            // new depth.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.AppInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxyInterface) realmObject;
        // Every field is a plain string, so each value is carried over directly. There are no
        // nested objects whose depth would matter.
        unmanagedCopy.realmSet$appId(realmSource.realmGet$appId());
        unmanagedCopy.realmSet$owerID(realmSource.realmGet$owerID());
        unmanagedCopy.realmSet$serverID(realmSource.realmGet$serverID());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$desc(realmSource.realmGet$desc());
        unmanagedCopy.realmSet$path(realmSource.realmGet$path());
        unmanagedCopy.realmSet$version(realmSource.realmGet$version());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$domain(realmSource.realmGet$domain());
        unmanagedCopy.realmSet$urlSchemes(realmSource.realmGet$urlSchemes());
        unmanagedCopy.realmSet$extend1(realmSource.realmGet$extend1());
        unmanagedCopy.realmSet$extend2(realmSource.realmGet$extend2());
        unmanagedCopy.realmSet$extend3(realmSource.realmGet$extend3());
        unmanagedCopy.realmSet$extend4(realmSource.realmGet$extend4());
        unmanagedCopy.realmSet$extend5(realmSource.realmGet$extend5());
        unmanagedCopy.realmSet$extend6(realmSource.realmGet$extend6());
        unmanagedCopy.realmSet$extend7(realmSource.realmGet$extend7());
        unmanagedCopy.realmSet$extend8(realmSource.realmGet$extend8());
        unmanagedCopy.realmSet$extend9(realmSource.realmGet$extend9());
        unmanagedCopy.realmSet$extend10(realmSource.realmGet$extend10());
        unmanagedCopy.realmSet$extend11(realmSource.realmGet$extend11());
        unmanagedCopy.realmSet$extend12(realmSource.realmGet$extend12());
        unmanagedCopy.realmSet$extend13(realmSource.realmGet$extend13());
        unmanagedCopy.realmSet$extend14(realmSource.realmGet$extend14());
        unmanagedCopy.realmSet$extend15(realmSource.realmGet$extend15());
        unmanagedCopy.realmSet$downloadTime(realmSource.realmGet$downloadTime());
        unmanagedCopy.realmSet$appZipMd5(realmSource.realmGet$appZipMd5());
        unmanagedCopy.realmSet$presetVersion(realmSource.realmGet$presetVersion());

        return unmanagedObject;
    }

    /**
     * Returns a one-line dump of all 28 fields, in schema order, for a valid managed object.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object returns a fixed text instead of reading its row, which would
        // throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: AppInfo = proxy[{appId:a1},{owerID:null},...,{presetVersion:2}]. A
        // stored null and a stored string "null" print the same.
        StringBuilder stringBuilder = new StringBuilder("AppInfo = proxy[");
        stringBuilder.append("{appId:");
        stringBuilder.append(realmGet$appId() != null ? realmGet$appId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{owerID:");
        stringBuilder.append(realmGet$owerID() != null ? realmGet$owerID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverID:");
        stringBuilder.append(realmGet$serverID() != null ? realmGet$serverID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{desc:");
        stringBuilder.append(realmGet$desc() != null ? realmGet$desc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{path:");
        stringBuilder.append(realmGet$path() != null ? realmGet$path() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version() != null ? realmGet$version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{domain:");
        stringBuilder.append(realmGet$domain() != null ? realmGet$domain() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlSchemes:");
        stringBuilder.append(realmGet$urlSchemes() != null ? realmGet$urlSchemes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend1:");
        stringBuilder.append(realmGet$extend1() != null ? realmGet$extend1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend2:");
        stringBuilder.append(realmGet$extend2() != null ? realmGet$extend2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend3:");
        stringBuilder.append(realmGet$extend3() != null ? realmGet$extend3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend4:");
        stringBuilder.append(realmGet$extend4() != null ? realmGet$extend4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend5:");
        stringBuilder.append(realmGet$extend5() != null ? realmGet$extend5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend6:");
        stringBuilder.append(realmGet$extend6() != null ? realmGet$extend6() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend7:");
        stringBuilder.append(realmGet$extend7() != null ? realmGet$extend7() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend8:");
        stringBuilder.append(realmGet$extend8() != null ? realmGet$extend8() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend9:");
        stringBuilder.append(realmGet$extend9() != null ? realmGet$extend9() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend10:");
        stringBuilder.append(realmGet$extend10() != null ? realmGet$extend10() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend11:");
        stringBuilder.append(realmGet$extend11() != null ? realmGet$extend11() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend12:");
        stringBuilder.append(realmGet$extend12() != null ? realmGet$extend12() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend13:");
        stringBuilder.append(realmGet$extend13() != null ? realmGet$extend13() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend14:");
        stringBuilder.append(realmGet$extend14() != null ? realmGet$extend14() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extend15:");
        stringBuilder.append(realmGet$extend15() != null ? realmGet$extend15() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadTime:");
        stringBuilder.append(realmGet$downloadTime() != null ? realmGet$downloadTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appZipMd5:");
        stringBuilder.append(realmGet$appZipMd5() != null ? realmGet$appZipMd5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{presetVersion:");
        stringBuilder.append(realmGet$presetVersion() != null ? realmGet$presetVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding to library code that works through the RealmObjectProxy
     * interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built only from the file path, table name and object key, so it stays stable when field
     * values change. It reads proxyState, which must already be set.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        // The usual 17 and 31 mixing scheme, so that equal path, table and key always give the
        // same result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits. For key 5 this gives 5. For key 4294967299 (2^32 +
        // 3), 2^32 + 3 XOR 1 is 2^32 + 2, which truncates to 2.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row in the same file, at the same
     * frozen state and the same snapshot version. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another AppInfo proxy can be equal. An unmanaged AppInfo with identical values
        // compares as not equal.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy aAppInfo = (com_rentedex_cmp_m3_base_db_object_AppInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aAppInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Different files mean different objects, even if the table and key match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy and a live proxy for the same row are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different transaction versions are not equal, even for the same row.
        // hashCode leaves the version out, which is allowed, since unequal objects may share a
        // hash.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAppInfo.proxyState.getRow$realm().getTable().getName();
        // Table names are compared too, because object keys are only unique within one table.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The final test: the same row key inside the same table.
        if (proxyState.getRow$realm().getObjectKey() != aAppInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
