/*
 * Gives callers a Context held by the implementing class.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.content.Context;

public interface OriginalContextInterface {
    Context getOriginalContext();
}
