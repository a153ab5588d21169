/*
 * Reports the device's brand from the build properties.
 */
package com.tortavo.util;

import android.os.Build;

public class DeviceUtils {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }
}
