/*
 * Finds people from speech or keyboard input, either in the local Realm copy of the contacts or
 * through server searches by pinyin. getContactMembers is the entry point. It picks one of four
 * paths from the State value and network availability, blocks the calling thread until the chosen
 * search finishes, and stores the result in the static memberCaches. The two online searches
 * bucket server results so exact pinyin matches come before fuzzy ones, and the collaboration
 * search also records default selections in selectMemberArray. All state is static and shared, so
 * each call overwrites stateCache and memberCaches, and each online search also overwrites
 * selectMemberArray.
 */
package com.rentedex.cmp.speech.data.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.github.promeg.pinyinhelper.Pinyin;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.speech.data.model.SearchCollMemberEntity;
import com.rentedex.cmp.speech.data.model.SearchCollMemberResultEntity;
import com.rentedex.cmp.speech.data.model.SearchContactMemberEntity;
import com.rentedex.cmp.speech.data.model.SearchContactMemberResultEntity;
import com.rentedex.cmp.speech.domain.engine.SpeechPinyinEngine;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录的搜索人员管理类
 */
public class SpeechFindUserManager {

    /**
     * Set on every getContactMembers call to the State passed in that call.
     */
    public static State stateCache;

    /**
     * Holds the list returned by the last getContactMembers call, the same list object the caller
     * received; null until the first call.
     */
    private static List<CMPOfflineContactMember> memberCaches;
    /**
     * Maps list positions to members that are selected by default. Only onLineSearchContactByColl
     * fills it, both online searches clear it, and offline lookups leave it untouched.
     */
    private static SparseArray<CMPOfflineContactMember> selectMemberArray=new SparseArray<>();

    public static List<CMPOfflineContactMember> getMemberCaches() {
        return memberCaches;
    }

    public static SparseArray<CMPOfflineContactMember> getSelectMemberArray() {
        return selectMemberArray;
    }

    /**
     * Empties the cached list in place, which also empties the list a caller got from
     * getContactMembers, since they are the same object; does nothing before the first search.
     */
    public static void clearMemberCaches() {
        if(memberCaches!=null){
            memberCaches.clear();
        }
    }

    /**
     * Searches the local contacts of the current server and user for key in the name, initials or
     * full pinyin fields, then sorts by sort id ascending. key must be non-null because
     * toLowerCase is called on it, and only the name check uses key's original case.
     */
    public static List<CMPOfflineContactMember> findUserByLetter(String key){
        Realm realm = Realm.getDefaultInstance();
        // The name, pinyin and initials conditions are grouped, so the server and user filters
        // apply to all of them.
        RealmResults<OffUserRealmObj> offUserRealmObjs = realm.where(OffUserRealmObj.class)
                .equalTo("serverID", ServerInfoManager.getServerInfo().getServerID())
                .equalTo("userID", CMPUserInfoManager.getUserInfo().getUserID())
                .beginGroup()
                .contains("name", key)
                .or()
                .contains("nameChartFSpell", key.toLowerCase())
                .or()
                .contains("nameSpell", key.toLowerCase())
                .endGroup()
                .findAll();
        List<CMPOfflineContactMember> members = new ArrayList<>();
        if(!offUserRealmObjs.isEmpty()){
            for (OffUserRealmObj offUserRealmObj : offUserRealmObjs) {
                CMPOfflineContactMember member = new CMPOfflineContactMember();
                member.setOrgID(offUserRealmObj.getId());
                member.setMail(offUserRealmObj.getEmail());
                member.setTel(offUserRealmObj.getTel());
                member.setName(offUserRealmObj.getName());
                member.setPostName(offUserRealmObj.getPostName());
                member.setMobilePhone(offUserRealmObj.getMobilePhone());
                member.setDeptName(offUserRealmObj.getDepName());
                member.setDepID(offUserRealmObj.getDepId());
                member.setLevName(offUserRealmObj.getElevelName());
                member.setSort(offUserRealmObj.getSortID());
                members.add(member);
            }
        }
        //冒泡排序
        for (int i = 0; i < members.size() - 1; i++) {
            // Swaps only when a sort value is strictly greater, so members with equal values keep
            // their query order. Example: sort values 3, 1, 2 become 1, 3, 2 and then 1, 2, 3
            // within the first pass, and the second pass makes no swaps.
            for (int j = 0; j < members.size() - 1 - i; j++) {
                if (Integer.valueOf(members.get(j).getSort()) > Integer.valueOf(members.get(j+1).getSort()) ){
                    CMPOfflineContactMember t = members.get(j);
                    members.set(j,members.get(j+1));
                    members.set(j+1,t);
                }
            }
        }
        // The Realm is closed only after every row has been copied into plain
        // CMPOfflineContactMember objects created with new.
        realm.close();
        return members;
    }

