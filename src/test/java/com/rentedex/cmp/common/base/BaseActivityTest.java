package com.rentedex.cmp.common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.common.extentions.AndroidKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * An empty subclass, so only BaseActivity's own result handling is under test.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void resultsReachTheListenersAddedThroughDoOnActivityResult() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> results = new ArrayList<>();
        AndroidKt.doOnActivityResult(screen, (requestCode, resultCode, data) -> {
            results.add(requestCode + " " + resultCode + " " + data.getStringExtra("path"));
            return null;
        });

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        screen.startActivityForResult(pick, 12);
        // receiveResult looks up the request code stored for this same intent by
        // startActivityForResult, so the listener sees 12.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", "/a.png"));

        assertEquals(List.of("12 " + Activity.RESULT_OK + " /a.png"), results);
    }
}
