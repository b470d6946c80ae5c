package com.rentedex.uc.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class FeedIQProviderTest {

    /** A parser placed on the stanza's start tag, as Smack's packet reader hands it on. */
    private static XmlPullParser parserAt(String xml, String tag) throws Exception {
        // MXParser must process namespaces, as Smack's reader does; otherwise the xmlns
        // declaration comes through as an attribute of query.
        XmlPullParser parser = new MXParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        // The tag must occur in the xml, because the loop has no other way to stop.
        while (!(parser.getEventType() == XmlPullParser.START_TAG && tag.equals(parser.getName()))) {
            parser.next();
        }
        return parser;
    }

    @Test
    public void serverReplyComesBackAsFeedIQWithTheQueryXml() throws Exception {
        // registered the way SendPacket registers it before asking for a voice upload address
        ProviderManager.getInstance().addIQProvider("query", "microtalk", new FeedIQProvider());
        String stanza = "<iq type='result' id='m1' from='localhost' to='zhangsan@localhost/mobile'>"
                + "<query xmlns='microtalk'><id>42</id>"
                + "<uploadurl>http://127.0.0.1:8080/up?a=1&amp;b=2</uploadurl></query></iq>";

        // The parser stands on the iq start tag, so the type and id asserted below come from its
        // attributes.
        IQ iq = PacketParserUtils.parseIQ(parserAt(stanza, "iq"), null);

        assertTrue(iq instanceof FeedIQ);
        assertEquals(IQ.Type.RESULT, iq.getType());
        assertEquals("m1", iq.getPacketID());
        // with namespaces processed, as Smack reads, the xmlns declaration is not an attribute
        assertEquals("<query><id>42</id>"
                + "<uploadurl>http://127.0.0.1:8080/up?a=1&amp;b=2</uploadurl></query>",
                iq.getChildElementXML());
        assertTrue(iq.toXML().contains("<id>42</id>"));
    }

    @Test
    public void stopsAtTheFirstClosingQueryAndGivesNullWithoutOne() throws Exception {
        // The provider stops at the first closing query, here the inner one, so the outer close
        // and <after/> are left out and the quote in the attribute is written back escaped.
        XmlPullParser nested = parserAt("<query xmlns='history:msg:query'>"
                + "<query a='x&apos;'>in</query><after/></query>", "query");
        assertEquals("<query><query a='x&apos;'>in</query>",
                new FeedIQProvider().parseIQ(nested).getChildElementXML());

        XmlPullParser noQuery = parserAt("<items><item/></items>", "items");
        // Input with no query element at all yields null rather than an empty IQ.
        assertNull(new FeedIQProvider().parseIQ(noQuery));
    }
}
