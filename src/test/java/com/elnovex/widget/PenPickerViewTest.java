/*
 * Checks the pen picker panel in three ways: a picked colour reaches the pen callback and the next
 * stroke, a replaced pen is kept, and the panel's window sits at the bottom centre. The first test
 * builds a 400 by 400 PennableLayout and wires the picker's callback to the layout's stroke colour
 * and width. It then clicks a swatch whose colour differs from the current one and draws a stroke
 * whose colour attribute must match. The other two tests use the picker on its own.
 */
package com.elnovex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elnovex.eink.api.PennableLayout;
import com.elnovex.eink.api.PennableLayoutTest;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.epen.R;
import com.elnovex.penpanel.PenPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenPickerViewTest {

    @Test
    public void pickedColourIsUsedByTheNextStroke() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PennableLayout layout = new PennableLayout(activity);
        activity.setContentView(layout);
        // Measured and laid out by hand to 400 by 400, so the stroke's points between 40 and 120
        // fall inside the layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);

        // as the signature screen joins them: the picker's callback sets the layout's pen
        PenPickerView picker = new PenPickerView(activity, activity.getPackageName());
        // The first argument is null; the test relies only on the callback.
        picker.onAdded(null, new PenPanel.Callback() {
            @Override
            public void sendPenChanged(Context context, PenPanel.Pen pen) {
                layout.setStrokeColor(pen.getPenColor());
                layout.setStrokeWidth(pen.getPenWidth());
            }
        });

        ViewGroup colours = (ViewGroup) picker.findViewById(R.id.ebenap_penset_regulate_color_panel);
        PenImageView swatch = null;
        // Takes the first swatch whose colour differs from the layout's current colour; the loop
        // condition stops at that swatch.
        for (int i = 0; i < colours.getChildCount() && swatch == null; i++) {
            // Each child of the colour panel is a row whose swatch has the id
            // ebenap_penset_color_choose_item.
            PenImageView item = (PenImageView) colours.getChildAt(i)
                    .findViewById(R.id.ebenap_penset_color_choose_item);
            if (item.getPenColor() != layout.getStrokeColor()) {
                swatch = item;
            }
        }
        int before = layout.getStrokeColor();
        // performClick runs the swatch's click handling, which must reach sendPenChanged and so
        // set the layout's colour.
        swatch.performClick();
        assertEquals(swatch.getPenColor(), layout.getStrokeColor());
        // Because the swatch was chosen to differ, this check cannot pass by leaving the colour
        // unchanged.
        assertNotEquals(before, layout.getStrokeColor());
        // The picker's own current pen must change as well, not only the layout the callback
        // updates.
        assertEquals(swatch.getPenColor(), picker.getCurrentPen().getPenColor());

        // Draws a three-point stroke through the layout; the first data node is expected to be a
        // StrokesNode whose ForegroundColor attribute holds the picked colour.
        PennableLayoutTest.stroke(layout, new float[][] { { 40, 40 }, { 80, 60 }, { 120, 90 } });
        StrokesNode node = (StrokesNode) layout.getData()[0];
        assertEquals(swatch.getPenColor(), node.getAttribute(ForegroundColor.class).getValue());
    }

    @Test
    public void newColourForTheCurrentPenIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PenPickerView picker = new PenPickerView(activity, activity.getPackageName());
        // The pen is replaced at the current index, so getCurrentPen must then return the new one.
        int index = picker.getCurrentPenIndex();
        final PenPanel.Pen old = picker.getCurrentPen();
        final String name = old.getPenName();
        final float width = old.getPenWidth();
        // The colour is whichever of two fixed values differs from the old one, so the new pen
        // always differs from the old.
        final int colour = old.getPenColor() == 0xFF1677D9 ? 0xFF991900 : 0xFF1677D9;
        // Name and width are copied from the old pen, so the colour is the only difference.
        picker.setPen(index, new PenPanel.Pen() {
            public String getPenName() { return name; }
            public float getPenWidth() { return width; }
            public int getPenColor() { return colour; }
        });
        assertEquals(colour, picker.getCurrentPen().getPenColor());

        // getAllPen fills two caller-sized arrays with one slot per pen; the new colour must
        // appear at the replaced index.
        int[] colours = new int[picker.getPenCount()];
        picker.getAllPen(colours, new float[colours.length]);
        assertEquals(colour, colours[index]);
    }

    @Test
    public void panelIsShownCentredAtTheBottomOfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PenPickerView picker = new PenPickerView(activity, activity.getPackageName());
        // After show, the picker's layout params must be WindowManager.LayoutParams, as the cast
        // below requires.
        picker.show(activity, null);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) picker.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // x and y are offsets from the gravity position: any other value moves the panel away
        // from the bottom centre, a negative y pushes it below the screen's edge
        assertEquals(0, params.x);
        assertEquals(0, params.y);
        // hide takes the same activity that show was given.
        picker.hide(activity);
    }
}
