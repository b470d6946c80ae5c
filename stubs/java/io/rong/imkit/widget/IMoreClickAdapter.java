// Stand-in for RongCloud IMKit's more-actions adapter: the bar of actions shown while messages are being selected.
package io.rong.imkit.widget;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import io.rong.imkit.actions.IClickActions;

import java.util.List;

public interface IMoreClickAdapter {
    void bindView(ViewGroup container, Fragment fragment, List<IClickActions> actions);

    void hideMoreActionLayout();

    boolean isMoreActionShown();
}
