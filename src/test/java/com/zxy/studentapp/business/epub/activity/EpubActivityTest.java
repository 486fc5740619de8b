/*
 * Starts EpubActivity with an empty intent and checks that the epubContentView field is the
 * inflated, visible view. It then taps the title bar's back view and expects the activity to
 * finish.
 */
package com.zxy.studentapp.business.epub.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zxy.studentapp.R;
import com.zxy.studentapp.common.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpubActivityTest {
    @Test
    public void opensWithContentViewAndClosesOnBack() {
        // No extras are given, so the content view must show without any input.
        EpubActivity epub = Robolectric.buildActivity(EpubActivity.class, new Intent()).setup().get();
        assertSame(epub.findViewById(R.id.epub_content_view), epub.epubContentView);
        assertTrue(epub.epubContentView.isShown());
        ((TitleView) epub.findViewById(R.id.title_view)).getBackView().performClick();
        assertTrue(epub.isFinishing());
    }
}
