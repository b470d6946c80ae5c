/*
 * InkView subclass that adds two distinct bit-flag constants, 0x01 for finger and 0x02 for stylus,
 * which can be combined with OR; its init only runs InkView's own init.
 */
package com.elnovex.widget;

import android.content.Context;
import android.util.AttributeSet;

public class InkBrowser extends InkView {

    public static final int SCRAW_ACCEPT_FINGER = 0x01;
    public static final int SCRAW_ACCEPT_STYLUS = 0x02;

    public InkBrowser(Context context) {
        super(context);
    }

    public InkBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InkBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
    }
}
