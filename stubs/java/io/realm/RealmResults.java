// Stand-in for Realm Java 7.0.x (io.realm.RealmResults): the live result of a query; it looks again
// whenever the store changed, and its iterator walks a snapshot, as Realm's does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<Long> keys;
    private long seen = -1;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private Runnable callback;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<Long> keys() {
        long mod = query.shared().getModCount();
        if (keys == null || mod != seen) {
            keys = query.keys();
            seen = mod;
        }
        return keys;
    }

    private E object(long key) {
        return query.getRealm().object(query.getModelClass(), key);
    }

    @Override
    public E get(int location) {
        query.getRealm().checkIfValid();
        return object(keys().get(location));
    }

    @Override
    public int size() {
        if (!isValid()) {
            return 0;
        }
        query.getRealm().checkIfValid();
        return keys().size();
    }

    @Override
    public Iterator<E> iterator() {
        query.getRealm().checkIfValid();
        final List<Long> snapshot = new ArrayList<>(keys());
        return new Iterator<E>() {
            int i;

            @Override
            public boolean hasNext() {
                return i < snapshot.size();
            }

            @Override
            public E next() {
                return object(snapshot.get(i++));
            }
        };
    }

    @Override
    public E first() {
        if (size() == 0) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    @Override
    public E first(E defaultValue) {
        return size() == 0 ? defaultValue : get(0);
    }

    @Override
    public E last() {
        if (size() == 0) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        return size() == 0 ? defaultValue : get(size() - 1);
    }

    private void checkWrite() {
        query.getRealm().checkIfValid();
        query.getRealm().checkIfInTransaction();
    }

    @Override
    public void deleteFromRealm(int location) {
        checkWrite();
        query.getTable().removeRow(keys().get(location));
    }

    @Override
    public boolean deleteFirstFromRealm() {
        checkWrite();
        if (keys().isEmpty()) {
            return false;
        }
        query.getTable().removeRow(keys().get(0));
        return true;
    }

    @Override
    public boolean deleteLastFromRealm() {
        checkWrite();
        if (keys().isEmpty()) {
            return false;
        }
        query.getTable().removeRow(keys().get(keys().size() - 1));
        return true;
    }

    @Override
    public boolean deleteAllFromRealm() {
        checkWrite();
        List<Long> all = new ArrayList<>(keys());
        for (Long k : all) {
            query.getTable().removeRow(k);
        }
        return !all.isEmpty();
    }

    @Override
    public RealmQuery<E> where() {
        query.getRealm().checkIfValid();
        return new RealmQuery<>(query.getRealm(), query.getModelClass(), query.getTable(), new ArrayList<>(keys()));
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    @Override
    public boolean isValid() {
        return !query.getRealm().isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public Realm getRealm() {
        BaseRealm realm = query.getRealm();
        return realm instanceof Realm ? (Realm) realm : null;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.getRealm().checkIfValid();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
        if (callback == null) {
            callback = new Runnable() {
                private List<Long> last = new ArrayList<>(keys());

                @Override
                public void run() {
                    List<Long> now = new ArrayList<>(keys());
                    if (!now.equals(last) || !now.isEmpty()) {
                        last = now;
                        for (RealmChangeListener<RealmResults<E>> l : new ArrayList<>(listeners)) {
                            l.onChange(RealmResults.this);
                        }
                    }
                }
            };
            query.getRealm().changeCallbacks.add(callback);
        }
    }

    /**
     * A null listener is ignored here, unlike Realm, whose removeChangeListener throws
     * IllegalArgumentException for null.
     */
    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }
}
