/*
 * Shows the page from the "webUrl" intent extra in a platform WebView under a TitleView titled
 * from "webTitle". It enables JavaScript, DOM storage and file access. Landscape hides the title
 * bar, and onDestroy detaches the WebView from its parent and destroys it.
 */
package com.zxy.studentapp.business.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zxy.studentapp.R;
import com.zxy.studentapp.common.view.TitleView;

public class SystemWebViewActivity extends Activity {
    TitleView titleView;
    WebView commonWebview;
    String url = "";
    String title = "";
    FrameLayout mViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_common_webview_layout);
        commonWebview = findViewById(R.id.common_webview);
        titleView = findViewById(R.id.title);
        mViewContainer = findViewById(R.id.web_view_container);
        // INVISIBLE hides the more button but keeps its space.
        titleView.getMoreView().setVisibility(View.INVISIBLE);

        titleView.getBackView().setOnClickListener(v -> finish());

        try {
            Intent intent = getIntent();
            // If an extra is missing, getStringExtra returns null and that replaces the ""
            // default.
            url = intent.getStringExtra("webUrl");
            title = intent.getStringExtra("webTitle");

        } catch (Exception e) {
            e.printStackTrace();
        }


        WebSettings settings = commonWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);


        // Even with no overrides, setting a WebViewClient makes links load inside this WebView
        // rather than in an outside browser.
        commonWebview.setWebViewClient(new WebViewClient() {

        });

        commonWebview.loadUrl(url);
        // A missing, empty or literal "null" title leaves the title text empty.
        if (!TextUtils.isEmpty(title) &&!"null".equals(title)){
            titleView.getTitleTv().setText(title);
        }else {
            titleView.getTitleTv().setText("");
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history. Otherwise the activity finishes
        // here only for an ACTION_UP back event. Any other key event goes to the default Activity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && commonWebview.canGoBack()) {
            commonWebview.goBack();//返回上一页面
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        if (commonWebview != null) {
            // The WebView is removed from its parent before it is stopped and destroyed.
            ViewParent parent = commonWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(commonWebview);
            }
            commonWebview.stopLoading();
            commonWebview.getSettings().setJavaScriptEnabled(false);
            commonWebview.clearHistory();
            commonWebview.clearView();
            commonWebview.removeAllViews();
            commonWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape hides the title bar; any other orientation shows it.
        if (newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE){
            if (titleView != null) {
                titleView.setVisibility(View.GONE);

            }
        } else {
            if (titleView!= null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
