/*
 * Immutable pairing of an int value with a label, both set once by the constructor.
 */
package com.ku0571.hdhx.model;

public class Option {

    private int value;
    private String label;

    public Option(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
