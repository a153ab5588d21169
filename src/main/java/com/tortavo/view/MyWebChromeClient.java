package com.tortavo.view;

import android.content.DialogInterface;
import android.support.v7.app.c_2;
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
        c_2.a_2 builder = new c_2.a_2(view.getContext());
        builder.a(R.string.alert_title);
        builder.a(message);
        builder.b(R.string.ok, (DialogInterface.OnClickListener) null);
        builder.a(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                Logger.logWarn(LOG_TAG, "keyCode==" + keyCode + "event="
                        + event);
                return false;
            }
        });
        builder.a(false);
        builder.a().show();
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        c_2.a_2 b = new c_2.a_2(view.getContext());
        b.a(R.string.confirm_title);
        b.a(message);
        b.c(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.a(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        b.a(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        b.a(new DialogInterface.OnKeyListener() {
            // 禁用返回键
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        b.a(false);
        b.a().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        c_2.a_2 b = new c_2.a_2(view.getContext());
        b.b("修改备注");
        b.a(message);
        final EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        b.b(editText);

        b.c("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.confirm(editText.getText().toString());
            }
        });

        b.b("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });

        b.a(new DialogInterface.OnKeyListener() {
            // 禁用返回键
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        b.a(false);
        b.a().show();

        return true;

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.logVerbose(LOG_TAG, "newProgress" + newProgress + " url=" + view.getUrl());


        if (mProgressBar.getVisibility() == View.GONE)
            mProgressBar.setVisibility(View.VISIBLE);

        mProgressBar.setProgress(newProgress);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);


        if (mainWebViewListener != null)
            mainWebViewListener.OnSetTitleText(title);
    }
}
