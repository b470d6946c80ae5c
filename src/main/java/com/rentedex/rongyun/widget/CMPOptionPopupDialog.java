package com.rentedex.rongyun.widget;

import android.app.Dialog;

/**
 * The pop-up of actions on one chat message; a message recalled while its pop-up shows closes it.
 */
public class CMPOptionPopupDialog {
    private static Dialog showing;
    private static String showingMessageId;

    public static boolean isShowingWithMessageId(String messageId) {
        // A null message id never matches. A dialog that was dismissed elsewhere counts as not
        // showing.
        return showing != null && showing.isShowing() && messageId != null && messageId.equals(showingMessageId);
    }

    public static void dismissDialog() {
        if (showing != null) {
            showing.dismiss();
        }
        // Both fields are cleared even when nothing was showing, so a later check cannot match a
        // stale id.
        showing = null;
        showingMessageId = null;
    }
}
