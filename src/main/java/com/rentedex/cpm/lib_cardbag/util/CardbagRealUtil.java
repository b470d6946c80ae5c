/*
 * Keeps a Realm table of UpFileRealmObj rows that track files attached to a card bag, with each
 * row scoped to the current user id and server id. Rows are keyed by filePath_id, which is the
 * file path with the card bag id appended. Their progress is held in an integer upType: inserts
 * write -3 or -2, uploads write -2 or -5, submits move -2 or -4 rows to -1 or -4, and the generic
 * setters write any given value. Query methods refresh the Realm, filter by card bag, user and
 * server, and sort by createTime. Results leave the class only as InvoiceInfo copies made by
 * turnListData, made before each method closes the default Realm it opened.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.text.TextUtils;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.UpFileRealmObj;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; only the two upload and submit writers are synchronized, so
 * they lock the class object and never run at the same time.
 */
public class CardbagRealUtil {

    /**
     * Wraps the single file in a one-element list so it gets the same key building and user and
     * server stamping as the batch insert; a null file returns false without opening Realm.
     */
    public static boolean addUpFileRealmObj(LocalFileData localFileData, String cardbagId) {

        if (localFileData == null) {
            return false;
        }

        List<LocalFileData> list = new ArrayList<>();
        list.add(localFileData);
        return addUpFileRealmObj4List(list, cardbagId);
    }

