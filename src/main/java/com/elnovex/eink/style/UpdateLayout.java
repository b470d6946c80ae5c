package com.elnovex.eink.style;

/**
 * Marks an attribute that updates the layout of what it is applied to.
 */
public interface UpdateLayout extends UpdateAppearance {

}
