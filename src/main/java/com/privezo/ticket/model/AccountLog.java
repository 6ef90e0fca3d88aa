package com.privezo.ticket.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One account log row.
 */
public class AccountLog {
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
