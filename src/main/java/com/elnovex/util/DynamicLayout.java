/*
 * Builds an Android text Layout and exposes a subset of its line and ellipsis queries. On API
 * levels below 23 it first looks up android.text.EbenDynamicLayout by reflection and uses it when
 * present. If that class is absent it falls back to the platform android.text.DynamicLayout, which
 * is always used on API 23 and above. Every getter after the constructor simply delegates to the
 * one wrapped layout.
 */
package com.elnovex.util;

import android.os.Build;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.Layout.Directions;
import android.text.TextPaint;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DynamicLayout {

    /**
     * Assigned exactly once in the constructor; each getter forwards to it, so a construction
     * failure never leaves a half-built wrapper.
     */
    private Layout mLayout;

    public DynamicLayout(CharSequence text, TextPaint paint,
                    int width, Alignment align, 
                    float spacingmult, float spacingadd,
                    boolean includepad) {
        // Only pre-23 devices try the reflective class; newer ones go straight to the platform
        // layout.
        if(Build.VERSION.SDK_INT < 23){
            try {
                Class<?> clazz = Class.forName("android.text.EbenDynamicLayout");
                try {
                    // The looked-up signature must match the argument order passed to newInstance
                    // below, otherwise NoSuchMethodException is raised.
                    Constructor<?> cons = clazz.getConstructor
                        (CharSequence.class,
                         TextPaint.class,
                         int.class,
                         Alignment.class,
                         float.class,
                         float.class,
                         boolean.class);

                    mLayout = (Layout)cons.newInstance(text, paint, width, align, spacingmult, spacingadd, includepad);
                    // Returning here skips the throw below, which is reached only when the class
                    // exists but could not be constructed.
                    return;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace(); 
                }
                // This is thrown outside the ClassNotFoundException handler, so a failed
                // reflective construction propagates to the caller instead of falling back to the
                // platform layout.
                throw new IllegalArgumentException();
            } catch (ClassNotFoundException e) { 
                // Reached only when the reflective class does not exist on the device.
                mLayout = new android.text.DynamicLayout
                    (text, paint, width, align, spacingmult, spacingadd, includepad);
            }
        }else{
            mLayout = new android.text.DynamicLayout(text, paint, width, align, spacingmult, spacingadd, includepad);
        }
    }

    public Layout getLayout() { return mLayout; }

    public int getLineCount(){
        return mLayout.getLineCount();
    }

    public int getLineTop(int line){
        return mLayout.getLineTop(line);
    }

    public int getLineDescent(int line){
        return mLayout.getLineDescent(line);
    }

    public int getLineStart(int line){
        return mLayout.getLineStart(line);
    }

    public boolean getLineContainsTab(int line){
        return mLayout.getLineContainsTab(line);
    }

    public int getParagraphDirection(int line){
        return mLayout.getParagraphDirection(line);
    }

    public final Directions getLineDirections(int line){
        return mLayout.getLineDirections(line);
    }

    public int getTopPadding(){
        return mLayout.getTopPadding();
    }

    public  int getBottomPadding(){
        return mLayout.getBottomPadding();
    }

    public int getEllipsizedWidth(){
        return mLayout.getEllipsizedWidth();
    }

    public int getEllipsisStart(int line){
        return mLayout.getEllipsisStart(line);
    }

    public int getEllipsisCount(int line){
        return mLayout.getEllipsisCount(line);
    }
}
