/*
 * Adds an SVG parse entry to InkBrowser. Non-empty recognition metadata or a non-empty image path
 * throws NotImplementedException, so only the SVG bytes reach the inherited parse.
 */
package com.elnovex.widget.inkBrowser;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.util.NotImplementedException;
import com.elnovex.widget.inkBrowser.hand.HandDocumentBuilder;

/**
 * This class parses SVG into an InkObject.
 */

public class SVGBrowser extends InkBrowser {

    public void parse(byte[] svg, byte[] recMeta, String imagePath) {
        InkObject inkObject = getInk();
        // This cast throws ClassCastException when the ink uses another builder type, before
        // either argument is checked.
        HandDocumentBuilder hdb = (HandDocumentBuilder)inkObject.getDocumentBuilder();
        if (recMeta != null && recMeta.length > 0) {
            throw new NotImplementedException();
        }
        else if (imagePath != null && imagePath.length() > 0) {
            throw new NotImplementedException();
        }
        parse(svg);
    }
}
