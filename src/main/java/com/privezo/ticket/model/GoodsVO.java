/*
 * Serializable product view that repeats the seventeen fields of Goods and adds a buy link,
 * commission, category, validity dates, counters, a flash-sale flag and the channels tied to a
 * forwarded order. It is a plain bean of getters and setters, apart from getOrderUrl, which picks
 * buyUrl when present and otherwise falls back to couponUrl. All fields are boxed or reference
 * types, so each is null until set. Getters return the stored objects, the channel list included,
 * without copying.
 */
package com.privezo.ticket.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Serializing an instance also serializes each Channel in channelList, so Channel must be
 * serializable for that to succeed.
 */
public class GoodsVO implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 名称
     */
    private String title;

    /**
     * 优惠券信息
     */
    private String coupon;

    /**
     * 出售价
     */
    private String sellPrice;

    /**
     * 标记
     */
    private String tag;

    /**
     * 商品简述
     */
    private String desc;

    /**
     * 缩略图
     */
    private String pic;

    /**
     * 商品名
     */
    private String name;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 优惠券链接地址
     */
    private String couponUrl;

    /**
     * 详情图
     */
    private String detailPic;

    /**
     * 原价
     */
    private String price;

    /**
     * 卖家地址
     */
    private String address;

    /**
     * 30天销量
     */
    private Integer biz30day;

    /**
     * 优惠券地址
     */
    private String quanUrl;

    /**
     * 商品链接
     */
    private String goodsUrl;

    /**
     * 第三方商品id
     */
    private String thirdId;

    /**
     * 购买链接
     */
    private String buyUrl;

    /**
     * 商品佣金率
     */
    private BigDecimal award;

    /**
     * 分类id
     */
    private Long categoryId;

    /**
     * 分类名
     */
    private String categoryName;

    /**
     * 有效开始时间
     */
    private Date effectiveStartTime;

    /**
     * 有效结束时间
     */
    private Date effectiveEndTime;

    /**
     * 使用门槛
     */
    private String useThreshold;

    /**
     * 浏览量
     */
    private Integer visitNum;

    /**
     * Boxed counter with no default, so it is null until setForwardNum runs.
     */
    private Integer forwardNum;

    /**
     * 该商品是否是秒杀商品
     */
    private Boolean isSeckill;

    /**
     * 券实际地址
     */
    private String realCouponUrl;

    /**
     * 转发订单对应的频道
     */
    private List<Channel> channelList;

    /**
     * Chooses the link to order through: buyUrl wins whenever it is non-null and non-empty;
     * otherwise couponUrl is returned as is, and it may itself be null or empty.
     */
    public String getOrderUrl() {
        // Example: buyUrl "" with couponUrl "c" returns "c"; buyUrl "b" returns "b" whatever
        // couponUrl holds; both null returns null. A buyUrl of only spaces, such as " ", counts as
        // present.
        if (buyUrl != null && !"".equals(buyUrl)) {
            return buyUrl;
        } else {
            return couponUrl;
        }
    }

    public String getAddress() {
        return address;
    }

    /**
     * Commission rate as BigDecimal; compare with compareTo, since equals also weighs scale and
     * treats 0.1 and 0.10 as different.
     */
    public BigDecimal getAward() {
        return award;
    }

    public Integer getBiz30day() {
        return biz30day;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object's channels.
     */
    public List<Channel> getChannelList() {
        return channelList;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public Date getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public Date getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public Integer getForwardNum() {
        return forwardNum;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public Long getId() {
        return id;
    }

    /**
     * Boxed Boolean: using it directly in an if throws NullPointerException when it was never set.
     */
    public Boolean getIsSeckill() {
        return isSeckill;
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

    public String getRealCouponUrl() {
        return realCouponUrl;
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

    public String getUseThreshold() {
        return useThreshold;
    }

    public Integer getVisitNum() {
        return visitNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAward(BigDecimal award) {
        this.award = award;
    }

    public void setBiz30day(Integer biz30day) {
        this.biz30day = biz30day;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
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

    public void setEffectiveEndTime(Date effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public void setEffectiveStartTime(Date effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

    public void setForwardNum(Integer forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The parameter is named seckill, but it writes the isSeckill field.
     */
    public void setIsSeckill(Boolean seckill) {
        isSeckill = seckill;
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

    public void setRealCouponUrl(String realCouponUrl) {
        this.realCouponUrl = realCouponUrl;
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

    public void setUseThreshold(String useThreshold) {
        this.useThreshold = useThreshold;
    }

    public void setVisitNum(Integer visitNum) {
        this.visitNum = visitNum;
    }
}
