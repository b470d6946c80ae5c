/*
 * Registers the nine bridges on the given context. Each is keyed by its own element name and node
 * type, so a later registration replaces any entry sharing a key.
 */
package com.elnovex.widget.inkBrowser.bridge;

/**
 * 向BridgeContext注册各元素对应的Bridge。
 */
public class InkBridgeExtension implements BridgeExtension {
	public InkBridgeExtension() {
	}
	
	@Override
	public void registerTags(BridgeContext ctx) {
		// SVG tags
		ctx.putBridge(new SVGSVGElementBridge());
		ctx.putBridge(new SVGShapeElementBridge());
		ctx.putBridge(new StrokeElementBridge());
		ctx.putBridge(new TextElementBridge());
		ctx.putBridge(new ImageElementBridge());
		ctx.putBridge(new TextBoxElementBridge());
		ctx.putBridge(new SpannedTextBridge());
		ctx.putBridge(new TextLayerBridge());
		ctx.putBridge(new PageNodeElementBridge());
	}
}
