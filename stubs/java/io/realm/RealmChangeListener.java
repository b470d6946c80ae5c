// Stand-in for Realm Java 7.0.x (io.realm): called after a commit changed what a Realm, result or object shows.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
