package com.bz.ziti.diy.util;

import com.bz.ziti.diy.loginAndVip.model.VipConfigModel;

/**
 * The last VIP price list loaded, kept for the process so dialog pages can show it without a request.
 */
public class VipConfigHolder {
    /**
     * Null until setVipConfig runs; readers must handle that.
     */
    private static VipConfigModel vipConfig;

    public static VipConfigModel getVipConfig() {
        return vipConfig;
    }

    public static void setVipConfig(VipConfigModel config) {
        vipConfig = config;
    }
}
