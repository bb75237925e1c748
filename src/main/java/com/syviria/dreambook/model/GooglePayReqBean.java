/*
 * Request for checking a Google Play payment: the app's order number, the store's order number,
 * and the purchase data with its signature, all set through setters.
 */
package com.syviria.dreambook.model;

/**
 * Google Play 支付结果校验请求。
 */
public class GooglePayReqBean {
    private String orderNo;
    private String thirdOrderNo;
    private String inappPurchaseData;
    private String inappDataSignature;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setInappPurchaseData(String inappPurchaseData) {
        this.inappPurchaseData = inappPurchaseData;
    }

    public void setInappDataSignature(String inappDataSignature) {
        this.inappDataSignature = inappDataSignature;
    }
}
