package com.elnovex.pennable.enote.content;

/**
 * A position in the paragraphs: a paragraph and a text offset in it.
 */
public class ParagraphPosition {
    public final Paragraph paragraph;
    /**
     * Offset counts within this paragraph's text; both fields are final.
     */
    public final int offset;

    public ParagraphPosition(Paragraph paragraph, int offset) {
        this.paragraph = paragraph;
        this.offset = offset;
    }

    public Paragraph getParagraph() {
        return paragraph;
    }

    public int getOffset() {
        return offset;
    }
}
