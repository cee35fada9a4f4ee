package com.bz.ziti.diy.loginAndVip.model;

/**
 * A user as the backend returns it; password holds the encrypted password the app logged in with.
 */
public class UserModel {
    public String id;
    public String username;
    public String password;
    public String nickName;
    public String loginType;
    /**
     * Only 1 means VIP.
     */
    public int vip;
    /**
     * Empty means the membership never expires.
     */
    public String vipExpireTime;
    public int vipDays;
}
