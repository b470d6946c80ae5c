/*
 * Reads plugin names from the config parser once and caches them, then builds a new
 * name-to-BridgeEntry map on every call, so callers never share entries.
 */
package cmp.jsbridge.util

import android.content.Context

object PluginManager {
    @JvmStatic
    var pluginNames: HashMap<String, String>? = null
    @JvmStatic
    fun getPlugins(ctx: Context): HashMap<String, BridgeEntry> {
        pluginNames ?: run { pluginNames = ConfigXmlParser.getPlugins(ctx) }
        return HashMap<String, BridgeEntry>().apply {
            pluginNames!!.forEach {
                put(it.key, BridgeEntry(it.value))
            }
        }
    }
}
