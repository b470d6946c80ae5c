/*
 * Routes each Realm per-model operation to the proxy class of one of five model classes: schema
 * and column setup, object creation, copy, insert, insert-or-update, JSON import and detached
 * copies. Every dispatching method compares the resolved class against the same five classes in
 * the same order, calls the matching proxy's static method, and throws
 * getMissingProxyClassException when nothing matches. The only shared state is the fixed
 * MODEL_CLASSES set. newInstance also fills BaseRealm's object context before building a proxy and
 * always clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class CMPMultiProcessRealmModuleMediator extends RealmProxyMediator {
    /**
     * The five model classes this mediator can route; built once at class load and returned as-is
     * by getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 5 matches the number of classes added below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(5);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class);
        modelClasses.add(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class);
        // Only the unmodifiable view is kept and the local set is not referenced again, so the
        // published set cannot change after this block.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Each call builds a fresh map from each proxy's expected schema, so a caller changing the
        // returned map does not affect later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(5);
        map.put(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class, io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class, io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class, io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class, io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The inherited checkClass runs before dispatch; the equality chain then picks the proxy
        // that builds column info from the given schema.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when clazz equals none of the five model classes.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Returns fixed name literals rather than reading them from the class, e.g.
        // LoginResultInfo.class gives "LoginResultInfo"; a renamed model class keeps its old
        // literal here until this chain is edited.
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            return "SessionInfoRealmObject";
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return "LocaldataRealmObj";
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return "LocalStorageDataObj";
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return "LoginResultInfo";
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return "ServerInfoRealmObject";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The proxy constructors take no arguments, so the realm, row, column info, default-value
        // flag and excluded fields reach the new proxy only through this context, which must be
        // set before the constructor runs.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs after the context is set; if it throws, the finally block still
            // clears the context.
            checkClass(clazz);

            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy());
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy());
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy());
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy());
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                return clazz.cast(new io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy());
            }
            // Thrown inside the try, so the context is cleared even on this path.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally keeps the values of this call from being seen by a later proxy
            // construction that uses the same context.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy is a subclass of its model class, so getSuperclass yields the model class; e.g.
        // a SessionInfoRealmObjectRealmProxy instance resolves to SessionInfoRealmObject.class,
        // while an unmanaged instance is matched by its own class.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            // The column info comes from the realm's schema and is cast to the proxy's own column
            // info type, which the proxy's copyOrUpdate takes; update, cache and flags are passed
            // through unchanged.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.SessionInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class), (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) obj, update, cache, flags));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.LocaldataRealmObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class), (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) obj, update, cache, flags));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.LocalStorageDataObjColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class), (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) obj, update, cache, flags));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.LoginResultInfoColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class), (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.ServerInfoRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class), (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) obj, update, cache, flags));
        }
        // Unlike createColumnInfo, this method has no checkClass call, so an unknown class is
        // reported only here after all five comparisons fail.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Same proxy-to-model resolution as copyOrUpdate; the caller's cache is handed to the
        // proxy unchanged so repeated objects can be looked up in it.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) object, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) object, cache);
        } else {
            // Placed in an else branch because the insert calls return nothing, so without it an
            // unknown class would fall through silently.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both the first element and the rest, so the proxy's bulk insert
        // resumes exactly where the single insert stopped.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A single cache, sized to the collection, is shared by every insert of this call, so each
        // proxy call can see the objects already inserted.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: nothing is inserted and nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is inserted through the single-object path; its class also decides
            // the routing for the whole collection.
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insert(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // All remaining elements go to the first element's proxy; e.g. for [A, B, C] of
            // SessionInfoRealmObject, A is inserted above and the iterator, now at B, hands B and
            // C to that proxy's iterator insert.
            if (iterator.hasNext()) {
                if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else {
                    // An unknown class has already thrown in the first chain, so this branch only
                    // mirrors that chain.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // Same dispatch as insert, but each proxy's insertOrUpdate is used, so rows already
        // present can be updated instead of only added.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) obj, cache);
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // Same structure as the bulk insert: the first element fixes the class, and the shared
        // iterator and cache carry the rest.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Capacity equals the collection size; the cache lives only for this call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With no elements, nothing is written and no exception is raised.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object insertOrUpdate before the rest are
            // handed over.
            if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.LoginResultInfo) object, cache);
            } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, (com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Remaining elements are all sent to the proxy chosen by the first element's class; a
            // collection of mixed types is not split.
            if (iterator.hasNext()) {
                if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
                    io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // As in the bulk insert, an unknown class has already thrown in the first
                    // chain above.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The update flag is passed to the proxy, which decides between creating and updating from
        // the JSON object.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            // The proxy's result is checked against the requested class through clazz.cast.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The reader is handed to the proxy, which reads the object from the stream; no update
        // flag exists on this path.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            // Read errors surface as the IOException declared by this method.
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike the other methods, getSuperclass is used without checking for a proxy, so a proxy
        // instance is expected; for a plain model instance the parent type is used, which reaches
        // the exception unless that parent is one of the five classes.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
        if (clazz.equals(com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject.class)) {
            // The copy starts at depth 0 and is limited by maxDepth; the cache shared across the
            // copy lets the proxy reuse copies of objects it has already copied.
            return (E) clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj.class)) {
            return (E) clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj.class)) {
            return (E) clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LocalStorageDataObjRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.LoginResultInfo.class)) {
            return (E) clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.LoginResultInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject.class)) {
            return (E) clazz.cast(io.realm.com_rentedex_cmp_m3_base_db_object_ServerInfoRealmObjectRealmProxy.createDetachedCopy((com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject) realmObject, 0, maxDepth, cache));
        }
        // Reached when the resolved class is none of the five, including an unmanaged model
        // instance as described above.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean transformerApplied() {
        // A constant true for every call; no state is consulted.
        return true;
    }
}
