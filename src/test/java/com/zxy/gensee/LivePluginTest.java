/*
 * Drives LivePlugin's page-facing actions end to end, with a fresh MainActivity bridge and a
 * loopback HttpServer for each test. Calls go in as JSON argument arrays, and the tests check
 * queued replies, started screens, dialogs, toasts and the form bodies that were posted. The
 * detail path encodes status and terminal as "status-terminal", and that choice decides whether
 * the player view, the live screen or a confirmation dialog follows. Private plugin state is read
 * by reflection through PageBridge.field, so renaming those fields breaks business().
 */
package com.zxy.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gensee.mobile.GSLiveActivity;
import com.sun.net.httpserver.HttpServer;
import com.zxy.gensee.business.live.impl.LiveImpl;
import com.zxy.gensee.business.live.impl.VodImpl;
import com.zxy.gensee.business.live.view.PcPlayerView;
import com.zxy.studentapp.PageBridge;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's live calls through LivePlugin; a local server answers the detail, lecture and status URLs. */
@RunWith(RobolectricTestRunner.class)
public class LivePluginTest {
    private HttpServer server;
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private String url;
    private PageBridge page;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back into url once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Any path other than /detail/ answers the literal false; POSTs to those paths are
            // also recorded with their body for the status checks.
            String path = ex.getRequestURI().getPath(), reply = "false";
            if (path.startsWith("/detail/")) {
                // The path /detail/2-1 gives st = {"2","1"}, so the reply is
                // {"status":2,"playTerminal":1,...}; the path must have the status-terminal form,
                // or st[1] is out of range.
                String[] st = path.substring(8).split("-");
                reply = "{\"status\":" + st[0] + ",\"playTerminal\":" + st[1] + ",\"number\":\"R42\",\"attendeeToken\":\"att\"}";
            } else if ("POST".equals(ex.getRequestMethod())) {
                posts.add(path + " " + new String(ex.getRequestBody().readAllBytes()));
            }
            // The length passed is a char count, which matches the byte count only because every
            // reply here is ASCII.
            ex.sendResponseHeaders(200, reply.length());
            ex.getResponseBody().write(reply.getBytes());
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        page = new PageBridge();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sends startLive with the detail URL, the publish flag and the status, lecture and enter URLs
     * in fixed positions. If the first batch lacks until, it polls for up to 5 seconds and returns
     * both parts joined.
     */
    private String start(String detail, boolean publish, String until) throws Exception {
        String r = page.exec("LivePlugin", "startLive", "[\"" + url + "/detail/" + detail + "\",\"h\",\"1\",\"c9\",\"sid=1\",\"Ann\",\"\",\"b\",\"R42\",\"\","
                + publish + ",\"" + url + "/status\",\"u7\",\"" + url + "/lecture\",77,\"" + url + "/enter\",0.2]");
        return r.contains(until) ? r : r + page.await(until, 5);
    }

    private Object business(String name) throws Exception {
        // appView is private to the Cordova activity; business() then goes through LivePlugin's
        // business field to the named member.
        CordovaWebView web = (CordovaWebView) PageBridge.field(page.activity, "appView");
        return PageBridge.field(PageBridge.field(web.getPluginManager().getPlugin("LivePlugin"), "business"), name);
    }

    private Intent startedLive() {
        // This takes the next started screen off the queue, and callers use the result directly,
        // so a non-live start surfaces as a NullPointerException.
        Intent i = page.started().intent;
        return GSLiveActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
    }

    private AlertDialog crowded() throws Exception {
        // Resetting makes getLatestDialog see only a dialog raised by this start, not one left by
        // an earlier call.
        ShadowDialog.reset();
        start("2-1", true, "\"code\":\"1\"");
        // The dialog appears asynchronously, so this drains replies for up to about 2 seconds (100
        // × 20 ms) until it shows.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) { page.poll(); Thread.sleep(20); }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String pauseResume() {
        // A pause followed by a resume hands the plugin both lifecycle callbacks; the replies they
        // queue are returned.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page.activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page.activity);
        return page.poll();
    }

