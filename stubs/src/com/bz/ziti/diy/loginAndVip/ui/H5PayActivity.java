// Stand-in for the H5 pay page (billing): the order page is never loaded and every order answers
// unpaid (RESULT_CANCELED).
package com.bz.ziti.diy.loginAndVip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class H5PayActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, String url, String payType) {
        return new Intent(context, H5PayActivity.class).putExtra("url", url).putExtra("payType", payType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
