package com.bz.ziti.diy.util;

import android.widget.Toast;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.common.AppConstants;
import com.google.gson.JsonObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * Asks the backend for the latest version and tells the user when a newer one is out; shows nothing
 * when this build is current or the request fails.
 */
public class CheckVersionUtils {
    /**
     * Sent to the server and compared with its versionCode; a server value equal to or below this
     * shows nothing.
     */
    private static final int VERSION_CODE = 152;

    public static void checkAppVersion() {
        RxHttp.postForm("api/queryVersion")
                .add("appid", AppConstants.APP_ID)
                .add("versionCode", VERSION_CODE)
                .asClass(JsonObject.class)
                .subscribe(CheckVersionUtils::onAnswer, e -> {
                });
    }

    private static void onAnswer(JsonObject answer) {
        // Only a 200 answer whose obj is a JSON object goes on; anything else shows nothing.
        if (answer.get("code").getAsInt() != 200 || !answer.get("obj").isJsonObject()) return;
        JsonObject obj = answer.getAsJsonObject("obj");
        if (obj.get("versionCode").getAsInt() <= VERSION_CODE) return;
        // Uses the application context, so no activity has to be alive when the answer arrives.
        Toast.makeText(App.getInstance(), "发现新版本 V" + obj.get("versionName").getAsString() + "，请前往应用市场更新",
                Toast.LENGTH_LONG).show();
    }
}
