/*
 * Holds the success flag and message that server answers carry; GeneralResult adds a returned
 * value on top.
 */
package com.privezo.ticket.base.model;

public class BaseResult {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
