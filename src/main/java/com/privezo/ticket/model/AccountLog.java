package com.privezo.ticket.model;

/**
 * One account log row: the same row as MoneyLog (queryAccountLog2 answers MoneyLog for the same log).
 */
public class AccountLog extends MoneyLog {
}
