// Stand-in for Huawei account services' AccountAuthManager (com.huawei.hms.support.account) written for this app: a phone without HMS Core.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.account.service.SignInHubActivity;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    /**
     * The params argument is ignored in this stub, unlike HMS, which builds the service with them.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    /** Always a failed task: no sign-in screen here can return an account. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        int status = data == null ? ApiException.HMS_NOT_AVAILABLE
                : data.getIntExtra(SignInHubActivity.EXTRA_STATUS, ApiException.HMS_NOT_AVAILABLE);
        return Task.failed(new ApiException(status, "HMS Core not available"));
    }
}
