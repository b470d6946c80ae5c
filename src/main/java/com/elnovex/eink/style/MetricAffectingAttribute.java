/*
 * Joins CharacterStyle and UpdateLayout into the single type the attribute classes implement.
 */
package com.elnovex.eink.style;

public interface MetricAffectingAttribute extends CharacterStyle, UpdateLayout {

}
