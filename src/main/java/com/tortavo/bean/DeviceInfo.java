/*
 * Mutable holder for device and system description strings, with one setter and one getter per
 * field and no validation. Every field is null until it is set. DeviceInfos pairs one of these
 * with a list of installed-app records.
 */
package com.tortavo.bean;

public class DeviceInfo {

    /**
     * Accessor names follow these field names exactly, including deviceBoand. Renaming a field
     * means renaming its getter and setter, which callers use by name.
     */
    private String deviceBoand, deviceBrand, deviceManufacturer, imei, systemVersion, systemModel, systemDevice, systemLanguage;

    public void setDeviceBoand(String deviceBoand) {
        this.deviceBoand = deviceBoand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setSystemDevice(String systemDevice) {
        this.systemDevice = systemDevice;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public String getDeviceBoand() {
        return deviceBoand;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getImei() {
        return imei;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public String getSystemDevice() {
        return systemDevice;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }
}
