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
 * Proxy of Msg, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_MsgRealmProxy extends com.rentedex.cmp.m3_base.db.object.Msg
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface {

    /**
     * Holds the column key for each of the 23 Msg properties, resolved by name from the schema of
     * the open Realm. Every property must appear here, in copy() and in
     * createExpectedObjectSchemaInfo, or its column cannot be reached.
     */
    static final class MsgColumnInfo extends ColumnInfo {
        long fromIdColKey;
        long senderFaceUrlColKey;
        long senderMarkColKey;
        long senderNameColKey;
        long typeColKey;
        long titleColKey;
        long contentColKey;
        long iconUrlColKey;
        long createTimeColKey;
        long incrementColKey;
        long subAppIdColKey;
        long thirdAppIdColKey;
        long gotoParamsColKey;
        long statusColKey;
        long sentStatusColKey;
        long readonlyColKey;
        long appNameColKey;
        long appTypeColKey;
        long messageIdColKey;
        long attachmentsColKey;
        long serverIdentifierColKey;
        long jsonTextColKey;
        long gradeColKey;

        MsgColumnInfo(OsSchemaInfo schemaInfo) {
            // The count given to super is the number of columns and must equal the
            // addColumnDetails calls below, 23 now.
            super(23);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Msg");
            // Each property is looked up under the same name on both sides, so renaming a model
            // field means changing both strings.
            this.fromIdColKey = addColumnDetails("fromId", "fromId", objectSchemaInfo);
            this.senderFaceUrlColKey = addColumnDetails("senderFaceUrl", "senderFaceUrl", objectSchemaInfo);
            this.senderMarkColKey = addColumnDetails("senderMark", "senderMark", objectSchemaInfo);
            this.senderNameColKey = addColumnDetails("senderName", "senderName", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.contentColKey = addColumnDetails("content", "content", objectSchemaInfo);
            this.iconUrlColKey = addColumnDetails("iconUrl", "iconUrl", objectSchemaInfo);
            this.createTimeColKey = addColumnDetails("createTime", "createTime", objectSchemaInfo);
            this.incrementColKey = addColumnDetails("increment", "increment", objectSchemaInfo);
            this.subAppIdColKey = addColumnDetails("subAppId", "subAppId", objectSchemaInfo);
            this.thirdAppIdColKey = addColumnDetails("thirdAppId", "thirdAppId", objectSchemaInfo);
            this.gotoParamsColKey = addColumnDetails("gotoParams", "gotoParams", objectSchemaInfo);
            this.statusColKey = addColumnDetails("status", "status", objectSchemaInfo);
            this.sentStatusColKey = addColumnDetails("sentStatus", "sentStatus", objectSchemaInfo);
            this.readonlyColKey = addColumnDetails("readonly", "readonly", objectSchemaInfo);
            this.appNameColKey = addColumnDetails("appName", "appName", objectSchemaInfo);
            this.appTypeColKey = addColumnDetails("appType", "appType", objectSchemaInfo);
            this.messageIdColKey = addColumnDetails("messageId", "messageId", objectSchemaInfo);
            this.attachmentsColKey = addColumnDetails("attachments", "attachments", objectSchemaInfo);
            this.serverIdentifierColKey = addColumnDetails("serverIdentifier", "serverIdentifier", objectSchemaInfo);
            this.jsonTextColKey = addColumnDetails("jsonText", "jsonText", objectSchemaInfo);
            this.gradeColKey = addColumnDetails("grade", "grade", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean). It takes every key from src through copy(src,
         * this) and passes mutable through to ColumnInfo.
         */
        MsgColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MsgColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Every one of the 23 keys must be copied. A key left out stays 0 in the destination
            // instead of holding the real column key.
            final MsgColumnInfo src = (MsgColumnInfo) rawSrc;
            final MsgColumnInfo dst = (MsgColumnInfo) rawDst;
            dst.fromIdColKey = src.fromIdColKey;
            dst.senderFaceUrlColKey = src.senderFaceUrlColKey;
            dst.senderMarkColKey = src.senderMarkColKey;
            dst.senderNameColKey = src.senderNameColKey;
            dst.typeColKey = src.typeColKey;
            dst.titleColKey = src.titleColKey;
            dst.contentColKey = src.contentColKey;
            dst.iconUrlColKey = src.iconUrlColKey;
            dst.createTimeColKey = src.createTimeColKey;
            dst.incrementColKey = src.incrementColKey;
            dst.subAppIdColKey = src.subAppIdColKey;
            dst.thirdAppIdColKey = src.thirdAppIdColKey;
            dst.gotoParamsColKey = src.gotoParamsColKey;
            dst.statusColKey = src.statusColKey;
            dst.sentStatusColKey = src.sentStatusColKey;
            dst.readonlyColKey = src.readonlyColKey;
            dst.appNameColKey = src.appNameColKey;
            dst.appTypeColKey = src.appTypeColKey;
            dst.messageIdColKey = src.messageIdColKey;
            dst.attachmentsColKey = src.attachmentsColKey;
            dst.serverIdentifierColKey = src.serverIdentifierColKey;
            dst.jsonTextColKey = src.jsonTextColKey;
            dst.gradeColKey = src.gradeColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are assigned only in realm$injectObjectContext. Every accessor dereferences them
     * without a null check.
     */
    private MsgColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.Msg> proxyState;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so the object context must already
     * be in place when this line runs. Callers set BaseRealm.objectContext before new and clear it
     * afterwards.
     */
    com_rentedex_cmp_m3_base_db_object_MsgRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Binds at most once: a second call keeps the realm and row from the first.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context left by newProxyInstance, copyOrUpdate or
        // createOrUpdateUsingJsonObject. Realm, row, column info and flags all come from what that
        // caller set.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MsgColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.Msg>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made while the proxy is still under
        // construction are written or dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$fromId() {
        // Fails before touching the row if the Realm instance can no longer be used from here, for
        // example after it was closed.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.fromIdColKey);
    }
    @Override
    public void realmSet$fromId(String value) {
        // During construction, writes go through the table by object key. They are skipped
        // entirely when default values are not accepted; newProxyInstance and the lookups in
        // copyOrUpdate always pass false.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The column is not required, so null is stored as null and stays distinct from an
            // empty string.
            if (value == null) {
                row.getTable().setNull(columnInfo.fromIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fromIdColKey, row.getObjectKey(), value, true);
            return;
        }

        // After construction, every write re-checks the Realm and goes straight to the row. A
        // managed object can only be changed inside a write transaction.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fromIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fromIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$senderFaceUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.senderFaceUrlColKey);
    }
    @Override
    public void realmSet$senderFaceUrl(String value) {
        // Same construction rule as fromId: writes made while under construction are dropped
        // unless default values are accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderFaceUrlColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.senderFaceUrlColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderFaceUrlColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.senderFaceUrlColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$senderMark() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.senderMarkColKey);
    }
    @Override
    public void realmSet$senderMark(String value) {
        // Same construction rule as the other string setters; null clears the column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderMarkColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.senderMarkColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderMarkColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.senderMarkColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$senderName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.senderNameColKey);
    }
    @Override
    public void realmSet$senderName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.senderNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.senderNameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.typeColKey);
    }
    @Override
    public void realmSet$type(String value) {
        // Stored as free text; nothing here checks the value against a fixed set.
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }
    @Override
    public void realmSet$title(String value) {
        // Same construction rule as the other string setters; null clears the column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$content() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.contentColKey);
    }
    @Override
    public void realmSet$content(String value) {
        // Same construction rule; content is a nullable string like the rest.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contentColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.contentColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contentColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.contentColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$iconUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.iconUrlColKey);
    }
    @Override
    public void realmSet$iconUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$createTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.createTimeColKey);
    }
    @Override
    public void realmSet$createTime(String value) {
        // createTime is kept as a string column, so the value is stored exactly as given and never
        // parsed or compared as a time here.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.createTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createTimeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.createTimeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$increment() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.incrementColKey);
    }
    @Override
    public void realmSet$increment(String value) {
        // increment is a string column too; any text is accepted and no arithmetic happens on it
        // here.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.incrementColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.incrementColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.incrementColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.incrementColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$subAppId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.subAppIdColKey);
    }
    @Override
    public void realmSet$subAppId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subAppIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subAppIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subAppIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subAppIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$thirdAppId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.thirdAppIdColKey);
    }
    @Override
    public void realmSet$thirdAppId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdAppIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.thirdAppIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thirdAppIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.thirdAppIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$gotoParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.gotoParamsColKey);
    }
    @Override
    public void realmSet$gotoParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.gotoParamsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.gotoParamsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gotoParamsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.gotoParamsColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.statusColKey);
    }
    @Override
    public void realmSet$status(String value) {
        // status is a string column, separate from the integer sentStatus below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.statusColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.statusColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.statusColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$sentStatus() {
        // Fails before the read if the Realm instance can no longer be used from here.
        proxyState.getRealm$realm().checkIfValid();
        // The stored long is narrowed to int. For example, a stored 4294967297 (2^32 + 1) reads
        // back as 1.
        return (int) (int) proxyState.getRow$realm().getLong(columnInfo.sentStatusColKey);
    }
    @Override
    public void realmSet$sentStatus(int value) {
        // Unlike the string setters, there is no null branch: the column is required and an int
        // cannot be null.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Widened to long for storage, so every int value reads back unchanged.
            row.getTable().setLong(columnInfo.sentStatusColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sentStatusColKey, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$readonly() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.readonlyColKey);
    }
    @Override
    public void realmSet$readonly(String value) {
        // readonly is a string column; any text, including "true" or "false", is stored as given.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.readonlyColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.readonlyColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.readonlyColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.readonlyColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$appName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.appNameColKey);
    }
    @Override
    public void realmSet$appName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.appNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appNameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$appType() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.appTypeColKey);
    }
    @Override
    public void realmSet$appType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appTypeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.appTypeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appTypeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appTypeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$messageId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.messageIdColKey);
    }
    @Override
    public void realmSet$messageId(String value) {
        // The primary key is fixed when the row is created, by createObjectInternal or
        // OsObjectBuilder. A value given during construction is therefore dropped without any
        // check, whatever acceptDefaultValue says.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // After construction every call throws, even with the value already stored. The validity
        // check runs first, so a closed Realm reports that instead.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'messageId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$attachments() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.attachmentsColKey);
    }
    @Override
    public void realmSet$attachments(String value) {
        // Same construction rule as the other string setters; null clears the column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.attachmentsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.attachmentsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.attachmentsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.attachmentsColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serverIdentifier() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.serverIdentifierColKey);
    }
    @Override
    public void realmSet$serverIdentifier(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serverIdentifierColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serverIdentifierColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serverIdentifierColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serverIdentifierColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$jsonText() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.jsonTextColKey);
    }
    @Override
    public void realmSet$jsonText(String value) {
        // jsonText is stored as an opaque string; nothing here parses it.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.jsonTextColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.jsonTextColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jsonTextColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.jsonTextColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$grade() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.gradeColKey);
    }
    @Override
    public void realmSet$grade(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.gradeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.gradeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gradeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.gradeColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 23 persisted properties. The first count must match the addPersistedProperty calls below
        // and the column count in MsgColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Msg", 23, 0);
        builder.addPersistedProperty("fromId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("senderFaceUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("senderMark", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("senderName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("type", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("title", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("content", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("iconUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("createTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("increment", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("subAppId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("thirdAppId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("gotoParams", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("status", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // sentStatus is the only integer and the only required property. That is why both JSON
        // paths reject null for it.
        builder.addPersistedProperty("sentStatus", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("readonly", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("appName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("appType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // messageId is the primary key and indexed but not required. At most one row can therefore
        // hold a null key, and lookups use findFirstNull for that case.
        builder.addPersistedProperty("messageId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("attachments", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serverIdentifier", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("jsonText", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("grade", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static MsgColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MsgColumnInfo(schemaInfo);
    }

    /**
     * Must stay equal to the schema name used in createExpectedObjectSchemaInfo and in the column
     * info lookups.
     */
    public static String getSimpleClassName() {
        return "Msg";
    }

    public static final class ClassNameHelper {
        /**
         * Same name as getSimpleClassName; the two must change together.
         */
        public static final String INTERNAL_CLASS_NAME = "Msg";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.Msg createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxy obj = null;
        // With update, an existing row whose messageId matches the JSON value is reused instead of
        // creating a new one.
        if (update) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.Msg.class);
            MsgColumnInfo columnInfo = (MsgColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.Msg.class);
            long pkColumnKey = columnInfo.messageIdColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json isNull is also true when the key is missing. So with update, a JSON without
            // messageId looks for the row whose key is null, and only if none exists does the has
            // check below throw.
            if (json.isNull("messageId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("messageId"));
            }
            // A matching row was found. The proxy is bound to it, and fields absent from the JSON
            // keep their stored values.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The finally block clears the context even if construction throws, so a later
                // proxy on this thread cannot pick up this row.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.Msg.class), false, Collections.<String> emptyList());
                    obj = new com_rentedex_cmp_m3_base_db_object_MsgRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creating a new object requires messageId in the JSON. An explicit null creates the
            // row with a null key; a missing key throws before anything is written.
            if (json.has("messageId")) {
                if (json.isNull("messageId")) {
                    obj = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.Msg.class, null, true, excludeFields);
                } else {
                    obj = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.Msg.class, json.getString("messageId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'messageId'.");
            }
        }

        // messageId is not set again below: it was fixed when the object was created, and the
        // managed setter would throw.
        final com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) obj;
        // For each field, a missing key leaves the column untouched and an explicit JSON null
        // writes null. getString turns numbers and booleans into their text.
        if (json.has("fromId")) {
            if (json.isNull("fromId")) {
                objProxy.realmSet$fromId(null);
            } else {
                objProxy.realmSet$fromId((String) json.getString("fromId"));
            }
        }
        if (json.has("senderFaceUrl")) {
            if (json.isNull("senderFaceUrl")) {
                objProxy.realmSet$senderFaceUrl(null);
            } else {
                objProxy.realmSet$senderFaceUrl((String) json.getString("senderFaceUrl"));
            }
        }
        if (json.has("senderMark")) {
            if (json.isNull("senderMark")) {
                objProxy.realmSet$senderMark(null);
            } else {
                objProxy.realmSet$senderMark((String) json.getString("senderMark"));
            }
        }
        if (json.has("senderName")) {
            if (json.isNull("senderName")) {
                objProxy.realmSet$senderName(null);
            } else {
                objProxy.realmSet$senderName((String) json.getString("senderName"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                objProxy.realmSet$type(null);
            } else {
                objProxy.realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                objProxy.realmSet$title(null);
            } else {
                objProxy.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("content")) {
            if (json.isNull("content")) {
                objProxy.realmSet$content(null);
            } else {
                objProxy.realmSet$content((String) json.getString("content"));
            }
        }
        if (json.has("iconUrl")) {
            if (json.isNull("iconUrl")) {
                objProxy.realmSet$iconUrl(null);
            } else {
                objProxy.realmSet$iconUrl((String) json.getString("iconUrl"));
            }
        }
        if (json.has("createTime")) {
            if (json.isNull("createTime")) {
                objProxy.realmSet$createTime(null);
            } else {
                objProxy.realmSet$createTime((String) json.getString("createTime"));
            }
        }
        if (json.has("increment")) {
            if (json.isNull("increment")) {
                objProxy.realmSet$increment(null);
            } else {
                objProxy.realmSet$increment((String) json.getString("increment"));
            }
        }
        if (json.has("subAppId")) {
            if (json.isNull("subAppId")) {
                objProxy.realmSet$subAppId(null);
            } else {
                objProxy.realmSet$subAppId((String) json.getString("subAppId"));
            }
        }
        if (json.has("thirdAppId")) {
            if (json.isNull("thirdAppId")) {
                objProxy.realmSet$thirdAppId(null);
            } else {
                objProxy.realmSet$thirdAppId((String) json.getString("thirdAppId"));
            }
        }
        if (json.has("gotoParams")) {
            if (json.isNull("gotoParams")) {
                objProxy.realmSet$gotoParams(null);
            } else {
                objProxy.realmSet$gotoParams((String) json.getString("gotoParams"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                objProxy.realmSet$status(null);
            } else {
                objProxy.realmSet$status((String) json.getString("status"));
            }
        }
        // A JSON null for sentStatus throws midway through the object. Fields written above are
        // not undone by this method.
        if (json.has("sentStatus")) {
            if (json.isNull("sentStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sentStatus' to null.");
            } else {
                // getInt accepts a number or a numeric string and truncates a fraction, so 3.9
                // stores 3. Non-numeric text throws JSONException.
                objProxy.realmSet$sentStatus((int) json.getInt("sentStatus"));
            }
        }
        if (json.has("readonly")) {
            if (json.isNull("readonly")) {
                objProxy.realmSet$readonly(null);
            } else {
                objProxy.realmSet$readonly((String) json.getString("readonly"));
            }
        }
        if (json.has("appName")) {
            if (json.isNull("appName")) {
                objProxy.realmSet$appName(null);
            } else {
                objProxy.realmSet$appName((String) json.getString("appName"));
            }
        }
        if (json.has("appType")) {
            if (json.isNull("appType")) {
                objProxy.realmSet$appType(null);
            } else {
                objProxy.realmSet$appType((String) json.getString("appType"));
            }
        }
        if (json.has("attachments")) {
            if (json.isNull("attachments")) {
                objProxy.realmSet$attachments(null);
            } else {
                objProxy.realmSet$attachments((String) json.getString("attachments"));
            }
        }
        if (json.has("serverIdentifier")) {
            if (json.isNull("serverIdentifier")) {
                objProxy.realmSet$serverIdentifier(null);
            } else {
                objProxy.realmSet$serverIdentifier((String) json.getString("serverIdentifier"));
            }
        }
        if (json.has("jsonText")) {
            if (json.isNull("jsonText")) {
                objProxy.realmSet$jsonText(null);
            } else {
                objProxy.realmSet$jsonText((String) json.getString("jsonText"));
            }
        }
        if (json.has("grade")) {
            if (json.isNull("grade")) {
                objProxy.realmSet$grade(null);
            } else {
                objProxy.realmSet$grade((String) json.getString("grade"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.Msg createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Tracks whether the name messageId appeared, not its value. An explicit null still counts
        // as present.
        boolean jsonHasPrimaryKey = false;
        // Fields are first collected on a plain unmanaged Msg and only copied into the Realm after
        // the whole JSON object has been read.
        final com.rentedex.cmp.m3_base.db.object.Msg obj = new com.rentedex.cmp.m3_base.db.object.Msg();
        final com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The empty first branch lets every property test below start with else-if.
            if (false) {
            } else if (name.equals("fromId")) {
                // A null token has to be consumed with skipValue before the field is cleared;
                // otherwise the reader would stay on it. nextString also accepts a number and
                // returns its text.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fromId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fromId(null);
                }
            } else if (name.equals("senderFaceUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$senderFaceUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$senderFaceUrl(null);
                }
            } else if (name.equals("senderMark")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$senderMark((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$senderMark(null);
                }
            } else if (name.equals("senderName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$senderName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$senderName(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$type(null);
                }
            } else if (name.equals("title")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$title(null);
                }
            } else if (name.equals("content")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$content((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$content(null);
                }
            } else if (name.equals("iconUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$iconUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$iconUrl(null);
                }
            } else if (name.equals("createTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$createTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$createTime(null);
                }
            } else if (name.equals("increment")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$increment((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$increment(null);
                }
            } else if (name.equals("subAppId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$subAppId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$subAppId(null);
                }
            } else if (name.equals("thirdAppId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$thirdAppId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$thirdAppId(null);
                }
            } else if (name.equals("gotoParams")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$gotoParams((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$gotoParams(null);
                }
            } else if (name.equals("status")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$status((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$status(null);
                }
            } else if (name.equals("sentStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt also parses a quoted number. A fraction or a value outside the int
                    // range throws NumberFormatException.
                    objProxy.realmSet$sentStatus((int) reader.nextInt());
                } else {
                    // The null is consumed first, so the reader has moved past it when the
                    // exception leaves this method.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sentStatus' to null.");
                }
            } else if (name.equals("readonly")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$readonly((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$readonly(null);
                }
            } else if (name.equals("appName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$appName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$appName(null);
                }
            } else if (name.equals("appType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$appType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$appType(null);
                }
            } else if (name.equals("messageId")) {
                if (reader.peek() != JsonToken.NULL) {
                    // The key is collected on the unmanaged object here and applied only when
                    // copyToRealm creates the row.
                    objProxy.realmSet$messageId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$messageId(null);
                }
                // Set after either branch, so null and non-null keys both satisfy the check after
                // the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("attachments")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$attachments((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$attachments(null);
                }
            } else if (name.equals("serverIdentifier")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serverIdentifier((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serverIdentifier(null);
                }
            } else if (name.equals("jsonText")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$jsonText((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$jsonText(null);
                }
            } else if (name.equals("grade")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$grade((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$grade(null);
                }
            } else {
                // Unknown names are skipped together with any nested object or array they hold.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing key is reported once the
        // stream sits past the closing brace.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'messageId'.");
        }
        // copyToRealm creates the managed row; the unmanaged obj is not bound to it and is not
        // returned.
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_MsgRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Default values are not accepted here, so the row read back keeps its stored values.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.Msg.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_MsgRealmProxy();
        // Cleared right after construction, so the next proxy built on this thread cannot pick up
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed Msg for the given one. An object already in this Realm file comes back
     * unchanged, and one already handled in this pass comes from cache. With update and a matching
     * messageId, the existing row is overwritten; otherwise a new row is created.
     */
    public static com.rentedex.cmp.m3_base.db.object.Msg copyOrUpdate(Realm realm, MsgColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.Msg object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects fail this test, so they are always copied, never returned as they are.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A live object from a Realm instance on another thread is rejected before anything is
            // written.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file path means the object already lives in this Realm, so it is returned with
            // no write.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed ones, so one instance reached twice is written
        // once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.Msg) cachedRealmObject;
        }

        com.rentedex.cmp.m3_base.db.object.Msg realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.Msg.class);
            long pkColumnKey = columnInfo.messageIdColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$messageId();
            long objKey = Table.NO_MATCH;
            // A null messageId matches the single row whose key is null, if there is one.
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            if (objKey == Table.NO_MATCH) {
                // No row has this key, so the call falls through to copy even though update was
                // requested.
                canUpdate = false;
            } else {
                try {
                    // The context is set only around the constructor and cleared in finally, as in
                    // newProxyInstance.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_rentedex_cmp_m3_base_db_object_MsgRealmProxy();
                    // Cached before update runs, so a second reference to the same source during
                    // this pass resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update rewrites the existing row; copy creates a new one, keyed by the messageId of the
        // source.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes every field of newObject into a fresh row through OsObjectBuilder, including the
     * primary key. The proxy for that row goes into the cache keyed by newObject.
     */
    public static com.rentedex.cmp.m3_base.db.object.Msg copy(Realm realm, MsgColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.Msg newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.Msg) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.Msg.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.fromIdColKey, realmObjectSource.realmGet$fromId());
        builder.addString(columnInfo.senderFaceUrlColKey, realmObjectSource.realmGet$senderFaceUrl());
        builder.addString(columnInfo.senderMarkColKey, realmObjectSource.realmGet$senderMark());
        builder.addString(columnInfo.senderNameColKey, realmObjectSource.realmGet$senderName());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.contentColKey, realmObjectSource.realmGet$content());
        builder.addString(columnInfo.iconUrlColKey, realmObjectSource.realmGet$iconUrl());
        builder.addString(columnInfo.createTimeColKey, realmObjectSource.realmGet$createTime());
        builder.addString(columnInfo.incrementColKey, realmObjectSource.realmGet$increment());
        builder.addString(columnInfo.subAppIdColKey, realmObjectSource.realmGet$subAppId());
        builder.addString(columnInfo.thirdAppIdColKey, realmObjectSource.realmGet$thirdAppId());
        builder.addString(columnInfo.gotoParamsColKey, realmObjectSource.realmGet$gotoParams());
        builder.addString(columnInfo.statusColKey, realmObjectSource.realmGet$status());
        // sentStatus is always written, since an int has no null form.
        builder.addInteger(columnInfo.sentStatusColKey, realmObjectSource.realmGet$sentStatus());
        builder.addString(columnInfo.readonlyColKey, realmObjectSource.realmGet$readonly());
        builder.addString(columnInfo.appNameColKey, realmObjectSource.realmGet$appName());
        builder.addString(columnInfo.appTypeColKey, realmObjectSource.realmGet$appType());
        // The primary key is supplied here, at creation. This is the only point where a managed
        // Msg gets its messageId.
        builder.addString(columnInfo.messageIdColKey, realmObjectSource.realmGet$messageId());
        builder.addString(columnInfo.attachmentsColKey, realmObjectSource.realmGet$attachments());
        builder.addString(columnInfo.serverIdentifierColKey, realmObjectSource.realmGet$serverIdentifier());
        builder.addString(columnInfo.jsonTextColKey, realmObjectSource.realmGet$jsonText());
        builder.addString(columnInfo.gradeColKey, realmObjectSource.realmGet$grade());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The cache entry is made right after the row exists, before this method returns.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes the object straight to a new row and returns its object key. An object already
     * managed by this Realm file only gets its existing key returned, with no write.
     */
    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.Msg object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.Msg.class);
        long tableNativePtr = table.getNativePtr();
        MsgColumnInfo columnInfo = (MsgColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.Msg.class);
        long pkColumnKey = columnInfo.messageIdColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$messageId();
        long objKey = Table.NO_MATCH;
        // A null key is searched with the null lookup; at most one row can hold it.
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Insert never overwrites. An existing row with the same messageId makes the call throw
        // before any field of this object is written.
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the field writes so the batch loop can skip this instance if it appears
        // again.
        cache.put(object, objKey);
        String realmGet$fromId = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$fromId();
        // Null fields are not written, so the new row keeps the column's initial value.
        if (realmGet$fromId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromIdColKey, objKey, realmGet$fromId, false);
        }
        String realmGet$senderFaceUrl = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$senderFaceUrl();
        if (realmGet$senderFaceUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderFaceUrlColKey, objKey, realmGet$senderFaceUrl, false);
        }
        String realmGet$senderMark = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$senderMark();
        if (realmGet$senderMark != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderMarkColKey, objKey, realmGet$senderMark, false);
        }
        String realmGet$senderName = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$senderName();
        if (realmGet$senderName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderNameColKey, objKey, realmGet$senderName, false);
        }
        String realmGet$type = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, realmGet$type, false);
        }
        String realmGet$title = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, objKey, realmGet$title, false);
        }
        String realmGet$content = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentColKey, objKey, realmGet$content, false);
        }
        String realmGet$iconUrl = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, objKey, realmGet$iconUrl, false);
        }
        String realmGet$createTime = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$createTime();
        if (realmGet$createTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createTimeColKey, objKey, realmGet$createTime, false);
        }
        String realmGet$increment = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$increment();
        if (realmGet$increment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.incrementColKey, objKey, realmGet$increment, false);
        }
        String realmGet$subAppId = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$subAppId();
        if (realmGet$subAppId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subAppIdColKey, objKey, realmGet$subAppId, false);
        }
        String realmGet$thirdAppId = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$thirdAppId();
        if (realmGet$thirdAppId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdAppIdColKey, objKey, realmGet$thirdAppId, false);
        }
        String realmGet$gotoParams = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$gotoParams();
        if (realmGet$gotoParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gotoParamsColKey, objKey, realmGet$gotoParams, false);
        }
        String realmGet$status = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusColKey, objKey, realmGet$status, false);
        }
        // sentStatus is written unconditionally; the int value is widened to long for the column.
        Table.nativeSetLong(tableNativePtr, columnInfo.sentStatusColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$sentStatus(), false);
        String realmGet$readonly = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$readonly();
        if (realmGet$readonly != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.readonlyColKey, objKey, realmGet$readonly, false);
        }
        String realmGet$appName = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$appName();
        if (realmGet$appName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appNameColKey, objKey, realmGet$appName, false);
        }
        String realmGet$appType = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$appType();
        if (realmGet$appType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appTypeColKey, objKey, realmGet$appType, false);
        }
        String realmGet$attachments = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$attachments();
        if (realmGet$attachments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.attachmentsColKey, objKey, realmGet$attachments, false);
        }
        String realmGet$serverIdentifier = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$serverIdentifier();
        if (realmGet$serverIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIdentifierColKey, objKey, realmGet$serverIdentifier, false);
        }
        String realmGet$jsonText = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$jsonText();
        if (realmGet$jsonText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jsonTextColKey, objKey, realmGet$jsonText, false);
        }
        String realmGet$grade = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$grade();
        if (realmGet$grade != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gradeColKey, objKey, realmGet$grade, false);
        }
        return objKey;
    }

    /**
     * Instances already in cache are skipped, so one instance listed twice is inserted once. A
     * different instance with the same messageId still throws in insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.Msg object = (com.rentedex.cmp.m3_base.db.object.Msg) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    /**
     * Like insert, but a row with the same messageId is reused, and null fields are written as
     * null explicitly. Returns the key of the row written.
     */
    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.Msg object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.Msg.class);
        long tableNativePtr = table.getNativePtr();
        MsgColumnInfo columnInfo = (MsgColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.Msg.class);
        long pkColumnKey = columnInfo.messageIdColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$messageId();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing key creates a row; a match is overwritten with no error.
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Recorded before the field writes so the batch loop can skip this instance if it appears
        // again.
        cache.put(object, objKey);
        String realmGet$fromId = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$fromId();
        if (realmGet$fromId != null) {
            // Nulls are written explicitly on this path because the row may already exist, and its
            // old value must be cleared rather than kept.
            Table.nativeSetString(tableNativePtr, columnInfo.fromIdColKey, objKey, realmGet$fromId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fromIdColKey, objKey, false);
        }
        String realmGet$senderFaceUrl = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$senderFaceUrl();
        if (realmGet$senderFaceUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderFaceUrlColKey, objKey, realmGet$senderFaceUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.senderFaceUrlColKey, objKey, false);
        }
        String realmGet$senderMark = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$senderMark();
        if (realmGet$senderMark != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderMarkColKey, objKey, realmGet$senderMark, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.senderMarkColKey, objKey, false);
        }
        String realmGet$senderName = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$senderName();
        if (realmGet$senderName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderNameColKey, objKey, realmGet$senderName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.senderNameColKey, objKey, false);
        }
        String realmGet$type = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, objKey, false);
        }
        String realmGet$title = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, objKey, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, objKey, false);
        }
        String realmGet$content = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentColKey, objKey, realmGet$content, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contentColKey, objKey, false);
        }
        String realmGet$iconUrl = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, objKey, realmGet$iconUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlColKey, objKey, false);
        }
        String realmGet$createTime = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$createTime();
        if (realmGet$createTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createTimeColKey, objKey, realmGet$createTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createTimeColKey, objKey, false);
        }
        String realmGet$increment = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$increment();
        if (realmGet$increment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.incrementColKey, objKey, realmGet$increment, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.incrementColKey, objKey, false);
        }
        String realmGet$subAppId = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$subAppId();
        if (realmGet$subAppId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subAppIdColKey, objKey, realmGet$subAppId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subAppIdColKey, objKey, false);
        }
        String realmGet$thirdAppId = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$thirdAppId();
        if (realmGet$thirdAppId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdAppIdColKey, objKey, realmGet$thirdAppId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thirdAppIdColKey, objKey, false);
        }
        String realmGet$gotoParams = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$gotoParams();
        if (realmGet$gotoParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gotoParamsColKey, objKey, realmGet$gotoParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.gotoParamsColKey, objKey, false);
        }
        String realmGet$status = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusColKey, objKey, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusColKey, objKey, false);
        }
        // sentStatus overwrites the stored value on every call, like every other column here.
        Table.nativeSetLong(tableNativePtr, columnInfo.sentStatusColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$sentStatus(), false);
        String realmGet$readonly = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$readonly();
        if (realmGet$readonly != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.readonlyColKey, objKey, realmGet$readonly, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.readonlyColKey, objKey, false);
        }
        String realmGet$appName = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$appName();
        if (realmGet$appName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appNameColKey, objKey, realmGet$appName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appNameColKey, objKey, false);
        }
        String realmGet$appType = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$appType();
        if (realmGet$appType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appTypeColKey, objKey, realmGet$appType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appTypeColKey, objKey, false);
        }
        String realmGet$attachments = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$attachments();
        if (realmGet$attachments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.attachmentsColKey, objKey, realmGet$attachments, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.attachmentsColKey, objKey, false);
        }
        String realmGet$serverIdentifier = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$serverIdentifier();
        if (realmGet$serverIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverIdentifierColKey, objKey, realmGet$serverIdentifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverIdentifierColKey, objKey, false);
        }
        String realmGet$jsonText = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$jsonText();
        if (realmGet$jsonText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jsonTextColKey, objKey, realmGet$jsonText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jsonTextColKey, objKey, false);
        }
        String realmGet$grade = ((com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) object).realmGet$grade();
        if (realmGet$grade != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gradeColKey, objKey, realmGet$grade, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.gradeColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Instances already in cache are skipped, so one instance listed twice is written once.
     * Distinct instances sharing a messageId end up as one row holding the last one's values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.Msg object = (com.rentedex.cmp.m3_base.db.object.Msg) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    /**
     * Copies a managed Msg into a plain unmanaged one. Depth starts at currentDepth and stops
     * beyond maxDepth; for example, maxDepth 0 copies at depth 0 and returns null at depth 1. A
     * null input returns null.
     */
    public static com.rentedex.cmp.m3_base.db.object.Msg createDetachedCopy(com.rentedex.cmp.m3_base.db.object.Msg realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.Msg unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.Msg();
            // Cached before the fields are copied, so a repeat visit reuses the same unmanaged
            // instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a lower depth, so the earlier copy is already
                // complete enough.
                return (com.rentedex.cmp.m3_base.db.object.Msg) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.Msg) cachedObject.object;
            // Reached at a lower depth than before. For example, an object cached at depth 2 and
            // met again at depth 1 is refilled, and its minDepth drops to 1.
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$fromId(realmSource.realmGet$fromId());
        unmanagedCopy.realmSet$senderFaceUrl(realmSource.realmGet$senderFaceUrl());
        unmanagedCopy.realmSet$senderMark(realmSource.realmGet$senderMark());
        unmanagedCopy.realmSet$senderName(realmSource.realmGet$senderName());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$content(realmSource.realmGet$content());
        unmanagedCopy.realmSet$iconUrl(realmSource.realmGet$iconUrl());
        unmanagedCopy.realmSet$createTime(realmSource.realmGet$createTime());
        unmanagedCopy.realmSet$increment(realmSource.realmGet$increment());
        unmanagedCopy.realmSet$subAppId(realmSource.realmGet$subAppId());
        unmanagedCopy.realmSet$thirdAppId(realmSource.realmGet$thirdAppId());
        unmanagedCopy.realmSet$gotoParams(realmSource.realmGet$gotoParams());
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());
        unmanagedCopy.realmSet$sentStatus(realmSource.realmGet$sentStatus());
        unmanagedCopy.realmSet$readonly(realmSource.realmGet$readonly());
        unmanagedCopy.realmSet$appName(realmSource.realmGet$appName());
        unmanagedCopy.realmSet$appType(realmSource.realmGet$appType());
        // The key is copied onto the unmanaged instance; the throwing managed setter is not
        // involved on this side.
        unmanagedCopy.realmSet$messageId(realmSource.realmGet$messageId());
        unmanagedCopy.realmSet$attachments(realmSource.realmGet$attachments());
        unmanagedCopy.realmSet$serverIdentifier(realmSource.realmGet$serverIdentifier());
        unmanagedCopy.realmSet$jsonText(realmSource.realmGet$jsonText());
        unmanagedCopy.realmSet$grade(realmSource.realmGet$grade());

        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row behind realmObject with the values of newObject
     * and returns realmObject itself. realmObject must be bound to the row that copyOrUpdate found
     * by messageId.
     */
    static com.rentedex.cmp.m3_base.db.object.Msg update(Realm realm, MsgColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.Msg realmObject, com.rentedex.cmp.m3_base.db.object.Msg newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.Msg.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Nulls are passed to the builder as they are, so a null field in newObject clears the
        // stored value.
        builder.addString(columnInfo.fromIdColKey, realmObjectSource.realmGet$fromId());
        builder.addString(columnInfo.senderFaceUrlColKey, realmObjectSource.realmGet$senderFaceUrl());
        builder.addString(columnInfo.senderMarkColKey, realmObjectSource.realmGet$senderMark());
        builder.addString(columnInfo.senderNameColKey, realmObjectSource.realmGet$senderName());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.contentColKey, realmObjectSource.realmGet$content());
        builder.addString(columnInfo.iconUrlColKey, realmObjectSource.realmGet$iconUrl());
        builder.addString(columnInfo.createTimeColKey, realmObjectSource.realmGet$createTime());
        builder.addString(columnInfo.incrementColKey, realmObjectSource.realmGet$increment());
        builder.addString(columnInfo.subAppIdColKey, realmObjectSource.realmGet$subAppId());
        builder.addString(columnInfo.thirdAppIdColKey, realmObjectSource.realmGet$thirdAppId());
        builder.addString(columnInfo.gotoParamsColKey, realmObjectSource.realmGet$gotoParams());
        builder.addString(columnInfo.statusColKey, realmObjectSource.realmGet$status());
        builder.addInteger(columnInfo.sentStatusColKey, realmObjectSource.realmGet$sentStatus());
        builder.addString(columnInfo.readonlyColKey, realmObjectSource.realmGet$readonly());
        builder.addString(columnInfo.appNameColKey, realmObjectSource.realmGet$appName());
        builder.addString(columnInfo.appTypeColKey, realmObjectSource.realmGet$appType());
        // The key written back equals the value the row was found by, so the object keeps its
        // identity.
        builder.addString(columnInfo.messageIdColKey, realmObjectSource.realmGet$messageId());
        builder.addString(columnInfo.attachmentsColKey, realmObjectSource.realmGet$attachments());
        builder.addString(columnInfo.serverIdentifierColKey, realmObjectSource.realmGet$serverIdentifier());
        builder.addString(columnInfo.jsonTextColKey, realmObjectSource.realmGet$jsonText());
        builder.addString(columnInfo.gradeColKey, realmObjectSource.realmGet$grade());

        // Applies all values collected above to the row in one step; nothing is written before
        // this call.
        builder.updateExistingObject();
        return realmObject;
    }
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so a deleted object or closed Realm gives this fixed text instead of a
        // failed read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Msg = proxy[");
        stringBuilder.append("{fromId:");
        // A null column prints as the four letters null, so it cannot be told apart from a stored
        // string "null".
        stringBuilder.append(realmGet$fromId() != null ? realmGet$fromId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderFaceUrl:");
        stringBuilder.append(realmGet$senderFaceUrl() != null ? realmGet$senderFaceUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderMark:");
        stringBuilder.append(realmGet$senderMark() != null ? realmGet$senderMark() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderName:");
        stringBuilder.append(realmGet$senderName() != null ? realmGet$senderName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconUrl:");
        stringBuilder.append(realmGet$iconUrl() != null ? realmGet$iconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createTime:");
        stringBuilder.append(realmGet$createTime() != null ? realmGet$createTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{increment:");
        stringBuilder.append(realmGet$increment() != null ? realmGet$increment() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subAppId:");
        stringBuilder.append(realmGet$subAppId() != null ? realmGet$subAppId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdAppId:");
        stringBuilder.append(realmGet$thirdAppId() != null ? realmGet$thirdAppId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gotoParams:");
        stringBuilder.append(realmGet$gotoParams() != null ? realmGet$gotoParams() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sentStatus:");
        // Printed as a number; there is no null case for this column.
        stringBuilder.append(realmGet$sentStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{readonly:");
        stringBuilder.append(realmGet$readonly() != null ? realmGet$readonly() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appName:");
        stringBuilder.append(realmGet$appName() != null ? realmGet$appName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appType:");
        stringBuilder.append(realmGet$appType() != null ? realmGet$appType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageId:");
        stringBuilder.append(realmGet$messageId() != null ? realmGet$messageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachments:");
        stringBuilder.append(realmGet$attachments() != null ? realmGet$attachments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverIdentifier:");
        stringBuilder.append(realmGet$serverIdentifier() != null ? realmGet$serverIdentifier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jsonText:");
        stringBuilder.append(realmGet$jsonText() != null ? realmGet$jsonText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{grade:");
        stringBuilder.append(realmGet$grade() != null ? realmGet$grade() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity is file path, table name and object key. Version and frozen state are left out, so
     * objects that are equal still get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. For example, key 0x100000002 gives 0x100000002 ^ 0x1 =
        // 0x100000003, which becomes 3 as an int.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Equal only for the same class, file path, frozen state, Realm version, table and object key.
     * Field values are never compared, so two rows with identical content are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_MsgRealmProxy aMsg = (com_rentedex_cmp_m3_base_db_object_MsgRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aMsg.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // The version check makes a live object and a frozen or older snapshot of the same row
        // compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMsg.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys are unique only within a table, which is why the table name is compared
        // first.
        if (proxyState.getRow$realm().getObjectKey() != aMsg.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
