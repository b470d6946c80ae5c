// Stand-in for Realm Java 7.0.x (io.realm): flags for copyToRealm/copyToRealmOrUpdate.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
