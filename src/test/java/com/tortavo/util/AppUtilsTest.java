/*
 * Checks AppUtils and NotificationUtils against Robolectric's package manager, content resolver
 * and notification manager. It covers the version from the manifest, the installed-app list with
 * its user and system flag, and the APK install intent with its FileProvider uri. It also covers
 * the notification switch and the notification settings screen.
 */
package com.tortavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.provider.Settings;

import com.tortavo.act.HomeActivity;
import com.tortavo.bean.AppInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a fake package; flags decides whether it counts as a system app.
     */
    private void install(String packageName, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
    }

    /**
     * Scans the whole list for one package, and gives null when it is not listed.
     */
    private AppInfo installed(String packageName) {
        for (AppInfo appInfo : AppUtils.getInstalledApps(app)) {
            if (appInfo.getAppPackageName().equals(packageName)) return appInfo;
        }
        return null;
    }

    @Test
    public void versionComesFromTheManifest() {
        // The version code comes back as a string, not an int.
        assertEquals("30", AppUtils.getVersionCode(app));
        assertEquals("3.6.0", AppUtils.getVersionName(app));
    }

    @Test
    public void installedAppsTellUserAppsFromSystemApps() {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        assertTrue(installed("com.example.user").isUserApp());
        assertFalse(installed("com.example.system").isUserApp());
        // The app's own entry is listed too, with the manifest's version name.
        assertEquals("3.6.0", installed(app.getPackageName()).getAppVersionName());
    }

    @Test
    public void installingAnApkHandsItsFileProviderUriToTheInstaller() throws Exception {
        // A missing file starts nothing at all.
        AppUtils.installApkIfExists(app, new File(app.getFilesDir(), "missing.apk"));
        assertNull(shadowOf(app).getNextStartedActivity());

        File apk = new File(app.getCacheDir(), "update.apk");
        // Three bytes, so the provider's size column can be checked exactly.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        AppUtils.installApkIfExists(app, apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // NEW_TASK is needed because the context is the application, not an activity; the read
        // grant lets the installer open the content uri.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.tortavo.customize.fileprovider", install.getData().getAuthority());
        // Querying the uri back through the resolver shows the provider maps it to this very file,
        // name and size.
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            file.moveToFirst();
            assertEquals("update.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void notificationsAnswerAsTheSystemSaysAndOpenTheirSettings() {
        assertTrue(NotificationUtils.areNotificationsEnabled(app));
        // The shadow switch stands for the user turning notifications off.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(NotificationUtils.areNotificationsEnabled(app));

        Activity home = Robolectric.setupActivity(HomeActivity.class);
        NotificationUtils.openNotificationSettings(home);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The package extra tells the settings screen which app's page to open.
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
