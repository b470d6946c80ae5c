// Stand-in for Realm Java 7.0.x (io.realm.RealmList): a plain list while unmanaged; when managed, the
// object keys of a list column (OsList), turned into proxies on access.
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Class<E> clazz;
    private final OsList osList;
    private final BaseRealm realm;
    private final List<E> unmanaged;

    public RealmList() {
        this.clazz = null;
        this.osList = null;
        this.realm = null;
        this.unmanaged = new ArrayList<>();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        this();
        unmanaged.addAll(Arrays.asList(objects));
    }

    RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.clazz = clazz;
        this.osList = osList;
        this.realm = realm;
        this.unmanaged = null;
    }

    @Override
    public boolean isManaged() {
        return realm != null;
    }

    @Override
    public boolean isValid() {
        return realm == null || (!realm.isClosed() && osList.isValid());
    }

    @SuppressWarnings("unchecked")
    private long keyOf(E object) {
        RealmModel model = (RealmModel) object;
        if (!(model instanceof RealmObjectProxy)) {
            Realm r = (Realm) realm;
            boolean hasKey = r.getTable((Class<? extends RealmModel>) clazz).getPrimaryKeyColumnKey() >= 0;
            model = hasKey ? r.copyToRealmOrUpdate(model) : r.copyToRealm(model);
        }
        return ((RealmObjectProxy) model).realmGet$proxyState().getRow$realm().getObjectKey();
    }

    @Override
    public E get(int location) {
        if (!isManaged()) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        return realm.object(clazz, osList.getObjectKey(location));
    }

    @Override
    public int size() {
        return isManaged() ? (int) osList.size() : unmanaged.size();
    }

    @Override
    public void add(int location, E object) {
        if (!isManaged()) {
            unmanaged.add(location, object);
        } else {
            realm.checkIfValid();
            osList.insertRow(location, keyOf(object));
        }
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        if (!isManaged()) {
            return unmanaged.set(location, object);
        }
        E old = get(location);
        osList.setRow(location, keyOf(object));
        return old;
    }

    @Override
    public E remove(int location) {
        if (!isManaged()) {
            modCount++;
            return unmanaged.remove(location);
        }
        E old = get(location);
        osList.remove(location);
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        if (!isManaged()) {
            unmanaged.clear();
        } else {
            osList.removeAll();
        }
        modCount++;
    }

    @Override
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    @Override
    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    @Override
    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    private void checkManaged() {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }

    @Override
    public RealmQuery<E> where() {
        // The keys are copied here, so list changes made after where() are not seen by the query.
        // Realm evaluates the query against the live list.
        checkManaged();
        List<Long> keys = new ArrayList<>();
        for (int i = 0; i < osList.size(); i++) {
            keys.add(osList.getObjectKey(i));
        }
        return new RealmQuery<>(realm, clazz, osList.getTargetTable(), keys);
    }

    @Override
    public void deleteFromRealm(int location) {
        checkManaged();
        realm.checkIfInTransaction();
        osList.getTargetTable().removeRow(osList.getObjectKey(location));
    }

    @Override
    public boolean deleteFirstFromRealm() {
        // An empty unmanaged list gives false here and in deleteLastFromRealm. Realm throws
        // UnsupportedOperationException for any unmanaged list.
        if (isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    @Override
    public boolean deleteLastFromRealm() {
        if (isEmpty()) {
            return false;
        }
        deleteFromRealm(size() - 1);
        return true;
    }

    @Override
    public boolean deleteAllFromRealm() {
        checkManaged();
        realm.checkIfInTransaction();
        boolean any = osList.size() > 0;
        osList.deleteAll();
        return any;
    }
}