    @Test
    public void startLiveSendsDetailAndPicksPcPhoneOrCrowded() throws Exception {
        // Detail 2-0 with terminal 0 gives a code 2 reply carrying "live", after the code 1 reply
        // with the detail.
        String r = start("2-0", false, "\"code\":\"2\"");
        assertTrue(r, r.contains("{\"code\":\"1\",\"data\":{\"status\":2,\"playTerminal\":0,\"number\":\"R42\""));
        assertTrue(r, r.contains("{\"code\":\"2\",\"data\":\"live\"}"));

        // Detail 2-1 without publish starts the live screen straight away with code 5, and its
        // publish extra is false.
        assertTrue(start("2-1", false, "\"code\":\"5\"").contains("{\"code\":\"5\""));
        assertFalse(startedLive().getBooleanExtra("publish", true));

        // With the negative button code 5 still arrives but no screen starts; with the positive
        // button the screen starts, and its InitParam carries attendeeToken as the join password.
        crowded().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(page.poll().contains("{\"code\":\"5\""));
        assertNull(page.started());
        crowded().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(page.poll().contains("{\"code\":\"5\""));
        assertEquals("att", ((com.gensee.entity.InitParam) startedLive().getSerializableExtra("param")).getJoinPwd());
    }

    @Test
    public void vodOpensReplayInPlayerView() throws Exception {
        // vod replies at once with code 6 echoing the id, and it shows the player view.
        assertTrue(page.exec("LivePlugin", "vod", "[\"v123\",\"pw\"]").contains("{\"code\":\"6\",\"data\":\"v123\"}"));
        assertTrue(((PcPlayerView) business("pcPlayerView")).isShown());
        assertEquals("v123", ((PcPlayerView) business("pcPlayerView")).getVodId());
    }

    @Test
    public void chatQaToastDocsAndCollect() throws Exception {
        // Before the detail, and on the phone terminal, there is no live controller: nothing fails.
        String sent = page.exec("LivePlugin", "chatLive", "[\"hi\",\"t0\"]");
        start("2-1", false, "\"code\":\"5\"");
        // Cordova's queued message encoding puts F after the length for a failed callback, so " F"
        // catches any failed call made before the detail or on the phone terminal.
        sent += page.exec("LivePlugin", "chatLive", "[\"hi\",\"t0\"]") + page.exec("LivePlugin", "qaLive", "[\"why?\"]");
        assertFalse(sent, sent.contains(" F"));
        // Detail 2-0 creates the player controller, so chat now echoes code 10 with the message id
        // and text, and qa echoes code 11.
        start("2-0", false, "\"code\":\"2\"");
        String r = page.exec("LivePlugin", "chatLive", "[\"hi\",\"t1\"]");
        assertTrue(r, r.contains("\"code\":\"10\"") && r.contains("\"id\":\"t1\"") && r.contains("\"hi\""));
        assertTrue(page.exec("LivePlugin", "qaLive", "[\"why?\"]").contains("{\"code\":\"11\",\"data\":\"why?\"}"));
        page.exec("LivePlugin", "toast", "[\"hello\"]");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        PcPlayerView view = (PcPlayerView) business("pcPlayerView");
        ((LiveImpl) business("pcLiveOptionInter")).getPlayer().docs.add("slides");
        page.exec("LivePlugin", "hideDoc", "[false]");
        assertTrue(view.isDocShown());
        page.exec("LivePlugin", "hideDoc", "[true]");
        assertFalse(view.isDocShown());
        page.exec("LivePlugin", "getCollect", "[true]");
        assertTrue(view.isCollect());
    }

    @Test
    public void leaveReleasesAndResumeAfterPublishSends16() throws Exception {
        // The result is discarded; this cycle runs while nothing is live.
        pauseResume();
        start("2-0", false, "\"code\":\"2\"");
        page.exec("LivePlugin", "vod", "[\"v1\",\"pw\"]");
        // leaveLive answers code 7, clears both controllers' players and hides the view.
        assertTrue(page.exec("LivePlugin", "leaveLive", "[]").contains("{\"code\":\"7\""));
        assertNull(((LiveImpl) business("pcLiveOptionInter")).getPlayer().getParam());
        assertNull(((VodImpl) business("gsVodController")).getPlayer().getVodId());
        assertFalse(((PcPlayerView) business("pcPlayerView")).isShown());

        start("1-1", true, "\"code\":\"5\"");
        assertTrue(startedLive().getBooleanExtra("publish", false));
        // Only the first resume after a publish start sends code 16; the second one does not.
        assertTrue(pauseResume().contains("{\"code\":\"16\""));
        assertFalse(pauseResume().contains("\"code\":\"16\""));
        // Status posts are sent in the background, so this waits up to about 2 seconds for three,
        // then expects the status=1 and status=0 bodies built from startLive's c9 and u7.
        for (int i = 0; i < 100 && posts.size() < 3; i++) Thread.sleep(20);
        assertTrue(posts.toString(), posts.contains("/status id=c9&userId=u7&status=1") && posts.contains("/status id=c9&userId=u7&status=0"));
    }
}
