/*
 * Maps a plugin name to a new plugin instance, passing the options string only to the webview and
 * fast-ajax plugins. Names are matched exactly and case-sensitively, each call builds a fresh
 * object, and an unrecognised name yields null.
 */
package com.rentedex.cmp.plugins.base;

import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.engine.CMPPluginFactoryInterface;
import com.rentedex.cmp.plugins.apps.M3DataUpdataPlugin;
import com.rentedex.cmp.plugins.local.CMPFastajaxPlugin;
import com.rentedex.cmp.plugins.localdata.CMPStoragePlugin;
import com.rentedex.cmp.plugins.webview.CMPNNavigationPlugin;
import com.rentedex.cmp.plugins.webview.CMPWebviewPlugin;

public class CMPPluginFactory implements CMPPluginFactoryInterface {

    @Override
    public CMPPlugin getCMPPlugin(String name, String options) {

        // Putting the literal first means a null name raises no exception and simply falls through
        // to null.
        if ("CMPStoragePlugin".equals(name)) {
            return new CMPStoragePlugin();
        }else if ("CMPWebViewPlugin".equals(name)) {
            return new CMPWebviewPlugin(options);
        }else if ("CMPNavigationPlugin".equals(name)) {
            return new CMPNNavigationPlugin();
        }else if ("M3DataUpdata".equals(name)) {
            return new M3DataUpdataPlugin();
        }else if ("CMPFastajaxPlugin".equals(name)) {
            return new CMPFastajaxPlugin(options);
        }
        return null;
    }
}
