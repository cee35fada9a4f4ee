package com.bz.ziti.diy.loginAndVip.model;

/**
 * Posted when the saved user changed.
 */
public class UserEvent {
}
