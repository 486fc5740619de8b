/*
 * Exercises PrivacyDialog on a plain host activity. Tapping the second clickable span in the link
 * text opens SystemWebViewActivity with the policy URL and title, and the cancel and confirm
 * buttons each close their dialog and call the matching callback.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zxy.studentapp.business.web.SystemWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    /**
     * Records callback calls in order across both dialogs, so the final check shows that each
     * button fired exactly once and in sequence.
     */
    private final StringBuilder calls = new StringBuilder();

    private PrivacyDialog show(Activity host) {
        PrivacyDialog dialog = new PrivacyDialog(host);
        dialog.setDialogCallback(new PrivacyDialog.DialogCallback() {
            public void confirm() { calls.append("confirm;"); }
            public void cancel() { calls.append("cancel;"); }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void linkOpensPolicyPageAndButtonsCallBack() {
        Activity host = Robolectric.setupActivity(Activity.class);
        PrivacyDialog dialog = show(host);
        TextView link = dialog.findViewById(R.id.tv_link);
        Spanned text = (Spanned) link.getText();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps within 500 ms of uptime 0 are ignored
        // Index 1 picks the span that opens the policy page; the span order follows the link text.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(link);
        Intent page = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SystemWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://learning.example/app-learning/share/user-privacy.html", page.getStringExtra("webUrl"));
        assertEquals("隐私政策", page.getStringExtra("webTitle"));

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // A second dialog is needed because cancel has already closed the first.
        PrivacyDialog second = show(host);
        second.findViewById(R.id.tv_confirm).performClick();
        assertFalse(second.isShowing());
        assertEquals("cancel;confirm;", calls.toString());
    }
}
