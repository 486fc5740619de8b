/*
 * Encodes a whole raw PCM file to AAC with MediaCodec and writes it into an MPEG-4 file through
 * MediaMuxer. run() reads the PCM fully into memory, configures a 16 kHz mono encoder, then
 * alternately queues input chunks and drains every ready output buffer into the muxer's single
 * track, added when the encoder reports its output format, until the end of stream comes out.
 * Start and end times go into the caller's LongRef holders. The callback receives either a
 * read-failure message or a summary of elapsed time, both file sizes and their ratio.
 */
package com.zxy.studentapp.business.record

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import androidx.core.util.Consumer
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.internal.Ref

internal class ConvertPcmToM4aTask(
    private val startTimeMillis: Ref.LongRef,
    private val pcmFile: File, private val callback: Consumer<String>,
    private val m4aFile: File, private val endTimeMillis: Ref.LongRef
) : Runnable {

    override fun run() {
        // Written first so the caller's shared holder reflects when encoding began.
        startTimeMillis.element = System.currentTimeMillis()
        Log.d("TAG", "convertPcmToM4a start: " + startTimeMillis.element)
        val fis = FileInputStream(pcmFile)
        val size = fis.channel.size().toInt()

        // 将pcm文件读取到buffer中
        val buffer = ByteArray(size)
        try {
            fis.read(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.accept("read pcm fail: " + e.message)
            return
        } finally {
            fis.close()
        }

        Log.d("TAG", "convertPcmToM4a pcmFileSize: " + pcmFile.length())

        val mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1)
        mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 16000)
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1)
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000)

        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        encoder.start()
        val mediaMuxer = MediaMuxer(m4aFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            val inputBuffers = encoder.inputBuffers
            val outputBuffers = encoder.outputBuffers
            val bufferInfo = MediaCodec.BufferInfo()
            var presentationTimeUs: Long
            // Set when the encoder reports its output format, which carries the codec-specific data.
            var trackIndex = -1

            var i = 0
            var inputDone = false
            var outputDone = false
            while (!outputDone) {
                // A timeout of -1 blocks until the codec frees an input buffer. None is taken once the
                // end of stream is queued.
                var inputIdx = if (inputDone) -1 else encoder.dequeueInputBuffer(-1)
                if (inputIdx >= 0) {
                    val inputBuffer = inputBuffers!![inputIdx]
                    inputBuffer.clear()
                    // Chunks are at most 2048 bytes, and the last one takes the remainder: 5000 bytes
                    // split as 2048, 2048, 904, then an empty chunk carries the end of stream.
                    val readLength = Math.min(buffer.size - i, 2048)
                    inputBuffer.put(buffer, i, readLength)
                    // Byte offset / 2 gives the sample count for 16-bit mono, scaled to microseconds
                    // at 16000 Hz: i=32000 gives 16000 samples, which is 1,000,000 µs.
                    presentationTimeUs = i / 2 * 1000000L / 16000
                    inputDone = readLength == 0
                    encoder.queueInputBuffer(inputIdx, 0, readLength, presentationTimeUs, if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                    i += readLength
                }
                // A timeout of 0 polls without waiting (up to 10 ms once all input is queued), and the
                // inner loop drains outputs until no buffer is ready.
                var outIdx = encoder.dequeueOutputBuffer(bufferInfo, if (inputDone) 10000L else 0L)
                while (outIdx >= 0 || outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        trackIndex = mediaMuxer.addTrack(encoder.outputFormat)
                        mediaMuxer.start()
                        outIdx = encoder.dequeueOutputBuffer(bufferInfo, 0)
                        continue
                    }
                    val outputBuffer = outputBuffers!![outIdx]
                    outputBuffer.position(bufferInfo.offset)
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size)

                    //跳过编解码器配置数据
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) { // Codec config info
                        // Zeroing the size makes the next check skip writing config data as a sample;
                        // the track has it from the output format.
                        bufferInfo.size = 0
                    }

                    //如果size不为0，写入到audio track中
                    if (bufferInfo.size != 0) {
                        mediaMuxer.writeSampleData(trackIndex, outputBuffer, bufferInfo)
                    }
                    // Returning each buffer lets the codec reuse it for later output.
                    encoder.releaseOutputBuffer(outIdx, false)
                    outputDone = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                    outIdx = encoder.dequeueOutputBuffer(bufferInfo, 0)
                }
            }
            encoder.stop()
            mediaMuxer.stop()
        } finally {
            encoder.release()
            mediaMuxer.release()
        }

        endTimeMillis.element = System.currentTimeMillis()
        Log.d("TAG", "convertPcmToM4a m4aFileSize: " + m4aFile.length())
        Log.d("TAG", "convertPcmToM4a end: " + endTimeMillis.element)

        // The ratio is m4a size over pcm size as a percentage, so a 10 MB pcm and a 1 MB m4a give
        // 10%.
        callback.accept(
            "convert to m4a success! \nwaste time:  " + (endTimeMillis.element - startTimeMillis.element) + "ms " +
                    "\npcmFileSize: " + pcmFile.length().toFloat() / 1024 / 1024 + "MB" +
                    " \nm4aFileSize: " + m4aFile.length().toFloat() / 1024 / 1024 + "MB" +
                    " \ncompression ratio: " + m4aFile.length().toFloat() / pcmFile.length() * 100 + "%"
        )
    }

}
