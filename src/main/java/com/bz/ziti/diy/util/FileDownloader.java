/*
 * Each call starts its own thread, which derives the target file, fetches the url with a blocking
 * call on one shared OkHttpClient, and streams the body to disk. The result is handed to the
 * activity's UI thread, where exactly one of the callback's two methods runs: onSuccess with the
 * absolute path, or onFailure.
 */
package com.bz.ziti.diy.util;

import android.app.Activity;

import com.bz.ziti.diy.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url into the app's download folder as name + the url's extension, off the main thread.
 */
public class FileDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    public static void downloadFile(Activity activity, String url, String name, DownloadCallback callback) {
        new Thread(() -> {
            String path = null;
            try {
                String last = url.substring(url.lastIndexOf('/') + 1);
                int dot = last.lastIndexOf('.');
                File target = new File(App.getInstance().getDownloadPath(), name + (dot >= 0 ? last.substring(dot) : ""));
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status leaves path null, so the caller gets onFailure.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // path is set only after both streams have closed, so success means the
                        // whole body was written.
                        path = target.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                // Any exception, from a malformed url to a failed write, ends in onFailure.
                path = null;
            }
            // The lambda below needs an effectively final copy of path.
            String result = path;
            activity.runOnUiThread(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure();
                }
            });
        }).start();
    }
}
