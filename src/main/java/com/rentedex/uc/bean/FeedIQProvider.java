package com.rentedex.uc.bean;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * IQProvider for FeedIQ packets.
 */
public class FeedIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        // Create an utility buffer for storing the xml
        StringBuffer xml = new StringBuffer();
        // Start from the current event
        int eventType = parser.getEventType();

        // Loop until the end of the document
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Reflect the tag xml
            if (eventType == XmlPullParser.START_TAG) {
                // Append the new tag
                xml.append("<").append(parser.getName());
                // Check if any new attribute has been added
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    // Append the new attribute
                    xml.append(" ").append(parser.getAttributeName(i)).append("='").append(
                            StringUtils.escapeForXML(parser.getAttributeValue(i))).append("'");
                }
                // We have just closed the tag
                xml.append(">");
            } else if (eventType == XmlPullParser.END_TAG) {
                // Append the new tag/attributes
                xml.append("</").append(parser.getName()).append(">");
                // Stops at the first closing "query" tag, even if it is nested; the IQ returned
                // contains all XML seen so far.
                if ("query".equals(parser.getName())) {
                    // The query element is complete
                	String s1 = xml.toString().trim();
                    return new FeedIQ(s1);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Append the text to the current value of XML
                xml.append(StringUtils.escapeForXML(parser.getText()));
            }
            // Next event
            eventType = parser.next();
        }
        // Returned only if the document ends before any closing "query" tag.
        return null;
    }
}
