/*
 * Looks up this app's own package entry with its manifest meta-data loaded.
 */
package com.tortavo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    /**
     * The app's own ApplicationInfo, with its manifest meta-data.
     */
    public static ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException only if the package manager does not know the app's own
        // package.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }
}
