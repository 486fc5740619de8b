// Stand-in for the ffmpeg library, which no registry here serves. run() takes an ffmpeg command
// line and writes its output file (the last argument) as a copy of its input (-i); it does not
// re-encode. Returns 0 on success and 1 when the input can't be read or the output written.
package org.ffmpeg;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class FFmpeg {
    private FFmpeg() {
    }

    public static int run(String... args) {
        String input = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-i".equals(args[i])) {
                input = args[i + 1];
            }
        }
        try {
            Files.copy(Paths.get(input), Paths.get(args[args.length - 1]), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException | RuntimeException e) {
            return 1;
        }
    }
}
