/*
 * Root element that also owns the document's shared media and text: images and audio clips go into
 * lists whose positions serve as their ids, and text accumulates in one builder.
 */
package com.elnovex.dom;

import java.util.ArrayList;
import java.util.List;

public class Document extends Element {
    private final ArrayList<byte[]> mImages;
    private final ArrayList<byte[]> mAudios;
    private final StringBuilder mText;

    public Document() {
        // The root has name 0 and passes null as its own document, so createElement, not
        // newElement, yields elements whose getDocument() is this document.
        super(0, null, null);
        mImages = new ArrayList<byte[]>();
        mAudios = new ArrayList<byte[]>();
        mText = new StringBuilder();
    }

    public Element createElement(int name) {
        return new Element(name, this, null);
    }

    public final List<byte[]> getImages() {
        return mImages;
    }
    
    public final List<byte[]> getAudios() {
        return mAudios;
    }
    
    public final StringBuilder getText() {
        return mText;
    }
    
    public final int addImage(byte[] image) {
        mImages.add(image);
        return mImages.size() - 1;
    }
    
    public final int addAudio(byte[] audio) {
        mAudios.add(audio);
        return mAudios.size() - 1;
    }
    
    public final void addText(char[] text) {
        mText.append(text);
    }
    
    /**
     * An index outside the list gives null instead of an exception.
     */
    public final byte[] getImage(int index) {
        if (index >= 0 && index < mImages.size()) {
            return mImages.get(index);
        } else {
            return null;
        }
    }
}
