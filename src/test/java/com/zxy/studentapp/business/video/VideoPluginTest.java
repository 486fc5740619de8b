/*
 * Drives the page's video actions end to end: each test sends a startup JSON to BasePlugin through
 * PageBridge, then checks the event codes that come back and the player's own state. setUp starts
 * a local HTTP server that records every request URI and answers tok-1, writes a small local video
 * file, and creates a fresh PageBridge. startup returns the exec reply joined with the queued
 * events. run advances the main looper by simulated milliseconds and returns the events that
 * arrived meanwhile. controller reads BasePlugin's private fields by reflection, so the tests
 * break if those fields are renamed.
 */
package com.zxy.studentapp.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zxy.studentapp.PageBridge;
import com.zxy.studentapp.R;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.danmuku.ui.widget.DanmakuView;
import com.zxy.video.impl.VideoModule;
import com.zxy.video.views.VideoConView;
import com.zxy.video.views.VideoView;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's video actions through BasePlugin; the Aliyun stand-in plays a local file. */
@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {
    private HttpServer server;
    /**
     * A CopyOnWriteArrayList because the server's handler thread appends while the test thread
     * reads.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private String url, video;
    private PageBridge page;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            // The declared length 5 must equal the byte count of tok-1 written next, or the
            // exchange is malformed.
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("tok-1".getBytes());
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        // The file holds 64 zero bytes; only its path reaches the player, as the single source.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[64]); }
        video = f.getPath();
        page = new PageBridge();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String startup(String user, String extra) {
        return startup(user, extra, "");
    }

    /**
     * Builds the JSON by concatenation: top is spliced at the top level after hostUrl, and extra
     * inside options after sources, so each must be empty or start with a comma. For example,
     * extra ,"showBarrageBtn":true becomes a field of options.
     */
    private String startup(String user, String extra, String top) {
        String json = "{\"hostUrl\":\"" + url + "\"" + top + ",\"options\":{\"userid\":\"" + user + "\",\"totalTime\":10,"
                + "\"autoplay\":true,\"sources\":[{\"src\":\"" + video + "\",\"type\":\"video/mp4\"}]" + extra + "}}";
        // The whole JSON travels as one quoted string inside a JSON array, which is the form the
        // plugin's arguments take.
        return page.exec("BasePlugin", "startup", "[" + org.json.JSONObject.quote(json) + "]") + page.poll();
    }

    private Object controller(String name) throws Exception {
        CordovaWebView web = (CordovaWebView) PageBridge.field(page.activity, "appView");
        // Path: the activity's appView field, then its plugin manager, then BasePlugin, then its
        // videoController field, then the named field.
        return PageBridge.field(PageBridge.field(web.getPluginManager().getPlugin("BasePlugin"), "videoController"), name);
    }

    private ZXYVideoPlayer player() throws Exception {
        return (ZXYVideoPlayer) controller("zxyVideoPlayer");
    }

    private String run(long ms) {
        // Runs every delayed post due within ms of simulated time. The player's ticks depend on
        // this, since nothing advances on its own.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        return page.poll();
    }

    @Test
    public void startupOpensPlayerOverWebViewAndTellsFirstUseApart() throws Exception {
        String r = startup("u1", "");
        // Startup must emit codes 20, 16 and 18.
        assertTrue(r, r.contains("{\"code\":20,") && r.contains("{\"code\":16,") && r.contains("{\"code\":18,"));
        VideoView view = player().getVideoView();
        ViewGroup content = page.activity.findViewById(android.R.id.content);
        assertSame(content, view.getParent());
        // The view is the content frame's last child, so it draws above the web view, and both
        // stay shown.
        assertEquals(content.getChildCount() - 1, content.indexOfChild(view));
        assertTrue(view.isShown() && content.findViewById(R.id.webview_id).isShown());
        assertTrue(((VideoInitBean) controller("videoInitBean")).isFirstUse());

        // After this click, a new startup for u1 no longer counts as first use while u2 still
        // does, so the flag is kept per userid.
        view.findViewById(com.zxy.videolib.R.id.speed).performClick();
        startup("u1", "");
        assertFalse(((VideoInitBean) controller("videoInitBean")).isFirstUse());
        startup("u2", "");
        assertTrue(((VideoInitBean) controller("videoInitBean")).isFirstUse());
    }

    @Test
    public void pageActionsDriveThePlayer() throws Exception {
        startup("u1", "");
        // Ticks every 500 ms run at 500 through 2000 within 2400 ms, so the position is 2000 ms
        // and curTime reports s2.
        String r = run(2400);
        assertTrue(r, r.contains("{\"code\":22,\"data\":\"2&2\"}"));
        assertTrue(page.exec("BasePlugin", "curTime", "[]").endsWith(" s2"));
        assertTrue(page.exec("BasePlugin", "duration", "[]").endsWith(" s10"));
        assertTrue(page.exec("BasePlugin", "pause", "[]").contains("{\"code\":17,"));
        // No tick is posted while paused, so a further second brings no code 22 report.
        assertFalse(run(1000).contains("\"code\":22"));
        page.exec("BasePlugin", "seekTo", "[\"7\"]");
        // Seeking sets the position at once, so curTime reads s7 without idling the looper.
        assertTrue(page.exec("BasePlugin", "curTime", "[]").endsWith(" s7"));
        assertTrue(page.exec("BasePlugin", "play", "[]").contains("{\"code\":18,"));
        r = run(4000);
        // From 7 s, four more seconds pass the 10 s total: the reports end at 10&10 and code 19
        // follows.
        assertTrue(r, r.contains("{\"code\":22,\"data\":\"10&10\"}") && r.contains("{\"code\":19,"));

        VideoView view = player().getVideoView();
        page.exec("BasePlugin", "hideUi", "[]");
        assertEquals(View.GONE, view.getVisibility());
        page.exec("BasePlugin", "showUi", "[]");
        assertEquals(View.VISIBLE, view.getVisibility());
        page.exec("BasePlugin", "courseTimeTip", "[]");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Code 36 with data 60 is expected within 61 s of simulated time after the tip dialog.
        assertTrue(run(61000).contains("{\"code\":36,\"data\":\"60\"}"));
        page.exec("BasePlugin", "wifiTip", "[]");
        // wifiTipView is private, so it is read by reflection; clicking it hides it.
        View tip = (View) PageBridge.field(view, "wifiTipView");
        assertTrue(tip.isShown());
        tip.performClick();
        assertFalse(tip.isShown());
        page.exec("BasePlugin", "updateCompletedProgress", "[\"5\"]");
        page.exec("BasePlugin", "display", "[0]");
        // display with 0 must leave a positive top margin on the player view.
        assertTrue(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin > 0);
        page.exec("BasePlugin", "release", "[]");
        assertEquals(View.GONE, view.getVisibility());
        // After release, two more seconds bring no position report.
        assertFalse(run(2000).contains("\"code\":22"));
    }

    @Test
    public void danmakuShowsPageCommentsAndSwitchesOff() throws Exception {
        startup("u1", ",\"showBarrageBtn\":true");
        // The question list is itself a JSON string inside the argument array, hence the double
        // escaping.
        page.exec("BasePlugin", "updateQuestionBarrageInfo", "[\"[{\\\"id\\\":\\\"q1\\\",\\\"content\\\":\\\"why?\\\"}]\"]");
        run(1500);
        VideoConView con = (VideoConView) PageBridge.field(player().getVideoView(), "videoConView");
        DanmakuView danmaku = con.getAiDanmuView();
        // After 1.5 s the page's question text is among the visible danmaku.
        assertEquals("why?", danmaku.getCurrentVisibleDanmakus().getCollection().iterator().next().text.toString());
        con.getAiDanmuBtn().performClick();
        assertFalse(danmaku.isShown());
    }

    @Test
    public void m3u8TokenIsFetchedAndHandedToPlayer() throws Exception {
        startup("u1", ",\"m3u8tokenUrl\":\"token\",\"attachmentId\":\"a9\"");
        // The token is fetched over a real socket off the main thread, so each round both idles
        // the looper and sleeps real time: up to 100 rounds of about 20 ms.
        for (int i = 0; i < 100 && player().getM3u8Token() == null; i++) { run(20); Thread.sleep(20); }
        // The request joins hostUrl with m3u8tokenUrl and passes attachmentId as a query.
        assertEquals("/token?attachmentId=a9", asked.get(0));
        assertEquals("tok-1", player().getM3u8Token());
    }

    @Test
    public void configurationAndDestroyReachThePlayer() throws Exception {
        startup("u1", "");
        VideoConView con = (VideoConView) PageBridge.field(player().getVideoView(), "videoConView");
        con.getFullscreen().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        assertTrue(page.poll().contains("{\"code\":23,"));
        // Robolectric applies the new orientation only through the qualifiers; configurationChange
        // then forwards it to the player.
        RuntimeEnvironment.setQualifiers("+land");
        page.controller.configurationChange();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player().getVideoView().getLayoutParams().height);
        assertTrue(page.poll().contains("{\"code\":16,"));

        assertTrue(player().isPlaying());
        // The lifecycle calls chain in pause, stop, destroy order, and playback must end.
        page.controller.pause().stop().destroy();
        assertFalse(player().isPlaying());
    }

    @Test
    public void pausedModuleStopsReportingPlaying() throws Exception {
        startup("u1", "");
        run(2400);
        VideoModule module = (VideoModule) PageBridge.field(player(), "module");
        assertTrue(module.isPlaying());
        page.exec("BasePlugin", "pause", "[]");
        assertFalse(module.isPlaying());
        page.exec("BasePlugin", "play", "[]");
        // Playback resumes on a later tick, hence the wait before checking.
        run(1200);
        assertTrue(module.isPlaying());
    }

    @Test
    public void landscapeKeepsDanmakuHeightAndLockHidesTitle() throws Exception {
        // courseRouteFlag goes at the top level through the third argument, not inside options.
        startup("u1", "", ",\"courseRouteFlag\":true");
        VideoView view = player().getVideoView();
        View danmaku = view.findViewById(com.zxy.videolib.R.id.video_danmuview);
        View title = view.findViewById(com.zxy.videolib.R.id.video_title_container);
        int height = danmaku.getLayoutParams().height;
        assertTrue(height > 0);
        RuntimeEnvironment.setQualifiers("+land");
        page.controller.configurationChange();
        page.poll();
        // Rotation must not change the danmaku area's height.
        assertEquals(height, danmaku.getLayoutParams().height);

        View lock = view.findViewById(com.zxy.videolib.R.id.control_lock_btn);
        lock.performClick();
        assertEquals(View.GONE, title.getVisibility());
        lock.performClick();
        assertTrue(title.isShown());
    }

    @Test
    public void replayAfterCompletionLoadsAgain() throws Exception {
        startup("u1", "");
        // 10.5 s passes the 10 s total, so completion is reported.
        assertTrue(run(10500).contains("{\"code\":19,"));
        player().getVideoView().findViewById(com.zxy.videolib.R.id.start).performClick();
        assertTrue(run(600).contains("{\"code\":16,"));

        startup("u1", ",\"m3u8tokenUrl\":\"token\",\"attachmentId\":\"a9\"");
        assertTrue(run(10500).contains("{\"code\":19,"));
        player().getVideoView().findViewById(com.zxy.videolib.R.id.start).performClick();
        String r = "";
        for (int i = 0; i < 100 && !r.contains("{\"code\":16,"); i++) { r += run(20); Thread.sleep(20); }
        // The replay fetches the token again, so the server sees two requests: one at startup and
        // one on replay.
        assertEquals(2, asked.size());
        assertTrue(r, r.contains("{\"code\":16,"));
    }
}
