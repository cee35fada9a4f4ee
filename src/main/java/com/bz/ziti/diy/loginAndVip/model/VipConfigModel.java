package com.bz.ziti.diy.loginAndVip.model;

import java.util.List;

/**
 * Backend answer of the VIP price list: the price tiers and which pay methods are offered.
 */
public class VipConfigModel {
    public int code;
    /**
     * Each flag says whether that pay method is offered.
     */
    public boolean isWechatAppPay;
    public boolean isAliAppPay;
    public List<VipGoodsModel> obj;
}
