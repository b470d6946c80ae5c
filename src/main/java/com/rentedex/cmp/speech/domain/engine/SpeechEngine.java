/*
 * Declares the speech back end as a contract: several recognition modes (long dictation, short
 * input, unit-path input, and grammars for first command, selection, contacts, commands and time),
 * speech output, and calls that stop listening or speaking. Each mode reports to a SpeechListener.
 */
package com.rentedex.cmp.speech.domain.engine;

import android.content.Context;

import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;

public interface SpeechEngine {

    void longWrite(Context mContext, SpeechListener listener, boolean reset);

    void shortWrite(boolean firstIn, SpeechListener listener, boolean reset);

    void unitShortWrite(String path, boolean firstIn, SpeechListener listener, boolean reset);

    void grammarFirstWrite(boolean firstIn, SpeechListener listener, boolean reset);

    void grammarSelectWrite(boolean firstIn, SpeechListener listener, boolean reset);

    void grammarContactsWrite(boolean firstIn, SpeechListener listener, boolean reset);

    void grammarGetCommand(boolean firstIn, SpeechListener listener, boolean reset);

    void grammarGetTime(boolean firstIn, SpeechListener listener, boolean reset);

    /**
     * Speaks output selected by an action type, whereas Speech takes the literal text to read
     * aloud.
     */
    void makeSpeech(String actionType, SpeechListener ttsListener);

    void Speech(String content, SpeechListener ttsListener);

    void stopSpeaking();

    void stopIatListener();

    void stopTtsListener();

    /**
     * Stops the active recognition, with a flag controlling whether the first-entry state is reset
     * as well.
     */
    void stopListener(boolean resetFirst);

    void playEndMusic();

}
