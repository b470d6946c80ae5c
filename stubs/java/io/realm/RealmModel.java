// Stand-in for Realm Java 7.0.x (io.realm): marker of the model classes.
package io.realm;

public interface RealmModel {
}
