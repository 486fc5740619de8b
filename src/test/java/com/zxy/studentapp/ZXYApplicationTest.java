/*
 * Checks process start: the Robolectric application is ZXYApplication and is registered with the
 * utility library, the OpenCV and QR detector flags are set, a started MainActivity becomes the
 * current activity, and the first tbs log line begins with initX5startup.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.OpenCV;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZXYApplicationTest {
    @Test
    public void processStartsSdksAndTracksCurrentScreen() {
        ZXYApplication app = (ZXYApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Utils.getApp());
        assertTrue(OpenCV.initialized && com.zbar.lib.QrCodeUtils.WeChatQRCodeDetector.initialized);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, app.getCurrentActivity());
        // get(0) throws if nothing was logged under that tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("tbs").get(0).msg.startsWith("initX5startup"));
    }
}
