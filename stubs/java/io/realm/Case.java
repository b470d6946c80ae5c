// Stand-in for Realm Java 7.0.x (io.realm): case sensitivity of string conditions.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
