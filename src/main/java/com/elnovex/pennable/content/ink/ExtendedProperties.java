/*
 * UUID-keyed map of Serializable values, returned as the persistent user data of Strokes.
 */
package com.elnovex.pennable.content.ink;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public interface ExtendedProperties extends Map<UUID, Serializable> {
}
