package com.rentedex.uc.bean;

import org.jivesoftware.smack.packet.IQ;

/**
 * Bean class for an <query> IQ packet.
 */
public class FeedIQ extends IQ {

    private final String xml;

    public FeedIQ(String xml) {
        this.xml = xml;
    }

    @Override
    public String getChildElementXML() {
        return xml;
    }
}
