// Stand-in for HMS Core's HmsInstanceId (push token API). HMS Core is not rebuilt: getToken answers the token that
// the push service stand-in (HmsPushService) was handed for this app, and fails with an ApiException while it has none.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.push.HmsPushService;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        String token = HmsPushService.getToken(context);
        if (token == null) {
            throw new ApiException(HmsPushService.NO_TOKEN);
        }
        return token;
    }
}
