package com.dortavan.widget;

/**
 * Simple POJO class holding a label text.
 */
public class Label {

    private String text;

    /**
     * The text is set only here. There is no setter, and null is stored as given.
     */
    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
