/*
 * Holds one parameter's value as a string; the parameter's name is not stored here.
 */
package com.privezo.ticket.model;

/**
 * A named system parameter.
 */
public class SystemPara {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
