/*
 * Holds the installed-package check and static package and icon arrays, which stay empty until a
 * reply fills them.
 */
package filter;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The packages and icons of the last rank and friend replies, in the order ShareManager stores them.
 */
public class AppFilter {

    /**
     * Index i of rankIcons belongs to index i of rankPackages; the friend arrays pair the same
     * way.
     */
    public static String[] rankPackages = {};
    public static String[] rankIcons = {};
    public static String[] friendPackages = {};
    public static String[] friendIcons = {};

    /**
     * True when the package is installed.
     */
    public static boolean isSupported(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra data; all that matters is whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
