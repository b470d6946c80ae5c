// Stand-in for Realm Java 7.0.x (io.realm.RealmCollection): a collection of managed or unmanaged objects.
package io.realm;

import java.util.Collection;

public interface RealmCollection<E> extends Collection<E> {
    RealmQuery<E> where();

    default Number min(String fieldName) {
        return where().min(fieldName);
    }

    default Number max(String fieldName) {
        return where().max(fieldName);
    }

    default Number sum(String fieldName) {
        return where().sum(fieldName);
    }

    default double average(String fieldName) {
        return where().average(fieldName);
    }

    boolean deleteAllFromRealm();

    /**
     * This is always true, unlike Realm's results of an asynchronous query that are still pending.
     */
    default boolean isLoaded() {
        return true;
    }

    default boolean load() {
        return true;
    }

    boolean isValid();

    boolean isManaged();
}
