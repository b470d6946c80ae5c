package com.rentedex.cmp.libCommonTitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.m3_base.TestRealms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TitledLinearLayoutTest {

    @Test
    public void theBarSitsAboveTheContentAndTakesItsTitleAndButtons() {
        TestRealms.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitledLinearLayout layout = new TitledLinearLayout(activity);
        TextView content = new TextView(activity);
        // The content is added before the layout is shown, yet it must still follow the bar.
        layout.addView(content);
        activity.setContentView(layout);

        // the bar is the first child, the page's own views follow
        assertEquals(layout.getTitleBar(), ((View) layout.getChildAt(0)).findViewById(R.id.title_bar));
        assertEquals(content, layout.getChildAt(1));
        layout.getTitleTv().setText("Contacts");
        assertEquals("Contacts", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        // A one-element array, because the lambda may only capture effectively final locals.
        int[] backs = {0};
        layout.getBackLL().setOnClickListener(v -> backs[0]++);
        layout.getBackLL().performClick();
        assertEquals(1, backs[0]);

        // the default right text is made on first use and put in the right area
        layout.getRightDefaultTv().setText("Save");
        // This compares identity: the text view must sit in the right area itself, not a copy.
        assertTrue(layout.getRightLL().getChildAt(0) == layout.getRightDefaultTv());

        // a title at the start hides the buttons but keeps their room
        layout.setTitlePosition(TitledLinearLayout.Start);
        assertEquals(View.INVISIBLE, layout.getBackLL().getVisibility());
        layout.setTitlePosition(TitledLinearLayout.MIDDLE);
        assertEquals(View.VISIBLE, layout.getBackLL().getVisibility());
    }

    @Test
    public void afterResetTheDefaultRightTextIsShownAgain() {
        TestRealms.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitledLinearLayout layout = new TitledLinearLayout(activity);
        activity.setContentView(layout);
        layout.getRightDefaultTv().setText("Save");

        // reset must not leave the right area empty: the default text is put back on next use.
        layout.reset();
        layout.getRightDefaultTv().setText("Done");

        assertTrue(layout.getRightLL().getChildAt(0) == layout.getRightDefaultTv());
        assertEquals("Done", layout.getRightDefaultTv().getText().toString());
    }
}
