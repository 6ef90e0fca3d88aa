/*
 * Request body posted by WithdrawActivity: only the amount, parsed from the typed text.
 */
package com.privezo.ticket.model;

import java.math.BigDecimal;

/**
 * A withdraw request.
 */
public class Withdraw {
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
