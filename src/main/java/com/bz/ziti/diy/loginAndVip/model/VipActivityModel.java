package com.bz.ziti.diy.loginAndVip.model;

import java.util.List;

/**
 * Backend answer of the VIP activity: its config and the coupons on offer.
 */
public class VipActivityModel {
    public int code;
    public ActivityConfigModel obj;
    /**
     * The coupons BuyExitCouponTipsDialog lists, as given.
     */
    public List<CouponModel> couponList;
}
