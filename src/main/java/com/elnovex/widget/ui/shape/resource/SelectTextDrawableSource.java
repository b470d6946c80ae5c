/*
 * Resolves the source's name directly as a drawable resource in the context's package, with no
 * suffix and no state list, and loads a new drawable on every request.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SelectTextDrawableSource implements ResourceManager.DrawableSource{
    private String mName;
    private Context mContext;
    private static final String PACKAGE_PATH = "/" + SelectTextDrawableSource.class.getPackage().getName().replaceAll("\\.","/") + "/";
    public SelectTextDrawableSource(String name, Context context){
        mName = name;
        mContext = context.getApplicationContext();
    }
    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Drawable getResouce() {
         return loadBitmapDrawable(mName);
    }

    private Drawable loadBitmapDrawable(String name) {
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        int resId = mContext.getResources().getIdentifier(name, "drawable", 
                mContext.getPackageName());
        return mContext.getResources().getDrawable(resId);
    }
}
