/*
 * A pass-through FilterOutputStream whose hooks for level, password, init, header and footer do
 * nothing, so subclasses override only the ones they need.
 */
package com.elnovex.util.zip.impl;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Encoding extends FilterOutputStream {

	public Encoding(OutputStream out) {
		super(out);
	}
	
	public void setLevel(int level) {}
	
	public void setPassword(String password) {}
	
	String getPassword() {
		return null;
	}
	
	public void init(Object entry) throws IOException {}
	
	public void writeHeader() throws IOException {}
	
	public int writeFooter() throws IOException {
		return 0;
	}


}
