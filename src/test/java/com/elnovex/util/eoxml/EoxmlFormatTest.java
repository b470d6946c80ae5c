/*
 * Checks that the name EoxmlFormat.getName builds from a number, a creation time and a title
 * parses back through getName(String) into the same three values, for a number of 7 and of -1 and
 * for a title containing a space.
 */
package com.elnovex.util.eoxml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EoxmlFormatTest {
    @Test
    public void aBuiltNameParsesBack() {
        EoxmlFormat.Name name = EoxmlFormat.getName(EoxmlFormat.getName(7, 1700000000000L, "Trip notes"));
        assertEquals(7, name.mNumber);
        assertEquals(1700000000000L, name.mCreateTime);
        assertEquals("Trip notes", name.mTitle);

        name = EoxmlFormat.getName(EoxmlFormat.getName(-1, 1700000000000L, "Trip notes"));
        assertEquals(-1, name.mNumber);
        assertEquals(1700000000000L, name.mCreateTime);
        assertEquals("Trip notes", name.mTitle);
    }
}
