// Stand-in for the WeChat OAuth API (api.weixin.qq.com) on loopback, for one app id and secret:
// /sns/oauth2/access_token issues a token and an openid for a code, /sns/userinfo answers for a
// token it issued, and anything else gets an errcode reply as WeChat gives. authReply stands in
// for the WeChat app, which hands the app its auth reply through the SDK's own channel.
package loopback;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatApiServer extends LoopbackServer {

    private final String appId, secret;
    private final Map<String, String> openIdByToken = new ConcurrentHashMap<>();

    public WeChatApiServer(String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
    }

    /** Starts the app's WXEntryActivity with the reply to a SendAuth request, as WeChat does. */
    public static void authReply(Context context, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(context, args);
    }

    @Override
    protected String answer(String path, Map<String, String> query) {
        if (path.equals("/sns/oauth2/access_token")) {
            if (!appId.equals(query.get("appid"))) return error(40013, "invalid appid");
            if (!secret.equals(query.get("secret"))) return error(40125, "invalid appsecret");
            String code = query.get("code");
            if (code == null || code.isEmpty()) return error(41008, "missing code");
            // Any non-empty code is accepted as often as it comes, while WeChat takes each code
            // only once; WeChat's reply also carries a refresh_token, which this one leaves out.
            String token = UUID.randomUUID().toString().replace("-", "");
            String openId = "o" + UUID.nameUUIDFromBytes((appId + code).getBytes()).toString().replace("-", "");
            openIdByToken.put(token, openId);
            return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openId
                    + "\",\"scope\":\"snsapi_userinfo\"}";
        }
        if (path.equals("/sns/userinfo")) {
            String openId = openIdByToken.get(query.get("access_token"));
            if (openId == null || !openId.equals(query.get("openid"))) return error(40001, "invalid credential");
            // WeChat's userinfo reply also holds fields such as sex, headimgurl and privilege,
            // which this one leaves out.
            return "{\"openid\":\"" + openId + "\",\"nickname\":\"user " + openId.substring(1, 7) + "\"}";
        }
        return error(40066, "invalid url");
    }

    private static String error(int errcode, String errmsg) {
        return "{\"errcode\":" + errcode + ",\"errmsg\":\"" + errmsg + "\"}";
    }
}
