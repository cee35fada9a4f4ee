/*
 * Keeps the logged-in user in memory, mirrored as Gson JSON under one SharedPreferences key. The
 * private constructor loads the saved copy, so the first getInstance call restores the session.
 * saveUser writes both copies and posts UserEvent. refreshUser asks the backend again with the
 * stored password, saves the answer, and always finishes by posting UserRefreshEvent.
 */
package com.bz.ziti.diy.common;

import android.text.TextUtils;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.loginAndVip.model.ApiModel;
import com.bz.ziti.diy.loginAndVip.model.UserEvent;
import com.bz.ziti.diy.loginAndVip.model.UserModel;
import com.bz.ziti.diy.loginAndVip.model.UserRefreshEvent;
import com.bz.ziti.diy.util.PrefsHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;

/**
 * The logged-in user, kept as JSON in SharedPreferences; null when logged out.
 */
public class UserManager {
    private static final String KEY_USER = "user";
    /**
     * Lazily created under the class lock in getInstance.
     */
    private static UserManager instance;
    private UserModel user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        load();
    }

    /**
     * Reads the user saved in SharedPreferences again.
     */
    public void load() {
        String json = prefs().getString(KEY_USER, "");
        // An empty stored string means logged out, which is what saveUser(null) writes.
        user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserModel.class);
    }

    public boolean isLogin() {
        return user != null;
    }

    public boolean isVip() {
        // Only a vip value of exactly 1 counts, and never when logged out.
        return user != null && user.vip == 1;
    }

    public UserModel getUser() {
        return user;
    }

    public String getUserId() {
        // Gives "" and 0 below when logged out, so callers get no NullPointerException from these
        // two getters.
        return user == null ? "" : user.id;
    }

    public int getVipDays() {
        return user == null ? 0 : user.vipDays;
    }

    public String getVipStatusText() {
        return TextUtils.isEmpty(user.vipExpireTime) ? "永久会员" : "会员有效期至：" + user.vipExpireTime;
    }

    public String getVipDescText() {
        return "会员剩余" + user.vipDays + "天";
    }

    public void saveUser(UserModel newUser) {
        user = newUser;
        prefs().putString(KEY_USER, newUser == null ? "" : new Gson().toJson(newUser));
        // The in-memory user and the stored copy are both updated before the event, so subscribers
        // reading getUser see the new value.
        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * Refreshes the logged-in user from the backend, if any.
     */
    public void updateUser() {
        if (isLogin()) {
            refreshUser();
        }
    }

    /**
     * Asks the backend for the user again with the saved password; posts UserRefreshEvent when done.
     */
    public void refreshUser() {
        if (user == null) {
            EventBus.getDefault().post(new UserRefreshEvent());
            return;
        }
        // Captured before the request and written back into the answer, so the saved user keeps
        // the password used to log in.
        final String pwd = user.password;
        RxHttp.postForm("api/refreshUser")
                .add("appid", AppConstants.APP_ID)
                .add("username", user.username)
                .add("pwd", pwd)
                .asClass(ApiModel.class)
                .subscribe(model -> {
                    // The user != null check keeps a reply that arrives after logout from saving
                    // the user again.
                    if (model.code == 200 && model.obj != null && user != null) {
                        model.obj.password = pwd;
                        saveUser(model.obj);
                    }
                    // The event is posted on a non-200 answer and on a request error as well, so
                    // waiting screens can stop loading.
                    EventBus.getDefault().post(new UserRefreshEvent());
                }, e -> EventBus.getDefault().post(new UserRefreshEvent()));
    }

    private static PrefsHelper prefs() {
        return new PrefsHelper(App.getContext(), "user_info");
    }
}
