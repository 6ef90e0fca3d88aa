/*
 * Carries the user's money summary as BigDecimal amounts and one count, with plain getters and
 * setters and no derived values. Each field stays null until it is set.
 */
package com.privezo.ticket.model;

import java.math.BigDecimal;

/**
 * Money summary of the current user.
 */
public class MoneyVO {
    /**
     * BigDecimal keeps money amounts exact, so sums do not pick up binary rounding errors.
     */
    private BigDecimal totalInterest;

    private BigDecimal balance;

    private BigDecimal interestRate;

    /**
     * The name is kept as spelled, and its accessors use the same spelling.
     */
    private BigDecimal interestTody;

    private BigDecimal deposit;

    /**
     * A boxed count, so a missing value stays null instead of 0.
     */
    private Integer depositCount;

    public BigDecimal getTotalInterest() {
        return totalInterest;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public BigDecimal getInterestTody() {
        return interestTody;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public Integer getDepositCount() {
        return depositCount;
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }

    public void setInterestTody(BigDecimal interestTody) {
        this.interestTody = interestTody;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public void setDepositCount(Integer depositCount) {
        this.depositCount = depositCount;
    }
}
