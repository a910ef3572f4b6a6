/*
 * Reads this app's versionCode from the PackageManager and falls back to 0 when its own package is
 * not found.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * 当前应用的versionCode，取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
