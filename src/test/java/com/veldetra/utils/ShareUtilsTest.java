/*
 * Checks that ShareUtils' getIntent returns the launch deep link's query as JSON, and that a later
 * link arriving through onNewIntent reaches the page as a queued reply that it picks up by
 * polling.
 */
package com.veldetra.utils;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zxy.studentapp.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    @Test
    public void pageGetsLaunchLinkThenNewIntents() throws Exception {
        PageBridge page = new PageBridge(new Intent(Intent.ACTION_VIEW, Uri.parse("zxy://share?id=42&type=course")));
        String r = page.exec("ShareUtils", "getIntent", "[]");
        assertTrue(r, r.contains("{\"id\":\"42\",\"type\":\"course\"}"));
        // No exec is sent for the second link, so its reply must reach the queue from onNewIntent
        // alone for poll() to find it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(page.activity,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zxy://share?id=43&type=live")));
        r = page.poll();
        assertTrue(r, r.contains("{\"id\":\"43\",\"type\":\"live\"}"));
    }
}
