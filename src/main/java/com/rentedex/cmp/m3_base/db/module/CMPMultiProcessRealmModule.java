package com.rentedex.cmp.m3_base.db.module;

import com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj;
import com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj;
import com.rentedex.cmp.m3_base.db.object.LoginResultInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject;

import io.realm.annotations.RealmModule;

/**
 * Every class here is also in CMPDefaultRealmModule. A row written through one module's file is
 * not seen through the other's.
 */
@RealmModule(classes = {
        SessionInfoRealmObject.class,
        LocaldataRealmObj.class,
        LocalStorageDataObj.class,
        LoginResultInfo.class,
        ServerInfoRealmObject.class
})
public class CMPMultiProcessRealmModule {
}
