/*
 * String-keyed map of any objects, returned as the temporary user data of Strokes.
 */
package com.elnovex.pennable.content.ink;

import java.util.Map;

public interface UserData extends Map<String, Object> {
}
