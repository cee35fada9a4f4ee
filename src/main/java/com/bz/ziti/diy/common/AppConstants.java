package com.bz.ziti.diy.common;

/**
 * App-wide constants: the backend app id, customer service settings, Huawei sign-in error texts.
 */
public class AppConstants {
    /**
     * Sent as appid with backend requests such as api/refreshUser.
     */
    public static final String APP_ID = "pageswall";

    public static boolean showCustomerService = true;
    public static String customerServiceQq = "800000000";

    /**
     * Text for a Huawei account sign-in status code.
     */
    public static String getErrorMessage(int statusCode) {
        // Unlisted codes show their number, for example 404 gives 错误码：404.
        switch (statusCode) {
            case 2001:
                return "账号未登录";
            case 2002:
                return "需要用户授权";
            case 2005:
                return "网络异常";
            case 2012:
                return "用户取消登录";
            case 907135003:
                return "HMS Core未安装或版本过低";
            default:
                return "错误码：" + statusCode;
        }
    }
}
