package cmp.jsbridge.util

import android.content.Context

import org.xmlpull.v1.XmlPullParser

/**
 * Reads res/xml/jsbridge_config.xml: each <feature name> with its android-package param.
 */
object ConfigXmlParser {
    @JvmStatic
    fun getPlugins(ctx: Context): HashMap<String, String> {
        val plugins = HashMap<String, String>()
        // A missing resource gives id 0, and the result is an empty map instead of an exception.
        val id = ctx.resources.getIdentifier("jsbridge_config", "xml", ctx.packageName)
        if (id == 0) return plugins
        val xml = ctx.resources.getXml(id)
        try {
            var name: String? = null
            var event = xml.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (xml.name) {
                        "feature" -> name = xml.getAttributeValue(null, "name")
                        "param" -> if (name != null && xml.getAttributeValue(null, "name") == "android-package") {
                            // A param counts for the last feature seen before it. A later feature
                            // with the same name replaces the earlier package.
                            plugins[name] = xml.getAttributeValue(null, "value")
                        }
                    }
                }
                event = xml.next()
            }
        } finally {
            // The finally block closes the parser even when reading throws.
            xml.close()
        }
        return plugins
    }
}
