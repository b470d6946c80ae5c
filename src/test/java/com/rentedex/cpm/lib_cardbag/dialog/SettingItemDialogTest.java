package com.rentedex.cpm.lib_cardbag.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.rongyun.entity.TabData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card bag's tab settings: the often-used and the other tabs, moved between the two in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingItemDialogTest {

    /**
     * The sort number equals the id, so list order follows the ids. An often value of 1 puts the
     * tab in the first group and 0 in the other.
     */
    private static TabData tab(long id, String name, int often) {
        TabData t = new TabData();
        t.setId(id);
        t.setTemplateName(name);
        t.setSortNO(id);
        t.setIsOften(often);
        return t;
    }

    /**
     * This runs an exact 720x1280 measure and layout so the recyclers bind their rows. It is
     * repeated after each click that changes the lists; otherwise getChildAt would see stale or
     * missing rows.
     */
    private static void layout(SettingItemDialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * This is the inner recycler of the outer row at the index: 0 holds the often-used tabs, 1 the
     * other tabs.
     */
    private static RecyclerView group(RecyclerView outer, int index) {
        return outer.getChildAt(index).findViewById(R.id.item_group_recycler);
    }

    @Test
    public void editModeMovesATabBetweenTheGroups() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TabData> all = new ArrayList<>();
        all.add(tab(1, "差旅", 1));
        all.add(tab(2, "办公", 1));
        all.add(tab(3, "餐饮", 0));
        SettingItemDialog dialog = new SettingItemDialog(activity, null, all, null);
        dialog.show();
        layout(dialog);
        RecyclerView outer = dialog.findViewById(R.id.recyclerView);
        assertEquals(2, outer.getChildCount());
        assertEquals(2, group(outer, 0).getAdapter().getItemCount());
        assertEquals(1, group(outer, 1).getAdapter().getItemCount());
        TextView more = group(outer, 1).getChildAt(0).findViewById(R.id.tv_ddd);
        // the +/- buttons show only in edit mode
        assertEquals(View.GONE, more.getVisibility());

        // The edit control of the first group switches on edit mode for the second group's rows
        // too.
        outer.getChildAt(0).findViewById(R.id.tv_item_cardbag_setting).performClick();
        layout(dialog);
        more = group(outer, 1).getChildAt(0).findViewById(R.id.tv_ddd);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        layout(dialog);
        assertEquals(3, group(outer, 0).getAdapter().getItemCount());
        assertEquals(0, group(outer, 1).getAdapter().getItemCount());
        // The moved tab is appended after the two existing ones, as the third row.
        TextView moved = group(outer, 0).getChildAt(2).findViewById(R.id.text);
        assertEquals("餐饮", moved.getText().toString());
    }

    @Test
    public void editModeStartsWhileTheOtherGroupIsOffScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TabData> all = new ArrayList<>();
        // Sixty often-used tabs fill the 1280-pixel height, so the other group's row is never laid
        // out and the outer list has one child.
        for (int i = 1; i <= 60; i++) {
            all.add(tab(i, "常用" + i, 1));
        }
        all.add(tab(61, "餐饮", 0));
        SettingItemDialog dialog = new SettingItemDialog(activity, null, all, null);
        dialog.show();
        layout(dialog);
        RecyclerView outer = dialog.findViewById(R.id.recyclerView);
        assertEquals(1, outer.getChildCount());
        TextView edit = outer.getChildAt(0).findViewById(R.id.tv_item_cardbag_setting);
        // Edit mode must start even though the second group has no row view. The control's text
        // then becomes card_item_dialog_sure.
        edit.performClick();
        layout(dialog);
        edit = outer.getChildAt(0).findViewById(R.id.tv_item_cardbag_setting);
        assertEquals(activity.getString(R.string.card_item_dialog_sure), edit.getText().toString());
    }
}
