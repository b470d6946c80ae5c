package com.rentedex.cmp.m3_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.ContextWrapper;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.module.CMPConversationRealmModule;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {
    @Test
    public void anUnencryptedFileIsTurnedIntoAnEncryptedOneKeepingItsData() {
        TestRealms.reset();
        // Written first through the plain configuration, so the file exists unencrypted.
        Realm plain = Realm.getInstance(DBUtils.getRealmConfiguration("conv.realm", new CMPConversationRealmModule()));
        plain.beginTransaction();
        ConversationInfo info = new ConversationInfo();
        info.setcId("c1");
        plain.copyToRealmOrUpdate(info);
        plain.commitTransaction();
        plain.close();

        // the files directory Realm was first initialised with (one Application per process in the app)
        final File dir = Realm.getDefaultConfiguration().getRealmDirectory();
        // getFilesDir points at that directory so the encrypted configuration looks for the same
        // file.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getFilesDir() {
                return dir;
            }
        };
        // Building the encrypted configuration converts the plain file, so it must have a key and
        // keep the row c1.
        RealmConfiguration encrypted = DBUtils.getEncryptionRealmConfiguration(context, "conv.realm", new CMPConversationRealmModule());
        assertNotNull(encrypted.getEncryptionKey());
        Realm realm = Realm.getInstance(encrypted);
        assertEquals(1, realm.where(ConversationInfo.class).equalTo("cId", "c1").count());
        realm.close();
    }
}
