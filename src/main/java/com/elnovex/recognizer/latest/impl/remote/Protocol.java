/*
 * Groups the intent action names for the recognizer service: three string constants that differ
 * only in the recognizer kind they name.
 */
package com.elnovex.recognizer.latest.impl.remote;

public final class Protocol {
    
    public static final String INTENT_ACTION_GET_SERVICE = "elnovex.intent.action.GET_RECOGNIZER";

    public static final String INTENT_ACTION_GET_HW_SERVICE = "elnovex.intent.action.GET_HW_RECOGNIZER";
    
    public static final String INTENT_ACTION_GET_VO_SERVICE = "elnovex.intent.action.GET_VO_RECOGNIZER";
    
}
