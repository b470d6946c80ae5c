package com.rentedex.rongyun.utile;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches user, group and group-member info from the chat server (not the local cache) and caches what it gets.
 */
public class RongUserInfoUtil {

    public static void getUserInfoByServer(String userId, CMPResultCallback<UserInfo> callback) {
        RongIMClient.getInstance().getUserInfo(userId, new RongIMClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The cache is refreshed before the callback, so the callback already reads the
                // new info from it.
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // The server's code is passed through toError, so callers always get a
                // CMPErrorCode.
                callback.onError(toError(e));
            }
        });
    }

    public static void getGroupInfoByServer(String groupId, CMPResultCallback<Group> callback) {
        RongIMClient.getInstance().getGroupInfo(groupId, new RongIMClient.ResultCallback<Group>() {
            @Override
            public void onSuccess(Group group) {
                RongIM.getInstance().refreshGroupInfoCache(group);
                callback.onSuccess(group);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError(toError(e));
            }
        });
    }

    /** The members of a group, each with its user info (members whose info cannot be had are left out). */
    public static void getGroupMemberByGID(String groupId, CMPResultCallback<List<UserInfo>> callback) {
        RongIMClient.getInstance().getGroupMembers(groupId, new RongIMClient.ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> ids) {
                List<UserInfo> users = new ArrayList<>();
                // With no members, no per-member call would ever fire, so the empty list is
                // returned at once.
                if (ids.isEmpty()) {
                    callback.onSuccess(users);
                    return;
                }
                // A one-element array lets the anonymous callbacks count down a shared value. The
                // result is sent once, when the last member has answered.
                int[] left = {ids.size()};
                for (String id : ids) {
                    getUserInfoByServer(id, new CMPResultCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo info) {
                            // Users appear in the order of the answers, not in the order of the
                            // ids.
                            users.add(info);
                            if (--left[0] == 0) callback.onSuccess(users);
                        }

                        @Override
                        public void onError(CMPErrorCode error) {
                            // A failed member still counts down; it is left out rather than
                            // failing the whole list.
                            if (--left[0] == 0) callback.onSuccess(users);
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError(toError(e));
            }
        });
    }

    /** The group's member count under "mc". */
    public static void getGroupMemberByGID2(String groupId, CMPResultCallback<Map<String, String>> callback) {
        RongIMClient.getInstance().getGroupMembers(groupId, new RongIMClient.ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> ids) {
                Map<String, String> map = new HashMap<>();
                // Only the count is kept, as text under "mc"; the ids are dropped.
                map.put("mc", String.valueOf(ids.size()));
                callback.onSuccess(map);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError(toError(e));
            }
        });
    }

    /** Whether the group shows members' post names: "1" for a group the server knows, else the error. */
    public static void getShowPostNameByGID(String groupId, CMPResultCallback<String> callback) {
        getGroupInfoByServer(groupId, new CMPResultCallback<Group>() {
            @Override
            public void onSuccess(Group group) {
                callback.onSuccess("1");
            }

            @Override
            public void onError(CMPErrorCode error) {
                callback.onError(error);
            }
        });
    }

    private static CMPErrorCode toError(RongIMClient.ErrorCode e) {
        // A missing code becomes -1 with an empty message.
        return new CMPErrorCode(e == null ? -1 : e.getValue(), e == null ? "" : e.getMessage(), null);
    }
}
