package com.rentedex.cmp.engine;

import org.json.JSONArray;

/**
 * A plugin that answers a page's call at once: the answer of execute is returned to the page.
 */
public interface CMPPlugin {

    /**
     * action names the operation inside the plugin. args are the page's arguments in order.
     */
    String execute(String action, JSONArray args);
}
