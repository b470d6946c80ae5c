package com.elnovex.widget.inkBrowser.bridge;

/**
 * This exception is thrown by the GVTBuilder when the current thread
 * has been halted.
 *
 */
public class InterruptedBridgeException extends RuntimeException{
    /**
     * Unchecked, so it passes through the recursive build calls without being declared.
     */
    public InterruptedBridgeException(){
    }
}
