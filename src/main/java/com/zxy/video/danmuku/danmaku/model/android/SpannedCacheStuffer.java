package com.zxy.video.danmuku.danmaku.model.android;

/** Marks that comment text may carry spans; the view then draws the text of the spanned string. */
public class SpannedCacheStuffer {
}
