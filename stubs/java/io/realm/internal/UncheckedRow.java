// Stand-in for Realm Java 7.0.x (io.realm.internal.UncheckedRow): reads and writes one row of a Table.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

public class UncheckedRow implements Row {
    private final Table table;
    private final long key;

    UncheckedRow(Table table, long key) {
        this.table = table;
        this.key = key;
    }

    @Override
    public long getColumnCount() {
        return table.getColumnCount();
    }

    @Override
    public String getColumnName(long columnKey) {
        return table.getColumnName(columnKey);
    }

    @Override
    public long getColumnKey(String columnName) {
        return table.getColumnKey(columnName);
    }

    @Override
    public RealmFieldType getColumnType(long columnKey) {
        return table.getColumnType(columnKey);
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getObjectKey() {
        return key;
    }

    @Override
    public long getLong(long columnKey) {
        Object v = table.get(columnKey, key);
        return v == null ? 0 : ((Number) v).longValue();
    }

    @Override
    public boolean getBoolean(long columnKey) {
        Object v = table.get(columnKey, key);
        return v != null && (Boolean) v;
    }

    @Override
    public float getFloat(long columnKey) {
        Object v = table.get(columnKey, key);
        return v == null ? 0 : ((Number) v).floatValue();
    }

    @Override
    public double getDouble(long columnKey) {
        Object v = table.get(columnKey, key);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    @Override
    public Date getDate(long columnKey) {
        Object v = table.get(columnKey, key);
        return v == null ? null : new Date(((Number) v).longValue());
    }

    @Override
    public String getString(long columnKey) {
        return (String) table.get(columnKey, key);
    }

    @Override
    public byte[] getBinaryByteArray(long columnKey) {
        return (byte[]) table.get(columnKey, key);
    }

    @Override
    public long getLink(long columnKey) {
        Object v = table.get(columnKey, key);
        return v == null ? Table.NO_MATCH : (Long) v;
    }

    @Override
    public boolean isNullLink(long columnKey) {
        return table.get(columnKey, key) == null;
    }

    @Override
    public OsList getModelList(long columnKey) {
        return new OsList(this, columnKey);
    }

    @Override
    public void setLong(long columnKey, long value) {
        table.set(columnKey, key, value);
    }

    @Override
    public void setBoolean(long columnKey, boolean value) {
        table.set(columnKey, key, value);
    }

    @Override
    public void setFloat(long columnKey, float value) {
        table.set(columnKey, key, value);
    }

    @Override
    public void setDouble(long columnKey, double value) {
        table.set(columnKey, key, value);
    }

    @Override
    public void setDate(long columnKey, Date date) {
        // A null date clears the column in this stub, unlike the real UncheckedRow, which throws
        // IllegalArgumentException for a null Date.
        table.set(columnKey, key, date == null ? null : date.getTime());
    }

    @Override
    public void setString(long columnKey, String value) {
        table.set(columnKey, key, value);
    }

    @Override
    public void setBinaryByteArray(long columnKey, byte[] data) {
        table.set(columnKey, key, data);
    }

    @Override
    public void setLink(long columnKey, long value) {
        table.set(columnKey, key, value);
    }

    @Override
    public void nullifyLink(long columnKey) {
        table.set(columnKey, key, null);
    }

    @Override
    public boolean isNull(long columnKey) {
        return table.get(columnKey, key) == null;
    }

    @Override
    public void setNull(long columnKey) {
        table.set(columnKey, key, null);
    }

    @Override
    public boolean isValid() {
        return table.hasRow(key) && !table.getSharedRealm().isClosed();
    }

    @Override
    public void checkIfAttached() {
        if (!isValid()) {
            throw new IllegalStateException("Object is no longer managed by Realm. Has it been deleted?");
        }
    }
}
