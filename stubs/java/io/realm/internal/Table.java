// Stand-in for Realm Java 7.0.x (io.realm.internal.Table): one class's rows, kept by OsSharedRealm.
// Column keys are column positions, object keys are row numbers that are never reused; the
// "native" statics take the table's handle (getNativePtr) as the real ones take a C++ pointer.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    public static final long NO_MATCH = -1;
    private static final AtomicLong NEXT_PTR = new AtomicLong(1);
    private static final Map<Long, Table> BY_PTR = new ConcurrentHashMap<>();

    /** The stored part of a table: what is written to disk and snapshotted for rollback. */
    static final class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        final List<String> names = new ArrayList<>();
        final List<RealmFieldType> types = new ArrayList<>();
        final List<String> targets = new ArrayList<>();
        String primaryKey;
        long nextKey;
        LinkedHashMap<Long, Object[]> rows = new LinkedHashMap<>();

        Data copy() {
            Data d = new Data();
            d.names.addAll(names);
            d.types.addAll(types);
            d.targets.addAll(targets);
            d.primaryKey = primaryKey;
            d.nextKey = nextKey;
            for (Map.Entry<Long, Object[]> e : rows.entrySet()) {
                Object[] v = e.getValue().clone();
                for (int i = 0; i < v.length; i++) {
                    if (v[i] instanceof ArrayList) {
                        v[i] = new ArrayList<>((ArrayList<?>) v[i]);
                    }
                }
                d.rows.put(e.getKey(), v);
            }
            return d;
        }
    }

    private final String name;
    private final OsSharedRealm sharedRealm;
    private final long nativePtr;
    Data data;

    Table(OsSharedRealm sharedRealm, String name, Data data) {
        this.sharedRealm = sharedRealm;
        this.name = name;
        this.data = data;
        this.nativePtr = NEXT_PTR.getAndIncrement();
        BY_PTR.put(nativePtr, this);
    }

    static Table byPtr(long ptr) {
        return BY_PTR.get(ptr);
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return name.startsWith("class_") ? name.substring(6) : name;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public OsSharedRealm getSharedRealm() {
        return sharedRealm;
    }

    public long getColumnCount() {
        return data.names.size();
    }

    public long getColumnKey(String columnName) {
        int i = data.names.indexOf(columnName);
        return i < 0 ? NO_MATCH : i;
    }

    public String getColumnName(long columnKey) {
        return data.names.get((int) columnKey);
    }

    public RealmFieldType getColumnType(long columnKey) {
        return data.types.get((int) columnKey);
    }

    public String getLinkTarget(long columnKey) {
        return data.targets.get((int) columnKey);
    }

    public long getPrimaryKeyColumnKey() {
        return data.primaryKey == null ? NO_MATCH : getColumnKey(data.primaryKey);
    }

    long addColumn(RealmFieldType type, String columnName, String target) {
        data.names.add(columnName);
        data.types.add(type);
        data.targets.add(target);
        return data.names.size() - 1;
    }

    public long size() {
        return data.rows.size();
    }

    public boolean isEmpty() {
        return data.rows.isEmpty();
    }

    public List<Long> keys() {
        return new ArrayList<>(data.rows.keySet());
    }

    public boolean hasRow(long key) {
        return data.rows.containsKey(key);
    }

    public UncheckedRow getUncheckedRow(long key) {
        return new UncheckedRow(this, key);
    }

    public CheckedRow getCheckedRow(long key) {
        return new CheckedRow(this, key);
    }

    Object get(long columnKey, long key) {
        Object[] row = data.rows.get(key);
        if (row == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return columnKey < row.length ? row[(int) columnKey] : null;
    }

    void set(long columnKey, long key, Object value) {
        sharedRealm.checkInTransaction();
        Object[] row = data.rows.get(key);
        if (row == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        if (columnKey >= row.length) {
            Object[] grown = new Object[data.names.size()];
            System.arraycopy(row, 0, grown, 0, row.length);
            data.rows.put(key, grown);
            row = grown;
        }
        if (data.primaryKey != null && columnKey == getPrimaryKeyColumnKey() && value != null) {
            long other = findFirst(columnKey, value);
            if (other != NO_MATCH && other != key) {
                throwDuplicatePrimaryKeyException(value);
            }
        }
        row[(int) columnKey] = value;
    }

    @SuppressWarnings("unchecked")
    ArrayList<Long> list(long columnKey, long key) {
        Object v = get(columnKey, key);
        if (v == null) {
            v = new ArrayList<Long>();
            set(columnKey, key, v);
        }
        return (ArrayList<Long>) v;
    }

    long createRow() {
        sharedRealm.checkInTransaction();
        long key = data.nextKey++;
        Object[] row = new Object[data.names.size()];
        for (int i = 0; i < row.length; i++) {
            switch (data.types.get(i)) {
                case INTEGER: row[i] = 0L; break;
                case BOOLEAN: row[i] = Boolean.FALSE; break;
                case FLOAT: row[i] = 0f; break;
                case DOUBLE: row[i] = 0d; break;
                default: break;
            }
        }
        data.rows.put(key, row);
        return key;
    }

    long createRowWithPrimaryKey(long pkColumnKey, Object value) {
        if (value instanceof Number) {
            value = ((Number) value).longValue();
        }
        if (findFirst(pkColumnKey, value) != NO_MATCH) {
            throwDuplicatePrimaryKeyException(value);
        }
        long key = createRow();
        data.rows.get(key)[(int) pkColumnKey] = value;
        return key;
    }

    public void moveLastOver(long key) {
        removeRow(key);
    }

    public void removeRow(long key) {
        sharedRealm.checkInTransaction();
        if (data.rows.remove(key) != null) {
            sharedRealm.unlink(getClassName(), key);
        }
    }

    public void clear() {
        for (Long key : keys()) {
            removeRow(key);
        }
    }

    public long findFirst(long columnKey, Object value) {
        if (value instanceof Number && !(value instanceof Double) && !(value instanceof Float)) {
            value = ((Number) value).longValue();
        }
        for (Map.Entry<Long, Object[]> e : data.rows.entrySet()) {
            Object[] row = e.getValue();
            Object v = columnKey < row.length ? row[(int) columnKey] : null;
            if (value == null ? v == null : value.equals(v)) {
                return e.getKey();
            }
        }
        return NO_MATCH;
    }

    public long findFirstLong(long columnKey, long value) {
        return findFirst(columnKey, value);
    }

    public long findFirstString(long columnKey, String value) {
        return findFirst(columnKey, value);
    }

    public long findFirstNull(long columnKey) {
        return findFirst(columnKey, null);
    }

    /**
     * isDefault is ignored in this stub and in every setter below, unlike the real Table, which
     * passes it to the core so the write is marked as a default value.
     */
    public void setString(long columnKey, long key, String value, boolean isDefault) {
        set(columnKey, key, value);
    }

    public void setLong(long columnKey, long key, long value, boolean isDefault) {
        set(columnKey, key, value);
    }

    public void setBoolean(long columnKey, long key, boolean value, boolean isDefault) {
        set(columnKey, key, value);
    }

    public void setDouble(long columnKey, long key, double value, boolean isDefault) {
        set(columnKey, key, value);
    }

    public void setFloat(long columnKey, long key, float value, boolean isDefault) {
        set(columnKey, key, value);
    }

    /**
     * A null date is stored as null in this stub, unlike the real Table, which throws
     * IllegalArgumentException for a null Date.
     */
    public void setDate(long columnKey, long key, java.util.Date value, boolean isDefault) {
        set(columnKey, key, value == null ? null : value.getTime());
    }

    public void setBinaryByteArray(long columnKey, long key, byte[] value, boolean isDefault) {
        set(columnKey, key, value);
    }

    public void setNull(long columnKey, long key, boolean isDefault) {
        set(columnKey, key, null);
    }

    public void setLink(long columnKey, long key, long value, boolean isDefault) {
        set(columnKey, key, value);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value + " .");
    }

    public static long nativeFindFirstInt(long ptr, long columnKey, long value) {
        return byPtr(ptr).findFirst(columnKey, value);
    }

    public static long nativeFindFirstString(long ptr, long columnKey, String value) {
        return byPtr(ptr).findFirst(columnKey, value);
    }

    public static long nativeFindFirstNull(long ptr, long columnKey) {
        return byPtr(ptr).findFirst(columnKey, null);
    }

    public static void nativeSetString(long ptr, long columnKey, long key, String value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetLong(long ptr, long columnKey, long key, long value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetBoolean(long ptr, long columnKey, long key, boolean value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetDouble(long ptr, long columnKey, long key, double value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetFloat(long ptr, long columnKey, long key, float value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetTimestamp(long ptr, long columnKey, long key, long value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetByteArray(long ptr, long columnKey, long key, byte[] value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeSetNull(long ptr, long columnKey, long key, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, null);
    }

    public static void nativeSetLink(long ptr, long columnKey, long key, long value, boolean isDefault) {
        byPtr(ptr).set(columnKey, key, value);
    }

    public static void nativeNullifyLink(long ptr, long columnKey, long key) {
        byPtr(ptr).set(columnKey, key, null);
    }
}
