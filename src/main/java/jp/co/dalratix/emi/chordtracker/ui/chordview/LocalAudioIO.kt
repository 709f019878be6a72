/*
 * Opens a stereo 44.1 kHz float AudioTrack and keeps it fed by pulling samples from a callback.
 * Each time half a buffer of frames has played, the position listener asks
 * mOutputNotificationCallback to fill the shared output buffer and then writes that buffer with
 * blocking. The callback is lateinit, so it must be assigned before the first periodic
 * notification fires. Three buffers of silence are queued at construction.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack

// - wrapper for AudioOutput Unit
class LocalAudioIO {

    lateinit var mOutputNotificationCallback: ((FloatArray, Int) -> Boolean)

    val audioTrack: AudioTrack
    private val bufferSizeInFrames: Int
    private val outputBuffer: FloatArray

    init {

        val channel = AudioFormat.CHANNEL_OUT_FRONT_LEFT or AudioFormat.CHANNEL_OUT_FRONT_RIGHT
        val encoding = AudioFormat.ENCODING_PCM_FLOAT
        val sampleRate = 44100

        // The track buffer is set to twice the minimum byte size the platform reports for this
        // format.
        val minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, encoding)
        val builder = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build())
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(encoding)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channel)
                    .build())
            .setBufferSizeInBytes(minBufferSize * 2)

        audioTrack = builder.build()

        bufferSizeInFrames = audioTrack.bufferSizeInFrames

        outputBuffer = FloatArray(bufferSizeInFrames)

        // Notifications fire every half buffer; for example, a 2048-frame buffer gives a callback
        // every 1024 played frames.
        audioTrack.setPositionNotificationPeriod(bufferSizeInFrames / 2)
        audioTrack.setPlaybackPositionUpdateListener(object: AudioTrack.OnPlaybackPositionUpdateListener {
            override fun onPeriodicNotification(audioTrack: AudioTrack) {
                mOutputNotificationCallback(outputBuffer, bufferSizeInFrames)
                // The blocking write runs on the listener's thread, so the next notification waits
                // until this buffer has been queued.
                audioTrack.write(outputBuffer, 0, outputBuffer.size, AudioTrack.WRITE_BLOCKING)
            }

            override fun onMarkerReached(audioTrack: AudioTrack) {}

        })
        val initBuffer = FloatArray(bufferSizeInFrames).run {
            for (i in 0 until bufferSizeInFrames) {
                this[i] = 0f
            }
            this
        }
        // The silence primes the track so there is queued data before any callback output arrives;
        // the track is not started here.
        repeat(3) {
            audioTrack.write(initBuffer, 0, initBuffer.size, AudioTrack.WRITE_BLOCKING)
        }
    }

    companion object {}
}
