// Stand-in for Realm Java 7.0.x (io.realm.internal.CheckedRow): a row whose column keys are checked.
package io.realm.internal;

public class CheckedRow extends UncheckedRow {
    /**
     * Adds no checks to UncheckedRow here, unlike Realm's CheckedRow, which throws on a bad column
     * key.
     */
    CheckedRow(Table table, long key) {
        super(table, key);
    }
}
