/*
 * Gives a flat NodeSequence view of a node tree, either whole or through select with a Class
 * argument.
 */
package com.elnovex.eink.data;

public interface Flattenable {
    public NodeSequence select(Class<?> clazz);

    public NodeSequence getNodeSequence();
}
