/*
 * Declares a separate InkRenderImpl type with no added or changed behaviour.
 */
package com.elnovex.eink.renderer.impl;

public class ReadonlyInkRI extends InkRenderImpl {
}
