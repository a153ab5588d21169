/*
 * Appends a fixed app marker, after a space, to the WebView's current user agent; calling it twice
 * appends the marker twice.
 */
package com.tortavo.webview;

import android.webkit.WebView;

public class WebViewUtils {


    public static void appendUserAgent(WebView webView){
       String userAgentString= webView.getSettings().getUserAgentString();
       String newUserAgent=userAgentString+" tortavo3.6.0_30";
       webView.getSettings().setUserAgentString(newUserAgent);

    }

}
