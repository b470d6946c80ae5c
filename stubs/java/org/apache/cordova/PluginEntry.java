/*
 * Stand-in for Apache Cordova Android: one <feature> of res/xml/config.xml.
 */
package org.apache.cordova;

public final class PluginEntry {
    /** The name the page calls the plugin by. */
    public final String service;
    public final String pluginClass;
    /** Created with the web view rather than on its first call. */
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
