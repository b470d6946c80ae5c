package com.rentedex.cpm.lib_cardbag.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bigkoo.pickerview.lib.WheelView;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cpm.lib_cardbag.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The invoice type picker hands back the type the wheel is turned to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectTypeItemDialogTest {

    @Test
    public void passesTheTypeTheWheelIsTurnedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectTypeItemDialog dialog = new SelectTypeItemDialog(activity);
        AtomicReference<String> chosen = new AtomicReference<>();
        // Only the second callback argument is kept, so it can be compared with the wheel's
        // displayed text.
        dialog.setOnSelectTypeItemDialogClick((type, data) -> chosen.set(data));
        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.wv_cardbag_detail_type_list);
        // it starts in the middle of the five types
        assertEquals(2, wheel.getCurrentItem());
        String[] types = wheel.getDisplayedValues();
        assertEquals(5, types.length);
        // This fires the change listener as a scroll from item 2 to item 4 would, so OK must hand
        // back the last of the five types and not the starting one.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 2, 4);
        dialog.findViewById(R.id.tv_cardbag_detail_type_ok).performClick();
        assertEquals(types[4], chosen.get());
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offersEachOfTheFiveTypesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectTypeItemDialog dialog = new SelectTypeItemDialog(activity);
        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.wv_cardbag_detail_type_list);
        // A set drops duplicates, so a size of 5 means five distinct labels.
        assertEquals(5, new HashSet<>(Arrays.asList(wheel.getDisplayedValues())).size());
    }
}
