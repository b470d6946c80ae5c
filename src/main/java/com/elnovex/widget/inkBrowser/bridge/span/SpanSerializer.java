/*
 * Base codec for one span type: subclasses supply the span class and numeric id used as lookup
 * keys and read or write only the payload, since SpanParser writes the id and range itself.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class SpanSerializer<T> {
	public abstract Class getSpanClass();
	public abstract int getSpanName();
	
	@SuppressWarnings("unchecked")
	public void writeObject(Object obj, DataOutput output) throws IOException{
		T t = (T) obj;
		writeSpan(t, output);
	}
	
	protected abstract void writeSpan(T mt, DataOutput output) throws IOException;
	
	public Object readObject(DataInput input) throws IOException{
		return readSpan(input);
	}
	
	protected abstract T readSpan(DataInput input) throws IOException;
}
