/*
 * A read-only VIP price tier: it has only getters, so its values stay as they were when built. The
 * VIP price list answer holds a list of these.
 */
package com.bz.ziti.diy.loginAndVip.model;

/**
 * One VIP price tier; isSelect 1 marks the tier selected at first.
 */
public class VipGoodsModel {
    private int id;
    private String accName;
    /**
     * Coupons refer to a tier through their vipType, which holds this productKey.
     */
    private String productKey;
    private String productPrice;
    private String productOriginalPrice;
    private String paperWork;
    /**
     * 1 marks the tier that is selected when the list first shows.
     */
    private int isSelect;

    public int getId() {
        return id;
    }

    public String getAccName() {
        return accName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getPaperWork() {
        return paperWork;
    }

    public int getIsSelect() {
        return isSelect;
    }
}
