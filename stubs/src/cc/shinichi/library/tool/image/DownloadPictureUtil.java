// Stand-in for BigImageViewPager's DownloadPictureUtil (cc.shinichi.library.tool.image) written for this app: OkHttp download.
package cc.shinichi.library.tool.image;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadPictureUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DownloadPictureUtil() {
    }

    /** Downloads the picture at url into the Pictures folder, then toasts where it went (or that it failed). */
    public static void downloadPicture(Activity activity, String url) {
        Context app = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                File file = new File(folder(app), name(url));
                try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                }
                MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
                message = "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                message = "保存失败";
            }
            String text = message;
            main.post(() -> Toast.makeText(app, text, Toast.LENGTH_LONG).show());
        }).start();
    }

    private static File folder(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) return dir;
        dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    private static String name(String url) {
        String last = Uri.parse(url).getLastPathSegment();
        if (last == null || last.isEmpty()) last = "image";
        if (!last.contains(".")) last += ".jpg";
        return System.currentTimeMillis() + "_" + last;
    }
}
