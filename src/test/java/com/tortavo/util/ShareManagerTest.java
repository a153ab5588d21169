/*
 * Runs ShareManager's 905, 906 and 907 requests against a local ShareServer that encrypts with the
 * app's key, then checks the lists they fill. It covers rank names and packages with their paired
 * icons, the quan, group and friend lists, high ranks, and the shouldShare decision. It also
 * checks that an empty reply keeps the rank list, and that a reply under another key changes
 * nothing. Each case repoints SHARE_URL at a fresh server and stops it afterwards.
 */
package com.tortavo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tortavo.common.Constant;

import java.util.Arrays;
import java.util.Collections;

import filter.AppFilter;

import loopback.AppHost;
import loopback.ShareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShareServer server;

    @Before
    public void startServer() throws Exception {
        // Uses the app's own key, so replies decrypt as real ones would.
        server = new ShareServer(AppHost.key(app));
        // Requests go wherever SHARE_URL points when they are made.
        Constant.SHARE_URL = server.url();
        // hasHighRank only ever turns true in a process; each case starts without it.
        ReflectionHelpers.setStaticField(ShareManager.class, "hasHighRank", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Asks for the list of flag; 905 and 907 are done when their request time moves. */
    private void request(int flag) throws Exception {
        // Snapshots taken before the call, so any change afterwards marks completion.
        long quan = Constant.QUANREQUESTTIME, haoyou = Constant.HAOYOUREQUESTTIME;
        ShareManager.requestShareInfo(app, "wifi", flag);
        // For 906 the wait ends as soon as the group list is non-empty, which includes a list that
        // was already filled before the call.
        AppHost.waitFor(() -> flag == 905 ? Constant.QUANREQUESTTIME != quan
                : flag == 907 ? Constant.HAOYOUREQUESTTIME != haoyou
                : !ShareManager.getGroupList().isEmpty());
    }

    /** Server rank entries A..E with these counts. */
    private void ranks(int... counts) {
        StringBuilder entries = new StringBuilder("[");
        for (int i = 0; i < counts.length; i++) {
            String name = String.valueOf((char) ('A' + i));
            // Entry B, at index 1, uses this app's package, so it is installed; the com.example
            // names are not.
            entries.append(i > 0 ? "," : "").append(ShareServer.entry(i == 1 ? app.getPackageName() : "com.example." + name, counts[i], name, null));
        }
        server.entries.put("905", entries.append("]").toString());
    }

    @Test
    public void requestsFillTheRankQuanGroupAndFriendLists() throws Exception {
        request(905);
        request(906);
        request(907);
        // The server's order is reversed and joined over the last three: its first three.
        assertEquals("视频,音乐,新闻", ShareManager.joinRankNames());
        assertArrayEquals(new String[]{"com.example.shop", "com.example.news", "com.example.music", "com.example.video"}, AppFilter.rankPackages);
        assertEquals("https://icons.example/com.example.shop.png", AppFilter.rankIcons[0]);
        // Entries are arrays with the display name at index 3.
        assertEquals("圈子", ShareManager.getQuanList().get(0)[3]);
        assertEquals("群", ShareManager.getGroupList().get(0)[3]);
        assertEquals("聊天", ShareManager.joinFriendNames());
        assertArrayEquals(new String[]{"com.example.mail", "com.example.chat"}, AppFilter.friendPackages);
        assertEquals("https://icons.example/com.example.mail.png", AppFilter.friendIcons[0]);
    }

    @Test
    public void highRanksAreThoseAboveTheThresholdInTheWindow() throws Exception {
        // Going by the expected names, only counts above 20000 among the first three entries are
        // high: A's 20001 is, B's 20000 is not, and D's 30000 lies outside the window.
        ranks(20001, 20000, 100, 30000, 5);
        request(905);
        assertEquals("A,B,C", ShareManager.joinRankNames());
        assertEquals("A", ShareManager.joinHighRankNames());
    }

    @Test
    public void shouldShareWhenNoHighRankOrAnInstalledOne() throws Exception {
        // No count is high, so sharing goes ahead.
        ranks(100, 200, 300);
        request(905);
        assertTrue(ShareManager.shouldShare(app));
        ranks(100, 25000, 300);   // B, the high one, is this app: installed
        request(905);
        assertTrue(ShareManager.shouldShare(app));
        ranks(25000, 200, 300, 400);   // A is high but not installed
        request(905);
        assertFalse(ShareManager.shouldShare(app));
    }

    @Test
    public void emptyReplyKeepsTheRankListAndUndecryptableOneChangesNothing() throws Exception {
        request(905);
        // An empty list reply leaves the earlier rank list in place.
        server.entries.put("905", "[]");
        request(905);
        assertEquals("视频,音乐,新闻", ShareManager.joinRankNames());

        // A server with a different 16-character key, whose replies cannot be decrypted.
        ShareServer other = new ShareServer("0123456789abcdef");
        Constant.SHARE_URL = other.url();
        long quan = Constant.QUANREQUESTTIME;
        ShareManager.requestShareInfo(app, "wifi", 905);
        // The condition never holds, so the wait runs its full length, giving the request time to
        // finish before the checks.
        AppHost.waitFor(() -> false);
        other.stop();
        // An unchanged request time shows the undecryptable reply was not taken as done.
        assertEquals(quan, Constant.QUANREQUESTTIME);
        assertEquals("视频,音乐,新闻", ShareManager.joinRankNames());
        // decrypt gives an empty string, not an exception, for text that is not ciphertext.
        assertEquals("", CryptoHelper.getInstance().loadKey(app).decrypt("not ciphertext"));
    }

    @Test
    public void findInstalledAppAndJoinNames() {
        String[] installed = {app.getPackageName(), "", "", "this app"};
        String[] missing = {"com.example.missing", "", "", "missing"};
        // Entries carry the package first; the first installed entry is returned and missing ones
        // are skipped.
        assertEquals(installed, ShareManager.findInstalledApp(Arrays.asList(missing, installed), app));
        assertNull(ShareManager.findInstalledApp(Collections.singletonList(missing), app));
        // Names at index 3 are joined with commas in list order.
        assertEquals("missing,this app", ShareManager.joinNames(Arrays.asList(missing, installed)));
        // A single entry gets no comma.
        assertEquals("a", ShareManager.joinNames(Collections.singletonList(new String[]{"", "", "", "a"})));
    }
}
