/*
 * Checks a list of runtime permissions against the app's current grants and reports whether any is
 * still missing.
 */
package com.valtavo.msdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 权限检测器
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context, so the checker holds no reference to the activity passed
        // in.
        this.mContext = context.getApplicationContext();
    }

    //是否缺少其中任一权限
    public boolean lacksPermissions(List<String> permissions) {
        // Stops at the first missing permission; an empty list gives false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
