package com.rentedex.cmp.m3_base.db.extentions;

import static org.junit.Assert.assertEquals;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.object.PushToken;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmKtTest {
    @Before
    public void setUp() {
        TestRealms.reset();
    }

    /**
     * Every token gets id 1, so all of them share one primary key.
     */
    static PushToken token(String huawei) {
        PushToken token = new PushToken();
        token.setId(1);
        token.setHuawei(huawei);
        return token;
    }

    @Test
    public void pushTokenIsStoredOncePerKey() {
        // The second save with the same id replaces the first, leaving one row holding h2.
        RealmKt.save(token("h1"));
        RealmKt.save(token("h2"));

        List<PushToken> all = RealmKt.queryAll(new PushToken());
        assertEquals(1, all.size());
        assertEquals("h2", all.get(0).getHuawei());
    }

    @Test
    public void aCancelledTransactionKeepsNothing() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Written inside a transaction open on this thread. Cancelling that transaction must
        // discard the row.
        RealmKt.createOrUpdate(token("h1"));
        realm.cancelTransaction();
        realm.close();

        assertEquals(0, RealmKt.queryAll(new PushToken()).size());
    }
}
