/*
 * One top-up tier: the number of dream coins, its price and an icon URL.
 */
package com.syviria.dreambook.model;

/**
 * 充值档位：梦想币数量、价格和图标。
 */
public class CoinPrice {
    private int originalCoinNum;
    /**
     * The price is kept as a string, so it is shown as given and not used in arithmetic here.
     */
    private String coinPrice;
    private String iconURL;

    public int getOriginalCoinNum() {
        return originalCoinNum;
    }

    public void setOriginalCoinNum(int originalCoinNum) {
        this.originalCoinNum = originalCoinNum;
    }

    public String getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }
}
