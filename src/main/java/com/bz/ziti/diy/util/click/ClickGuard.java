package com.bz.ziti.diy.util.click;

/**
 * One guard shared by every control: a click within the interval of the last one is too fast.
 */
public final class ClickGuard {

    private static final long INTERVAL = 500L;
    private static long lastClickTime;

    private ClickGuard() {
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL;
        // A rejected click does not move the window, so steady fast tapping gets one click through
        // every 500 ms.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
