/*
 * A plain mutable record of one package: its name, package name, version name and code, install
 * and update times, and whether it is a user app. Each value is stored by its setter and returned
 * unchanged by its getter; nothing is checked or derived here.
 */
package com.tortavo.bean;

/**
 * One installed package, as AppUtils.getInstalledApps lists it.
 */
public class AppInfo {

    /**
     * False for packages with the system flag, as the installed-apps test checks.
     */
    private boolean userApp;
    /**
     * Strings that were never set stay null and are returned as null.
     */
    private String appName, appPackageName, appVersionName;
    private int appVersionCode;
    private long firstInstallTime, lastUpdateTime;

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
