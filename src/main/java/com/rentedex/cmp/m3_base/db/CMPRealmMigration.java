package com.rentedex.cmp.m3_base.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema version of the app's Realm files and the migration between versions.
 */
public class CMPRealmMigration implements RealmMigration {
    /**
     * Stored as the schema version of each Realm file. migrate runs when an existing file carries
     * a lower version.
     */
    public static final long REALM_VERSION = 1;

    private static final CMPRealmMigration INSTANCE = new CMPRealmMigration();

    /**
     * One shared instance, so every configuration is handed the same migration object.
     */
    public static CMPRealmMigration getInstance() {
        return INSTANCE;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Classes and fields that are new in the modules are added when the file is opened.
    }

}
