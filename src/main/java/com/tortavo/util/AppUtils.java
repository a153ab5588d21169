/*
 * Package-manager helpers. They look up this app's version, build and launch an APK install
 * intent, and list installed packages as AppInfo records. The install path runs
 * installApkIfExists, then installApk, then createInstallIntent, then getApkUri, and the URI
 * scheme depends on the Android version.
 */
package com.tortavo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tortavo.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {


    /**
     * 获取本地软件版本号
     */

    public static String getVersionCode(Context ctx) {
        // Returns an empty string rather than null when this package cannot be looked up.
        // Otherwise it returns the integer versionCode as text, so 30 becomes "30".
        String nowVersionCode = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            nowVersionCode = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nowVersionCode;
    }

    /**
     * 获取当前应用程序的版本名
     */

    public static String getVersionName(Context ctx) {
        String nowVersionName = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            // Concatenation turns a null versionName into the text "null".
            nowVersionName = "" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nowVersionName;
    }


    /**
     * A null or missing file returns without starting anything, so createInstallIntent receives a
     * path that existed when it was checked.
     */
    public static void installApkIfExists(Context context,File file) {
        if (!FileUtils.fileExists(file)) {

            return;
        }

        installApk(context,file.getAbsolutePath());
    }

    public static void installApk(Context context,String filePath) {
        // createInstallIntent returns null when the path does not exist. installApkIfExists checks
        // existence before calling this.
        Intent intent = createInstallIntent(context,filePath);
        context.startActivity(intent);
    }

    public static Intent createInstallIntent(Context context,String apkPath) {
        File apkFile = new File(apkPath);

        if (!apkFile.exists()) {
            return null;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri = getApkUri(context,apkFile);
        // NEW_TASK is needed because the context may be a non-Activity context, such as the
        // application, and startActivity from such a context requires this flag.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the installer read the content URI that getApkUri returns on Android 7 and
            // later.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        return install;
    }

    /**
     * Below Android 7 a plain file URI is returned. From Android 7, exposing a file URI to another
     * app throws, so a FileProvider URI is used instead. The authority must match the provider
     * declared in the manifest: for package "com.tortavo" it is "com.tortavo.customize.fileprovider".
     */
    public static Uri getApkUri(Context context, File apkFile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(apkFile);
        }
        String packageName = context.getPackageName();
        String authority = new StringBuilder(packageName).append(".customize.fileprovider").toString();
        return FileProvider.getUriForFile(context, authority, apkFile);
    }


    /**
     * 获得已安装的应用名
     */

    public static List<AppInfo> getInstalledApps(Context context) {
        PackageInfo packageInfo;
        List<AppInfo> listInstallApps = new ArrayList<>();
        PackageManager pManager = context.getPackageManager();
        // Flags 0 asks for basic package info only. Each package becomes one AppInfo in the same
        // order, with system packages included and marked by setUserApp(false).
        List<PackageInfo> packages = pManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            packageInfo = packages.get(i);
            AppInfo infoBean = new AppInfo();
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //用户app
                infoBean.setUserApp(true);
            } else {
                //系统app
                infoBean.setUserApp(false);
            }
            // loadLabel falls back to the package name when the package has no label.
            String appName = packageInfo.applicationInfo.loadLabel(pManager).toString();
            //应用名称
            infoBean.setAppName(appName);
            //包名
            infoBean.setAppPackageName(packageInfo.packageName);

            //版本信息
            infoBean.setAppVersionName(packageInfo.versionName);
            infoBean.setAppVersionCode(packageInfo.versionCode);

            // Both timestamps are epoch milliseconds as reported by PackageInfo.
            infoBean.setFirstInstallTime(packageInfo.firstInstallTime);
            infoBean.setLastUpdateTime(packageInfo.lastUpdateTime);

            listInstallApps.add(infoBean);


        }
        return listInstallApps;
    }
}
