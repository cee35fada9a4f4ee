package com.bz.ziti.diy.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.common.AppConstants;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import rxhttp.wrapper.param.s;

/**
 * Asks the backend for the latest version and offers the update in a dialog on the current screen;
 * shows nothing when this build is current or the request fails.
 */
public class CheckVersionUtils {
    private static final int VERSION_CODE = 152;

    private static Application tracked;
    private static Activity resumed;

    public static void checkAppVersion() {
        trackResumedActivity();
        s.r("api/queryVersion")
                .v("appid", AppConstants.APP_ID)
                .v("versionCode", VERSION_CODE)
                .c(JsonObject.class)
                .a(CheckVersionUtils::onAnswer, e -> {
                });
    }

    private static void onAnswer(JsonObject answer) {
        if (answer.get("code").getAsInt() != 200 || !answer.get("obj").isJsonObject()) return;
        JsonObject obj = answer.getAsJsonObject("obj");
        if (obj.get("versionCode").getAsInt() <= VERSION_CODE) return;
        Activity activity = resumed;
        if (activity == null || activity.isFinishing()) return;
        String url = obj.has("url") ? obj.get("url").getAsString() : "";
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("发现新版本 V" + obj.get("versionName").getAsString())
                .setMessage(obj.has("descr") ? obj.get("descr").getAsString() : "")
                .addAction("以后再说", (dialog, index) -> dialog.dismiss())
                .addAction("立即更新", (dialog, index) -> {
                    dialog.dismiss();
                    if (!url.isEmpty()) activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .show();
    }

    // the dialog needs the screen in front when the answer comes back
    private static void trackResumedActivity() {
        Application app = App.getInstance();
        if (tracked == app) return;
        tracked = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed == activity) resumed = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
