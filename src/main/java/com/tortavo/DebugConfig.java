/*
 * One process-wide debug switch, off until code sets it.
 */
package com.tortavo;

public class DebugConfig {

    public static boolean isDebug = false;
}
