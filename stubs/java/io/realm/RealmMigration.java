// Stand-in for Realm Java 7.0.x (io.realm): called when a file holds an older schema version than its configuration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
