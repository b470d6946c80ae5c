/*
 * Holds the base names of the widget drawables. setup registers each name with the default
 * ResourceManager through a source type that decides how the drawable is built: a selection
 * up/down pair, a button normal/press pair, or a single select-text image. setup also reads the
 * line spacing dimension.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;

import com.elnovex.eink.R;

public final class Resource {
    /**
     * These are base names; the selection and button sources add "_up"/"_down" or
     * "_normal"/"_press" to them before looking up the resource.
     */
    public static final String selection_item_northwest = "selection_item_northwest";
    public static final String selection_item_northwest_hdpi = "selection_item_northwest_hdpi";
    public static final String selection_item_northeast = "selection_item_northeast";
    public static final String selection_item_northeast_hdpi = "selection_item_northeast_hdpi";
    public static final String selection_item_southwest = "selection_item_southwest";
    public static final String selection_item_southwest_hdpi = "selection_item_southwest_hdpi";
    public static final String selection_item_southeast = "selection_item_southeast";
    public static final String selection_item_southeast_hdpi = "selection_item_southeast_hdpi";
    public static final String eben_candidate_button_left = "eben_candidate_button_left";
    public static final String eben_candidate_button_middle = "eben_candidate_button_middle";
    public static final String eben_candidate_button_right = "eben_candidate_button_right";
    public static final String select_text_start = "select_text_start";
    public static final String select_text_end = "select_text_end";
    public static final String eben_enter = "eben_enter";
    public static final String eben_paste = "eben_paste";
    /**
     * The string value, not the constant's name, is the resource name that is looked up.
     */
    public static final String text_box_node_backageground = "eben_text_box_bg";
    /**
     * Stays 0 until setup has run.
     */
    public static float mLineSpace; //line space
    /**
     * Reached through ResourceManager.setupResource or setupResourceWithoutInkView; running it
     * again replaces the sources, because the map is keyed by name.
     */
    static void setup(Context context) {
        ResourceManager resManager = ResourceManager.getDefault();
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_northeast, context));
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_northwest, context));
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_southeast, context));
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_southwest, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_candidate_button_left, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_candidate_button_middle, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_candidate_button_right, context));
        resManager.registerDrawableSource(new SelectTextDrawableSource(select_text_start, context));
        resManager.registerDrawableSource(new SelectTextDrawableSource(select_text_end, context));
        resManager.registerDrawableSource(new SelectTextDrawableSource(eben_enter, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_paste, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(text_box_node_backageground, context));
        // getDimension returns the value in pixels for the current display metrics.
        mLineSpace = context.getResources().getDimension(R.dimen.linespace);
    }
    
    public static float getLineSpace() {
        return mLineSpace;
    }
}
