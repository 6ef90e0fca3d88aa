/*
 * Carries one page of list data on top of BaseResult, plus an optional total count that callers
 * use for paging.
 */
package com.privezo.ticket.base.model;

import java.util.List;

public class ListResult<T> extends BaseResult {

    private List<T> list;
    private Integer total;

    public List<T> getList() {
        return list;
    }

    /**
     * With no total set, this falls back to the list size; for example, three items and no total
     * give 3.
     */
    public int getTotal() {
        if (total == null) {
            return list.size();
        } else {
            return total;
        }
    }

    public ListResult<T> setList(List<T> list) {
        this.list = list;
        return this;
    }

    public ListResult<T> setTotal(int total) {
        this.total = total;
        return this;
    }
}
