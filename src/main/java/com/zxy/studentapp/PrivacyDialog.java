/*
 * Shows a centered, non-cancelable consent dialog whose sentence holds two clickable titles, each
 * opening SystemWebViewActivity on the user agreement or privacy policy page. The cancel and
 * confirm buttons both dismiss the dialog and then report the choice to an optional
 * DialogCallback. Link taps share the lastTime field, so a second tap on either title within 500
 * ms of an accepted one is ignored.
 */
package com.zxy.studentapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zxy.studentapp.business.web.SystemWebViewActivity;

public class PrivacyDialog extends Dialog {

    private static int default_width = 160;
    private static int default_height = 120;

    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvLink;
    private long lastTime = 0;

    public PrivacyDialog(Context context) {
        // Uses the privacy layout and dialog theme; the width is set later from the screen size.
        this(context, default_width, default_height, R.layout.dialog_privacy, R.style.Theme_dialog);
    }

    public PrivacyDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);

        tvLink = findViewById(R.id.tv_link);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        // Character offsets into this 18-character sentence: 5 to 11 covers 《用户协议》 and 12 to 18
        // covers 《隐私政策》, brackets included; changing the text means recomputing both ranges.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("查看并同意《用户协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                toWebViewActivity(context, "agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the title as plain blue text with no underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#2a70c9"));
            }

        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                toWebViewActivity(context, "privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#2a70c9"));
            }

        }, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpans.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        tvLink.setText(spannableString);
        // Hides the default highlight drawn behind a span while it is pressed.
        tvLink.setHighlightColor(Color.TRANSPARENT);


        // Dismisses before calling back, so the callback runs with the dialog already closed.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (dialogCallback != null) dialogCallback.cancel();
        });

        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (dialogCallback != null) dialogCallback.confirm();
        });

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog takes 80% of the screen width, for example 864 px on a 1080 px wide display.
        wlp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8F);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Back presses and outside touches do nothing, so only the two buttons can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void toWebViewActivity(Context context, String type) {
        long now = SystemClock.uptimeMillis();
        // lastTime changes only when a tap is accepted: taps at 1000 and 1300 ms open one page,
        // and a third at 1600 ms opens another.
        if (now - lastTime < 500) return;
        lastTime = now;
        Intent intent = new Intent(context,  SystemWebViewActivity.class);
        // Any type without "agreement" in it gets the privacy page.
        intent.putExtra("webUrl", getDomain() + (type.contains("agreement") ? "user-agreement.html" : "user-privacy.html"));
        intent.putExtra("webTitle", type.contains("agreement") ? "用户协议" : "隐私政策");
        context.startActivity(intent);
    }

    private String getDomain() {
        String url = "https://learning.example/app-learning/share";
        // Cuts the base at the first "/share" and adds "/share/" back, so the page file names can
        // be appended directly.
        return url.split("/share")[0] + "/share/";
    }

    /**
     * Stays null until setDialogCallback is called; the buttons check for null before calling it.
     */
    private DialogCallback dialogCallback;

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public interface DialogCallback {
        void confirm();

        void cancel();
    }
}
