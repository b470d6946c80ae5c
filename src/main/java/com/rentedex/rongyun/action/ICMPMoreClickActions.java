/*
 * Extends the RongIM click action contract so each menu entry also supplies a localized display
 * name.
 */
package com.rentedex.rongyun.action;

import android.content.Context;

import io.rong.imkit.actions.IClickActions;

public interface ICMPMoreClickActions extends IClickActions {

    String getName(Context context);

}
