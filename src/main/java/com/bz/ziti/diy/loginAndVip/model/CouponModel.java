package com.bz.ziti.diy.loginAndVip.model;

import org.litepal.crud.LitePalSupport;

/**
 * A coupon for the tier whose productKey is vipType, stored locally; couponStartTime is when it was
 * claimed (0: not claimed), its countdown lasts downTimeMills.
 */
public class CouponModel extends LitePalSupport {
    private long couponId;
    private String vipType;
    private String vipValueByValue;
    private String price;
    private String retContent;
    private String retUrl;
    private long downTimeMills;
    /**
     * 0 until claimed. After that, time left is downTimeMills minus the time since claiming: a
     * 60-minute countdown claimed 10 minutes ago has 50 left.
     */
    private long couponStartTime;

    public long getCouponId() {
        return couponId;
    }

    public String getVipType() {
        return vipType;
    }

    public String getVipValueByValue() {
        return vipValueByValue;
    }

    public String getPrice() {
        return price;
    }

    public String getRetContent() {
        return retContent;
    }

    public String getRetUrl() {
        return retUrl;
    }

    public long getDownTimeMills() {
        return downTimeMills;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    /**
     * The only setter; call LitePal's save to keep the change.
     */
    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }
}
