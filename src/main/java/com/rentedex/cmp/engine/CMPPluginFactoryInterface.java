package com.rentedex.cmp.engine;

/**
 * Gives the CMPPlugin a page calls by name; options is the id of the calling web view.
 */
public interface CMPPluginFactoryInterface {

    /**
     * options identifies the calling web view, so a plugin can be kept per view.
     */
    CMPPlugin getCMPPlugin(String name, String options);
}
