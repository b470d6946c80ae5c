package com.rentedex.cmp.cmpex;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMPErrorCodeTest {

    @Test
    public void errorGoesToTheJsSideAndBack() {
        // The JSON carries the code as an int. getCMPError must give code, message and detail back
        // unchanged, non-ASCII text included.
        JSONObject json = CMPToJsErrorEntityUtile.creatError(new CMPErrorCode(1000, "加载应用信息失败", "detail"));
        assertEquals(1000, json.optInt("code"));

        CMPErrorCode back = CMPToJsErrorEntityUtile.getCMPError(json);
        assertEquals(1000, back.getCode());
        assertEquals("加载应用信息失败", back.getMessage());
        assertEquals("detail", back.getDetail());
    }
}
