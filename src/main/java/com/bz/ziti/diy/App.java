/*
 * Holds the single Application instance, set in onCreate and handed out by the static getters.
 * Before any screen runs, onCreate points RxHttp at the backend base URL from resources and starts
 * LitePal. getDownloadPath builds an app-named folder under the public Downloads directory, and
 * copyText puts plain text on the clipboard under the app name as its label.
 */
package com.bz.ziti.diy;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.fontchangenew.pageswall.R;

import org.litepal.LitePal;

import rxhttp.wrapper.param.RxHttp;

import java.io.File;

/**
 * The application: holds the process-wide instance, the download folder and the clipboard helper.
 */
public class App extends Application {

    /**
     * Set only in onCreate; before that getInstance returns null and getContext throws a
     * NullPointerException.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxHttp.setDomain(getString(R.string.api_base_url));
        LitePal.initialize(this);
    }

    /**
     * The folder downloads are saved in, without a trailing slash; created when missing.
     */
    public String getDownloadPath() {
        // For example, with the Downloads folder at /storage/emulated/0/Download, the result is
        // that path plus "/" plus the app name.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
    }
}
