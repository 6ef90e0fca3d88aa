/*
 * Serializable product record made only of fields with getters and setters, with no logic. Its
 * seventeen fields match by name and type the first seventeen fields of GoodsVO, which adds links,
 * dates, counters and a channel list. Every field is a String or a boxed or reference type, so
 * each reads as null until set.
 */
package com.privezo.ticket.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable needs every non-transient field to be serializable too; Long, String, Date and
 * Integer all are.
 */
public class Goods implements Serializable {
    private Long id;

    private String title;

    private String coupon;

    private String sellPrice;

    private String tag;

    private String desc;

    private String pic;

    private String name;

    private Date createTime;

    private String couponUrl;

    private String detailPic;

    /**
     * Prices are text, not numbers, so comparing or summing them needs parsing first; for example
     * "9.9" and "10" sort as strings with "10" first.
     */
    private String price;

    private String address;

    /**
     * Boxed Integer: unboxing a null value into an int throws NullPointerException.
     */
    private Integer biz30day;

    private String quanUrl;

    private String goodsUrl;

    private String thirdId;

    public String getAddress() {
        return address;
    }

    public Integer getBiz30day() {
        return biz30day;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    /**
     * Returns the stored Date itself, so changing the returned object changes this record too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getQuanUrl() {
        return quanUrl;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getTag() {
        return tag;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBiz30day(Integer biz30day) {
        this.biz30day = biz30day;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuanUrl(String quanUrl) {
        this.quanUrl = quanUrl;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
