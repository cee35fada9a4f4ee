package com.bz.ziti.diy.loginAndVip.model;

/**
 * Backend answer for login, register and user refresh.
 */
public class ApiModel {
    /**
     * 200 means success, and obj is only used then.
     */
    public int code;
    public String msg;
    public UserModel obj;
}
