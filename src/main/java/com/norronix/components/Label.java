/*
 * An immutable holder for a single text value.
 */
package com.norronix.components;

public class Label {

    private String text;

    public Label(String text){
        this.text = text;
    }

    public String getText(){
        return this.text;
    }
}
