/*
 * Pairs a plugin name with a bridge instance that starts as null.
 */
package cmp.jsbridge.util

import cmp.jsbridge.plugin.core.CmpBridge

data class BridgeEntry(
    val PluginName: String
) {
    var plugin: CmpBridge? = null
}
