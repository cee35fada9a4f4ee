package com.bz.ziti.diy.loginAndVip.wechatpay;

/**
 * WeChat OAuth access_token answer.
 */
public class WechatLoginModel {
    /**
     * Field names follow the answer's JSON keys, snake case included.
     */
    public String access_token;
    public String openid;
}
