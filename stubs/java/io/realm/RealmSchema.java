// Stand-in for Realm Java 7.0.x (io.realm.RealmSchema): the column info of each class in an open Realm.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Util;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final RealmProxyMediator mediator;
    private final OsSchemaInfo schemaInfo;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(RealmProxyMediator mediator, OsSchemaInfo schemaInfo) {
        this.mediator = mediator;
        this.schemaInfo = schemaInfo;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        Class<? extends RealmModel> model = Util.getOriginalModelClass(clazz);
        ColumnInfo info = columnInfos.get(model);
        if (info == null) {
            info = mediator.createColumnInfo(model, schemaInfo);
            columnInfos.put(model, info);
        }
        return info;
    }

    /**
     * Answers from the mediator's model classes, not from the stored tables as Realm does.
     */
    public boolean contains(String className) {
        for (Class<? extends RealmModel> c : mediator.getModelClasses()) {
            if (mediator.getSimpleClassName(c).equals(className)) {
                return true;
            }
        }
        return false;
    }
}
