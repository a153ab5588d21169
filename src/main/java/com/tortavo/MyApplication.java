/*
 * Application subclass that runs process-wide setup in onCreate. It stores itself as the static
 * instance, then initializes the push SDK and xUtils, and then writes a set of strings to the
 * private preferences file "encry". After that it creates and registers the IWXAPI handle from
 * manifest metadata. getChannel reads channel values out of the installed APK by scanning its zip
 * entries for a META-INF/channel_ name, and caches them in static fields. Other classes reach the
 * app through these statics, for example ToastUtils through getInstance, so they depend on
 * onCreate having run.
 */
package com.tortavo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.tortavo.common.Constant;
import com.tortavo.common.MessageEvent;
import com.tortavo.util.AppInfoUtils;
import com.tortavo.util.Logger;
import com.tortavo.util.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * 程序入口，可以在这里做一些初始化操作
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate and null before that, so getInstance returns null to code that runs
     * earlier in process startup.
     */
    private static MyApplication instance;
    /**
     * The first getChannel call fills both, and they are then cached for the process. Each ends up
     * as "0" when the APK has no usable entry.
     */
    private static String channel, channelExtra;

    public MyApplication() {
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static String getChannel(Context context) {
        // After one full pass channel cannot be null, because it falls back to "0", so later calls
        // return the cache without reopening the APK.
        if (null != channel) return channel;
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String entryName = zipEntry.getName();
                // Only the first entry containing the marker is used. For example,
                // "META-INF/channel_abc_x1" gives channel "abc" and channelExtra "x1".
                // "META-INF/channel_abc" gives "abc" and leaves channelExtra to the "0" default.
                // Parts after a second underscore are dropped.
                if (entryName.contains("META-INF/channel_")) {
                    String[] channelSplit = entryName.replace("META-INF/channel_", "").split("_");
                    if (channelSplit.length == 1) {
                        channel = channelSplit[0];
                    } else {
                        channel = channelSplit[0];
                        channelExtra = channelSplit[1];
                    }
                    break;
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Also runs after the break, so the zip is closed whether or not a match was found. An
            // IOException while opening leaves both values to the defaults below.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (channel == null || channel.length() <= 0) {
            channel = "0";
        }

        if (channelExtra == null || channelExtra.length() <= 0) {
            channelExtra = "0";
        }

        return channel;
    }

    public static String getChannelExtra(Context context) {
        // getChannel sets channelExtra as a side effect, so this call fills it on first use.
        if (null != channelExtra) return channelExtra;
        getChannel(context);
        return channelExtra;
    }

    private void initConfig() {
        initUmeng();
        initXutils();

        //存储加密的秘钥
        SharedPreferences preferences = getSharedPreferences("encry", Context.MODE_PRIVATE);
        // Each launch rewrites these thirteen keys, replacing any values stored under them before.
        // commit writes synchronously, so the values are stored before initConfig returns.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("char1", "Tv");
        edit.putString("char2", "3q");
        edit.putString("char3", "Lm");
        edit.putString("char4", "8");
        edit.putString("char5", "R");
        edit.putString("char6", "w");
        edit.putString("char7", "5");
        edit.putString("char8", "k");
        edit.putString("char9", "N");
        edit.putString("char10", "2");
        edit.putString("char11", "f");
        edit.putString("char12", "Y");
        edit.putString("char13", "j");
        edit.commit();

    }


    /**
     * Filled from manifest metadata in onCreate. Concatenating with "" turns a missing key into
     * the text "null" instead of a null reference.
     */
    public static String wxAppId = "";
    public static String wxCode = "";


    /**
     * Stays null if the metadata lookup in onCreate throws.
     */
    public static IWXAPI wxApi;

    private void initUmeng() {
        try {
            // The same "null" text rule applies to this key. A failed application-info lookup also
            // skips registerPush, because both calls are in the same try.
            UMConfigure.init(this, 1, "" + AppInfoUtils.getApplicationInfo(this).metaData.get("UMENG_PUSH_SECRET"));
            registerPush();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Logger.logInfo("MyApplication", "注册成功：deviceToken：--------> " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });


        // On a notification tap the inherited launchApp runs first. A non-empty URL is then kept
        // in Constant.NOTIFYURL and also posted as a MessageEvent to the default EventBus.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){

            @Override
            public void openUrl(Context context, UMessage msg) {
                launchApp(context, msg);

                if (!StringUtils.isEmpty(msg.url)) {
                    Constant.NOTIFYURL = msg.url;

                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.url = msg.url;
                    EventBus.getDefault().post(messageEvent);
                }


            }
        });
        mPushAgent.setPushCheck(true);

    }

    private void initXutils() {
        // Has to run before any x.http() call, such as the one in ShareManager.requestShareInfo.
        x.Ext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before initConfig so that code running during initialization can already use
        // getInstance.
        instance = this;

        initConfig();


        try {
            wxAppId = "" + AppInfoUtils.getApplicationInfo(this).metaData.get("WX_APP_ID");
            wxCode = "" + AppInfoUtils.getApplicationInfo(this).metaData.get("WX_CODE");
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
            wxApi.registerApp(wxAppId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
