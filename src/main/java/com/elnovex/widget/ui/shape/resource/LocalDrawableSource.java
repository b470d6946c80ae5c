/*
 * Loads a drawable by its resource name from the context's package. The context from the most
 * recent getNinePathDrawable call is stored in a static field, so getDrawable(name) works only
 * after at least one such call.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class LocalDrawableSource {
    private static final Class THE_CLASS = LocalDrawableSource.class;
    private static final String PACKAGE_PATH = "/" + THE_CLASS.getPackage().getName().replaceAll("\\.","/") + "/";
    private static Hashtable<String, SoftReference<Drawable>> gMaps = new Hashtable<String, SoftReference<Drawable>>();
    private static Context mContext;

    @SuppressWarnings("unused")
    public static Drawable getDrawable(String name) {
        return getNinePathDrawable(name, mContext);
    }

    public static Drawable getNinePathDrawable(String name, Context context) {
        mContext = context ;
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(name, "drawable", 
                mContext.getPackageName());
        return mContext.getResources().getDrawable(resId);
    }
}