    /**
     * Same search and sort as findUserByLetter, over the OffFlowUserRealmObj table;
     * getContactMembers uses it for COll when the online search is not chosen.
     */
    public static List<CMPOfflineContactMember> findFlowUserByLetter(String key){
        Realm realm = Realm.getDefaultInstance();
        // Same grouping as findUserByLetter: every match is limited to the current server and
        // user.
        RealmResults<OffFlowUserRealmObj> offUserRealmObjs = realm.where(OffFlowUserRealmObj.class)
                .equalTo("serverID", ServerInfoManager.getServerInfo().getServerID())
                .equalTo("userID", CMPUserInfoManager.getUserInfo().getUserID())
                .beginGroup()
                .contains("name", key)
                .or()
                .contains("nameChartFSpell", key.toLowerCase())
                .or()
                .contains("nameSpell", key.toLowerCase())
                .endGroup()
                .findAll();
        List<CMPOfflineContactMember> members = new ArrayList<>();
        if(!offUserRealmObjs.isEmpty()){
            for (OffFlowUserRealmObj offUserRealmObj : offUserRealmObjs) {
                CMPOfflineContactMember member = new CMPOfflineContactMember();
                member.setOrgID(offUserRealmObj.getId());
                member.setMail(offUserRealmObj.getEmail());
                member.setTel(offUserRealmObj.getTel());
                member.setName(offUserRealmObj.getName());
                member.setPostName(offUserRealmObj.getPostName());
                member.setMobilePhone(offUserRealmObj.getMobilePhone());
                member.setDeptName(offUserRealmObj.getDepName());
                member.setDepID(offUserRealmObj.getDepId());
                member.setLevName(offUserRealmObj.getElevelName());
                member.setSort(offUserRealmObj.getSortID());
                members.add(member);
            }
        }
        //冒泡排序
        for (int i = 0; i < members.size() - 1; i++) {
            for (int j = 0; j < members.size() - 1 - i; j++) {
                if (Integer.valueOf(members.get(j).getSort()) > Integer.valueOf(members.get(j+1).getSort()) ){
                    CMPOfflineContactMember t = members.get(j);
                    members.set(j,members.get(j+1));
                    members.set(j+1,t);
                }
            }
        }
        realm.close();
        return members;
    }

    /**
     * Uses contains rather than equality on id, so reslut matches any id that contains it and the
     * first such row is taken. Returns an empty member, never null, when nothing matches, and the
     * sort value is not copied here.
     */
    public static CMPOfflineContactMember findUserById(String reslut){
        Realm realm = Realm.getDefaultInstance();
        OffUserRealmObj contact = realm.where(OffUserRealmObj.class)
                .equalTo("serverID", ServerInfoManager.getServerInfo().getServerID())
                .equalTo("userID", CMPUserInfoManager.getUserInfo().getUserID())
                .contains("id", reslut)
                .findFirst();
        CMPOfflineContactMember member = new CMPOfflineContactMember();
        if (contact != null) {
            member.setOrgID(contact.getId());
            member.setMail(contact.getEmail());
            member.setTel(contact.getTel());
            member.setName(contact.getName());
            member.setMobilePhone(contact.getMobilePhone());
            member.setPostName(contact.getPostName());
            member.setDeptName(contact.getDepName());
            member.setDepID(contact.getDepId());
            member.setLevName(contact.getElevelName());
        }
        realm.close();
        return member;
    }

    /**
     * Overload for non-keyboard input, so key is converted by the speech pinyin engine.
     */
    public static List<CMPOfflineContactMember> getContactMembers(String key, State s, boolean isUnit) {
        return getContactMembers(key, s, isUnit, false);
    }

