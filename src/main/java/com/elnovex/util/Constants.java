/*
 * Shared constants for text box font size, scaling, offset and padding.
 */
package com.elnovex.util;

public interface Constants {

    float TEXT_BOX_FONT_ADD = 0;

    float TEXT_BOX_FONT_SIZE = 20;

    float TEXT_BOX_FONT_MUL = 1.1f;

    int TEXT_BOX_FONT_PADDING_TOP = 6;

    int TEXT_BOX_FONT_PADDING_LEFT = 12;
}
