// Stand-in for Huawei account services' AccountAuthService (com.huawei.hms.support.account) written for this app: a phone without HMS Core.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    /** Fails: there is no HMS Core to sign in silently with. */
    public Task<AuthAccount> silentSignIn() {
        return Task.failed(new ApiException(ApiException.HMS_NOT_AVAILABLE, "HMS Core not available"));
    }

    /** Opens a screen that answers at once with the HMS-not-available failure. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }
}
