/*
 * Fetches share lists from a remote endpoint, decrypts the JSON reply, and keeps the results in
 * static lists that the join, lookup and shouldShare methods read. requestShareInfo sends an
 * asynchronous GET, and its share_flag decides which lists handleResponse refills. Flag 905
 * refills the rank list, 906 the two type-split lists, and 907 the friend list. The rank and
 * friend parsers also publish package and icon arrays to AppFilter. Readers see whatever the last
 * completed response left.
 */
package com.tortavo.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tortavo.callback.TextListener;
import com.tortavo.common.Constant;

import java.util.ArrayList;
import java.util.List;

import filter.AppFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShareManager {

    private static String tag = "ShareUtils";
    /**
     * Each entry is four strings built from JSON keys p, s, r and n in that order. Index 0 is used
     * as a package name, index 2 is parsed as an integer count, and index 3 is the text the join
     * methods output.
     */
    private static List<String[]> shareRankList = new ArrayList<>();

    private static List<String[]> friendList = new ArrayList<>();//好友
    private static List<String[]> quanList = new ArrayList<>();//圈子
    private static List<String[]> groupList = new ArrayList<>();//群

    /**
     * A count strictly above this value, such as 20001, is high; exactly 20000 is not.
     */
    private static int rankThreshold = 20000;

    /**
     * Set only by parseRankList and never reset in this class, so once any rank reply contains a
     * high count it stays true for the process.
     */
    private static boolean hasHighRank = false;

    public static String joinRankNames() {
        StringBuilder ranks = new StringBuilder();
        // Walks from the end down to index 1 while i > size - 4, so it takes at most the last
        // three entries and never index 0. parseRankList stores the JSON in reverse, so JSON
        // [a,b,c,d] becomes list [d,c,b,a] and this returns "a,b,c". A one-entry list gives an
        // empty string.
        for (int i = shareRankList.size() - 1; i > 0; i--) {
            if (i > shareRankList.size() - 4) {
                if (i != shareRankList.size() - 1)
                    ranks.append(",");
                ranks.append(shareRankList.get(i)[3]);
            } else {
                break;
            }
        }
        return ranks.toString();
    }

    public static String joinHighRankNames() {
        StringBuilder ranks = new StringBuilder();
        // Uses the same window as joinRankNames but keeps only entries whose count is above
        // rankThreshold. It adds a comma only once text exists. A non-numeric count makes
        // Integer.valueOf throw NumberFormatException.
        for (int i = shareRankList.size() - 1; i > 0; i--) {
            if (i > shareRankList.size() - 4) {

                String[] strings = shareRankList.get(i);
                if (Integer.valueOf(strings[2]) > rankThreshold) {
                    if (ranks.length() > 0)
                        ranks.append(",");
                    ranks.append(strings[3]);
                }
            } else {
                break;
            }
        }
        return ranks.toString();
    }

    public static String joinFriendNames() {
        StringBuilder ranks = new StringBuilder();
        // Same window and comma rule as joinRankNames, applied to friendList.
        for (int i = friendList.size() - 1; i > 0; i--) {
            if (i > friendList.size() - 4) {
                if (i != friendList.size() - 1)
                    ranks.append(",");
                ranks.append(friendList.get(i)[3]);
            } else {
                break;
            }
        }
        return ranks.toString();
    }

    /**
     * Joins the names with commas; the trailing comma is removed whenever there is text.
     */
    public static String joinNames(List<String[]> stringList) {
        StringBuilder ranks = new StringBuilder();
        // Unlike the windowed joins, this includes every entry, index 0 too, in list order. An
        // empty list gives an empty string.
        for (String[] stringArr : stringList) {
            ranks.append(stringArr[3]).append(",");
        }

        if (ranks.length() > 0) {
            ranks.deleteCharAt(ranks.length() - 1);
        }
        return ranks.toString();
    }


    /**
     * 请求分享信息接口, get请求
     *
     * @param context
     * @param netType  作为 ua 参数上报
     * @param flag     标识分享的好友圈类型
     */
    public static void requestShareInfo(final Context context, String netType, final int flag) {
        // open_id is empty when nothing is stored under WX_OPEN_ID. share_flag carries flag, which
        // handleResponse later uses to route the reply.
        String url = Constant.SHARE_URL + "/ShareInfo3?p=" + Constant.PACKFLAG + "&vc=" + AppUtils.getVersionCode(context) + "&vn=" + AppUtils.getVersionName(context)
                + "&app_system=android" + "&phone_brand=" + DeviceUtils.getPhoneBrand() + "&connection_type=" + NetworkUtils.getNetworkType(context)
                + "&open_id=" + context.getSharedPreferences("wx_open_id", Context.MODE_PRIVATE).getString("WX_OPEN_ID", "")
                + "&ua=" + netType + "&time=" + System.currentTimeMillis() + "&share_flag=" + flag;

        RequestParams params = new RequestParams(url);

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty body changes nothing. A JSONException is only printed, and if it is
                // thrown partway through handleResponse, the target list has already been cleared
                // and keeps just the entries parsed so far.
                if (!StringUtils.isEmpty(result)) {

                    String decodeStr = CryptoHelper.getInstance().loadKey(context).decrypt(result);
                    try {
                        JSONArray jsonArray = new JSONArray(decodeStr);
                        handleResponse(jsonArray, flag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logWarn(tag, "http request onError...");

                TextListener responseEntity = new TextListener();
                // An HttpException supplies its status code and message. Any other failure is
                // reported as code -1 with "server error".
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();


                    Logger.logVerbose(tag, "http-onError-1:" + httpEx.toString());

                    responseEntity.onFirstText(responseCode + "");
                    responseEntity.onSecondText(responseMsg);
                } else { // 其他错误
                    responseEntity.onFirstText(-1 + "");
                    responseEntity.onSecondText("server error");

                    Logger.logVerbose(tag, "http-onError-2:" + ex.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Logger.logWarn(tag, "http request onCancelled...");

            }

            @Override
            public void onFinished() {
                Logger.logWarn(tag, "http request onFinished...");

            }
        });


    }

    private static void handleResponse(JSONArray jsonArray, int flag) throws JSONException {
        // Any flag other than 905, 906 or 907 leaves all state unchanged.
        switch (flag) {
            case 905://圈子返回
                // The timestamp is updated even for an empty array. The list is cleared and
                // refilled only for a non-empty array, so an empty reply keeps the previous
                // entries; 907 follows the same rule.
                Constant.QUANREQUESTTIME = System.currentTimeMillis();

                if (jsonArray.length() > 0) {
                    shareRankList.clear();
                    parseRankList(jsonArray);
                }
                break;
            case 906: //返回qun
                // Unlike 905 and 907, both lists are cleared even when the array is empty.
                quanList.clear();
                groupList.clear();
                parseQuanAndQun(jsonArray);
                break;
            case 907://返回好友
                Constant.HAOYOUREQUESTTIME = System.currentTimeMillis();

                if (jsonArray.length() > 0) {
                    friendList.clear();
                    parseFriendList(jsonArray);
                }
                break;

        }
    }

    private static void parseQuanAndQun(JSONArray jsonArray) throws JSONException {


        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String type = jsonObject.getString("t");
            // Entries keep array order. A "t" value other than "1" or "2" is skipped, and a
            // missing key throws JSONException.
            if (type.equals("1")) {
                quanList.add(new String[]{jsonObject.getString("p"), jsonObject.getString("s"), jsonObject.getString("r"), jsonObject.getString("n")});
            } else if (type.equals("2")) {
                groupList.add(new String[]{jsonObject.getString("p"), jsonObject.getString("s"), jsonObject.getString("r"), jsonObject.getString("n")});

            }

        }
    }

    private static void parseRankList(JSONArray jsonArray) throws JSONException {
        List<String> packageNames = new ArrayList<>();
        List<String> icons = new ArrayList<>();
        // Walks the array backwards, so the list and the AppFilter arrays hold entries in reverse
        // server order, matching each other index for index.
        for (int index = jsonArray.length() - 1; index > -1; index--) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            packageNames.add(jsonObject.getString("p"));
            icons.add(jsonObject.getString("s"));
            int count = Integer.valueOf(jsonObject.getString("r"));
            if (count > rankThreshold) {
                hasHighRank = true;
            }
            shareRankList.add(new String[]{jsonObject.getString("p"), jsonObject.getString("s"), jsonObject.getString("r"), jsonObject.getString("n")});

        }
        // Replaces the AppFilter arrays with new ones rather than merging them.
        AppFilter.rankPackages = packageNames.toArray(new String[packageNames.size()]);

        AppFilter.rankIcons = icons.toArray(new String[icons.size()]);
    }

    public static boolean shouldShare( Context context) {
        // If no high count has ever been seen, this returns true. Otherwise it returns true only
        // when some high-count entry, scanned from the end down to index 1, passes
        // AppFilter.isSupported for its package.
        if (!hasHighRank)
            return true;

        boolean isSupportCps = false;
        for (int index = shareRankList.size() - 1; index > 0; index--) {
            String[] shareData = shareRankList.get(index);
            if (Integer.valueOf(shareData[2]) > rankThreshold) {
                if (AppFilter.isSupported(shareData[0], context)) {
                    isSupportCps = true;
                    break;
                }
            }

        }

        return isSupportCps;
    }

    public static String[] findInstalledApp(List<String[]> shareDataList, Context context) {
        // Returns the first entry, in list order, whose package is installed. getPackageInfo
        // throws for a package that is not installed, which moves the loop to the next entry.
        // Returns null for an empty list or when no package is installed.
        for (String[] shareData : shareDataList) {
            try {
                context.getPackageManager().getPackageInfo(shareData[0], 0);
                return shareData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Both getters return the live static lists, not copies, so callers see later clears and
     * refills.
     */
    public static List<String[]> getQuanList() {

        Logger.logInfo("tiao","quan size "+quanList.size());


        return quanList;
    }

    public static List<String[]> getGroupList() {
        Logger.logInfo("tiao","qun size "+quanList.size());

        return groupList;
    }

    private static void parseFriendList(JSONArray jsonArray) throws JSONException {
        List<String> packageNames = new ArrayList<>();
        List<String> icons = new ArrayList<>();
        // Same reverse walk as parseRankList but without the threshold check, writing to
        // friendList and the AppFilter friend arrays.
        for (int index = jsonArray.length() - 1; index > -1; index--) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            packageNames.add(jsonObject.getString("p"));
            icons.add(jsonObject.getString("s"));
            friendList.add(new String[]{jsonObject.getString("p"), jsonObject.getString("s"), jsonObject.getString("r"), jsonObject.getString("n")});
        }
        AppFilter.friendPackages = packageNames.toArray(new String[packageNames.size()]);

        AppFilter.friendIcons = icons.toArray(new String[icons.size()]);
    }


}
