/*
 * Keeps recognizer settings as int entries of a Bundle, so they can travel as one Parcelable
 * argument, with typed getters and setters over fixed string keys. traverse reports only the keys
 * that are present, each to its own callback method. The order is fixed: input type, language,
 * character set, character candidate size, sentence candidate size. A receiver can therefore tell
 * an unset value from one set to 0, which the getters alone cannot, since Bundle.getInt returns 0
 * for a missing key.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Bundle;

public class Properties {

    private static final String INPUT_TYPE = "inputType";
    
    private static final String LANGUAGE = "language";
    
    private static final String CHARACTER_SET = "characterSet";
    
    private static final String CHARACTER_CANDIDATE_SIZE = "characterCandidateSize";
    
    private static final String SENTENCE_CANDIDATE_SIZE = "sentenceCandidateSize";
    
    /**
     * Starts empty, so traverse reports nothing until a setter runs.
     */
    private Bundle mBundle = new Bundle();

    public Properties() {
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Replaces the whole bundle and keeps the given instance itself, so later setters write into
     * the caller's bundle.
     */
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public int getCharacterSet() {
        return mBundle.getInt(CHARACTER_SET);
    }

    public void setCharacterSet(int characterSet) {
        mBundle.putInt(CHARACTER_SET, characterSet);
    }

    public int getInputType() {
        return mBundle.getInt(INPUT_TYPE);
    }

    public void setInputType(int inputType) {
        mBundle.putInt(INPUT_TYPE, inputType);
    }

    public int getLanguage() {
        return mBundle.getInt(LANGUAGE);
    }

    public void setLanguage(int language) {
        mBundle.putInt(LANGUAGE, language);
    }

    public int getCharacterCandidateSize() {
        return mBundle.getInt(CHARACTER_CANDIDATE_SIZE);
    }

    public void setCharacterCandidateSize(int characterCandidateSize) {
        mBundle.putInt(CHARACTER_CANDIDATE_SIZE, characterCandidateSize);
    }

    public int getSentenceCandidateSize() {
        return mBundle.getInt(SENTENCE_CANDIDATE_SIZE);
    }

    public void setSentenceCandidateSize(int sentenceCandidateSize) {
        mBundle.putInt(SENTENCE_CANDIDATE_SIZE, sentenceCandidateSize);
    }
    
    /**
     * The order of these checks, not the order of TraverseCallback's methods, sets the call order;
     * character candidate size is reported before sentence candidate size.
     */
    public void traverse(TraverseCallback callback) {
        if(mBundle.containsKey(INPUT_TYPE)) {
            callback.onInputType(this.getInputType());
        }
        if(mBundle.containsKey(LANGUAGE)) {
            callback.onLanguage(this.getLanguage());
        }
        if(mBundle.containsKey(CHARACTER_SET)) {
            callback.onCharacterSet(this.getCharacterSet());
        }
        if(mBundle.containsKey(CHARACTER_CANDIDATE_SIZE)) {
            callback.onCharacterCandidateSize(this.getCharacterCandidateSize());
        }
        if(mBundle.containsKey(SENTENCE_CANDIDATE_SIZE)) {
            callback.onSentenceCandidateSize(this.getSentenceCandidateSize());
        }
    }
    
    public interface TraverseCallback {
        
        void onInputType(int inputType);
        
        void onLanguage(int language);
        
        void onCharacterSet(int characterSet);
        
        void onSentenceCandidateSize(int sentenceCandidateSize);
        
        void onCharacterCandidateSize(int characterCandidateSize);
        
    }
    
}
