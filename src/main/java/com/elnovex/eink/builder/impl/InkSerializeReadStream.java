/*
 * In-memory InkInputStream over a byte array that has no item list: getItemList returns null and
 * getInputStream returns this same stream for any name.
 */
package com.elnovex.eink.builder.impl;

import com.elnovex.eink.builder.InkInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class InkSerializeReadStream extends ByteArrayInputStream implements
        InkInputStream {

    public InkSerializeReadStream(byte[] buf) {
        super(buf);
    }

    public InkSerializeReadStream(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public Collection<String> getItemList() {
        return null;
    }

    public InputStream getInputStream(String item) throws IOException {
        // Item names are ignored; every caller reads on from the one shared position.
        return this;
    }

}
