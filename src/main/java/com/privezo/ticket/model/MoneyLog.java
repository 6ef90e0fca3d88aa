/*
 * One account movement: its kind as a string, a BigDecimal amount and its time, with plain
 * accessors. AccountLog extends it.
 */
package com.privezo.ticket.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One money movement; type says its kind (deposit, daily-interest, 0, 1, 2 or draw).
 */
public class MoneyLog {
    /**
     * A string, so the kinds in the class note are compared as text, not as numbers.
     */
    private String type;

    private BigDecimal amount;

    private Date createTime;

    public String getType() {
        return type;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
