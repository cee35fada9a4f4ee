/*
 * Keys are held weakly, so an entry goes once its view is otherwise unreachable. A view that never
 * had a time set reads as 0.
 */
package com.bz.ziti.diy.util.click;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers, per view, when its last accepted click happened.
 */
public final class ClickTimer {

    private static final Map<View, Long> LAST_CLICK_TIMES = new WeakHashMap<>();

    private ClickTimer() {
    }

    public static long getLastClickTime(View view) {
        Long time = LAST_CLICK_TIMES.get(view);
        // 0 is returned for views with no stored time.
        return time == null ? 0L : time;
    }

    public static void setLastClickTime(View view, long time) {
        LAST_CLICK_TIMES.put(view, time);
    }
}
