package com.bz.ziti.diy.ad;

import com.bz.ziti.diy.App;
import com.fontchangenew.pageswall.R;

/**
 * Ad switches: ads are on until the user becomes VIP; the Huawei channel is told by the channel string.
 */
public class AdConfig {
    /**
     * Mutable global, read by showAdThen on every ad, so a change applies from the next ad.
     */
    public static boolean adEnabled = true;

    public static boolean isHuaweiChannel() {
        // Exact match only: "Huawei" does not count.
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }
}
