/*
 * Listener that ignores both callbacks; EmptyObject shares one instance as the default when no
 * listener is set.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;

public class NullEventListener implements EventListener {
    @Override
    public void onCancel(int recoId) {
        
    }
    
    @Override
    public void onComplete(int recoId, Result result) {
        
    }
}
