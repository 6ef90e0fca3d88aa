/*
 * Serializable user profile bean with getters and setters only, holding identity, contact,
 * referral, payment-account and balance fields. Every field is a boxed or reference type and
 * starts null, except vipEndTime, which starts at 0. Getters hand back the stored objects, so Date
 * values returned here are shared with the User.
 */
package com.privezo.ticket.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Every field is a String, boxed number, BigDecimal or Date, all of which are serializable, so
 * instances serialize without extra handling.
 */
public class User implements Serializable {

    /**
     * Boxed Long, null until setId runs.
     */
    private Long id;

    /**
     * 真实姓名
     */
    private String name;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 头像
     */
    private String avatar;

    /**
     * tel and address are free text, with no format checks in this class.
     */
    private String tel;

    private String address;

    /**
     * 数据来源，qq,mm,weiChat,aliPay
     */
    private String source;

    /**
     * 用户配置信息序列化
     */
    private String sid;

    /**
     * 上级id
     */
    private Long pid;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 微信qrcode
     */
    private String qrcodeTicket;

    /**
     * 微信二维码失效时间
     */
    private Date qrcodeExpiried;

    /**
     * 微信openId
     */
    private String wxOpenId;

    /**
     * 应用id
     */
    private String applicationId;

    /**
     * 最后登陆设备:ios/android/wx
     */
    private String lastLoginDevice;

    /**
     * 性别
     */
    private Integer sex;

    /**
     * 推送Token
     */
    private String pushToken;

    /**
     * 是否有未读的消息
     */
    private String unreadNotify;

    /**
     * vip有效终止时间
     */
    private Long vipEndTime = Long.valueOf(0);

    /**
     * 账户余额
     */
    private BigDecimal balance;

    /**
     * 昨日收入
     */
    private BigDecimal incomeYesterday;

    /**
     * 微信号
     */
    private String wx;

    /**
     * 支付宝账号
     */
    private String alipay;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 推广码
     */
    private String recommendCode;

    /**
     * 推荐人数
     */
    private Integer recommendCount;

    /**
     * 淘宝第三方id
     */
    private String tbThirdId;

    public String getAddress() {
        return address;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Balance is a BigDecimal; compare it with compareTo, because equals treats 5.0 and 5.00 as
     * different.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    /**
     * Null until set; BigDecimal.add throws NullPointerException on a null argument, so check this
     * value before summing it with balance.
     */
    public BigDecimal getIncomeYesterday() {
        return incomeYesterday;
    }

    public String getLastLoginDevice() {
        return lastLoginDevice;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getPid() {
        return pid;
    }

    public String getPushToken() {
        return pushToken;
    }

    /**
     * Returns the stored Date, so changing the returned object also changes this User's expiry.
     */
    public Date getQrcodeExpiried() {
        return qrcodeExpiried;
    }

    public String getQrcodeTicket() {
        return qrcodeTicket;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    /**
     * Boxed count: unboxing it to int while it is unset throws NullPointerException.
     */
    public Integer getRecommendCount() {
        return recommendCount;
    }

    /**
     * A boxed Integer whose codes are not defined in this class; null until set.
     */
    public Integer getSex() {
        return sex;
    }

    public String getSid() {
        return sid;
    }

    public String getSource() {
        return source;
    }

    public String getTbThirdId() {
        return tbThirdId;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Stored as a String rather than a Boolean, so callers compare text instead of testing a flag.
     */
    public String getUnreadNotify() {
        return unreadNotify;
    }

    /**
     * A new User returns 0 here rather than null because the field starts at 0, but
     * setVipEndTime(null) can still make it null.
     */
    public Long getVipEndTime() {
        return vipEndTime;
    }

    public String getWx() {
        return wx;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIncomeYesterday(BigDecimal incomeYesterday) {
        this.incomeYesterday = incomeYesterday;
    }

    public void setLastLoginDevice(String lastLoginDevice) {
        this.lastLoginDevice = lastLoginDevice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setQrcodeExpiried(Date qrcodeExpiried) {
        this.qrcodeExpiried = qrcodeExpiried;
    }

    public void setQrcodeTicket(String qrcodeTicket) {
        this.qrcodeTicket = qrcodeTicket;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setRecommendCount(Integer recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTbThirdId(String tbThirdId) {
        this.tbThirdId = tbThirdId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUnreadNotify(String unreadNotify) {
        this.unreadNotify = unreadNotify;
    }

    /**
     * Accepts null, which replaces the 0 default; callers that then unbox the result of
     * getVipEndTime get NullPointerException.
     */
    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
}
