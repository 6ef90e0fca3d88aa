/*
 * Immutable event reporting whether authentication succeeded; the flag is fixed at construction
 * and only read afterwards.
 */
package com.privezo.ticket.model;

/**
 * 认证成功Event
 * @property success Boolean
 */
public final class AuthedEvent {
    private final boolean success;

    public final boolean getSuccess() {
        return this.success;
    }

    public AuthedEvent(boolean success) {
        this.success = success;
    }
}
