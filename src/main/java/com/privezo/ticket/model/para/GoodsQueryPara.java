/*
 * A plain holder of goods query fields with getters and setters. Every field is boxed, so any
 * field left unset stays null.
 */
package com.privezo.ticket.model.para;

/**
 * Goods query: filters (name, categoryId, channelId, isSeckill), sort such as "sellPrice +", and paging.
 */
public class GoodsQueryPara {
    private String name;

    private Long categoryId;

    private Long channelId;

    /**
     * A Boolean object, so it can be null as well as true or false.
     */
    private Boolean isSeckill;

    private String sort;

    private Integer start;

    private Integer limit;

    public String getName() {
        return name;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getChannelId() {
        return channelId;
    }

    /**
     * Named getIsSeckill because the field is a Boolean object, not a boolean; bean introspection
     * reads this getter as the property "isSeckill".
     */
    public Boolean getIsSeckill() {
        return isSeckill;
    }

    public String getSort() {
        return sort;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setIsSeckill(Boolean isSeckill) {
        this.isSeckill = isSeckill;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
