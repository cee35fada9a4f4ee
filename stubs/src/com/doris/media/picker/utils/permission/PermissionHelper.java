// Stand-in for the media picker library's PermissionHelper (com.doris.media.picker) written for this app.
package com.doris.media.picker.utils.permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.XXPermissions;

public final class PermissionHelper {
    public interface Callback extends PermissionUtils.Callback {
    }

    private PermissionHelper() {
    }

    public static void requestPermission(Activity activity, String desc, Callback callback, String... permissions) {
        PermissionUtils.requestPermission(activity, desc, callback, permissions);
    }

    /** Same as lib.permission.core.PermissionChecker.isGranted of the older screens. */
    public static boolean isGranted(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }
}
