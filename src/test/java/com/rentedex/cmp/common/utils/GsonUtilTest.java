package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class GsonUtilTest {

    static class Item {
        String name;
        int count;
    }

    @Test
    public void readsGenericTypesThroughATypeToken() {
        // The TypeToken carries the full generic type, so the inner maps hold Item objects, not
        // untyped maps.
        List<Map<String, Item>> list = GsonUtil.fromJson("[{\"x\":{\"name\":\"pen\",\"count\":2}}]",
                new TypeToken<List<Map<String, Item>>>() { }.getType());

        assertEquals("pen", list.get(0).get("x").name);
        assertEquals(2, list.get(0).get("x").count);
    }

    @Test
    public void roundTripsThroughJsonAndJSONObject() throws Exception {
        Item item = new Item();
        item.name = "书";
        item.count = 3;

        // Non-ASCII text must survive toJson, parsing into a JSONObject, and fromJson from that
        // JSONObject.
        Item back = GsonUtil.fromJson(new JSONObject(GsonUtil.toJson(item)), Item.class);

        assertEquals("书", back.name);
        assertEquals(3, back.count);
    }
}
