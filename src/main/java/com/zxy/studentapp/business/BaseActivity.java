/*
 * Base screen for activities with a shared title bar. onCreate inflates the layout that the
 * subclass returns from getLayout and sets it as the content view. It then makes the title's back
 * view finish the activity and calls initContent. Each onPause runs a hijack check.
 */
package com.zxy.studentapp.business;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.alritec.commonlib.utils.InflaterUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.common.view.TitleView;

public abstract class BaseActivity extends BaseInitActivity {

    protected View baseView;
    protected TitleView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = InflaterUtils.inflater(this, getLayout());
        setContentView(baseView);
        initTitle();
        initContent();
    }

    protected abstract int getLayout();

    private void initTitle() {
        // Every subclass layout must contain a TitleView with id title_view, or this line throws a
        // NullPointerException.
        titleView = baseView.findViewById(R.id.title_view);
        titleView.getBackView().setOnClickListener(v -> finish());
    }

    /**
     * Runs after the content view and title are in place, so subclasses can look up their views
     * here.
     */
    protected abstract void initContent();

    @Override
    protected void onPause() {
        super.onPause();
        PhoneUtils.checkHijack(this);
    }
}
