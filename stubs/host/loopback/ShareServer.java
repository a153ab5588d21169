// Stand-in for the share server on loopback: /ShareInfo3 answers the entries kept here for the
// request's share_flag (an unknown flag gets an empty array), encrypted with AES/ECB/PKCS5 under the
// key it was set up with, as hex.
package loopback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ShareServer extends LoopbackServer {

    /** The JSON array of entries for each share_flag. */
    public final Map<String, String> entries = new ConcurrentHashMap<>();
    private final SecretKeySpec key;

    public ShareServer(String key) throws IOException {
        this.key = new SecretKeySpec(key.getBytes(), "AES");
        entries.put("905", "[" + entry("com.example.video", 52000, "视频", null) + ","
                + entry("com.example.music", 18000, "音乐", null) + ","
                + entry("com.example.news", 9000, "新闻", null) + ","
                + entry("com.example.shop", 31000, "购物", null) + "]");
        entries.put("906", "[" + entry("com.example.quan", 1200, "圈子", "1") + ","
                + entry("com.example.qun", 800, "群", "2") + "]");
        entries.put("907", "[" + entry("com.example.chat", 7000, "聊天", null) + ","
                + entry("com.example.mail", 3000, "邮件", null) + "]");
    }

    /** One entry: package p, icon s, count r, name n, and type t where given. */
    public static String entry(String p, int r, String n, String t) {
        return "{\"p\":\"" + p + "\",\"s\":\"https://icons.example/" + p + ".png\",\"r\":\"" + r
                + "\",\"n\":\"" + n + "\"" + (t == null ? "" : ",\"t\":\"" + t + "\"") + "}";
    }

    @Override
    protected String answer(String path, Map<String, String> query) {
        if (!path.equals("/ShareInfo3")) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(entries.getOrDefault(query.get("share_flag"), "[]").getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
