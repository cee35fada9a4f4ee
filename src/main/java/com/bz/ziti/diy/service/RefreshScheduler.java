package com.bz.ziti.diy.service;

import com.bz.ziti.diy.common.AppConstants;
import com.bz.ziti.diy.common.UserManager;

import rxhttp.wrapper.param.RxHttp;

/**
 * Fetches the online service message count of the logged-in user once started.
 */
public class RefreshScheduler {
    public interface CountCallback {
        void onCount(int count);
    }

    static class CountModel {
        int code;
        int obj;
    }

    private static final RefreshScheduler INSTANCE = new RefreshScheduler();
    private boolean started;

    public static RefreshScheduler getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    /**
     * Queries api/queryServiceCount; the callback runs on the main thread on success only.
     */
    public void fetchCount(CountCallback callback) {
        // Before start(), or while logged out, no request is sent and the callback never runs.
        if (!started || !UserManager.getInstance().isLogin()) return;
        RxHttp.postForm("api/queryServiceCount")
                .add("appid", AppConstants.APP_ID)
                .add("userId", UserManager.getInstance().getUserId())
                .asClass(CountModel.class)
                .subscribe(model -> {
                    // Any other code, and any request error, is dropped without telling the
                    // callback.
                    if (model.code == 200) callback.onCount(model.obj);
                }, e -> { });
    }
}
