/*
 * A WebView that HomeActivity sets up once through init. init enables JavaScript, sends progress
 * and titles through MyWebChromeClient, and appends the app's tag to the user agent.
 */
package com.tortavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tortavo.webview.WebViewUtils;

public class MainWebView extends WebView {

    public MainWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns JavaScript on; progress goes to progressBar and page titles to the listener.
     */
    public void init(ProgressBar progressBar, OnMainWebViewListener onMainWebViewListener) {
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new MyWebChromeClient(progressBar, onMainWebViewListener));
        // StartTest expects the agent to end in a space followed by tortavo3.6.0_30.
        WebViewUtils.appendUserAgent(this);
    }

    /**
     * Receives page titles from the chrome client.
     */
    public interface OnMainWebViewListener {
        void OnSetTitleText(String title);
    }
}
