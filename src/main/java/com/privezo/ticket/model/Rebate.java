/*
 * A rebate claim record with plain getters and setters. It holds the order's serial and picture,
 * the goods name, the review status, the refusal remark and when the claim was made.
 */
package com.privezo.ticket.model;

import java.util.Date;

/**
 * Rebate claim: status 0 in review, 1 passed, 2 failed (with refuseRemark).
 */
public class Rebate {
    /**
     * A string, so an order serial keeps any leading zeros.
     */
    private String orderSerial;

    private String orderPic;

    private String goodsName;

    /**
     * Boxed, so a claim without a status is null and matches none of 0, 1 or 2.
     */
    private Integer status;

    private String refuseRemark;

    private Date createTime;

    public String getOrderSerial() {
        return orderSerial;
    }

    public String getOrderPic() {
        return orderPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRefuseRemark() {
        return refuseRemark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public void setOrderPic(String orderPic) {
        this.orderPic = orderPic;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRefuseRemark(String refuseRemark) {
        this.refuseRemark = refuseRemark;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
