package com.zxy.studentapp.business.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.jvm.internal.Ref;

/** A PCM file through the encoder into the muxer, which under Robolectric writes the samples as they come. */
@RunWith(RobolectricTestRunner.class)
public class ConvertPcmToM4aTaskTest {
    @Test
    public void lastChunkReachesTheFile() throws Exception {
        // Like a real AAC encoder, this one hands each chunk back a buffer late, so the last one
        // comes out only once the end of stream is queued.
        ByteBuffer[] held = {ByteBuffer.allocate(0)};
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> {
            out.put(held[0]);
            held[0] = ByteBuffer.allocate(in.remaining()).put(in).flip();
        }));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] pcm = new byte[5000];
        new Random(1).nextBytes(pcm);
        File pcmFile = new File(dir, "voice.pcm");
        Files.write(pcmFile.toPath(), pcm);
        File m4aFile = new File(dir, "voice.m4a");
        List<String> results = new ArrayList<>();

        new ConvertPcmToM4aTask(new Ref.LongRef(), pcmFile, results::add, m4aFile, new Ref.LongRef()).run();

        assertArrayEquals(pcm, Files.readAllBytes(m4aFile.toPath()));
        assertTrue(results.toString(), results.get(0).startsWith("convert to m4a success"));
    }
}
