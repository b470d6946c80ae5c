/*
 * Checks that AssMsgListFragmentPartJobListCallback, called on another thread, leaves the
 * fragment's job list empty until the paused main looper runs, and that the list then holds the
 * one job.
 */
package com.rentedex.cmp.ui.serversite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssMsgListFragmentTest {

    /** Part jobs that come back on a background thread reach the shown list only on the main thread. */
    @Test
    public void partJobsFromABackgroundThreadAreListedOnTheMainThread() throws Exception {
        AssMsgListFragment fragment = new AssMsgListFragment();
        // The fragment is never attached, so the list view it uses is set directly.
        fragment.recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        PartJobManager.PartJob job = new PartJobManager.PartJob();
        job.setOrgAccountId(2L);
        ArrayList<PartJobManager.PartJob> jobs = new ArrayList<>();
        jobs.add(job);
        Thread http = new Thread(() -> new AssMsgListFragmentPartJobListCallback(fragment).onResult(jobs));
        http.start();
        // join makes sure onResult has returned before the checks, so the empty list proves the
        // update was posted to the main thread and not applied at once.
        http.join();
        assertTrue(fragment.getPartJobList().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.getPartJobList().size());
    }
}
