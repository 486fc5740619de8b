/*
 * Opens three web screens with webUrl and webTitle extras. Each must show the title, load the URL,
 * and finish when back is pressed. The chrome screen must grant camera access only to the page's
 * origin, and the local screen must inject a watermark script when a page finishes loading.
 */
package com.zxy.studentapp.business.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.common.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The granted origin in the test below is this URL's scheme and host.
     */
    private static final String URL = "https://learning.example/a.html";

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("webUrl", URL).putExtra("webTitle", "Course")).setup().get();
    }

    private void shows(Activity screen, TitleView title, WebView web) {
        assertEquals("Course", title.getTitleTv().getText().toString());
        assertEquals(URL, Shadows.shadowOf(web).getLastLoadedUrl());
        title.getBackView().performClick();
        assertTrue(screen.isFinishing());
    }

    /** Asks chrome's page for the camera from origin; returns what was granted, or null when denied. */
    private String[] ask(ChromeWebViewActivity chrome, String origin) {
        // Starts as none, so a request that is neither granted nor denied can be told apart from a
        // denial, which gives null.
        String[][] granted = {{"none"}};
        Shadows.shadowOf(chrome.commonWebview).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { granted[0] = null; }
        });
        return granted[0];
    }

    @Test
    public void chromeGrantsCaptureOnlyToThePagesOwnOrigin() {
        ChromeWebViewActivity chrome = open(ChromeWebViewActivity.class);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, ask(chrome, "https://learning.example/"));
        // A different host is denied.
        assertEquals(null, ask(chrome, "https://other.example/"));
    }

    @Test
    public void screensShowTitleLoadPageCloseOnBackAndDrawWatermark() {
        ChromeWebViewActivity chrome = open(ChromeWebViewActivity.class);
        shows(chrome, chrome.titleView, chrome.commonWebview);
        SystemWebViewActivity system = open(SystemWebViewActivity.class);
        shows(system, system.titleView, system.commonWebview);

        LocalWebViewActivity local = open(LocalWebViewActivity.class);
        WebView web = (WebView) local.commonWebview.getView();
        WaterMask.getInsatance().init("{\"influence\":[\"course\"],\"fileBookImag\":{\"open\":true,\"type\":\"2\","
                + "\"text\":\"Ann 007\",\"opacityText\":\"25\"}}", "", local);
        // course is listed under influence in the config above, so the watermark applies on this
        // path.
        WaterMask.getInsatance().setCurPath("course");
        // Finishing a page makes the client load a javascript: URL, which then reads back as the
        // last loaded URL.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        String js = Shadows.shadowOf(web).getLastLoadedUrl();
        // With opacityText 25, the script must carry 0.75.
        assertTrue(js, js.startsWith("javascript:") && js.contains("t='2',v='Ann 007'") && js.contains("'0.75'"));
        // The page URL is loaded again so that shows can find it as the last loaded URL.
        web.loadUrl(URL);
        shows(local, local.titleView, web);
    }
}
