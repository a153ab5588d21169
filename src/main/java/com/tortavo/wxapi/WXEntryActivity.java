/*
 * Completes a WeChat login. It receives the SDK's auth response, trades the code for an access
 * token and openid, fetches the user profile and opens HomeActivity with it. onCreate passes the
 * launching intent to MyApplication.wxApi, which calls back into onResp. requestAccessToken and
 * requestUserInfo then run one after another through asynchronous xUtils callbacks, and the second
 * starts only from the first's success. Every failure along the way shows a toast and finishes the
 * activity.
 */
package com.tortavo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.message.PushAgent;
import com.tortavo.MyApplication;
import com.tortavo.act.HomeActivity;
import com.tortavo.common.Constant;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一键登录，获取微信用户信息
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Query values are concatenated without URL-encoding; the code comes straight from the
     * SendAuth response.
     */
    private void requestAccessToken(String code) {

        String url = Constant.WX_API_URL + "/sns/oauth2/access_token?appid=" + MyApplication.wxAppId + "&secret=" + MyApplication.wxCode + "&code=" + code + "&grant_type=authorization_code";

        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {

                try {
                    // getString throws JSONException when a field is absent, so a reply without
                    // access_token or openid lands in the catch block and ends the login.
                    JSONObject jsonObject = new JSONObject(result);
                    String accessToken = jsonObject.getString("access_token");
                    String openId = jsonObject.getString("openid");
                    requestUserInfo(accessToken, openId);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), "请授权微信登陆", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyApplication.getInstance(), "网络错误,请检查手机网络设置", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                finish();
            }

            @Override
            public void onFinished() {

                // xUtils runs onFinished after whichever outcome callback fired, so finish is
                // requested on success too; the finish calls above repeat it.
                finish();

            }
        });

    }

    private void requestUserInfo(String accessToken, String openId) {

        String url = Constant.WX_API_URL + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String openId = jsonObject.getString("openid");

                    // commit writes synchronously, so the openid is stored before openHome starts
                    // the next screen.
                    getSharedPreferences("wx_open_id", MODE_PRIVATE).edit().putString("WX_OPEN_ID", openId).commit();
                    openHome(openId, result);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), "网络错误,请检查手机网络设置", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyApplication.getInstance(), "网络错误,请检查手机网络设置", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


                finish();

            }

            @Override
            public void onFinished() {

                finish();
            }
        });

    }


    private void openHome(String openId, String json) {

        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        // Without NO_WRAP the encoded profile contains a line break every 76 characters, and the
        // receiver has to decode it with the URL_SAFE flag.
        bundle.putString("json", new String(Base64.encode(json.getBytes(), Base64.URL_SAFE)));
        bundle.putString("uid", MyApplication.getChannel(this));
        bundle.putString("key", MyApplication.getChannelExtra(this));
        startActivity(new Intent(this, HomeActivity.class).putExtras(bundle));
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // handleIntent dispatches the SDK's result to onReq or onResp on this activity.
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }


    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp instanceof SendAuth.Resp) {

            // Any non-zero errCode, for example a refusal or a cancel, ends the flow; responses
            // other than SendAuth.Resp are ignored and leave the activity open.
            if (resp.errCode != 0) {
                Toast.makeText(this, "请授权微信登陆", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String code = ((SendAuth.Resp) resp).code;

                requestAccessToken(code);

            }

        }

    }
}
