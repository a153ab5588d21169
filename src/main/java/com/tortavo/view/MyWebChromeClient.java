/*
 * Replaces the WebView's JavaScript alert, confirm and prompt with native AlertDialogs, and passes
 * page progress and titles to the host UI. Returning true from each dialog hook tells WebView the
 * dialog is handled here. Alert answers the page as soon as its dialog is shown. Confirm and
 * prompt hold their JsResult until one of their buttons is pressed, and their key listeners
 * swallow back. Progress updates go to the supplied ProgressBar, and titles go to the optional
 * OnMainWebViewListener.
 */
package com.tortavo.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.laibiji.mt.R;

import com.tortavo.util.Logger;

public class MyWebChromeClient extends WebChromeClient {
    /**
     * The tag is the framework WebChromeClient's class name, not this subclass's.
     */
    private static final String LOG_TAG = WebChromeClient.class.getName();
    private ProgressBar mProgressBar;
    private MainWebView.OnMainWebViewListener mainWebViewListener;

    public MyWebChromeClient(ProgressBar progressBar, MainWebView.OnMainWebViewListener onMainWebViewListener) {
        this.mProgressBar = progressBar;
        this.mainWebViewListener = onMainWebViewListener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.alert_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        // Only logs and returns false, so keys keep their default handling; setCancelable(false)
        // still stops back from dismissing the dialog.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                Logger.logWarn(LOG_TAG, "keyCode==" + keyCode + "event="
                        + event);
                return false;
            }
        });
        builder.setCancelable(false);
        builder.create().show();
        // Confirmed right after show(), so the page's alert() returns while the dialog is still
        // visible; the OK button only closes it.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle(R.string.confirm_title);
        b.setMessage(message);
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        // Answers the page with cancel if the dialog is cancelled rather than closed through a
        // button.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Consuming every key, back included, leaves the two buttons as the only way to close the
        // dialog, so the page's confirm() waits for one of them.
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // 禁用返回键
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        b.setCancelable(false);
        b.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("修改备注");
        b.setMessage(message);
        // Prefilled with the page's default value. OK sends back the current text even when it is
        // empty, while Cancel makes the page's prompt() return null.
        final EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        b.setView(editText);

        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.confirm(editText.getText().toString());
            }
        });

        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });

        // Same rule as in confirm: all keys are swallowed, so only the buttons answer the
        // JsPromptResult.
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // 禁用返回键
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        b.setCancelable(false);
        b.create().show();

        return true;

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.logVerbose(LOG_TAG, "newProgress" + newProgress + " url=" + view.getUrl());


        // Only GONE is switched back to visible: an INVISIBLE bar stays invisible, and nothing
        // here hides the bar when progress reaches 100.
        if (mProgressBar.getVisibility() == View.GONE)
            mProgressBar.setVisibility(View.VISIBLE);

        mProgressBar.setProgress(newProgress);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);


        // The listener is optional; with null, titles are dropped.
        if (mainWebViewListener != null)
            mainWebViewListener.OnSetTitleText(title);
    }
}
