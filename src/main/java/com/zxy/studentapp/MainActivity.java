package com.zxy.studentapp;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Launcher: the Cordova shell that loads the page named in res/xml/config.xml.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ZXYApplication) getApplication()).init();
        loadUrl(launchUrl);
    }

    @Override
    protected void createViews() {
        super.createViews();
        // The video plug-in finds the page's web view under this id.
        appView.getView().setId(R.id.webview_id);
    }
}
