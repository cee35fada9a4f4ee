package com.bz.ziti.diy.loginAndVip.model;

/**
 * Posted when a user refresh request has finished, whatever its result.
 */
public class UserRefreshEvent {
}
