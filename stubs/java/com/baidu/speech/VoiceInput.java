// Stand-in for the microphone that the Baidu speech SDK (com.baidu.speech, not served) listens to.
// There is no microphone here: say() gives the engine a sentence as the user would speak it. A
// listening recognizer turns it into text; with no recognizer listening, a running wake-up engine
// hears it and wakes when it is one of its wake words. Sentences said while nobody listens are
// kept until an engine starts.
package com.baidu.speech;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class VoiceInput {

    interface Ear {
        /**
         * @return true when the sentence was taken
         */
        boolean hear(String sentence);
    }

    private static final Deque<String> PENDING = new ArrayDeque<>();
    private static final List<Ear> EARS = new ArrayList<>();

    private VoiceInput() {
    }

    public static synchronized void say(String sentence) {
        for (Ear ear : new ArrayList<>(EARS)) {
            if (ear.hear(sentence)) {
                return;
            }
        }
        PENDING.add(sentence);
    }

    static synchronized void open(Ear ear, boolean first) {
        EARS.remove(ear);
        if (first) {
            EARS.add(0, ear);
        } else {
            EARS.add(ear);
        }
        while (!PENDING.isEmpty() && ear.hear(PENDING.peek())) {
            PENDING.poll();
        }
    }

    static synchronized void close(Ear ear) {
        EARS.remove(ear);
    }
}
