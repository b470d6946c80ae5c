/*
 * Turns supported text spans into a byte stream and back. Each SpanSerializer is registered under
 * both its numeric id and its span class, so writing finds a codec by class and reading by the id
 * found in the stream. The Serializer collects records in one buffer until serialize() drains it,
 * and the Deserializer must get bytes through load() before hasNext or next are used. Both are
 * single inner instances, so one parser has one write buffer and one read position.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class SpanParser {
	private Hashtable<Integer, SpanSerializer> integerMaps = new Hashtable<Integer, SpanSerializer>();
	private Hashtable<Class, SpanSerializer> classMaps = new Hashtable<Class, SpanSerializer>();
	private Deserializer mDeserializer = new Deserializer();
	private Serializer mSerializer = new Serializer();

	public SpanParser() {
		init();
	}

	private void init() {
		addSpanSerilaizer(new ForegroundColorSpanSerializer());
	}

	public Serializer getSerializer() {
		return mSerializer;
	}

	public Deserializer getDeserializer() {
		return mDeserializer;
	}

	public boolean isSupportedSpan(Object span) {
		if (getSpanSerilaizer(span) != null) {
			return true;
		} else {
			return false;
		}
	}

	private void addSpanSerilaizer(SpanSerializer ss) {
		integerMaps.put(ss.getSpanName(), ss);
		classMaps.put(ss.getSpanClass(), ss);
	}

	// package
	SpanSerializer getSpanSerilaizer(int name) {
		return integerMaps.get(name);
	}

	// package
	SpanSerializer getSpanSerilaizer(Object span) {
		// Lookup uses the exact runtime class, so a subclass of a registered span class is not
		// found.
		return classMaps.get(span.getClass());
	}

	public class Serializer {
		private ByteArrayOutputStream bios = new ByteArrayOutputStream(100);
		private DataOutputStream output = new DataOutputStream(bios);

		public void clear() {
			bios.reset();
		}

		/**
		 * Record layout is id, start, end, then the payload, each int big-endian; a colour span
		 * over 0..5 takes 16 bytes: 10, 0, 5, colour. An unsupported span throws before anything
		 * is written.
		 */
		public void addSpan(Object span, int start, int end) {
			SpanSerializer serializer = getSpanSerilaizer(span);
			if (serializer == null) {
				throw new RuntimeException("unsupport save span class :" + span.getClass().getName());
			}
			try {
				output.writeInt(serializer.getSpanName());
				output.writeInt(start);
				output.writeInt(end);
				serializer.writeObject(span, output);
			} catch (IOException e) {
				throw new RuntimeException("add span error");
			}
			
		}

		public byte[] serialize() {
			byte[] out = bios.toByteArray();
			bios.reset();
			return out;
		}

	}

	public class Deserializer {
		private ByteArrayInputStream bios;
		private DataInputStream input;
		private Object span;
		private int start;
		private int end;

		public void clear() {
			start = 0;
			end = -1;
			span = null;
			input = null;
		}

		public void load(byte[] bytes) {
			clear();
			bios = new ByteArrayInputStream(bytes);
			input = new DataInputStream(bios);
		}
		
		public boolean hasNext() {
			return bios.available() > 0;
		}

		/**
		 * Reads one record and keeps start, end and span for the getters; a truncated stream
		 * yields null instead of throwing, but an unknown id throws.
		 */
		public Object next() {
			try {
				int spanName = input.readInt();
				SpanSerializer serializer = getSpanSerilaizer(spanName);
				if (serializer == null) {
					throw new RuntimeException("unsupport span name = " + spanName);
				}
				start = input.readInt();
				end = input.readInt();
				span = serializer.readObject(input);
				
			} catch (IOException e) {
				span = null;
			}
			return span;
		}

		public Object getSpan() {
			return span;
		}

		public int getStart() {
			return start;
		}

		
		public int getEnd() {
			return end;
		}
		
	}
}
