package com.rentedex.rongyun.apdapter;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.rongyun.action.ICMPMoreClickActions;

import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.widget.IMoreClickAdapter;

import java.util.List;

/**
 * The bar of actions over the selected messages (forward one by one, combined, collect, delete …): each action its
 * icon over its name.
 */
public class CMPMoreClickAdapter implements IMoreClickAdapter {
    private LinearLayout bar;

    /**
     * The bar is created once and reused. Its items are rebuilt on each bind so that rebinding
     * never stacks duplicates.
     */
    @Override
    public void bindView(ViewGroup container, Fragment fragment, List<IClickActions> actions) {
        if (bar == null) {
            bar = new LinearLayout(container.getContext());
            container.addView(bar);
        }
        bar.removeAllViews();
        for (IClickActions action : actions) {
            TextView item = new TextView(container.getContext());
            item.setGravity(Gravity.CENTER);
            // The icon sits above the text (top compound drawable).
            item.setCompoundDrawablesWithIntrinsicBounds(null, action.obtainDrawable(container.getContext()), null, null);
            // Only ICMPMoreClickActions supply a name; any other action shows its icon alone.
            if (action instanceof ICMPMoreClickActions) {
                item.setText(((ICMPMoreClickActions) action).getName(container.getContext()));
            }
            item.setOnClickListener(v -> action.onClick(fragment));
            // Zero width with weight 1 shares the width equally: four actions each take a quarter
            // of the bar.
            bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMoreActionLayout() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * False before the first bind, since the bar does not exist yet.
     */
    @Override
    public boolean isMoreActionShown() {
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }
}
