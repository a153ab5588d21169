// Stand-in for Umeng's common SDK (not served by any registry here): it only keeps what init is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static int deviceType;
    public static String pushSecret;

    /**
     * Only stores its arguments here, whereas Umeng's init also starts the SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
