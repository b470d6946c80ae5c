/*
 * Binds the ConversationInfo model to a Realm table. Each instance of this subclass is a live view
 * of one row, and every realmGet$ and realmSet$ accessor reads or writes a column through keys
 * held in ConversationInfoColumnInfo. The static methods move data in both directions. They turn
 * JSON objects, JSON streams and unmanaged ConversationInfo instances into rows through the JSON
 * importers, copyOrUpdate, copy, insert, insertOrUpdate and update, and they turn rows back into
 * unmanaged copies. copyOrUpdate, the insert methods and the JSON-object importer find rows by the
 * cId primary key, and the single lastestMsg link is handed to the matching Msg proxy methods. A
 * cache map passed along a whole operation makes an object reached twice resolve to one row, and
 * proxies are built here by filling the thread-local BaseRealm.objectContext right before the
 * constructor and clearing it after.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public  class com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy extends ConversationInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface {

    /**
     * Holds the column key for each of the 14 persisted fields of ConversationInfo. The keys are
     * resolved from the schema, so the accessors need no lookup by name. A proxy reaches these
     * keys through its columnInfo field, which it takes from the object context.
     */
    static final class ConversationInfoColumnInfo extends ColumnInfo {
        /**
         * One key per persisted field. Each is set by the schema constructor or by copy, and the
         * accessors pass it to Row and Table calls. A key that is never assigned keeps the Java
         * default of 0.
         */
        long cIdColKey;
        long topSortColKey;
        long typeColKey;
        long subTypeColKey;
        long unreadCountColKey;
        long timestampColKey;
        long isvisibleColKey;
        long msgIsVisibleColKey;
        long pathColKey;
        long iconUrlColKey;
        long lastestMsgColKey;
        long msgDisplayNameColKey;
        long setTopTimeMillisColKey;
        long markColKey;

        /**
         * super(14) sizes the base for 14 columns. Each addColumnDetails call maps a field name to
         * its column in the schema and returns that column's key. Adding a persisted field means
         * adding a key field, a line here and a line in copy(ColumnInfo, ColumnInfo); otherwise
         * the new key keeps 0.
         */
        ConversationInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(14);
            // The object schema is looked up by the internal name "ConversationInfo", the same
            // name that createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper
            // use.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ConversationInfo");
            this.cIdColKey = addColumnDetails("cId", "cId", objectSchemaInfo);
            this.topSortColKey = addColumnDetails("topSort", "topSort", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.subTypeColKey = addColumnDetails("subType", "subType", objectSchemaInfo);
            this.unreadCountColKey = addColumnDetails("unreadCount", "unreadCount", objectSchemaInfo);
            this.timestampColKey = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.isvisibleColKey = addColumnDetails("isvisible", "isvisible", objectSchemaInfo);
            this.msgIsVisibleColKey = addColumnDetails("msgIsVisible", "msgIsVisible", objectSchemaInfo);
            this.pathColKey = addColumnDetails("path", "path", objectSchemaInfo);
            this.iconUrlColKey = addColumnDetails("iconUrl", "iconUrl", objectSchemaInfo);
            this.lastestMsgColKey = addColumnDetails("lastestMsg", "lastestMsg", objectSchemaInfo);
            this.msgDisplayNameColKey = addColumnDetails("msgDisplayName", "msgDisplayName", objectSchemaInfo);
            this.setTopTimeMillisColKey = addColumnDetails("setTopTimeMillis", "setTopTimeMillis", objectSchemaInfo);
            this.markColKey = addColumnDetails("mark", "mark", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean). The base constructor copies its own state with the mutable flag,
         * and then copy(src, this) copies the 14 key fields.
         */
        ConversationInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new column info with the same keys and the requested mutability, built through
         * the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ConversationInfoColumnInfo(this, mutable);
        }

        /**
         * Copies every key field from src to dst. Both arguments must really be
         * ConversationInfoColumnInfo, or the casts throw ClassCastException. A key left out here
         * would keep 0 in every copy made through copy(boolean).
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ConversationInfoColumnInfo src = (ConversationInfoColumnInfo) rawSrc;
            final ConversationInfoColumnInfo dst = (ConversationInfoColumnInfo) rawDst;
            dst.cIdColKey = src.cIdColKey;
            dst.topSortColKey = src.topSortColKey;
            dst.typeColKey = src.typeColKey;
            dst.subTypeColKey = src.subTypeColKey;
            dst.unreadCountColKey = src.unreadCountColKey;
            dst.timestampColKey = src.timestampColKey;
            dst.isvisibleColKey = src.isvisibleColKey;
            dst.msgIsVisibleColKey = src.msgIsVisibleColKey;
            dst.pathColKey = src.pathColKey;
            dst.iconUrlColKey = src.iconUrlColKey;
            dst.lastestMsgColKey = src.lastestMsgColKey;
            dst.msgDisplayNameColKey = src.msgDisplayNameColKey;
            dst.setTopTimeMillisColKey = src.setTopTimeMillisColKey;
            dst.markColKey = src.markColKey;
        }
    }

    /**
     * Built once when the class is initialised. getExpectedObjectSchemaInfo hands back this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor dereferences
     * them, so a proxy used before that step throws NullPointerException.
     */
    private ConversationInfoColumnInfo columnInfo;
    private ProxyState<ConversationInfo> proxyState;

    /**
     * Requires proxyState to be set already, which realm$injectObjectContext does from
     * BaseRealm.objectContext. The creation sites in this class fill that context just before
     * calling new and clear it just after. Marking construction finished moves every setter from
     * its default-value branch to its normal write branch.
     */
    com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes the method idempotent. Once proxyState exists, a second call returns without
        // reading the context again, so a context set later cannot rebind this proxy to another
        // row.
        if (this.proxyState != null) {
            return;
        }

        // Reads the per-thread context. The Realm, the row, the default-value flag and the
        // excluded field names all come from it, so the caller must fill it on this same thread
        // before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConversationInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ConversationInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from the row on every call. Nothing is held in the proxy, so the
     * result follows the row as the Realm sees it now.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$cId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cIdColKey);
    }

    @Override
    public void realmSet$cId(String value) {
        // During construction the call is swallowed, because the row gets its primary key when it
        // is created. After construction every call throws RealmException once the Realm passes
        // checkIfValid, even when the value equals the stored key.
        if (proxyState.isUnderConstruction()) {
            // default value of the field 'cId' is not needed by proxy object.
            // 'AcceptDefaultValue' is not needed by proxy object.

            // the 'primary key' field 'cId' cannot be changed after object was created.
            return;
        }

        // The Realm check comes before the throw, so an unusable Realm is reported before the
        // primary-key error.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'cId' cannot be changed after object was created.");
    }

    /**
     * Integer columns hold 64-bit values, and the cast keeps the low 32 bits. Any value written
     * through realmSet$topSort came from an int, so it reads back unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$topSort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.topSortColKey);
    }

    /**
     * Pattern shared by the scalar setters. During construction a value can only come from a field
     * default of the model class. It is dropped unless the context accepts defaults, and otherwise
     * it is written through the table with the default flag true. After construction the value
     * goes straight to the row.
     */
    @Override
    public void realmSet$topSort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Writes through the Table using the row's object key. The trailing true marks this
            // write as a default value rather than a user assignment.
            row.getTable().setLong(columnInfo.topSortColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        // Outside construction the Realm is checked first. This method opens no transaction
        // itself, so Realm's rule that writes happen inside a write transaction falls on the
        // caller.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.topSortColKey, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.typeColKey);
    }

    /**
     * Follows the same write rules as realmSet$topSort. The int is widened to long with no loss.
     */
    @Override
    public void realmSet$type(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.typeColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.typeColKey, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$subType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subTypeColKey);
    }

    /**
     * A nullable string column. A null value goes to setNull instead of setString, both during
     * construction and after it, so a stored null reads back as null from realmGet$subType.
     */
    @Override
    public void realmSet$subType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subTypeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subTypeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subTypeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subTypeColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$unreadCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.unreadCountColKey);
    }

    /**
     * Follows the same two-branch pattern as the other int setters. No range check is made, so
     * negative counts are stored as given.
     */
    @Override
    public void realmSet$unreadCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.unreadCountColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.unreadCountColKey, (long) value);
    }

    /**
     * Both the column and the field are long, so the cast narrows nothing, unlike the int fields.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$timestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timestampColKey);
    }

    /**
     * A full 64-bit value is stored. The (long) cast on an argument that is already long only
     * keeps the pattern the other setters use.
     */
    @Override
    public void realmSet$timestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timestampColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timestampColKey, (long) value);
    }

    /**
     * Boolean columns are read with getBoolean and need no conversion. The column is REQUIRED in
     * the schema, so there is no null case here.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isvisible() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isvisibleColKey);
    }

    @Override
    public void realmSet$isvisible(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isvisibleColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isvisibleColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$msgIsVisible() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.msgIsVisibleColKey);
    }

    /**
     * The boolean setters use the same default-value gate as the numeric ones. Booleans have no
     * null branch because the column is REQUIRED.
     */
    @Override
    public void realmSet$msgIsVisible(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.msgIsVisibleColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.msgIsVisibleColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$path() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pathColKey);
    }

    /**
     * Handles null the same way realmSet$subType does. The path column is nullable in the schema,
     * so null is a legal stored value here.
     */
    @Override
    public void realmSet$path(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public String realmGet$iconUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iconUrlColKey);
    }

    /**
     * Handles null the same way realmSet$subType does. A null iconUrl clears the column rather
     * than storing an empty string.
     */
    @Override
    public void realmSet$iconUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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
     * An empty link returns null. Otherwise the Realm builds a Msg proxy for the linked object
     * key, with default values off and no excluded fields.
     */
    @Override
    public Msg realmGet$lastestMsg() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.lastestMsgColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Msg.class, proxyState.getRow$realm().getLink(columnInfo.lastestMsgColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$lastestMsg(Msg value) {
        // During construction the link is skipped when defaults are off, or when the context lists
        // lastestMsg as excluded. createOrUpdateUsingJsonObject excludes it when the JSON is going
        // to supply the link later.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("lastestMsg")) {
                return;
            }
            // An unmanaged default Msg is first copied into this Realm with copyToRealm, so the
            // link can point at an existing row. The cast assumes the owning BaseRealm is a Realm.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.lastestMsgColKey);
            } else {
                // Checks the value before its object key is read through the RealmObjectProxy
                // cast. That cast and the key lookup only work on a managed Msg.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.lastestMsgColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Unlike the construction branch, this branch does not copy an unmanaged Msg into the
        // Realm. The value goes straight to checkValidObject, and null clears the link with
        // nullifyLink.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.lastestMsgColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.lastestMsgColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$msgDisplayName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.msgDisplayNameColKey);
    }

    /**
     * Handles null the same way realmSet$subType does. A null value is stored as null, not as an
     * empty name.
     */
    @Override
    public void realmSet$msgDisplayName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.msgDisplayNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.msgDisplayNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.msgDisplayNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.msgDisplayNameColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$setTopTimeMillis() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.setTopTimeMillisColKey);
    }

    /**
     * Stores the full long value with no narrowing, using the same construction gate as the other
     * setters.
     */
    @Override
    public void realmSet$setTopTimeMillis(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.setTopTimeMillisColKey, row.getObjectKey(), (long) value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.setTopTimeMillisColKey, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$mark() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.markColKey);
    }

    /**
     * The last boolean setter, with the same default-value gate. Under construction, with defaults
     * accepted, the value is written with the default flag true.
     */
    @Override
    public void realmSet$mark(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.markColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.markColKey, value);
    }

    /**
     * Describes the table layout that Realm expects: 14 persisted properties and no computed ones.
     * cId is the primary key, and since it is not REQUIRED it accepts null. The int, long and
     * boolean fields are REQUIRED, the string fields are nullable, and lastestMsg is a single link
     * to the Msg table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ConversationInfo", 14, 0);
        builder.addPersistedProperty("cId", RealmFieldType.STRING, Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("topSort", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("type", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("subType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("unreadCount", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("timestamp", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isvisible", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("msgIsVisible", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("path", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("iconUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedLinkProperty("lastestMsg", RealmFieldType.OBJECT, "Msg");
        builder.addPersistedProperty("msgDisplayName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("setTopTimeMillis", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("mark", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new ConversationInfoColumnInfo, resolving every key from the given
     * schema.
     */
    public static ConversationInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ConversationInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ConversationInfo";
    }

    /**
     * The internal class name, the same string that is passed to the schema builder and to the
     * column lookup.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ConversationInfo";
    }

    /**
     * Turns one JSONObject into a managed ConversationInfo. With update true, a row with the same
     * cId is reused; otherwise a new row is created. Each key present in the JSON is then written
     * through the proxy setters, so the call needs an open write transaction.
     */
    public static ConversationInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        // Collects link fields whose defaults must not be built because the JSON supplies them.
        // Only lastestMsg can ever be added.
        final List<String> excludeFields = new ArrayList<String>(1);
        ConversationInfo obj = null;
        // org.json's isNull is also true for a missing key. A JSON without cId therefore searches
        // for a row whose cId is null, and if none exists the creation branch below throws for the
        // missing key.
        if (update) {
            Table table = realm.getTable(ConversationInfo.class);
            ConversationInfoColumnInfo columnInfo = (ConversationInfoColumnInfo) realm.getSchema().getColumnInfo(ConversationInfo.class);
            long pkColumnKey = columnInfo.cIdColKey;
            long rowKey = Table.NO_MATCH;
            if (json.isNull("cId")) {
                rowKey = table.findFirstNull(pkColumnKey);
            } else {
                rowKey = table.findFirstString(pkColumnKey, json.getString("cId"));
            }
            if (rowKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Default values are off for the wrapped existing row, so field initialisers
                    // cannot overwrite its stored values. The finally block clears the
                    // thread-local context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowKey), realm.getSchema().getColumnInfo(ConversationInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row matched. The row is created with the JSON's
        // cId, an explicit JSON null included, and defaults are accepted for every field except
        // the excluded links.
        if (obj == null) {
            if (json.has("lastestMsg")) {
                excludeFields.add("lastestMsg");
            }
            if (json.has("cId")) {
                if (json.isNull("cId")) {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy) realm.createObjectInternal(ConversationInfo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy) realm.createObjectInternal(ConversationInfo.class, json.getString("cId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'cId'.");
            }
        }

        // From here on, only keys present in the JSON are written. Absent keys leave the row as it
        // is: on update that keeps the old values, and on creation it keeps the defaults. A null
        // for a non-nullable field throws, and fields handled before it are already written.
        final com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) obj;
        if (json.has("topSort")) {
            if (json.isNull("topSort")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'topSort' to null.");
            } else {
                objProxy.realmSet$topSort((int) json.getInt("topSort"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                objProxy.realmSet$type((int) json.getInt("type"));
            }
        }
        if (json.has("subType")) {
            if (json.isNull("subType")) {
                objProxy.realmSet$subType(null);
            } else {
                objProxy.realmSet$subType((String) json.getString("subType"));
            }
        }
        if (json.has("unreadCount")) {
            if (json.isNull("unreadCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
            } else {
                objProxy.realmSet$unreadCount((int) json.getInt("unreadCount"));
            }
        }
        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                objProxy.realmSet$timestamp((long) json.getLong("timestamp"));
            }
        }
        if (json.has("isvisible")) {
            if (json.isNull("isvisible")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isvisible' to null.");
            } else {
                objProxy.realmSet$isvisible((boolean) json.getBoolean("isvisible"));
            }
        }
        if (json.has("msgIsVisible")) {
            if (json.isNull("msgIsVisible")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'msgIsVisible' to null.");
            } else {
                objProxy.realmSet$msgIsVisible((boolean) json.getBoolean("msgIsVisible"));
            }
        }
        if (json.has("path")) {
            if (json.isNull("path")) {
                objProxy.realmSet$path(null);
            } else {
                objProxy.realmSet$path((String) json.getString("path"));
            }
        }
        if (json.has("iconUrl")) {
            if (json.isNull("iconUrl")) {
                objProxy.realmSet$iconUrl(null);
            } else {
                objProxy.realmSet$iconUrl((String) json.getString("iconUrl"));
            }
        }
        if (json.has("lastestMsg")) {
            if (json.isNull("lastestMsg")) {
                objProxy.realmSet$lastestMsg(null);
            } else {
                // The nested object goes through Msg's own importer with the same update flag and
                // the same Realm. How it matches existing Msg rows is decided there, and the
                // result is then linked.
                Msg lastestMsgObj = com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("lastestMsg"), update);
                objProxy.realmSet$lastestMsg(lastestMsgObj);
            }
        }
        if (json.has("msgDisplayName")) {
            if (json.isNull("msgDisplayName")) {
                objProxy.realmSet$msgDisplayName(null);
            } else {
                objProxy.realmSet$msgDisplayName((String) json.getString("msgDisplayName"));
            }
        }
        if (json.has("setTopTimeMillis")) {
            if (json.isNull("setTopTimeMillis")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'setTopTimeMillis' to null.");
            } else {
                objProxy.realmSet$setTopTimeMillis((long) json.getLong("setTopTimeMillis"));
            }
        }
        if (json.has("mark")) {
            if (json.isNull("mark")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mark' to null.");
            } else {
                objProxy.realmSet$mark((boolean) json.getBoolean("mark"));
            }
        }
        // Returns the managed proxy, which is either the reused row or the newly created one.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged ConversationInfo, then stores it
     * with copyToRealm. The reader must be at the start of an object, and a successful return
     * leaves it past that object's end.
     */
    @SuppressWarnings("cast")
    public static ConversationInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The object starts unmanaged, so the setters below are the model's own and can set cId
        // freely. Nothing reaches the Realm until copyToRealm at the end.
        ConversationInfo obj = new ConversationInfo();
        final com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("cId")) {
                // A JSON null for cId is kept as a null primary key. In both cases
                // jsonHasPrimaryKey records that the key was present.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("topSort")) {
                // skipValue consumes the null before the throw, so the reader is left just past
                // that value rather than on it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'topSort' to null.");
                } else {
                    objProxy.realmSet$topSort((int) reader.nextInt());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    objProxy.realmSet$type((int) reader.nextInt());
                }
            } else if (name.equals("subType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$subType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$subType(null);
                }
            } else if (name.equals("unreadCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
                } else {
                    objProxy.realmSet$unreadCount((int) reader.nextInt());
                }
            } else if (name.equals("timestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
                } else {
                    objProxy.realmSet$timestamp((long) reader.nextLong());
                }
            } else if (name.equals("isvisible")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isvisible' to null.");
                } else {
                    objProxy.realmSet$isvisible((boolean) reader.nextBoolean());
                }
            } else if (name.equals("msgIsVisible")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'msgIsVisible' to null.");
                } else {
                    objProxy.realmSet$msgIsVisible((boolean) reader.nextBoolean());
                }
            } else if (name.equals("path")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$path((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$path(null);
                }
            } else if (name.equals("iconUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$iconUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$iconUrl(null);
                }
            } else if (name.equals("lastestMsg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastestMsg(null);
                } else {
                    // Msg's stream reader consumes the nested object from the same reader, so this
                    // loop resumes at the next name after it.
                    Msg lastestMsgObj = com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$lastestMsg(lastestMsgObj);
                }
            } else if (name.equals("msgDisplayName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$msgDisplayName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$msgDisplayName(null);
                }
            } else if (name.equals("setTopTimeMillis")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'setTopTimeMillis' to null.");
                } else {
                    objProxy.realmSet$setTopTimeMillis((long) reader.nextLong());
                }
            } else if (name.equals("mark")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mark' to null.");
                } else {
                    objProxy.realmSet$mark((boolean) reader.nextBoolean());
                }
            } else {
                // An unknown name is skipped together with its whole value, nested objects
                // included, so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The primary-key check runs only after the whole object is read. A missing cId therefore
        // fails at the end, after the object has been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'cId'.");
        }
        // copyToRealm stores the object as new rather than updating a row with the same cId.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy. It sets the thread-local context, constructs the proxy
     * and clears the context again, with default values off.
     */
    private static com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ConversationInfo.class), false, Collections.<String>emptyList());
        io.realm.com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed ConversationInfo for object. It either reuses the object as it is, takes
     * the result from the cache, updates the row that has the same cId, or creates a new row
     * through copy.
     */
    public static ConversationInfo copyOrUpdate(Realm realm, ConversationInfoColumnInfo columnInfo, ConversationInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, non-frozen object from a Realm on another thread is rejected. One from the
        // same file is returned unchanged, with nothing copied or updated. Frozen objects skip
        // this block and are treated like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already handled in this operation to their managed
        // proxies. An object reached twice through links therefore resolves to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ConversationInfo) cachedRealmObject;
        }

        ConversationInfo realmObject = null;
        boolean canUpdate = update;
        // With update on, the row is found by cId, and a null cId is searched as null. For
        // example, a cId of "a" that is already stored leads to update on that row, while a cId of
        // "b" that is not stored turns canUpdate off, so copy makes a new row.
        if (canUpdate) {
            Table table = realm.getTable(ConversationInfo.class);
            long pkColumnKey = columnInfo.cIdColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) object).realmGet$cId();
            long rowKey = Table.NO_MATCH;
            if (value == null) {
                rowKey = table.findFirstNull(pkColumnKey);
            } else {
                rowKey = table.findFirstString(pkColumnKey, value);
            }
            if (rowKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy();
                    // The wrapped row is cached before update runs, so a link cycle that leads
                    // back to this source finds it instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an unmanaged object. All scalar fields are written at creation, and
     * the lastestMsg link is set afterwards through the new proxy.
     */
    public static ConversationInfo copy(Realm realm, ConversationInfoColumnInfo columnInfo, ConversationInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ConversationInfo) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface unmanagedSource = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(ConversationInfo.class);
        // The builder gathers every scalar value first, so the row is created with all of them in
        // one step, cId included as the primary key. The caller's import flags go to the builder.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.cIdColKey, unmanagedSource.realmGet$cId());
        builder.addInteger(columnInfo.topSortColKey, unmanagedSource.realmGet$topSort());
        builder.addInteger(columnInfo.typeColKey, unmanagedSource.realmGet$type());
        builder.addString(columnInfo.subTypeColKey, unmanagedSource.realmGet$subType());
        builder.addInteger(columnInfo.unreadCountColKey, unmanagedSource.realmGet$unreadCount());
        builder.addInteger(columnInfo.timestampColKey, unmanagedSource.realmGet$timestamp());
        builder.addBoolean(columnInfo.isvisibleColKey, unmanagedSource.realmGet$isvisible());
        builder.addBoolean(columnInfo.msgIsVisibleColKey, unmanagedSource.realmGet$msgIsVisible());
        builder.addString(columnInfo.pathColKey, unmanagedSource.realmGet$path());
        builder.addString(columnInfo.iconUrlColKey, unmanagedSource.realmGet$iconUrl());
        builder.addString(columnInfo.msgDisplayNameColKey, unmanagedSource.realmGet$msgDisplayName());
        builder.addInteger(columnInfo.setTopTimeMillisColKey, unmanagedSource.realmGet$setTopTimeMillis());
        builder.addBoolean(columnInfo.markColKey, unmanagedSource.realmGet$mark());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Msg lastestMsgObj = unmanagedSource.realmGet$lastestMsg();
        // A null source link is written as null. A Msg already handled in this operation is taken
        // from the cache, and only an unseen one is passed to Msg's copyOrUpdate with the same
        // update flag and cache.
        if (lastestMsgObj == null) {
            realmObjectCopy.realmSet$lastestMsg(null);
        } else {
            Msg cachelastestMsg = (Msg) cache.get(lastestMsgObj);
            if (cachelastestMsg != null) {
                realmObjectCopy.realmSet$lastestMsg(cachelastestMsg);
            } else {
                realmObjectCopy.realmSet$lastestMsg(com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.MsgColumnInfo) realm.getSchema().getColumnInfo(Msg.class), lastestMsgObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Inserts one object and returns its row key, without building any proxy. The key is returned
     * at once when the object is already managed by this same Realm file.
     */
    public static long insert(Realm realm, ConversationInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ConversationInfo.class);
        long tableNativePtr = table.getNativePtr();
        ConversationInfoColumnInfo columnInfo = (ConversationInfoColumnInfo) realm.getSchema().getColumnInfo(ConversationInfo.class);
        long pkColumnKey = columnInfo.cIdColKey;
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface object_conversationInfoRealmProxyInterface = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) object;
        // Looks the primary key up with native calls on the table pointer. A match means a row
        // with this cId already exists, and throwDuplicatePrimaryKeyException then throws.
        long rowKey = Table.NO_MATCH;
        String primaryKeyValue = object_conversationInfoRealmProxyInterface.realmGet$cId();
        if (primaryKeyValue == null) {
            rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowKey == Table.NO_MATCH) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the link is written, so a Msg graph that leads back to this object finds
        // this row key instead of inserting it again.
        cache.put(object, rowKey);
        // Fields are written with the default flag false. A null string is not written at all,
        // which leaves that column of the new row untouched.
        Table.nativeSetLong(tableNativePtr, columnInfo.topSortColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$topSort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$type(), false);
        String realmGet$subType = object_conversationInfoRealmProxyInterface.realmGet$subType();
        if (realmGet$subType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subTypeColKey, rowKey, realmGet$subType, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$timestamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isvisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$isvisible(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.msgIsVisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$msgIsVisible(), false);
        String realmGet$path = object_conversationInfoRealmProxyInterface.realmGet$path();
        if (realmGet$path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pathColKey, rowKey, realmGet$path, false);
        }
        String realmGet$iconUrl = object_conversationInfoRealmProxyInterface.realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowKey, realmGet$iconUrl, false);
        }

        // A null lastestMsg leaves the link unset. Otherwise the Msg's row key comes from the
        // cache or from Msg's insert, which shares the same cache.
        Msg lastestMsgObj = object_conversationInfoRealmProxyInterface.realmGet$lastestMsg();
        if (lastestMsgObj != null) {
            Long cachelastestMsg = cache.get(lastestMsgObj);
            if (cachelastestMsg == null) {
                cachelastestMsg = com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insert(realm, lastestMsgObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lastestMsgColKey, rowKey, cachelastestMsg, false);
        }
        String realmGet$msgDisplayName = object_conversationInfoRealmProxyInterface.realmGet$msgDisplayName();
        if (realmGet$msgDisplayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgDisplayNameColKey, rowKey, realmGet$msgDisplayName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.setTopTimeMillisColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$setTopTimeMillis(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.markColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$mark(), false);
        return rowKey;
    }

    /**
     * Batch form of insert. The table, native pointer and column keys are fetched once for the
     * whole iterator, and each element must be a ConversationInfo or the cast throws.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ConversationInfo.class);
        long tableNativePtr = table.getNativePtr();
        ConversationInfoColumnInfo columnInfo = (ConversationInfoColumnInfo) realm.getSchema().getColumnInfo(ConversationInfo.class);
        long pkColumnKey = columnInfo.cIdColKey;
        ConversationInfo object = null;
        while (objects.hasNext()) {
            object = (ConversationInfo) objects.next();
            // Skips objects already in the cache, whether seen earlier in this iterator or
            // inserted through nested links. It also skips objects managed by this Realm file,
            // recording their existing key instead.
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
            long rowKey = Table.NO_MATCH;
            com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface object_conversationInfoRealmProxyInterface = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) object;
            String primaryKeyValue = object_conversationInfoRealmProxyInterface.realmGet$cId();
            if (primaryKeyValue == null) {
                rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // A duplicate cId throws in the middle of the loop, and objects before it have already
            // been written.
            if (rowKey == Table.NO_MATCH) {
                rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.topSortColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$topSort(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$type(), false);
            String realmGet$subType = object_conversationInfoRealmProxyInterface.realmGet$subType();
            if (realmGet$subType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subTypeColKey, rowKey, realmGet$subType, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$unreadCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$timestamp(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isvisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$isvisible(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.msgIsVisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$msgIsVisible(), false);
            String realmGet$path = object_conversationInfoRealmProxyInterface.realmGet$path();
            if (realmGet$path != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pathColKey, rowKey, realmGet$path, false);
            }
            String realmGet$iconUrl = object_conversationInfoRealmProxyInterface.realmGet$iconUrl();
            if (realmGet$iconUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowKey, realmGet$iconUrl, false);
            }

            Msg lastestMsgObj = object_conversationInfoRealmProxyInterface.realmGet$lastestMsg();
            if (lastestMsgObj != null) {
                Long cachelastestMsg = cache.get(lastestMsgObj);
                if (cachelastestMsg == null) {
                    cachelastestMsg = com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insert(realm, lastestMsgObj, cache);
                }
                // The link is written through the Table wrapper here, while the single-object
                // insert uses the static native call.
                table.setLink(columnInfo.lastestMsgColKey, rowKey, cachelastestMsg, false);
            }
            String realmGet$msgDisplayName = object_conversationInfoRealmProxyInterface.realmGet$msgDisplayName();
            if (realmGet$msgDisplayName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.msgDisplayNameColKey, rowKey, realmGet$msgDisplayName, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.setTopTimeMillisColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$setTopTimeMillis(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.markColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$mark(), false);
        }
    }

    /**
     * Like insert, except that an existing row with the same cId is reused instead of raising an
     * error. Every field is then overwritten, nulls included.
     */
    public static long insertOrUpdate(Realm realm, ConversationInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ConversationInfo.class);
        long tableNativePtr = table.getNativePtr();
        ConversationInfoColumnInfo columnInfo = (ConversationInfoColumnInfo) realm.getSchema().getColumnInfo(ConversationInfo.class);
        long pkColumnKey = columnInfo.cIdColKey;
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface object_conversationInfoRealmProxyInterface = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) object;
        long rowKey = Table.NO_MATCH;
        String primaryKeyValue = object_conversationInfoRealmProxyInterface.realmGet$cId();
        if (primaryKeyValue == null) {
            rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing cId creates a row. A matching row is kept and written over, which is what
        // sets this method apart from insert.
        if (rowKey == Table.NO_MATCH) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.topSortColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$topSort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$type(), false);
        // Nullable columns are set to null explicitly when the source value is null, so values
        // already in the row do not survive. For example, a stored subType of "x" with a source
        // subType of null leaves subType null afterwards.
        String realmGet$subType = object_conversationInfoRealmProxyInterface.realmGet$subType();
        if (realmGet$subType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subTypeColKey, rowKey, realmGet$subType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subTypeColKey, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$timestamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isvisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$isvisible(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.msgIsVisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$msgIsVisible(), false);
        String realmGet$path = object_conversationInfoRealmProxyInterface.realmGet$path();
        if (realmGet$path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pathColKey, rowKey, realmGet$path, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pathColKey, rowKey, false);
        }
        String realmGet$iconUrl = object_conversationInfoRealmProxyInterface.realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowKey, realmGet$iconUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlColKey, rowKey, false);
        }

        // A null lastestMsg clears any existing link instead of leaving it. A non-null Msg is
        // resolved through the cache or through Msg's insertOrUpdate.
        Msg lastestMsgObj = object_conversationInfoRealmProxyInterface.realmGet$lastestMsg();
        if (lastestMsgObj != null) {
            Long cachelastestMsg = cache.get(lastestMsgObj);
            if (cachelastestMsg == null) {
                cachelastestMsg = com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insertOrUpdate(realm, lastestMsgObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lastestMsgColKey, rowKey, cachelastestMsg, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.lastestMsgColKey, rowKey);
        }
        String realmGet$msgDisplayName = object_conversationInfoRealmProxyInterface.realmGet$msgDisplayName();
        if (realmGet$msgDisplayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgDisplayNameColKey, rowKey, realmGet$msgDisplayName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgDisplayNameColKey, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.setTopTimeMillisColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$setTopTimeMillis(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.markColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$mark(), false);
        return rowKey;
    }

    /**
     * Batch form of insertOrUpdate. It uses the same skip rules as the batch insert, but an
     * existing cId is reused instead of raising an error, so no element can stop the loop with a
     * duplicate-key exception.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ConversationInfo.class);
        long tableNativePtr = table.getNativePtr();
        ConversationInfoColumnInfo columnInfo = (ConversationInfoColumnInfo) realm.getSchema().getColumnInfo(ConversationInfo.class);
        long pkColumnKey = columnInfo.cIdColKey;
        ConversationInfo object = null;
        while (objects.hasNext()) {
            object = (ConversationInfo) objects.next();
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
            long rowKey = Table.NO_MATCH;
            com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface object_conversationInfoRealmProxyInterface = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) object;
            String primaryKeyValue = object_conversationInfoRealmProxyInterface.realmGet$cId();
            if (primaryKeyValue == null) {
                rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowKey == Table.NO_MATCH) {
                rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.topSortColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$topSort(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$type(), false);
            String realmGet$subType = object_conversationInfoRealmProxyInterface.realmGet$subType();
            if (realmGet$subType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subTypeColKey, rowKey, realmGet$subType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subTypeColKey, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$unreadCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$timestamp(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isvisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$isvisible(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.msgIsVisibleColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$msgIsVisible(), false);
            String realmGet$path = object_conversationInfoRealmProxyInterface.realmGet$path();
            if (realmGet$path != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pathColKey, rowKey, realmGet$path, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pathColKey, rowKey, false);
            }
            String realmGet$iconUrl = object_conversationInfoRealmProxyInterface.realmGet$iconUrl();
            if (realmGet$iconUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconUrlColKey, rowKey, realmGet$iconUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlColKey, rowKey, false);
            }

            // Uses the same link rule as the single-object form. Reusing a Msg from the cache
            // keeps one row per Msg across the whole batch.
            Msg lastestMsgObj = object_conversationInfoRealmProxyInterface.realmGet$lastestMsg();
            if (lastestMsgObj != null) {
                Long cachelastestMsg = cache.get(lastestMsgObj);
                if (cachelastestMsg == null) {
                    cachelastestMsg = com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insertOrUpdate(realm, lastestMsgObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.lastestMsgColKey, rowKey, cachelastestMsg, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.lastestMsgColKey, rowKey);
            }
            String realmGet$msgDisplayName = object_conversationInfoRealmProxyInterface.realmGet$msgDisplayName();
            if (realmGet$msgDisplayName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.msgDisplayNameColKey, rowKey, realmGet$msgDisplayName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.msgDisplayNameColKey, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.setTopTimeMillisColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$setTopTimeMillis(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.markColKey, rowKey, object_conversationInfoRealmProxyInterface.realmGet$mark(), false);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links up to maxDepth levels below
     * the starting depth. The cache records copies made during one detach, so shared or cyclic
     * links map to one copy.
     */
    public static ConversationInfo createDetachedCopy(ConversationInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past maxDepth or for a null source. For example, with maxDepth 0 this
        // object is copied at depth 0, but the nested call for lastestMsg runs at depth 1 and
        // returns null, so the copy has no lastestMsg.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ConversationInfo unmanagedObject;
        // The cache keeps each source with the smallest depth it was copied at. When it is reached
        // again at the same or a greater depth, the existing copy is returned as it is. When it is
        // reached at a smaller depth, the same copy is refilled and minDepth lowered: first seen
        // at depth 2 and then at 1, it is refilled at 1, so its links get one more level.
        if (cachedObject == null) {
            unmanagedObject = new ConversationInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (ConversationInfo) cachedObject.object;
            }
            unmanagedObject = (ConversationInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) realmObject;
        // unmanagedCopy is a plain ConversationInfo rather than this proxy, so the setters called
        // on it are the model's own and can set the primary key.
        unmanagedCopy.realmSet$cId(realmSource.realmGet$cId());
        unmanagedCopy.realmSet$topSort(realmSource.realmGet$topSort());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$subType(realmSource.realmGet$subType());
        unmanagedCopy.realmSet$unreadCount(realmSource.realmGet$unreadCount());
        unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
        unmanagedCopy.realmSet$isvisible(realmSource.realmGet$isvisible());
        unmanagedCopy.realmSet$msgIsVisible(realmSource.realmGet$msgIsVisible());
        unmanagedCopy.realmSet$path(realmSource.realmGet$path());
        unmanagedCopy.realmSet$iconUrl(realmSource.realmGet$iconUrl());

        // Deep copy of lastestMsg
        unmanagedCopy.realmSet$lastestMsg(com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createDetachedCopy(realmSource.realmGet$lastestMsg(), currentDepth + 1, maxDepth, cache));

        unmanagedCopy.realmSet$msgDisplayName(realmSource.realmGet$msgDisplayName());
        unmanagedCopy.realmSet$setTopTimeMillis(realmSource.realmGet$setTopTimeMillis());
        unmanagedCopy.realmSet$mark(realmSource.realmGet$mark());

        return unmanagedObject;
    }

    /**
     * Writes every field of newObject onto the existing managed row realmObject. Nested Msg
     * objects are copied or updated on the way.
     */
    static ConversationInfo update(Realm realm, ConversationInfoColumnInfo columnInfo, ConversationInfo realmObject, ConversationInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(ConversationInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every field, cId included, is put into the builder, then written to the existing row in
        // one updateExistingObject call. The source's values replace the stored ones, nulls
        // included.
        builder.addString(columnInfo.cIdColKey, realmObjectSource.realmGet$cId());
        builder.addInteger(columnInfo.topSortColKey, realmObjectSource.realmGet$topSort());
        builder.addInteger(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.subTypeColKey, realmObjectSource.realmGet$subType());
        builder.addInteger(columnInfo.unreadCountColKey, realmObjectSource.realmGet$unreadCount());
        builder.addInteger(columnInfo.timestampColKey, realmObjectSource.realmGet$timestamp());
        builder.addBoolean(columnInfo.isvisibleColKey, realmObjectSource.realmGet$isvisible());
        builder.addBoolean(columnInfo.msgIsVisibleColKey, realmObjectSource.realmGet$msgIsVisible());
        builder.addString(columnInfo.pathColKey, realmObjectSource.realmGet$path());
        builder.addString(columnInfo.iconUrlColKey, realmObjectSource.realmGet$iconUrl());

        // Unlike copy, the link goes into the same builder. An unseen Msg is passed to Msg's
        // copyOrUpdate with update forced to true, whatever flag the outer call had.
        Msg lastestMsgObj = realmObjectSource.realmGet$lastestMsg();
        if (lastestMsgObj == null) {
            builder.addNull(columnInfo.lastestMsgColKey);
        } else {
            Msg cachelastestMsg = (Msg) cache.get(lastestMsgObj);
            if (cachelastestMsg != null) {
                builder.addObject(columnInfo.lastestMsgColKey, cachelastestMsg);
            } else {
                builder.addObject(columnInfo.lastestMsgColKey, com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.MsgColumnInfo) realm.getSchema().getColumnInfo(Msg.class), lastestMsgObj, true, cache, flags));
            }
        }

        builder.addString(columnInfo.msgDisplayNameColKey, realmObjectSource.realmGet$msgDisplayName());
        builder.addInteger(columnInfo.setTopTimeMillisColKey, realmObjectSource.realmGet$setTopTimeMillis());
        builder.addBoolean(columnInfo.markColKey, realmObjectSource.realmGet$mark());
        builder.updateExistingObject();
        // Returns the managed target rather than newObject, so callers go on working with the
        // Realm-backed instance.
        return realmObject;
    }

    /**
     * A valid row prints as, for example, ConversationInfo = proxy[{cId:a},{topSort:0},...]. A
     * null string prints as null, and a set lastestMsg prints only as the word Msg, not its
     * fields. An invalid object prints Invalid object instead of throwing.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ConversationInfo = proxy[");
        stringBuilder.append("{cId:");
        stringBuilder.append(realmGet$cId() != null ? realmGet$cId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topSort:");
        stringBuilder.append(realmGet$topSort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subType:");
        stringBuilder.append(realmGet$subType() != null ? realmGet$subType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unreadCount:");
        stringBuilder.append(realmGet$unreadCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isvisible:");
        stringBuilder.append(realmGet$isvisible());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgIsVisible:");
        stringBuilder.append(realmGet$msgIsVisible());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{path:");
        stringBuilder.append(realmGet$path() != null ? realmGet$path() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconUrl:");
        stringBuilder.append(realmGet$iconUrl() != null ? realmGet$iconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastestMsg:");
        stringBuilder.append(realmGet$lastestMsg() != null ? "Msg" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgDisplayName:");
        stringBuilder.append(realmGet$msgDisplayName() != null ? realmGet$msgDisplayName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{setTopTimeMillis:");
        stringBuilder.append(realmGet$setTopTimeMillis());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mark:");
        stringBuilder.append(realmGet$mark());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives Realm code access to the row and Realm behind this proxy. The insert and copy methods
     * use it to read object keys.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm file path, the table name and the object key, so proxies of one row in one
     * file hash alike whatever the field values. The last step folds a 64-bit key: key 5
     * contributes 5, and key 0x100000002 contributes 2 ^ 1 = 3.
     */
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

    /**
     * Two proxies are equal only when they share the class, the file path, the frozen state, the
     * Realm version, the table and the object key. Field values are never compared, so proxies of
     * one row read at different versions are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy aConversationInfo = (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy)o;

        // otherRealm holds this proxy's Realm and thisRealm the argument's. Every comparison below
        // is symmetric, so the naming does not change the result.
        BaseRealm otherRealm = proxyState.getRealm$realm();
        BaseRealm thisRealm = aConversationInfo.proxyState.getRealm$realm();
        String path1 = otherRealm.getPath();
        String path2 = thisRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (otherRealm.isFrozen() != thisRealm.isFrozen()) return false;
        if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aConversationInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aConversationInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
