/*
 * Describes one VIP purchase option as plain data. It holds a type that sets the term length, a
 * list price with its ID and bind ID, and an optional discount price with its own IDs. It also
 * holds present days, an award list, and first-recharge, show and auto-renew prices. Only getDays
 * and toString do any work: getDays turns the type into a day count, and toString prints most
 * fields for logs. Implementing Serializable lets an instance be written with standard Java
 * serialization.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VipPrice implements Serializable {
    /**
     * Read by getDays: 2 and 3 select longer terms, and any other value, including 0 when never
     * set, falls back to 30 days.
     */
    private int type;
    private int price;
    private int priceId;
    private String priceBindId;
    private int isDiscount;
    private int discountPrice;
    private int presentDays;
    private String discountPriceBindId;
    private int discountPriceId;
    private int isHasGoods;
    private ArrayList<VipNoticeDetail> awardList;
    private int firstRechargePrice;
    private int showPrice;
    private int autoRenewPrice;
    private String autoRenewPriceBindId;

    public int getAutoRenewPrice() {
        return autoRenewPrice;
    }

    public void setAutoRenewPrice(int autoRenewPrice) {
        this.autoRenewPrice = autoRenewPrice;
    }

    public String getAutoRenewPriceBindId() {
        return autoRenewPriceBindId;
    }

    public void setAutoRenewPriceBindId(String autoRenewPriceBindId) {
        this.autoRenewPriceBindId = autoRenewPriceBindId;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public int getFirstRechargePrice() {
        return firstRechargePrice;
    }

    public void setFirstRechargePrice(int firstRechargePrice) {
        this.firstRechargePrice = firstRechargePrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getPriceBindId() {
        return priceBindId;
    }

    public void setPriceBindId(String priceBindId) {
        this.priceBindId = priceBindId;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(int presentDays) {
        this.presentDays = presentDays;
    }

    public String getDiscountPriceBindId() {
        return discountPriceBindId;
    }

    public void setDiscountPriceBindId(String discountPriceBindId) {
        this.discountPriceBindId = discountPriceBindId;
    }

    public int getDiscountPriceId() {
        return discountPriceId;
    }

    public void setDiscountPriceId(int discountPriceId) {
        this.discountPriceId = discountPriceId;
    }

    public int getIsHasGoods() {
        return isHasGoods;
    }

    public void setIsHasGoods(int isHasGoods) {
        this.isHasGoods = isHasGoods;
    }

    public ArrayList<VipNoticeDetail> getAwardList() {
        return awardList;
    }

    public void setAwardList(ArrayList<VipNoticeDetail> awardList) {
        this.awardList = awardList;
    }

    /**
     * Maps the type to a day count, with 30 as the starting value. Type 2 gives 90 and type 3
     * gives 365, while 1, 0, a negative number or any other value keeps 30. No default branch is
     * needed because the initial value already covers every other case.
     */
    public int getDays() {
        int day = 30;
        switch (type) {
            case 2: {
                day = 90;
                break;
            }
            case 3: {
                day = 365;
                break;
            }
        }
        return day;
    }

    @Override
    public String toString() {
        // Lists the fields for logging, leaving out autoRenewPrice and autoRenewPriceBindId.
        // awardList prints through ArrayList's own toString, so each element appears through its
        // own toString.
        return "VipPrice{" +
                "type=" + type +
                ", price=" + price +
                ", priceId=" + priceId +
                ", priceBindId='" + priceBindId + '\'' +
                ", isDiscount=" + isDiscount +
                ", discountPrice=" + discountPrice +
                ", presentDays=" + presentDays +
                ", discountPriceBindId='" + discountPriceBindId + '\'' +
                ", discountPriceId=" + discountPriceId +
                ", isHasGoods=" + isHasGoods +
                ", awardList=" + awardList +
                ", firstRechargePrice=" + firstRechargePrice +
                ", showPrice=" + showPrice +
                '}';
    }
}
