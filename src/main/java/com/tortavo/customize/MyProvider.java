/*
 * Adds nothing to the support-library FileProvider; all of its behaviour is inherited.
 */
package com.tortavo.customize;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
