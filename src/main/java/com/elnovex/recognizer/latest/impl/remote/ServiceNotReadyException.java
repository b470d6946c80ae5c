/*
 * Remote exception whose message names the service that is not ready.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.RemoteException;

public class ServiceNotReadyException extends RemoteException {
	public ServiceNotReadyException(String serviceName) {
		super(serviceName + " service is not ready.");
	}
}
