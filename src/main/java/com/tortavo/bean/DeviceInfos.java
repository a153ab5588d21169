/*
 * Pairs one DeviceInfo with a list of AppInfo records, such as the list AppUtils.getInstalledApps
 * builds. Both are null until set and are stored as given.
 */
package com.tortavo.bean;

import java.util.List;

public class DeviceInfos {
    private List<AppInfo> appInfos;
    private DeviceInfo deviceInfo;

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
