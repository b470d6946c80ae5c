/*
 * Routes each schema, object-creation, copy, insert and JSON request that Realm makes of this
 * module to the matching proxy class for one of the five registered model classes. Each method
 * first finds the model class. It is either passed in, or read from the object, stepping up to the
 * superclass when the object is a RealmObjectProxy. The class is then compared in turn against the
 * five classes, and the proxy's static method with the same role is called. Any other class ends
 * in the exception from getMissingProxyClassException. The class set, the schema map, the name
 * strings and every if/else chain list the same five classes, so adding or removing a model means
 * editing all of them together.
 */
package io.realm;

import android.util.JsonReader;

import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.db.object.RongGroupInfoRealm;
import com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm;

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

/**
 * Acts as the RealmProxyMediator for this module. Every override below handles the same five model
 * classes, and in the dispatch chains they are always tested in the same order.
 */
@RealmModule
class CMPConversationRealmModuleMediator extends RealmProxyMediator {

    /**
     * Built once when the class loads and shared by every instance, because getModelClasses hands
     * out this exact object on each call.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The capacity of 5 matches the five add calls. Adding the same class twice would simply
        // collapse into one entry in the HashSet.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(5);
        modelClasses.add(RongUserInfoRealm.class);
        modelClasses.add(ConversationInfo.class);
        modelClasses.add(Msg.class);
        modelClasses.add(RongGroupInfoRealm.class);
        modelClasses.add(GroupNotifacationRealm.class);
        // Wrapping the set stops callers of getModelClasses from adding or removing classes, so
        // this set and the branches below stay in agreement.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on every call, keyed by model class. Each value is the schema description
     * that the class's proxy reports for itself, so the map holds exactly one entry per registered
     * class.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(5);
        infoMap.put(RongUserInfoRealm.class, com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ConversationInfo.class, com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Msg.class, com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RongGroupInfoRealm.class, com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GroupNotifacationRealm.class, com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Asks the matching proxy to build that class's column-index holder from the given schema.
     * Other mediator methods rely on this object, for example copyOrUpdate, which downcasts it to
     * the proxy's own ColumnInfo subtype.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        // The comparison uses equals on Class objects, so only an exact match is accepted. A
        // subclass of a model, including its proxy type, falls through to the exception, which is
        // why callers pass the model class itself.
        if (clazz.equals(RongUserInfoRealm.class)) {
            return com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ConversationInfo.class)) {
            return com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Msg.class)) {
            return com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed string for each class rather than calling Class.getSimpleName. For example,
     * Msg.class yields "Msg" and GroupNotifacationRealm.class yields "GroupNotifacationRealm",
     * with the spelling kept exactly as written.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(RongUserInfoRealm.class)) {
            return "RongUserInfoRealm";
        } else if (clazz.equals(ConversationInfo.class)) {
            return "ConversationInfo";
        } else if (clazz.equals(Msg.class)) {
            return "Msg";
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return "RongGroupInfoRealm";
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return "GroupNotifacationRealm";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    //noinspection unchecked
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The shared object context is filled in before the proxy is constructed and emptied in
        // the finally block. The realm, row, column info, default-value flag and excluded fields
        // are therefore available only while the constructor runs, and they never leak into a
        // later call on this thread, even when a cast or an unknown class throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm is declared as Object and cast here. Passing anything that is not a
            // BaseRealm throws ClassCastException before any proxy exists, and the finally block
            // still runs clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(RongUserInfoRealm.class)) {
                // A new proxy instance is created with no arguments. clazz.cast only changes its
                // static type to E, since each proxy type extends the model class it is compared
                // against.
                return clazz.cast(new com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy());
            } else if (clazz.equals(ConversationInfo.class)) {
                return clazz.cast(new com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy());
            } else if (clazz.equals(Msg.class)) {
                return clazz.cast(new com_rentedex_cmp_m3_base_db_object_MsgRealmProxy());
            } else if (clazz.equals(RongGroupInfoRealm.class)) {
                return clazz.cast(new com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy());
            } else if (clazz.equals(GroupNotifacationRealm.class)) {
                return clazz.cast(new com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on both the normal return and every exception path, so the context is always
            // left empty when this method exits.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same unmodifiable set on every call, so comparing the result by identity
        // across calls holds.
        return MODEL_CLASSES;
    }

    /**
     * Works out the model class from the object itself. For example, an instance of
     * com_rentedex_cmp_m3_base_db_object_MsgRealmProxy has the superclass Msg, and a plain new
     * Msg() has the class Msg, so both take the Msg branch. The realm's schema then supplies the
     * column info, which is downcast to that proxy's ColumnInfo subtype. The update flag, the
     * import flags and the cache pass through unchanged, so the proxy can record objects it has
     * already handled within one copy.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        //noinspection unchecked
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.RongUserInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongUserInfoRealm.class), (RongUserInfoRealm) obj, update, cache, flags));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.ConversationInfoColumnInfo) realm.getSchema().getColumnInfo(ConversationInfo.class), (ConversationInfo) obj, update, cache, flags));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.MsgColumnInfo) realm.getSchema().getColumnInfo(Msg.class), (Msg) obj, update, cache, flags));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.RongGroupInfoRealmColumnInfo) realm.getSchema().getColumnInfo(RongGroupInfoRealm.class), (RongGroupInfoRealm) obj, update, cache, flags));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.copyOrUpdate(realm, (com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.GroupNotifacationRealmColumnInfo) realm.getSchema().getColumnInfo(GroupNotifacationRealm.class), (GroupNotifacationRealm) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Works out the class the same way as copyOrUpdate and hands the object to the proxy's
     * single-object insert. The caller's cache is passed through so that objects reached more than
     * once within the same operation share one entry.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        //noinspection unchecked
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(RongUserInfoRealm.class)) {
            com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insert(realm, (RongUserInfoRealm) object, cache);
        } else if (clazz.equals(ConversationInfo.class)) {
            com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.insert(realm, (ConversationInfo) object, cache);
        } else if (clazz.equals(Msg.class)) {
            com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insert(realm, (Msg) object, cache);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.insert(realm, (RongGroupInfoRealm) object, cache);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.insert(realm, (GroupNotifacationRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * An empty collection does nothing, not even a dispatch, because the class is known only once
     * a first element exists.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the first-element insert and the bulk
        // insert of the rest. It therefore covers every object inserted in this call.
        Map<RealmModel,Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            if (clazz.equals(RongUserInfoRealm.class)) {
                com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insert(realm, (RongUserInfoRealm) object, cache);
            } else if (clazz.equals(ConversationInfo.class)) {
                com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.insert(realm, (ConversationInfo) object, cache);
            } else if (clazz.equals(Msg.class)) {
                com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insert(realm, (Msg) object, cache);
            } else if (clazz.equals(RongGroupInfoRealm.class)) {
                com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.insert(realm, (RongGroupInfoRealm) object, cache);
            } else if (clazz.equals(GroupNotifacationRealm.class)) {
                com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.insert(realm, (GroupNotifacationRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // A collection with one element stops after the single insert above. Otherwise the
            // iterator, already past the first element, is handed to the bulk insert of the same
            // proxy. The rest of the elements are routed by the first element's class.
            if (iterator.hasNext()) {
                if (clazz.equals(RongUserInfoRealm.class)) {
                    com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ConversationInfo.class)) {
                    com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Msg.class)) {
                    com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RongGroupInfoRealm.class)) {
                    com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupNotifacationRealm.class)) {
                    com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Mirrors the single-object insert above but calls each proxy's insertOrUpdate, passing the
     * caller's cache through unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        //noinspection unchecked
        Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(RongUserInfoRealm.class)) {
            com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, (RongUserInfoRealm) obj, cache);
        } else if (clazz.equals(ConversationInfo.class)) {
            com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.insertOrUpdate(realm, (ConversationInfo) obj, cache);
        } else if (clazz.equals(Msg.class)) {
            com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insertOrUpdate(realm, (Msg) obj, cache);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.insertOrUpdate(realm, (RongGroupInfoRealm) obj, cache);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.insertOrUpdate(realm, (GroupNotifacationRealm) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Follows the same plan as the collection insert. For example, with three Msg objects the
     * first goes through the single-object Msg branch, and the iterator, now at the second
     * element, carries the remaining two into the bulk Msg insertOrUpdate. All three share one
     * cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel,Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            if (clazz.equals(RongUserInfoRealm.class)) {
                com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, (RongUserInfoRealm) object, cache);
            } else if (clazz.equals(ConversationInfo.class)) {
                com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.insertOrUpdate(realm, (ConversationInfo) object, cache);
            } else if (clazz.equals(Msg.class)) {
                com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insertOrUpdate(realm, (Msg) object, cache);
            } else if (clazz.equals(RongGroupInfoRealm.class)) {
                com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.insertOrUpdate(realm, (RongGroupInfoRealm) object, cache);
            } else if (clazz.equals(GroupNotifacationRealm.class)) {
                com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.insertOrUpdate(realm, (GroupNotifacationRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // This step is skipped when the collection held exactly one element.
            if (iterator.hasNext()) {
                if (clazz.equals(RongUserInfoRealm.class)) {
                    com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ConversationInfo.class)) {
                    com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Msg.class)) {
                    com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RongGroupInfoRealm.class)) {
                    com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupNotifacationRealm.class)) {
                    com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Here the target class is given by the caller instead of being read from an object, so any
     * class can be requested. Classes outside the five reach the exception. The update flag and
     * the JSONObject pass through unchanged, and a JSONException from the proxy propagates to the
     * caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Like the JSONObject variant, but reads from an android.util.JsonReader. Only the proxy
     * consumes the reader here, and an IOException it throws propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Unlike the other methods, this always takes the superclass of the object's class and never
     * checks for RealmObjectProxy. Each proxy call starts at depth 0 with the caller's maxDepth,
     * and the shared cache lets the proxy reuse a copy of an object it meets again during one
     * copy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because clazz is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        //noinspection unchecked
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxy.createDetachedCopy((RongUserInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_ConversationInfoRealmProxy.createDetachedCopy((ConversationInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_MsgRealmProxy.createDetachedCopy((Msg) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxy.createDetachedCopy((RongGroupInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(com_rentedex_cmp_m3_base_db_object_GroupNotifacationRealmRealmProxy.createDetachedCopy((GroupNotifacationRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns the constant true, whichever class or call is involved.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
