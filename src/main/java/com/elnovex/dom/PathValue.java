/*
 * An ObjectValue holding a graphics Path, reported with type code 13.
 */
package com.elnovex.dom;

import android.graphics.Path;

public class PathValue extends ObjectValue {
    public PathValue(Path value) {
        super(value);
    }
    
    @Override
    public int getType() {
        return 13;
    }
}
