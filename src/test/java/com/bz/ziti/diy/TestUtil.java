package com.bz.ziti.diy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bz.ziti.diy.activity.MainActivity;
import com.fontchangenew.pageswall.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared test helpers. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Runs the main looper until cond holds (network answers are posted there), at most 5 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Real sleeps between idles give background network threads time to post their answers.
        for (int i = 0; i < 100; i++) {
            // idle() runs only what is due now; the looper clock stays put, so delayed posts keep
            // waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** All texts of the dialog opened last (e.g. a QMUITipDialog's tip), joined by '|'; "" when none. */
    public static String dialogText() {
        StringBuilder sb = new StringBuilder();
        if (ShadowDialog.getLatestDialog() != null) collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Like waitFor, but the main looper's clock runs too (frames, delayed posts), at most 10 s. */
    public static void waitRunning(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Each round moves the clock 50 ms, so timers, frames and delayed posts advance along
            // with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Starts MainActivity as the launcher does, from the manifest's launcher intent. */
    public static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher is no longer MainActivity, before any test runs
        // against the wrong first page.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs what the first start posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps a tab (tab_1..tab_5, tab_my) of a running MainActivity and returns the page its pager then shows. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F tab(MainActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        // Lets the page switch and the page setup posted by the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = activity.findViewById(R.id.pager);
        return (F) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** A page as the program shows it: MainActivity started from the launcher, the page's tab tapped. */
    public static <F extends Fragment> F tab(int tabId) {
        return tab(launch().get(), tabId);
    }

    /** Shows the fragment as the page of a running activity: only for TestFragment, which nothing in the app starts. */
    public static <F extends Fragment> F host(F fragment) {
        // A plain AppCompatActivity as host keeps the app's own activities and their requests out
        // of the test.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return fragment;
    }

    /** Lets the next tap pass the shared 500 ms fast-click guard (wall clock), as a user's later tap would. */
    public static void passClickGuard() {
        try {
            java.lang.reflect.Field last = com.bz.ziti.diy.util.click.ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // 0 makes the next isFastClick see a gap far above 500 ms, so it passes.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A logged-out user with ads on, as the app starts (both are process-wide, so earlier tests may leave them changed). */
    public static void loggedOutWithAds() {
        // Both are process-wide, so every test that relies on them resets them first.
        com.bz.ziti.diy.common.UserManager.getInstance().saveUser(null);
        com.bz.ziti.diy.ad.AdConfig.adEnabled = true;
    }

    /** Saves a logged-in user (vip 1: VIP); posts UserEvent as a login does. */
    public static void login(String name, String pwd, int vip) {
        com.bz.ziti.diy.loginAndVip.model.UserModel user = new com.bz.ziti.diy.loginAndVip.model.UserModel();
        user.id = "1";
        user.username = name;
        user.password = pwd;
        user.vip = vip;
        com.bz.ziti.diy.common.UserManager.getInstance().saveUser(user);
    }

    private static void collect(View v, StringBuilder sb) {
        // Every TextView counts, empty ones too, so an empty text shows up as an extra '|'.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Form POST to the stubs/ server (e.g. its test-only api/test/... calls); returns the body. */
    public static String post(String path, String... kv) throws java.io.IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // Fixed local port of the stubs server; when it is not running the call fails with an
        // IOException.
        Request req = new Request.Builder().url("http://127.0.0.1:18080/" + path).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return r.body().string();
        }
    }
}
