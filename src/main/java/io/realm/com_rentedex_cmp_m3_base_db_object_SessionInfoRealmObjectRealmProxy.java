/*
 * Maps a session-info model onto a Realm table with five columns: an int primary key pId, the
 * nullable strings jsessionId, token and baseUrl, and a required long tokenValidTime. A proxy
 * instance is a live view of one row. realm$injectObjectContext takes the realm, row and column
 * keys from the thread-local BaseRealm.objectContext, so callers set that context just before
 * constructing a proxy and clear it right after. The accessors check that the realm is valid and
 * then read or write the bound row. Static helpers bring data in from JSON, from unmanaged objects
 * through OsObjectBuilder, or by writing native cells directly, and createDetachedCopy copies a
 * row back out into a plain object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject;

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
 * Stands in for the model class wherever a row is managed, so code written against the model reads
 * and writes the database through the overridden realmGet$/realmSet$ accessors.
 */
@SuppressWarnings("all")
public class com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy extends com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject
  implements RealmObjectProxy, com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface {

  /**
   * Holds the native column key of each persisted field. The key is resolved by name from the
   * schema, so accessors never look a column up by its string name.
   */
  static final class SessionInfoRealmObjectColumnInfo extends ColumnInfo {
    /**
     * Each of these five keys comes from addColumnDetails and is passed to Row and Table calls. A
     * field that the copy method does not copy keeps its default of zero in a copied instance.
     */
    long pIdColKey;
    long jsessionIdColKey;
    long tokenColKey;
    long tokenValidTimeColKey;
    long baseUrlColKey;

    /**
     * The count passed to super must match the number of addColumnDetails calls below. Adding a
     * persisted field means changing the count, adding a lookup here, and adding it to copy and to
     * createExpectedObjectSchemaInfo.
     */
    SessionInfoRealmObjectColumnInfo(OsSchemaInfo schemaInfo) {
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SessionInfoRealmObject");
      this.pIdColKey = addColumnDetails("pId", "pId", objectSchemaInfo);
      this.jsessionIdColKey = addColumnDetails("jsessionId", "jsessionId", objectSchemaInfo);
      this.tokenColKey = addColumnDetails("token", "token", objectSchemaInfo);
      this.tokenValidTimeColKey = addColumnDetails("tokenValidTime", "tokenValidTime", objectSchemaInfo);
      this.baseUrlColKey = addColumnDetails("baseUrl", "baseUrl", objectSchemaInfo);
    }

    /**
     * Builds a copy with the requested mutability. The base constructor copies the shared state,
     * and copy(src, this) then copies the five keys that belong to this subclass.
     */
    SessionInfoRealmObjectColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new SessionInfoRealmObjectColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final SessionInfoRealmObjectColumnInfo src = (SessionInfoRealmObjectColumnInfo) rawSrc;
      final SessionInfoRealmObjectColumnInfo dst = (SessionInfoRealmObjectColumnInfo) rawDst;
      dst.pIdColKey = src.pIdColKey;
      dst.jsessionIdColKey = src.jsessionIdColKey;
      dst.tokenColKey = src.tokenColKey;
      dst.tokenValidTimeColKey = src.tokenValidTimeColKey;
      dst.baseUrlColKey = src.baseUrlColKey;
    }
  }

  /**
   * Built once when the class loads and returned by getExpectedObjectSchemaInfo. It describes the
   * table layout this proxy reads and writes.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Both stay null until realm$injectObjectContext runs. Every accessor dereferences them, so an
   * uninjected proxy fails on its first access.
   */
  private SessionInfoRealmObjectColumnInfo columnInfo;
  private ProxyState<com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject> proxyState;

  com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy() {
    // proxyState must already be set here, and realm$injectObjectContext is the only method that
    // assigns it. After this call isUnderConstruction is false: the string and long setters then
    // write through the row, and realmSet$pId throws.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Makes the call idempotent: a second call keeps the first binding and ignores the current
    // context.
    if (this.proxyState != null) {
      return;
    }

    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (SessionInfoRealmObjectColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // The acceptDefaultValue flag decides whether setter calls made during construction reach the
    // row. Helpers here pass false, so default values assigned while building a proxy are
    // discarded.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  @Override
  public int realmGet$pId() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.pIdColKey);
  }

  @Override
  public void realmSet$pId(int value) {
    if (proxyState.isUnderConstruction()) {
      // The primary key is only accepted while the object is being constructed.
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'pId' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$jsessionId() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.jsessionIdColKey);
  }

  @Override
  public void realmSet$jsessionId(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // Null needs its own call because the string setter takes a non-null value. The nullable
      // column defined in createExpectedObjectSchemaInfo is what lets this write succeed.
      if (value == null) {
        row.getTable().setNull(columnInfo.jsessionIdColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.jsessionIdColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.jsessionIdColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.jsessionIdColKey, value);
  }

  @Override
  public String realmGet$token() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.tokenColKey);
  }

  @Override
  public void realmSet$token(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.tokenColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.tokenColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.tokenColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.tokenColKey, value);
  }

  @Override
  public long realmGet$tokenValidTime() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.tokenValidTimeColKey);
  }

  @Override
  public void realmSet$tokenValidTime(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.tokenValidTimeColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.tokenValidTimeColKey, value);
  }

  @Override
  public String realmGet$baseUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.baseUrlColKey);
  }

  @Override
  public void realmSet$baseUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.baseUrlColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.baseUrlColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.baseUrlColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.baseUrlColKey, value);
  }

  /**
   * Declares the class name, five persisted properties and zero computed ones. The three booleans
   * on each property mark primary key, indexed and required. Only pId has all three,
   * tokenValidTime is required, and the three strings are optional. These flags must match the
   * null handling in the setters and in the JSON parsers.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SessionInfoRealmObject", 5, 0);
    builder.addPersistedProperty("pId", RealmFieldType.INTEGER, true, true, true);
    builder.addPersistedProperty("jsessionId", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("token", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("tokenValidTime", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("baseUrl", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  /**
   * Returns the layout built once at class load instead of rebuilding it.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves fresh column keys against the given schema.
   */
  public static SessionInfoRealmObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new SessionInfoRealmObjectColumnInfo(schemaInfo);
  }

  /**
   * Builds or updates a row from a JSONObject. With update true and a matching pId, it binds a
   * proxy to that row and changes only the keys present in the JSON. For example,
   * {"pId":7,"token":"x"} with row 7 present sets token and leaves jsessionId and baseUrl as they
   * were. Otherwise it creates a new row keyed by pId, and a missing pId key throws.
   */
  public static com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject createOrUpdateUsingJsonObject(Realm realm,
      JSONObject json, boolean update) throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject obj = null;
    if (update) {
      Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
      SessionInfoRealmObjectColumnInfo columnInfo = (SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
      long pkColumnKey = columnInfo.pIdColKey;
      long rowIndex = Table.NO_MATCH;
      // A null or absent pId skips the lookup, so rowIndex stays NO_MATCH and the creation path
      // below runs.
      if (!json.isNull("pId")) {
        rowIndex = table.findFirstLong(pkColumnKey, json.getLong("pId"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The false argument turns off acceptDefaultValue for this proxy, so construction does
          // not overwrite the existing row.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy();
        } finally {
          // Clearing in finally keeps the thread context from still pointing at this row when the
          // next proxy is constructed, even if construction throws.
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or no row matched the pId.
    if (obj == null) {
      // The key must be present even to take the null branch, so a JSON object without pId is
      // rejected before any row is made.
      if (!json.has("pId")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pId'.");
      }
      if (json.isNull("pId")) {
        obj = (io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class, null, true, excludeFields);
      } else {
        obj = (io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy) realm.createObjectInternal(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class, json.getInt("pId"), true, excludeFields);
      }
    }
    // The proxy has finished construction, so the setters below write straight to the row. Keys
    // missing from the JSON leave the column untouched.
    final com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) obj;
    if (json.has("jsessionId")) {
      if (json.isNull("jsessionId")) {
        objProxy.realmSet$jsessionId(null);
      } else {
        objProxy.realmSet$jsessionId((String) json.getString("jsessionId"));
      }
    }
    if (json.has("token")) {
      if (json.isNull("token")) {
        objProxy.realmSet$token(null);
      } else {
        objProxy.realmSet$token((String) json.getString("token"));
      }
    }
    if (json.has("tokenValidTime")) {
      if (json.isNull("tokenValidTime")) {
        // tokenValidTime is a required column, so an explicit JSON null is refused instead of
        // being stored.
        throw new IllegalArgumentException("Trying to set non-nullable field 'tokenValidTime' to null.");
      } else {
        objProxy.realmSet$tokenValidTime((long) json.getLong("tokenValidTime"));
      }
    }
    if (json.has("baseUrl")) {
      if (json.isNull("baseUrl")) {
        objProxy.realmSet$baseUrl(null);
      } else {
        objProxy.realmSet$baseUrl((String) json.getString("baseUrl"));
      }
    }
    return obj;
  }

  /**
   * Fills a plain, unmanaged model object first and only then copies it into the realm. The
   * setters called here belong to that plain object, not to this proxy. Names it does not
   * recognise are skipped, so extra JSON fields are tolerated.
   */
  public static com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject createUsingJsonStream(Realm realm,
      JsonReader reader) throws IOException {
    boolean jsonHasPrimaryKey = false;
    final com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject obj = new com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject();
    final com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface objProxy = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) obj;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("pId")) {
        // Null is refused for pId just as for tokenValidTime. skipValue consumes the null token
        // before the exception is thrown.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'pId' to null.");
        } else {
          objProxy.realmSet$pId((int) reader.nextInt());
        }
        // Tracks presence separately, because an unmanaged object's pId of 0 cannot show whether
        // the key was in the stream.
        jsonHasPrimaryKey = true;
      } else if (name.equals("jsessionId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$jsessionId(null);
        } else {
          objProxy.realmSet$jsessionId((String) reader.nextString());
        }
      } else if (name.equals("token")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$token(null);
        } else {
          objProxy.realmSet$token((String) reader.nextString());
        }
      } else if (name.equals("tokenValidTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'tokenValidTime' to null.");
        } else {
          objProxy.realmSet$tokenValidTime((long) reader.nextLong());
        }
      } else if (name.equals("baseUrl")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$baseUrl(null);
        } else {
          objProxy.realmSet$baseUrl((String) reader.nextString());
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after the whole object has been read, so a missing key is reported even when
    // every other field parsed.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pId'.");
    }
    // No row exists until this call. Every earlier step touched only the unmanaged object.
    return realm.copyToRealm(obj);
  }

  /**
   * Wraps an existing row in a proxy through the thread-local context. The context is set
   * immediately before the constructor and cleared immediately after, because the constructor
   * reads it.
   */
  private static com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class), false, Collections.<String> emptyList());
    io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy obj = new io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Returns a managed counterpart of object. A non-frozen object managed by a realm with the same
   * path comes back unchanged, and one managed on another thread throws. With update true, a row
   * whose pId matches is overwritten through update. In every other case copy inserts a new row.
   * Example: update true, object pId 3, row 3 exists → a proxy is bound to row 3 and all five
   * columns are rewritten.
   */
  public static com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject copyOrUpdate(Realm realm,
      SessionInfoRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject object,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Frozen objects skip the thread and path checks and are always copied.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // cache holds sources already handled in this operation, so the same source object maps to a
    // single managed result.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) cachedRealmObject;
    }

    com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
      long pkColumnKey = columnInfo.pIdColKey;
      long rowIndex = table.findFirstLong(pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
      if (rowIndex == Table.NO_MATCH) {
        // With no matching row there is nothing to update, so control falls through to copy with a
        // fresh row.
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy();
          // The source is cached before update runs, so a repeat of the same source during this
          // operation returns this proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Inserts a new row holding the source's five values. A source already in the cache returns its
   * earlier copy instead of inserting twice.
   */
  public static com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject copy(Realm realm,
      SessionInfoRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject newObject,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) cachedRealmObject;
    }

    com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface unmanagedSource = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) newObject;

    Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    // The builder collects the values and writes them together when createNewObject runs. flags
    // come from the caller and are passed unchanged to the builder.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.pIdColKey, unmanagedSource.realmGet$pId());
    builder.addString(columnInfo.jsessionIdColKey, unmanagedSource.realmGet$jsessionId());
    builder.addString(columnInfo.tokenColKey, unmanagedSource.realmGet$token());
    builder.addInteger(columnInfo.tokenValidTimeColKey, unmanagedSource.realmGet$tokenValidTime());
    builder.addString(columnInfo.baseUrlColKey, unmanagedSource.realmGet$baseUrl());

    // The row comes into existence only here. The add calls above merely stage values.
    Row row = builder.createNewObject();
    io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    // Maps the unmanaged source to its new proxy, so later lookups in the same operation reuse it.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Writes one object without building a proxy and returns its object key. A non-frozen object
   * already managed by a realm with this path returns its own key and writes nothing. A pId that
   * already has a row triggers the duplicate-key exception instead of an overwrite.
   */
  public static long insert(Realm realm, com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject object,
      Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      final BaseRealm realmSource = objectProxy.realmGet$proxyState().getRealm$realm();
      if (realmSource != null && realmSource.getPath().equals(realm.getPath())) {
        return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    SessionInfoRealmObjectColumnInfo columnInfo = (SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long pkColumnKey = columnInfo.pIdColKey;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
    } else {
      // insert never reuses an existing row; insertOrUpdate takes that path instead.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // The key is cached before the fields are written, so the caller can map this object to its
    // row.
    cache.put(object, rowIndex);
    // Null strings are skipped, so a new row keeps its column default for that field. The trailing
    // false writes the value as a normal, non-default value.
    String realmGet$jsessionId = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$jsessionId();
    if (realmGet$jsessionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.jsessionIdColKey, rowIndex, realmGet$jsessionId, false);
    }
    String realmGet$token = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$token();
    if (realmGet$token != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
    }
    // Written unconditionally because the column is required and the getter returns a primitive.
    Table.nativeSetLong(tableNativePtr, columnInfo.tokenValidTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$tokenValidTime(), false);
    String realmGet$baseUrl = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$baseUrl();
    if (realmGet$baseUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.baseUrlColKey, rowIndex, realmGet$baseUrl, false);
    }
    return rowIndex;
  }

  /**
   * Applies single-object insert logic to each object, fetching the table pointer and column keys
   * once for the whole batch. Objects already in the cache are skipped, so an object listed twice
   * is written once.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    SessionInfoRealmObjectColumnInfo columnInfo = (SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long pkColumnKey = columnInfo.pIdColKey;
    com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject object = null;
    while (objects.hasNext()) {
      object = (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
          RealmObjectProxy objectProxy = (RealmObjectProxy) object;
          final BaseRealm realmSource = objectProxy.realmGet$proxyState().getRealm$realm();
          // A managed object of the same realm only has its existing key recorded and gets no new
          // row.
          if (realmSource != null && realmSource.getPath().equals(realm.getPath())) {
            cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
            continue;
          }
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
        } else {
          // The first object whose pId already has a row triggers the duplicate-key exception, and
          // any later objects in the iterator are not reached.
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$jsessionId = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$jsessionId();
        if (realmGet$jsessionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.jsessionIdColKey, rowIndex, realmGet$jsessionId, false);
        }
        String realmGet$token = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$token();
        if (realmGet$token != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tokenValidTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$tokenValidTime(), false);
        String realmGet$baseUrl = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$baseUrl();
        if (realmGet$baseUrl != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.baseUrlColKey, rowIndex, realmGet$baseUrl, false);
        }
      }
    }
  }

  /**
   * Like insert, but a row with the same pId is reused and overwritten instead of rejected. Null
   * strings are written as explicit nulls, so old values are cleared. Example: row pId 5 has token
   * "a", and an object with pId 5 and token null leaves token null in the row.
   */
  public static long insertOrUpdate(Realm realm, com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject object,
      Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      final BaseRealm realmSource = objectProxy.realmGet$proxyState().getRealm$realm();
      if (realmSource != null && realmSource.getPath().equals(realm.getPath())) {
        return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    SessionInfoRealmObjectColumnInfo columnInfo = (SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long pkColumnKey = columnInfo.pIdColKey;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
    }
    // A new row is created only when no row holds this pId. Otherwise the existing row receives
    // all the writes below.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
    }
    cache.put(object, rowIndex);
    String realmGet$jsessionId = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$jsessionId();
    if (realmGet$jsessionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.jsessionIdColKey, rowIndex, realmGet$jsessionId, false);
    } else {
      // Clearing matters here because the row may be an existing one. Skipping it as insert does
      // would keep stale data.
      Table.nativeSetNull(tableNativePtr, columnInfo.jsessionIdColKey, rowIndex, false);
    }
    String realmGet$token = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$token();
    if (realmGet$token != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.tokenColKey, rowIndex, false);
    }
    // Always written, so the existing value is replaced even when the object holds 0.
    Table.nativeSetLong(tableNativePtr, columnInfo.tokenValidTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$tokenValidTime(), false);
    String realmGet$baseUrl = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$baseUrl();
    if (realmGet$baseUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.baseUrlColKey, rowIndex, realmGet$baseUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.baseUrlColKey, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate. It resolves the table and column keys once, skips objects
   * already in the cache, and inserts or overwrites each remaining object by pId.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    SessionInfoRealmObjectColumnInfo columnInfo = (SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    long pkColumnKey = columnInfo.pIdColKey;
    com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject object = null;
    while (objects.hasNext()) {
      object = (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) objects.next();
      if(!cache.containsKey(object)) {
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objectProxy = (RealmObjectProxy) object;
        final BaseRealm realmSource = objectProxy.realmGet$proxyState().getRealm$realm();
        // A managed object of the same realm only has its own key recorded and is not rewritten.
        if (realmSource != null && realmSource.getPath().equals(realm.getPath())) {
          cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      Object primaryKeyValue = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId();
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$pId());
      }
      cache.put(object, rowIndex);
      // Strings are set or explicitly nulled, just as in the single-object version.
      String realmGet$jsessionId = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$jsessionId();
      if (realmGet$jsessionId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.jsessionIdColKey, rowIndex, realmGet$jsessionId, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.jsessionIdColKey, rowIndex, false);
      }
      String realmGet$token = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$token();
      if (realmGet$token != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.tokenColKey, rowIndex, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.tokenValidTimeColKey, rowIndex, ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$tokenValidTime(), false);
      String realmGet$baseUrl = ((com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) object).realmGet$baseUrl();
      if (realmGet$baseUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.baseUrlColKey, rowIndex, realmGet$baseUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.baseUrlColKey, rowIndex, false);
      }
      }
    }
  }

  /**
   * Copies a row into a plain object that does not depend on the realm. It returns null for a null
   * object or when currentDepth exceeds maxDepth. With maxDepth 0, depth 0 is copied and depth 1
   * gives null. The cache keeps one copy per source together with the lowest depth at which that
   * source was reached.
   */
  public static com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject createDetachedCopy(
      com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Check if object is already in the cache
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) cachedObject.object;
      }
      unmanagedObject = (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface unmanagedCopy = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) unmanagedObject;
    com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface realmSource = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) realmObject;
    // The setters here act on the plain object, so pId can be assigned even though this proxy's
    // realmSet$pId refuses changes.
    unmanagedCopy.realmSet$pId(realmSource.realmGet$pId());
    unmanagedCopy.realmSet$jsessionId(realmSource.realmGet$jsessionId());
    unmanagedCopy.realmSet$token(realmSource.realmGet$token());
    unmanagedCopy.realmSet$tokenValidTime(realmSource.realmGet$tokenValidTime());
    unmanagedCopy.realmSet$baseUrl(realmSource.realmGet$baseUrl());

    return unmanagedObject;
  }

  /**
   * Rewrites every column of an existing row from newObject through updateExistingObject and
   * returns the proxy that was passed in. Caching is left to copyOrUpdate, which calls this after
   * caching.
   */
  static com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject update(Realm realm,
      SessionInfoRealmObjectColumnInfo columnInfo, com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject realmObject,
      com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject newObject, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface realmObjectTarget = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) realmObject;
    com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface realmObjectSource = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface) newObject;
    Table table = realm.getTable(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // pId is staged along with the other columns. The other values are written to the row that
    // realmObject is bound to.
    builder.addInteger(columnInfo.pIdColKey, realmObjectSource.realmGet$pId());
    builder.addString(columnInfo.jsessionIdColKey, realmObjectSource.realmGet$jsessionId());
    builder.addString(columnInfo.tokenColKey, realmObjectSource.realmGet$token());
    builder.addInteger(columnInfo.tokenValidTimeColKey, realmObjectSource.realmGet$tokenValidTime());
    builder.addString(columnInfo.baseUrlColKey, realmObjectSource.realmGet$baseUrl());

    // Applies all staged values to that existing row instead of creating a new one.
    builder.updateExistingObject();
    return realmObject;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("SessionInfoRealmObject = proxy[");
    stringBuilder.append("{pId:");
    stringBuilder.append(realmGet$pId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{jsessionId:");
    // Nullable fields are read twice, once for the null test and once for the value, and a null is
    // printed as the text "null".
    stringBuilder.append(realmGet$jsessionId() != null ? realmGet$jsessionId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{token:");
    stringBuilder.append(realmGet$token() != null ? realmGet$token() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{tokenValidTime:");
    stringBuilder.append(realmGet$tokenValidTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{baseUrl:");
    stringBuilder.append(realmGet$baseUrl() != null ? realmGet$baseUrl() : "null");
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
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy aSessionInfoRealmObject = (com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aSessionInfoRealmObject.proxyState.getRealm$realm();
    String path1 = realm.getPath();
    String path2 = otherRealm.getPath();
    if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    // Comparing versions keeps proxies that see different snapshots of one row from counting as
    // equal.
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aSessionInfoRealmObject.proxyState.getRow$realm().getTable().getName();
    if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

    if (proxyState.getRow$realm().getObjectKey() != aSessionInfoRealmObject.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

  /**
   * Returns the table name that appears in the schema and column-info lookups. The
   * "SessionInfoRealmObject" strings there must stay identical.
   */
  public static String getSimpleClassName() {
    return "SessionInfoRealmObject";
  }

  /**
   * Exposes the same internal class name as a constant for code that needs it without calling a
   * method.
   */
  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "SessionInfoRealmObject";
  }
}