    public static List<CMPOfflineContactMember> getContactMembers(final String key, State s, final boolean isUnit, final boolean isKeyBoard) {
        stateCache = s;
        // A single-element array lets the worker thread replace the result; it starts as an empty
        // list, which is what the caller gets if the online search throws.
        final List[] members = {new ArrayList<>()};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // COll searches collaboration users and CONTACT searches the address book; in both, the
        // online search runs only when the device is connected and XiaoZhiUtil.isMulitSlotValue()
        // is true, and otherwise the lookup is local and finishes on this thread.
        if (s == State.COll) {
            //协同
            if (NetworkUtils.isConnected(BaseApplication.getInstance()) && XiaoZhiUtil.isMulitSlotValue()) {
                // The HTTP call runs on a new thread while this thread waits on the latch below,
                // so the caller stays blocked for the whole request; countDown in finally releases
                // it even when the search throws.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            members[0] = onLineSearchContactByColl(key, isUnit, isKeyBoard);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            countDownLatch.countDown();
                        }
                    }
                }).start();
            } else {
                // The latch is counted down directly after a local lookup, so the await below
                // returns at once.
                members[0] = findFlowUserByLetter(key);
                countDownLatch.countDown();
            }
        } else {
            //通讯录
            if (NetworkUtils.isConnected(BaseApplication.getInstance()) && XiaoZhiUtil.isMulitSlotValue()) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            members[0] = onLineSearchContact(key, isUnit, isKeyBoard);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            countDownLatch.countDown();
                        }
                    }
                }).start();
            } else {
                //离线
                members[0] = new CMPOfflineContactManager(BaseApplication.getInstance()).memberListForSpell(key);
                // Offline address-book lookups use CMPOfflineContactManager's spelling search
                // rather than a Realm query in this class.
                countDownLatch.countDown();
            }
        }
        try {
            // If the wait is interrupted, the method goes on with whatever members[0] holds at
            // that moment, possibly the initial empty list.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The cache and the return value are the same list object.
        memberCaches = members[0];
        return members[0];
    }

    /**
     * 协同发起时用户查询
     */
    private static List<CMPOfflineContactMember> onLineSearchContactByColl(String key, boolean isUnit, boolean isKeyBoard) {
        // Posts key's pinyin to the collaboration member search and returns members ordered as
        // single exact matches, then other exact matches, then fuzzy matches. Keyboard input is
        // converted with Pinyin into lowercase with no separators and sent with equal "0"; speech
        // input goes through SpeechPinyinEngine and is sent with equal "1".
        String requsrUrl = M3UrlUtile.getRequestV5Path("/rest/cmporgnization4M3/searchMemberByPinyin");
        String result = "";
        String pinyinString;
        if (isKeyBoard) {
            //键盘输入的拼音小写并且无分隔符
            pinyinString = Pinyin.toPinyin(key, "").toLowerCase();
        } else {
            pinyinString = SpeechPinyinEngine.getInstance().getPinyin(key, isUnit);
        }
        List<CMPOfflineContactMember> contactMembers = new ArrayList<>();
        // A null pinyin ends the search with an empty list and leaves selectMemberArray as it was.
        if (pinyinString == null) {
            return contactMembers;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("pinyin", pinyinString);
            object.put("equal", isKeyBoard ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("wujie", () -> Thread.currentThread().getId() + "");
        try {
            // Network or server errors are only printed; result then stays empty and an empty list
            // is returned.
            result = OkHttpRequestUtil.postSyncString(requsrUrl, object.toString());
            String finalResult = result;
            LogUtils.i("wujie", () -> "result" + finalResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            return contactMembers;
        }
        SearchCollMemberResultEntity resulEntity = GsonUtil.fromJson(result, SearchCollMemberResultEntity.class);
        if (resulEntity == null || resulEntity.getM() == null) {
            return contactMembers;
        }
        //获得到所有拼音条目
        Map<String, ArrayList<SearchCollMemberEntity>> membersByGroup = resulEntity.getM();
        //完全匹配且数量为1的集合
        List<SearchCollMemberEntity> defaultCollList = new ArrayList<>();
        //完全匹配数量不为1的集合
        List<SearchCollMemberEntity> exactlyCollList = new ArrayList<>();
        List<SearchCollMemberEntity> fuzzyCollList = new ArrayList<>();
        int count = 0;
        // Each response key is a pinyin string, and it counts as exact when the engine's match map
        // contains it. count is the number of single-member exact groups. Example: zhangsan=[A]
        // and zhangshan=[C,D] both exact, with lisi=[B] fuzzy, give the list A, C, D, B with count
        // 1.
        for (String pinyin : membersByGroup.keySet()) {
            ArrayList<SearchCollMemberEntity> collMemberEntities = membersByGroup.get(pinyin);
            if (SpeechPinyinEngine.getInstance().getMatchPinyinMap().containsKey(pinyin)) {
                //相等的拼音索引
                if (collMemberEntities.size() == 1) {
                    defaultCollList.addAll(collMemberEntities);
                    count++;
                } else {
                    exactlyCollList.addAll(collMemberEntities);
                }
            } else {
                fuzzyCollList.addAll(collMemberEntities);
            }
        }
        defaultCollList.addAll(exactlyCollList);
        defaultCollList.addAll(fuzzyCollList);
        // Cleared before filling so selections from an earlier search do not remain.
        selectMemberArray.clear();
        LogUtils.i("wujie", "defaultCount" + count);
        for (int i = 0; i < defaultCollList.size(); i++) {
            SearchCollMemberEntity memberEntity = defaultCollList.get(i);
            CMPOfflineContactMember member = new CMPOfflineContactMember();
            member.setOrgID(memberEntity.getId());
            member.setMobilePhone(memberEntity.getTnm());
            // Every collaboration result gets show-tel value 1, while the address-book search
            // takes this value from the response.
            member.setShowTel(1);
            member.setPostName(memberEntity.getP());
            member.setDeptName(memberEntity.getD());
            member.setName(memberEntity.getN());
            contactMembers.add(member);
            // Single exact matches were added first, so the indexes below count are exactly those
            // members; in the example only A at index 0 is selected by default.
            if (i < count) {
                //默认选中
                selectMemberArray.put(i, member);
            }
        }
        LogUtils.i("contact", () -> GsonUtil.toJson(contactMembers));
        LogUtils.i("wujie", () -> "contactMembers" + contactMembers.size());
        return contactMembers;
    }

    /**
     * 通讯录搜索通讯录
     */
    private static List<CMPOfflineContactMember> onLineSearchContact(String key, boolean isUnit, boolean isKeyBoard) {
        // Same pinyin conversion and bucketing as onLineSearchContactByColl, sent to the
        // address-book search with accId "-1" and type "XiaoZhi".
        String requsrUrl = M3UrlUtile.getRequestV5Path("/rest/addressbook/searchMember");
        String result = "";
        String pinyinString;
        if (isKeyBoard) {
            //键盘输入的拼音小写并且无分隔符
            pinyinString = Pinyin.toPinyin(key, "").toLowerCase();
        } else {
            pinyinString = SpeechPinyinEngine.getInstance().getPinyin(key, isUnit);
        }
        // If building the JSON throws, param stays empty and the request is sent with that empty
        // body.
        String param = "";
        try {
            JSONObject object = new JSONObject();
            object.put("accId", "-1");
            object.put("key", pinyinString);
            object.put("type", "XiaoZhi");
            object.put("equal", isKeyBoard ? "0" : "1");
            param = object.toString();
        } catch (Exception e) {
        }
        List<CMPOfflineContactMember> contactMembers = new ArrayList<>();
        try {
            result = OkHttpRequestUtil.postSyncString(requsrUrl, param);
            String finalResult = result;
            LogUtils.json("wujie", () -> "result" + finalResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            return contactMembers;
        }
        SearchContactMemberResultEntity resultEntity = GsonUtil.fromJson(result, SearchContactMemberResultEntity.class);
        if (resultEntity == null || resultEntity.getChildren() == null) {
            return contactMembers;
        }
        //所有拼音集合
        Map<String, ArrayList<SearchContactMemberEntity>> children = resultEntity.getChildren();
        //完全匹配且数量为1的集合
        List<SearchContactMemberEntity> defaultCollList = new ArrayList<>();
        //完全匹配数量不为1的集合
        List<SearchContactMemberEntity> exactlyCollList = new ArrayList<>();
        List<SearchContactMemberEntity> fuzzyCollList = new ArrayList<>();

        // Buckets fill in the map's key order: exact single-member groups, then exact multi-member
        // groups, then fuzzy groups; no count of default selections is kept here.
        for (String key1 : children.keySet()) {
            ArrayList<SearchContactMemberEntity> collMemberEntities = children.get(key1);
            if (SpeechPinyinEngine.getInstance().getMatchPinyinMap().containsKey(key1)) {
                //相等的拼音索引
                if (collMemberEntities.size() == 1) {
                    defaultCollList.addAll(collMemberEntities);
                } else {
                    exactlyCollList.addAll(collMemberEntities);
                }
            } else {
                fuzzyCollList.addAll(collMemberEntities);
            }
        }
        defaultCollList.addAll(exactlyCollList);
        defaultCollList.addAll(fuzzyCollList);
        // Cleared but not refilled, so after an address-book search no member is selected by
        // default.
        selectMemberArray.clear();

        for (int i = 0; i < defaultCollList.size(); i++) {
            SearchContactMemberEntity memberEntity = defaultCollList.get(i);
            CMPOfflineContactMember member = new CMPOfflineContactMember();
            member.setaID(memberEntity.getAId());
            member.setDepID(memberEntity.getDId());
            member.setDeptName(memberEntity.getDN());
            member.setName(memberEntity.getN());
            member.setPostID(memberEntity.getPId());
            member.setPostName(memberEntity.getPN());
            member.setMobilePhone(memberEntity.getTNm());
            // The show-tel value arrives as text and is parsed only when present; otherwise the
            // member keeps its default value.
            if (memberEntity.getSn() != null) {
                member.setShowTel(Integer.valueOf(memberEntity.getSn()));
            }
            member.setOrgID(memberEntity.getI());
            contactMembers.add(member);
        }
        LogUtils.i("contact", () -> GsonUtil.toJson(contactMembers));
        return contactMembers;
    }

    /**
     * 通讯录状态
     */
    public enum State {
        /**
         * COll sends getContactMembers to the collaboration searches and CONTACT sends it to the
         * address-book searches.
         */
        COll, CONTACT
    }
}
