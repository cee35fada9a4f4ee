package com.bz.ziti.diy.loginAndVip.wechatpay;

/**
 * WeChat sns/userinfo answer; errcode is set when the request failed.
 */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    /**
     * Null on success, so check it before reading openid or nickname.
     */
    public String errcode;
}
