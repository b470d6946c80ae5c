package com.elnovex.eink.style;

/**
 * Marks an attribute that updates the display state of what it is applied to.
 */
public interface UpdateAppearance {

}
