/*
 * Checks runtime permissions and asks only for those still missing. The caller gets the answer
 * later in the activity's permission result callback, under the same requestCode.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean cheackPermissionAndRequest(Activity activity, String permission, int requestCode) {
        // Wraps the single permission in an array and uses the multi-permission check.
        return cheackMorePermissionAndRequest(activity, new String[]{permission}, requestCode);
    }

    /**
     * 权限都已授予时返回 true; 否则用 requestCode 申请未授予的权限并返回 false
     */
    public static boolean cheackMorePermissionAndRequest(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted, so granted ones are not asked again.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array also returns true, without any request.
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous, so false means "asked", not "denied".
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
