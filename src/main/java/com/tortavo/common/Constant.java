/*
 * Process-wide mutable settings read when requests are made, so the server URLs and the push url
 * can be repointed before use.
 */
package com.tortavo.common;

public class Constant {

    /**
     * The url of the last clicked push, loaded by HomeActivity when it starts.
     */
    public static String NOTIFYURL = "";

    /**
     * The app's flag, sent to the share server as p=.
     */
    public static String PACKFLAG = "tortavo";

    /**
     * Each changes when a 905 or a 907 share request completes, and is zero until then.
     */
    public static long QUANREQUESTTIME = 0;
    public static long HAOYOUREQUESTTIME = 0;

    /**
     * Base URLs of the WeChat API and of the share server.
     */
    public static String WX_API_URL = "https://api.weixin.qq.com";
    public static String SHARE_URL = "https://share.example";
}
