// Stand-in for the media picker library's PermissionUtils (com.doris.media.picker) written for this app.
package com.doris.media.picker.utils.permission;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.XXPermissions;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionUtils {
    private static final AtomicInteger KEYS = new AtomicInteger();

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils() {
    }

    /** Calls back at once when granted; otherwise shows why (desc) and asks Android for the permissions. */
    public static void requestPermission(Activity activity, String desc, Callback callback, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            callback.onDenied();
            return;
        }
        Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();
        String key = "media_picker_permission_" + KEYS.incrementAndGet();
        ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry()
                .register(key, new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) callback.onGranted();
                    else callback.onDenied();
                });
        holder[0] = launcher;
        launcher.launch(permissions);
    }
}
