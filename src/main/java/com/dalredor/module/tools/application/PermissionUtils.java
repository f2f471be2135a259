/*
 * Static facade over AndroidX permission checks. Both static methods delegate to the single
 * PermissionHelper held in companion, which calls ContextCompat to check a permission and
 * ActivityCompat to request permissions.
 */
package com.dalredor.module.tools.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final  class PermissionUtils {
    public static final PermissionHelper companion = new PermissionHelper();

    public static final boolean checkPermission(Context context, String permission) {
        PermissionHelper permissionHelper = companion;
        return permissionHelper.hasPermission(context, permission);
    }

    public static final void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        PermissionHelper permissionHelper = companion;
        permissionHelper.requestPermissions(activity, permissions, requestCode);
    }

    public static final class PermissionHelper {
        private PermissionHelper() {
        }

        public final boolean hasPermission(final Context ctx, final String permission) {
            // Uses the application context and returns true only when the result equals
            // PERMISSION_GRANTED, so a denied permission gives false.
            return ContextCompat.checkSelfPermission(ctx.getApplicationContext(),permission) == PackageManager.PERMISSION_GRANTED;
        }

        public final void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            // The user's answer arrives later in the activity's onRequestPermissionsResult,
            // carrying the same requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
