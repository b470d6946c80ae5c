// Stand-in for Realm Java 7.0.x (io.realm.internal.OsSharedRealm): one store per Realm file. It holds
// the tables, serialises write transactions (a snapshot taken at begin is put back on cancel) and,
// unless the configuration is in-memory, writes the file on each commit and reads it on open.
// An encryption key is not applied to the bytes; the file records a hash of it and an open with
// another key is refused, as an encrypted Realm file refuses a wrong key.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class OsSharedRealm {
    private static final String MAGIC = "realm-standin-1";
    /**
     * One instance per path is shared by every caller and counted in refCount; Realm makes a
     * separate OsSharedRealm for each Realm instance.
     */
    private static final Map<String, OsSharedRealm> OPEN = new HashMap<>();

    /** Identifies the committed state an instance reads. */
    public static final class VersionID {
        public final long version;

        VersionID(long version) {
            this.version = version;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof VersionID && ((VersionID) o).version == version;
        }

        @Override
        public int hashCode() {
            return (int) version;
        }
    }

    /** Told after each commit of the store. */
    public interface CommitListener {
        void onCommit();
    }

    private final String path;
    private final boolean inMemory;
    private byte[] keyHash;
    private long schemaVersion = -1;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<String, Table.Data> snapshot;
    private Thread writer;
    private long version;
    private long modCount;
    private int refCount;
    private final List<CommitListener> listeners = new CopyOnWriteArrayList<>();

    private OsSharedRealm(String path, boolean inMemory) {
        this.path = path;
        this.inMemory = inMemory;
    }

    /** Opens (or joins) the store of a file; the caller must {@link #release()} it. */
    public static OsSharedRealm open(String path, boolean inMemory, byte[] key) {
        synchronized (OPEN) {
            OsSharedRealm s = OPEN.get(path);
            if (s == null) {
                s = new OsSharedRealm(path, inMemory);
                s.keyHash = hash(key);
                if (!inMemory) {
                    s.load(key);
                }
                OPEN.put(path, s);
            } else if (!Arrays.equals(s.keyHash, hash(key))) {
                throw new RealmFileException("Unable to open a realm at path '" + path + "': invalid encryption key.");
            }
            s.refCount++;
            return s;
        }
    }

    public static boolean isOpen(String path) {
        synchronized (OPEN) {
            return OPEN.containsKey(path);
        }
    }

    public void release() {
        synchronized (OPEN) {
            if (--refCount <= 0) {
                OPEN.remove(path);
            }
        }
    }

    public boolean isClosed() {
        synchronized (OPEN) {
            return refCount <= 0;
        }
    }

    public String getPath() {
        return path;
    }

    private static byte[] hash(byte[] key) {
        if (key == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(byte[] key) {
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (!MAGIC.equals(in.readObject())) {
                throw new RealmFileException("Not a Realm file: " + path);
            }
            byte[] stored = (byte[]) in.readObject();
            if (!Arrays.equals(stored, keyHash)) {
                throw new RealmFileException("Unable to open a realm at path '" + path + "': invalid encryption key.");
            }
            schemaVersion = in.readLong();
            Map<String, Table.Data> data = (Map<String, Table.Data>) in.readObject();
            for (Map.Entry<String, Table.Data> e : data.entrySet()) {
                tables.put(e.getKey(), new Table(this, e.getKey(), e.getValue()));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RealmFileException("Unable to open a realm at path '" + path + "'", e);
        }
    }

    /** Writes the committed tables to {@code file}, with the hash of {@code key}. */
    public synchronized void writeCopy(File file, byte[] key) {
        write(file, hash(key));
    }

    private void write(File file, byte[] hashOfKey) {
        Map<String, Table.Data> data = new LinkedHashMap<>();
        for (Map.Entry<String, Table> e : tables.entrySet()) {
            data.put(e.getKey(), e.getValue().data);
        }
        File tmp = new File(file.getPath() + ".tmp");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(MAGIC);
            out.writeObject(hashOfKey);
            out.writeLong(schemaVersion);
            out.writeObject(data);
        } catch (IOException e) {
            throw new RealmFileException("Unable to write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new RealmFileException("Unable to write " + file);
        }
    }

    private void save() {
        if (!inMemory) {
            write(new File(path), keyHash);
        }
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public boolean isEmpty() {
        return tables.isEmpty();
    }

    /**
     * Brings the tables to the expected schema: missing tables and columns are added, and the
     * primary key recorded. Returns the schema with each property's column key.
     */
    public synchronized OsSchemaInfo syncSchema(java.util.Collection<OsObjectSchemaInfo> expected, long newVersion) {
        writeLock.lock();
        try {
            boolean changed = schemaVersion != newVersion;
            List<OsObjectSchemaInfo> actual = new ArrayList<>();
            for (OsObjectSchemaInfo info : expected) {
                String name = "class_" + info.getClassName();
                Table table = tables.get(name);
                if (table == null) {
                    table = new Table(this, name, new Table.Data());
                    tables.put(name, table);
                    changed = true;
                }
                OsObjectSchemaInfo.Builder b = new OsObjectSchemaInfo.Builder(info.getClassName(), info.getProperties().size(), 0);
                for (Property p : info.getProperties()) {
                    long col = table.getColumnKey(p.getName());
                    if (col == Table.NO_MATCH) {
                        col = table.addColumn(p.getType(), p.getName(), p.getLinkedObjectName());
                        changed = true;
                        Object initial = initialValue(p.getType());
                        for (Object[] row : table.data.rows.values()) {
                            if (row.length > col) {
                                row[(int) col] = initial;
                            }
                        }
                        for (Map.Entry<Long, Object[]> e : table.data.rows.entrySet()) {
                            Object[] row = e.getValue();
                            if (row.length <= col) {
                                Object[] grown = Arrays.copyOf(row, (int) col + 1);
                                grown[(int) col] = initial;
                                e.setValue(grown);
                            }
                        }
                    }
                    if (p.isPrimaryKey()) {
                        table.data.primaryKey = p.getName();
                    }
                    b.add(new Property(p, col));
                }
                actual.add(b.build());
            }
            if (changed) {
                schemaVersion = newVersion;
                version++;
                modCount++;
                save();
            }
            return new OsSchemaInfo(actual);
        } finally {
            writeLock.unlock();
        }
    }

    private static Object initialValue(RealmFieldType type) {
        switch (type) {
            case INTEGER: return 0L;
            case BOOLEAN: return Boolean.FALSE;
            case FLOAT: return 0f;
            case DOUBLE: return 0d;
            default: return null;
        }
    }

    public Table getTable(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = tables.get("class_" + name);
        }
        if (t == null) {
            throw new IllegalArgumentException("The class '" + name + "' doesn't exist in this Realm.");
        }
        return t;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public List<String> getTableNames() {
        return new ArrayList<>(tables.keySet());
    }

    /** Removes links and list entries that point at a deleted object. */
    void unlink(String className, long key) {
        for (Table t : tables.values()) {
            for (int c = 0; c < t.data.names.size(); c++) {
                RealmFieldType type = t.data.types.get(c);
                if (!className.equals(t.data.targets.get(c))) {
                    continue;
                }
                for (Object[] row : t.data.rows.values()) {
                    if (c >= row.length) {
                        continue;
                    }
                    if (type == RealmFieldType.OBJECT && Long.valueOf(key).equals(row[c])) {
                        row[c] = null;
                    } else if (type == RealmFieldType.LIST && row[c] instanceof List) {
                        ((List<?>) row[c]).removeAll(java.util.Collections.singleton(key));
                    }
                }
            }
        }
    }

    public VersionID getVersionID() {
        return new VersionID(version);
    }

    public long getVersion() {
        return version;
    }

    public boolean isInTransaction() {
        return writer == Thread.currentThread();
    }

    /** Counts every change, committed or not, so that live results know when to look again. */
    public long getModCount() {
        return modCount;
    }

    void checkInTransaction() {
        modCount++;
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public void beginTransaction() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        writer = Thread.currentThread();
        snapshot = new HashMap<>();
        for (Map.Entry<String, Table> e : tables.entrySet()) {
            snapshot.put(e.getKey(), e.getValue().data.copy());
        }
    }

    public void commitTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changes cannot be committed while not in a write transaction.");
        }
        try {
            version++;
            save();
        } finally {
            snapshot = null;
            writer = null;
            writeLock.unlock();
        }
        for (CommitListener l : listeners) {
            l.onCommit();
        }
    }

    public void cancelTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        for (Map.Entry<String, Table.Data> e : snapshot.entrySet()) {
            tables.get(e.getKey()).data = e.getValue();
        }
        snapshot = null;
        writer = null;
        modCount++;
        writeLock.unlock();
    }

    public void addCommitListener(CommitListener l) {
        listeners.add(l);
    }

    public void removeCommitListener(CommitListener l) {
        listeners.remove(l);
    }
}
