package me.nereo.multi_image_selector.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCompressTest {

    @Test
    public void sampleSizeHalvesUntilNearTheTarget() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A sample size of 4 leaves 1000x750, and 8 would give 500x375, which is under the 500
        // target height.
        assertEquals(4, BitmapCompress.calculateInSampleSize(options, 500, 500));
        // A target equal to the image size needs no subsampling.
        assertEquals(1, BitmapCompress.calculateInSampleSize(options, 4000, 3000));
    }
}
