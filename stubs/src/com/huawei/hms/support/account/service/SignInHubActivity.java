// Stand-in for Huawei account services' sign-in screen (com.huawei.hms.support.account) written for this app: answers with a failure.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.common.ApiException;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_STATUS = "hms_status_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, ApiException.HMS_NOT_AVAILABLE));
        finish();
    }
}
