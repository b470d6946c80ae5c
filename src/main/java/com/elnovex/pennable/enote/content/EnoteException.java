/*
 * A checked exception for enote content errors, with the four usual Exception constructors passing
 * message and cause straight through.
 */
package com.elnovex.pennable.enote.content;

public class EnoteException extends Exception {

	private static final long serialVersionUID = 6851180881421570517L;

	public EnoteException() {
		super();
	}

	public EnoteException(String message) {
		super(message);
	}
	
	public EnoteException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public EnoteException(Throwable cause) {
        super(cause);
    }
}
