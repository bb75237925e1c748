/*
 * Request for placing a Google Play subscription order, filled through setters only with no
 * getters; price is an int, so it cannot carry fractional units.
 */
package com.syviria.dreambook.model;

/**
 * Google Play 订阅下单请求。
 */
public class GetOrderReqBean {
    private String itemType;
    private int itemValue;
    private String payWay;
    private int price;

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
