package com.zxy.studentapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Title bar: back arrow on the left, centered title, "more" view on the right. */
public class TitleView extends FrameLayout {
    private final ImageView backView;
    private final ImageView moreView;
    private final TextView titleTv;

    public TitleView(Context context) {
        // Passes null attributes, so only the views built in code apply.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 48 dp to pixels for the screen density, e.g. 144 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_menu_revert);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        addView(backView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setSingleLine();
        // The title is centred in the whole frame, not between the icons, so a long single-line
        // title can run under them.
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moreView = new ImageView(context);
        moreView.setImageResource(android.R.drawable.ic_menu_more);
        moreView.setScaleType(ImageView.ScaleType.CENTER);
        addView(moreView, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        setMinimumHeight(size);
    }

    public ImageView getBackView() { return backView; }

    public ImageView getMoreView() { return moreView; }

    public TextView getTitleTv() { return titleTv; }
}
