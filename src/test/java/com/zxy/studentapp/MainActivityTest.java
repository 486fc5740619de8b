/*
 * Checks that the shell starts: the process application is ZXYApplication, MainActivity inflates
 * its web view, the plugin manager built from config holds the five named services, and the start
 * page is the bundled index.html.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsShellAndLoadsPluginsFromConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZXYApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.webview_id));
        // appView is declared on CordovaActivity and not exposed, so it is read reflectively from
        // that class.
        Field f = org.apache.cordova.CordovaActivity.class.getDeclaredField("appView");
        f.setAccessible(true);
        PluginManager plugins = ((CordovaWebView) f.get(activity)).getPluginManager();
        // getPlugin gives null for a service absent from the config, and the assertion message
        // names that service.
        for (String service : new String[]{"ShareUtils", "Canvas2ImagePlugin", "PictureUtils", "BasePlugin", "LivePlugin"}) {
            assertNotNull(service, plugins.getPlugin(service));
        }
        assertEquals("file:///android_asset/www/index.html",
                ((CordovaWebView) f.get(activity)).getUrl());
    }
}
