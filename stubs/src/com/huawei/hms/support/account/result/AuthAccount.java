// Stand-in for Huawei account services' AuthAccount (com.huawei.hms.support.account) written for this app.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String displayName;
    private String openId;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
