/*
 * Existence check that returns false for a null file instead of throwing.
 */
package com.tortavo.util;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }
}
