// Stand-in for Realm Java 7.0.x exceptions (io.realm.exceptions).
package io.realm.exceptions;

public class RealmMigrationNeededException extends RealmException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }

    public RealmMigrationNeededException(String message, Throwable cause) {
        super(message, cause);
    }
}
