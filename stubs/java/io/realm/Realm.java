// Stand-in for Realm Java 7.0.x (io.realm.Realm), which Maven Central does not serve (only 10.x, whose
// native core and API do not fit the generated 7.0 proxies in src/main/java/io/realm). Objects are
// stored by the stand-in store (io.realm.internal.OsSharedRealm); the generated proxies and module
// mediators move every value in and out, as with the real library.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;
import io.realm.internal.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Realm, this Realm never throws RealmMigrationNeededException and adds no Looper checks of
 * its own.
 */
public class Realm extends BaseRealm {
    public static final String DEFAULT_REALM_NAME = RealmConfiguration.DEFAULT_REALM_NAME;

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Object DEFAULT_MODULE = findDefaultModule();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();
    private static final ThreadLocal<Map<String, Realm>> LOCAL = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmProxyMediator mediator;
    private int localCount;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();

    private Realm(RealmConfiguration configuration, OsSharedRealm sharedRealm) {
        super(configuration, sharedRealm);
        this.mediator = configuration.getSchemaMediator();
    }

    @Override
    RealmProxyMediator mediator() {
        return mediator;
    }

    private static Object findDefaultModule() {
        try {
            java.lang.reflect.Constructor<?> c = Class.forName("io.realm.DefaultRealmModule").getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new RealmException("Could not create the default module", e);
        }
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (DEFAULT_MODULE != null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `RealmConfiguration.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> local = LOCAL.get();
        // Only the encryption key is compared here, whereas Realm throws when any setting differs
        // for the same path.
        Realm realm = local.get(configuration.getPath());
        if (realm != null) {
            if (!Arrays.equals(realm.configuration.getEncryptionKey(), configuration.getEncryptionKey())) {
                throw new IllegalArgumentException("Wrong key used to open the Realm file at " + configuration.getPath());
            }
            realm.localCount++;
            return realm;
        }
        realm = open(configuration);
        realm.localCount = 1;
        local.put(configuration.getPath(), realm);
        return realm;
    }

    private static Realm open(RealmConfiguration configuration) {
        String path = configuration.getPath();
        OsSharedRealm shared = OsSharedRealm.open(path, configuration.isInMemory(), configuration.getEncryptionKey());
        try {
            long stored = shared.getSchemaVersion();
            long wanted = configuration.getSchemaVersion();
            if (stored > wanted) {
                throw new IllegalArgumentException(String.format(java.util.Locale.US,
                        "Provided schema version %d is less than last set version %d.", wanted, stored));
            }
            if (stored >= 0 && stored < wanted && !shared.isEmpty() && configuration.getMigration() != null) {
                DynamicRealm dynamic = new DynamicRealm(configuration,
                        OsSharedRealm.open(path, configuration.isInMemory(), configuration.getEncryptionKey()));
                try {
                    dynamic.beginTransaction();
                    configuration.getMigration().migrate(dynamic, stored, wanted);
                    dynamic.commitTransaction();
                } finally {
                    if (dynamic.sharedRealm.isInTransaction()) {
                        dynamic.cancelTransaction();
                    }
                    dynamic.close();
                }
            }
            Realm realm = new Realm(configuration, shared);
            RealmProxyMediator mediator = configuration.getSchemaMediator();
            realm.schema = new RealmSchema(mediator, shared.syncSchema(mediator.getExpectedObjectSchemaInfoMap().values(), wanted));
            return realm;
        } catch (RuntimeException e) {
            shared.release();
            throw e;
        }
    }

    /**
     * Nothing is compacted here, unlike Realm, which rewrites the file. This only reports whether
     * no instance holds the path open.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return !OsSharedRealm.isOpen(configuration.getPath());
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (OsSharedRealm.isOpen(configuration.getPath())) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
        }
        // Only the main file is deleted here, while Realm also removes its lock and management
        // files.
        File file = new File(configuration.getPath());
        return !file.exists() || file.delete();
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = LOCAL.get().get(configuration.getPath());
        return realm == null ? 0 : realm.localCount;
    }

    @Override
    public void close() {
        if (isClosed()) {
            return;
        }
        if (--localCount <= 0) {
            LOCAL.get().remove(configuration.getPath());
            listeners.clear();
            doClose();
        }
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(mediator.getSimpleClassName(clazz));
    }

    private boolean hasPrimaryKey(Class<? extends RealmModel> clazz) {
        return getTable(clazz).getPrimaryKeyColumnKey() != Table.NO_MATCH;
    }

    private void checkWrite() {
        checkIfValid();
        checkIfInTransaction();
    }

    private static Set<ImportFlag> flags(ImportFlag... flags) {
        Set<ImportFlag> set = EnumSet.noneOf(ImportFlag.class);
        if (flags != null) {
            set.addAll(Arrays.asList(flags));
        }
        return set;
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(clazz);
        long pk = table.getPrimaryKeyColumnKey();
        long key = pk == Table.NO_MATCH
                ? io.realm.internal.OsObject.createRow(table)
                : io.realm.internal.OsObject.createRowWithPrimaryKey(table, pk, primaryKeyValue);
        return mediator.newInstance(clazz, this, table.getUncheckedRow(key), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        return createObjectInternal(clazz, null, acceptDefaultValue, excludeFields);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        if (hasPrimaryKey(clazz)) {
            throw new RealmException(String.format("'%s' has a primary key, use 'createObject(Class<E>, Object)' instead.", mediator.getSimpleClassName(clazz)));
        }
        return createObjectInternal(clazz, null, true, Collections.<String>emptyList());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        if (!hasPrimaryKey(clazz)) {
            throw new RealmException(String.format("'%s' has no primary key defined.", mediator.getSimpleClassName(clazz)));
        }
        return createObjectInternal(clazz, primaryKeyValue, true, Collections.<String>emptyList());
    }

    private <E extends RealmModel> void checkNotNull(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkNotNull(object);
        checkWrite();
        return mediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>(), flags(flags));
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkNotNull(object);
        checkWrite();
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = Util.getOriginalModelClass(object.getClass());
        if (!hasPrimaryKey(clazz)) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        return mediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>(), flags(flags));
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        List<E> list = new ArrayList<>();
        for (E e : objects) {
            list.add(copyToRealm(e, flags));
        }
        return list;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        List<E> list = new ArrayList<>();
        for (E e : objects) {
            list.add(copyToRealmOrUpdate(e, flags));
        }
        return list;
    }

    public void insert(RealmModel object) {
        checkNotNull(object);
        checkWrite();
        mediator.insert(this, object, new HashMap<RealmModel, Long>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkWrite();
        mediator.insert(this, new ArrayList<>(objects));
    }

    public void insertOrUpdate(RealmModel object) {
        checkNotNull(object);
        checkWrite();
        mediator.insertOrUpdate(this, object, new HashMap<RealmModel, Long>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkWrite();
        mediator.insertOrUpdate(this, new ArrayList<>(objects));
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkIfValid();
        if (!RealmObject.isManaged(realmObject) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return mediator.createDetachedCopy(realmObject, maxDepth, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    /**
     * Unlike the single-object overload and Realm, this checks neither this instance nor each
     * object first.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> list = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        for (E e : realmObjects) {
            list.add(mediator.createDetachedCopy(e, Integer.MAX_VALUE, cache));
        }
        return list;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, getTable(clazz), null);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        getTable(clazz).clear();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RealmException("Error during transaction.", e);
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration config = configuration;
        final Looper looper = Looper.myLooper();
        final Handler handler = looper == null ? null : new Handler(looper);
        return new RealmAsyncTask(ASYNC.submit(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                Realm bg = Realm.getInstance(config);
                try {
                    bg.executeTransaction(transaction);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    bg.close();
                }
                final Throwable failure = error;
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null && onSuccess != null) {
                            onSuccess.onSuccess();
                        } else if (failure != null && onError != null) {
                            onError.onError(failure);
                        }
                    }
                };
                if (handler != null) {
                    handler.post(callback);
                } else {
                    callback.run();
                }
            }
        }));
    }

    public void addChangeListener(final RealmChangeListener<Realm> listener) {
        checkIfValid();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        // Listeners are accepted on any thread here, while Realm rejects them where notifications
        // cannot be delivered.
        listeners.add(listener);
        if (listeners.size() == 1) {
            changeCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    for (RealmChangeListener<Realm> l : new ArrayList<>(listeners)) {
                        l.onChange(Realm.this);
                    }
                }
            });
        }
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
