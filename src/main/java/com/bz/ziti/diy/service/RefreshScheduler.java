package com.bz.ziti.diy.service;

import com.bz.ziti.diy.common.AppConstants;
import com.bz.ziti.diy.common.UserManager;

import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.wrapper.param.s;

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
        if (!started || !UserManager.getInstance().isLogin()) return;
        s.r("api/queryServiceCount")
                .v("appid", AppConstants.APP_ID)
                .v("userId", UserManager.getInstance().getUserId())
                .c(CountModel.class)
                .a((Consumer<CountModel>) model -> {
                    if (model.code == 200) callback.onCount(model.obj);
                }, e -> { });
    }
}
