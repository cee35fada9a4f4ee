package com.bz.ziti.diy.loginAndVip.model;

/**
 * A VIP sales activity: its name, type, countdown length and images.
 */
public class ActivityConfigModel {
    public String activeName;
    public int activeType;
    /**
     * The countdown length in milliseconds.
     */
    public long downTimeMills;
    public String saleBanner;
    public String backgroundUrl;
    public String imageUrl;
    public boolean isNeedSaveStartTime;
}
