// Stand-in for Realm Java 7.0.x (io.realm.internal.objectstore.OsObjectBuilder): gathers the values of
// one object and writes them as a new row, or onto the row that has the same primary key.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.io.Closeable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OsObjectBuilder implements Closeable {
    private static final Object LIST = new Object();
    private final Table table;
    private final boolean ignoreSameValues;
    private final Map<Long, Object> values = new LinkedHashMap<>();
    private final Map<Long, RealmList<?>> lists = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
        this.ignoreSameValues = flags != null && flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
    }

    public void addInteger(long columnKey, Number val) {
        values.put(columnKey, val == null ? null : val.longValue());
    }

    public void addMutableRealmInteger(long columnKey, Long val) {
        values.put(columnKey, val);
    }

    public void addString(long columnKey, String val) {
        values.put(columnKey, val);
    }

    public void addFloat(long columnKey, Float val) {
        values.put(columnKey, val);
    }

    public void addDouble(long columnKey, Double val) {
        values.put(columnKey, val);
    }

    public void addBoolean(long columnKey, Boolean val) {
        values.put(columnKey, val);
    }

    public void addDate(long columnKey, Date val) {
        values.put(columnKey, val == null ? null : val.getTime());
    }

    public void addByteArray(long columnKey, byte[] val) {
        values.put(columnKey, val);
    }

    public void addNull(long columnKey) {
        values.put(columnKey, null);
    }

    public void addObject(long columnKey, RealmModel val) {
        values.put(columnKey, val == null ? null : ((RealmObjectProxy) val).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    public <T extends RealmModel> void addObjectList(long columnKey, RealmList<T> list) {
        values.put(columnKey, LIST);
        lists.put(columnKey, list);
    }

    private void write(long key) {
        for (Map.Entry<Long, Object> e : values.entrySet()) {
            long col = e.getKey();
            if (e.getValue() == LIST) {
                OsList osList = new OsList(table.getUncheckedRow(key), col);
                osList.removeAll();
                RealmList<?> list = lists.get(col);
                if (list != null) {
                    for (Object item : list) {
                        osList.addRow(((RealmObjectProxy) item).realmGet$proxyState().getRow$realm().getObjectKey());
                    }
                }
                continue;
            }
            if (col == table.getPrimaryKeyColumnKey()) {
                continue;
            }
            Object value = e.getValue();
            if (ignoreSameValues) {
                Object old = table.getUncheckedRow(key).isNull(col) ? null : readRaw(key, col);
                if (value == null ? old == null : value.equals(old)) {
                    continue;
                }
            }
            if (value == null) {
                table.setNull(col, key, false);
            } else if (value instanceof String) {
                table.setString(col, key, (String) value, false);
            } else if (value instanceof Boolean) {
                table.setBoolean(col, key, (Boolean) value, false);
            } else if (value instanceof Double) {
                table.setDouble(col, key, (Double) value, false);
            } else if (value instanceof Float) {
                table.setFloat(col, key, (Float) value, false);
            } else if (value instanceof byte[]) {
                table.setBinaryByteArray(col, key, (byte[]) value, false);
            } else {
                table.setLong(col, key, ((Number) value).longValue(), false);
            }
        }
    }

    private Object readRaw(long key, long col) {
        UncheckedRow row = table.getUncheckedRow(key);
        switch (table.getColumnType(col)) {
            case STRING: return row.getString(col);
            case BOOLEAN: return row.getBoolean(col);
            case DOUBLE: return row.getDouble(col);
            case FLOAT: return row.getFloat(col);
            case BINARY: return row.getBinaryByteArray(col);
            default: return row.getLong(col);
        }
    }

    public UncheckedRow createNewObject() {
        long pk = table.getPrimaryKeyColumnKey();
        long key = pk == Table.NO_MATCH ? OsObject.createRow(table) : OsObject.createRowWithPrimaryKey(table, pk, values.get(pk));
        write(key);
        return table.getUncheckedRow(key);
    }

    public void updateExistingObject() {
        long pk = table.getPrimaryKeyColumnKey();
        long key = table.findFirst(pk, values.get(pk));
        if (key == Table.NO_MATCH) {
            throw new IllegalStateException("No object with this primary key to update: " + values.get(pk));
        }
        write(key);
    }

    /**
     * This stub's builder stays usable until close() is called, unlike the real one, which closes
     * itself after creating or updating the object.
     */
    @Override
    public void close() {
        values.clear();
        lists.clear();
    }
}
