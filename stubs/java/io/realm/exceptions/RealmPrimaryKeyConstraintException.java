// Stand-in for Realm Java 7.0.x exceptions (io.realm.exceptions).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends IllegalArgumentException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }

    public RealmPrimaryKeyConstraintException(String message, Throwable cause) {
        super(message, cause);
    }
}
