/*
 * Plays out a WeChat login against a local WeChatApiServer. An auth reply starts the entry screen,
 * which exchanges the code and reads the user. It then either opens HomeActivity with the user
 * JSON, the open id and the channel extras, or toasts and finishes. Also checks that the channel
 * and its extra come from a META-INF entry name in the APK, with 0 as the fallback.
 */
package com.tortavo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.tortavo.MyApplication;
import com.tortavo.act.HomeActivity;
import com.tortavo.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import loopback.AppHost;
import loopback.WeChatApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeChatApiServer server;

    @After
    public void stopServer() {
        // server stays null in cases that never serve one.
        if (server != null) server.stop();
    }

    private void serve(WeChatApiServer server) {
        this.server = server;
        // Requests go to whatever WX_API_URL holds when they are made.
        Constant.WX_API_URL = server.url();
    }

    /** WeChat answers a login with errCode and code; runs until the entry screen opens home or toasts. */
    private Activity login(int errCode, String code) throws Exception {
        // authReply starts the entry activity as WeChat's reply would; the next line launches that
        // intent.
        WeChatApiServer.authReply(app, errCode, code);
        Activity entry = AppHost.launch(shadowOf(app).getNextStartedActivity()).get();
        // The entry screen ends by starting home or by showing a toast; peek leaves the home
        // intent queued for the test to read.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        // Every outcome finishes the entry screen.
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** Makes the app's APK one that holds only the given entry. */
    private void apk(String entryName) throws Exception {
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entryName));
        }
        // Pointing sourceDir at the new zip makes the channel lookup read this APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Cleared so the next lookup reads the APK again instead of returning a stored value.
        ReflectionHelpers.setStaticField(MyApplication.class, "channel", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "channelExtra", null);
    }

    @Test
    public void loginOpensHomeWithTheUserAndTheChannel() throws Exception {
        apk("META-INF/channel_store_7");
        // The server expects the app's own id and secret, so the code exchange succeeds.
        serve(new WeChatApiServer(MyApplication.wxAppId, MyApplication.wxCode));
        login(0, "code1");

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        String openId = home.getStringExtra("openId");
        // The same open id is also saved under WX_OPEN_ID.
        assertEquals(openId, app.getSharedPreferences("wx_open_id", Context.MODE_PRIVATE).getString("WX_OPEN_ID", null));
        // The json extra is URL-safe Base64 of the user JSON.
        JSONObject user = new JSONObject(new String(Base64.decode(home.getStringExtra("json"), Base64.URL_SAFE)));
        assertEquals(openId, user.getString("openid"));
        assertTrue(user.has("nickname"));
        // From channel_store_7, the uid is store and the key is the part after it, 7.
        assertEquals("store", home.getStringExtra("uid"));
        assertEquals("7", home.getStringExtra("key"));
    }

    @Test
    public void refusedAuthToastsAndFinishes() throws Exception {
        // errCode -4 with no code is a refused auth; it gets the authorize toast and opens
        // nothing.
        login(-4, null);
        assertEquals("请授权微信登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongSecretToastsAndFinishes() throws Exception {
        // The server knows another secret, so the code exchange fails with the same toast.
        serve(new WeChatApiServer(MyApplication.wxAppId, "another_secret"));
        login(0, "code1");
        assertEquals("请授权微信登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void userInfoErrorAndHttpErrorToastANetworkError() throws Exception {
        serve(new WeChatApiServer(MyApplication.wxAppId, MyApplication.wxCode) {
            @Override
            protected String answer(String path, Map<String, String> query) {
                // Every request carries an unknown access token, so the user info call fails.
                query.put("access_token", "unknown");
                return super.answer(path, query);
            }
        });
        login(0, "code1");
        assertEquals("网络错误,请检查手机网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Nothing is saved when user info fails.
        assertNull(app.getSharedPreferences("wx_open_id", Context.MODE_PRIVATE).getString("WX_OPEN_ID", null));

        // With the server stopped the request fails at the HTTP level and gives the same network
        // toast.
        server.stop();
        // Reset so the wait sees only a new toast and not the earlier one.
        ShadowToast.reset();
        login(0, "code1");
        assertEquals("网络错误,请检查手机网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelComesFromTheApkEntry() throws Exception {
        apk("META-INF/channel_store_7");
        assertEquals("store", MyApplication.getChannel(app));
        assertEquals("7", MyApplication.getChannelExtra(app));
        // No part after the store name, so the extra falls back to 0.
        apk("META-INF/channel_store");
        assertEquals("0", MyApplication.getChannelExtra(app));
        assertEquals("store", MyApplication.getChannel(app));
        // No channel entry at all, so both values fall back to 0.
        apk("META-INF/MANIFEST.MF");
        assertEquals("0", MyApplication.getChannel(app));
        assertEquals("0", MyApplication.getChannelExtra(app));
    }
}
