/*
 * A server answer that also carries one returned value of type T.
 */
package com.privezo.ticket.base.model;

public class GeneralResult<T> extends BaseResult {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
