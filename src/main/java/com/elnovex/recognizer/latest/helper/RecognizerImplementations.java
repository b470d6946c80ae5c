/*
 * Single entry point that returns the remote factory obtained from
 * RecognizerFactoryImpl.getInstance.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.impl.remote.RecognizerFactoryImpl;

public class RecognizerImplementations {
    public static RecognizerFactory getRemoteImplementation() {
        return RecognizerFactoryImpl.getInstance();
    }
}
