// Stand-in for RongCloud IMKit's RongUserInfoManager: user and group info for the kit, from its cache, else from the
// app's providers (cached when the app allows), else asked from the IM server and cached when it answers. An id the
// provider is being asked for is not asked again meanwhile (a provider that looks into the kit gets null for it).
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheUsers;
    private boolean cacheGroups;
    private final java.util.Set<String> asking = new java.util.HashSet<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCache) {
        this.userInfoProvider = provider;
        this.cacheUsers = isCache;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCache) {
        this.groupInfoProvider = provider;
        this.cacheGroups = isCache;
    }

    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) users.put(info.getUserId(), info);
    }

    public synchronized void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) groups.put(group.getId(), group);
    }

    public UserInfo getUserInfo(final String userId) {
        if (userId == null) return null;
        synchronized (this) {
            if (users.containsKey(userId)) return users.get(userId);
        }
        if (!ask("u" + userId)) return null;
        UserInfo info;
        try {
            info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        } finally {
            done("u" + userId);
        }
        if (info != null) {
            if (cacheUsers) setUserInfo(info);
            return info;
        }
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongIMClient.getInstance().getUserInfo(userId, new RongIMClient.ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    setUserInfo(userInfo);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }
        return null;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        synchronized (this) {
            if (groups.containsKey(groupId)) return groups.get(groupId);
        }
        if (!ask("g" + groupId)) return null;
        Group group;
        try {
            group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
        } finally {
            done("g" + groupId);
        }
        if (group != null) {
            if (cacheGroups) setGroupInfo(group);
            return group;
        }
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongIMClient.getInstance().getGroupInfo(groupId, new RongIMClient.ResultCallback<Group>() {
                @Override
                public void onSuccess(Group g) {
                    setGroupInfo(g);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }
        return null;
    }

    private synchronized boolean ask(String key) {
        return asking.add(key);
    }

    private synchronized void done(String key) {
        asking.remove(key);
    }
}
