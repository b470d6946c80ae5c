package com.rentedex.cpm.lib_cardbag.itemadapter;

/**
 * A text item shown by TextViewDragManager.
 */
public class TextDragBean {
    /**
     * Final, so the text is fixed at construction; showing other text needs a new bean.
     */
    private final String text;

    public TextDragBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
