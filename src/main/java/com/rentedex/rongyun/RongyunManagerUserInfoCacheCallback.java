/*
 * Handles the result of a user info request: a returned UserInfo is written into the RongIM user
 * info cache, and a failed request leaves the cache unchanged.
 */
package com.rentedex.rongyun;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class RongyunManagerUserInfoCacheCallback extends CMPResultCallback<UserInfo> {


    final  RongyunManager manager;

    RongyunManagerUserInfoCacheCallback(RongyunManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(UserInfo result) {
        RongIM.getInstance().refreshUserInfoCache(result);
    }

    @Override
    public void onError(CMPErrorCode error) {

    }
}
