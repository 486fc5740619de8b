/*
 * Screen that uses the epub layout; when the base class calls initContent, it looks up the epub
 * content container.
 */
package com.zxy.studentapp.business.epub.activity;

import android.widget.LinearLayout;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;

public class EpubActivity extends BaseActivity {

    LinearLayout epubContentView;

    @Override
    protected void initContent() {
        initView();
    }

    private void initView() {
        // Works only because BaseActivity has already set the content view before calling
        // initContent.
        epubContentView = findViewById(R.id.epub_content_view);
    }

    @Override
    protected int getLayout() {
        return R.layout.epub_layout;
    }
}
