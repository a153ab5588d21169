/*
 * Shows short toasts through one shared Toast built from the application context, so it needs
 * MyApplication.onCreate to have run. Later calls change the text of the same Toast and show it
 * again.
 */
package com.tortavo.util;

import android.widget.Toast;

import com.tortavo.MyApplication;

public class ToastUtils {

    static Toast toast;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
