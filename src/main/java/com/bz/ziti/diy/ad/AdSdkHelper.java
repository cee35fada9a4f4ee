package com.bz.ziti.diy.ad;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.util.PrefsHelper;

/**
 * The personalised ad recommendation switch, stored in SharedPreferences.
 */
public class AdSdkHelper {
    private static final String KEY_AD_NOTICE = "ad_notice_open";

    /**
     * Whether the channel shows the switch: every channel that shows ads (all but Huawei).
     */
    public static boolean opNoticeState() {
        // Derived from the channel each time and never stored.
        return !AdConfig.isHuaweiChannel();
    }

    public static boolean isAdNoticeOpen() {
        // On by default until the user switches it off.
        return prefs().getBoolean(KEY_AD_NOTICE, true);
    }

    public static void setAdNoticeOpen(boolean open) {
        prefs().putBoolean(KEY_AD_NOTICE, open);
    }

    private static PrefsHelper prefs() {
        // Each call opens the "ad_sdk" preferences file; nothing is cached here.
        return new PrefsHelper(App.getContext(), "ad_sdk");
    }
}
