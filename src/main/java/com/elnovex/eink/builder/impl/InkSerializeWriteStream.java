/*
 * In-memory InkOutputStream in which every item name maps to this one ByteArrayOutputStream, so
 * items written in turn are concatenated into a single buffer.
 */
package com.elnovex.eink.builder.impl;

import com.elnovex.eink.builder.InkOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class InkSerializeWriteStream extends ByteArrayOutputStream implements
        InkOutputStream {

    public InkSerializeWriteStream() {
        super();
    }

    public InkSerializeWriteStream(int size) {
        super(size);
    }

    public OutputStream getOutputStream(String item) {
        return this;
    }

}
