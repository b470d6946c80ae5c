/*
 * Loads the editor's selection-corner, text-box and candidate-button images once, when the class
 * initializes, from one resource folder through com.elnovex.resource.Res, and keeps them as shared
 * static drawables. Corner images use the plain loader, the text box and buttons the nine-patch
 * loader, and each button pairs a normal and a pressed image in a state list.
 */
package com.elnovex.widget.inkEditor.resource;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class Res {

    /**
     * Every loader below passes this folder along with the file name, so all images named here are
     * looked up under it.
     */
    private static final String RES_PATH = "/com/elnovex/widget/inkEditor/resource/";
    
    /**
     * Selection item.
     */
    public static final Drawable northeast_up = getDrawable("eben_selection_northeast_up2.png");
    public static final Drawable northeast_down = getDrawable("eben_selection_northeast_down2.png");
    public static final Drawable northwest_up = getDrawable("eben_selection_northwest_up2.png");
    public static final Drawable northwest_down = getDrawable("eben_selection_northwest_down2.png");
    public static final Drawable southeast_up = getDrawable("eben_selection_southeast_up2.png");
    public static final Drawable southeast_down = getDrawable("eben_selection_southeast_down2.png");
    public static final Drawable southwest_up = getDrawable("eben_selection_southwest_up2.png");
    public static final Drawable southwest_down = getDrawable("eben_selection_southwest_down2.png");
   
    public static final Drawable text_box_bg = get9Drawable("eben_text_box_bg.9.png"); 
    
    /**
     * Each button reads two nine-patch files built from the given stem, for example
     * eben_candidate_button_left_normal2.9.png and eben_candidate_button_left_press2.9.png.
     */
    public static final Drawable button_left = getStateListDrawable("eben_candidate_button_left");
    public static final Drawable button_middle = getStateListDrawable("eben_candidate_button_middle");
    public static final Drawable button_right = getStateListDrawable("eben_candidate_button_right");

    
    private static Drawable getDrawable(String source) {
        return com.elnovex.resource.Res.getDrawable(RES_PATH, source);
    }
    
    private static Drawable get9Drawable(String source) {
        return com.elnovex.resource.Res.get9Drawable(RES_PATH, source);
    }
    
    private static Drawable getStateListDrawable(String source) {
        Drawable normal = get9Drawable(source + "_normal2.9.png");
        Drawable pressed = get9Drawable(source + "_press2.9.png");
        // A state list uses the first added entry whose states all match, so order matters:
        // focused or pressed show the pressed image, and the empty set added last matches every
        // other state, including disabled. Adding the enabled entry first would hide the pressed
        // image on an enabled button.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[] {android.R.attr.state_focused}, pressed);
        stateList.addState(new int[] {android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[] {android.R.attr.state_enabled}, normal);
        stateList.addState(new int[] {}, normal);
        return stateList;
    }
    
    public static String getString(String name) {
        return null;
    }
    
}
