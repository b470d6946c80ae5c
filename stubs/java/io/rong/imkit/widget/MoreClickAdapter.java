// Stand-in for RongCloud IMKit's default more-actions adapter: one button per action in a row.
package io.rong.imkit.widget;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import io.rong.imkit.actions.IClickActions;

import java.util.List;

public class MoreClickAdapter implements IMoreClickAdapter {
    private LinearLayout bar;

    @Override
    public void bindView(ViewGroup container, Fragment fragment, List<IClickActions> actions) {
        if (bar == null) {
            bar = new LinearLayout(container.getContext());
            container.addView(bar);
        }
        bar.removeAllViews();
        for (IClickActions action : actions) {
            ImageButton button = new ImageButton(container.getContext());
            button.setImageDrawable(action.obtainDrawable(container.getContext()));
            button.setOnClickListener(v -> action.onClick(fragment));
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMoreActionLayout() {
        if (bar != null) bar.setVisibility(View.GONE);
    }

    @Override
    public boolean isMoreActionShown() {
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }
}
