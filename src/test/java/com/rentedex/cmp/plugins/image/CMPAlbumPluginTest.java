/*
 * Checks CMPAlbumPlugin's getAlbumPictures as a page calls it through PluginPage. MediaStoreImages
 * answers every media query with the rows of PHOTOS, each pointing at a file in the app's files
 * directory. The first test writes three non-empty files and one empty file and expects the first
 * two non-empty ones. turnedPhoto writes a JPEG tagged as rotated by 90 degrees at p3.png, the
 * first row. Each of the last three tests installs a shadow that makes rotating, re-encoding or
 * decoding fail. They check that the photo's bytes stay the same, or that the photo is still
 * listed.
 */
package com.rentedex.cmp.plugins.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLegacyBitmap;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPAlbumPluginTest {
    /**
     * The provider returns rows in this order, which the tests treat as newest first. empty.png
     * lies between p2.png and p1.png.
     */
    private static final String[] PHOTOS = {"p3.png", "p2.png", "empty.png", "p1.png"};

    /** The device's media store: its pictures, newest first. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every row holds three values (index, absolute path, file name), so the caller's
            // projection has to name three columns, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            File dir = RuntimeEnvironment.getApplication().getFilesDir();
            // Selection, arguments and sort order are ignored, so every query sees the same four
            // rows.
            for (int i = 0; i < PHOTOS.length; i++) {
                cursor.addRow(new Object[]{i, new File(dir, PHOTOS[i]).getAbsolutePath(), PHOTOS[i]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void latestPicturesOfTheAlbumAreListedSkippingEmptyOnes() throws Exception {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Every non-empty picture gets these same twelve bytes. The test checks only which files
        // are listed, not their contents.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        for (String name : new String[]{"p1.png", "p2.png", "p3.png"}) {
            Files.write(new File(dir, name).toPath(), png);
        }
        // A zero-length file, which the plugin is expected to leave out of the listing.
        Files.write(new File(dir, "empty.png").toPath(), new byte[0]);
        PluginPage page = new PluginPage();
        // size 2 asks for two pictures, and the answer's message is a JSON object with a "files"
        // array.
        JSONObject album = new JSONObject(page.call("CMPAlbumPlugin", "getAlbumPictures", "[{\"size\":2}]").message);
        JSONArray files = album.getJSONArray("files");
        // Rows come as p3, p2, empty, p1. Skipping the empty one, the first two non-empty pictures
        // are p3 and p2, so p1 is never reached.
        assertEquals(2, files.length());
        assertEquals(new File(dir, "p3.png").getAbsolutePath(), files.getJSONObject(0).getString("filepath"));
        assertEquals(new File(dir, "p2.png").getAbsolutePath(), files.getJSONObject(1).getString("filepath"));
        // The type is expected to come from the file name's extension.
        assertEquals("png", files.getJSONObject(0).getString("type"));
    }

    /** A phone without memory enough to turn a picture. */
    @Implements(Bitmap.class)
    public static class NoMemoryToTurn extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
            // The seven-argument createBitmap, the overload that applies a Matrix, always fails as
            // if memory ran out.
            throw new OutOfMemoryError();
        }
    }

    /** A turned photo, as the camera tags it, the newest of the album. */
    private static File turnedPhoto() throws Exception {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p3.png");
        // ImageIO writes a 4×2 JPEG under a .png name. Because p3.png is the provider's first row,
        // a request for size 1 reaches this photo.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // The EXIF orientation says the picture is turned by 90 degrees, which makes the plugin
        // try to turn it upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return photo;
    }

    @Test
    @Config(shadows = NoMemoryToTurn.class)
    public void aTurnedPhotoThatCannotBeTurnedUprightIsLeftAsItIs() throws Exception {
        File photo = turnedPhoto();
        // The bytes are read before the call so the test can show that the file is untouched
        // afterwards.
        byte[] taken = Files.readAllBytes(photo.toPath());
        new PluginPage().call("CMPAlbumPlugin", "getAlbumPictures", "[{\"size\":1}]");
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
    }

    /** A phone whose storage fills up while a turned picture is written: part of it is written, then the write fails. */
    @Implements(Bitmap.class)
    public static class StorageFull extends ShadowLegacyBitmap {
        @Implementation
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            try {
                // Two bytes reach the stream before compress reports failure. A rewrite made
                // straight into the photo file would leave it cut short, while the test expects
                // the original bytes.
                stream.write(new byte[]{(byte) 0xff, (byte) 0xd8});
            } catch (java.io.IOException e) {
                // The stream failing here would be a problem in the test itself, so it is raised
                // as an AssertionError rather than passed to the plugin.
                throw new AssertionError(e);
            }
            return false;
        }
    }

    @Test
    @Config(shadows = StorageFull.class)
    public void aTurnedPhotoWhoseRewriteFailsIsLeftAsItIs() throws Exception {
        File photo = turnedPhoto();
        byte[] taken = Files.readAllBytes(photo.toPath());
        new PluginPage().call("CMPAlbumPlugin", "getAlbumPictures", "[{\"size\":1}]");
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
    }

    /** A picture whose data cannot be decoded. */
    @Implements(BitmapFactory.class)
    public static class Undecodable extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String pathName) {
            // Every path decodes to null, as a file that cannot be read as an image would.
            return null;
        }
    }

    @Test
    @Config(shadows = Undecodable.class)
    public void aTurnedPhotoThatCannotBeDecodedIsStillListed() throws Exception {
        File photo = turnedPhoto();
        PluginPage.Answer answer = new PluginPage().call("CMPAlbumPlugin", "getAlbumPictures", "[{\"size\":1}]");
        // A null answer also fails, and the answer's string form becomes the failure message.
        assertTrue(String.valueOf(answer), answer != null && answer.ok);
        // The photo is listed under its own path even though it was never decoded.
        assertEquals(photo.getAbsolutePath(), new JSONObject(answer.message).getJSONArray("files").getJSONObject(0).getString("filepath"));
    }
}
