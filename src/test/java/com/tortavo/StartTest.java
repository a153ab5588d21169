/*
 * Checks what app start leaves behind: 13 entries in the encry preferences, a 16-character key,
 * and the push and WeChat ids and API object. Then it checks the launcher screen: HomeActivity
 * with its title bar, and a web view with JavaScript on and a user agent ending in the app's tag.
 */
package com.tortavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import cn.laibiji.mt.R;

import com.tortavo.act.HomeActivity;
import com.tortavo.view.TitleBarView;
import com.umeng.commonsdk.UMConfigure;

import loopback.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitsTheAppAndTheLauncherShowsTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(13, app.getSharedPreferences("encry", Context.MODE_PRIVATE).getAll().size());
        assertEquals(16, AppHost.key(app).length());
        assertEquals("sample_push_secret", UMConfigure.pushSecret);
        assertEquals("wx_sample_app_id", MyApplication.wxAppId);
        assertEquals("sample_app_secret", MyApplication.wxCode);
        assertNotNull(MyApplication.wxApi);

        Activity home = AppHost.launchApp(app).get();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.findViewById(R.id.title_bar) instanceof TitleBarView);
        WebView webView = home.findViewById(R.id.main_web_view);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The suffix is a space, Constant.PACKFLAG, the version name 3.6.0, an underscore and the
        // version code 30.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" tortavo3.6.0_30"));
    }
}
