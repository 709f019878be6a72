/*
 * Wraps a native synthesizer reached through JNI. Construction creates the native instance from a
 * table file under the app's files directory in the softsynth folder and keeps the returned
 * handle. Every later call passes that handle back. generateWave fills a float buffer with
 * synthesized samples, and sendMidiMessage passes raw MIDI values to the native side.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import java.io.File
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication

class SoftToneGeneratorWrapper {

    companion object {
        private const val FILENAME = "ibodibeat.tbl"

        private const val SOFTSYNTH = "softsynth"

        /**
         * Matches the 44100 Hz rate LocalAudioIO opens its track with.
         */
        private const val SAMPLING_RATE = 44100f
    }

    // JNI method
    private external fun initSoftToneGeneratorWrapperJNI(sampleRate: Float, path: String): Long

    private external fun sendMidiMessageJNI(handler: Long, message: IntArray, length: Int)

    // JNI method
    private external fun generateWaveJNI(
        handler: Long,
        outputs: FloatArray,
        bufferSize: Int
    ): Boolean

    fun generateWave(outputs: FloatArray, bufferSize: Int): Boolean {
        return generateWaveJNI(mHandler, outputs, bufferSize)
    }

    fun sendMidiMessage(message: IntArray, length: Int) {
        sendMidiMessageJNI(mHandler, message, length)
    }

    /**
     * Set once in init and never changed, so all native calls target the same instance.
     */
    private val mHandler: Long

    init {
        mHandler = initSoftToneGeneratorWrapperJNI(
            SAMPLING_RATE,
            "${ChordTrackerApplication.sharedInstance.filesDir.absolutePath}${File.separator}${SOFTSYNTH}${File.separator}${FILENAME}"
        )
    }
}
