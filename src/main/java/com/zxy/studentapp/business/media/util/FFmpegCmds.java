package com.zxy.studentapp.business.media.util;

import android.content.Context;

import org.ffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** FFmpeg jobs on the io scheduler; a failed run ends the stream with an IOException. */
public class FFmpegCmds {
    /** Re-encodes a picked video as H.264/AAC into the cache and emits the new file's path. */
    public static Observable<String> processFFmpeg(Context context, String path) {
        return Observable.fromCallable(() -> {
            File out = new File(context.getCacheDir(), "trans_" + System.nanoTime() + ".mp4");
            run("-y", "-i", path, "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", out.getPath());
            return out.getPath();
        }).subscribeOn(Schedulers.io());
    }

    /** Rewrites a recorded video in place with its index at the front and emits its path. */
    public static Observable<String> transOption(Context context, String path) {
        return Observable.fromCallable(() -> {
            File out = new File(context.getCacheDir(), "faststart_" + System.nanoTime() + ".mp4");
            run("-y", "-i", path, "-c", "copy", "-movflags", "faststart", out.getPath());
            Files.move(out.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return path;
        }).subscribeOn(Schedulers.io());
    }

    private static void run(String... cmd) throws IOException {
        if (FFmpeg.run(cmd) != 0) {
            throw new IOException("ffmpeg failed: " + String.join(" ", cmd));
        }
    }
}
