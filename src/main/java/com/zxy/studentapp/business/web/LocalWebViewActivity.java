/*
 * Shows the page from the "webUrl" intent extra in a Tencent X5 WebView under a TitleView titled
 * from "webTitle". After each page finishes loading, it asks WaterMask whether a watermark
 * applies. If one does, it injects the JsText.jsExecel script with its placeholders filled in:
 * type 1 with the watermark image file URL, or type 2 with the watermark text, plus the opacity.
 * Back goes through the WebView history before closing, and landscape hides the title bar.
 * onDestroy detaches the WebView from its parent and destroys it.
 */
package com.zxy.studentapp.business.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.epub.util.JsText;
import com.zxy.studentapp.common.view.TitleView;

public class LocalWebViewActivity extends Activity {
    private static final String TAG = "LocalWebViewActivity";
    TitleView titleView;
    WebView commonWebview;
    String url = "";
    String title = "";
    ImageView iv ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_webview_layout);
        commonWebview = findViewById(R.id.common_webview);
        titleView = findViewById(R.id.title);
        iv = findViewById(R.id.iv);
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

        // Setting a WebViewClient keeps links inside this WebView rather than handing them to an
        // outside browser.
        commonWebview.setWebViewClient(new WebViewClient() {



            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs on every finished page load, so each page reached by navigation gets
                // the watermark script again.
                WaterMask.getInsatance().docDisplayOrNot(new IWaterMask() {
                    @Override
                    public void imgCallBack(Bitmap bitmap, float opacity) {
                        // The opacity comes from WaterMask.provideOpacity, not from the callback's
                        // own opacity parameter.
                        float maskOpacity = WaterMask.getInsatance().provideOpacity();
                        if (bitmap != null) {
                            // Each String.replace swaps every copy of its placeholder. Type "1"
                            // marks an image watermark and is filled with the file URL from
                            // WaterMask. An opacity of 0.3 is written into the script as "0.3".
                            commonWebview.loadUrl(JsText.jsExecel.replace("EXECUEL_WATER_MASK_TYPE","1")
                                    .replace("WATER_MASK_TEXT",WaterMask.getInsatance().provideFileUrl())
                                    .replace("WATER_MASK_OPACITY", "" + maskOpacity));
                        }
                    }

                    @Override
                    public void textCallBack(String text, float opacity) {
                        // Empty text means no text watermark, so no script is injected.
                        if (!TextUtils.isEmpty(text)){
                            float maskOpacity = WaterMask.getInsatance().provideOpacity();
                            // Type "2" marks a text watermark; the text put into the script comes
                            // from WaterMask.provideText.
                            commonWebview.loadUrl(JsText.jsExecel.replace("EXECUEL_WATER_MASK_TYPE","2")
                                    .replace("WATER_MASK_TEXT",WaterMask.getInsatance().provideText())
                                    .replace("WATER_MASK_OPACITY", "" + maskOpacity));
                        }
                    }

                    @Override
                    public void danmuCallBack(String bulletWord, String horseRaceLamp,String userName, float opacity, boolean isDanmuShow, boolean isBroadcastShow) {

                    }

                    @Override
                    public void bottomTextCallBack(String bulletWord, String userName, float opacity) {
                    }
                });
            }
        });

        commonWebview.setWebChromeClient(new WebChromeClient());
        commonWebview.getSettings().setJavaScriptEnabled(true);
        commonWebview.getSettings().setSavePassword(false);
        commonWebview.getSettings().setDomStorageEnabled(true);
        commonWebview.getSettings().setAllowFileAccess(true);
        commonWebview.loadUrl(url);


        // Logs the URL that was loaded, including a null one from a missing extra.
        Log.e(TAG, "init:  url :" + url);

        // A missing, empty or literal "null" title leaves the title text empty.
        if (!TextUtils.isEmpty(title) &&!"null".equals(title)){
            titleView.getTitleTv().setText(title);
        }else {
            titleView.getTitleTv().setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; after that it closes the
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
}
