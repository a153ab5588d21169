// The app's host here: Robolectric creates MyApplication from the manifest, and this launches the
// launcher activity as Android does and prints what its screen shows. Optional:
//   -Dpush.url=URL   delivers a click on a push that opens URL, as the Umeng SDK does
//   -Dlogin=CODE     WeChat replies to a login with CODE, answered by WeChatApiServer
//   -Dshare=true     asks ShareServer for the share lists 905, 906 and 907
// Run it with: mvn -q test -Dtest=AppHost [-D...]
package loopback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.laibiji.mt.R;

import com.tortavo.MyApplication;
import com.tortavo.common.Constant;
import com.tortavo.util.ShareManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = launchApp(app).get();
        print(home);

        String pushUrl = System.getProperty("push.url");
        if (pushUrl != null) {
            PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, pushMessage(pushUrl));
            System.out.println("push click launches: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            print(home);
        }

        String code = System.getProperty("login");
        if (code != null) {
            WeChatApiServer server = new WeChatApiServer(MyApplication.wxAppId, MyApplication.wxCode);
            Constant.WX_API_URL = server.url();
            WeChatApiServer.authReply(app, 0, code);
            launch(shadowOf(app).getNextStartedActivity());
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("login opens " + next.getComponent().getClassName() + " with " + next.getExtras());
            server.stop();
        }

        if (Boolean.getBoolean("share")) {
            ShareServer server = new ShareServer(key(app));
            Constant.SHARE_URL = server.url();
            for (int flag : new int[]{905, 906, 907}) {
                ShareManager.requestShareInfo(app, "wifi", flag);
            }
            waitFor(() -> ShareManager.getGroupList().size() > 0 && Constant.QUANREQUESTTIME > 0 && Constant.HAOYOUREQUESTTIME > 0);
            System.out.println("rank: " + ShareManager.joinRankNames() + "; high rank: " + ShareManager.joinHighRankNames()
                    + "; friends: " + ShareManager.joinFriendNames() + "; quan: " + ShareManager.joinNames(ShareManager.getQuanList())
                    + "; groups: " + ShareManager.joinNames(ShareManager.getGroupList()));
            server.stop();
        }
    }

    /** Creates and shows the activity that the intent names, as Android starts it. */
    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Starts the app's launch intent, as the launcher does. */
    public static ActivityController<? extends Activity> launchApp(Context context) throws ClassNotFoundException {
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** A push whose click opens url, as the push server sends it. */
    public static UMessage pushMessage(String url) throws Exception {
        return new UMessage(new JSONObject().put("body", new JSONObject().put("after_open", "go_url").put("url", url)));
    }

    /** The AES key, joined from the 13 parts MyApplication stores in prefs "encry". */
    public static String key(Context context) {
        StringBuilder key = new StringBuilder();
        for (int i = 1; i <= 13; i++) {
            key.append(context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char" + i, ""));
        }
        return key.toString();
    }

    /** Runs the main looper until done holds, as replies from the network arrive on it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(Activity home) {
        WebView webView = home.findViewById(R.id.main_web_view);
        System.out.println(home.getClass().getSimpleName() + ": title bar \""
                + ((TextView) home.findViewById(R.id.title_bar_text)).getText() + "\" | back | "
                + ((TextView) home.findViewById(R.id.title_bar_refresh)).getText()
                + "; page: " + shadowOf(webView).getLastLoadedUrl()
                + "; user agent: " + webView.getSettings().getUserAgentString());
    }
}
