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
 * Proxy of SpeechSettingRealmBean, written in the form of the other generated proxies of this package.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy extends com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface {

    /**
     * Holds the column key of each persisted field of SpeechSettingRealmBean, resolved from the
     * open file's schema.
     */
    static final class SpeechSettingRealmBeanColumnInfo extends ColumnInfo {
        long servieId_userIDColKey;
        long onOffColKey;
        long onShowColKey;
        long mainSwitchColKey;
        long autoAwakeColKey;
        long arrangeSwitchColKey;
        long chartSwitchColKey;
        long cultureSwitchColKey;
        long statisticsSwitchColKey;
        long startTimeColKey;
        long endTimeColKey;

        SpeechSettingRealmBeanColumnInfo(OsSchemaInfo schemaInfo) {
            // 11 is the number of columns registered below, so it must change whenever the schema
            // does.
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SpeechSettingRealmBean");
            // Keys are looked up by name in the schema of the open file, not by position, so
            // reordering fields does not shift them. Both names are equal, so each stored column
            // is named after its Java field.
            this.servieId_userIDColKey = addColumnDetails("servieId_userID", "servieId_userID", objectSchemaInfo);
            this.onOffColKey = addColumnDetails("onOff", "onOff", objectSchemaInfo);
            this.onShowColKey = addColumnDetails("onShow", "onShow", objectSchemaInfo);
            this.mainSwitchColKey = addColumnDetails("mainSwitch", "mainSwitch", objectSchemaInfo);
            this.autoAwakeColKey = addColumnDetails("autoAwake", "autoAwake", objectSchemaInfo);
            this.arrangeSwitchColKey = addColumnDetails("arrangeSwitch", "arrangeSwitch", objectSchemaInfo);
            this.chartSwitchColKey = addColumnDetails("chartSwitch", "chartSwitch", objectSchemaInfo);
            this.cultureSwitchColKey = addColumnDetails("cultureSwitch", "cultureSwitch", objectSchemaInfo);
            this.statisticsSwitchColKey = addColumnDetails("statisticsSwitch", "statisticsSwitch", objectSchemaInfo);
            this.startTimeColKey = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            this.endTimeColKey = addColumnDetails("endTime", "endTime", objectSchemaInfo);
        }

        /**
         * Copies every key from src. The mutable flag is handed to the base class.
         */
        SpeechSettingRealmBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SpeechSettingRealmBeanColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Throws ClassCastException if given the ColumnInfo of another class.
            final SpeechSettingRealmBeanColumnInfo src = (SpeechSettingRealmBeanColumnInfo) rawSrc;
            final SpeechSettingRealmBeanColumnInfo dst = (SpeechSettingRealmBeanColumnInfo) rawDst;
            dst.servieId_userIDColKey = src.servieId_userIDColKey;
            dst.onOffColKey = src.onOffColKey;
            dst.onShowColKey = src.onShowColKey;
            dst.mainSwitchColKey = src.mainSwitchColKey;
            dst.autoAwakeColKey = src.autoAwakeColKey;
            dst.arrangeSwitchColKey = src.arrangeSwitchColKey;
            dst.chartSwitchColKey = src.chartSwitchColKey;
            dst.cultureSwitchColKey = src.cultureSwitchColKey;
            dst.statisticsSwitchColKey = src.statisticsSwitchColKey;
            dst.startTimeColKey = src.startTimeColKey;
            dst.endTimeColKey = src.endTimeColKey;
        }
    }

    /**
     * Built once when the class loads, and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private SpeechSettingRealmBeanColumnInfo columnInfo;
    private ProxyState<com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean> proxyState;

    /**
     * Requires proxyState to be set before this body runs, from the thread-local object context
     * that callers fill around new. From here on, isUnderConstruction is false and the setters
     * write through to the row.
     */
    com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first row binding. The values come from the per-thread context,
        // so they are only meaningful between objectContext.set and clear.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SpeechSettingRealmBeanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$servieId_userID() {
        // checkIfValid fails if the Realm is closed or used from another thread. The row is read
        // only after that check passes.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.servieId_userIDColKey);
    }
    @Override
    public void realmSet$servieId_userID(String value) {
        // A field initializer that assigns the primary key runs during construction and is dropped
        // here. The key is set when the row is created instead.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The validity check runs first, so on a closed Realm or wrong thread that error is
        // reported instead of this one. Any write after construction is rejected, even one with
        // the same value.
        throw new io.realm.exceptions.RealmException("Primary key field 'servieId_userID' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$onOff() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.onOffColKey);
    }
    @Override
    public void realmSet$onOff(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // During construction the only writes come from field initializers of the model class.
            // They are dropped unless the context accepts defaults, so binding a proxy to an
            // existing row never overwrites stored values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.onOffColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.onOffColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$onShow() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.onShowColKey);
    }
    @Override
    public void realmSet$onShow(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.onShowColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.onShowColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$mainSwitch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mainSwitchColKey);
    }
    @Override
    public void realmSet$mainSwitch(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.mainSwitchColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.mainSwitchColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$autoAwake() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.autoAwakeColKey);
    }
    @Override
    public void realmSet$autoAwake(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.autoAwakeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.autoAwakeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$arrangeSwitch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.arrangeSwitchColKey);
    }
    @Override
    public void realmSet$arrangeSwitch(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.arrangeSwitchColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.arrangeSwitchColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$chartSwitch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.chartSwitchColKey);
    }
    @Override
    public void realmSet$chartSwitch(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.chartSwitchColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.chartSwitchColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$cultureSwitch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.cultureSwitchColKey);
    }
    @Override
    public void realmSet$cultureSwitch(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.cultureSwitchColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.cultureSwitchColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$statisticsSwitch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.statisticsSwitchColKey);
    }
    @Override
    public void realmSet$statisticsSwitch(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.statisticsSwitchColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.statisticsSwitchColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$startTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.startTimeColKey);
    }
    @Override
    public void realmSet$startTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // startTime is optional in the schema, so null is stored as a real null rather than
            // rejected.
            if (value == null) {
                row.getTable().setNull(columnInfo.startTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.startTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.startTimeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.startTimeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$endTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.endTimeColKey);
    }
    @Override
    public void realmSet$endTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.endTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.endTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.endTimeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.endTimeColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 11 persisted properties and 0 computed ones. The count must match the
        // addPersistedProperty calls below and the 11 passed to the ColumnInfo constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SpeechSettingRealmBean", 11, 0);
        // The primary key is a nullable, indexed string, so one row may have a null key. Lookups
        // for that row use findFirstNull.
        builder.addPersistedProperty("servieId_userID", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        // Booleans are REQUIRED, which is why both JSON importers reject null for them.
        builder.addPersistedProperty("onOff", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("onShow", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("mainSwitch", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("autoAwake", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("arrangeSwitch", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("chartSwitch", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("cultureSwitch", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("statisticsSwitch", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("startTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("endTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SpeechSettingRealmBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SpeechSettingRealmBeanColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "SpeechSettingRealmBean";
    }

    /**
     * Must equal the table name used in the schema and the column info.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SpeechSettingRealmBean";
    }

    @SuppressWarnings("cast")
    public static com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(0);
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
            SpeechSettingRealmBeanColumnInfo columnInfo = (SpeechSettingRealmBeanColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
            long pkColumnKey = columnInfo.servieId_userIDColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent. So with update set, a JSON
            // object without servieId_userID looks up the row whose primary key is null. If that
            // row exists, it is updated and the missing-key error below is never raised.
            if (json.isNull("servieId_userID")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("servieId_userID"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false, so field initializers run by the constructor do
                    // not overwrite the stored row. The context is cleared in finally so a failing
                    // constructor cannot leave it set for the next object built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class), false, Collections.<String> emptyList());
                    obj = new com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached without update, or when no row matched. The new row is created with the
            // given key, possibly null. The true argument lets field initializers write their
            // defaults into that row.
            if (json.has("servieId_userID")) {
                if (json.isNull("servieId_userID")) {
                    obj = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class, null, true, excludeFields);
                } else {
                    obj = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class, json.getString("servieId_userID"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'servieId_userID'.");
            }
        }

        final com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) obj;
        // An absent key leaves the field as it is: the stored value on update, the default on
        // creation. A null for a boolean throws, and any fields handled before it have already
        // been written.
        if (json.has("onOff")) {
            if (json.isNull("onOff")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'onOff' to null.");
            } else {
                // getBoolean also accepts the strings "true" and "false" in any case.
                objProxy.realmSet$onOff((boolean) json.getBoolean("onOff"));
            }
        }
        if (json.has("onShow")) {
            if (json.isNull("onShow")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'onShow' to null.");
            } else {
                objProxy.realmSet$onShow((boolean) json.getBoolean("onShow"));
            }
        }
        if (json.has("mainSwitch")) {
            if (json.isNull("mainSwitch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mainSwitch' to null.");
            } else {
                objProxy.realmSet$mainSwitch((boolean) json.getBoolean("mainSwitch"));
            }
        }
        if (json.has("autoAwake")) {
            if (json.isNull("autoAwake")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'autoAwake' to null.");
            } else {
                objProxy.realmSet$autoAwake((boolean) json.getBoolean("autoAwake"));
            }
        }
        if (json.has("arrangeSwitch")) {
            if (json.isNull("arrangeSwitch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'arrangeSwitch' to null.");
            } else {
                objProxy.realmSet$arrangeSwitch((boolean) json.getBoolean("arrangeSwitch"));
            }
        }
        if (json.has("chartSwitch")) {
            if (json.isNull("chartSwitch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'chartSwitch' to null.");
            } else {
                objProxy.realmSet$chartSwitch((boolean) json.getBoolean("chartSwitch"));
            }
        }
        if (json.has("cultureSwitch")) {
            if (json.isNull("cultureSwitch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cultureSwitch' to null.");
            } else {
                objProxy.realmSet$cultureSwitch((boolean) json.getBoolean("cultureSwitch"));
            }
        }
        if (json.has("statisticsSwitch")) {
            if (json.isNull("statisticsSwitch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'statisticsSwitch' to null.");
            } else {
                objProxy.realmSet$statisticsSwitch((boolean) json.getBoolean("statisticsSwitch"));
            }
        }
        // An explicit null clears the optional string, while an absent key leaves it unchanged.
        if (json.has("startTime")) {
            if (json.isNull("startTime")) {
                objProxy.realmSet$startTime(null);
            } else {
                objProxy.realmSet$startTime((String) json.getString("startTime"));
            }
        }
        if (json.has("endTime")) {
            if (json.isNull("endTime")) {
                objProxy.realmSet$endTime(null);
            } else {
                objProxy.realmSet$endTime((String) json.getString("endTime"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The object stays unmanaged until the final copyToRealm, so a stream that fails while
        // reading leaves the Realm unchanged.
        final com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean obj = new com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean();
        final com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("servieId_userID")) {
                // For null, skipValue consumes the null token so the reader stays aligned on the
                // next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$servieId_userID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$servieId_userID(null);
                }
                // A null key still counts as present.
                jsonHasPrimaryKey = true;
            } else if (name.equals("onOff")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$onOff((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'onOff' to null.");
                }
            } else if (name.equals("onShow")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$onShow((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'onShow' to null.");
                }
            } else if (name.equals("mainSwitch")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mainSwitch((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mainSwitch' to null.");
                }
            } else if (name.equals("autoAwake")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$autoAwake((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'autoAwake' to null.");
                }
            } else if (name.equals("arrangeSwitch")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$arrangeSwitch((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'arrangeSwitch' to null.");
                }
            } else if (name.equals("chartSwitch")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$chartSwitch((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'chartSwitch' to null.");
                }
            } else if (name.equals("cultureSwitch")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cultureSwitch((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'cultureSwitch' to null.");
                }
            } else if (name.equals("statisticsSwitch")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$statisticsSwitch((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'statisticsSwitch' to null.");
                }
            } else if (name.equals("startTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$startTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$startTime(null);
                }
            } else if (name.equals("endTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$endTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$endTime(null);
                }
            } else {
                // The value of an unknown name is skipped, however deeply it nests.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so the key may appear at any position.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'servieId_userID'.");
        }
        // copyToRealm does not update an existing row; a duplicate primary key makes it throw.
        return realm.copyToRealm(obj);
    }

    private static com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class), false, Collections.<String>emptyList());
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy();
        // Clearing keeps the next proxy built on this thread from binding to this row.
        objectContext.clear();
        return obj;
    }

    public static com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean copyOrUpdate(Realm realm, SpeechSettingRealmBeanColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live managed object from the same file is returned unchanged. One from another file on
        // the same thread is copied. Frozen objects skip this shortcut and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Managed objects cannot cross threads, even when both Realms open the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result, so an instance reached twice in
        // one call yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) cachedRealmObject;
        }

        com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
            long pkColumnKey = columnInfo.servieId_userIDColKey;
            String value = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$servieId_userID();
            long objKey = Table.NO_MATCH;
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            // No row with this key exists, so a new one is created even though update was
            // requested.
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy();
                    // Cached before the update so a reference back to object resolves to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update rewrites the matched row. copy creates a new row and fails if the key already
        // exists.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean copy(Realm realm, SpeechSettingRealmBeanColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the row already made for this instance in the current call.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) cachedRealmObject;
        }

        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) newObject;

        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.servieId_userIDColKey, realmObjectSource.realmGet$servieId_userID());
        builder.addBoolean(columnInfo.onOffColKey, realmObjectSource.realmGet$onOff());
        builder.addBoolean(columnInfo.onShowColKey, realmObjectSource.realmGet$onShow());
        builder.addBoolean(columnInfo.mainSwitchColKey, realmObjectSource.realmGet$mainSwitch());
        builder.addBoolean(columnInfo.autoAwakeColKey, realmObjectSource.realmGet$autoAwake());
        builder.addBoolean(columnInfo.arrangeSwitchColKey, realmObjectSource.realmGet$arrangeSwitch());
        builder.addBoolean(columnInfo.chartSwitchColKey, realmObjectSource.realmGet$chartSwitch());
        builder.addBoolean(columnInfo.cultureSwitchColKey, realmObjectSource.realmGet$cultureSwitch());
        builder.addBoolean(columnInfo.statisticsSwitchColKey, realmObjectSource.realmGet$statisticsSwitch());
        builder.addString(columnInfo.startTimeColKey, realmObjectSource.realmGet$startTime());
        builder.addString(columnInfo.endTimeColKey, realmObjectSource.realmGet$endTime());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean object, Map<RealmModel,Long> cache) {
        // An object already managed by this file is not written again; only its key is returned.
        // Frozen objects are inserted as new data.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        long tableNativePtr = table.getNativePtr();
        SpeechSettingRealmBeanColumnInfo columnInfo = (SpeechSettingRealmBeanColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        long pkColumnKey = columnInfo.servieId_userIDColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$servieId_userID();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // Unlike insertOrUpdate, a matching key throws, and the existing row is left
            // untouched.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached as soon as the key is known. The batch overload uses this to skip repeated
        // instances.
        cache.put(object, objKey);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.onOffColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$onOff(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.onShowColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$onShow(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mainSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$mainSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.autoAwakeColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$autoAwake(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.arrangeSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$arrangeSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.chartSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$chartSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.cultureSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$cultureSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.statisticsSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$statisticsSwitch(), false);
        String realmGet$startTime = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$startTime();
        // A new row's optional string already holds null, so only non-null values need writing.
        if (realmGet$startTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startTimeColKey, objKey, realmGet$startTime, false);
        }
        String realmGet$endTime = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$endTime();
        if (realmGet$endTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endTimeColKey, objKey, realmGet$endTime, false);
        }
        return objKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean object = (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) objects.next();
            // Skips instances already handled in this batch. Two distinct instances with the same
            // key still reach insert, and the second throws.
            if (cache.containsKey(object)) {
                continue;
            }
            insert(realm, object, cache);
        }
    }

    public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        long tableNativePtr = table.getNativePtr();
        SpeechSettingRealmBeanColumnInfo columnInfo = (SpeechSettingRealmBeanColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        long pkColumnKey = columnInfo.servieId_userIDColKey;
        String primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$servieId_userID();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // An existing row is reused, and every field below overwrites it.
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, objKey);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.onOffColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$onOff(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.onShowColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$onShow(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mainSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$mainSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.autoAwakeColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$autoAwake(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.arrangeSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$arrangeSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.chartSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$chartSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.cultureSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$cultureSwitch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.statisticsSwitchColKey, objKey, ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$statisticsSwitch(), false);
        String realmGet$startTime = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$startTime();
        if (realmGet$startTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startTimeColKey, objKey, realmGet$startTime, false);
        } else {
            // An explicit null is needed because an existing row may still hold an old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.startTimeColKey, objKey, false);
        }
        String realmGet$endTime = ((com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) object).realmGet$endTime();
        if (realmGet$endTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endTimeColKey, objKey, realmGet$endTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endTimeColKey, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean object = (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) objects.next();
            // Skips instances already written in this batch, so each is written once.
            if (cache.containsKey(object)) {
                continue;
            }
            insertOrUpdate(realm, object, cache);
        }
    }

    public static com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean createDetachedCopy(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for null, no copy is made. This class has no links, so depth only
        // matters when the call comes from an enclosing copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) cachedObject.object;
            }
            unmanagedObject = (com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) unmanagedObject;
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$servieId_userID(realmSource.realmGet$servieId_userID());
        unmanagedCopy.realmSet$onOff(realmSource.realmGet$onOff());
        unmanagedCopy.realmSet$onShow(realmSource.realmGet$onShow());
        unmanagedCopy.realmSet$mainSwitch(realmSource.realmGet$mainSwitch());
        unmanagedCopy.realmSet$autoAwake(realmSource.realmGet$autoAwake());
        unmanagedCopy.realmSet$arrangeSwitch(realmSource.realmGet$arrangeSwitch());
        unmanagedCopy.realmSet$chartSwitch(realmSource.realmGet$chartSwitch());
        unmanagedCopy.realmSet$cultureSwitch(realmSource.realmGet$cultureSwitch());
        unmanagedCopy.realmSet$statisticsSwitch(realmSource.realmGet$statisticsSwitch());
        unmanagedCopy.realmSet$startTime(realmSource.realmGet$startTime());
        unmanagedCopy.realmSet$endTime(realmSource.realmGet$endTime());

        return unmanagedObject;
    }

    /**
     * Rewrites every field, including the primary key, from newObject onto the row copyOrUpdate
     * found by that same key. Absent fields do not exist here; defaults in newObject overwrite
     * stored values.
     */
    static com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean update(Realm realm, SpeechSettingRealmBeanColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean realmObject, com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) realmObject;
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxyInterface) newObject;
        Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.servieId_userIDColKey, realmObjectSource.realmGet$servieId_userID());
        builder.addBoolean(columnInfo.onOffColKey, realmObjectSource.realmGet$onOff());
        builder.addBoolean(columnInfo.onShowColKey, realmObjectSource.realmGet$onShow());
        builder.addBoolean(columnInfo.mainSwitchColKey, realmObjectSource.realmGet$mainSwitch());
        builder.addBoolean(columnInfo.autoAwakeColKey, realmObjectSource.realmGet$autoAwake());
        builder.addBoolean(columnInfo.arrangeSwitchColKey, realmObjectSource.realmGet$arrangeSwitch());
        builder.addBoolean(columnInfo.chartSwitchColKey, realmObjectSource.realmGet$chartSwitch());
        builder.addBoolean(columnInfo.cultureSwitchColKey, realmObjectSource.realmGet$cultureSwitch());
        builder.addBoolean(columnInfo.statisticsSwitchColKey, realmObjectSource.realmGet$statisticsSwitch());
        builder.addString(columnInfo.startTimeColKey, realmObjectSource.realmGet$startTime());
        builder.addString(columnInfo.endTimeColKey, realmObjectSource.realmGet$endTime());

        builder.updateExistingObject();
        return realmObject;
    }
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The getters would throw on a deleted row or a closed Realm, so a marker string is
        // returned instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SpeechSettingRealmBean = proxy[");
        stringBuilder.append("{servieId_userID:");
        // A null string prints as the text null.
        stringBuilder.append(realmGet$servieId_userID() != null ? realmGet$servieId_userID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{onOff:");
        stringBuilder.append(realmGet$onOff());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{onShow:");
        stringBuilder.append(realmGet$onShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mainSwitch:");
        stringBuilder.append(realmGet$mainSwitch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{autoAwake:");
        stringBuilder.append(realmGet$autoAwake());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{arrangeSwitch:");
        stringBuilder.append(realmGet$arrangeSwitch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chartSwitch:");
        stringBuilder.append(realmGet$chartSwitch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cultureSwitch:");
        stringBuilder.append(realmGet$cultureSwitch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{statisticsSwitch:");
        stringBuilder.append(realmGet$statisticsSwitch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startTime:");
        stringBuilder.append(realmGet$startTime() != null ? realmGet$startTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endTime:");
        stringBuilder.append(realmGet$endTime() != null ? realmGet$endTime() : "null");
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
        // The hash uses only the file path, table name and object key, not the version. Objects
        // equal under equals, which also compares version and frozen state, therefore always hash
        // alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. Example: key 0x1_0000_0002 XOR 0x1 gives
        // 0x1_0000_0003, which casts to 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check, so a proxy never equals an unmanaged SpeechSettingRealmBean
        // holding the same values.
        if (o == null || getClass() != o.getClass()) return false;
        com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy aSpeechSettingRealmBean = (com_rentedex_cmp_m3_base_db_object_SpeechSettingRealmBeanRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aSpeechSettingRealmBean.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen snapshot and a live object for the same row are unequal. So are two objects
        // read at different versions.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSpeechSettingRealmBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file, version, table and object key means the same row.
        if (proxyState.getRow$realm().getObjectKey() != aSpeechSettingRealmBean.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
