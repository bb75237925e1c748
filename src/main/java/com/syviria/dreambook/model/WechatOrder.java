/*
 * Holds the fields of an order sent to WeChat Pay: app and merchant IDs, a nonce string,
 * description, attached data, the merchant order number, and total fee. It also holds the notify
 * address, trade type, device info, signature and partner key. It is a plain holder with no checks
 * or logic: every field starts null, and each setter stores its argument as given. Code that
 * builds the request reads these through the getters, so any field left unset is read back as
 * null.
 */
package com.syviria.dreambook.model;

/**
 * 发送向微信的订单
 * 
 * 
 */
/**
 * @Action WechatOrder
 * 
 * 
 */
public class WechatOrder {
    /**
     * 应用Id
     * 
     */
    private String mAppId;

    /**
     * 商户Id
     * 
     */
    private String mMchID;
    /**
     * 随机字符串
     * 
     */
    private String mNonceStr;
    /**
     * 商品描述
     * 
     */
    private String mBody;
    /**
     * 附加数据
     * 
     */
    private String mAttach;

    /**
     * 商户系统内部的定单号,32个字符内、可包含字母, 其他说明见商户订单号
     * 
     */
    private String mOutTradeNo;
    /**
     * 标价金额
     * 
     * 单位为分
     * 
     * 参数详见 标价金额
     * 
     */
    private String mTotalFee;

    /**
     * 接收微信支付异步通知回调地址
     * 
     */
    private String mNotifyUrl;

    /**
     * TRADE_TYPE
     * 
     * 取值如下：JSAPI，NATIVE，APP
     * 
     */
    private String mTradeType;
    /**
     * 设备号
     * 
     * 自定义参数，可以为终端设备号(门店号或收银设备ID)，PC网页或公众号内支付可以传"WEB"
     * 
     */
    private String mDeviceInfo;

    /**
     * 签名
     * 
     */
    private String mSign;

    /**
     * 密钥
     * 
     * 此密钥在微信公众平台开发资料中的密钥设置中设置
     * 
     */
    private String mPartnerKey;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getMchID() {
        return mMchID;
    }

    public void setMchID(String mchID) {
        mMchID = mchID;
    }

    public String getAttach() {
        return mAttach;
    }

    public void setAttach(String attach) {
        mAttach = attach;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
    }

    /**
     * Stored as text, so nothing here checks that it is a whole number; the caller formats the
     * amount.
     */
    public String getTotalFee() {
        return mTotalFee;
    }

    public void setTotalFee(String totalFee) {
        mTotalFee = totalFee;
    }

    public String getTradeType() {
        return mTradeType;
    }

    public void setTradeType(String tradeType) {
        mTradeType = tradeType;
    }

    public String getSign() {
        return mSign;
    }

    /**
     * Stores the signature as given; nothing here computes or verifies it. Under WeChat Pay's
     * signing scheme the signature covers the other parameters, so it has to be set after they
     * stop changing.
     */
    public void setSign(String sign) {
        mSign = sign;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public void setNonceStr(String nonceStr) {
        mNonceStr = nonceStr;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        mNotifyUrl = notifyUrl;
    }

    public String getPartnerKey() {
        return mPartnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        mPartnerKey = partnerKey;
    }
}
