/*
 * Checks both paths of a clicked push notification. While HomeActivity runs, the click relaunches
 * it and its web view loads the url. Before it starts, the url waits in Constant.NOTIFYURL and is
 * loaded at creation. A push with an empty url, or with after_open set to go_app, only launches
 * the app. Each case clears NOTIFYURL first and destroys the screen afterwards, because both are
 * process-wide.
 */
package com.tortavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cn.laibiji.mt.R;

import com.tortavo.act.HomeActivity;
import com.tortavo.common.Constant;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import loopback.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> home;

    @Before
    public void noPushYet() {
        Constant.NOTIFYURL = "";
    }

    @After
    public void closeHome() {
        if (home != null) home.destroy();
    }

    private void click(UMessage msg) {
        // Drives the push SDK's own click handler, as a tap on the notification would.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
    }

    private Intent launched() {
        // Takes the started intent off the queue, so the next call sees the next launch.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String page() {
        // The shadow records the url of the last loadUrl, or null if none happened.
        return shadowOf((WebView) home.get().findViewById(R.id.main_web_view)).getLastLoadedUrl();
    }

    @Test
    public void urlPushWhileHomeRunsLoadsTheUrl() throws Exception {
        home = AppHost.launchApp(app);
        click(AppHost.pushMessage("https://news.example/a"));
        launched();
        assertEquals("https://news.example/a", page());
    }

    @Test
    public void urlPushBeforeHomeStartsIsLoadedWhenItStarts() throws Exception {
        click(AppHost.pushMessage("https://news.example/b"));
        // The url is stored before any screen exists; onCreate reads it from there.
        assertEquals("https://news.example/b", Constant.NOTIFYURL);
        home = AppHost.launch(launched());
        assertEquals("https://news.example/b", page());
    }

    @Test
    public void pushWithoutUrlOnlyLaunchesTheApp() throws Exception {
        home = AppHost.launchApp(app);
        click(AppHost.pushMessage(""));
        launched();
        click(new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_app\",\"url\":\"https://news.example/c\"}}")));
        launched();
        assertEquals("", Constant.NOTIFYURL);
        // null shows that no loadUrl happened at all.
        assertNull(page());
    }
}
