/*
 * Holds a fixed list of four login environments, each a name plus a login-service URL, and tracks
 * which one is current. The static initializer builds the list, then looks for the entry whose URL
 * equals the value stored under "orgEnv" in shared preferences. With no match, it falls back to
 * the first entry with a non-empty URL in the order prod, vprod, test, dev. setCur changes the
 * choice and stores its URL, so the next class load restores it.
 */
package com.rentedex.cmp.manager.user;

import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.uc.common.StringUtils;

import java.util.ArrayList;

public class OrgInfoUtil {

    /**
     * getList hands out this same list, so callers that change it change the list every later
     * lookup sees.
     */
    private static ArrayList<OrgInfo> list = new ArrayList<>();
    public static OrgInfo cur;

    static {
        OrgInfo dev = new OrgInfo();
        dev.name = "dev";
        dev.url = "https://dev-login.example" + "/loginservice/resource/obtainUrl";
        list.add(dev);
        OrgInfo test = new OrgInfo();
        test.name = "test";
        test.url = "https://test-login.example" + "/loginservice/resource/obtainUrl";
        list.add(test);
        OrgInfo vprod = new OrgInfo();
        vprod.name = "vprod";
        vprod.url = "https://vprod.example" + "/loginservice/resource/obtainUrl";
        list.add(vprod);
        OrgInfo prod = new OrgInfo();
        prod.name = "prod";
        prod.url = "https://prod.example" + "/loginservice/resource/obtainUrl";
        list.add(prod);

        String find = CMPSharedPreferenceUtil.getStringValue("orgEnv", false, false, false);
        for (OrgInfo orgInfo : list) {
            if (!StringUtils.isEmpty(orgInfo.url) && orgInfo.url.equals(find)) {
                cur = orgInfo;
                break;
            }
        }
        // Every URL above is a non-empty literal, so as written the fallback always ends at prod.
        if (cur == null) {
            if (!StringUtils.isEmpty(prod.url)) {
                cur = prod;
            } else if (!StringUtils.isEmpty(vprod.url)) {
                cur = vprod;
            } else if (!StringUtils.isEmpty(test.url)) {
                cur = test;
            } else {
                cur = dev;
            }
        }
    }

    public static ArrayList<OrgInfo> getList() {
        return list;
    }

    public static void setCur(OrgInfo cur) {
        OrgInfoUtil.cur = cur;
        // cur must be non-null; otherwise the field is already replaced before reading cur.url
        // throws.
        CMPSharedPreferenceUtil.saveValue("orgEnv", cur.url, false, false, false);
    }

    public static class OrgInfo {
        public String name;
        public String url;
    }
}
