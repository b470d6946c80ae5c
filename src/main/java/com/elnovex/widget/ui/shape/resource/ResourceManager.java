/*
 * Keeps name-keyed registries of string and drawable sources, with one default instance for the
 * whole process. A lookup on another instance falls back to the default when the name is missing
 * or its source returns null. The default itself returns null in that case.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ResourceManager {
    private HashMap<String, StringSource> stringMaps;
    private HashMap<String, DrawableSource> drawableMaps;
    public ResourceManager() {
        stringMaps = new HashMap<String, StringSource>();
        drawableMaps = new HashMap<String, DrawableSource>();
    }

    /**
     * Created when the class loads; Resource.setup always registers into this instance, whichever
     * instance calls setupResource.
     */
    private static ResourceManager sDefaultResourceManager = new ResourceManager();

    public void setupResource(Context context) {
        Resource.setup(context);
    }

    public static ResourceManager getDefault() {
        return sDefaultResourceManager;
    }

    public void registerStringSource(StringSource stringSource) {
        // A second source with the same name replaces the earlier one.
        stringMaps.put(stringSource.getName(), stringSource);
    }

    public void registerDrawableSource(DrawableSource drawableSource) {
        drawableMaps.put(drawableSource.getName(), drawableSource);
    }

    public boolean containString(String name) {
        return stringMaps.containsKey(name);
    }

    public boolean containDrawable(String name) {
        return drawableMaps.containsKey(name);
    }

    public String getString(String name) {
        StringSource ss = stringMaps.get(name);
        String ret = null;
        if (null != ss) {
            // The source is asked again on every lookup, so nothing here is cached.
            ret = ss.getResouce();
            if (ret != null) {
                return ret;
            }
        }
        ResourceManager def = getDefault();
        if (this == def) {
            return null;
        } else {
            return def.getString(name);
        }
    }

    public Drawable getDrawable(String name) {
        DrawableSource ds = drawableMaps.get(name);
        Drawable dr = null;
        if (null != ds) {
            // Each lookup calls the source again, and the sources shown build a new drawable per
            // call, so callers do not share drawable state.
            dr = ds.getResouce();
            if (dr != null) {
                return dr;
            }
        }
        ResourceManager def = getDefault();
        if (this == def) {
            return null;
        } else {
            return def.getDrawable(name);
        }
    }
    
    public boolean hasRegisterResource() {
        // Counts only this instance's drawable sources; string sources are not checked.
        return drawableMaps.size() > 0;
    }

    public void setupResourceWithoutInkView(Context context) {
        if (!hasRegisterResource()) {
            Resource.setup(context);
        }
    }
    
    public float getLineSpace() {
        return Resource.getLineSpace();
    }
  
    public interface StringSource {
        String getName();
        String getResouce();
    }

    public interface DrawableSource {
        String getName();
        Drawable getResouce();
    }
}
