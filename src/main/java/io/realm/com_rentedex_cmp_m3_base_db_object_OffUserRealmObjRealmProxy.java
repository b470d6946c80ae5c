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
 * Proxy of OffUserRealmObj, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy extends com.rentedex.cmp.m3_base.db.object.OffUserRealmObj
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface {

    /**
     * Maps each persisted field to its column key in the open Realm. The keys are resolved by
     * name, so the order of the fields here does not matter. What matters is that each name
     * matches the schema.
     */
    static final class OffUserRealmObjColumnInfo extends ColumnInfo {
        long idColKey;
        long aIDColKey;
        long serverIDColKey;
        long userIDColKey;
        long insColKey;
        long internalColKey;
        long sortIDColKey;
        long mobilePhoneColKey;
        long nameColKey;
        long nameSpellColKey;
        long nameFpellColKey;
        long nameChartFSpellColKey;
        long depIdColKey;
        long parentDeptsColKey;
        long depNameColKey;
        long deputyPostNamesColKey;
        long postNameColKey;
        long elevelNameColKey;
        long emailColKey;
        long telColKey;
        long addsColKey;
        long homeaddsColKey;
        long workaddsColKey;
        long portColKey;
        long wbColKey;
        long wxColKey;

        /**
         * Looks up every column by property name in the schema of the Realm being opened. A name
         * that is missing from that schema makes the lookup fail.
         */
        OffUserRealmObjColumnInfo(OsSchemaInfo schemaInfo) {
            // 26 is the number of columns registered below and must match them. It also matches
            // the property count given to the schema builder.
            super(26);
            // The class name here must match getSimpleClassName, INTERNAL_CLASS_NAME and the name
            // given to the schema builder.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OffUserRealmObj");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.aIDColKey = addColumnDetails("aID", "aID", objectSchemaInfo);
            this.serverIDColKey = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.userIDColKey = addColumnDetails("userID", "userID", objectSchemaInfo);
            this.insColKey = addColumnDetails("ins", "ins", objectSchemaInfo);
            this.internalColKey = addColumnDetails("internal", "internal", objectSchemaInfo);
            this.sortIDColKey = addColumnDetails("sortID", "sortID", objectSchemaInfo);
            this.mobilePhoneColKey = addColumnDetails("mobilePhone", "mobilePhone", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.nameSpellColKey = addColumnDetails("nameSpell", "nameSpell", objectSchemaInfo);
            this.nameFpellColKey = addColumnDetails("nameFpell", "nameFpell", objectSchemaInfo);
            this.nameChartFSpellColKey = addColumnDetails("nameChartFSpell", "nameChartFSpell", objectSchemaInfo);
            this.depIdColKey = addColumnDetails("depId", "depId", objectSchemaInfo);
            this.parentDeptsColKey = addColumnDetails("parentDepts", "parentDepts", objectSchemaInfo);
            this.depNameColKey = addColumnDetails("depName", "depName", objectSchemaInfo);
            this.deputyPostNamesColKey = addColumnDetails("deputyPostNames", "deputyPostNames", objectSchemaInfo);
            this.postNameColKey = addColumnDetails("postName", "postName", objectSchemaInfo);
            this.elevelNameColKey = addColumnDetails("elevelName", "elevelName", objectSchemaInfo);
            this.emailColKey = addColumnDetails("email", "email", objectSchemaInfo);
            this.telColKey = addColumnDetails("tel", "tel", objectSchemaInfo);
            this.addsColKey = addColumnDetails("adds", "adds", objectSchemaInfo);
            this.homeaddsColKey = addColumnDetails("homeadds", "homeadds", objectSchemaInfo);
            this.workaddsColKey = addColumnDetails("workadds", "workadds", objectSchemaInfo);
            this.portColKey = addColumnDetails("port", "port", objectSchemaInfo);
            this.wbColKey = addColumnDetails("wb", "wb", objectSchemaInfo);
            this.wxColKey = addColumnDetails("wx", "wx", objectSchemaInfo);
        }

        /**
         * Copy constructor: mutable decides whether the new instance can later be overwritten
         * through copy(src, dst).
         */
        OffUserRealmObjColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a separate ColumnInfo holding the same keys, so callers can hold a snapshot that
         * is not affected by later updates to this one.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OffUserRealmObjColumnInfo(this, mutable);
        }

        /**
         * Every key field has to be listed here. A new column missing from this list would keep
         * the value 0 in copies.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OffUserRealmObjColumnInfo src = (OffUserRealmObjColumnInfo) rawSrc;
            final OffUserRealmObjColumnInfo dst = (OffUserRealmObjColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.aIDColKey = src.aIDColKey;
            dst.serverIDColKey = src.serverIDColKey;
            dst.userIDColKey = src.userIDColKey;
            dst.insColKey = src.insColKey;
            dst.internalColKey = src.internalColKey;
            dst.sortIDColKey = src.sortIDColKey;
            dst.mobilePhoneColKey = src.mobilePhoneColKey;
            dst.nameColKey = src.nameColKey;
            dst.nameSpellColKey = src.nameSpellColKey;
            dst.nameFpellColKey = src.nameFpellColKey;
            dst.nameChartFSpellColKey = src.nameChartFSpellColKey;
            dst.depIdColKey = src.depIdColKey;
            dst.parentDeptsColKey = src.parentDeptsColKey;
            dst.depNameColKey = src.depNameColKey;
            dst.deputyPostNamesColKey = src.deputyPostNamesColKey;
            dst.postNameColKey = src.postNameColKey;
            dst.elevelNameColKey = src.elevelNameColKey;
            dst.emailColKey = src.emailColKey;
            dst.telColKey = src.telColKey;
            dst.addsColKey = src.addsColKey;
            dst.homeaddsColKey = src.homeaddsColKey;
            dst.workaddsColKey = src.workaddsColKey;
            dst.portColKey = src.portColKey;
            dst.wbColKey = src.wbColKey;
            dst.wxColKey = src.wxColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every Realm instance that uses this class.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private OffUserRealmObjColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.OffUserRealmObj> proxyState;

    /**
     * Dereferences proxyState without a null check, so realm$injectObjectContext must already have
     * filled it from the thread-local context that newProxyInstance sets before calling this
     * constructor. From here on the setters write normally instead of taking the
     * under-construction branch.
     */
    com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Reads its Realm, row, column info and flags from the per-thread object context rather than
     * from parameters. It may be invoked more than once, and only the first call has any effect.
     */
    @Override
    public void realm$injectObjectContext() {
        // A non-null proxyState means the context was already taken. Returning here keeps a second
        // call from replacing the row this proxy is bound to.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OffUserRealmObjColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.OffUserRealmObj>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm is usable before it reads, so calling this on a closed or invalid
     * Realm throws rather than returning stale data. A null result means the column holds null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }
    @Override
    public void realmSet$id(String value) {
        // While the proxy is still being constructed, writes come from field initialisers of the
        // model class rather than from the caller.
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, which is what newProxyInstance passes, a
            // construction-time value is thrown away so that the stored value survives.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
                return;
            }
            // Goes through the table with an explicit object key, because the row accessors used
            // after construction are not used on this path. The trailing true marks the write as a
            // default value.
            row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }

        // After construction, every write first checks that the owning Realm instance can still be
        // used. Outside a write transaction the row setter fails rather than storing anything.
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so null clears the stored string instead of being rejected.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$aID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.aIDColKey);
    }
    @Override
    public void realmSet$aID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverIDColKey);
    }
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.userIDColKey);
    }
    @Override
    public void realmSet$userID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ins() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.insColKey);
    }
    @Override
    public void realmSet$ins(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$internal() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.internalColKey);
    }
    @Override
    public void realmSet$internal(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$sortID() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.sortIDColKey);
    }
    @Override
    public void realmSet$sortID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$mobilePhone() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.mobilePhoneColKey);
    }
    @Override
    public void realmSet$mobilePhone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$nameSpell() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.nameSpellColKey);
    }
    @Override
    public void realmSet$nameSpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$nameFpell() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.nameFpellColKey);
    }
    @Override
    public void realmSet$nameFpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$nameChartFSpell() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.nameChartFSpellColKey);
    }
    @Override
    public void realmSet$nameChartFSpell(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$depId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.depIdColKey);
    }
    @Override
    public void realmSet$depId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$parentDepts() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.parentDeptsColKey);
    }
    @Override
    public void realmSet$parentDepts(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$depName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.depNameColKey);
    }
    @Override
    public void realmSet$depName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deputyPostNames() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.deputyPostNamesColKey);
    }
    @Override
    public void realmSet$deputyPostNames(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$postName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.postNameColKey);
    }
    @Override
    public void realmSet$postName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$elevelName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.elevelNameColKey);
    }
    @Override
    public void realmSet$elevelName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.emailColKey);
    }
    @Override
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$tel() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.telColKey);
    }
    @Override
    public void realmSet$tel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$adds() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.addsColKey);
    }
    @Override
    public void realmSet$adds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$homeadds() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.homeaddsColKey);
    }
    @Override
    public void realmSet$homeadds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$workadds() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.workaddsColKey);
    }
    @Override
    public void realmSet$workadds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$port() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.portColKey);
    }
    @Override
    public void realmSet$port(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$wb() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.wbColKey);
    }
    @Override
    public void realmSet$wb(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$wx() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.wxColKey);
    }
    @Override
    public void realmSet$wx(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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
     * Describes the schema this model expects. Every property is a nullable string with no index
     * and no primary key. When a stored schema differs from it, the Realm must be migrated before
     * it will open.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 26 persisted properties and 0 computed ones, such as backlinks. The first count must
        // agree with the number of addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OffUserRealmObj", 26, 0);
        // Not REQUIRED makes the column nullable, which is why every setter and insert path treats
        // null as a valid value.
        builder.addPersistedProperty("id", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("aID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("userID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ins", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("internal", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("sortID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("mobilePhone", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("nameSpell", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("nameFpell", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("nameChartFSpell", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("depId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("parentDepts", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("depName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("deputyPostNames", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("postName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("elevelName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("email", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tel", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("adds", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("homeadds", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("workadds", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("port", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("wb", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("wx", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the schema of an open Realm. Keys can differ between files, so
     * they are not fixed as constants.
     */
    public static OffUserRealmObjColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OffUserRealmObjColumnInfo(schemaInfo);
    }

    /**
     * Must equal the table name that was used when the schema was built. Renaming the model needs
     * a migration and a matching change here.
     */
    public static String getSimpleClassName() {
        return "OffUserRealmObj";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OffUserRealmObj";
    }

    /**
     * Creates a new managed object and sets the fields named in json. A key that is missing leaves
     * that field at the value it had after creation. A key that is present with JSON null sets the
     * field to null.
     */
    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.OffUserRealmObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy obj = null;
        // Passing true for acceptDefaultValue keeps the values that the model class's field
        // initialisers assign, so fields missing from the JSON keep those values. The empty
        // exclude list means no field is left out.
        obj = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class, true, excludeFields);

        final com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) obj;
        // has() is checked before isNull() so that "absent" and "null" stay distinct. Only an
        // explicit null clears a field.
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                // getString turns non-string JSON values into text, so {"port": 8080} stores
                // "8080".
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("aID")) {
            if (json.isNull("aID")) {
                objProxy.realmSet$aID(null);
            } else {
                objProxy.realmSet$aID((String) json.getString("aID"));
            }
        }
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
        if (json.has("ins")) {
            if (json.isNull("ins")) {
                objProxy.realmSet$ins(null);
            } else {
                objProxy.realmSet$ins((String) json.getString("ins"));
            }
        }
        if (json.has("internal")) {
            if (json.isNull("internal")) {
                objProxy.realmSet$internal(null);
            } else {
                objProxy.realmSet$internal((String) json.getString("internal"));
            }
        }
        if (json.has("sortID")) {
            if (json.isNull("sortID")) {
                objProxy.realmSet$sortID(null);
            } else {
                objProxy.realmSet$sortID((String) json.getString("sortID"));
            }
        }
        if (json.has("mobilePhone")) {
            if (json.isNull("mobilePhone")) {
                objProxy.realmSet$mobilePhone(null);
            } else {
                objProxy.realmSet$mobilePhone((String) json.getString("mobilePhone"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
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
        if (json.has("depId")) {
            if (json.isNull("depId")) {
                objProxy.realmSet$depId(null);
            } else {
                objProxy.realmSet$depId((String) json.getString("depId"));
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
        if (json.has("deputyPostNames")) {
            if (json.isNull("deputyPostNames")) {
                objProxy.realmSet$deputyPostNames(null);
            } else {
                objProxy.realmSet$deputyPostNames((String) json.getString("deputyPostNames"));
            }
        }
        if (json.has("postName")) {
            if (json.isNull("postName")) {
                objProxy.realmSet$postName(null);
            } else {
                objProxy.realmSet$postName((String) json.getString("postName"));
            }
        }
        if (json.has("elevelName")) {
            if (json.isNull("elevelName")) {
                objProxy.realmSet$elevelName(null);
            } else {
                objProxy.realmSet$elevelName((String) json.getString("elevelName"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                objProxy.realmSet$email(null);
            } else {
                objProxy.realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("tel")) {
            if (json.isNull("tel")) {
                objProxy.realmSet$tel(null);
            } else {
                objProxy.realmSet$tel((String) json.getString("tel"));
            }
        }
        if (json.has("adds")) {
            if (json.isNull("adds")) {
                objProxy.realmSet$adds(null);
            } else {
                objProxy.realmSet$adds((String) json.getString("adds"));
            }
        }
        if (json.has("homeadds")) {
            if (json.isNull("homeadds")) {
                objProxy.realmSet$homeadds(null);
            } else {
                objProxy.realmSet$homeadds((String) json.getString("homeadds"));
            }
        }
        if (json.has("workadds")) {
            if (json.isNull("workadds")) {
                objProxy.realmSet$workadds(null);
            } else {
                objProxy.realmSet$workadds((String) json.getString("workadds"));
            }
        }
        if (json.has("port")) {
            if (json.isNull("port")) {
                objProxy.realmSet$port(null);
            } else {
                objProxy.realmSet$port((String) json.getString("port"));
            }
        }
        if (json.has("wb")) {
            if (json.isNull("wb")) {
                objProxy.realmSet$wb(null);
            } else {
                objProxy.realmSet$wb((String) json.getString("wb"));
            }
        }
        if (json.has("wx")) {
            if (json.isNull("wx")) {
                objProxy.realmSet$wx(null);
            } else {
                objProxy.realmSet$wx((String) json.getString("wx"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged instance, then copies it into the
     * Realm. The reader must be positioned at the start of an object.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.OffUserRealmObj createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // This is a plain model instance, not a proxy. Nothing reaches the database until
        // copyToRealm at the end, so an IOException thrown midway stores nothing.
        final com.rentedex.cmp.m3_base.db.object.OffUserRealmObj obj = new com.rentedex.cmp.m3_base.db.object.OffUserRealmObj();
        final com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The empty first branch lets every field test be written as an else-if of the same
            // form.
            if (false) {
            } else if (name.equals("id")) {
                // nextString accepts strings and numbers, with a number coming back in its text
                // form. A boolean, array or object value for a known key makes the reader throw.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    // The null token still has to be consumed, or the next nextName call would
                    // find a value instead of a name.
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
            } else if (name.equals("aID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$aID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$aID(null);
                }
            } else if (name.equals("serverID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serverID(null);
                }
            } else if (name.equals("userID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userID(null);
                }
            } else if (name.equals("ins")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ins((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ins(null);
                }
            } else if (name.equals("internal")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$internal((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$internal(null);
                }
            } else if (name.equals("sortID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sortID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sortID(null);
                }
            } else if (name.equals("mobilePhone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mobilePhone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mobilePhone(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("nameSpell")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nameSpell((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nameSpell(null);
                }
            } else if (name.equals("nameFpell")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nameFpell((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nameFpell(null);
                }
            } else if (name.equals("nameChartFSpell")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nameChartFSpell((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nameChartFSpell(null);
                }
            } else if (name.equals("depId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$depId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$depId(null);
                }
            } else if (name.equals("parentDepts")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$parentDepts((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$parentDepts(null);
                }
            } else if (name.equals("depName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$depName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$depName(null);
                }
            } else if (name.equals("deputyPostNames")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deputyPostNames((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deputyPostNames(null);
                }
            } else if (name.equals("postName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$postName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$postName(null);
                }
            } else if (name.equals("elevelName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$elevelName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$elevelName(null);
                }
            } else if (name.equals("email")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$email((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$email(null);
                }
            } else if (name.equals("tel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tel(null);
                }
            } else if (name.equals("adds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$adds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$adds(null);
                }
            } else if (name.equals("homeadds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$homeadds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$homeadds(null);
                }
            } else if (name.equals("workadds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$workadds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$workadds(null);
                }
            } else if (name.equals("port")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$port((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$port(null);
                }
            } else if (name.equals("wb")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$wb((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$wb(null);
                }
            } else if (name.equals("wx")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$wx((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$wx(null);
                }
            } else {
                // Keys that do not match any field are consumed and ignored, including nested
                // values. If a key appears more than once, the last value wins.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm needs an active write transaction on realm. The returned object is managed
        // and is a different instance from obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a managed proxy over an existing row. The thread-local context carries the Realm, row
     * and column info into the constructor because the no-argument constructor cannot take them as
     * parameters.
     */
    private static com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before the proxy is created, since realm$injectObjectContext
        // reads it during construction. Passing false for acceptDefaultValue makes the setters
        // drop any values assigned while the model object is being constructed, so field
        // initialisers never overwrite what is already stored in the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy();
        // Clearing right after construction stops a later proxy creation on this thread from
        // picking up this Realm and row by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns an object managed by this Realm. An object that already belongs to this same Realm
     * file on this thread comes back unchanged. Anything else is copied into a new row.
     */
    public static com.rentedex.cmp.m3_base.db.object.OffUserRealmObj copyOrUpdate(Realm realm, OffUserRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.OffUserRealmObj object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and unmanaged objects skip this block and are always copied. Only a live,
        // managed object is eligible to be returned as it is.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // This thread check runs before the path comparison, so an object from another thread
            // is rejected even when both instances open the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file on the same thread means the object is already stored here, and copying it
            // would create a duplicate row.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the copy already made during this operation. A
        // source object that appears twice is therefore stored only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from the field values of newObject and returns a proxy bound to it. The
     * class has no primary key, so there is no existing row to look up and every call that reaches
     * the builder adds a row.
     */
    public static com.rentedex.cmp.m3_base.db.object.OffUserRealmObj copy(Realm realm, OffUserRealmObjColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.OffUserRealmObj newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again here because copy can be called without going through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class);
        // The builder gathers all 26 string values first and then creates the row in a single
        // native call, so no partly filled row is ever visible.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.aIDColKey, realmObjectSource.realmGet$aID());
        builder.addString(columnInfo.serverIDColKey, realmObjectSource.realmGet$serverID());
        builder.addString(columnInfo.userIDColKey, realmObjectSource.realmGet$userID());
        builder.addString(columnInfo.insColKey, realmObjectSource.realmGet$ins());
        builder.addString(columnInfo.internalColKey, realmObjectSource.realmGet$internal());
        builder.addString(columnInfo.sortIDColKey, realmObjectSource.realmGet$sortID());
        builder.addString(columnInfo.mobilePhoneColKey, realmObjectSource.realmGet$mobilePhone());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.nameSpellColKey, realmObjectSource.realmGet$nameSpell());
        builder.addString(columnInfo.nameFpellColKey, realmObjectSource.realmGet$nameFpell());
        builder.addString(columnInfo.nameChartFSpellColKey, realmObjectSource.realmGet$nameChartFSpell());
        builder.addString(columnInfo.depIdColKey, realmObjectSource.realmGet$depId());
        builder.addString(columnInfo.parentDeptsColKey, realmObjectSource.realmGet$parentDepts());
        builder.addString(columnInfo.depNameColKey, realmObjectSource.realmGet$depName());
        builder.addString(columnInfo.deputyPostNamesColKey, realmObjectSource.realmGet$deputyPostNames());
        builder.addString(columnInfo.postNameColKey, realmObjectSource.realmGet$postName());
        builder.addString(columnInfo.elevelNameColKey, realmObjectSource.realmGet$elevelName());
        builder.addString(columnInfo.emailColKey, realmObjectSource.realmGet$email());
        builder.addString(columnInfo.telColKey, realmObjectSource.realmGet$tel());
        builder.addString(columnInfo.addsColKey, realmObjectSource.realmGet$adds());
        builder.addString(columnInfo.homeaddsColKey, realmObjectSource.realmGet$homeadds());
        builder.addString(columnInfo.workaddsColKey, realmObjectSource.realmGet$workadds());
        builder.addString(columnInfo.portColKey, realmObjectSource.realmGet$port());
        builder.addString(columnInfo.wbColKey, realmObjectSource.realmGet$wb());
        builder.addString(columnInfo.wxColKey, realmObjectSource.realmGet$wx());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes the object straight to the table without making a proxy, and returns the object key
     * of its row. Unlike copy, the caller gets no managed object back.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.OffUserRealmObj object, Map<RealmModel,Long> cache) {
        // An object that is already live in this Realm file is not inserted again. Its existing
        // key is returned instead.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffUserRealmObjColumnInfo columnInfo = (OffUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class);
        // A new row is always created because the schema declares no primary key. Inserting equal
        // data twice gives two rows.
        long objKey = OsObject.createRow(table);
        // The key is recorded before any field is written, so the iterator overload can skip this
        // object if it comes up again.
        cache.put(object, objKey);
        String realmGet$id = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$id();
        // A null field is skipped and its column is left unset on the fresh row. The trailing
        // false marks the write as an ordinary write, not a default.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        }
        String realmGet$aID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$aID();
        if (realmGet$aID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aIDColKey, objKey, realmGet$aID, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        }
        String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$userID();
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
        }
        String realmGet$ins = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$ins();
        if (realmGet$ins != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.insColKey, objKey, realmGet$ins, false);
        }
        String realmGet$internal = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$internal();
        if (realmGet$internal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.internalColKey, objKey, realmGet$internal, false);
        }
        String realmGet$sortID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$sortID();
        if (realmGet$sortID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sortIDColKey, objKey, realmGet$sortID, false);
        }
        String realmGet$mobilePhone = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$mobilePhone();
        if (realmGet$mobilePhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, realmGet$mobilePhone, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        }
        String realmGet$nameSpell = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$nameSpell();
        if (realmGet$nameSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, objKey, realmGet$nameSpell, false);
        }
        String realmGet$nameFpell = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$nameFpell();
        if (realmGet$nameFpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameFpellColKey, objKey, realmGet$nameFpell, false);
        }
        String realmGet$nameChartFSpell = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$nameChartFSpell();
        if (realmGet$nameChartFSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, realmGet$nameChartFSpell, false);
        }
        String realmGet$depId = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$depId();
        if (realmGet$depId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depIdColKey, objKey, realmGet$depId, false);
        }
        String realmGet$parentDepts = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$parentDepts();
        if (realmGet$parentDepts != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentDeptsColKey, objKey, realmGet$parentDepts, false);
        }
        String realmGet$depName = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$depName();
        if (realmGet$depName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depNameColKey, objKey, realmGet$depName, false);
        }
        String realmGet$deputyPostNames = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$deputyPostNames();
        if (realmGet$deputyPostNames != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, realmGet$deputyPostNames, false);
        }
        String realmGet$postName = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$postName();
        if (realmGet$postName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, objKey, realmGet$postName, false);
        }
        String realmGet$elevelName = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$elevelName();
        if (realmGet$elevelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elevelNameColKey, objKey, realmGet$elevelName, false);
        }
        String realmGet$email = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, objKey, realmGet$email, false);
        }
        String realmGet$tel = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telColKey, objKey, realmGet$tel, false);
        }
        String realmGet$adds = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$adds();
        if (realmGet$adds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addsColKey, objKey, realmGet$adds, false);
        }
        String realmGet$homeadds = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$homeadds();
        if (realmGet$homeadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.homeaddsColKey, objKey, realmGet$homeadds, false);
        }
        String realmGet$workadds = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$workadds();
        if (realmGet$workadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.workaddsColKey, objKey, realmGet$workadds, false);
        }
        String realmGet$port = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$port();
        if (realmGet$port != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.portColKey, objKey, realmGet$port, false);
        }
        String realmGet$wb = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$wb();
        if (realmGet$wb != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wbColKey, objKey, realmGet$wb, false);
        }
        String realmGet$wx = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$wx();
        if (realmGet$wx != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wxColKey, objKey, realmGet$wx, false);
        }
        return objKey;
    }

    /**
     * Inserts each object in turn and shares a single cache across the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.OffUserRealmObj object = (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) objects.next();
            // Objects already in the cache were written earlier in the batch and are not inserted
            // a second time. Cache membership follows the Map's key equality.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Behaves like insert, with one difference: a null field is written as an explicit null
     * instead of being skipped. With no primary key, no row is matched or updated, so every call
     * that gets past the first check still adds a row.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.OffUserRealmObj object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class);
        long tableNativePtr = table.getNativePtr();
        OffUserRealmObjColumnInfo columnInfo = (OffUserRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj.class);
        // As in insert, the new row's key goes into the cache before any field writes.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$id = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        } else {
            // Null is stored explicitly, which is the only point where this method differs from
            // insert.
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
        }
        String realmGet$aID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$aID();
        if (realmGet$aID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aIDColKey, objKey, realmGet$aID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.aIDColKey, objKey, false);
        }
        String realmGet$serverID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$serverID();
        if (realmGet$serverID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIDColKey, objKey, realmGet$serverID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverIDColKey, objKey, false);
        }
        String realmGet$userID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$userID();
        if (realmGet$userID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIDColKey, objKey, realmGet$userID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIDColKey, objKey, false);
        }
        String realmGet$ins = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$ins();
        if (realmGet$ins != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.insColKey, objKey, realmGet$ins, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.insColKey, objKey, false);
        }
        String realmGet$internal = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$internal();
        if (realmGet$internal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.internalColKey, objKey, realmGet$internal, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.internalColKey, objKey, false);
        }
        String realmGet$sortID = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$sortID();
        if (realmGet$sortID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sortIDColKey, objKey, realmGet$sortID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sortIDColKey, objKey, false);
        }
        String realmGet$mobilePhone = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$mobilePhone();
        if (realmGet$mobilePhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, realmGet$mobilePhone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mobilePhoneColKey, objKey, false);
        }
        String realmGet$name = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        String realmGet$nameSpell = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$nameSpell();
        if (realmGet$nameSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameSpellColKey, objKey, realmGet$nameSpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameSpellColKey, objKey, false);
        }
        String realmGet$nameFpell = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$nameFpell();
        if (realmGet$nameFpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameFpellColKey, objKey, realmGet$nameFpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameFpellColKey, objKey, false);
        }
        String realmGet$nameChartFSpell = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$nameChartFSpell();
        if (realmGet$nameChartFSpell != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, realmGet$nameChartFSpell, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameChartFSpellColKey, objKey, false);
        }
        String realmGet$depId = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$depId();
        if (realmGet$depId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depIdColKey, objKey, realmGet$depId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.depIdColKey, objKey, false);
        }
        String realmGet$parentDepts = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$parentDepts();
        if (realmGet$parentDepts != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentDeptsColKey, objKey, realmGet$parentDepts, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentDeptsColKey, objKey, false);
        }
        String realmGet$depName = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$depName();
        if (realmGet$depName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depNameColKey, objKey, realmGet$depName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.depNameColKey, objKey, false);
        }
        String realmGet$deputyPostNames = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$deputyPostNames();
        if (realmGet$deputyPostNames != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, realmGet$deputyPostNames, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deputyPostNamesColKey, objKey, false);
        }
        String realmGet$postName = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$postName();
        if (realmGet$postName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postNameColKey, objKey, realmGet$postName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postNameColKey, objKey, false);
        }
        String realmGet$elevelName = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$elevelName();
        if (realmGet$elevelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elevelNameColKey, objKey, realmGet$elevelName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.elevelNameColKey, objKey, false);
        }
        String realmGet$email = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, objKey, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, objKey, false);
        }
        String realmGet$tel = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telColKey, objKey, realmGet$tel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telColKey, objKey, false);
        }
        String realmGet$adds = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$adds();
        if (realmGet$adds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addsColKey, objKey, realmGet$adds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.addsColKey, objKey, false);
        }
        String realmGet$homeadds = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$homeadds();
        if (realmGet$homeadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.homeaddsColKey, objKey, realmGet$homeadds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.homeaddsColKey, objKey, false);
        }
        String realmGet$workadds = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$workadds();
        if (realmGet$workadds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.workaddsColKey, objKey, realmGet$workadds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.workaddsColKey, objKey, false);
        }
        String realmGet$port = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$port();
        if (realmGet$port != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.portColKey, objKey, realmGet$port, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.portColKey, objKey, false);
        }
        String realmGet$wb = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$wb();
        if (realmGet$wb != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wbColKey, objKey, realmGet$wb, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wbColKey, objKey, false);
        }
        String realmGet$wx = ((com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) object).realmGet$wx();
        if (realmGet$wx != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wxColKey, objKey, realmGet$wx, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wxColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate. It follows the same cache-skip rule as the insert batch.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.OffUserRealmObj object = (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, down to maxDepth levels of references.
     * currentDepth counts from the top of the copy, where it starts at 0.
     */
    public static com.rentedex.cmp.m3_base.db.object.OffUserRealmObj createDetachedCopy(com.rentedex.cmp.m3_base.db.object.OffUserRealmObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null once the depth limit is exceeded or the source is null. For example, with
        // maxDepth 0 a call at depth 0 copies the object and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache remembers the shallowest depth at which each source object was copied, so a
        // later visit at that depth or deeper can reuse the copy.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.OffUserRealmObj unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.OffUserRealmObj();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) cachedObject.object;
            }
            // The object was first met deeper than it is now. Its existing unmanaged instance is
            // filled again and its recorded depth is lowered, so references hold one instance per
            // source object.
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.OffUserRealmObj) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$aID(realmSource.realmGet$aID());
        unmanagedCopy.realmSet$serverID(realmSource.realmGet$serverID());
        unmanagedCopy.realmSet$userID(realmSource.realmGet$userID());
        unmanagedCopy.realmSet$ins(realmSource.realmGet$ins());
        unmanagedCopy.realmSet$internal(realmSource.realmGet$internal());
        unmanagedCopy.realmSet$sortID(realmSource.realmGet$sortID());
        unmanagedCopy.realmSet$mobilePhone(realmSource.realmGet$mobilePhone());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$nameSpell(realmSource.realmGet$nameSpell());
        unmanagedCopy.realmSet$nameFpell(realmSource.realmGet$nameFpell());
        unmanagedCopy.realmSet$nameChartFSpell(realmSource.realmGet$nameChartFSpell());
        unmanagedCopy.realmSet$depId(realmSource.realmGet$depId());
        unmanagedCopy.realmSet$parentDepts(realmSource.realmGet$parentDepts());
        unmanagedCopy.realmSet$depName(realmSource.realmGet$depName());
        unmanagedCopy.realmSet$deputyPostNames(realmSource.realmGet$deputyPostNames());
        unmanagedCopy.realmSet$postName(realmSource.realmGet$postName());
        unmanagedCopy.realmSet$elevelName(realmSource.realmGet$elevelName());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$tel(realmSource.realmGet$tel());
        unmanagedCopy.realmSet$adds(realmSource.realmGet$adds());
        unmanagedCopy.realmSet$homeadds(realmSource.realmGet$homeadds());
        unmanagedCopy.realmSet$workadds(realmSource.realmGet$workadds());
        unmanagedCopy.realmSet$port(realmSource.realmGet$port());
        unmanagedCopy.realmSet$wb(realmSource.realmGet$wb());
        unmanagedCopy.realmSet$wx(realmSource.realmGet$wx());

        return unmanagedObject;
    }

    /**
     * Reading fields from an invalid object would throw in checkIfValid, so a fixed marker string
     * is returned instead.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces output of the form OffUserRealmObj = proxy[{id:a1},{aID:null},...]. A null
        // field prints as the word null.
        StringBuilder stringBuilder = new StringBuilder("OffUserRealmObj = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aID:");
        stringBuilder.append(realmGet$aID() != null ? realmGet$aID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverID:");
        stringBuilder.append(realmGet$serverID() != null ? realmGet$serverID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userID:");
        stringBuilder.append(realmGet$userID() != null ? realmGet$userID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ins:");
        stringBuilder.append(realmGet$ins() != null ? realmGet$ins() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{internal:");
        stringBuilder.append(realmGet$internal() != null ? realmGet$internal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortID:");
        stringBuilder.append(realmGet$sortID() != null ? realmGet$sortID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobilePhone:");
        stringBuilder.append(realmGet$mobilePhone() != null ? realmGet$mobilePhone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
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
        stringBuilder.append("{depId:");
        stringBuilder.append(realmGet$depId() != null ? realmGet$depId() : "null");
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
        stringBuilder.append("{deputyPostNames:");
        stringBuilder.append(realmGet$deputyPostNames() != null ? realmGet$deputyPostNames() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postName:");
        stringBuilder.append(realmGet$postName() != null ? realmGet$postName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevelName:");
        stringBuilder.append(realmGet$elevelName() != null ? realmGet$elevelName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tel:");
        stringBuilder.append(realmGet$tel() != null ? realmGet$tel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adds:");
        stringBuilder.append(realmGet$adds() != null ? realmGet$adds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{homeadds:");
        stringBuilder.append(realmGet$homeadds() != null ? realmGet$homeadds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{workadds:");
        stringBuilder.append(realmGet$workadds() != null ? realmGet$workadds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{port:");
        stringBuilder.append(realmGet$port() != null ? realmGet$port() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wb:");
        stringBuilder.append(realmGet$wb() != null ? realmGet$wb() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wx:");
        stringBuilder.append(realmGet$wx() != null ? realmGet$wx() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derived only from where the row lives, meaning the Realm path, the table name and the object
     * key. Field values are not used, so changing a field does not change the hash. Objects that
     * are equal always share a hash, because equals compares these same three values along with
     * others.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. Key 5 gives 5, while key 4294967297 (2^32 + 1) gives
        // 0, because its two 32-bit halves cancel out.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they point at the same row, in the same Realm file, at the
     * same version, and are both frozen or both live. Field contents are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so an unmanaged OffUserRealmObj is never equal to a
        // managed one, even when all of its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy aOffUserRealmObj = (com_rentedex_cmp_m3_base_db_object_OffUserRealmObjRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aOffUserRealmObj.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen snapshot and a live object for the same row are treated as different objects.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Objects read at different Realm versions are not equal even if they refer to the same
        // row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOffUserRealmObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key identifies the row within its table, so once path, version and table
        // match, equal keys mean the same row.
        if (proxyState.getRow$realm().getObjectKey() != aOffUserRealmObj.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
