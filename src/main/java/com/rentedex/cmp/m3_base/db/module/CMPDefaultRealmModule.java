package com.rentedex.cmp.m3_base.db.module;

import com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject;
import com.rentedex.cmp.m3_base.db.object.AppInfo;
import com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject;
import com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo;
import com.rentedex.cmp.m3_base.db.object.CMPGestureInfo;
import com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo;
import com.rentedex.cmp.m3_base.db.object.CalenderEventInfo;
import com.rentedex.cmp.m3_base.db.object.FileCheck;
import com.rentedex.cmp.m3_base.db.object.GestureInfo;
import com.rentedex.cmp.m3_base.db.object.GuideInfo;
import com.rentedex.cmp.m3_base.db.object.KeyValueInfo;
import com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj;
import com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj;
import com.rentedex.cmp.m3_base.db.object.LoginResultInfo;
import com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.PicPathInfo;
import com.rentedex.cmp.m3_base.db.object.PushToken;
import com.rentedex.cmp.m3_base.db.object.ScheduleInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.db.object.SessionInfoRealmObject;
import com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean;
import com.rentedex.cmp.m3_base.db.object.StateInfo;
import com.rentedex.cmp.m3_base.db.object.TableUpdateLog;
import com.rentedex.cmp.m3_base.db.object.UpFileRealmObj;

import io.realm.annotations.RealmModule;

/**
 * Listing or dropping a class here changes the schema of every file opened with this module.
 * TableUpdateLog must stay, because OffUploadInfoRealmObj holds a list of it. The five classes of
 * CMPMultiProcessRealmModule are listed here too, so the same class can be stored in two separate
 * files with separate rows. Order of the list does not matter.
 */
@RealmModule(classes = {
        CalenderEventInfo.class,
        ScheduleInfo.class,
        TableUpdateLog.class,
        CMPFileDownLoadInfo.class,
        GuideInfo.class,
        CalenderConfigInfo.class,
        LocaldataRealmObj.class,
        PicPathInfo.class,
        OffUploadInfoRealmObj.class,
        AccountSettingRealmObject.class,
        OffFrequentContactsRealmObj.class,
        ServerInfoRealmObject.class,
        PushToken.class,
        AssociatedAccountRealmObject.class,
        AppInfo.class,
        StateInfo.class,
        CMPGestureInfo.class,
        UpFileRealmObj.class,
        LoginResultInfo.class,
        OffUserRealmObj.class,
        OffFlowUserRealmObj.class,
        SessionInfoRealmObject.class,
        FileCheck.class,
        LocalStorageDataObj.class,
        SpeechSettingRealmBean.class,
        KeyValueInfo.class,
        GestureInfo.class
})
public class CMPDefaultRealmModule {
}
