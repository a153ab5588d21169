/*
 * Static logging calls, one per severity level, each taking a tag and a message. MyApplication and
 * ShareManager send their diagnostics through these.
 */
package com.tortavo.util;

import com.tortavo.DebugConfig;

/**
 * 日志输出已移除，各方法只读取调试开关
 */
public class Logger {

    /**
     * Callers build their message strings before the call, whatever DebugConfig.isDebug holds.
     */
    public static void logVerbose(String tag ,String msg){
        boolean debug = DebugConfig.isDebug;
    }

    public static void logDebug(String tag ,String msg){
        boolean debug = DebugConfig.isDebug;
    }

    public static void logInfo(String tag ,String msg){
        boolean debug = DebugConfig.isDebug;
    }

    public static void logWarn(String tag ,String msg){
        boolean debug = DebugConfig.isDebug;
    }

    public static void logError(String tag ,String msg){
        boolean debug = DebugConfig.isDebug;
    }
}
