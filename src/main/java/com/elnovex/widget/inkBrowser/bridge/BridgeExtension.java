/*
 * Callback through which a context has its bridges registered by putBridge.
 */
package com.elnovex.widget.inkBrowser.bridge;

public interface BridgeExtension {
	void registerTags(BridgeContext ctx);
}
