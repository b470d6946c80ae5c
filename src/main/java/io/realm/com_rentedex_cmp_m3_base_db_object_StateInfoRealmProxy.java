/*
 * Maps the StateInfo model onto a Realm table with six nullable string columns and gives managed
 * access to one row per proxy instance. StateInfoColumnInfo resolves the column keys from the
 * schema, and each proxy picks up those keys, its Realm and its row from a thread-local context in
 * realm$injectObjectContext, which must run before the constructor body. The getters and setters
 * then read and write that row directly. The static helpers bring data into the table from
 * unmanaged objects, JSON objects and JSON streams, either through a proxy or by writing raw
 * columns, and createDetachedCopy turns rows back into plain objects.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.StateInfo;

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
 * Each instance is bound to exactly one row of the StateInfo table; all field access goes through
 * proxyState and columnInfo rather than through fields of the StateInfo superclass.
 */
public class com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy extends StateInfo
    implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface {

  /**
   * Holds the six column keys for the StateInfo table; these longs identify columns for every row
   * read and write in this class.
   */
  static final class StateInfoColumnInfo extends ColumnInfo {
    long hideUrlColKey;
    long hideParamsColKey;
    long hideHeadersColKey;
    long wakeupUrlColKey;
    long wakeupParamsColKey;
    long wakeupHadersColKey;

    /**
     * Looks up the StateInfo object schema and records one key per column. The superclass is sized
     * for six columns to match the six addColumnDetails calls, and each call passes the same name
     * twice, so field and column names are identical.
     */
    StateInfoColumnInfo(OsSchemaInfo schemaInfo) {
      super(6);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StateInfo");
      this.hideUrlColKey = addColumnDetails("hideUrl", "hideUrl", objectSchemaInfo);
      this.hideParamsColKey = addColumnDetails("hideParams", "hideParams", objectSchemaInfo);
      this.hideHeadersColKey = addColumnDetails("hideHeaders", "hideHeaders", objectSchemaInfo);
      this.wakeupUrlColKey = addColumnDetails("wakeupUrl", "wakeupUrl", objectSchemaInfo);
      this.wakeupParamsColKey = addColumnDetails("wakeupParams", "wakeupParams", objectSchemaInfo);
      this.wakeupHadersColKey = addColumnDetails("wakeupHaders", "wakeupHaders", objectSchemaInfo);
    }

    /**
     * Builds a copy of another column info with the requested mutability, then copies the six keys
     * over with copy(src, this).
     */
    StateInfoColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new StateInfoColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final StateInfoColumnInfo src = (StateInfoColumnInfo) rawSrc;
      final StateInfoColumnInfo dst = (StateInfoColumnInfo) rawDst;
      dst.hideUrlColKey = src.hideUrlColKey;
      dst.hideParamsColKey = src.hideParamsColKey;
      dst.hideHeadersColKey = src.hideHeadersColKey;
      dst.wakeupUrlColKey = src.wakeupUrlColKey;
      dst.wakeupParamsColKey = src.wakeupParamsColKey;
      dst.wakeupHadersColKey = src.wakeupHadersColKey;
    }
  }

  /**
   * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Stays null until realm$injectObjectContext runs; every accessor dereferences it without a
   * check.
   */
  private StateInfoColumnInfo columnInfo;
  /**
   * Carries this proxy's Realm, row, default-value flag and excluded fields; it is also null until
   * realm$injectObjectContext runs.
   */
  private ProxyState<StateInfo> proxyState;

  /**
   * proxyState must already be set when this body runs, otherwise this line throws
   * NullPointerException; newProxyInstance arranges that by filling the thread-local context
   * before calling new.
   */
  com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (StateInfoColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<StateInfo>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  public String realmGet$hideUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.hideUrlColKey);
  }

  @Override
  public void realmSet$hideUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      // newProxyInstance sets this flag to false, so any setter call made during construction of a
      // proxy wrapping an existing row returns here and leaves the stored value untouched.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        // During construction the write goes through the Table with the row's object key and a
        // trailing flag of true, instead of through the Row setters used after construction.
        row.getTable().setNull(columnInfo.hideUrlColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.hideUrlColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    // After construction each write first checks the Realm, then stores null or the string;
    // passing null is allowed because the column is nullable.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.hideUrlColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.hideUrlColKey, value);
    }
  }

  @Override
  public String realmGet$hideParams() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.hideParamsColKey);
  }

  @Override
  public void realmSet$hideParams(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.hideParamsColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.hideParamsColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.hideParamsColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.hideParamsColKey, value);
    }
  }

  @Override
  public String realmGet$hideHeaders() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.hideHeadersColKey);
  }

  @Override
  public void realmSet$hideHeaders(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.hideHeadersColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.hideHeadersColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.hideHeadersColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.hideHeadersColKey, value);
    }
  }

  @Override
  public String realmGet$wakeupUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.wakeupUrlColKey);
  }

  @Override
  public void realmSet$wakeupUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.wakeupUrlColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.wakeupUrlColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.wakeupUrlColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.wakeupUrlColKey, value);
    }
  }

  @Override
  public String realmGet$wakeupParams() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.wakeupParamsColKey);
  }

  @Override
  public void realmSet$wakeupParams(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.wakeupParamsColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.wakeupParamsColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.wakeupParamsColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.wakeupParamsColKey, value);
    }
  }

  @Override
  public String realmGet$wakeupHaders() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.wakeupHadersColKey);
  }

  @Override
  public void realmSet$wakeupHaders(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.wakeupHadersColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.wakeupHadersColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.wakeupHadersColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.wakeupHadersColKey, value);
    }
  }

  /**
   * Declares six persisted properties and no computed ones. Each string property is neither
   * primary key, indexed nor required, so every column accepts null, which the setters and
   * insertOrUpdate rely on when they store null.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("StateInfo", 6, 0);
    builder.addPersistedProperty("hideUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("hideParams", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("hideHeaders", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("wakeupUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("wakeupParams", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("wakeupHaders", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  /**
   * Returns the schema description built once at class load, not a fresh copy per call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Creates a new column info whose keys come from the given live schema.
   */
  public static StateInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new StateInfoColumnInfo(schemaInfo);
  }

  /**
   * The simple class name, equal to the table's internal name held in ClassNameHelper.
   */
  public static String getSimpleClassName() {
    return "StateInfo";
  }

  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "StateInfo";
  }

  /**
   * Creates a managed object first, so a row exists even when the JSON has none of the six keys.
   * For each key: an absent key leaves the column as created, a JSON null stores null, and any
   * other value is stored through getString. The update argument is not read here.
   */
  public static StateInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    StateInfo obj = realm.createObjectInternal(StateInfo.class, true, excludeFields);
    final com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) obj;
    // has() is true for keys mapped to JSON null too, so the isNull check is what separates
    // storing null from storing text.
    if (json.has("hideUrl")) {
      if (json.isNull("hideUrl")) {
        objProxy.realmSet$hideUrl(null);
      } else {
        objProxy.realmSet$hideUrl((String) json.getString("hideUrl"));
      }
    }
    if (json.has("hideParams")) {
      if (json.isNull("hideParams")) {
        objProxy.realmSet$hideParams(null);
      } else {
        objProxy.realmSet$hideParams((String) json.getString("hideParams"));
      }
    }
    if (json.has("hideHeaders")) {
      if (json.isNull("hideHeaders")) {
        objProxy.realmSet$hideHeaders(null);
      } else {
        objProxy.realmSet$hideHeaders((String) json.getString("hideHeaders"));
      }
    }
    if (json.has("wakeupUrl")) {
      if (json.isNull("wakeupUrl")) {
        objProxy.realmSet$wakeupUrl(null);
      } else {
        objProxy.realmSet$wakeupUrl((String) json.getString("wakeupUrl"));
      }
    }
    if (json.has("wakeupParams")) {
      if (json.isNull("wakeupParams")) {
        objProxy.realmSet$wakeupParams(null);
      } else {
        objProxy.realmSet$wakeupParams((String) json.getString("wakeupParams"));
      }
    }
    if (json.has("wakeupHaders")) {
      if (json.isNull("wakeupHaders")) {
        objProxy.realmSet$wakeupHaders(null);
      } else {
        objProxy.realmSet$wakeupHaders((String) json.getString("wakeupHaders"));
      }
    }
    return obj;
  }

  @SuppressWarnings("cast")
  public static StateInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    StateInfo obj = new StateInfo();
    final com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) obj;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("hideUrl")) {
        // On a NULL token skipValue consumes it before null is stored; without that the reader
        // would stay on the token and the next nextName call would fail.
        if (reader.peek() != JsonToken.NULL) {
          // nextString accepts string tokens and also returns numbers as their text, so
          // {"hideUrl": 5} stores "5".
          objProxy.realmSet$hideUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$hideUrl(null);
        }
      } else if (name.equals("hideParams")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$hideParams((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$hideParams(null);
        }
      } else if (name.equals("hideHeaders")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$hideHeaders((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$hideHeaders(null);
        }
      } else if (name.equals("wakeupUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$wakeupUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$wakeupUrl(null);
        }
      } else if (name.equals("wakeupParams")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$wakeupParams((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$wakeupParams(null);
        }
      } else if (name.equals("wakeupHaders")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$wakeupHaders((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$wakeupHaders(null);
        }
      } else {
        // Unknown keys are skipped together with their whole value, including nested objects or
        // arrays, so extra JSON fields do not stop the import.
        reader.skipValue();
      }
    }
    reader.endObject();
    // The object was built unmanaged, so every setter above simply stored the value in the object
    // itself; copyToRealm then creates the row.
    return realm.copyToRealm(obj);
  }

  /**
   * Wraps an existing row in a proxy by filling the thread-local context that
   * realm$injectObjectContext reads during construction.
   */
  private static com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Passes false for accepting default values, so setter calls made while the proxy is under
    // construction do not overwrite the row's existing values.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(StateInfo.class), false, Collections.<String> emptyList());
    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy obj = new com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy();
    // Clearing right after construction keeps a later proxy construction on this thread from
    // picking up this row by mistake.
    objectContext.clear();
    return obj;
  }

  /**
   * Returns the object as is when it is already a live, non-frozen proxy of this same Realm file.
   * Otherwise it returns the copy recorded in cache for this object, or makes a new copy. Frozen
   * proxies and unmanaged objects always go through the cache or copy path. The update flag is
   * only passed on to copy.
   */
  public static StateInfo copyOrUpdate(Realm realm, StateInfoColumnInfo columnInfo,
      StateInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // A live proxy owned by another thread's Realm instance is rejected with
        // IllegalArgumentException, even when it points at the same file.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same thread and same file means the object already lives in this Realm, so no copy is
        // made; a different path on the same thread falls through to copying.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to copies already made in this operation, so one source object
    // seen twice yields one row instead of two.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (StateInfo) cachedRealmObject;
    }

    return copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Reads the six fields from the source, writes them into a new row in one builder step, then
   * wraps the row in a proxy and records it in cache.
   */
  public static StateInfo copy(Realm realm, StateInfoColumnInfo columnInfo, StateInfo newObject,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (StateInfo) cachedRealmObject;
    }

    final com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) newObject;

    Table table = realm.getTable(StateInfo.class);
    // The builder collects every column value before the row exists, so the new row is written
    // with all six values together.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addString(columnInfo.hideUrlColKey, realmObjectSource.realmGet$hideUrl());
    builder.addString(columnInfo.hideParamsColKey, realmObjectSource.realmGet$hideParams());
    builder.addString(columnInfo.hideHeadersColKey, realmObjectSource.realmGet$hideHeaders());
    builder.addString(columnInfo.wakeupUrlColKey, realmObjectSource.realmGet$wakeupUrl());
    builder.addString(columnInfo.wakeupParamsColKey, realmObjectSource.realmGet$wakeupParams());
    builder.addString(columnInfo.wakeupHadersColKey, realmObjectSource.realmGet$wakeupHaders());

    // Creates the row from the collected values; the builder is not used for anything else
    // afterwards.
    Row row = builder.createNewObject();
    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    // Recording the copy before returning lets copy and copyOrUpdate return it if the same source
    // object is passed again with this cache.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Writes one object into a new row through raw column writes and returns the row's object key. A
   * live, non-frozen proxy of this same Realm file is not copied; its existing key comes back
   * instead. This single-object form does not look the object up in cache before creating a row.
   */
  public static long insert(Realm realm, StateInfo object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objProxy = (RealmObjectProxy) object;
      // Unlike copyOrUpdate, no thread check is made here; a matching file path alone decides that
      // the object is already stored.
      if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(StateInfo.class);
    long tableNativePtr = table.getNativePtr();
    StateInfoColumnInfo columnInfo = (StateInfoColumnInfo) realm.getSchema().getColumnInfo(StateInfo.class);
    // Creates an empty row first; the column writes below fill it by object key.
    long objKey = OsObject.createRow(table);
    cache.put(object, objKey);
    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) object;
    String realmGet$hideUrl = objProxy.realmGet$hideUrl();
    // Null values are skipped rather than written, so those columns keep whatever value the
    // freshly created row started with.
    if (realmGet$hideUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hideUrlColKey, objKey, realmGet$hideUrl, false);
    }
    String realmGet$hideParams = objProxy.realmGet$hideParams();
    if (realmGet$hideParams != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hideParamsColKey, objKey, realmGet$hideParams, false);
    }
    String realmGet$hideHeaders = objProxy.realmGet$hideHeaders();
    if (realmGet$hideHeaders != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hideHeadersColKey, objKey, realmGet$hideHeaders, false);
    }
    String realmGet$wakeupUrl = objProxy.realmGet$wakeupUrl();
    if (realmGet$wakeupUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wakeupUrlColKey, objKey, realmGet$wakeupUrl, false);
    }
    String realmGet$wakeupParams = objProxy.realmGet$wakeupParams();
    if (realmGet$wakeupParams != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wakeupParamsColKey, objKey, realmGet$wakeupParams, false);
    }
    String realmGet$wakeupHaders = objProxy.realmGet$wakeupHaders();
    if (realmGet$wakeupHaders != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wakeupHadersColKey, objKey, realmGet$wakeupHaders, false);
    }
    return objKey;
  }

  /**
   * Batch form of insert: resolves the table, native pointer and column info once, then handles
   * each object as the single form does.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(StateInfo.class);
    long tableNativePtr = table.getNativePtr();
    StateInfoColumnInfo columnInfo = (StateInfoColumnInfo) realm.getSchema().getColumnInfo(StateInfo.class);
    StateInfo object = null;
    while (objects.hasNext()) {
      object = (StateInfo) objects.next();
      // Objects already in cache are skipped, so an iterator that yields the same object twice
      // creates only one row.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objProxy = (RealmObjectProxy) object;
        // A live proxy of this same file is recorded in cache under its existing key and gets no
        // new row.
        if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      // Each remaining object gets its own new row, and its key is cached before the columns are
      // written.
      long objKey = OsObject.createRow(table);
      cache.put(object, objKey);
      com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) object;
      String realmGet$hideUrl = objProxy.realmGet$hideUrl();
      if (realmGet$hideUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hideUrlColKey, objKey, realmGet$hideUrl, false);
      }
      String realmGet$hideParams = objProxy.realmGet$hideParams();
      if (realmGet$hideParams != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hideParamsColKey, objKey, realmGet$hideParams, false);
      }
      String realmGet$hideHeaders = objProxy.realmGet$hideHeaders();
      if (realmGet$hideHeaders != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hideHeadersColKey, objKey, realmGet$hideHeaders, false);
      }
      String realmGet$wakeupUrl = objProxy.realmGet$wakeupUrl();
      if (realmGet$wakeupUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wakeupUrlColKey, objKey, realmGet$wakeupUrl, false);
      }
      String realmGet$wakeupParams = objProxy.realmGet$wakeupParams();
      if (realmGet$wakeupParams != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wakeupParamsColKey, objKey, realmGet$wakeupParams, false);
      }
      String realmGet$wakeupHaders = objProxy.realmGet$wakeupHaders();
      if (realmGet$wakeupHaders != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wakeupHadersColKey, objKey, realmGet$wakeupHaders, false);
      }
    }
  }

  /**
   * Same flow as the single insert, except that a null field is written as an explicit null
   * instead of being skipped. For an object not already managed in this Realm, a new row is
   * created and its key returned.
   */
  public static long insertOrUpdate(Realm realm, StateInfo object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objProxy = (RealmObjectProxy) object;
      if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(StateInfo.class);
    long tableNativePtr = table.getNativePtr();
    StateInfoColumnInfo columnInfo = (StateInfoColumnInfo) realm.getSchema().getColumnInfo(StateInfo.class);
    // A new row is created on every call that reaches this line, and its key is recorded in cache.
    long objKey = OsObject.createRow(table);
    cache.put(object, objKey);
    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) object;
    String realmGet$hideUrl = objProxy.realmGet$hideUrl();
    if (realmGet$hideUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hideUrlColKey, objKey, realmGet$hideUrl, false);
    } else {
      // Writing null explicitly means every one of the six columns is set on this row, whatever
      // value the field had.
      Table.nativeSetNull(tableNativePtr, columnInfo.hideUrlColKey, objKey, false);
    }
    String realmGet$hideParams = objProxy.realmGet$hideParams();
    if (realmGet$hideParams != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hideParamsColKey, objKey, realmGet$hideParams, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.hideParamsColKey, objKey, false);
    }
    String realmGet$hideHeaders = objProxy.realmGet$hideHeaders();
    if (realmGet$hideHeaders != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hideHeadersColKey, objKey, realmGet$hideHeaders, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.hideHeadersColKey, objKey, false);
    }
    String realmGet$wakeupUrl = objProxy.realmGet$wakeupUrl();
    if (realmGet$wakeupUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wakeupUrlColKey, objKey, realmGet$wakeupUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.wakeupUrlColKey, objKey, false);
    }
    String realmGet$wakeupParams = objProxy.realmGet$wakeupParams();
    if (realmGet$wakeupParams != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wakeupParamsColKey, objKey, realmGet$wakeupParams, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.wakeupParamsColKey, objKey, false);
    }
    String realmGet$wakeupHaders = objProxy.realmGet$wakeupHaders();
    if (realmGet$wakeupHaders != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wakeupHadersColKey, objKey, realmGet$wakeupHaders, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.wakeupHadersColKey, objKey, false);
    }
    return objKey;
  }

  /**
   * Batch form of insertOrUpdate: table lookups happen once, then each object is handled like the
   * single form, with explicit null writes for null fields.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(StateInfo.class);
    long tableNativePtr = table.getNativePtr();
    StateInfoColumnInfo columnInfo = (StateInfoColumnInfo) realm.getSchema().getColumnInfo(StateInfo.class);
    StateInfo object = null;
    while (objects.hasNext()) {
      object = (StateInfo) objects.next();
      // An object already present in cache is skipped, so it never gets a second row within one
      // call.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objProxy = (RealmObjectProxy) object;
        if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      // Rows are created one at a time inside the loop; a failure on a later object leaves earlier
      // rows already created.
      long objKey = OsObject.createRow(table);
      cache.put(object, objKey);
      com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) object;
      String realmGet$hideUrl = objProxy.realmGet$hideUrl();
      if (realmGet$hideUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hideUrlColKey, objKey, realmGet$hideUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.hideUrlColKey, objKey, false);
      }
      String realmGet$hideParams = objProxy.realmGet$hideParams();
      if (realmGet$hideParams != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hideParamsColKey, objKey, realmGet$hideParams, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.hideParamsColKey, objKey, false);
      }
      String realmGet$hideHeaders = objProxy.realmGet$hideHeaders();
      if (realmGet$hideHeaders != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hideHeadersColKey, objKey, realmGet$hideHeaders, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.hideHeadersColKey, objKey, false);
      }
      String realmGet$wakeupUrl = objProxy.realmGet$wakeupUrl();
      if (realmGet$wakeupUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wakeupUrlColKey, objKey, realmGet$wakeupUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.wakeupUrlColKey, objKey, false);
      }
      String realmGet$wakeupParams = objProxy.realmGet$wakeupParams();
      if (realmGet$wakeupParams != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wakeupParamsColKey, objKey, realmGet$wakeupParams, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.wakeupParamsColKey, objKey, false);
      }
      String realmGet$wakeupHaders = objProxy.realmGet$wakeupHaders();
      if (realmGet$wakeupHaders != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wakeupHadersColKey, objKey, realmGet$wakeupHaders, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.wakeupHadersColKey, objKey, false);
      }
    }
  }

  /**
   * Builds an unmanaged StateInfo holding the six values of realmObject, using cache to avoid
   * copying the same object more than needed. Returns null for a null input or when currentDepth
   * exceeds maxDepth; for example with maxDepth 0, depth 0 is copied and depth 1 returns null.
   */
  public static StateInfo createDetachedCopy(StateInfo realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    StateInfo unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new StateInfo();
      // The cache entry records the depth at which the copy was first made, which the reuse check
      // below compares against.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (StateInfo) cachedObject.object;
      }
      unmanagedObject = (StateInfo) cachedObject.object;
      // Lowering minDepth means later encounters at this depth or deeper reuse the copy instead of
      // filling it again.
      cachedObject.minDepth = currentDepth;
    }
    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) unmanagedObject;
    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxyInterface) realmObject;
    // Each field is read from the managed source and written into the plain copy, so later changes
    // to the row do not reach the copy.
    unmanagedCopy.realmSet$hideUrl(realmSource.realmGet$hideUrl());
    unmanagedCopy.realmSet$hideParams(realmSource.realmGet$hideParams());
    unmanagedCopy.realmSet$hideHeaders(realmSource.realmGet$hideHeaders());
    unmanagedCopy.realmSet$wakeupUrl(realmSource.realmGet$wakeupUrl());
    unmanagedCopy.realmSet$wakeupParams(realmSource.realmGet$wakeupParams());
    unmanagedCopy.realmSet$wakeupHaders(realmSource.realmGet$wakeupHaders());

    return unmanagedObject;
  }

  /**
   * Returns "Invalid object" when the proxy can no longer be read; otherwise lists all six fields
   * in schema order. A row with only hideUrl set to "a" prints StateInfo =
   * proxy[{hideUrl:a},{hideParams:null},{hideHeaders:null},{wakeupUrl:null},{wakeupParams:null},{wakeupHaders:null}].
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // The validity check comes first because the getters below would throw on an invalid object.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("StateInfo = proxy[");
    stringBuilder.append("{hideUrl:");
    // A null value is printed as the text null; the getter is called twice for non-null values,
    // each call reading the row again.
    stringBuilder.append(realmGet$hideUrl() != null ? realmGet$hideUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{hideParams:");
    stringBuilder.append(realmGet$hideParams() != null ? realmGet$hideParams() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{hideHeaders:");
    stringBuilder.append(realmGet$hideHeaders() != null ? realmGet$hideHeaders() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wakeupUrl:");
    stringBuilder.append(realmGet$wakeupUrl() != null ? realmGet$wakeupUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wakeupParams:");
    stringBuilder.append(realmGet$wakeupParams() != null ? realmGet$wakeupParams() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wakeupHaders:");
    stringBuilder.append(realmGet$wakeupHaders() != null ? realmGet$wakeupHaders() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Exposes this proxy's state to the static helpers, which read the Realm and row from it.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Combines the Realm file path, table name and object key with the usual 17/31 scheme, so equal
   * proxies as defined by equals get equal hashes; a null path or table name adds 0.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long objKey = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int by XOR of its high and low halves; for key 5 this gives 5,
    // and for key 4294967297 both halves are 1, giving 0.
    result = 31 * result + (int) (objKey ^ (objKey >>> 32));
    return result;
  }

  /**
   * Two proxies are equal only if they share a class, Realm file path, frozen state, Realm
   * version, table name and object key; field values are never compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy aStateInfo = (com_rentedex_cmp_m3_base_db_object_StateInfoRealmProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aStateInfo.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // A frozen and a live proxy of the same row are unequal, as are two frozen proxies taken at
    // different versions, checked on the next line.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aStateInfo.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Reached only when file, version and table all match, so the object key alone decides whether
    // both proxies point at the same row.
    if (proxyState.getRow$realm().getObjectKey() != aStateInfo.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

}
