/*
 * Hosts the app's web page under a title bar. The title bar's back and refresh act on the web
 * view, and page titles come back to the title bar through the listener. A pushed url reaches the
 * page in two ways: read once from Constant.NOTIFYURL at creation, or delivered as a MessageEvent
 * on the main thread while the screen is registered on EventBus, between onCreate and onDestroy.
 */
package com.tortavo.act;

import android.app.Activity;
import android.os.Bundle;

import cn.laibiji.mt.R;

import com.tortavo.common.Constant;
import com.tortavo.common.MessageEvent;
import com.tortavo.util.StringUtils;
import com.tortavo.view.MainWebView;
import com.tortavo.view.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页，网页容器
 */
public class HomeActivity extends Activity implements MainWebView.OnMainWebViewListener, TitleBarView.OnTitleBarClickListener {

    private TitleBarView mTitleBarView;
    private MainWebView mMainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.setOnTitleBarClickListener(this);
        mMainWebView = findViewById(R.id.main_web_view);
        // init must come before any loadUrl, so JavaScript and the chrome client are set for the
        // first page.
        mMainWebView.init(findViewById(R.id.progress_bar), this);

        // A push clicked before this screen started.
        if (!StringUtils.isEmpty(Constant.NOTIFYURL)) {
            mMainWebView.loadUrl(Constant.NOTIFYURL);
        }

        // Registered last, so no event can reach a web view that is not yet set up.
        EventBus.getDefault().register(this);
    }

    /**
     * A push clicked while this screen runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        mMainWebView.loadUrl(messageEvent.url);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from holding or calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void OnSetTitleText(String title) {
        mTitleBarView.setTitleText(title);
    }

    @Override
    public void OnTitleBarBack() {
        // Back walks the web history first; only when none is left does it close the screen.
        if (mMainWebView.canGoBack()) {
            mMainWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void OnTitleBarRefresh() {
        mMainWebView.reload();
    }
}
