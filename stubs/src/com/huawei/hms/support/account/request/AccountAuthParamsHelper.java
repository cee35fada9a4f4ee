// Stand-in for Huawei account services' AccountAuthParamsHelper (com.huawei.hms.support.account) written for this app.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams createParams() {
        return params;
    }
}
