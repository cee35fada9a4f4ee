package com.bz.ziti.diy.common;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat open SDK. Without a WeChat app the authorization fails at once.
 */
public class WechatAuthHelper {

    public interface Callback {
        void onSuccess(String code);

        void onCancel();

        void onFailure();
    }

    /**
     * Null until register is called.
     */
    private static WechatAuthHelper instance;
    private final IWXAPI api;

    private WechatAuthHelper(IWXAPI api) {
        this.api = api;
    }

    public static void register(Context context, String appId) {
        // Holds the application context, not the caller; the third argument asks the SDK to check
        // signatures.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        // Calling register again replaces the instance.
        instance = new WechatAuthHelper(api);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    /**
     * Asks WeChat for an auth code; fails when WeChat is missing or the request is not sent.
     */
    public void authorize(Callback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onFailure();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, beyond the openid.
        req.scope = "snsapi_userinfo";
        // WeChat returns the state unchanged in its response.
        req.state = "login";
        // Only failures are reported from this class; onSuccess and onCancel are never called
        // here.
        if (!api.sendReq(req)) {
            callback.onFailure();
        }
    }
}