    /**
     * Stores the row exactly as passed, without setting user, server or timestamps, so the caller
     * must fill those fields first.
     */
    public static boolean addUpFileRealmObj(UpFileRealmObj upFileRealmObj) {
        if (upFileRealmObj == null) {
            return false;
        }
        Realm realmDb = Realm.getDefaultInstance();
        try {
            realmDb.beginTransaction();
            realmDb.copyToRealmOrUpdate(upFileRealmObj);
        } catch (Exception e) {
            // On failure the open transaction is rolled back, so the finally block finds none to
            // commit and only closes the Realm before false is returned.
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
            return false;
        } finally {
            // On success this commit is what actually writes the row.
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }
        }
        return true;
    }


    /**
     * Returns false for a null or empty list or an empty card bag id before touching the database.
     * All rows are written in one transaction, so one failing file cancels the whole batch and
     * nothing from the list is kept.
     */
    public static boolean addUpFileRealmObj4List(List<LocalFileData> upDataList, String cardbagId) {
        if (upDataList == null || upDataList.size() < 1) {
            return false;
        }

        if (TextUtils.isEmpty(cardbagId)) {

            return false;
        }
        // Both ids are read once and stamped on every row, because every later query filters on
        // them and would not see rows carrying other values.
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.beginTransaction();
        try {
            for (LocalFileData localFileData : upDataList) {
                UpFileRealmObj realmObj = new UpFileRealmObj();
                // Collected files already carry a server fileId, so they enter at upType -2 with
                // id, name and URL filled in, and fileUrl takes the fileId value. Other files
                // enter at -3 with only a local path, and their name is the last path segment,
                // e.g. /sdcard/inv/a.pdf gives a.pdf.
                if (localFileData.isCollect()) {
                    // Key example: path /sdcard/a.jpg with card bag id 7 gives /sdcard/a.jpg7.
                    // deleteUpFileRealmObjByData rebuilds this same concatenation to find the row
                    // again.
                    realmObj.setFilePath_id(localFileData.getFilePath() + cardbagId);
                    realmObj.setFilePath(localFileData.getFilePath());
                    realmObj.setFileId(localFileData.getFileId());
                    realmObj.setFileName(localFileData.getFileName());
                    realmObj.setFileUrl(localFileData.getFileId());
                    realmObj.setUpType(-2);
                } else {
                    realmObj.setFilePath_id(localFileData.getFilePath() + cardbagId);
                    realmObj.setFilePath(localFileData.getFilePath());
                    realmObj.setUpType(-3);
                    File file = new File(localFileData.getFilePath());
                    realmObj.setFileName(file.getName());
                }

                realmObj.setCardbagID(cardbagId);
                realmObj.setUserId(userId);
                realmObj.setServiceId(serviceId);
                realmObj.setFileType(localFileData.getType());
                realmObj.setMd5(localFileData.getMd5());
                // createTime drives the sort order of the list queries, so rows from one batch
                // come back in list order, or tie when the clock does not advance.
                realmObj.setCreateTime(System.currentTimeMillis());
                realmObj.setUpdateTime(System.currentTimeMillis());

                realmDb.copyToRealmOrUpdate(realmObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
            return false;
        } finally {

            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }

        }
        return true;
    }

    /**
     * Deletes rows whose filePath_id, user and server match the invoice, from any card bag.
     * Returns false when nothing matched or the delete threw, and true otherwise.
     */
    public static boolean deleteUpFileRealmObj(InvoiceInfo invoiceInfo) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        RealmResults<UpFileRealmObj> listTmp = realmDb.where(UpFileRealmObj.class)
                .equalTo("filePath_id", invoiceInfo.getFilePath_id())
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .findAll();
        if (listTmp == null || listTmp.size() <= 0) {
            //没有符合条件的记录 返回false
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (realmDb.isClosed()) {
                return false;
            }
            realmDb.close();
            return false;
        }
        try {
            // The write transaction begins only after the match check, so an empty result never
            // opens a write.
            realmDb.beginTransaction();
            listTmp.deleteAllFromRealm();
        } catch (Exception e) {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
            return false;
        } finally {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }
        }
        return true;
    }

    /**
     * Same deletion as the InvoiceInfo overload, but the key is rebuilt from the path and card bag
     * id as addUpFileRealmObj4List built it; the outcome is not reported.
     */
    public static void deleteUpFileRealmObjByData(LocalFileData localFileData, String cardbagId) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        RealmResults<UpFileRealmObj> listTmp = realmDb.where(UpFileRealmObj.class)
                .equalTo("filePath_id", localFileData.getFilePath() + cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .findAll();
        if (listTmp == null || listTmp.size() <= 0) {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (realmDb.isClosed()) {
                return;
            }
            realmDb.close();
            return;
        }
        try {
            realmDb.beginTransaction();
            listTmp.deleteAllFromRealm();
        } catch (Exception e) {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
        } finally {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }
        }
    }


    /**
     * Removes every row of the card bag for the current user and server, whatever its upType.
     */
    public static void deleteUpFileRealmObj(String cardbagId) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        RealmResults<UpFileRealmObj> listTmp = realmDb.where(UpFileRealmObj.class)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .findAll();
        if (listTmp == null || listTmp.size() <= 0) {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (realmDb.isClosed()) {
                return;
            }
            realmDb.close();
            return;
        }
        try {
            realmDb.beginTransaction();
            listTmp.deleteAllFromRealm();
        } catch (Exception e) {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
        } finally {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }
        }
    }


    /**
     * Returns all rows of the card bag, oldest createTime first, as InvoiceInfo copies, or null
     * when there are none.
     */
    public static List<InvoiceInfo> getUpFileRealmObjList(String cardbagId) {

        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        // refresh moves this Realm to the newest version, so rows just committed by other threads
        // are included.
        realmDb.refresh();

        RealmResults<UpFileRealmObj> dataList = realmDb.where(UpFileRealmObj.class)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .sort("createTime")
                .findAll();

        List<InvoiceInfo> list = null;
        list = turnListData(dataList);

        // Closing here works only because turnListData has already copied every field out; managed
        // Realm objects cannot be read after their Realm is closed.
        if (!realmDb.isClosed()) realmDb.close();
        return list;
    }


    //只取 upType 为 -3 的记录
    public static List<InvoiceInfo> getUploadList(String cardbagId) {

        // Ordered by createTime; gives null rather than an empty list when no row is at -3.
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        RealmResults<UpFileRealmObj> dataList = realmDb.where(UpFileRealmObj.class)
                .equalTo("upType", -3)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .sort("createTime")
                .findAll();

        List<InvoiceInfo> list = null;
        list = turnListData(dataList);

        if (!realmDb.isClosed()) realmDb.close();
        return list;
    }


    //取 upType 为 -2 或 -4 的记录
    public static List<InvoiceInfo> getSubmitList(String cardbagId) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        RealmQuery<UpFileRealmObj> query = realmDb.where(UpFileRealmObj.class)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId);
        // The group makes the OR apply only to the two upType tests, so the filter reads card bag
        // AND user AND server AND (upType -2 OR -4).
        query.beginGroup();
        query.equalTo("upType", -2).or().equalTo("upType", -4);
        query.endGroup();

        RealmResults<UpFileRealmObj> dataList = query.sort("createTime")
                .findAll();

        List<InvoiceInfo> list = null;
        list = turnListData(dataList);

        if (!realmDb.isClosed()) realmDb.close();
        return list;
    }


    /**
     * Returns rows at -3, -2, -1, -5, -6 or -4, covering both insert states and the values written
     * after an upload or submit, ordered by createTime, or null.
     */
    public static List<InvoiceInfo> getUploadAndPauseList(String cardbagId) {

        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        Integer[] searchType = new Integer[]{-3, -2, -1, -5, -6, -4};
        RealmQuery<UpFileRealmObj> query = realmDb.where(UpFileRealmObj.class)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId);
        query.beginGroup();
        // The first value is added without or() and each later one is preceded by or(), so {-3,
        // -2, -1} becomes upType == -3 OR -2 OR -1; the array must hold at least one value.
        query.equalTo("upType", searchType[0]);
        for (int i = 1; i < searchType.length; i++) {
            query.or().equalTo("upType", searchType[i]);
        }
        query.endGroup();

        RealmResults<UpFileRealmObj> dataList = query
                .sort("createTime")
                .findAll();

        List<InvoiceInfo> list = null;
        list = turnListData(dataList);

        if (!realmDb.isClosed()) realmDb.close();
        return list;
    }

    public static List<InvoiceInfo> getHasUpServiceList(String cardbagId) {

        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        // Same grouped-OR build over -1, 2, 3 and 4. -1 is what saveSubmitUFileInfo writes on
        // success, and clearObj4wait moves -1 rows to 1, which this list then no longer returns.
        Integer[] searchType = new Integer[]{-1, 2, 3, 4};
        RealmQuery<UpFileRealmObj> query = realmDb.where(UpFileRealmObj.class)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId);
        query.beginGroup();
        query.equalTo("upType", searchType[0]);
        for (int i = 1; i < searchType.length; i++) {
            query.or().equalTo("upType", searchType[i]);
        }
        query.endGroup();

        RealmResults<UpFileRealmObj> dataList = query
                .sort("createTime")
                .findAll();

        List<InvoiceInfo> list = turnListData(dataList);

        if (!realmDb.isClosed()) realmDb.close();
        return list;
    }


    /**
     * 上传文件结束 -> 保存上传的图片链接到数据库内
     *
     * @param upSuccess 上传成功(true) 或 上传失败 (false)
     * @param filePathId
     * @param fileUrl
     * @param requestId
     */
    public synchronized static void seveUpFileRealmObjByUpload(boolean upSuccess,
                                                               String filePathId, String fileUrl,
                                                               String requestId, String fileId,
                                                               String servicePath) {
        // Finds the row by filePath_id for the current user and server, whatever its card bag or
        // current upType.
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        UpFileRealmObj realmObj = realmDb.where(UpFileRealmObj.class)
                .equalTo("filePath_id", filePathId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .findFirst();

        // An unknown key is ignored without an error; no transaction exists yet, so only the close
        // runs.
        if (realmObj == null) {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (realmDb.isClosed()) {
                return;
            }
            realmDb.close();
            return;
        }

        try {
            realmDb.beginTransaction();
            // Success sets -2 and stores the URL, request id, file id, server path and updateTime.
            // Failure only sets -5, leaving the other fields and updateTime as they were.
            realmObj.setUpType(upSuccess ? -2 : -5);
            if (upSuccess) {
                realmObj.setFileUrl(fileUrl);
                realmObj.setRequestId(requestId);
                realmObj.setFileId(fileId);
                realmObj.setServicePath(servicePath);
                realmObj.setUpdateTime(System.currentTimeMillis());
            }
            realmDb.copyToRealmOrUpdate(realmObj);
        } catch (Exception e) {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
        } finally {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }
        }
    }


    /**
     * Moves a row from -2 or -4 to -1 on success or to -4 on failure and stamps updateTime. Rows
     * in any other state, or with no match, are left unchanged.
     */
    public synchronized static void saveSubmitUFileInfo(InvoiceInfo invoiceInfo, boolean success) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        RealmQuery<UpFileRealmObj> query = realmDb.where(UpFileRealmObj.class)
                .equalTo("filePath_id", invoiceInfo.getFilePath_id())
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId);
        query.beginGroup();
        query.equalTo("upType", -2).or().equalTo("upType", -4);
        query.endGroup();


        UpFileRealmObj realmObj = query
                .findFirst();

        if (realmObj == null) {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (realmDb.isClosed()) {
                return;
            }
            realmDb.close();
            return;
        }

        try {
            realmDb.beginTransaction();
            realmObj.setUpType(success ? -1 : -4);
            realmObj.setUpdateTime(System.currentTimeMillis());
            realmDb.copyToRealmOrUpdate(realmObj);
        } catch (Exception e) {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
        } finally {
            if (realmDb.isInTransaction()) {
                realmDb.commitTransaction();
            }
            if (!realmDb.isClosed()) {
                realmDb.close();
            }
        }
    }


    /**
     * Sets upType to any given value on the row matching path key, card bag, user and server.
     * Returns false when no row matched or the write threw, and the transaction is cancelled in
     * that case.
     */
    public static boolean saveObjType(String filePathId, String cardbagId, int type) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        UpFileRealmObj realmObj = realmDb.where(UpFileRealmObj.class)
                .equalTo("filePath_id", filePathId)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .findFirst();

        if (realmObj == null) {
            realmDb.close();
            return false;
        }

        try {
            realmDb.beginTransaction();
            realmObj.setUpType(type);
            realmObj.setUpdateTime(System.currentTimeMillis());

            realmDb.copyToRealmOrUpdate(realmObj);
            // Here commit and close sit inside try, so the success path ends without a finally
            // block and returns true.
            realmDb.commitTransaction();
            realmDb.close();

            return true;
        } catch (Exception e) {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
            realmDb.close();
            return false;
        }
    }


    /**
     * 按 fileId 更新记录的 upType
     */
    public static boolean updateObjByService(String fileId, String cardbagId, int upType) {

        // Matches on the server fileId rather than the path key, so it reaches rows that got a
        // fileId from collection or from a successful upload. If several rows share it, only the
        // first found is changed.
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        UpFileRealmObj realmObj = realmDb.where(UpFileRealmObj.class)
                .equalTo("fileId", fileId)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .findFirst();

        if (realmObj == null) {
            realmDb.close();
            return false;
        }

        try {
            realmDb.beginTransaction();

            realmObj.setUpType(upType);
            realmObj.setUpdateTime(System.currentTimeMillis());

            realmDb.copyToRealmOrUpdate(realmObj);

            realmDb.commitTransaction();

            realmDb.close();

            return true;
        } catch (Exception e) {
            realmDb.close();
            return false;
        }
    }


    //把 upType 为 -1 的记录改为 1，始终返回 false
    public static boolean clearObj4wait(String cardbagId) {
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        realmDb.refresh();

        // Only rows at -1 in this card bag for the current user and server are touched; an empty
        // match closes the Realm and returns at once.
        Integer searchType = -1;
        RealmQuery<UpFileRealmObj> query = realmDb.where(UpFileRealmObj.class)
                .equalTo("upType", searchType)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId);

        RealmResults<UpFileRealmObj> dataList = query
                .findAll();

        if (dataList == null || dataList.size() <= 0) {
            realmDb.close();
            return false;
        }
        // One transaction covers the whole loop; a row whose update throws is skipped, and the
        // rest are still committed together.
        realmDb.beginTransaction();

        for (UpFileRealmObj obj : dataList) {
            if (obj == null) {
                continue;
            }
            try {
                obj.setUpType(1);
                obj.setUpdateTime(System.currentTimeMillis());
                realmDb.copyToRealmOrUpdate(obj);
            } catch (Exception e) {
            }
        }
        realmDb.commitTransaction();
        realmDb.close();
        return false;
    }


    /**
     * Returns the entries of list whose filePath equals that of any row of the card bag at upType
     * -2, -3, -1, -4, -5 or -6. Rows at other values, such as 1 from clearObj4wait, do not count.
     */
    public static List<LocalFileData> getListHasExit(List<LocalFileData> list, String cardbagId) {
        List<LocalFileData> data = new ArrayList<>();

        //返回 list 中路径已存在于数据库记录内的文件
        String userId = CMPUserInfoManager.getUserInfo().getUserID();
        String serviceId = ServerInfoManager.getServerInfo().getServerID();

        Realm realmDb = Realm.getDefaultInstance();
        RealmQuery<UpFileRealmObj> query = realmDb.where(UpFileRealmObj.class)
                .equalTo("cardbagID", cardbagId)
                .equalTo("userId", userId)
                .equalTo("serviceId", serviceId)
                .sort("createTime");

        query.beginGroup();
        query.equalTo("upType", -2).or().equalTo("upType", -3).or().equalTo("upType", -1)
                .or().equalTo("upType", -4).or().equalTo("upType", -5).or().equalTo("upType", -6);
        query.endGroup();

        List<UpFileRealmObj> sources = query.findAll();
        // Rows form the outer loop, so the output follows row createTime order. A file matching
        // several rows is added once per row, and each file path must be non-null because equals
        // is called on it.
        for (UpFileRealmObj obj : sources) {
            for (LocalFileData localFileData : list) {
                if (localFileData.getFilePath().equals(obj.getFilePath())) {
                    data.add(localFileData);
                }
            }
        }

        if (!realmDb.isClosed()) realmDb.close();
        return data;
    }


    /**
     * Returns null, not an empty list, for null or empty input, so callers of the list getters
     * must check for null. Each row is copied through turnObjData, keeping input order.
     */
    public static List<InvoiceInfo> turnListData(List<UpFileRealmObj> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        List<InvoiceInfo> data = new ArrayList<>();

        InvoiceInfo invoiceInfo;
        for (UpFileRealmObj obj : list) {
            invoiceInfo = turnObjData(obj);
            data.add(invoiceInfo);
        }
        return data;
    }

    /**
     * Builds a detached InvoiceInfo holding every stored field of the row. smallFilePath is set
     * only when fileId is non-empty, so rows inserted at -3, which get no fileId, keep
     * InvoiceInfo's default there.
     */
    public static InvoiceInfo turnObjData(UpFileRealmObj obj) {
        InvoiceInfo info = new InvoiceInfo();
        info.setFilePath_id(obj.getFilePath_id());
        info.setFilePath(obj.getFilePath());
        if (!TextUtils.isEmpty(obj.getFileId())) {
            info.setSmallFilePath(CardbagShowFileUtils.getSmallPicturePath(obj.getFileId()));
        }
        info.setRequestId(obj.getRequestId());
        info.setFileId(obj.getFileId());
        info.setFileUrl(obj.getFileUrl());
        info.setCardbagID(obj.getCardbagID());
        info.setServicePath(obj.getServicePath());
        info.setUserId(obj.getUserId());
        info.setServiceId(obj.getServiceId());
        info.setUpType(obj.getUpType());
        info.setMd5(obj.getMd5());
        info.setFileName(obj.getFileName());

        info.setFileType(obj.getFileType());
        info.setExit1(obj.getExit1());
        info.setExit2(obj.getExit2());
        info.setExit3(obj.getExit3());
        return info;
    }
}
