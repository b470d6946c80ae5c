/*
 * Checks that SmartMessageManagerShowMessagePageListener, given a plain Activity rather than the
 * main page, calls the callback passed to onShowCommand exactly once, so the message queue moves
 * on.
 */
package com.rentedex.cmp.speech.data.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartMessageManagerShowMessagePageListenerTest {

    @Test
    public void withNoMainPageInFrontTheQueueMovesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count calls, which a local int could not do.
        int[] dismissed = new int[1];
        new SmartMessageManagerShowMessagePageListener(activity).onShowCommand(() -> dismissed[0]++);
        assertEquals(1, dismissed[0]);
    }
}
