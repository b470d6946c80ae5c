// Stand-in for Realm Java 7.0.x (io.realm.BaseRealm): what Realm and DynamicRealm share: the store of
// the file, the thread the instance belongs to, transactions and change listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.Closeable;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseRealm implements Closeable {
    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    final long threadId;
    protected final RealmConfiguration configuration;
    public OsSharedRealm sharedRealm;
    RealmSchema schema;
    private boolean closed;
    private final Handler handler;
    final List<Runnable> changeCallbacks = new CopyOnWriteArrayList<>();
    private final OsSharedRealm.CommitListener commitListener = new OsSharedRealm.CommitListener() {
        @Override
        public void onCommit() {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyChanged();
                    }
                });
            }
        }
    };

    BaseRealm(RealmConfiguration configuration, OsSharedRealm sharedRealm) {
        this.configuration = configuration;
        this.sharedRealm = sharedRealm;
        this.threadId = Thread.currentThread().getId();
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
        sharedRealm.addCommitListener(commitListener);
    }

    void notifyChanged() {
        if (isClosed()) {
            return;
        }
        for (Runnable r : changeCallbacks) {
            r.run();
        }
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkIfInTransaction() {
        if (!sharedRealm.isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Always false in this stub. Realm 7.0 can freeze an instance, and then this returns true.
     */
    public boolean isFrozen() {
        return false;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return sharedRealm.getSchemaVersion();
    }

    public RealmSchema getSchema() {
        return schema;
    }

    abstract RealmProxyMediator mediator();

    public boolean isInTransaction() {
        checkIfValid();
        return sharedRealm.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
    }

    public void cancelTransaction() {
        checkIfValid();
        sharedRealm.cancelTransaction();
    }

    /**
     * This stub only checks. Realm also moves the instance to the latest version and calls its
     * change listeners.
     */
    public void refresh() {
        checkIfValid();
        if (sharedRealm.isInTransaction()) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    public boolean isEmpty() {
        checkIfValid();
        for (String name : sharedRealm.getTableNames()) {
            if (!sharedRealm.getTable(name).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void deleteAll() {
        checkIfValid();
        checkIfInTransaction();
        for (String name : sharedRealm.getTableNames()) {
            sharedRealm.getTable(name).clear();
        }
    }

    public void writeCopyTo(File destination) {
        writeEncryptedCopyTo(destination, null);
    }

    public void writeEncryptedCopyTo(File destination, byte[] key) {
        checkIfValid();
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file must not exist: " + destination);
        }
        sharedRealm.writeCopy(destination, key);
    }

    <E extends RealmModel> E get(Class<E> clazz, long objectKey, boolean acceptDefaultValue, List<String> excludeFields) {
        Row row = sharedRealm.getTable(mediator().getSimpleClassName(clazz)).getUncheckedRow(objectKey);
        return mediator().newInstance(clazz, this, row, schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    <E> E object(Class<E> clazz, long objectKey) {
        return (E) get((Class) clazz, objectKey, false, Collections.<String>emptyList());
    }

    public boolean isClosed() {
        if (!closed && threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
        return closed;
    }

    void doClose() {
        if (!closed) {
            closed = true;
            if (sharedRealm.isInTransaction()) {
                sharedRealm.cancelTransaction();
            }
            sharedRealm.removeCommitListener(commitListener);
            changeCallbacks.clear();
            sharedRealm.release();
        }
    }

    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields == null ? Collections.<String>emptyList() : excludeFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }
}
