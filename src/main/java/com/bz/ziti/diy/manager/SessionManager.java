package com.bz.ziti.diy.manager;

import com.bz.ziti.diy.common.UserManager;
import com.bz.ziti.diy.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Brings the in-memory login state in line with the saved one.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads the saved user; posts UserEvent when that turns a logged-out state into a logged-in one.
     */
    public void sync() {
        UserManager manager = UserManager.getInstance();
        // Read before load() so the event fires only on a change from logged out to logged in, not
        // on every sync.
        boolean wasLogin = manager.isLogin();
        manager.load();
        // A sync that keeps or ends a login posts nothing.
        if (!wasLogin && manager.isLogin()) {
            EventBus.getDefault().post(new UserEvent());
        }
    }
}
