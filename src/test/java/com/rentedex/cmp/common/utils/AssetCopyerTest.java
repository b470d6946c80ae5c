/*
 * Checks that AssetCopyer.copy writes an asset's bytes into a folder that does not exist yet and
 * closes the asset afterwards. The copy is compared with a fresh read of help.json, and
 * AssetManager's private mNumRefs counter is compared before and after the copy.
 */
package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopyerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The asset manager counts the assets still open; a copy leaves none open. */
    @Test
    public void copiesAnAssetAndClosesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AssetManager assets = context.getAssets();
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        // Read through reflection before the copy.
        int open = refs.getInt(assets);

        // Neither a nor b exists beforehand, so copy must create both levels; the File it returns
        // is the written copy.
        File copy = new AssetCopyer(context).copy("help.json", new File(tmp.getRoot(), "a/b"), "help.json");

        InputStream in = assets.open("help.json");
        byte[] expected = in.readAllBytes();
        in.close();
        assertArrayEquals(expected, Files.readAllBytes(copy.toPath()));
        // The test's own open is closed before this check, so any difference comes from copy.
        assertEquals(open, refs.getInt(assets));
    }
}
