// Stand-in for XXPermissions (com.hjq.permissions) written for this app, on Android's own permission API.
package com.hjq.permissions;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

public final class XXPermissions {
    private XXPermissions() {
    }

    /** True when every permission is granted; all-files access is checked the way Android grants it. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            boolean granted;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? isStorageManager(context)
                        : isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                granted = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) return false;
        }
        return true;
    }

    /** All-files access (Android 11+): the app op, or the permission when the op is at its default. */
    private static boolean isStorageManager(Context context) {
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        int mode = ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_DEFAULT
                ? ContextCompat.checkSelfPermission(context, Permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                : mode == AppOpsManager.MODE_ALLOWED;
    }
}
