/*
 * Checks that saving recorded signature points reports whether they were written, and that the
 * outcome decides whether they stay in the recorder. A write that fails returns false and keeps
 * both points. A write that succeeds returns true, produces one comma-separated line per point and
 * leaves the recorder empty.
 */
package cn.veltanix.sign.android.api.sign.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SignRecorderUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A save that cannot write says so and keeps the points; a save that writes says so too. */
    @Test
    public void saveReportsWhetherThePointsWereWritten() throws Exception {
        SignRecorderUtil recorder = new SignRecorderUtil();
        recorder.addPoint(10, 20, -1, 1000L);
        recorder.addPoint(12, 24, 300, 1010L);

        // The folder none is never created under the temporary root, so the file cannot be opened
        // there.
        assertFalse(recorder.savePointsToPath(new File(tmp.getRoot(), "none/points.txt").getPath()));
        assertEquals(2, recorder.getPontsCount());

        File file = new File(tmp.getRoot(), "points.txt");
        assertTrue(recorder.savePointsToPath(file.getPath()));
        // Each line holds the four values in the order addPoint received them, with -1 written as
        // is.
        assertEquals("10,20,-1,1000\n12,24,300,1010\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
        assertEquals(0, recorder.getPontsCount());
    }
}
