/*
 * Converts between a raw Value and an UnknownAttribute keyed by ATTRIBUTE_UNKNOWN (0x0700).
 * buildAttribute wraps the value and buildValue unwraps it.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Value;
import com.elnovex.eink.builder.dom.Name;
import com.elnovex.eink.style.UnknownAttribute;

public class UnknownAttributeBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return Name.ATTRIBUTE_UNKNOWN;
    }

    @Override
    public UnknownAttribute buildAttribute(Value value) {
        // The attribute is built under ATTRIBUTE_UNKNOWN, matching what
        // getLocalName reports.
        return new UnknownAttribute(Name.ATTRIBUTE_UNKNOWN, value);
    }

    @Override
    public Value buildValue(Object attribute) {
        // A null attribute gives a null Value. Any other object that is not an UnknownAttribute
        // fails the cast below with ClassCastException.
        if (attribute == null) {
            return null;
        }

        UnknownAttribute ua = (UnknownAttribute) attribute;
        return ua.getValue();
    }
}
