// Stand-in for Realm Java 7.0.x (io.realm.DynamicRealm): the Realm handed to a RealmMigration. New
// tables and columns of the configuration's modules are added by the stand-in itself after it runs.
package io.realm;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmProxyMediator;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, OsSharedRealm sharedRealm) {
        super(configuration, sharedRealm);
    }

    @Override
    RealmProxyMediator mediator() {
        return configuration.getSchemaMediator();
    }

    @Override
    public void close() {
        doClose();
    }
}
