/*
 * Shows one page, whose URL comes from the "webUrl" intent extra, in a platform WebView under a
 * TitleView titled from "webTitle". Web permission requests are granted only when their origin has
 * the same scheme and authority as that intent URL. Back goes through the WebView history before
 * closing the activity, and landscape hides the title bar. onDestroy detaches the WebView from its
 * parent, stops it and destroys it.
 */
package com.zxy.studentapp.business.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zxy.studentapp.R;
import com.zxy.studentapp.common.view.TitleView;

public class ChromeWebViewActivity extends Activity {
    TitleView titleView;
    WebView commonWebview;
    String url = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // requestWindowFeature has to come before setContentView or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chrome_common_webview_layout);
        commonWebview = findViewById(R.id.common_webview);
        titleView = findViewById(R.id.title);
        // INVISIBLE hides the more button but keeps its space in the title layout.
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
        // Setting a WebViewClient makes links load inside this WebView rather than in an outside
        // browser.
        commonWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        //只授予与打开页面同源的网页权限请求
        commonWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The check uses the URL from the intent, not the page currently shown after
                // navigation. For example, page scheme https with authority host:8080 only matches
                // a request whose scheme is https and whose authority is exactly host:8080.
                Uri page = Uri.parse(url);
                if (TextUtils.equals(page.getScheme(), request.getOrigin().getScheme())
                        && TextUtils.equals(page.getAuthority(), request.getOrigin().getAuthority())) {
                    // All resources in the request are granted together.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                } }
        });

        commonWebview.getSettings().setSavePassword(false);
        commonWebview.getSettings().setJavaScriptEnabled(true);
        commonWebview.getSettings().setDomStorageEnabled(true);
        commonWebview.getSettings().setAllowFileAccess(true);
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
        // Back goes to the previous page while the WebView has history; after that it closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && commonWebview.canGoBack()) {
            commonWebview.goBack();//返回上一页面
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private long exitTime;

    @Override
    protected void onDestroy() {
        if (commonWebview != null) {
            // The WebView is taken out of its parent before it is destroyed.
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
        // Only landscape hides the title bar; every other orientation shows it again.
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
}
