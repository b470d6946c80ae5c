// Stand-in for Realm Java 7.0.x (io.realm.internal.OsList): the object keys a list column holds.
package io.realm.internal;

import java.util.List;

public class OsList {
    private final Table table;
    private final long objectKey;
    private final long columnKey;

    public OsList(UncheckedRow row, long columnKey) {
        this.table = row.getTable();
        this.objectKey = row.getObjectKey();
        this.columnKey = columnKey;
    }

    private List<Long> keys() {
        Object v = table.get(columnKey, objectKey);
        @SuppressWarnings("unchecked") List<Long> l = (List<Long>) v;
        return l == null ? java.util.Collections.<Long>emptyList() : l;
    }

    public Table getTargetTable() {
        return table.getSharedRealm().getTable(table.getLinkTarget(columnKey));
    }

    public boolean isValid() {
        return table.hasRow(objectKey);
    }

    public long size() {
        return isValid() ? keys().size() : 0;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public long getObjectKey(long index) {
        return keys().get((int) index);
    }

    public UncheckedRow getUncheckedRow(long index) {
        return getTargetTable().getUncheckedRow(getObjectKey(index));
    }

    public void addRow(long key) {
        table.list(columnKey, objectKey).add(key);
    }

    public void insertRow(long index, long key) {
        table.list(columnKey, objectKey).add((int) index, key);
    }

    public void setRow(long index, long key) {
        table.list(columnKey, objectKey).set((int) index, key);
    }

    public void remove(long index) {
        table.list(columnKey, objectKey).remove((int) index);
    }

    public void removeAll() {
        table.list(columnKey, objectKey).clear();
    }

    public void deleteAll() {
        Table target = getTargetTable();
        for (Long key : new java.util.ArrayList<>(keys())) {
            target.removeRow(key);
        }
    }
}
