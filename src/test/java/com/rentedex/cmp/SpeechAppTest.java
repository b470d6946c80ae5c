package com.rentedex.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.m3_base.db.object.KeyValueInfo;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechAppTest {

    /** The manifest's application is SpeechApp; at start it sets the encrypted default Realm with the app's default module. */
    @Test
    public void startSetsUpDefaultRealm() {
        // Both checks hold only if the runner started the manifest's application and it kept
        // itself as the instance.
        assertTrue(SpeechApp.getInstance() instanceof SpeechApp);
        assertSame(RuntimeEnvironment.getApplication(), SpeechApp.getInstance());
        assertEquals("default.realm", Realm.getDefaultConfiguration().getRealmFileName());
        assertNotNull(Realm.getDefaultConfiguration().getEncryptionKey());

        // Writing and querying through the default instance shows that the configured key opens
        // the file and that KeyValueInfo belongs to the configured module. Closing releases the
        // instance.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            KeyValueInfo info = r.createObject(KeyValueInfo.class);
            info.setKey("k");
            info.setValue("v");
        });
        assertEquals(1, realm.where(KeyValueInfo.class).equalTo("key", "k").count());
        realm.close();
    }
}
