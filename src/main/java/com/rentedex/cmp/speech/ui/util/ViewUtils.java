/*
 * Renders a string into a TextView, showing each segment enclosed by "##" markers as bold orange
 * text. The string is split on "##"; even-indexed segments stay plain while odd-indexed ones are
 * wrapped in bold font tags, and the joined markup is parsed with Html.fromHtml.
 */
package com.rentedex.cmp.speech.ui.util;

import android.text.Html;
import android.widget.TextView;

public class ViewUtils {
    /**
     * str must be non-null. A string that splits into more than ten segments matches no branch and
     * leaves the TextView's text unchanged.
     */
    public static void settext(TextView text, String str) {
        // Only a newline followed by a carriage return becomes a break tag; a carriage return
        // followed by a newline is left as it is.
        str = str.replace("\n\r", "<br />");
        // split drops trailing empty segments, so "a##b##" gives two segments, and a string made
        // only of markers, such as "##", gives none.
        String[] strArray = str.split("##");
        if (strArray.length == 0) {
            text.setText("");
        } else if (strArray.length == 1) {
            // One segment means there is no marker, so the text is set directly without HTML
            // parsing.
            text.setText(str);
        } else if (strArray.length == 2) {
            // Two segments, as in "Total: ##3", highlight everything after the marker.
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>"));
        } else if (strArray.length == 3) {
            // Example: "Found ##3## files" gives "Found ", "3" and " files", so only the 3 is
            // highlighted.
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2]));
        } else if (strArray.length == 4) {
            // Each further pair of segments repeats the pattern, with odd indexes highlighted and
            // even indexes plain, up to index 9.
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>"));
        } else if (strArray.length == 5) {
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>" + strArray[4]));
        } else if (strArray.length == 6) {
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>" + strArray[4] + "<b><font size=6 color=#ff7901>"
                    + strArray[5] + "</font></b>"));
        } else if (strArray.length == 7) {
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>" + strArray[4] + "<b><font size=6 color=#ff7901>"
                    + strArray[5] + "</font></b>" + strArray[6]));
        } else if (strArray.length == 8) {
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>" + strArray[4] + "<b><font size=6 color=#ff7901>"
                    + strArray[5] + "</font></b>" + strArray[6] + "<b><font size=6 color=#ff7901>"
                    + strArray[7] + "</font></b>"));
        } else if (strArray.length == 9) {
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>" + strArray[4] + "<b><font size=6 color=#ff7901>"
                    + strArray[5] + "</font></b>" + strArray[6] + "<b><font size=6 color=#ff7901>"
                    + strArray[7] + "</font></b>" + strArray[8]));
        } else if (strArray.length == 10) {
            text.setText(Html.fromHtml(strArray[0] + "<b><font size=6 color=#ff7901>"
                    + strArray[1] + "</font></b>" + strArray[2] + "<b><font size=6 color=#ff7901>"
                    + strArray[3] + "</font></b>" + strArray[4] + "<b><font size=6 color=#ff7901>"
                    + strArray[5] + "</font></b>" + strArray[6] + "<b><font size=6 color=#ff7901>"
                    + strArray[7] + "</font></b>" + strArray[8] + "<b><font size=6 color=#ff7901>"
                    + strArray[9] + "</font></b>"));
        }
    }
}
